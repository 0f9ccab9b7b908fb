/*
 * Holds the stored fields of one connection record (its id, creator id, two timestamps, the
 * isDefault flag and eight string settings) as an abstract root persistence object. Every setter
 * stores the new value and then calls firePropertyChange, which feeds the changedProperties set;
 * that set starts full in the constructor, is emptied by clearLocalModificationState, and is read
 * by isPropertyModified, hasPropertiesChanged and toString. Generic name-based access goes through
 * getPropertyValue, setPropertyValue and getPropertyValidator, which test the PROPERTY_ constants
 * in turn and hand any other name to the superclass. toXML writes the same property list into an
 * XML element, and clonePO copies it onto a fresh SapConnection in the new record state.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.SapConnection;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.CreationAwarePO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract, so instances come from a subclass; the POType.SapConnection type argument ties the ID
 * returned by getId to this record type.
 */
public abstract class SapConnectionAutoGen
    extends AbstractRootPO<POType.SapConnection>
    implements Serializable, UnversionedPO, CreationAwarePO {

    /**
     * These strings are the keys used by every name-based method, by the change tracking set and
     * as the XML element names in toXML, so changing a value changes all of those keys at once.
     */
    public static final String PROPERTY_SAP_CONNECTION_ID = "sapConnectionId";
    public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";
    public static final String PROPERTY_CREATED_ON = "createdOn";
    public static final String PROPERTY_MODIFIED_ON = "modifiedOn";
    public static final String PROPERTY_IS_DEFAULT = "isDefault";
    public static final String PROPERTY_SYSNAME = "sysname";
    public static final String PROPERTY_SAPUID = "sapuid";
    public static final String PROPERTY_PASSWORD = "password";
    public static final String PROPERTY_CLIENT = "client";
    public static final String PROPERTY_PORT = "port";
    public static final String PROPERTY_LOCATION = "location";
    public static final String PROPERTY_PROTOCAL = "protocal";
    public static final String PROPERTY_WEBSERVICE_PATTERN = "webservicePattern";

    /**
     * Primary key of the record; unlike the other properties it has no validator field, so
     * getPropertyValidator passes its name to the superclass.
     */
    protected ID<POType.SapConnection> sapConnectionId;

    protected ID<POType.User> createdByUserId;
    /**
     * Validators are transient, so Java serialization leaves them null on the restored object;
     * getPropertyValidator rebuilds them on first request.
     */
    protected transient BigDecimalPropertyValidator createdByUserIdValidator;

    protected Timestamp createdOn;
    protected transient DatePropertyValidator createdOnValidator;

    protected Timestamp modifiedOn;
    protected transient DatePropertyValidator modifiedOnValidator;

    /**
     * A primitive, so a new object reads false until set, and it is boxed whenever it goes through
     * the generic property methods.
     */
    protected boolean isDefault;
    protected transient BooleanPropertyValidator isDefaultValidator;

    protected String sysname;
    protected transient StringPropertyValidator sysnameValidator;

    protected String sapuid;
    protected transient StringPropertyValidator sapuidValidator;

    protected String password;
    protected transient StringPropertyValidator passwordValidator;

    protected String client;
    protected transient StringPropertyValidator clientValidator;

    protected String port;
    protected transient StringPropertyValidator portValidator;

    protected String location;
    protected transient StringPropertyValidator locationValidator;

    protected String protocal;
    protected transient StringPropertyValidator protocalValidator;

    protected String webservicePattern;
    protected transient StringPropertyValidator webservicePatternValidator;

    /**
     * Names of properties changed since the last clearLocalModificationState; the readers below
     * treat a null set as nothing changed, and setPropertyModified recreates it if needed.
     */
    protected Set<String> changedProperties = new HashSet<String>();

    public SapConnectionAutoGen() {
        // A newly created object starts with every property marked as modified.
        changedProperties.add(PROPERTY_SAP_CONNECTION_ID);
        changedProperties.add(PROPERTY_CREATED_BY_USER_ID);
        changedProperties.add(PROPERTY_CREATED_ON);
        changedProperties.add(PROPERTY_MODIFIED_ON);
        changedProperties.add(PROPERTY_IS_DEFAULT);
        changedProperties.add(PROPERTY_SYSNAME);
        changedProperties.add(PROPERTY_SAPUID);
        changedProperties.add(PROPERTY_PASSWORD);
        changedProperties.add(PROPERTY_CLIENT);
        changedProperties.add(PROPERTY_PORT);
        changedProperties.add(PROPERTY_LOCATION);
        changedProperties.add(PROPERTY_PROTOCAL);
        changedProperties.add(PROPERTY_WEBSERVICE_PATTERN);
    }

    @Override
    public ID<POType.SapConnection> getId() {
        // getId and setId are aliases for the sapConnectionId accessors, so setting the id also
        // fires a change and marks sapConnectionId as modified.
        return getSapConnectionId();
    }

    public void setId(ID<POType.SapConnection> newValue) {
        setSapConnectionId(newValue);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    @Override
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * Collects references from this record to other records by asking internalFindDependencies to
     * fill a new list, starting at this record's id with an empty location path.
     */
    public List<PODependency> getExternalDependencies() {

        // Local Data
        List<PODependency> ret = CollectionsFactory.newArrayList();

        // The body of internalFindDependencies shown here adds nothing, so the returned list stays
        // empty unless a subclass overrides that method.
        internalFindDependencies( sapConnectionId, "", ret);

        return ret;
    }

    /**
     * Final, so subclasses cannot report a different record type than POType.SapConnection.
     */
    public final POType getPOType() {
        return (POType) POType.SapConnection;
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {

    }

    /**
     * Applies no reference rewrites from the given map and returns false for every input.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    /**
     * For the given propertyName this method will return a TWPropertyValidator that can be used to
     * check the validity of a property of this class. Properties not handled here are passed on
     * to the superclass.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Each branch builds its validator once, binds it to the property name and to this object,
        // caches it in the matching transient field and returns the cached instance on later
        // calls.
        if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
            if (createdByUserIdValidator == null) {
                createdByUserIdValidator = new BigDecimalPropertyValidator();
                createdByUserIdValidator.setPropertyName(propertyName);
                createdByUserIdValidator.setModelObject(this);
            }
            return createdByUserIdValidator;
        }
        // createdOn and modifiedOn each get their own DatePropertyValidator instance even though
        // both are of the same kind.
        if (propertyName.equals(PROPERTY_CREATED_ON)) {
            if (createdOnValidator == null) {
                createdOnValidator = new DatePropertyValidator();
                createdOnValidator.setPropertyName(propertyName);
                createdOnValidator.setModelObject(this);
            }
            return createdOnValidator;
        }
        if (propertyName.equals(PROPERTY_MODIFIED_ON)) {
            if (modifiedOnValidator == null) {
                modifiedOnValidator = new DatePropertyValidator();
                modifiedOnValidator.setPropertyName(propertyName);
                modifiedOnValidator.setModelObject(this);
            }
            return modifiedOnValidator;
        }
        if (propertyName.equals(PROPERTY_IS_DEFAULT)) {
            if (isDefaultValidator == null) {
                isDefaultValidator = new BooleanPropertyValidator();
                isDefaultValidator.setPropertyName(propertyName);
                isDefaultValidator.setModelObject(this);
            }
            return isDefaultValidator;
        }
        if (propertyName.equals(PROPERTY_SYSNAME)) {
            if (sysnameValidator == null) {
                sysnameValidator = new StringPropertyValidator();
                sysnameValidator.setPropertyName(propertyName);
                sysnameValidator.setModelObject(this);
                // Every string property here passes the same length of 400 to its validator;
                // changing the column size means changing each of these calls.
                sysnameValidator.setLength(400);
            }
            return sysnameValidator;
        }
        if (propertyName.equals(PROPERTY_SAPUID)) {
            if (sapuidValidator == null) {
                sapuidValidator = new StringPropertyValidator();
                sapuidValidator.setPropertyName(propertyName);
                sapuidValidator.setModelObject(this);
                sapuidValidator.setLength(400);
            }
            return sapuidValidator;
        }
        if (propertyName.equals(PROPERTY_PASSWORD)) {
            if (passwordValidator == null) {
                passwordValidator = new StringPropertyValidator();
                passwordValidator.setPropertyName(propertyName);
                passwordValidator.setModelObject(this);
                passwordValidator.setLength(400);
            }
            return passwordValidator;
        }
        if (propertyName.equals(PROPERTY_CLIENT)) {
            if (clientValidator == null) {
                clientValidator = new StringPropertyValidator();
                clientValidator.setPropertyName(propertyName);
                clientValidator.setModelObject(this);
                clientValidator.setLength(400);
            }
            return clientValidator;
        }
        if (propertyName.equals(PROPERTY_PORT)) {
            if (portValidator == null) {
                portValidator = new StringPropertyValidator();
                portValidator.setPropertyName(propertyName);
                portValidator.setModelObject(this);
                portValidator.setLength(400);
            }
            return portValidator;
        }
        if (propertyName.equals(PROPERTY_LOCATION)) {
            if (locationValidator == null) {
                locationValidator = new StringPropertyValidator();
                locationValidator.setPropertyName(propertyName);
                locationValidator.setModelObject(this);
                locationValidator.setLength(400);
            }
            return locationValidator;
        }
        if (propertyName.equals(PROPERTY_PROTOCAL)) {
            if (protocalValidator == null) {
                protocalValidator = new StringPropertyValidator();
                protocalValidator.setPropertyName(propertyName);
                protocalValidator.setModelObject(this);
                protocalValidator.setLength(400);
            }
            return protocalValidator;
        }
        if (propertyName.equals(PROPERTY_WEBSERVICE_PATTERN)) {
            if (webservicePatternValidator == null) {
                webservicePatternValidator = new StringPropertyValidator();
                webservicePatternValidator.setPropertyName(propertyName);
                webservicePatternValidator.setModelObject(this);
                webservicePatternValidator.setLength(400);
            }
            return webservicePatternValidator;
        }

        // Reached for sapConnectionId and for any name not listed above, including unknown ones;
        // what happens then is up to the superclass.
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Returns the names of all properties in this object. This is useful if you
     * need to iterate over, and do something with, all of the properties of an object.
     */
    @Override
    public Collection<String> getPropertyNames() {
        // Adds to the collection returned by the superclass, so that collection must accept
        // additions; the thirteen names added here match the constructor's list and the branches
        // of the other generic methods.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_SAP_CONNECTION_ID);
        result.add(PROPERTY_CREATED_BY_USER_ID);
        result.add(PROPERTY_CREATED_ON);
        result.add(PROPERTY_MODIFIED_ON);
        result.add(PROPERTY_IS_DEFAULT);
        result.add(PROPERTY_SYSNAME);
        result.add(PROPERTY_SAPUID);
        result.add(PROPERTY_PASSWORD);
        result.add(PROPERTY_CLIENT);
        result.add(PROPERTY_PORT);
        result.add(PROPERTY_LOCATION);
        result.add(PROPERTY_PROTOCAL);
        result.add(PROPERTY_WEBSERVICE_PATTERN);
        return result;
    }

    @Override
    public Object getPropertyValue(String propertyName) {
        // Returns the raw field for a known name; the checks run in a fixed order and the first
        // match wins.
        if (propertyName.equals(PROPERTY_SAP_CONNECTION_ID)) {
            return sapConnectionId;
        }
        if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
            return createdByUserId;
        }
        if (propertyName.equals(PROPERTY_CREATED_ON)) {
            return createdOn;
        }
        if (propertyName.equals(PROPERTY_MODIFIED_ON)) {
            return modifiedOn;
        }
        if (propertyName.equals(PROPERTY_IS_DEFAULT)) {
            // isDefault is returned as a Boolean object so callers of this Object-typed method
            // always get a wrapper, never a primitive.
            return isDefault ? Boolean.TRUE : Boolean.FALSE;
        }
        if (propertyName.equals(PROPERTY_SYSNAME)) {
            return sysname;
        }
        if (propertyName.equals(PROPERTY_SAPUID)) {
            return sapuid;
        }
        if (propertyName.equals(PROPERTY_PASSWORD)) {
            return password;
        }
        if (propertyName.equals(PROPERTY_CLIENT)) {
            return client;
        }
        if (propertyName.equals(PROPERTY_PORT)) {
            return port;
        }
        if (propertyName.equals(PROPERTY_LOCATION)) {
            return location;
        }
        if (propertyName.equals(PROPERTY_PROTOCAL)) {
            return protocal;
        }
        if (propertyName.equals(PROPERTY_WEBSERVICE_PATTERN)) {
            return webservicePattern;
        }

        return super.getPropertyValue(propertyName);
    }

    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Each known name is routed through its typed setter, so the value gets the same change
        // firing and modification marking as a direct setter call; true means this class handled
        // the name.
        if (propertyName.equals(PROPERTY_SAP_CONNECTION_ID)) {
            // The value is cast, so anything that is not an ID (or null) throws ClassCastException
            // here.
            setSapConnectionId((ID)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
            setCreatedByUserId((ID)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_CREATED_ON)) {
            setCreatedOn((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_MODIFIED_ON)) {
            setModifiedOn((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_IS_DEFAULT)) {
            // The cast Boolean is unboxed to call setIsDefault(boolean), so the value must be a
            // non-null Boolean.
            setIsDefault((Boolean)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_SYSNAME)) {
            setSysname((String)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_SAPUID)) {
            setSapuid((String)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_PASSWORD)) {
            setPassword((String)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_CLIENT)) {
            setClient((String)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_PORT)) {
            setPort((String)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LOCATION)) {
            setLocation((String)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_PROTOCAL)) {
            setProtocal((String)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_WEBSERVICE_PATTERN)) {
            setWebservicePattern((String)propertyValue);
            return true;
        }

        // Names this class does not know go to the superclass, which decides the return value.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    @Override
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // A new empty set replaces the old one after the superclass clears its own state, so every
        // isPropertyModified call returns false and hasPropertiesChanged returns false until the
        // next real change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
      // Listeners in the superclass are notified first, even when the value did not change.
      super.firePropertyChange(propName, oldValue, newValue);
      // The early return happens only when both values are non-null and equal; for example,
      // setting sysname from "a" to "a" leaves its flag alone, while setting a null field to null
      // again still marks it modified.
      if (oldValue != null && newValue != null && oldValue.equals(newValue)){
        return;
      }
      setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified) {
        // Guards the case where changedProperties is null, so marking a property never throws.
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        // Passing false removes the name, which lets callers mark a single property as unchanged
        // without clearing the rest.
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) {
        // A null set counts as no property modified rather than causing an error.
        return (changedProperties != null) && (changedProperties.contains(property));
    }

    public boolean hasPropertiesChanged() {
        // True right after construction because the constructor marks every property, and false
        // after clearLocalModificationState until a setter changes a value.
        return (changedProperties != null) && (!changedProperties.isEmpty());
    }

    @Override
    public void setRecordStateRecursively(int newState) {
        // Adds nothing to the superclass behaviour; no fields in this class receive the new state.
        super.setRecordStateRecursively(newState);

    }

    public ID<POType.SapConnection> getSapConnectionId() {
        return sapConnectionId;
    }

    public void setSapConnectionId(ID<POType.SapConnection> newValue) {
        // The old value is captured before the field is overwritten so firePropertyChange can
        // compare the two and decide whether to mark the property.
        ID oldValue = this.sapConnectionId;
        this.sapConnectionId = newValue;
        firePropertyChange(PROPERTY_SAP_CONNECTION_ID, oldValue, newValue);
    }
    public ID<POType.User> getCreatedByUserId() {
        return createdByUserId;
    }

    public void setCreatedByUserId(ID<POType.User> newValue) {
        // Same store-then-fire pattern as every setter below: the field is updated first, so
        // listeners called from firePropertyChange already see the new value.
        ID oldValue = this.createdByUserId;
        this.createdByUserId = newValue;
        firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);
    }
    public Timestamp getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Timestamp newValue) {
        Timestamp oldValue = this.createdOn;
        this.createdOn = newValue;
        firePropertyChange(PROPERTY_CREATED_ON, oldValue, newValue);
    }
    public Timestamp getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(Timestamp newValue) {
        Timestamp oldValue = this.modifiedOn;
        this.modifiedOn = newValue;
        firePropertyChange(PROPERTY_MODIFIED_ON, oldValue, newValue);
    }
    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean newValue) {
        // Both values are boxed so firePropertyChange can compare them with equals; for example,
        // setting false when the field is already false compares FALSE with FALSE and returns
        // early without marking isDefault modified.
        Boolean oldValue = this.isDefault;
        this.isDefault = newValue;
        firePropertyChange(PROPERTY_IS_DEFAULT, oldValue, this.isDefault);
    }
    public String getSysname() {
        return sysname;
    }

    public void setSysname(String newValue) {
        String oldValue = this.sysname;
        this.sysname = newValue;
        firePropertyChange(PROPERTY_SYSNAME, oldValue, newValue);
    }
    public String getSapuid() {
        return sapuid;
    }

    public void setSapuid(String newValue) {
        String oldValue = this.sapuid;
        this.sapuid = newValue;
        firePropertyChange(PROPERTY_SAPUID, oldValue, newValue);
    }
    public String getPassword() {
        return password;
    }

    public void setPassword(String newValue) {
        // Stores the value as given and fires the change like any other string property; only
        // toString masks it.
        String oldValue = this.password;
        this.password = newValue;
        firePropertyChange(PROPERTY_PASSWORD, oldValue, newValue);
    }
    public String getClient() {
        return client;
    }

    public void setClient(String newValue) {
        String oldValue = this.client;
        this.client = newValue;
        firePropertyChange(PROPERTY_CLIENT, oldValue, newValue);
    }
    public String getPort() {
        return port;
    }

    public void setPort(String newValue) {
        String oldValue = this.port;
        this.port = newValue;
        firePropertyChange(PROPERTY_PORT, oldValue, newValue);
    }
    public String getLocation() {
        return location;
    }

    public void setLocation(String newValue) {
        String oldValue = this.location;
        this.location = newValue;
        firePropertyChange(PROPERTY_LOCATION, oldValue, newValue);
    }
    public String getProtocal() {
        return protocal;
    }

    public void setProtocal(String newValue) {
        String oldValue = this.protocal;
        this.protocal = newValue;
        firePropertyChange(PROPERTY_PROTOCAL, oldValue, newValue);
    }
    public String getWebservicePattern() {
        return webservicePattern;
    }

    public void setWebservicePattern(String newValue) {
        String oldValue = this.webservicePattern;
        this.webservicePattern = newValue;
        firePropertyChange(PROPERTY_WEBSERVICE_PATTERN, oldValue, newValue);
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Each entry shows the property name, its modified flag in parentheses and its current
        // value, for example sysname(true) = abc.
        buf.append("sapConnectionId(" + isPropertyModified(PROPERTY_SAP_CONNECTION_ID) + ") = " + getSapConnectionId());
        buf.append(", createdByUserId(" + isPropertyModified(PROPERTY_CREATED_BY_USER_ID) + ") = " + getCreatedByUserId());
        buf.append(", createdOn(" + isPropertyModified(PROPERTY_CREATED_ON) + ") = " + getCreatedOn());
        buf.append(", modifiedOn(" + isPropertyModified(PROPERTY_MODIFIED_ON) + ") = " + getModifiedOn());
        buf.append(", isDefault(" + isPropertyModified(PROPERTY_IS_DEFAULT) + ") = " + getIsDefault());
        buf.append(", sysname(" + isPropertyModified(PROPERTY_SYSNAME) + ") = " + getSysname());
        buf.append(", sapuid(" + isPropertyModified(PROPERTY_SAPUID) + ") = " + getSapuid());
        // The password value is replaced with asterisks whenever it is set, and printed as null
        // otherwise, so the text never contains the stored string.
        buf.append(", password(" + isPropertyModified(PROPERTY_PASSWORD) + ") = " + (getPassword() == null ? null : "****"));
        buf.append(", client(" + isPropertyModified(PROPERTY_CLIENT) + ") = " + getClient());
        buf.append(", port(" + isPropertyModified(PROPERTY_PORT) + ") = " + getPort());
        buf.append(", location(" + isPropertyModified(PROPERTY_LOCATION) + ") = " + getLocation());
        buf.append(", protocal(" + isPropertyModified(PROPERTY_PROTOCAL) + ") = " + getProtocal());
        buf.append(", webservicePattern(" + isPropertyModified(PROPERTY_WEBSERVICE_PATTERN) + ") = " + getWebservicePattern());

        // Superclass fields and the raw changedProperties set follow this class's own properties.
        buf.append(", " + super.toString());
        buf.append(", changedProperties: ").append(changedProperties);
        return buf.toString();
    }

    @Override
    public void toXML(Element root) {

        // One child element per property is appended in the same order as the constants, and the
        // superclass adds its own content after them.
        root.addContent(createElementWithContent(PROPERTY_SAP_CONNECTION_ID, getSapConnectionId()));
        root.addContent(createElementWithContent(PROPERTY_CREATED_BY_USER_ID, getCreatedByUserId()));
        root.addContent(createElementWithContent(PROPERTY_CREATED_ON, getCreatedOn()));
        root.addContent(createElementWithContent(PROPERTY_MODIFIED_ON, getModifiedOn()));
        root.addContent(createElementWithContent(PROPERTY_IS_DEFAULT, getIsDefault()));
        root.addContent(createElementWithContent(PROPERTY_SYSNAME, getSysname()));
        root.addContent(createElementWithContent(PROPERTY_SAPUID, getSapuid()));
        root.addContent(createElementWithContent(PROPERTY_PASSWORD, getPassword()));
        root.addContent(createElementWithContent(PROPERTY_CLIENT, getClient()));
        root.addContent(createElementWithContent(PROPERTY_PORT, getPort()));
        root.addContent(createElementWithContent(PROPERTY_LOCATION, getLocation()));
        root.addContent(createElementWithContent(PROPERTY_PROTOCAL, getProtocal()));
        root.addContent(createElementWithContent(PROPERTY_WEBSERVICE_PATTERN, getWebservicePattern()));

        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // Builds a fresh SapConnection that shares this object's versioning context and copies
        // every property value except sapConnectionId, which is left at its initial value on the
        // copy.
        SapConnection cloning = new SapConnection();
        cloning.setVersioningContext(getVersioningContext());
        // Each copy goes through a setter, so the change events fire on the copy; its own
        // constructor has already marked every property as modified.
        cloning.setCreatedByUserId(getCreatedByUserId());
        cloning.setCreatedOn(getCreatedOn());
        cloning.setModifiedOn(getModifiedOn());
        cloning.setIsDefault(getIsDefault());
        cloning.setSysname(getSysname());
        cloning.setSapuid(getSapuid());
        cloning.setPassword(getPassword());
        cloning.setClient(getClient());
        cloning.setPort(getPort());
        cloning.setLocation(getLocation());
        cloning.setProtocal(getProtocal());
        cloning.setWebservicePattern(getWebservicePattern());
        // The copy is put into the new record state last, after all values have been set.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
