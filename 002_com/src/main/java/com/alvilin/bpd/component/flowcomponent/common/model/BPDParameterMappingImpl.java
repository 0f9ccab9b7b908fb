/*
 * Stores one parameter mapping as bean properties: a name, a class reference, array/input/default
 * flags, a value expression and a parameter id, plus an owner that supplies the diagram. Each
 * setter captures the old value and then fires a property change, and the by-name accessors route
 * to those setters or fall back to the superclass. XML writing always emits the three flags and
 * emits the other fields only when non-null, while reading sets a field only when its child
 * exists. Subclasses implement getParameterType, which fixes the id type read back into
 * parameterId. The class reference is the only field reported as a dependency and rewritten on
 * reference updates.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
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
 * A mapping of a parameter of what an activity or an event calls (a service, an external
 * activity, a process): for an input parameter, the expression giving its value; for an output
 * parameter, the variable receiving it. When the default is used, no expression is given.
 */
public abstract class BPDParameterMappingImpl<T extends POType<T>> extends BPDBeanPropertiesWithIdImpl
        implements BPDParameterMapping<T>, Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * What holds the mapping: an activity, an event action, a team service, ...
     */
    private BPDBeanPropertiesImpl owner;

    protected String name;
    protected Reference<POType.TWClass> classId;
    protected boolean array;
    protected boolean input;
    /**
     * Stored apart from value. Setting it does not clear value, so both can be set at the same
     * time.
     */
    protected boolean useDefault;
    protected String value;
    /**
     * Typed by T, so a subclass's getParameterType must return the matching type for the XML read
     * to produce this type.
     */
    protected ID<T> parameterId;

    protected BPDParameterMappingImpl(BPDObjectIdImpl id, BPDBeanPropertiesImpl owner) {
        super(id);
        // owner may be null; getDiagram then returns null.
        this.owner = owner;
    }

    /**
     * The parameter type of the mapped parameters, used to read the parameter id back.
     */
    protected abstract T getParameterType();

    /**
     * Every subclass shares this element name.
     */
    public String getElementName() {
        return "parameterMapping";
    }

    /**
     * Returns the owner, which may be an event action or a team service rather than an activity.
     */
    public BPDBeanPropertiesImpl getActivity() {
        return owner;
    }

    public void setActivity(BPDBeanPropertiesImpl owner) {
        this.owner = owner;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return owner == null ? null : owner.getDiagram();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String oldValue = this.name;
        this.name = name;
        firePropertyChange("name", oldValue, name);
    }

    public Reference<POType.TWClass> getClassId() {
        return classId;
    }

    public void setClassId(Reference<POType.TWClass> classId) {
        Object oldValue = this.classId;
        this.classId = classId;
        firePropertyChange("classId", oldValue, classId);
    }

    public boolean isArray() {
        return array;
    }

    public void setArray(boolean array) {
        boolean oldValue = this.array;
        this.array = array;
        firePropertyChange("array", oldValue, array);
    }

    public boolean isInput() {
        return input;
    }

    public void setInput(boolean input) {
        boolean oldValue = this.input;
        this.input = input;
        firePropertyChange("input", oldValue, input);
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    public void setUseDefault(boolean useDefault) {
        boolean oldValue = this.useDefault;
        this.useDefault = useDefault;
        firePropertyChange("useDefault", oldValue, useDefault);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        String oldValue = this.value;
        this.value = value;
        // PROPERTY_VALUE serves as the property key, the by-name accessor key and the XML element
        // name, so changing it changes all three.
        firePropertyChange(PROPERTY_VALUE, oldValue, value);
    }

    public ID<T> getParameterId() {
        return parameterId;
    }

    public void setParameterId(ID<T> parameterId) {
        Object oldValue = this.parameterId;
        this.parameterId = parameterId;
        firePropertyChange("parameterId", oldValue, parameterId);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("name");
        result.add("classId");
        result.add("array");
        result.add("input");
        result.add("useDefault");
        result.add(PROPERTY_VALUE);
        result.add("parameterId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("name".equals(propertyName)) {
            return getName();
        }
        if ("classId".equals(propertyName)) {
            return getClassId();
        }
        if ("array".equals(propertyName)) {
            // The flags are boxed because access by name returns Object.
            return Boolean.valueOf(isArray());
        }
        if ("input".equals(propertyName)) {
            return Boolean.valueOf(isInput());
        }
        if ("useDefault".equals(propertyName)) {
            return Boolean.valueOf(isUseDefault());
        }
        if (PROPERTY_VALUE.equals(propertyName)) {
            return getValue();
        }
        if ("parameterId".equals(propertyName)) {
            return getParameterId();
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Only name, useDefault and value are settable by name here. Any other name, including
     * classId, array, input and parameterId, goes to the superclass.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("name".equals(propertyName)) {
            setName((String) propertyValue);
            return true;
        }
        if ("useDefault".equals(propertyName)) {
            // A null propertyValue throws NullPointerException on unboxing.
            setUseDefault(((Boolean) propertyValue).booleanValue());
            return true;
        }
        if (PROPERTY_VALUE.equals(propertyName)) {
            setValue((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        if (name != null) {
            Element child = new Element("name");
            XMLHelper.toXML(child, name);
            element.addContent(child);
        }
        if (classId != null) {
            Element child = new Element("classId");
            XMLHelper.toXML(child, classId);
            element.addContent(child);
        }
        // The flags are always written, so the XML holds them even when they are false.
        Element child = new Element("array");
        XMLHelper.toXML(child, array);
        element.addContent(child);
        child = new Element("input");
        XMLHelper.toXML(child, input);
        element.addContent(child);
        child = new Element("useDefault");
        XMLHelper.toXML(child, useDefault);
        element.addContent(child);
        if (value != null) {
            child = new Element(PROPERTY_VALUE);
            XMLHelper.toXML(child, value);
            element.addContent(child);
        }
        if (parameterId != null) {
            child = new Element("parameterId");
            XMLHelper.toXML(child, parameterId);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("name");
        if (child != null) {
            name = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("classId");
        if (child != null) {
            // Read back as a reference typed for classes.
            classId = XMLHelper.referenceFromXML(POType.TWClass, child);
        }
        child = element.getChild("array");
        if (child != null) {
            // An absent child keeps the current value, so reading over an existing object keeps
            // its earlier flags.
            array = XMLHelper.booleanFromXML(child);
        }
        child = element.getChild("input");
        if (child != null) {
            input = XMLHelper.booleanFromXML(child);
        }
        child = element.getChild("useDefault");
        if (child != null) {
            useDefault = XMLHelper.booleanFromXML(child);
        }
        child = element.getChild(PROPERTY_VALUE);
        if (child != null) {
            value = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("parameterId");
        if (child != null) {
            // getParameterType decides which kind of id this child is read as.
            parameterId = XMLHelper.idFromXML(getParameterType(), child);
        }
    }

    /**
     * The superclass dependencies come first. The class reference is then added at location +
     * "classId", so the caller's location should end with a separator: for example "mapping/"
     * gives "mapping/classId".
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (classId != null) {
            l.add(new PODependency(sourceId, location + "classId", classId));
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // The update map is keyed by the old reference. The replacement goes through setClassId,
        // so a property change fires. The method returns true when either this mapping or the
        // superclass changed something.
        if (classId != null && dependencyUpdates.containsKey(classId)) {
            setClassId(POType.TWClass.cast(dependencyUpdates.get(classId)));
            rc = true;
        }
        return rc;
    }
}
