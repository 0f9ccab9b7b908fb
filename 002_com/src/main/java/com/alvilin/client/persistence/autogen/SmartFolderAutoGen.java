/*
 * Holds the persisted state of a smart folder as a root persistent object with nine properties,
 * each having a name constant, a field and a getter/setter pair. Every setter stores the new value
 * and then calls firePropertyChange. That method notifies the superclass and then records the
 * property name in changedProperties, unless the old and new values are both non-null and equal;
 * clearLocalModificationState empties that record. The generic accessors getPropertyValue,
 * setPropertyValue, getPropertyNames and getPropertyValidator dispatch on the name constants and
 * hand any other name to the superclass. toString, toXML and clonePO read the fields directly.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.SmartFolder;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.CreationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class SmartFolderAutoGen extends AbstractRootPO<POType.SmartFolder> implements Serializable, NamedPO, UnversionedPO, CreationAwarePO
{

    /**
     * These strings are the keys for the generic accessors, the XML element names in toXML and the
     * entries stored in changedProperties; toString queries isPropertyModified with matching
     * literals, so changing a constant's value also means changing those literals.
     */
    public static final String PROPERTY_SMART_FOLDER_ID = "smartFolderId";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_SHARED = "shared";
    public static final String PROPERTY_LIVE = "live";
    public static final String PROPERTY_INCLUDE_TK = "includeTk";
    public static final String PROPERTY_DATA = "data";
    public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
    public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";
    public static final String PROPERTY_CREATED_ON = "createdOn";

    protected ID<POType.SmartFolder> smartFolderId;
    /**
     * Validator fields are transient, so they are null after deserialization, and
     * getPropertyValidator builds them again on the next request.
     */
    protected transient BigDecimalPropertyValidator smartFolderIdValidator;

    protected String name;
    protected transient StringPropertyValidator nameValidator;

    protected boolean shared;
    protected transient BooleanPropertyValidator sharedValidator;

    protected boolean live;
    protected transient BooleanPropertyValidator liveValidator;

    protected boolean includeTk;
    protected transient BooleanPropertyValidator includeTkValidator;

    /**
     * data and snapshotId have no validator field, so getPropertyValidator passes those names on
     * to the superclass.
     */
    protected String data;

    protected ID<POType.Snapshot> snapshotId;

    protected ID<POType.User> createdByUserId;
    protected transient BigDecimalPropertyValidator createdByUserIdValidator;

    protected java.sql.Timestamp createdOn;
    protected transient DatePropertyValidator createdOnValidator;

    /**
     * Names of the properties whose value changed since the last clearLocalModificationState; the
     * set stays null until the first change or clear, and isPropertyModified treats null as empty.
     */
    protected Set<String> changedProperties;


    /**
     * The generic id accessors map onto smartFolderId, so code that works by id reads and writes
     * that property, including its change tracking.
     */
    public ID<POType.SmartFolder> getId()
    {
        return getSmartFolderId();
    }

    public void setId(ID<POType.SmartFolder> newValue)
    {
        setSmartFolderId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * Collects into a new list, using this folder's own id as the source and an empty location;
     * internalFindDependencies in this class adds nothing, so the list stays empty unless an
     * override adds entries.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();

        internalFindDependencies(smartFolderId, "", ret);

        return ret;
    }

    public final POType getPOType()
    {
        return POType.SmartFolder;
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
    }

    /**
     * Returning false reports that no stored reference was rewritten for the given updates.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        return false;
    }

    /**
     * Compares with equals on propertyName, so a null name throws NullPointerException. Each
     * validator is built once, on its first request, bound to this object, and reused afterwards.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals(PROPERTY_SMART_FOLDER_ID))
        {
            if (smartFolderIdValidator == null)
            {
                smartFolderIdValidator = new BigDecimalPropertyValidator();
                smartFolderIdValidator.setPropertyName(propertyName);
                smartFolderIdValidator.setModelObject(this);
            }
            return smartFolderIdValidator;
        }
        else if (propertyName.equals(PROPERTY_NAME))
        {
            if (nameValidator == null)
            {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                // name is the only property here marked as required, and it is given a length of
                // 64.
                nameValidator.setRequired(true);
                nameValidator.setLength(64);
            }
            return nameValidator;
        }
        else if (propertyName.equals(PROPERTY_SHARED))
        {
            if (sharedValidator == null)
            {
                sharedValidator = new BooleanPropertyValidator();
                sharedValidator.setPropertyName(propertyName);
                sharedValidator.setModelObject(this);
            }
            return sharedValidator;
        }
        else if (propertyName.equals(PROPERTY_LIVE))
        {
            if (liveValidator == null)
            {
                liveValidator = new BooleanPropertyValidator();
                liveValidator.setPropertyName(propertyName);
                liveValidator.setModelObject(this);
            }
            return liveValidator;
        }
        else if (propertyName.equals(PROPERTY_INCLUDE_TK))
        {
            if (includeTkValidator == null)
            {
                includeTkValidator = new BooleanPropertyValidator();
                includeTkValidator.setPropertyName(propertyName);
                includeTkValidator.setModelObject(this);
            }
            return includeTkValidator;
        }
        else if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
        {
            if (createdByUserIdValidator == null)
            {
                createdByUserIdValidator = new BigDecimalPropertyValidator();
                createdByUserIdValidator.setPropertyName(propertyName);
                createdByUserIdValidator.setModelObject(this);
            }
            return createdByUserIdValidator;
        }
        else if (propertyName.equals(PROPERTY_CREATED_ON))
        {
            if (createdOnValidator == null)
            {
                createdOnValidator = new DatePropertyValidator();
                createdOnValidator.setPropertyName(propertyName);
                createdOnValidator.setModelObject(this);
            }
            return createdOnValidator;
        }
        else
        {
            // Any other name, including data and snapshotId, is resolved by the superclass.
            return super.getPropertyValidator(propertyName);
        }
    }

    public Collection<String> getPropertyNames()
    {
        // Appends to the collection the superclass returns, so the superclass names come first and
        // that collection must accept additions.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_SMART_FOLDER_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_SHARED);
        result.add(PROPERTY_LIVE);
        result.add(PROPERTY_INCLUDE_TK);
        result.add(PROPERTY_DATA);
        result.add(PROPERTY_SNAPSHOT_ID);
        result.add(PROPERTY_CREATED_BY_USER_ID);
        result.add(PROPERTY_CREATED_ON);
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_SMART_FOLDER_ID))
        {
            return smartFolderId;
        }
        else if (propertyName.equals(PROPERTY_NAME))
        {
            return name;
        }
        else if (propertyName.equals(PROPERTY_SHARED))
        {
            // Primitive flags are returned as the shared Boolean constants, so callers always get
            // a non-null Boolean for these three names.
            return shared ? Boolean.TRUE : Boolean.FALSE;
        }
        else if (propertyName.equals(PROPERTY_LIVE))
        {
            return live ? Boolean.TRUE : Boolean.FALSE;
        }
        else if (propertyName.equals(PROPERTY_INCLUDE_TK))
        {
            return includeTk ? Boolean.TRUE : Boolean.FALSE;
        }
        else if (propertyName.equals(PROPERTY_DATA))
        {
            return data;
        }
        else if (propertyName.equals(PROPERTY_SNAPSHOT_ID))
        {
            return snapshotId;
        }
        else if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
        {
            return createdByUserId;
        }
        else if (propertyName.equals(PROPERTY_CREATED_ON))
        {
            return createdOn;
        }
        else
        {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * Each branch goes through the typed setter, so change tracking applies. The casts are
     * unchecked: a value of the wrong type throws ClassCastException, and a null for a boolean
     * property throws NullPointerException when it is unboxed. Returns true for names handled
     * here; otherwise returns the superclass result.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals(PROPERTY_SMART_FOLDER_ID))
        {
            setSmartFolderId((ID<POType.SmartFolder>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_NAME))
        {
            setName((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_SHARED))
        {
            setShared((Boolean) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_LIVE))
        {
            setLive((Boolean) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_INCLUDE_TK))
        {
            setIncludeTk((Boolean) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_DATA))
        {
            setData((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_SNAPSHOT_ID))
        {
            setSnapshotId((ID<POType.Snapshot>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
        {
            setCreatedByUserId((ID<POType.User>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_CREATED_ON))
        {
            setCreatedOn((java.sql.Timestamp) propertyValue);
            return true;
        }
        else
        {
            return super.setPropertyValue(propertyName, propertyValue);
        }

    }

    /**
     * The superclass clears its own state first; then a new empty set replaces the old one, so
     * every isPropertyModified call returns false until the next change.
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is notified even when the value did not change; only the local modification
     * record is skipped. For example, setName("A") while name is "A" is not recorded, but setting
     * a null field to null is recorded, because the equality check runs only when both values are
     * non-null.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);

        if (oldValue != null && newValue != null)
        {
            /*
             * Equal old and new values are not recorded as a modification.
             */
            if (oldValue.equals(newValue))
            {
                return;
            }
        }
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set lazily. Passing false removes the name, so a property can be unmarked
     * without clearing the others.
     */
    protected void setPropertyModified(String property, boolean modified)
    {
        if (changedProperties == null)
        {
            changedProperties = CollectionsFactory.newHashSet();
        }

        if (modified)
        {
            changedProperties.add(property);
        }
        else
        {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property)
    {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.SmartFolder> getSmartFolderId()
    {
        return smartFolderId;
    }

    public void setSmartFolderId(ID<POType.SmartFolder> newValue)
    {
        // The previous value is captured before the field is overwritten, so the change event
        // carries both the old and the new id.
        ID oldValue = this.smartFolderId;
        this.smartFolderId = newValue;
        firePropertyChange(PROPERTY_SMART_FOLDER_ID, oldValue, newValue);
    }


    public String getName()
    {
        return name;
    }

    public void setName(String newValue)
    {
        // The superclass receives the new name before this class stores it and fires its own
        // change, so the superclass sees the name first.
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }


    public boolean getShared()
    {
        return shared;
    }

    public void setShared(boolean newValue)
    {
        // Boxing the old and new flags lets firePropertyChange compare them. For example,
        // setShared(false) while shared is false compares Boolean.FALSE with Boolean.FALSE, finds
        // them equal and does not mark the property modified.
        Boolean oldValue = this.shared;
        this.shared = newValue;
        firePropertyChange(PROPERTY_SHARED, oldValue, this.shared);
    }


    public boolean getLive()
    {
        return live;
    }

    public void setLive(boolean newValue)
    {
        Boolean oldValue = this.live;
        this.live = newValue;
        firePropertyChange(PROPERTY_LIVE, oldValue, this.live);
    }


    public boolean getIncludeTk()
    {
        return includeTk;
    }

    public void setIncludeTk(boolean newValue)
    {
        Boolean oldValue = this.includeTk;
        this.includeTk = newValue;
        firePropertyChange(PROPERTY_INCLUDE_TK, oldValue, this.includeTk);
    }


    public String getData()
    {
        return data;
    }

    public void setData(String newValue)
    {
        String oldValue = this.data;
        this.data = newValue;
        firePropertyChange(PROPERTY_DATA, oldValue, this.data);
    }


    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    public void setSnapshotId(ID<POType.Snapshot> newValue)
    {
        ID oldValue = this.snapshotId;
        this.snapshotId = newValue;
        firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
    }


    public ID<POType.User> getCreatedByUserId()
    {
        return createdByUserId;
    }

    public void setCreatedByUserId(ID<POType.User> newValue)
    {
        ID oldValue = this.createdByUserId;
        this.createdByUserId = newValue;
        firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);
    }


    public java.sql.Timestamp getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(java.sql.Timestamp newValue)
    {
        Timestamp oldValue = this.createdOn;
        this.createdOn = newValue;

        firePropertyChange(PROPERTY_CREATED_ON, oldValue, newValue);

    }


    /**
     * Builds entries of the form name(modified) = value, for example "name(true) = Inbox",
     * followed by the superclass text.
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("smartFolderId(" + isPropertyModified("smartFolderId") + ") = " + smartFolderId);
        buf.append(", name(" + isPropertyModified("name") + ") = " + name);
        buf.append(", shared(" + isPropertyModified("shared") + ") = " + shared);
        buf.append(", live(" + isPropertyModified("live") + ") = " + live);
        buf.append(", includeTk(" + isPropertyModified("includeTk") + ") = " + includeTk);
        buf.append(", data(" + isPropertyModified("data") + ") = " + data);
        buf.append(", snapshotId(" + isPropertyModified("snapshotId") + ") = " + snapshotId);
        buf.append(", createdByUserId(" + isPropertyModified("createdByUserId") + ") = " + createdByUserId);
        buf.append(", createdOn(" + isPropertyModified("createdOn") + ") = " + createdOn);
        buf.append(", " + super.toString());
        return buf.toString();
    }


    /**
     * Adds one element per property in a fixed order, then lets the superclass append its own
     * elements after them.
     */
    public void toXML(Element root)
    {
        root.addContent(createElementWithContent(PROPERTY_SMART_FOLDER_ID, smartFolderId));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_SHARED, shared));
        root.addContent(createElementWithContent(PROPERTY_LIVE, live));
        root.addContent(createElementWithContent(PROPERTY_INCLUDE_TK, includeTk));
        root.addContent(createElementWithContent(PROPERTY_DATA, data));
        root.addContent(createElementWithContent(PROPERTY_SNAPSHOT_ID, snapshotId));
        root.addContent(createElementWithContent(PROPERTY_CREATED_BY_USER_ID, createdByUserId));
        root.addContent(createElementWithContent(PROPERTY_CREATED_ON, createdOn));
        super.toXML(root);
    }

    /**
     * Builds a new SmartFolder carrying this object's versioning context and every property except
     * smartFolderId, so the copy has no id of its own.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        SmartFolder cloning = new SmartFolder();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setName(name);
        cloning.setShared(shared);
        cloning.setLive(live);
        cloning.setIncludeTk(includeTk);
        cloning.setData(data);
        cloning.setSnapshotId(snapshotId);
        cloning.setCreatedByUserId(createdByUserId);
        cloning.setCreatedOn(createdOn);
        // The record state is set after all the setters, so the clone ends up marked as a new
        // record whatever those setters did.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
