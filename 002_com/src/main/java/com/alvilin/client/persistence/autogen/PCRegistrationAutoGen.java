/*
 * Holds one registration record of nine properties (an ID, five strings, a timestamp and two
 * booleans) and exposes each through a typed getter and setter and by property name. Each setter
 * stores the field and then calls firePropertyChange, which adds the property name to
 * changedProperties unless the old and new values are equal and non-null. isPropertyModified,
 * toString and clearLocalModificationState read or reset that set. getPropertyValidator builds one
 * validator per property on first request and caches it. toXML writes the properties in a fixed
 * order, and clonePO copies every property except regId into a new object marked as new.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.PCRegistration;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class PCRegistrationAutoGen
    extends AbstractRootPO<POType.PCRegistration>
    implements Serializable, UnversionedPO
 {
    /**
     * The name-based methods below compare against their own string literals rather than these
     * constants, so renaming a property means changing both the constant and every literal.
     */
    public static final String PROPERTY_REG_ID = "regId";
    public static final String PROPERTY_PC_URL = "pcUrl";
    public static final String PROPERTY_PC_ID = "pcId";
    public static final String PROPERTY_PC_NAME = "pcName";
    public static final String PROPERTY_PC_VER = "pcVer";
    public static final String PROPERTY_REG_USER = "regUser";
    public static final String PROPERTY_REGISTERED_ON = "registeredOn";
    public static final String PROPERTY_ACTIVE = "active";
    public static final String PROPERTY_IS_INITIATOR = "isInitiator";
    protected ID<POType.PCRegistration>  regId;
    protected String  pcUrl;
    /**
     * The validator fields are transient, so they are not serialized and come back as null after
     * deserialization; getPropertyValidator's null checks rebuild them on demand.
     */
    protected transient StringPropertyValidator  pcUrlValidator;
    protected String  pcId;
    protected String  pcName;
    protected transient StringPropertyValidator  pcNameValidator;
    protected String  pcVer;
    protected transient StringPropertyValidator  pcVerValidator;
    protected String  regUser;
    protected transient StringPropertyValidator  regUserValidator;
    protected Timestamp  registeredOn;
    protected transient DatePropertyValidator  registeredOnValidator;
    protected boolean  active;
    protected transient BooleanPropertyValidator  activeValidator;
    protected boolean  isInitiator;
    protected transient BooleanPropertyValidator  isInitiatorValidator;
    /**
     * This set stays null until the first recorded change or the first clearLocalModificationState
     * call; isPropertyModified treats null as "nothing modified". It is not transient, so it is
     * serialized with the object.
     */
    protected Set<String>  changedProperties;

    public PCRegistrationAutoGen() {
        super();
    }

    /**
     * The identifier is the regId property itself, so setId goes through setRegId and fires a
     * "regId" change.
     */
    @Override
    public ID<POType.PCRegistration>  getId() {
        return getRegId();
    }

    public void setId(ID<POType.PCRegistration>  newValue) {
        setRegId(newValue);
    }

    @Override
    public void validate(Collection<ValidationError>  validationErrors) {
        super.validate(validationErrors);
    }

    @Override
    public void setVersioningContext(VersioningContext  context) {
        super.setVersioningContext(context);
    }

    /**
     * internalFindDependencies has an empty body here, so this returns an empty list unless a
     * subclass overrides that method.
     */
    public List<PODependency>  getExternalDependencies() {
        List<PODependency>  ret = CollectionsFactory.newArrayList();
        internalFindDependencies(regId, "", ret);
        return ret;
    }

    public final POType  getPOType() {
        return POType.PCRegistration;
    }

    public void internalFindDependencies(@SuppressWarnings(value = {"rawtypes", })ID  sourceId, String  location, List<PODependency>  dependencies) {
    }

    /**
     * Returns false whatever map it is given, so callers see that no reference was updated.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference>  dependencyUpdates) {
        return false;
    }

    /**
     * propertyName must not be null, since equals is called on it. Each validator is created once,
     * bound to this object and cached. For example, the first "pcVer" request builds a string
     * validator with length 16, and later requests return that same instance. regId, pcId and any
     * unknown name have no validator here and go to the superclass.
     */
    @Override
    public TWPropertyValidator  getPropertyValidator(String  propertyName) {
        if (propertyName.equals("pcUrl")) {
            if (pcUrlValidator == null) {
                pcUrlValidator = new StringPropertyValidator();
                pcUrlValidator.setPropertyName(propertyName);
                pcUrlValidator.setModelObject(this);
                // String length limits are 256 for pcUrl, 128 for pcName, 16 for pcVer and 256 for
                // regUser.
                pcUrlValidator.setLength(256);
            }
            return pcUrlValidator;
        }
        if (propertyName.equals("pcName")) {
            if (pcNameValidator == null) {
                pcNameValidator = new StringPropertyValidator();
                pcNameValidator.setPropertyName(propertyName);
                pcNameValidator.setModelObject(this);
                pcNameValidator.setLength(128);
            }
            return pcNameValidator;
        }
        if (propertyName.equals("pcVer")) {
            if (pcVerValidator == null) {
                pcVerValidator = new StringPropertyValidator();
                pcVerValidator.setPropertyName(propertyName);
                pcVerValidator.setModelObject(this);
                pcVerValidator.setLength(16);
            }
            return pcVerValidator;
        }
        if (propertyName.equals("regUser")) {
            if (regUserValidator == null) {
                regUserValidator = new StringPropertyValidator();
                regUserValidator.setPropertyName(propertyName);
                regUserValidator.setModelObject(this);
                regUserValidator.setLength(256);
            }
            return regUserValidator;
        }
        // Date and boolean validators get only a name and a model object, with no length.
        if (propertyName.equals("registeredOn")) {
            if (registeredOnValidator == null) {
                registeredOnValidator = new DatePropertyValidator();
                registeredOnValidator.setPropertyName(propertyName);
                registeredOnValidator.setModelObject(this);
            }
            return registeredOnValidator;
        }
        if (propertyName.equals("active")) {
            if (activeValidator == null) {
                activeValidator = new BooleanPropertyValidator();
                activeValidator.setPropertyName(propertyName);
                activeValidator.setModelObject(this);
            }
            return activeValidator;
        }
        if (propertyName.equals("isInitiator")) {
            if (isInitiatorValidator == null) {
                isInitiatorValidator = new BooleanPropertyValidator();
                isInitiatorValidator.setPropertyName(propertyName);
                isInitiatorValidator.setModelObject(this);
            }
            return isInitiatorValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    @Override
    public Collection<String>  getPropertyNames() {
        // The nine names are added after whatever the superclass collection already holds, and
        // that same collection is returned.
        Collection<String>  result = super.getPropertyNames();
        result.add("regId");
        result.add("pcUrl");
        result.add("pcId");
        result.add("pcName");
        result.add("pcVer");
        result.add("regUser");
        result.add("registeredOn");
        result.add("active");
        result.add("isInitiator");
        return result;
    }

    @Override
    public Object  getPropertyValue(@SuppressWarnings(value = {"hiding", })String  propertyName) {
        if (propertyName.equals("regId")) {
            return regId;
        }
        if (propertyName.equals("pcUrl")) {
            return pcUrl;
        }
        if (propertyName.equals("pcId")) {
            return pcId;
        }
        if (propertyName.equals("pcName")) {
            return pcName;
        }
        if (propertyName.equals("pcVer")) {
            return pcVer;
        }
        if (propertyName.equals("regUser")) {
            return regUser;
        }
        if (propertyName.equals("registeredOn")) {
            return registeredOn;
        }
        if (propertyName.equals("active")) {
            // Primitive booleans come back as the shared Boolean.TRUE or Boolean.FALSE constants.
            return (active?Boolean.TRUE:Boolean.FALSE);
        }
        if (propertyName.equals("isInitiator")) {
            return (isInitiator?Boolean.TRUE:Boolean.FALSE);
        }
        return super.getPropertyValue(propertyName);
    }

    @Override
    @SuppressWarnings(value = {"unchecked", })
    public boolean setPropertyValue(String  propertyName, Object  propertyValue) {
        if (propertyName.equals("regId")) {
            setRegId((ID<POType.PCRegistration> )propertyValue);
            return true;
        }
        if (propertyName.equals("pcUrl")) {
            setPcUrl((String )propertyValue);
            return true;
        }
        if (propertyName.equals("pcId")) {
            setPcId((String )propertyValue);
            return true;
        }
        if (propertyName.equals("pcName")) {
            setPcName((String )propertyValue);
            return true;
        }
        if (propertyName.equals("pcVer")) {
            setPcVer((String )propertyValue);
            return true;
        }
        if (propertyName.equals("regUser")) {
            setRegUser((String )propertyValue);
            return true;
        }
        if (propertyName.equals("registeredOn")) {
            setRegisteredOn((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals("active")) {
            setActive((Boolean)propertyValue);
            return true;
        }
        if (propertyName.equals("isInitiator")) {
            setIsInitiator((Boolean)propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    @Override
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Replaces the set with a new empty one, so isPropertyModified returns false for every
        // property until the next change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(String  propName, Object  oldValue, Object  newValue) {
        // The superclass is notified on every call, even when the value has not changed. After
        // that, the property is marked modified unless both values are non-null and equal. For
        // example, setting pcName from "a" to "a" marks nothing, while setting it from null to
        // null marks it, because the null test fails.
        super.firePropertyChange(propName, oldValue, newValue);
        if ((oldValue != null)&&(newValue != null)&&(oldValue.equals(newValue))) {
            return;
        }
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String  property, boolean  modified) {
        // The set is created lazily, so this works before clearLocalModificationState has ever
        // run. Passing false removes the name, and removing a name that is not present has no
        // effect.
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String  property) {
        return ((changedProperties != null)&&(changedProperties.contains(property)));
    }

    @Override
    public void setRecordStateRecursively(int  newState) {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.PCRegistration>  getRegId() {
        return regId;
    }

    public void setRegId(ID<POType.PCRegistration>  newValue) {
        ID<POType.PCRegistration>  oldValue = regId;
        // The field is assigned before the change is fired, so code run from firePropertyChange
        // reads the new value through the getter.
        regId = newValue;
        firePropertyChange("regId", oldValue, newValue);
    }

    public String  getPcUrl() {
        return pcUrl;
    }

    public void setPcUrl(String  newValue) {
        String  oldValue = pcUrl;
        pcUrl = newValue;
        firePropertyChange("pcUrl", oldValue, newValue);
    }

    public String  getPcId() {
        return pcId;
    }

    public void setPcId(String  newValue) {
        String  oldValue = pcId;
        pcId = newValue;
        firePropertyChange("pcId", oldValue, newValue);
    }

    public String  getPcName() {
        return pcName;
    }

    public void setPcName(String  newValue) {
        String  oldValue = pcName;
        pcName = newValue;
        firePropertyChange("pcName", oldValue, newValue);
    }

    public String  getPcVer() {
        return pcVer;
    }

    public void setPcVer(String  newValue) {
        String  oldValue = pcVer;
        pcVer = newValue;
        firePropertyChange("pcVer", oldValue, newValue);
    }

    public String  getRegUser() {
        return regUser;
    }

    public void setRegUser(String  newValue) {
        String  oldValue = regUser;
        regUser = newValue;
        firePropertyChange("regUser", oldValue, newValue);
    }

    public Timestamp  getRegisteredOn() {
        return registeredOn;
    }

    public void setRegisteredOn(Timestamp  newValue) {
        Timestamp  oldValue = registeredOn;
        registeredOn = newValue;
        firePropertyChange("registeredOn", oldValue, newValue);
    }

    public boolean  getActive() {
        return active;
    }

    public void setActive(boolean  newValue) {
        // The old value is boxed, and the new value is passed as the boxed field, so both sides
        // are non-null. Setting true when the field is already true is therefore not recorded as a
        // modification.
        Boolean  oldValue = active;
        active = newValue;
        firePropertyChange("active", oldValue, active);
    }

    public boolean  getIsInitiator() {
        return isInitiator;
    }

    public void setIsInitiator(boolean  newValue) {
        // This uses the same boxing as setActive, so setting an unchanged boolean is not marked
        // modified.
        Boolean  oldValue = isInitiator;
        isInitiator = newValue;
        firePropertyChange("isInitiator", oldValue, isInitiator);
    }

    @Override
    public String  toString() {
        StringBuilder  buf = new StringBuilder();
        // Each entry shows the property's modified flag in parentheses, for example "pcName(true)
        // = x", and the superclass text follows after a comma.
        buf.append((((("regId(" + isPropertyModified("regId")) + ") = ") + regId)));
        buf.append(((((", pcUrl(" + isPropertyModified("pcUrl")) + ") = ") + pcUrl)));
        buf.append(((((", pcId(" + isPropertyModified("pcId")) + ") = ") + pcId)));
        buf.append(((((", pcName(" + isPropertyModified("pcName")) + ") = ") + pcName)));
        buf.append(((((", pcVer(" + isPropertyModified("pcVer")) + ") = ") + pcVer)));
        buf.append(((((", regUser(" + isPropertyModified("regUser")) + ") = ") + regUser)));
        buf.append(((((", registeredOn(" + isPropertyModified("registeredOn")) + ") = ") + registeredOn)));
        buf.append(((((", active(" + isPropertyModified("active")) + ") = ") + active)));
        buf.append(((((", isInitiator(" + isPropertyModified("isInitiator")) + ") = ") + isInitiator)));
        buf.append((", "+super.toString()));
        return buf.toString();
    }

    @Override
    public void toXML(Element  root) {
        // One child element per property is added in this fixed order, and the superclass then
        // appends its own content to the same root.
        root.addContent(createElementWithContent("regId", regId));
        root.addContent(createElementWithContent("pcUrl", pcUrl));
        root.addContent(createElementWithContent("pcId", pcId));
        root.addContent(createElementWithContent("pcName", pcName));
        root.addContent(createElementWithContent("pcVer", pcVer));
        root.addContent(createElementWithContent("regUser", regUser));
        root.addContent(createElementWithContent("registeredOn", registeredOn));
        root.addContent(createElementWithContent("active", active));
        root.addContent(createElementWithContent("isInitiator", isInitiator));
        super.toXML(root);
    }

    public AbstractPO  clonePO()
        throws AlraNoException
    {
        // regId is not copied, so the clone has no identifier until one is set. Every value is
        // copied through a setter, so the clone's change set records the copies by the rules of
        // firePropertyChange.
        PCRegistration  cloning = new PCRegistration();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setPcUrl(pcUrl);
        cloning.setPcId(pcId);
        cloning.setPcName(pcName);
        cloning.setPcVer(pcVer);
        cloning.setRegUser(regUser);
        cloning.setRegisteredOn(registeredOn);
        cloning.setActive(active);
        cloning.setIsInitiator(isInitiator);
        // The record state is set last, after all property copies, which marks the clone as a new
        // record.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
