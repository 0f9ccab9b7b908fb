package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.SharedObject;
import com.alvilin.client.persistence.SharedObjectInstance;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.CreationAwarePO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Root persistent object that owns a list of SharedObjectInstance children and forwards
 * validation, versioning, dependency, save, sync, state and XML calls to them. Property changes
 * are tracked by name in changedProperties.
 */
public abstract class SharedObjectAutoGen extends AbstractRootPO<POType.SharedObject>
        implements Serializable, UnversionedPO, CreationAwarePO {

    /**
     * The property name for the ID of this object.
     *
     * @see #getDefinitionVersionId
     */

    public static final String PROPERTY_DEFINITION_VERSION_ID = "definitionVersionId";
    /**
     * The property name for the objectId attribute.
     *
     * @see #getObjectId
     */

    public static final String PROPERTY_OBJECT_ID = "objectId";
    /**
     * The property name for the definitionVersion attribute.
     *
     * @see #getDefinitionVersion
     */

    public static final String PROPERTY_DEFINITION_VERSION = "definitionVersion";
    /**
     * The property name for the classVersionId attribute.
     *
     * @see #getClassVersionId
     */

    public static final String PROPERTY_CLASS_VERSION_ID = "classVersionId";
    /**
     * The property name for the bpdInstanceId attribute.
     *
     * @see #getBpdInstanceId
     */

    public static final String PROPERTY_BPD_INSTANCE_ID = "bpdInstanceId";
    /**
     * The property name for the taskId attribute.
     *
     * @see #getTaskId
     */

    public static final String PROPERTY_TASK_ID = "taskId";
    /**
     * The property name for the createdByUserId attribute.
     *
     * @see #getCreatedByUserId
     */

    public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";
    /**
     * The property name for the createdOn attribute.
     *
     * @see #getCreatedOn
     */

    public static final String PROPERTY_CREATED_ON = "createdOn";
    /**
     * The property name for the child collection sharedObjectInstances.
     *
     * @see #getSharedObjectInstances
     */

    public static final String COLLECTION_SHARED_OBJECT_INSTANCES = "sharedObjectInstances";
    /**
     * The tag element for the attribute definitionVersionId.
     */
    public static final String TAG_DEFINITION_VERSION_ID = "definitionVersionId";
    /**
     * The tag element for the attribute objectId.
     */
    public static final String TAG_OBJECT_ID = "objectId";
    /**
     * The tag element for the attribute definitionVersion.
     */
    public static final String TAG_DEFINITION_VERSION = "definitionVersion";
    /**
     * The tag element for the attribute classVersionId.
     */
    public static final String TAG_CLASS_VERSION_ID = "classVersionId";
    /**
     * The tag element for the attribute bpdInstanceId.
     */
    public static final String TAG_BPD_INSTANCE_ID = "bpdInstanceId";
    /**
     * The tag element for the attribute taskId.
     */
    public static final String TAG_TASK_ID = "taskId";
    /**
     * The tag element for the attribute createdByUserId.
     */
    public static final String TAG_CREATED_BY_USER_ID = "createdByUserId";
    /**
     * The tag element for the attribute createdOn.
     */
    public static final String TAG_CREATED_ON = "createdOn";
    /**
     * The tag element for the collection attribute sharedObjectInstance.
     */
    public static final String TAG_SHARED_OBJECT_INSTANCE = "sharedObjectInstance";
    /** The identifier for this object. */
    protected ID<POType.SharedObject> definitionVersionId;
    /** Represents the value of the objectId property. */
    protected com.alvilin.core.TWUUID objectId;
    /** Represents the value of the definitionVersion property. */
    protected Long definitionVersion;
    /** Validator for the definitionVersion property. */
    protected transient BigDecimalPropertyValidator definitionVersionValidator;
    /** Represents the value of the classVersionId property. */
    protected com.alvilin.core.TWUUID classVersionId;
    /** Represents the value of the bpdInstanceId property. */
    protected com.alvilin.client.persistence.common.ID<POType.BPDInstance> bpdInstanceId;
    /** Validator for the bpdInstanceId property. */
    protected transient BigDecimalPropertyValidator bpdInstanceIdValidator;
    /** Represents the value of the taskId property. */
    protected com.alvilin.client.persistence.common.ID<POType.Task> taskId;
    /** Validator for the taskId property. */
    protected transient BigDecimalPropertyValidator taskIdValidator;
    /** Represents the value of the createdByUserId property. */
    protected com.alvilin.client.persistence.common.ID<POType.User> createdByUserId;
    /** Validator for the createdByUserId property. */
    protected transient BigDecimalPropertyValidator createdByUserIdValidator;
    /** Represents the value of the createdOn property. */
    protected java.sql.Timestamp createdOn;
    /** Validator for the createdOn property. */
    protected transient DatePropertyValidator createdOnValidator;
    /** Contains a list of sharedObjectInstance. */
    protected List<SharedObjectInstance> sharedObjectInstances;
    /** Stores removed objects that have been removed from the sharedObjectInstance list. */
    protected List<SharedObjectInstance> removed_sharedObjectInstances;

    /**
     * Names of the properties that have been modified.
     */
    protected Set<String> changedProperties;

    /**
     * The definition version ID serves as this object's identity.
     */
    @Override
    public ID<POType.SharedObject> getId() {
        return getDefinitionVersionId();
    }

    public void setId(ID<POType.SharedObject> newValue) {
        // Goes through the setter, so the change fires a property change and marks
        // definitionVersionId modified.
        setDefinitionVersionId(newValue);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);

        // Check aggregate objects for validation.
        if (getSharedObjectInstances() != null) {
            Iterator iterator = getSharedObjectInstances().iterator();
            while (iterator.hasNext()) {
                // Each child adds its own errors to the same collection, after the superclass has
                // added its errors.
                TWModelObject child = (SharedObjectInstance) iterator.next();
                child.validate(validationErrors);
            }
        }
    }

    @Override
    public void setVersioningContext(VersioningContext context) {
        // The context is passed to every current child. Children added later through
        // addSharedObjectInstance(SharedObjectInstance) do not receive it.
        super.setVersioningContext(context);

        // propagate the versioning context to the children
        if (getSharedObjectInstances() != null) {
            for (SharedObjectInstance child : getSharedObjectInstances()) {
                child.setVersioningContext(context);
            }
        }

    }

    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        // The root starts with an empty location. Each child level appends its own segment in
        // internalFindDependencies.
        final String location = "";
        // The root passes its own ID as the source for every dependency found below it.
        internalFindDependencies(definitionVersionId, location, ret);
        return ret;
    }

    public final POType getPOType() {
        return POType.SharedObject;
    }

    public void internalFindDependencies(final ID sourceId, final String location,
            final List<PODependency> dependencies) {

        // append the location and recurse through the children
        String newlocation;

        // search the children
        if (getSharedObjectInstances() != null) {
            for (SharedObjectInstance child : getSharedObjectInstances()) {
                // Builds the child's location by appending to the parent's. For example, with
                // location "" and a child whose external ID is X, the child gets
                // "sharedObjectInstance:X/".
                newlocation = location + "sharedObjectInstance:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, dependencies);
            }
        }

    } // End internalFindDependencies

    public boolean updateExternalDependencies(final Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;

        // Update the references from the children
        if (getSharedObjectInstances() != null) {
            for (SharedObjectInstance child : getSharedObjectInstances()) {
                // The |= keeps the loop going after the first child reports a change, so every
                // child is updated. The result is true if any child changed.
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }

        return rc;
    } // End updateExternalDependencies

    /**
     * Returns the TWPropertyValidator for the specified property.  For properties not handled here the superclass is asked.
     *
     * @param propertyName the name of the property
     * @return the Object validator
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_DEFINITION_VERSION)) {
            // Validators are cached per property and the fields are transient, so after
            // deserialization they are rebuilt on first request. Only these five properties have
            // validators here. Any other name falls through to the superclass.
            if (definitionVersionValidator == null) {
                definitionVersionValidator = new BigDecimalPropertyValidator();
                definitionVersionValidator.setPropertyName(propertyName);
                definitionVersionValidator.setModelObject(this);
            }
            return definitionVersionValidator;
        }
        if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID)) {
            if (bpdInstanceIdValidator == null) {
                bpdInstanceIdValidator = new BigDecimalPropertyValidator();
                bpdInstanceIdValidator.setPropertyName(propertyName);
                bpdInstanceIdValidator.setModelObject(this);
            }
            return bpdInstanceIdValidator;
        }
        if (propertyName.equals(PROPERTY_TASK_ID)) {
            if (taskIdValidator == null) {
                taskIdValidator = new BigDecimalPropertyValidator();
                taskIdValidator.setPropertyName(propertyName);
                taskIdValidator.setModelObject(this);
            }
            return taskIdValidator;
        }
        if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
            if (createdByUserIdValidator == null) {
                createdByUserIdValidator = new BigDecimalPropertyValidator();
                createdByUserIdValidator.setPropertyName(propertyName);
                createdByUserIdValidator.setModelObject(this);
            }
            return createdByUserIdValidator;
        }
        if (propertyName.equals(PROPERTY_CREATED_ON)) {
            if (createdOnValidator == null) {
                createdOnValidator = new DatePropertyValidator();
                createdOnValidator.setPropertyName(propertyName);
                createdOnValidator.setModelObject(this);
            }
            return createdOnValidator;
        }
        return super.getPropertyValidator(propertyName);
    } // end getPropertyValidator

    /**
     * Returns a collection of the property names supported by this bean.
     * @return collection of property names
     */
    @Override
    public Collection<String> getPropertyNames() {
        // The names are added to the collection returned by the superclass, so the superclass's
        // names come first.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_DEFINITION_VERSION_ID);
        result.add(PROPERTY_OBJECT_ID);
        result.add(PROPERTY_DEFINITION_VERSION);
        result.add(PROPERTY_CLASS_VERSION_ID);
        result.add(PROPERTY_BPD_INSTANCE_ID);
        result.add(PROPERTY_TASK_ID);
        result.add(PROPERTY_CREATED_BY_USER_ID);
        result.add(PROPERTY_CREATED_ON);
        return result;
    }

    /**
     * Returns a property value.
     * @return Object propertyValue
     */
    @Override
    public Object getPropertyValue(String propertyName) {
        // Returns the fields directly without going through the getters. Unknown names are passed
        // to the superclass.
        if (propertyName.equals(PROPERTY_DEFINITION_VERSION_ID)) {
            return definitionVersionId;
        }
        if (propertyName.equals(PROPERTY_OBJECT_ID)) {
            return objectId;
        }
        if (propertyName.equals(PROPERTY_DEFINITION_VERSION)) {
            return definitionVersion;
        }
        if (propertyName.equals(PROPERTY_CLASS_VERSION_ID)) {
            return classVersionId;
        }
        if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID)) {
            return bpdInstanceId;
        }
        if (propertyName.equals(PROPERTY_TASK_ID)) {
            return taskId;
        }
        if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
            return createdByUserId;
        }
        if (propertyName.equals(PROPERTY_CREATED_ON)) {
            return createdOn;
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Sets a propertyValue.
     * @return whether the property was set
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Each branch casts without checking the type. A value of the wrong class throws
        // ClassCastException, while the ID type parameter is not checked at runtime. Unknown names
        // are passed to the superclass.
        if (propertyName.equals(PROPERTY_DEFINITION_VERSION_ID)) {
            setDefinitionVersionId((ID<POType.SharedObject>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_OBJECT_ID)) {
            setObjectId((com.alvilin.core.TWUUID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_DEFINITION_VERSION)) {
            setDefinitionVersion((Long) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_CLASS_VERSION_ID)) {
            setClassVersionId((com.alvilin.core.TWUUID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID)) {
            setBpdInstanceId((com.alvilin.client.persistence.common.ID<POType.BPDInstance>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_TASK_ID)) {
            setTaskId((com.alvilin.client.persistence.common.ID<POType.Task>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
            setCreatedByUserId((com.alvilin.client.persistence.common.ID<POType.User>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_CREATED_ON)) {
            setCreatedOn((java.sql.Timestamp) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Returns whether this object or any of its children is locally modified.
     * @return true if anything in the state tree is locally modified
     */
    @Override
    public boolean isLocallyModified() {
        if (super.isLocallyModified()) {
            return true;
        }
        // getSharedObjectInstances() never returns null because it creates the list on demand, so
        // no null check is needed here.
        for (SharedObjectInstance current : getSharedObjectInstances()) {
            if (current.isLocallyModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prepares the save of this object and its children.
     */
    @Override
    public void prepareSave() {
        // The superclass is prepared before the children.
        super.prepareSave();
        for (SharedObjectInstance current : getSharedObjectInstances()) {
            current.prepareSave();
        }
    }

    /**
     * Clears the local modification state of this object and its children, and the changed property names.
     */
    @Override
    public void clearLocalModificationState() {
        super.clearLocalModificationState();

        for (SharedObjectInstance current : getSharedObjectInstances()) {
            current.clearLocalModificationState();
        }
        // Replaces the set with a new empty one instead of clearing it, so a set obtained earlier
        // is not emptied.
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Either side being null counts as a change, so setting a null property to null again
        // still marks it modified. Two equal non-null values leave the mark untouched.
        if (oldValue == null || newValue == null || !oldValue.equals(newValue)) {
            setPropertyModified(propName, true);
        }
    }

    /**
     * Marks the indicated property as modified or not modified.
     * @param propertyName the name of the property
     * @param modified is it modified
     */
    protected void setPropertyModified(String propertyName, boolean modified) {
        // Created lazily, so isPropertyModified must treat a null set as "nothing modified".
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(propertyName);
        } else {
            changedProperties.remove(propertyName);
        }
    }

    /**
     * Returns whether the property has been marked as modified.
     * @param propertyName the name of the property
     * @return true if the property is modified
     */
    public boolean isPropertyModified(String propertyName) {
        return changedProperties != null && changedProperties.contains(propertyName);
    }

    /**
     * Sets the record state recursively to the specified value. It is up to the implementation of the method to control the
     * transition.
     * @param newState the new state
     */
    @Override
    public void setRecordStateRecursively(int newState) {
        // The superclass is updated first, then each child recursively.
        super.setRecordStateRecursively(newState);

        if (getSharedObjectInstances() != null) {
            Iterator iterator = getSharedObjectInstances().iterator();
            while (iterator.hasNext()) {
                AbstractPO po = (SharedObjectInstance) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
    }

    /**
     * Updates the state of the object with values received from the server.
     *
     * @param updates the updates
     */
    @Override
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);

        // ------------------------------------------- //
        // Ask all of my children to do the same.      //
        // ------------------------------------------- //
        for (SharedObjectInstance current : getSharedObjectInstances()) {
            current.syncWithServer(updates);
        }

        // ------------------------------------------- //
        // Now remove any objects that were deleted.   //
        // ------------------------------------------- //
        if (removed_sharedObjectInstances != null) {
            for (SharedObjectInstance current : removed_sharedObjectInstances) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_sharedObjectInstances = null;
        }
    } // end syncWithServer

    /**
     * Returns the ID [private].
     */
    public ID<POType.SharedObject> getDefinitionVersionId() {
        return definitionVersionId;
    }

    /**
     * Sets the ID [private].
     * @param newValue the new value for the ID
     */
    public void setDefinitionVersionId(ID<POType.SharedObject> newValue) {
        // Every setter stores the new value before firing the change, so listeners read the new
        // value from this object.
        Object oldValue = definitionVersionId;
        this.definitionVersionId = newValue;
        firePropertyChange(PROPERTY_DEFINITION_VERSION_ID, oldValue, newValue);
    }

    /**
     * This gets the objectId attribute.
     */
    public com.alvilin.core.TWUUID getObjectId() {
        return objectId;
    }

    /**
     * This sets the objectId attribute.
     * @param newValue the new value for the attribute objectId
     */
    public void setObjectId(com.alvilin.core.TWUUID newValue) {
        Object oldValue = this.objectId;
        this.objectId = newValue;
        firePropertyChange(PROPERTY_OBJECT_ID, oldValue, newValue);
    }

    /**
     * This gets the definitionVersion attribute.
     */
    public Long getDefinitionVersion() {
        return definitionVersion;
    }

    /**
     * This sets the definitionVersion attribute.
     * @param newValue the new value for the attribute definitionVersion
     */
    public void setDefinitionVersion(Long newValue) {
        Object oldValue = this.definitionVersion;
        this.definitionVersion = newValue;
        firePropertyChange(PROPERTY_DEFINITION_VERSION, oldValue, newValue);
    }

    /**
     * This gets the classVersionId attribute.
     */
    public com.alvilin.core.TWUUID getClassVersionId() {
        return classVersionId;
    }

    /**
     * This sets the classVersionId attribute.
     * @param newValue the new value for the attribute classVersionId
     */
    public void setClassVersionId(com.alvilin.core.TWUUID newValue) {
        Object oldValue = this.classVersionId;
        this.classVersionId = newValue;
        firePropertyChange(PROPERTY_CLASS_VERSION_ID, oldValue, newValue);
    }

    /**
     * This gets the bpdInstanceId attribute.
     */
    public com.alvilin.client.persistence.common.ID<POType.BPDInstance> getBpdInstanceId() {
        return bpdInstanceId;
    }

    /**
     * This sets the bpdInstanceId attribute.
     * @param newValue the new value for the attribute bpdInstanceId
     */
    public void setBpdInstanceId(com.alvilin.client.persistence.common.ID<POType.BPDInstance> newValue) {
        Object oldValue = this.bpdInstanceId;
        this.bpdInstanceId = newValue;
        firePropertyChange(PROPERTY_BPD_INSTANCE_ID, oldValue, newValue);
    }

    /**
     * This gets the taskId attribute.
     */
    public com.alvilin.client.persistence.common.ID<POType.Task> getTaskId() {
        return taskId;
    }

    /**
     * This sets the taskId attribute.
     * @param newValue the new value for the attribute taskId
     */
    public void setTaskId(com.alvilin.client.persistence.common.ID<POType.Task> newValue) {
        Object oldValue = this.taskId;
        this.taskId = newValue;
        firePropertyChange(PROPERTY_TASK_ID, oldValue, newValue);
    }

    /**
     * This gets the createdByUserId attribute.
     */
    public com.alvilin.client.persistence.common.ID<POType.User> getCreatedByUserId() {
        return createdByUserId;
    }

    /**
     * This sets the createdByUserId attribute.
     * @param newValue the new value for the attribute createdByUserId
     */
    public void setCreatedByUserId(com.alvilin.client.persistence.common.ID<POType.User> newValue) {
        Object oldValue = this.createdByUserId;
        this.createdByUserId = newValue;
        firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * This gets the createdOn attribute.
     */
    public java.sql.Timestamp getCreatedOn() {
        return createdOn;
    }

    /**
     * This sets the createdOn attribute.
     * @param newValue the new value for the attribute createdOn
     */
    public void setCreatedOn(java.sql.Timestamp newValue) {
        Object oldValue = this.createdOn;
        this.createdOn = newValue;
        firePropertyChange(PROPERTY_CREATED_ON, oldValue, newValue);
    }

    /**
     * This gets all the objects for the collection attribute sharedObjectInstances.
     */
    public List<SharedObjectInstance> getSharedObjectInstances() {
        // Creates and stores an empty list on first access. Calling this getter therefore never
        // yields null and can change the field.
        if (sharedObjectInstances == null) {
            sharedObjectInstances = CollectionsFactory.newArrayList();
        }
        return sharedObjectInstances;
    }

    /**
     * This gets any removed objects for the collection attribute sharedObjectInstances.
     */
    public List<SharedObjectInstance> getRemovedSharedObjectInstances() {
        return removed_sharedObjectInstances;
    }

    /**
     * This creates a new sharedObjectInstance.
     * @return the newly created SharedObjectInstance
     */
    @SuppressWarnings ("unchecked")
    public SharedObjectInstance addSharedObjectInstance() {
        SharedObjectInstance result = new SharedObjectInstance((SharedObject) this);
        // Returns a child that is already parented, given this object's versioning context, and
        // announced via fireObjectAdded.
        if (sharedObjectInstances == null) {
            sharedObjectInstances = CollectionsFactory.newArrayList();
        }
        sharedObjectInstances.add(result);
        result.setParent((SharedObject) this);
        result.setVersioningContext(((SharedObject) this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    /**
     * This adds a sharedObjectInstance.
     * @return the added SharedObjectInstance
     */
    public SharedObjectInstance addSharedObjectInstance(SharedObjectInstance result) {
        if (sharedObjectInstances == null) {
            sharedObjectInstances = CollectionsFactory.newArrayList();
        }
        // ----------------------------------------------- //
        // Remove the object from the removed list.        //
        // ----------------------------------------------- //
        if (removed_sharedObjectInstances != null) {
            // An object taken back from the removed list gets record state 3 first. The check
            // below can then reset a state of 2 recursively to 1, so the order of these two steps
            // decides the final state.
            if (removed_sharedObjectInstances.remove(result)) {
                result.setRecordState(RECORD_STATE_MODIFIED);
            }
        }

        // ----------------------------------------------- //
        // If the object to be added has been marked for   //
        // deletion, this should remove that status.       //
        // ----------------------------------------------- //
        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            // The reset is recursive, so the object's own children are reset along with it.
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        // No duplicate check is made, so adding an object that is already listed puts it in the
        // list twice. Unlike the no-argument overload, this does not set the versioning context of
        // the added object.
        sharedObjectInstances.add(result);
        result.setParent((SharedObject) this);
        fireObjectAdded(result);
        return result;
    }

    /**
     * Removes the given object from the sharedObjectInstance list. The object is not marked as deleted.
     * @param obj the object to be unlisted
     */
    public void unlistSharedObjectInstance(SharedObjectInstance obj) {
        if (sharedObjectInstances != null) {
            // The object is not put on the removed list, so syncWithServer never changes its
            // record state.
            sharedObjectInstances.remove(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Removes the given object from the sharedObjectInstance list. The object is kept in the removed list so it will be
     * deleted upon save.
     * @param obj the object to be removed.
     */
    public void removeSharedObjectInstance(SharedObjectInstance obj) {
        if (sharedObjectInstances != null) {
            sharedObjectInstances.remove(obj);
            if (removed_sharedObjectInstances == null) {
                removed_sharedObjectInstances = new ArrayList<SharedObjectInstance>();
            }
            // The object is recorded as removed even if it was not in the live list, and adding it
            // twice records it twice. Nothing happens at all while the live list has never been
            // created.
            removed_sharedObjectInstances.add(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Exports this object into the given element.
     * @param element the element that will be added
     * @param exportImportContext the export import context
     * @throws ExportImportException if we can't export
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // Each field is exported through its getter in a fixed order, with the children after
            // the fields.
            element.addContent(ExportImportUtil.exportToElement(TAG_DEFINITION_VERSION_ID, getDefinitionVersionId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_OBJECT_ID, getObjectId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_DEFINITION_VERSION, getDefinitionVersion()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CLASS_VERSION_ID, getClassVersionId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_BPD_INSTANCE_ID, getBpdInstanceId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_TASK_ID, getTaskId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_BY_USER_ID, getCreatedByUserId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_ON, getCreatedOn()));
            for (SharedObjectInstance current : getSharedObjectInstances()) {
                // This literal equals TAG_SHARED_OBJECT_INSTANCE, which overlay uses to find the
                // children again. The two must stay the same.
                Element newElement = new Element("sharedObjectInstance");
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }
        } catch (Exception e) {
            // Any failure, including runtime exceptions from a child, is rethrown wrapped as an
            // ExportImportException. Content already added to the element stays there.
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Overlays this object with the values of the given element.
     * @param element the element that will be overlayed
     * @param exportImportContext the export import context
     * @throws ExportImportException if we can't overlay
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // Only these five fields and the children are read. definitionVersionId, objectId and
            // classVersionId keep their current values.
            setDefinitionVersion(ExportImportUtil.getLong(element, TAG_DEFINITION_VERSION));
            setBpdInstanceId(ExportImportUtil.getID(POType.BPDInstance, element, TAG_BPD_INSTANCE_ID));
            setTaskId(ExportImportUtil.getID(POType.Task, element, TAG_TASK_ID));
            setCreatedByUserId(ExportImportUtil.getID(POType.User, element, TAG_CREATED_BY_USER_ID));
            setCreatedOn(ExportImportUtil.getTimestamp(element, TAG_CREATED_ON));
            // Each child element is appended through addSharedObjectInstance(), which sets parent
            // and versioning context. Existing children are not cleared first, so overlaying twice
            // duplicates them.
            for (Element currentElement : (List<Element>) element.getChildren(TAG_SHARED_OBJECT_INSTANCE)) {
                SharedObjectInstance current = addSharedObjectInstance();
                current.overlay(currentElement, exportImportContext);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    @Override
    public String toString() {
        // Each field is shown with its modified flag, for example "taskId(true) = ...". The
        // superclass text comes last.
        StringBuilder buf = new StringBuilder();
        buf.append("definitionVersionId(" + isPropertyModified(PROPERTY_DEFINITION_VERSION_ID) + ") = " + definitionVersionId);
        buf.append(", objectId(" + isPropertyModified(PROPERTY_OBJECT_ID) + ") = " + objectId);
        buf.append(", definitionVersion(" + isPropertyModified(PROPERTY_DEFINITION_VERSION) + ") = " + definitionVersion);
        buf.append(", classVersionId(" + isPropertyModified(PROPERTY_CLASS_VERSION_ID) + ") = " + classVersionId);
        buf.append(", bpdInstanceId(" + isPropertyModified(PROPERTY_BPD_INSTANCE_ID) + ") = " + bpdInstanceId);
        buf.append(", taskId(" + isPropertyModified(PROPERTY_TASK_ID) + ") = " + taskId);
        buf.append(", createdByUserId(" + isPropertyModified(PROPERTY_CREATED_BY_USER_ID) + ") = " + createdByUserId);
        buf.append(", createdOn(" + isPropertyModified(PROPERTY_CREATED_ON) + ") = " + createdOn);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /** {@inheritDoc} */
    @Override
    public void toXML(Element root) {
        // Fields are written in a fixed order before the children. The superclass content is
        // appended last.
        root.addContent(createElementWithContent(TAG_DEFINITION_VERSION_ID, definitionVersionId));
        root.addContent(createElementWithContent(TAG_OBJECT_ID, objectId));
        root.addContent(createElementWithContent(TAG_DEFINITION_VERSION, definitionVersion));
        root.addContent(createElementWithContent(TAG_CLASS_VERSION_ID, classVersionId));
        root.addContent(createElementWithContent(TAG_BPD_INSTANCE_ID, bpdInstanceId));
        root.addContent(createElementWithContent(TAG_TASK_ID, taskId));
        root.addContent(createElementWithContent(TAG_CREATED_BY_USER_ID, createdByUserId));
        root.addContent(createElementWithContent(TAG_CREATED_ON, createdOn));
        for (SharedObjectInstance current : getSharedObjectInstances()) {
            // The child element is attached to root before the child fills it in.
            Element newElement = new Element(TAG_SHARED_OBJECT_INSTANCE);
            root.addContent(newElement);
            current.toXML(newElement);
        }
        super.toXML(root);
    }

    /**
     * Clones this Persistent Object together with its sharedObjectInstances. The ID is not copied.
     * <br><br>
     * The newly cloned object will be in the new record state. */
    public AbstractPO clonePO() throws AlraNoException {
        // definitionVersionId is not copied, so the clone has no ID until one is set.
        SharedObject cloning = new SharedObject();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setObjectId(objectId);
        cloning.setDefinitionVersion(definitionVersion);
        cloning.setClassVersionId(classVersionId);
        cloning.setBpdInstanceId(bpdInstanceId);
        cloning.setTaskId(taskId);
        cloning.setCreatedByUserId(createdByUserId);
        cloning.setCreatedOn(createdOn);
        // Children are cloned and attached by setting parent and the list directly. No objectAdded
        // event fires, and the children's versioning context is only what their own clonePO gives
        // them.
        cloning.sharedObjectInstances = CollectionsFactory.newArrayList();
        for (SharedObjectInstance current : getSharedObjectInstances()) {
            SharedObjectInstance currentCloning = (SharedObjectInstance) current.clonePO();
            currentCloning.parent = cloning;
            cloning.sharedObjectInstances.add(currentCloning);
        }
        // Record state is set after all setters have run, so the clone ends in state 1 whatever
        // the setters did.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
} // end SharedObjectAutoGen
