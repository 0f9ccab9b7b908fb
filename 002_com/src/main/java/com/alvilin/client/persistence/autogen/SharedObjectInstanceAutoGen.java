/*
 * Models one stored instance of a shared object: its instance id and version, the id of its
 * defining SharedObject, a raw byte payload, who created it and when, and a list of child
 * SharedObjectValue records. Every setter routes through firePropertyChange, which records changed
 * property names in changedProperties so toString and callers can tell what changed since
 * clearLocalModificationState. Child edits are split between unlisting (drops the child outright)
 * and removing (parks it in removed_sharedObjectValues until syncWithServer marks it removed).
 * Validation, versioning context, dependency walks, save preparation, record state, sync, export,
 * overlay, XML output and cloning all handle this object first and then each child in list order.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.SharedObject;
import com.alvilin.client.persistence.SharedObjectInstance;
import com.alvilin.client.persistence.SharedObjectValue;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class SharedObjectInstanceAutoGen extends AbstractPO<POType.SharedObjectInstance> implements Serializable, UnversionedPO, CreationAwarePO {
    public static final String PROPERTY_INSTANCE_VERSION_ID = "instanceVersionId";

    public static final String PROPERTY_INSTANCE_VERSION = "instanceVersion";

    public static final String PROPERTY_DEFINITION_VERSION_ID = "definitionVersionId";

    public static final String PROPERTY_JDATA = "jdata";

    public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";

    public static final String PROPERTY_CREATED_ON = "createdOn";

    public static final String COLLECTION_SHARED_OBJECT_VALUES = "sharedObjectValues";

    public static final String TAG_INSTANCE_VERSION_ID = "instanceVersionId";

    public static final String TAG_INSTANCE_VERSION = "instanceVersion";

    public static final String TAG_DEFINITION_VERSION_ID = "definitionVersionId";

    public static final String TAG_JDATA = "jdata";

    public static final String TAG_CREATED_BY_USER_ID = "createdByUserId";

    public static final String TAG_CREATED_ON = "createdOn";

    public static final String TAG_SHARED_OBJECT_VALUE = "sharedObjectValue";

    /**
     * Doubles as the object's id: getId and setId read and write this field.
     */
    protected ID<POType.SharedObjectInstance> instanceVersionId;

    protected Long instanceVersion;

    /**
     * Transient, so it is not serialized; getPropertyValidator rebuilds it on first request after
     * deserialization.
     */
    protected transient BigDecimalPropertyValidator instanceVersionValidator;

    /**
     * Kept in step with the parent by setParent and syncWithServer; getParentId falls back to it
     * when no parent object is attached.
     */
    protected ID<POType.SharedObject> definitionVersionId;

    /**
     * Stored by reference, never copied, so a caller that mutates the array after setJdata changes
     * this object's data without firing a property change.
     */
    protected byte[] jdata;

    protected ID<POType.User> createdByUserId;

    protected transient BigDecimalPropertyValidator createdByUserIdValidator;

    protected Timestamp createdOn;

    protected transient DatePropertyValidator createdOnValidator;

    protected List<SharedObjectValue> sharedObjectValues;

    /**
     * Children taken out through removeSharedObjectValue wait here until syncWithServer marks them
     * removed and clears the list. addSharedObjectValue(SharedObjectValue) can pull one back out.
     * Null until the first such removal.
     */
    protected List<SharedObjectValue> removed_sharedObjectValues;

    /**
     * Names of properties set to a new value since the last clearLocalModificationState; null
     * until the first change.
     */
    protected Set<String> changedProperties;

    protected SharedObject parent;

    /**
     * getParentId in function form, for code that takes a UnaryFunction over instances.
     */
    public static final UnaryFunction<SharedObjectInstanceAutoGen, ID<POType.SharedObject>, RuntimeException> getParentIdFunction = new UnaryFunction<SharedObjectInstanceAutoGen, ID<POType.SharedObject>, RuntimeException>() {
        @Override
        public ID<POType.SharedObject> execute(SharedObjectInstanceAutoGen po) {
            return po.getParentId();
        }
    };

    public SharedObjectInstanceAutoGen() {
        super();
    }

    /**
     * Because firePropertyChange counts any null old or new value as a change, even
     * setParent(null) leaves definitionVersionId flagged as modified.
     */
    public SharedObjectInstanceAutoGen(SharedObject parent) {
        this();
        setParent(parent);
    }

    public SharedObject getParent() {
        return parent;
    }

    public void setParent(SharedObject parent) {
        this.parent = parent;
        setDefinitionVersionId(parent == null ? null : parent.getId());
    }

    public ID<POType.SharedObject> getParentId() {
        return parent == null ? getDefinitionVersionId() : parent.getId();
    }

    @Override
    public ID<POType.SharedObjectInstance> getId() {
        return getInstanceVersionId();
    }

    public void setId(ID<POType.SharedObjectInstance> newValue) {
        setInstanceVersionId(newValue);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
        if (getSharedObjectValues() != null) {
            for (Iterator iterator = getSharedObjectValues().iterator(); iterator.hasNext(); ) {
                SharedObjectValue child = (SharedObjectValue) iterator.next();
                child.validate(validationErrors);
            }
        }
    }

    @Override
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
        if (getSharedObjectValues() != null) {
            for (SharedObjectValue child : getSharedObjectValues()) {
                child.setVersioningContext(context);
            }
        }
    }

    public final POType getPOType() {
        return POType.SharedObjectInstance;
    }

    /**
     * Each child gets a location path that extends the caller's. For example, location "root/" and
     * a child whose external id string is <id> give "root/sharedObjectValue:<id>/".
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        if (getSharedObjectValues() != null) {
            for (SharedObjectValue child : getSharedObjectValues()) {
                String newlocation = location + TAG_SHARED_OBJECT_VALUE + ":" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, dependencies);
            }
        }
    }

    /**
     * Uses the non-short-circuit | so every child is updated even after one has already reported a
     * change. Returns true if any child did.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        if (getSharedObjectValues() != null) {
            for (SharedObjectValue child : getSharedObjectValues()) {
                rc = rc | child.updateExternalDependencies(dependencyUpdates);
            }
        }
        return rc;
    }

    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_INSTANCE_VERSION)) {
            if (instanceVersionValidator == null) {
                instanceVersionValidator = new BigDecimalPropertyValidator();
                instanceVersionValidator.setPropertyName(propertyName);
                instanceVersionValidator.setModelObject(this);
            }
            return instanceVersionValidator;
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
    }

    @Override
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_INSTANCE_VERSION_ID);
        result.add(PROPERTY_INSTANCE_VERSION);
        result.add(PROPERTY_DEFINITION_VERSION_ID);
        result.add(PROPERTY_JDATA);
        result.add(PROPERTY_CREATED_BY_USER_ID);
        result.add(PROPERTY_CREATED_ON);
        return result;
    }

    @Override
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_INSTANCE_VERSION_ID)) {
            return instanceVersionId;
        }
        if (propertyName.equals(PROPERTY_INSTANCE_VERSION)) {
            return instanceVersion;
        }
        if (propertyName.equals(PROPERTY_DEFINITION_VERSION_ID)) {
            return definitionVersionId;
        }
        if (propertyName.equals(PROPERTY_JDATA)) {
            return jdata;
        }
        if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
            return createdByUserId;
        }
        if (propertyName.equals(PROPERTY_CREATED_ON)) {
            return createdOn;
        }
        return super.getPropertyValue(propertyName);
    }

    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_INSTANCE_VERSION_ID)) {
            setInstanceVersionId((ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_INSTANCE_VERSION)) {
            setInstanceVersion((Long) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_DEFINITION_VERSION_ID)) {
            setDefinitionVersionId((ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_JDATA)) {
            setJdata((byte[]) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
            setCreatedByUserId((ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_CREATED_ON)) {
            setCreatedOn((Timestamp) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    @Override
    public boolean isLocallyModified() {
        if (super.isLocallyModified()) {
            return true;
        }
        for (SharedObjectValue current : getSharedObjectValues()) {
            if (current.isLocallyModified()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void prepareSave() {
        super.prepareSave();
        for (SharedObjectValue current : getSharedObjectValues()) {
            current.prepareSave();
        }
    }

    @Override
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        for (SharedObjectValue current : getSharedObjectValues()) {
            current.clearLocalModificationState();
        }
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        } else {
            setPropertyModified(propName, true);
        }
    }

    /**
     * Creates the set lazily. Passing false removes the name, so a property can be unmarked
     * without clearing all the others.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    @Override
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        if (getSharedObjectValues() != null) {
            for (Iterator iterator = getSharedObjectValues().iterator(); iterator.hasNext(); ) {
                AbstractPO po = (SharedObjectValue) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
    }

    @Override
    public void remove() {
        if (getRecordState() == RECORD_STATE_NEW) {
            parent.unlistSharedObjectInstance((SharedObjectInstance) this);
        } else {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeSharedObjectInstance((SharedObjectInstance) this);
        }
    }

    @Override
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);
        if (parent != null) {
            setDefinitionVersionId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
        for (SharedObjectValue current : getSharedObjectValues()) {
            current.syncWithServer(updates);
        }
        if (removed_sharedObjectValues != null) {
            for (SharedObjectValue current : removed_sharedObjectValues) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_sharedObjectValues = null;
        }
    }

    public ID<POType.SharedObjectInstance> getInstanceVersionId() {
        return instanceVersionId;
    }

    public void setInstanceVersionId(ID<POType.SharedObjectInstance> newValue) {
        ID oldValue = instanceVersionId;
        this.instanceVersionId = newValue;
        firePropertyChange(PROPERTY_INSTANCE_VERSION_ID, oldValue, newValue);
    }

    public Long getInstanceVersion() {
        return instanceVersion;
    }

    public void setInstanceVersion(Long newValue) {
        Long oldValue = instanceVersion;
        this.instanceVersion = newValue;
        firePropertyChange(PROPERTY_INSTANCE_VERSION, oldValue, newValue);
    }

    public ID<POType.SharedObject> getDefinitionVersionId() {
        return definitionVersionId;
    }

    public void setDefinitionVersionId(ID<POType.SharedObject> newValue) {
        ID oldValue = definitionVersionId;
        this.definitionVersionId = newValue;
        firePropertyChange(PROPERTY_DEFINITION_VERSION_ID, oldValue, newValue);
    }

    public byte[] getJdata() {
        return jdata;
    }

    public void setJdata(byte[] newValue) {
        byte[] oldValue = jdata;
        this.jdata = newValue;
        firePropertyChange(PROPERTY_JDATA, oldValue, newValue);
    }

    public ID<POType.User> getCreatedByUserId() {
        return createdByUserId;
    }

    public void setCreatedByUserId(ID<POType.User> newValue) {
        ID oldValue = createdByUserId;
        this.createdByUserId = newValue;
        firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);
    }

    public Timestamp getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Timestamp newValue) {
        Timestamp oldValue = createdOn;
        this.createdOn = newValue;
        firePropertyChange(PROPERTY_CREATED_ON, oldValue, newValue);
    }

    /**
     * Creates the list on first use, so callers never get null and can add to it directly.
     */
    public List<SharedObjectValue> getSharedObjectValues() {
        if (sharedObjectValues == null) {
            sharedObjectValues = CollectionsFactory.newArrayList();
        }
        return sharedObjectValues;
    }

    /**
     * Unlike getSharedObjectValues, this returns null while no child is waiting for removal.
     */
    public List<SharedObjectValue> getRemovedSharedObjectValues() {
        return removed_sharedObjectValues;
    }

    /**
     * Builds a new child, links it to this instance, gives it this object's versioning context,
     * and fires an add event.
     */
    public SharedObjectValue addSharedObjectValue() {
        SharedObjectValue result = new SharedObjectValue((SharedObjectInstance) this);
        if (sharedObjectValues == null) {
            sharedObjectValues = CollectionsFactory.newArrayList();
        }
        sharedObjectValues.add(result);
        result.setParent((SharedObjectInstance) this);
        result.setVersioningContext(((SharedObjectInstance) this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    /**
     * A child still waiting in the removed list is taken back and marked MODIFIED, since its
     * stored record still exists. A child already marked removed is reset to NEW throughout its
     * tree so it is stored again. This version does not set the versioning context, and it does
     * not check for duplicates, so adding a listed child twice lists it twice.
     */
    public SharedObjectValue addSharedObjectValue(SharedObjectValue result) {
        if (sharedObjectValues == null) {
            sharedObjectValues = CollectionsFactory.newArrayList();
        }
        if (removed_sharedObjectValues != null) {
            if (removed_sharedObjectValues.remove(result)) {
                result.setRecordState(RECORD_STATE_MODIFIED);
            }
        }
        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        sharedObjectValues.add(result);
        result.setParent((SharedObjectInstance) this);
        fireObjectAdded(result);
        return result;
    }

    /**
     * Drops the child with no record of the removal. The removal list's only other feed is
     * removeSharedObjectValue.
     */
    public void unlistSharedObjectValue(SharedObjectValue obj) {
        if (sharedObjectValues != null) {
            sharedObjectValues.remove(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * The child leaves the live list but is kept in the removed list for syncWithServer. Nothing
     * happens if the live list has never been created.
     */
    public void removeSharedObjectValue(SharedObjectValue obj) {
        if (sharedObjectValues != null) {
            sharedObjectValues.remove(obj);
            if (removed_sharedObjectValues == null) removed_sharedObjectValues = new ArrayList<SharedObjectValue>();
            removed_sharedObjectValues.add(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * jdata is not written here, though toXML writes it. Any exception, including a runtime one,
     * is rethrown as an ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_INSTANCE_VERSION_ID, getInstanceVersionId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_INSTANCE_VERSION, getInstanceVersion()));
            element.addContent(ExportImportUtil.exportToElement(TAG_DEFINITION_VERSION_ID, getDefinitionVersionId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_BY_USER_ID, getCreatedByUserId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_ON, getCreatedOn()));
            for (SharedObjectValue current : getSharedObjectValues()) {
                Element newElement = new Element(TAG_SHARED_OBJECT_VALUE);
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * The instance id is replaced only when the element carries one. Version, creator and creation
     * time are always set to whatever the element yields. The definition id is not read. Each
     * child element becomes a new child added after any existing ones, so overlaying twice
     * duplicates children.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            ID<POType.SharedObjectInstance> subPOId = ExportImportUtil.getID(POType.SharedObjectInstance, element, TAG_INSTANCE_VERSION_ID);
            if (subPOId != null) {
                setInstanceVersionId(subPOId);
            }
            setInstanceVersion(ExportImportUtil.getLong(element, TAG_INSTANCE_VERSION));
            setCreatedByUserId(ExportImportUtil.getID(POType.User, element, TAG_CREATED_BY_USER_ID));
            setCreatedOn(ExportImportUtil.getTimestamp(element, TAG_CREATED_ON));
            for (Iterator i = element.getChildren(TAG_SHARED_OBJECT_VALUE).iterator(); i.hasNext(); ) {
                Element currentElement = (Element) i.next();
                SharedObjectValue current = addSharedObjectValue();
                current.overlay(currentElement, exportImportContext);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_INSTANCE_VERSION_ID + "(" + isPropertyModified(PROPERTY_INSTANCE_VERSION_ID) + ") = " + instanceVersionId);
        buf.append(", " + PROPERTY_INSTANCE_VERSION + "(" + isPropertyModified(PROPERTY_INSTANCE_VERSION) + ") = " + instanceVersion);
        buf.append(", " + PROPERTY_DEFINITION_VERSION_ID + "(" + isPropertyModified(PROPERTY_DEFINITION_VERSION_ID) + ") = " + definitionVersionId);
        buf.append(", " + PROPERTY_JDATA + "(" + isPropertyModified(PROPERTY_JDATA) + ") = " + jdata);
        buf.append(", " + PROPERTY_CREATED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_CREATED_BY_USER_ID) + ") = " + createdByUserId);
        buf.append(", " + PROPERTY_CREATED_ON + "(" + isPropertyModified(PROPERTY_CREATED_ON) + ") = " + createdOn);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    @Override
    public void toXML(Element root) {
        root.addContent(createElementWithContent(TAG_INSTANCE_VERSION_ID, instanceVersionId));
        root.addContent(createElementWithContent(TAG_INSTANCE_VERSION, instanceVersion));
        root.addContent(createElementWithContent(TAG_DEFINITION_VERSION_ID, definitionVersionId));
        root.addContent(createElementWithContent(TAG_JDATA, jdata));
        root.addContent(createElementWithContent(TAG_CREATED_BY_USER_ID, createdByUserId));
        root.addContent(createElementWithContent(TAG_CREATED_ON, createdOn));
        for (SharedObjectValue current : getSharedObjectValues()) {
            Element newElement = new Element(TAG_SHARED_OBJECT_VALUE);
            root.addContent(newElement);
            current.toXML(newElement);
        }
        super.toXML(root);
    }

    /**
     * The copy has no parent, no instance id and no copied definition id, and it shares the same
     * jdata array. Children are cloned deeply, and each copy's parent field is set directly, so no
     * events fire. Marking the copy NEW makes it count as a record that has not been stored yet.
     */
    public AbstractPO clonePO() throws AlraNoException {
        SharedObjectInstance cloning = new SharedObjectInstance((SharedObject) null);
        cloning.setVersioningContext(getVersioningContext());
        cloning.setInstanceVersion(instanceVersion);
        cloning.setJdata(jdata);
        cloning.setCreatedByUserId(createdByUserId);
        cloning.setCreatedOn(createdOn);
        cloning.sharedObjectValues = CollectionsFactory.newArrayList();
        for (SharedObjectValue current : getSharedObjectValues()) {
            SharedObjectValue currentCloning = (SharedObjectValue) current.clonePO();
            currentCloning.parent = cloning;
            cloning.sharedObjectValues.add(currentCloning);
        }
        cloning.setRecordState(RECORD_STATE_NEW);
        return (AbstractPO) cloning;
    }
}
