/*
 * Models a task activity backed by an attached InfoPath form reference, which the
 * attached-activity accessors read and write. Serialisation uses jdom: export writes the
 * superclass content and then a routingPolicy child, and overlay restores the form reference and
 * rebuilds the routing policy from that child. The public setters for routing policy, teams,
 * filters and participant fire property change events. The createForRestore methods instead build
 * the child object from the element's id attribute and store it without an event. Dependency
 * discovery and remapping reach the routing policy after the superclass has handled its own part.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 *
 * A task activity based on an InfoPath Form.
 *
 *
 */
@SuppressWarnings("serial")
public class BPDInfoPathFormTaskActivityImpl
    extends BPDInfoPathFormTaskActivityImplAG
    implements BPDInfoPathFormTaskActivity, Serializable, Cloneable, DueDateInterface, PriorityInterface
{

    /**
     * Messages go through the shared WLE logger with the WLEPIIMessages resource bundle, and
     * CLASS_NAME is the source class passed to logp.
     */
    private final static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = BPDInfoPathFormTaskActivityImpl.class.getName();

    //---------------------------------------------------------------
    // Constants
    //---------------------------------------------------------------

    /**
     * The xml element name for a BPDInfoPathFormTaskActivity.
     */
    public static final String ELEMENT_NAME = "InfoPathFormTaskActivity";
    /**
     * Used as the child element name in export and overlay, and as the path segment added to
     * dependency locations.
     */
    public static final String TAG_ROUTING_POLICY = "routingPolicy";

    public BPDInfoPathFormTaskActivityImpl(BPDObjectIdImpl id, BPDActivityImpl activity)
    {
        super(id, activity);
    }

    @Override
    public String getElementName()
    {
        return ELEMENT_NAME;
    }

    //---------------------------------------------------------------
    // Creation / initialization methods
    //---------------------------------------------------------------

    /** {@inheritDoc} */
    public void prepareSave()
    {
        String METHOD_NAME = "prepareSave";
        // Only logs entry at FINE level; the isLoggable guard skips the call when that level is
        // off.
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "prepareSave()");
    }

    //---------------------------------------------------------------
    // Overrides
    //---------------------------------------------------------------

    public void setAttachedActivityId(Reference<POType.InfoPathForm> activityRef)
    {
        // The attached-activity ID is the form ID. Overlay and dependency updates both call this
        // method, so they end up in setAttachedFormId.
        setAttachedFormId(activityRef);
    }

    public Reference<POType.InfoPathForm> getAttachedActivityId()
    {
        return getAttachedFormId();
    }

    public void export(Element element, ExportImportContext exportImportContext)
        throws ExportImportException
    {
        super.export(element, exportImportContext);
        // With no policy, nothing is written. Otherwise the child element is attached before the
        // policy writes into it, and the cast requires a TaskRoutingPolicyImpl.
        if (getRoutingPolicy() != null)
        {
            Element routingPolicyElement = new Element(TAG_ROUTING_POLICY);
            TaskRoutingPolicyImpl policy = (TaskRoutingPolicyImpl) getRoutingPolicy();
            element.addContent(routingPolicyElement);
            policy.export(routingPolicyElement, exportImportContext);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext)
        throws ExportImportException
    {
        super.overlay(element, exportImportContext);
        // A missing attachedFormId child leaves the current form reference unchanged rather than
        // clearing it.
        if (element.getChild("attachedFormId")!=null)
            setAttachedActivityId(ExportImportUtil.getReference(POType.InfoPathForm,
                element.getChild("attachedFormId")));
        if (element.getChild(TAG_ROUTING_POLICY)!=null)
            try
            {
                org.jdom.Element routingPolicyElement = element.getChild(TAG_ROUTING_POLICY);
                // The restore helper replaces the routingPolicy field with a new object carrying
                // the element's id, and overlay then fills it from the same element. A
                // BpmnException from either step is wrapped as an ExportImportException.
                TaskRoutingPolicyImpl routingPolicy =
                    (TaskRoutingPolicyImpl) createForRestoreRoutingPolicy(routingPolicyElement);
                routingPolicy.overlay(routingPolicyElement, exportImportContext);
            }
            catch (BpmnException e)
            {
                throw ExportImportException.asExportImportException(e);
            }
    }

    /** {@inheritDoc} */
    @Override
    public void setRoutingPolicy(TaskRoutingPolicy routingPolicy)
    {
        // The old value is read before assignment so listeners of the routingPolicy event receive
        // both values.
        TaskRoutingPolicy oldValue = getRoutingPolicy();
        this.routingPolicy = routingPolicy;
        this.firePropertyChange("routingPolicy", oldValue, routingPolicy);
    }

    @Override
    protected BPDVisitorHost createForRestoreRoutingPolicy(org.jdom.Element element)
        throws BpmnException
    {
        final BPDObjectIdImpl id = new BPDObjectIdImpl(element.getAttributeValue("id"));
        TaskRoutingPolicyImpl routingPolicy = new TaskRoutingPolicyImpl(id, getActivity());
        // The field is assigned directly, so unlike setRoutingPolicy no property change event
        // fires during restore.
        this.routingPolicy = routingPolicy;
        return routingPolicy;
    }

    //properties for Team
    @Override
    public void setTeam(final TaskAssignmentTeam newTeam)
    {
        // The old team is read first so the team change event carries both values.
        TaskAssignmentTeam oldValue = getTeam();
        team = newTeam;
        this.firePropertyChange("team", oldValue, team);
    }

    @Override
    protected BPDVisitorHost createForRestoreTeam(org.jdom.Element element)
        throws BpmnException
    {
        final BPDObjectIdImpl id = new BPDObjectIdImpl(element.getAttributeValue("id"));
        TaskAssignmentTeamImpl newTeam = new TaskAssignmentTeamImpl(id, getActivity());
        // As with the routing policy, the new team takes the element's id attribute as its object
        // ID and is stored without an event.
        this.team = newTeam;
        return newTeam;
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        return getActivity().getDiagram();
    }

    public Integer getType()
    {
        return 5;
    }


    public Boolean getCleanExecContext()
    {
        throw new IllegalStateException("Method not implemented");
    }

    public void setCleanExecContext(Boolean close) throws BpmnException
    {
        throw new IllegalStateException("Method not implemented");
    }

    /**
     * Closes the task if the activity is in the same lane
     */
    @Override
    public boolean isCleanExecutionContext()
    {
        // Returns a fixed false for this activity type, whatever state the object holds.
        return false;
    }

    public void setCleanExecutionContext(boolean cleanExecutionContext) throws BpmnException
    {
        throw new IllegalStateException("Method not implemented");
    }

    /**
     * Get noTask
     * @return always false for this activity type
     */
    @Override
    public boolean isNoTask()
    {
        return false;
    }

    /**
     * Set noTask
     * @param noTask
     * @throws BpmnException
     */
    public void setNoTask(boolean noTask) throws BpmnException
    {
        throw new IllegalStateException("Method not implemented");
    }

    public Boolean getNoTask()
    {
        throw new IllegalStateException("Method not implemented");
    }

    public void setNoTask(Boolean noTask) throws BpmnException
    {
        throw new IllegalStateException("Method not implemented");
    }

    /**
     * Not implemented for this activity type.
     */
    @Override
    public BPDActivityParameterMapping[] getInputParameterMapping()
    {
         throw new IllegalStateException("Method not implemented");
    }

    /**
     * Not implemented for this activity type.
     *
     * @param index The index into an array.
     */
    @Override
    public BPDActivityParameterMapping getInputParameterMapping(int index)
    {
        throw new IllegalStateException("Method not implemented");
    }

    /**
     * Not implemented for this activity type.
     */
    @Override
    public BPDActivityParameterMapping[] getOutputParameterMapping()
    {
        throw new IllegalStateException("Method not implemented");
    }

    /**
     * Not implemented for this activity type.
     *
     * @param index The index into an array.
     */
    @Override
    public BPDActivityParameterMapping getOutputParameterMapping(int index)
    {
        throw new IllegalStateException("Method not implemented");
    }

    /**
     * Inner class whose field initialisers call the enclosing activity's due date getters when an
     * instance is created. It therefore holds a snapshot, and later changes to the activity do not
     * show in it. dueDateMinutes takes getDueDateTime, and dueDateTime takes getDueDateTimeTOD.
     */
    public class DueDateData
    {
        public Integer dueDateType = getDueDateType();
        public String dueDateMinutes = getDueDateTime();
        public Integer dueDateResolution = getDueDateTimeResolution();
        public String dueDateTime = getDueDateTimeTOD();
        public String customDueDate = getDueDateCustom();

    }

    @Override
    public  void setAttachedParticipant(Reference<POType.Participant> attachedParticipantID)
    {
        // The old value is read before assignment so that listeners receive both values.
        Object old = this.getAttachedParticipant();
        this.attachedParticipant = attachedParticipantID;
        this.firePropertyChange("attachedParticipant", old, attachedParticipantID);
    }

    @Override
    protected boolean updateDependencyAttachedParticipant(Reference newId)
    {
        // The untyped reference is narrowed to a Participant reference and set through the public
        // setter, so listeners are notified. True is returned even if the reference did not
        // change.
        this.setAttachedParticipant(POType.Participant.cast(newId));
        return true;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Delegates to the superclass copy and narrows the result to this type.
        return (BPDInfoPathFormTaskActivityImpl)super.clone();
    }

    protected boolean updateDependencyAttachedFormId(Reference<POType.InfoPathForm> newId)
    {
        // Goes through setAttachedActivityId to setAttachedFormId and reports a change
        // unconditionally.
        setAttachedActivityId(newId);
        return true;
    }

    public boolean isExternalActivity()
    {
        // Fixed true, meaning that under the interface contract this task activity is defined
        // externally.
        return true;
    }

    public void internalFindDependencies(ID sourceId, String location,
                                         List<PODependency> list)
    {
        super.internalFindDependencies(sourceId, location, list);
        // The routing policy's dependencies are reported under a nested location; for example
        // "activity/" becomes "activity/routingPolicy/".
        if (getRoutingPolicy() != null)
            ((TaskRoutingPolicyImpl)getRoutingPolicy())
                    .internalFindDependencies(sourceId, location +TAG_ROUTING_POLICY+"/", list);
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean result = super.updateExternalDependencies(dependencyUpdates);
        // The non-short-circuit |= runs the routing policy update even when the superclass already
        // changed something. The result is true if either part changed.
        if (getRoutingPolicy() != null)
            result |= ((TaskRoutingPolicyImpl)getRoutingPolicy())
                    .updateExternalDependencies(dependencyUpdates);
        return result;
    }

    /**
     * This accessor and the schedule, time zone and holiday accessors below only pass through to
     * the superclass.
     */
    public String getTimeSchedule()
    {
        return super.getTimeSchedule();
    }

    public void setTimeSchedule(String timeSchedule)
    {
        super.setTimeSchedule(timeSchedule);
    }

    public String getTimeZone()
    {
        return super.getTimeZone();
    }

    public void setTimeZone(String timeZone)
    {
        super.setTimeZone(timeZone);
    }

    public String getHolidaySchedule()
    {
        return super.getHolidaySchedule();
    }

    public void setHolidaySchedule(String hSchedule)
    {
        super.setHolidaySchedule(hSchedule);
    }

    //properties for Team
    @Override
    public void setExpertTeam(final TaskAssignmentTeamService newTeam)
    {
        // The expert team, lane filter and team filter setters follow one pattern: read the old
        // value, assign, then fire an event named after the field.
        TaskAssignmentTeamService oldValue = getExpertTeam();
        expertTeam = newTeam;
        this.firePropertyChange("expertTeam", oldValue, expertTeam);
    }

    @Override
    protected BPDVisitorHost createForRestoreExpertTeam(org.jdom.Element element)
        throws BpmnException
    {
        // The expert team and both filters are restored as TaskAssignmentTeamServiceImpl objects,
        // using the element's id attribute as the object ID, and stored without an event.
        final BPDObjectIdImpl id = new BPDObjectIdImpl(element.getAttributeValue("id"));
        TaskAssignmentTeamServiceImpl newTeam = new TaskAssignmentTeamServiceImpl(id, getActivity());
        this.expertTeam = newTeam;
        return newTeam;
    }

    @Override
    public void setLaneFilter(final TaskAssignmentTeamService filteringService)
    {
        // The event carries the previous lane filter and the new one.
        TaskAssignmentTeamService oldValue = getLaneFilter();
        laneFilter = filteringService;
        this.firePropertyChange("laneFilter", oldValue, filteringService);
    }

    @Override
    protected BPDVisitorHost createForRestoreLaneFilter(org.jdom.Element element)
        throws BpmnException
    {
        // Mirrors the expert team restore but writes the laneFilter field.
        final BPDObjectIdImpl id = new BPDObjectIdImpl(element.getAttributeValue("id"));
        TaskAssignmentTeamServiceImpl newLaneFilter = new TaskAssignmentTeamServiceImpl(id, getActivity());
        this.laneFilter = newLaneFilter;
        return newLaneFilter;
    }

    @Override
    public void setTeamFilter(final TaskAssignmentTeamService filteringService)
    {
        // The event carries the previous team filter and the new one.
        TaskAssignmentTeamService oldValue = getTeamFilter();
        teamFilter = filteringService;
        this.firePropertyChange("teamFilter", oldValue, filteringService);
    }

    @Override
    protected BPDVisitorHost createForRestoreTeamFilter(org.jdom.Element element)
        throws BpmnException
    {
        // Mirrors the expert team restore but writes the teamFilter field.
        final BPDObjectIdImpl id = new BPDObjectIdImpl(element.getAttributeValue("id"));
        TaskAssignmentTeamServiceImpl newTeamFilter = new TaskAssignmentTeamServiceImpl(id, getActivity());
        this.teamFilter = newTeamFilter;
        return newTeamFilter;
    }

}
