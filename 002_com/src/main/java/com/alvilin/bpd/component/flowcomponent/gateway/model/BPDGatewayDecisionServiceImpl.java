package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * A decision service of a gateway: the service run to decide which gates the token takes.
 */
public class BPDGatewayDecisionServiceImpl extends BPDGatewayImplementation implements Serializable {

    private static final long serialVersionUID = 1L;

    protected Reference<POType.TWProcess> attachedActivityId;

    public BPDGatewayDecisionServiceImpl(BPDObjectIdImpl id, BPDGatewayImpl gateway) {
        super(id, gateway);
    }

    public String getElementName() {
        return "decisionService";
    }

    public Reference<POType.TWProcess> getAttachedActivityId() {
        return attachedActivityId;
    }

    public void setAttachedActivityId(Reference<POType.TWProcess> attachedActivityId) {
        Object oldValue = this.attachedActivityId;
        this.attachedActivityId = attachedActivityId;
        firePropertyChange("attachedActivityId", oldValue, attachedActivityId);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("attachedActivityId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("attachedActivityId".equals(propertyName)) {
            return getAttachedActivityId();
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("attachedActivityId".equals(propertyName)) {
            setAttachedActivityId((Reference<POType.TWProcess>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (attachedActivityId != null) {
            Element child = new Element("attachedActivityId");
            XMLHelper.toXML(child, attachedActivityId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("attachedActivityId");
        if (child != null) {
            attachedActivityId = XMLHelper.referenceFromXML(POType.TWProcess, child);
        }
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (attachedActivityId != null) {
            l.add(new PODependency(sourceId, location + "attachedActivityId", attachedActivityId));
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (attachedActivityId != null && dependencyUpdates.containsKey(attachedActivityId)) {
            setAttachedActivityId(POType.TWProcess.cast(dependencyUpdates.get(attachedActivityId)));
            rc = true;
        }
        return rc;
    }
}
