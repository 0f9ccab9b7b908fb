package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewLocation;
import com.alvilin.bpd.model.view.BPDViewSize;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Note 
 **/
public abstract class BPDNoteImplAG extends BPDObjectImpl implements Cloneable, Serializable {

    /**
     * @MethodInfo categories="Special Access methods"
     **/
    BPDNoteImplAG (BPDObjectIdImpl objectId) {
        super(objectId);
    }

    /**
     * Get the validator for a property. If there is no validation a null value is returned
     * @param propertyName The name of a property as defined in the model
     * @returns The TWPropertyValidator associated with the named property
     * @MethodInfo categories="Propertysheet support
     **/
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Notes add no validators of their own, so every lookup goes to the superclass.
        TWPropertyValidator validator = null;
        if (validator == null) {
            validator = super.getPropertyValidator(propertyName);
        }

        return validator;
    }

    public java.util.Collection<String> getPropertyNames() {
        java.util.Collection<String> result = super.getPropertyNames();
        // "position" and "dimension" are readable here, but setPropertyValue does not handle them.
        // Setting them by name falls through to the superclass.
        result.add("position");
        result.add("dimension");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("position".equals(propertyName)) {
            return getPosition();
        }
        if ("dimension".equals(propertyName)) {
            return getDimension();
        }

        return super.getPropertyValue(propertyName);
    }

    /**
     * Sets the named property to the given value. If the named property can be localized the default locale is used.
     * @param propertyName The property name.
     * @param propertyValue The property value.
     * @MethodInfo categories="PropertySheet support"
     * @return true if the property was set, false otherwise
     **/
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // No Note property is handled here, so position and dimension cannot be set through this
        // method.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * bounds
     * @MethodInfo categories="Property"
     **/
    public BPDViewLocation getPosition() {
        return position;
    }

    /**
     * bounds
     * @MethodInfo categories="Property"
     **/
    public BPDViewSize getDimension() {
        return dimension;
    }

    /**
     * @MethodInfo categories="PropertyLoader Support"
     **/
    public void propertiesToXML(org.jdom.Element element) {
        super.propertiesToXML(element);
        positionToXML(element);
        dimensionToXML(element);
    }

    protected void positionToXML(org.jdom.Element parent) {
        BPDViewLocation value = getPosition();
        // A null position is left out of the XML rather than written as an empty element.
        if (value != null) {
            org.jdom.Element element = new org.jdom.Element("position");
            com.alvilin.bpd.model.impl.XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void dimensionToXML(org.jdom.Element parent) {
        BPDViewSize value = getDimension();
        if (value != null) {
            org.jdom.Element element = new org.jdom.Element("dimension");
            com.alvilin.bpd.model.impl.XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    /**
     * @MethodInfo categories="PropertyLoader Support"
     **/
    public void propertiesFromXML(org.jdom.Element element) throws BpmnException {
        super.propertiesFromXML(element);
        positionFromXML(element);
        dimensionFromXML(element);
    }

    protected void positionFromXML(org.jdom.Element element) throws BpmnException {
        org.jdom.Element child = element.getChild("position");
        if (child != null) {
            // This assigns the field directly without a change event. The helper receives this
            // note as context for the object it builds.
            position = com.alvilin.bpd.model.impl.XMLHelper.bPDViewLocationFromXML(this, child);
        }
    }

    protected void dimensionFromXML(org.jdom.Element element) throws BpmnException {
        org.jdom.Element child = element.getChild("dimension");
        if (child != null) {
            dimension = com.alvilin.bpd.model.impl.XMLHelper.bPDViewSizeFromXML(this, child);
        }
    }

    /**
     * @MethodInfo categories="Runtime Thread Support"
     **/
    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
    }

    /**
     * @MethodInfo categories="Runtime Thread Support"
     **/
    public void visitChildren(org.jdom.Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
    }

    /**
     * @MethodInfo categories="Object"
     **/
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the clone would share position and dimension
        // with the original. The steps below replace them with copies so that editing one note's
        // bounds leaves the other's unchanged.
        BPDNoteImplAG clone = (BPDNoteImplAG) super.clone();
        if (clone.position != null) {
            // This assumes every BPDViewLocation held here is a BPDBeanPropertiesImpl. Any other
            // implementation throws ClassCastException.
            clone.position = (BPDViewLocation) ((BPDBeanPropertiesImpl) clone.position).clone();
        }
        if (clone.dimension != null) {
            clone.dimension = (BPDViewSize) ((BPDBeanPropertiesImpl) clone.dimension).clone();
        }
        return clone;
    }

    /**
     * This method should not be typically called. It is used by the PO layer to get information about data
     * that this PO references. Typically, PODependency just tracks information about the dependency between
     * two PO=s.
     **/
    public void internalFindDependencies(com.alvilin.client.persistence.common.ID sourceId, String location, List<PODependency> dependencies) {
        super.internalFindDependencies(sourceId, location, dependencies);
    }

    /**
     * This method should not be typically called. It is used by the PO layer to get update data
     * that this PO references. If a PO that is a dependency of this PO has been replaced by another PO
     * this method should be called.
     **/
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        rc = super.updateExternalDependencies(dependencyUpdates);

        return rc;
    }

    /** @serial
     **/
    protected BPDViewLocation position;

    /** @serial
     **/
    protected BPDViewSize dimension;
}
