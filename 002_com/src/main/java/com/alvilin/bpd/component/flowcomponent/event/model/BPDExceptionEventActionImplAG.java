/*
 * Holds the exception event action's fields (code, text, fault parameter id, fault style, class
 * reference, value and catch-all flag). It exposes them through a string-keyed property API of
 * names, getters, setters and validators, and copies them to and from XML child elements. The
 * generic get and set calls and the XML writers go through the getter and setter methods, so a
 * subclass that overrides those decides what is read, written and serialized. Each setter reads
 * the old value through the getter before assigning and then fires a property change with the old
 * and new values. The XML readers assign the fields directly, without change events.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public abstract class BPDExceptionEventActionImplAG extends BPDEventImplementation
        implements Cloneable, Serializable {
    /**
     * Each field is null or its default until set or loaded; a missing XML element leaves it
     * unchanged, except isCatchAll.
     */
    protected String exceptionCode = null;
    protected String exceptionString = null;
    protected ID<POType.BpdParameter> faultParameterId = null;
    /**
     * Defaults to 0, the value the subclass treats as LEGACY.
     */
    protected Integer faultStyle = 0;

    protected Reference<POType.TWClass> classId = null;
    protected String value = null;

    /**
     * New objects default to TRUE, but isCatchAllFromXML sets FALSE when the element is absent, so
     * a loaded object can differ from a fresh one.
     */
    protected Boolean isCatchAll = Boolean.TRUE;

    /**
     * One validator per property, created on first request; transient, so it is not serialized and
     * is rebuilt when next asked for.
     */
    protected transient StringPropertyValidator exceptionCodeValidator;
    protected transient StringPropertyValidator exceptionStringValidator;
    protected transient IntegerPropertyValidator faultStyleValidator;
    protected transient StringPropertyValidator valueValidator;
    protected transient BooleanPropertyValidator isCatchAllValidator;

    /**
     * Package-private, so only classes in this package can extend or construct this base.
     */
    BPDExceptionEventActionImplAG(BPDObjectIdImpl bpmnObjectId, BPDEventActionImpl bpdEventAction) {
        super(bpmnObjectId, bpdEventAction);
    }

    /**
     * Exactly one branch can match a given name. faultParameterId and classId have no branch here
     * and fall through to the parent's validator.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        TWPropertyValidator validator = null;

        if ("exceptionCode".equals(propertyName)) {
            if (exceptionCodeValidator == null) {
                exceptionCodeValidator = new StringPropertyValidator();
                exceptionCodeValidator.setModelObject(this);
                exceptionCodeValidator.setPropertyName("exceptionCode");
            }
            validator = exceptionCodeValidator;
        } else if ("exceptionString".equals(propertyName)) {
            if (exceptionStringValidator == null) {
                exceptionStringValidator = new StringPropertyValidator();
                exceptionStringValidator.setModelObject(this);
                exceptionStringValidator.setPropertyName("exceptionString");
            }
            validator = exceptionStringValidator;
        } else if ("faultStyle".equals(propertyName)) {
            if (faultStyleValidator == null) {
                faultStyleValidator = new IntegerPropertyValidator();
                faultStyleValidator.setModelObject(this);
                faultStyleValidator.setPropertyName("faultStyle");
            }
            validator = faultStyleValidator;
        } else if ("value".equals(propertyName)) {
            if (valueValidator == null) {
                valueValidator = new StringPropertyValidator();
                valueValidator.setModelObject(this);
                valueValidator.setPropertyName("value");
            }
            validator = valueValidator;
        } else if ("isCatchAll".equals(propertyName)) {
            if (isCatchAllValidator == null) {
                isCatchAllValidator = new BooleanPropertyValidator();
                isCatchAllValidator.setModelObject(this);
                isCatchAllValidator.setPropertyName("isCatchAll");
            }
            validator = isCatchAllValidator;
        }

        if (validator == null) {
            validator = super.getPropertyValidator(propertyName);
        }

        return validator;
    }

    /**
     * Appends to the collection returned by the parent, so the parent's names come first and these
     * seven follow in a fixed order.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();

        result.add("exceptionCode");
        result.add("exceptionString");
        result.add("faultParameterId");
        result.add("faultStyle");

        result.add("classId");
        result.add("value");
        result.add("isCatchAll");

        return result;
    }

    /**
     * Dispatches to the getters rather than the fields, so subclass overrides such as
     * exceptionCode or classId routing are honored. Unknown names go to the parent.
     */
    public Object getPropertyValue(String propertyName) {
        if ("exceptionCode".equals(propertyName)) {
            return getExceptionCode();
        } else if ("exceptionString".equals(propertyName)) {
            return getExceptionString();
        } else if ("faultParameterId".equals(propertyName)) {
            return getFaultParameterId();
        } else if ("faultStyle".equals(propertyName)) {
            return getFaultStyle();
        } else if ("classId".equals(propertyName)) {
            return getClassId();
        } else if ("value".equals(propertyName)) {
            return getValue();
        } else if ("isCatchAll".equals(propertyName)) {
            return getIsCatchAll();
        }

        return super.getPropertyValue(propertyName);
    }

    /**
     * Casts the value to each property's type, so a value of the wrong type throws
     * ClassCastException. Returns true for the seven names handled here and otherwise returns
     * whatever the parent's setter reports.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("exceptionCode".equals(propertyName)) {
            setExceptionCode((String) propertyValue);
            return true;
        } else if ("exceptionString".equals(propertyName)) {
            setExceptionString((String) propertyValue);
            return true;
        } else if ("faultParameterId".equals(propertyName)) {
            setFaultParameterId((ID<POType.BpdParameter>) propertyValue);
            return true;
        } else if ("faultStyle".equals(propertyName)) {
            setFaultStyle((Integer) propertyValue);
            return true;
        } else if ("classId".equals(propertyName)) {
            setClassId((Reference<POType.TWClass>) propertyValue);
            return true;
        } else if ("value".equals(propertyName)) {
            setValue((String) propertyValue);
            return true;
        } else if ("isCatchAll".equals(propertyName)) {
            setIsCatchAll((Boolean) propertyValue);
            return true;
        }

        return super.setPropertyValue(propertyName, propertyValue);
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(String exceptionCode) {
        // The old value comes from the getter, so in a subclass that overrides it the event
        // carries the overridden view rather than the raw field.
        String oldValue = getExceptionCode();
        this.exceptionCode = exceptionCode;
        firePropertyChange("exceptionCode", oldValue, exceptionCode);
    }

    public String getExceptionString() {
        return exceptionString;
    }

    public void setExceptionString(String exceptionString) {
        String oldValue = getExceptionString();
        this.exceptionString = exceptionString;
        firePropertyChange("exceptionString", oldValue, exceptionString);
    }

    public ID<POType.BpdParameter> getFaultParameterId() {
        return faultParameterId;
    }

    public void setFaultParameterId(ID<POType.BpdParameter> faultParameterId) {
        // The raw ID type is used for the old value only; the event still receives the typed id.
        ID oldValue = getFaultParameterId();
        this.faultParameterId = faultParameterId;
        firePropertyChange("faultParameterId", oldValue, faultParameterId);
    }

    public Integer getFaultStyle() {
        return faultStyle;
    }

    public void setFaultStyle(Integer faultStyle) {
        Integer oldValue = getFaultStyle();
        this.faultStyle = faultStyle;
        firePropertyChange("faultStyle", oldValue, faultStyle);
    }

    public Reference<POType.TWClass> getClassId() {
        return classId;
    }

    public void setClassId(Reference<POType.TWClass> classId) {
        Reference oldValue = getClassId();
        this.classId = classId;
        firePropertyChange("classId", oldValue, classId);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        String oldValue = getValue();
        this.value = value;
        firePropertyChange("value", oldValue, value);
    }

    public Boolean getIsCatchAll() {
        return isCatchAll;
    }

    public void setIsCatchAll(Boolean isCatchAll) {
        Boolean oldValue = getIsCatchAll();
        this.isCatchAll = isCatchAll;
        firePropertyChange("isCatchAll", oldValue, isCatchAll);
    }

    /**
     * The parent's properties are written first, then these children in a fixed order; each one is
     * omitted when its getter returns null.
     */
    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        exceptionCodeToXML(element);
        exceptionStringToXML(element);
        faultParameterIdToXML(element);
        faultStyleToXML(element);

        classIdToXML(element);
        valueToXML(element);
        isCatchAllToXML(element);
    }

    /**
     * Uses getExceptionCode(), so a subclass override that returns null for an empty code means no
     * exceptionCode element is written for it.
     */
    protected void exceptionCodeToXML(Element parent) {
        String value = getExceptionCode();
        if (value != null) {
            Element element = new Element("exceptionCode");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void exceptionStringToXML(Element parent) {
        String value = getExceptionString();
        if (value != null) {
            Element element = new Element("exceptionString");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void faultParameterIdToXML(Element parent) {
        // Written only when an id is set, so an action with no fault parameter produces no
        // faultParameterId element.
        ID value = getFaultParameterId();
        if (value != null) {
            Element element = new Element("faultParameterId");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void faultStyleToXML(Element parent) {
        Integer value = getFaultStyle();
        if (value != null) {
            Element element = new Element("faultStyle");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void classIdToXML(Element parent) {
        // Uses getClassId(), so an overriding getter that hides a placeholder class makes the
        // element disappear here too.
        Reference value = getClassId();
        if (value != null) {
            Element element = new Element("classId");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void valueToXML(Element parent) {
        String value = getValue();
        if (value != null) {
            Element element = new Element("value");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void isCatchAllToXML(Element parent) {
        // A null flag writes nothing, and reading the result back then yields FALSE rather than
        // null.
        Boolean value = getIsCatchAll();
        if (value != null) {
            Element element = new Element("isCatchAll");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    /**
     * Reads the parent's properties first, then each child in the same order as propertiesToXML.
     * Fields are assigned directly, so no setters run and no property changes fire.
     */
    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        exceptionCodeFromXML(element);
        exceptionStringFromXML(element);
        faultParameterIdFromXML(element);
        faultStyleFromXML(element);

        classIdFromXML(element);
        valueFromXML(element);
        isCatchAllFromXML(element);
    }

    protected void exceptionCodeFromXML(Element element) throws BpmnException {
        // Only the first child named exceptionCode is read; when it is absent the field keeps its
        // current value.
        Element child = element.getChild("exceptionCode");
        if (child != null) {
            exceptionCode = XMLHelper.stringFromXML(child);
        }
    }

    protected void exceptionStringFromXML(Element element) throws BpmnException {
        Element child = element.getChild("exceptionString");
        if (child != null) {
            exceptionString = XMLHelper.stringFromXML(child);
        }
    }

    protected void faultParameterIdFromXML(Element element) throws BpmnException {
        Element child = element.getChild("faultParameterId");
        if (child != null) {
            // Parsed as a BpdParameter ID, matching the type expected by getFaultParameterId and
            // the subclass's pool lookup.
            faultParameterId = XMLHelper.idFromXML(POType.BpdParameter, child);
        }
    }

    protected void faultStyleFromXML(Element element) throws BpmnException {
        Element child = element.getChild("faultStyle");
        if (child != null) {
            // A missing element keeps the default of 0.
            faultStyle = XMLHelper.integerFromXML(child);
        }
    }

    protected void classIdFromXML(Element element) throws BpmnException {
        Element child = element.getChild("classId");
        if (child != null) {
            // Parsed as a TWClass reference, the type used for dependency reporting and updates.
            classId = XMLHelper.referenceFromXML(POType.TWClass, child);
        }
    }

    protected void valueFromXML(Element element) throws BpmnException {
        Element child = element.getChild("value");
        if (child != null) {
            value = XMLHelper.stringFromXML(child);
        }
    }

    /**
     * Unlike the other readers, absence resets the flag instead of keeping the current value, so a
     * round trip of a null flag ends as FALSE.
     */
    protected void isCatchAllFromXML(Element element) throws BpmnException {
        Element child = element.getChild("isCatchAll");
        if (child != null) {
            isCatchAll = XMLHelper.BooleanFromXML(child);
        } else 
            // does not exist so it is not a catch-all
            isCatchAll = Boolean.FALSE;
    }

    /**
     * No children of its own are visited; both overloads only forward to the parent.
     */
    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
    }

    /**
     * The copy starts with no validators, so its getPropertyValidator builds new ones bound to the
     * copy instead of sharing ones whose model object is the original.
     */
    public Object clone() throws CloneNotSupportedException {
        BPDExceptionEventActionImplAG clone = (BPDExceptionEventActionImplAG) super.clone();
        clone.exceptionCodeValidator = null;
        clone.exceptionStringValidator = null;
        clone.faultStyleValidator = null;
        clone.valueValidator = null;
        clone.isCatchAllValidator = null;
        return clone;
    }

    /**
     * Reports nothing at this level; a subclass that stores references adds its own entries.
     */
    public void internalFindDependencies(ID sourceId, String location,
            List<PODependency> dependencies) {
    }

    /**
     * No references are held for update here, so this level always reports that nothing changed.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }
}
