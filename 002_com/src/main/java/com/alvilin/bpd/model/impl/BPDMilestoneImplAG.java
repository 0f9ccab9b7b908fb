package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Milestone The BPD Object
 **/
public abstract class BPDMilestoneImplAG extends BPDObjectImpl implements Cloneable, Serializable {
    /**
     * A width of -1 means the width is unset, and widthToXML leaves it out of the XML.
     */
    protected int width = -1;

    /**
     * @MethodInfo categories="Special Access methods"
     **/
    BPDMilestoneImplAG (BPDObjectIdImpl objectId) {
        super(objectId);
    }

    /**
     * Get the validator for a property. If there is no validation a null value is returned
     * @param propertyName The name of a property as defined in the model
     * @returns The TWPropertyValidator associated with the named property
     * @MethodInfo categories="Propertysheet support
     **/
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Names this class does not handle fall through to the superclass. The result may be null
        // if no class in the chain validates the name.
        TWPropertyValidator validator = null;
        if ("width".equals(propertyName)) {
            // The validator is created on first request and then reused. The field is transient,
            // so after deserialization it is rebuilt on the next call.
            if (widthValidator == null) {
                widthValidator = new IntegerPropertyValidator();
                widthValidator.setModelObject(this);
                widthValidator.setPropertyName("width");
            }
            validator = widthValidator;
        }

        if (validator == null) {
            validator = super.getPropertyValidator(propertyName);
        }

        return validator;
    }

    public java.util.Collection<String> getPropertyNames() {
        // The superclass list is extended in place, so its own names come before "width".
        java.util.Collection<String> result = super.getPropertyNames();
        result.add("width");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("width".equals(propertyName)) {
            return getWidth();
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
        if ("width".equals(propertyName)) {
            // The value must be an Integer. Any other type throws ClassCastException, and a null
            // throws NullPointerException, before the width changes.
            setWidth(((java.lang.Integer)propertyValue).intValue());
            return true;
        }

        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * The width of the Milestone.
     * @MethodInfo categories="Property"
     **/
    public int getWidth() {
        return width;
    }

    /**
     * The width of the Milestone.
     * @MethodInfo categories="Property"
     **/
    public void setWidth(int width) {
        // The old value is read before the assignment so that listeners get the before and after
        // widths.
        int oldValue = getWidth();
        this.width = width;
        firePropertyChange("width", oldValue, width);
    }

    /**
     * @MethodInfo categories="PropertyLoader Support"
     **/
    public void propertiesToXML(org.jdom.Element element) {
        // The superclass properties are written first, so "width" follows its elements in the
        // output.
        super.propertiesToXML(element);
        widthToXML(element);
    }

    protected void widthToXML(org.jdom.Element parent) {
        int value = getWidth();
        // -1 marks an unset width, which is not written
        if (value != -1) {
            org.jdom.Element element = new org.jdom.Element("width");
            com.alvilin.bpd.model.impl.XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    /**
     * @MethodInfo categories="PropertyLoader Support"
     **/
    public void propertiesFromXML(org.jdom.Element element) throws BpmnException {
        super.propertiesFromXML(element);
        widthFromXML(element);
    }

    protected void widthFromXML(org.jdom.Element element) throws BpmnException {
        org.jdom.Element child = element.getChild("width");
        if (child != null) {
            // This assigns the field directly, bypassing setWidth, so loading fires no property
            // change. When the element is absent, the current width, -1 by default, is kept.
            width = com.alvilin.bpd.model.impl.XMLHelper.intFromXML(child);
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
        return (BPDMilestoneImplAG) super.clone();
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

    protected transient IntegerPropertyValidator widthValidator;
}
