/*
 * Holds a gateway's decision service: a reference to the process it runs, plus input and output
 * parameter mappings. The reference is a named bean property. The two mapping arrays have their
 * own getters and setters, are written to XML as repeated child elements (one per mapping), and
 * are rebuilt from those elements on read. Dependencies are gathered from the reference and from
 * every mapping, and a dependency update can replace the reference.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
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

    /**
     * Reference to the process the decision service runs; when it is null, it is not written,
     * reported or updated.
     */
    protected Reference<POType.TWProcess> attachedActivityId;

    /**
     * Start as empty arrays rather than null, because the XML writer and the dependency search
     * iterate the arrays without a null check; a setter given null would make those loops throw.
     */
    protected BPDActivityParameterMapping[] inputActivityParameterMapping = new BPDActivityParameterMapping[0];
    protected BPDActivityParameterMapping[] outputActivityParameterMapping = new BPDActivityParameterMapping[0];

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

    /** how the gateway's values map to the decision service's inputs */
    public BPDActivityParameterMapping[] getInputActivityParameterMapping() {
        return inputActivityParameterMapping;
    }

    public void setInputActivityParameterMapping(BPDActivityParameterMapping[] mappings) {
        Object oldValue = this.inputActivityParameterMapping;
        this.inputActivityParameterMapping = mappings;
        firePropertyChange("inputActivityParameterMapping", oldValue, mappings);
    }

    /** how the decision service's outputs map to the gateway's values */
    public BPDActivityParameterMapping[] getOutputActivityParameterMapping() {
        return outputActivityParameterMapping;
    }

    public void setOutputActivityParameterMapping(BPDActivityParameterMapping[] mappings) {
        Object oldValue = this.outputActivityParameterMapping;
        this.outputActivityParameterMapping = mappings;
        firePropertyChange("outputActivityParameterMapping", oldValue, mappings);
    }

    /**
     * Every mapping must be a BPDActivityParameterMappingImpl or the cast throws. Each mapping
     * becomes one child element with the given name, in array order, so a read gets them back in
     * the same order.
     */
    private void mappingsToXML(Element element, String name, BPDActivityParameterMapping[] mappings) {
        for (BPDActivityParameterMapping mapping : mappings) {
            BPDActivityParameterMappingImpl impl = (BPDActivityParameterMappingImpl) mapping;
            Element child = impl.createElement(name);
            impl.propertiesToXML(child);
            element.addContent(child);
        }
    }

    /**
     * Always returns a new array sized to the matching children, empty if there are none. Each
     * mapping gets its ID from the child, this service as its owner, and its input flag before its
     * properties are read. For example, two inputActivityParameterMapping children give an array
     * of length 2, both with input true.
     */
    private BPDActivityParameterMapping[] mappingsFromXML(Element element, String name, boolean input) throws BpmnException {
        List children = element.getChildren(name);
        BPDActivityParameterMapping[] mappings = new BPDActivityParameterMapping[children.size()];
        for (int i = 0; i < mappings.length; i++) {
            Element child = (Element) children.get(i);
            BPDActivityParameterMappingImpl mapping = new BPDActivityParameterMappingImpl(getOrCreateObjectId(child), this);
            // The direction comes from the caller's choice of element name and is set before the
            // child's properties are read.
            mapping.setInput(input);
            mapping.propertiesFromXML(child);
            mappings[i] = mapping;
        }
        return mappings;
    }

    /**
     * Only attachedActivityId is added here; the mapping arrays are reached through their own
     * accessors.
     */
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
        mappingsToXML(element, "inputActivityParameterMapping", inputActivityParameterMapping);
        mappingsToXML(element, "outputActivityParameterMapping", outputActivityParameterMapping);
    }

    /**
     * A missing attachedActivityId element keeps the reference's current value. Both mapping
     * arrays, by contrast, are replaced on every read, so an element with no mappings leaves them
     * empty, and this replacement fires no property-change event.
     */
    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("attachedActivityId");
        if (child != null) {
            attachedActivityId = XMLHelper.referenceFromXML(POType.TWProcess, child);
        }
        inputActivityParameterMapping = mappingsFromXML(element, "inputActivityParameterMapping", true);
        outputActivityParameterMapping = mappingsFromXML(element, "outputActivityParameterMapping", false);
    }

    /**
     * Mapping paths extend location with the array name and a slash, so each input mapping reports
     * under location + inputActivityParameterMapping/.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (attachedActivityId != null) {
            l.add(new PODependency(sourceId, location + "attachedActivityId", attachedActivityId));
        }
        for (BPDActivityParameterMapping mapping : inputActivityParameterMapping) {
            mapping.internalFindDependencies(sourceId, location + "inputActivityParameterMapping/", l);
        }
        for (BPDActivityParameterMapping mapping : outputActivityParameterMapping) {
            mapping.internalFindDependencies(sourceId, location + "outputActivityParameterMapping/", l);
        }
    }

    /**
     * The new reference goes through the setter, so a property-change event fires. rc becomes true
     * whenever the old reference was a key in the map.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (attachedActivityId != null && dependencyUpdates.containsKey(attachedActivityId)) {
            setAttachedActivityId(POType.TWProcess.cast(dependencyUpdates.get(attachedActivityId)));
            rc = true;
        }
        return rc;
    }
}
