/*
 * Holds what is known about one process diagram event: its ids, diagram, name, event and action
 * types, output and mapping parameters, and the SCA service identifier and message type. Values
 * are fixed by the single constructor and read back through getters, and isSCAServiceMessageEvent
 * combines event type, action type and identifier to decide whether the event is driven by an SCA
 * service message.
 */
package com.ibm.scaservice;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.ArrayList;
import java.util.List;

public class BPDEventDescription
{

    public static final String COPYRIGHT = "\n\n" + "(C) Copyright IBM Corporation 2013, 2015." + "\n\n";

    /**
     * Event type codes stored in eventType; callers pass one of these, and
     * isSCAServiceMessageEvent only recognises the start and intermediate values.
     */
    public static final int EVENT_START = 1;
    public static final int EVENT_INTERMEDIATE = 3;
    public static final int EVENT_STOP = 2;

    private String name = null;
    private BPDBusinessProcessDiagram bpdDiagram = null;
    private BpmnObjectId bpmnEventId = null;
    private Reference<POType.UCA> ucaRef = null;
    private BpmnObjectId bpdEventId = null;
    private String scaServiceIdentifier = null;
    private Reference<POType.TWClass> scaServiceMessageObject = null;
    private List<BPDEventParameter> eventOutputParameters = new ArrayList<BPDEventParameter> ();
    private List<BPDEventParameter> eventMappingParameters = new ArrayList<BPDEventParameter> ();
    /**
     * These defaults are all overwritten by the constructor; only the two parameter lists keep
     * their initial empty value, and only when null is passed for them.
     */
    private int eventType = EVENT_INTERMEDIATE;
    private int actionType = 0;
    private boolean isParentEventSubprocess = false;

    public BPDEventDescription (BpmnObjectId bpmnEventId, BpmnObjectId bpdEventId, BPDBusinessProcessDiagram bpdDiagram, String name, int eventType, int actionType,
                                List<BPDEventParameter> eventOutputParameters, List<BPDEventParameter> eventMappingParameters, String scaServiceIdentifier,
                                Reference<POType.TWClass> scaServiceMessageObject, Reference<POType.UCA> ucaRef, boolean isParentEventSubprocess)
    {
        this.bpmnEventId = bpmnEventId;
        this.bpdEventId = bpdEventId;
        this.bpdDiagram = bpdDiagram;
        this.name = name;
        this.eventType = eventType;
        this.actionType = actionType;
        // Null parameter lists are ignored so the empty ArrayLists from the field initialisers
        // remain and both list getters never return null; non-null lists are kept as given, not
        // copied.
        if (eventOutputParameters != null)
            this.eventOutputParameters = eventOutputParameters;
        if (eventMappingParameters != null)
            this.eventMappingParameters = eventMappingParameters;
        this.scaServiceIdentifier = scaServiceIdentifier;
        this.scaServiceMessageObject = scaServiceMessageObject;
        this.ucaRef = ucaRef;
        this.isParentEventSubprocess = isParentEventSubprocess;
    }

    /**
     * @return the bpdDiagram
     */
    public BPDBusinessProcessDiagram getBPDDiagram ()
    {
        return bpdDiagram;
    }

    public BpmnObjectId getBPMNEventId ()
    {
        return bpmnEventId;
    }

    public String getSCAServiceIdentifier ()
    {
        return scaServiceIdentifier;
    }

    public String getName ()
    {
        return name;
    }

    public List<BPDEventParameter> getEventOutputParameters ()
    {
        return eventOutputParameters;
    }

    public List<BPDEventParameter> getEventMappingParameters ()
    {
        return  eventMappingParameters;
    }

    public int getType ()
    {
        return eventType;
    }

    public int getActionType ()
    {
        return actionType;
    }


    public Reference<POType.UCA> getUCAReference ()
    {
        return ucaRef;
    }

    /**
     * Returns the same field as getSCAServiceIdentifier, so the identifier doubles as the
     * operation name.
     */
    public String getOperationName ()
    {
        return scaServiceIdentifier;
    }

    public BpmnObjectId getBpdEventId()
    {
        return bpdEventId;
    }

    /**
     * Indicates whether the event is in an event sub-process
     * @return true if the event is inside an event sub-process, false otherwise.
     */
    public boolean isParentEventSubprocess ()
    {
        return isParentEventSubprocess;
    }

    public Reference<POType.TWClass> getSCAServiceMessageObject ()
    {
        return scaServiceMessageObject;
    }

    /**
     * Indicates whether this event is an SCA Service message-based event.
     */
    public boolean isSCAServiceMessageEvent()
    {
        // Three cases count as message events: a start event with actionType 0, whatever the
        // identifier; or a start or intermediate event with actionType 1 and a non-null, non-empty
        // identifier. For example type 3, action 1 with identifier "" gives false, and any stop
        // event or other action type gives false.
        if ((this.eventType == EVENT_START && this.actionType == 0) ||
            (this.eventType == EVENT_START && this.actionType == 1 && scaServiceIdentifier != null && !scaServiceIdentifier.equals("")) ||
            (this.eventType == EVENT_INTERMEDIATE && this.actionType == 1 && scaServiceIdentifier != null && !scaServiceIdentifier.equals("")))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public String toString()
    {
        // Omits the name, diagram and parameter lists, so two descriptions can print alike while
        // differing in those fields.
        return String.format("BPDEventDescription {bpmnEventId=%s, bpdEventId=%s, scaServiceIdentifier=%s, eventType=%s, actionType=%s, ucaRef=%s, isParentEventSubprocess=%s, scaServiceMessageObject=%s}", bpmnEventId, bpdEventId, scaServiceIdentifier, eventType, actionType, ucaRef, isParentEventSubprocess, scaServiceMessageObject);
    }
}
