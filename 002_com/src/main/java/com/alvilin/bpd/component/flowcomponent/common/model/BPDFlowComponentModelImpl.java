/*
 * Base for flow component models that hang off a flow object. It decides which ports may be
 * created, exports and overlays the model as XML through its property methods, and reaches the
 * diagram through the attached flow object. Subclasses supply dependency tracking and the
 * preferred size.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDPortImpl;
import com.alvilin.bpd.model.impl.BPDToXMLVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewPort;
import com.alvilin.bpd.model.view.BPDViewSize;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public abstract class BPDFlowComponentModelImpl extends BPDBeanPropertiesImpl
             implements BPDFlowComponentModel, Serializable
{
    private BPDFlowObjectImpl flowObject;

    /**
     * Only events are restricted; every other model allows both directions. For an event, an input
     * port is refused when the event type is 1 and an output port when it is 2. For example, type
     * 2 with input true gives true, and with input false gives false.
     */
    public boolean canCreatePort(boolean input) {
        if (this instanceof BPDEventImpl) {
            BPDEventImpl eventImpl = (BPDEventImpl) this;
            if (input) {
                // no input port for event type 1
                if (eventImpl.getEventType().intValue() == 1)
                    return false;
                return true;
            }
            // no output port for event type 2
            if (eventImpl.getEventType().intValue() == 2)
                return false;
            return true;
        }
        // allow input and output ports on all tasks/subprocs
        return true;
    }

    /**
     * Each port takes the next id from the diagram factory singleton and is bound to the current
     * flow object, which is null until `setFlowObject` is called.
     */
    public BPDViewPort createPort(boolean input)
    {
        return new BPDPortImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), input, getFlowObject());
    }

    /**
     * Accepts any port and keeps no list of ports; `remove` below behaves the same way.
     */
    public boolean add(BPDViewPort port)
    {
        return true;
    }

    public boolean remove(BPDViewPort port)
    {
        return true;
    }

    public BPDFlowObjectImpl getFlowObject()
    {
        return flowObject;
    }

    public void setFlowObject(BPDFlowObjectImpl flowObject)
    {
        this.flowObject = flowObject;
    }

    /**
     * Only the XML-writing visitor may walk this model. Any other visitor gets a RuntimeException
     * naming its class.
     */
    @Override
    public void accept(String propertyName, BPDVisitor visitor) throws BpmnException {
        if (visitor instanceof BPDToXMLVisitor)
            super.accept(propertyName, visitor);
        else
            throw new RuntimeException("accept should not be called with a visitor of class "+visitor.getClass());
    }

    public void prepareSave() {}

    public void syncWithServer(Map objects) {}

    public void export(Element element, ExportImportContext exportImportContext)
            throws ExportImportException
    {
        propertiesToXML(element);
    }

    /**
     * The BpmnException from reading properties is rethrown as an ExportImportException so the
     * method keeps the export/import signature.
     */
    public void overlay(Element element, ExportImportContext exportImportContext)
            throws ExportImportException
    {
        try {
            propertiesFromXML(element);
        } catch (BpmnException e) {
             throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * @return Returns the diagram.
     */
    public BpmnBusinessProcessDiagram getDiagram()
    {
        // Returns null when no flow object has been attached yet.
        BPDFlowObjectImpl flowObject = getFlowObject();
        if (flowObject != null)
            return flowObject.getDiagram();
        else
            return null;
    }

    public abstract void internalFindDependencies(ID sourceId, String location, List<PODependency> l);

    public abstract boolean updateExternalDependencies(Map<Reference, Reference> updates);

    public abstract BPDViewSize getPreferredSize();
}
