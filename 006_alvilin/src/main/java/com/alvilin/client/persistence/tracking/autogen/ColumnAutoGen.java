/*
 * Holds the persisted state of one tracked column that belongs to a table, and exposes ten
 * properties two ways: typed getters and setters, and string-keyed generic access through
 * getPropertyValue, setPropertyValue, getPropertyValidator and getPropertyNames. Every typed
 * setter saves the old value, assigns the new one and calls firePropertyChange, which notifies the
 * superclass and then records the property name in changedProperties unless both values are
 * non-null and equal. The parent Table link keeps tableId in step: setParent copies the parent's
 * id, getParentId prefers the live parent, and syncWithServer copies it again after a server round
 * trip. remove, clonePO and clearLocalModificationState drive the record state and the
 * modification flags that toString reports.
 */
package com.alvilin.client.persistence.tracking.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base for Column: remove casts this to Column and clonePO builds a Column, so a subclass
 * other than Column would fail there with a ClassCastException.
 */
public abstract class ColumnAutoGen extends AbstractPO<POType.Perf.Column> implements Serializable, UnversionedPO {
    /**
     * These constants are the keys for all the string-keyed methods and also the element names
     * written by toXML, so renaming one changes the XML output.
     */
    public static final String PROPERTY_COLUMN_ID = "columnId";
    public static final String PROPERTY_TABLE_ID = "tableId";
    public static final String PROPERTY_TRACKED_FIELD_NAME = "trackedFieldName";
    public static final String PROPERTY_EXTERNAL_UNIQUE_ID = "externalUniqueId";
    public static final String PROPERTY_FIELD_TYPE = "fieldType";
    public static final String PROPERTY_ARCHIVED = "archived";
    public static final String PROPERTY_COLUMN_NAME = "columnName";
    public static final String PROPERTY_ALLOCATED = "allocated";
    public static final String PROPERTY_NEW_COLUMN_NAME = "newColumnName";
    public static final String PROPERTY_NEW_FIELD_TYPE = "newFieldType";
    
    /**
     * columnId also serves as the object's identity, because getId and setId delegate to it.
     */
    protected ID<POType.Perf.Column> columnId;
    /**
     * Validators are transient and created lazily in getPropertyValidator, so after
     * deserialization they are null and are rebuilt on the next request.
     */
    protected transient BigDecimalPropertyValidator columnIdValidator;

    /**
     * Kept equal to the parent's id by setParent and syncWithServer; when there is no parent it is
     * the only source for getParentId.
     */
    protected ID<POType.Perf.Table> tableId;
    protected transient BigDecimalPropertyValidator tableIdValidator;

    protected String trackedFieldName;
    protected transient StringPropertyValidator trackedFieldNameValidator;

    protected String externalUniqueId;
    protected transient StringPropertyValidator externalUniqueIdValidator;

    /**
     * Integer property, but it is validated with a BigDecimalPropertyValidator, as are
     * newFieldType and the two ID fields.
     */
    protected Integer fieldType;
    protected transient BigDecimalPropertyValidator fieldTypeValidator;

    protected Timestamp archived;
    protected transient DatePropertyValidator archivedValidator;

    protected String columnName;
    protected transient StringPropertyValidator columnNameValidator;

    protected Timestamp allocated;
    protected transient DatePropertyValidator allocatedValidator;

    protected String newColumnName;
    protected transient StringPropertyValidator newColumnNameValidator;

    protected Integer newFieldType;
    protected transient BigDecimalPropertyValidator newFieldTypeValidator;

    /**
     * Names of properties changed since the last clear; it stays null until setPropertyModified or
     * clearLocalModificationState creates it, and isPropertyModified treats null as nothing
     * modified.
     */
    protected Set<String> changedProperties;
    /**
     * May be null, for example on a clone from clonePO; remove dereferences it without a check, so
     * remove needs a parent set first.
     */
    protected Table parent;

    public ColumnAutoGen() {
        super();
    }

    /**
     * Goes through setParent, so tableId is assigned by its setter and flagged as modified in the
     * same way as any other change.
     */
    public ColumnAutoGen(Table parent) {
        this();
        setParent(parent);
    }

    public Table getParent() {
        return parent;
    }

    /**
     * Overwrites tableId with the parent's id; passing null both detaches the column and clears
     * tableId.
     */
    public void setParent(Table parent) {
        this.parent = parent;
        setTableId(parent == null ? null : parent.getId());
    }

    /**
     * Prefers the attached parent's current id and falls back to the stored tableId only when
     * detached; a column loaded with tableId 7 and no parent returns 7.
     */
    public ID<POType.Perf.Table> getParentId() {
        return parent == null? getTableId() : (parent.getId());
    }

    /**
     * Shared stateless function object, so callers can map columns to their parent ids without
     * writing their own adapter.
     */
    public static final UnaryFunction<ColumnAutoGen, ID<POType.Perf.Table>, RuntimeException> getParentIdFunction = new UnaryFunction<ColumnAutoGen, ID<POType.Perf.Table>, RuntimeException>() {
        public ID<POType.Perf.Table> execute(ColumnAutoGen po) { return po.getParentId(); }
    };

    /**
     * The object's id is the columnId property; setId therefore also fires a change for columnId.
     */
    public ID<POType.Perf.Column> getId() {
        return getColumnId();
    }

    public void setId(ID<POType.Perf.Column> newValue) {
        setColumnId(newValue);
    }

    /**
     * Only the superclass checks run here; per-property limits such as string lengths live in the
     * validators from getPropertyValidator.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        // validate this PO
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * Final so that subclasses cannot report a type other than Column.
     */
    public final POType getPOType() {
        return POType.Perf.Column;
    }

    /**
     * Reports no dependencies: the list passed in is left unchanged.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    /**
     * Nothing is rewritten, so the result is always false, meaning no reference was updated.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;

        return rc;
    }
    
    /**
     * Matches with propertyName.equals, so a null name throws NullPointerException; each validator
     * is built on first request, bound to this object and cached in its transient field, and names
     * not listed here fall through to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_COLUMN_ID)) {
            if (columnIdValidator == null) {
                columnIdValidator = new BigDecimalPropertyValidator();
                columnIdValidator.setPropertyName(propertyName);
                columnIdValidator.setModelObject(this);
            }
            return columnIdValidator;
        }
        if (propertyName.equals(PROPERTY_TABLE_ID)) {
            if (tableIdValidator == null) {
                tableIdValidator = new BigDecimalPropertyValidator();
                tableIdValidator.setPropertyName(propertyName);
                tableIdValidator.setModelObject(this);
            }
            return tableIdValidator;
        }
        if (propertyName.equals(PROPERTY_TRACKED_FIELD_NAME)) {
            if (trackedFieldNameValidator == null) {
                trackedFieldNameValidator = new StringPropertyValidator();
                trackedFieldNameValidator.setPropertyName(propertyName);
                trackedFieldNameValidator.setModelObject(this);
                // trackedFieldName and externalUniqueId are limited to 64 characters, while
                // columnName and newColumnName allow 100.
                trackedFieldNameValidator.setLength(64);

            }
            return trackedFieldNameValidator;
        }
        if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
            if (externalUniqueIdValidator == null) {
                externalUniqueIdValidator = new StringPropertyValidator();
                externalUniqueIdValidator.setPropertyName(propertyName);
                externalUniqueIdValidator.setModelObject(this);
                externalUniqueIdValidator.setLength(64);

            }
            return externalUniqueIdValidator;
        }
        if (propertyName.equals(PROPERTY_FIELD_TYPE)) {
            if (fieldTypeValidator == null) {
                fieldTypeValidator = new BigDecimalPropertyValidator();
                fieldTypeValidator.setPropertyName(propertyName);
                fieldTypeValidator.setModelObject(this);
            }
            return fieldTypeValidator;
        }
        if (propertyName.equals(PROPERTY_ARCHIVED)) {
            if (archivedValidator == null) {
                archivedValidator = new DatePropertyValidator();
                archivedValidator.setPropertyName(propertyName);
                archivedValidator.setModelObject(this);
            }
            return archivedValidator;
        }
        if (propertyName.equals(PROPERTY_COLUMN_NAME)) {
            if (columnNameValidator == null) {
                columnNameValidator = new StringPropertyValidator();
                columnNameValidator.setPropertyName(propertyName);
                columnNameValidator.setModelObject(this);
                columnNameValidator.setLength(100);

            }
            return columnNameValidator;
        }
        if (propertyName.equals(PROPERTY_ALLOCATED)) {
            if (allocatedValidator == null) {
                allocatedValidator = new DatePropertyValidator();
                allocatedValidator.setPropertyName(propertyName);
                allocatedValidator.setModelObject(this);
            }
            return allocatedValidator;
        }
        if (propertyName.equals(PROPERTY_NEW_COLUMN_NAME)) {
            if (newColumnNameValidator == null) {
                newColumnNameValidator = new StringPropertyValidator();
                newColumnNameValidator.setPropertyName(propertyName);
                newColumnNameValidator.setModelObject(this);
                newColumnNameValidator.setLength(100);

            }
            return newColumnNameValidator;
        }
        if (propertyName.equals(PROPERTY_NEW_FIELD_TYPE)) {
            if (newFieldTypeValidator == null) {
                newFieldTypeValidator = new BigDecimalPropertyValidator();
                newFieldTypeValidator.setPropertyName(propertyName);
                newFieldTypeValidator.setModelObject(this);
            }
            return newFieldTypeValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Appends the ten names to the collection the superclass returns, so the result holds the
     * superclass's names followed by these.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_COLUMN_ID);
        result.add(PROPERTY_TABLE_ID);
        result.add(PROPERTY_TRACKED_FIELD_NAME);
        result.add(PROPERTY_EXTERNAL_UNIQUE_ID);
        result.add(PROPERTY_FIELD_TYPE);
        result.add(PROPERTY_ARCHIVED);
        result.add(PROPERTY_COLUMN_NAME);
        result.add(PROPERTY_ALLOCATED);
        result.add(PROPERTY_NEW_COLUMN_NAME);
        result.add(PROPERTY_NEW_FIELD_TYPE);
        return result;
    }

    /**
     * Returns the field itself; the Timestamp values are mutable, so a caller that changes one
     * alters this object without any change being recorded.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_COLUMN_ID)) {
            return columnId;
        }
        if (propertyName.equals(PROPERTY_TABLE_ID)) {
            return tableId;
        }
        if (propertyName.equals(PROPERTY_TRACKED_FIELD_NAME)) {
            return trackedFieldName;
        }
        if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
            return externalUniqueId;
        }
        if (propertyName.equals(PROPERTY_FIELD_TYPE)) {
            return fieldType;
        }
        if (propertyName.equals(PROPERTY_ARCHIVED)) {
            return archived;
        }
        if (propertyName.equals(PROPERTY_COLUMN_NAME)) {
            return columnName;
        }
        if (propertyName.equals(PROPERTY_ALLOCATED)) {
            return allocated;
        }
        if (propertyName.equals(PROPERTY_NEW_COLUMN_NAME)) {
            return newColumnName;
        }
        if (propertyName.equals(PROPERTY_NEW_FIELD_TYPE)) {
            return newFieldType;
        }
        return super.getPropertyValue(propertyName);   

    }
    
    /**
     * Routes through the typed setters so changes are tracked; the casts throw ClassCastException
     * for a value of the wrong type, and the ID casts check only the raw ID type, not its type
     * parameter; returns true for the ten names listed here and otherwise the superclass's answer.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_COLUMN_ID)) {
            setColumnId((ID<POType.Perf.Column>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_TABLE_ID)) {
            setTableId((ID<POType.Perf.Table>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_TRACKED_FIELD_NAME)) {
            setTrackedFieldName((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
            setExternalUniqueId((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_FIELD_TYPE)) {
            setFieldType((Integer) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ARCHIVED)) {
            setArchived((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_COLUMN_NAME)) {
            setColumnName((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ALLOCATED)) {
            setAllocated((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_NEW_COLUMN_NAME)) {
            setNewColumnName((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_NEW_FIELD_TYPE)) {
            setNewFieldType((Integer) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);   

    } 

    /**
     * Replaces the set with a new empty one, so every property reads as unmodified until its next
     * change.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is notified even when nothing changed; the equality shortcut applies only
     * when both values are non-null, so null to value, value to null and even null to null all
     * mark the property modified, e.g. setArchived(null) on a null archived still flags archived.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null) {
            if (oldValue.equals(newValue)) {
                return; /* Assume there is no real change. */
            }
        }
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on first use, so it works even before clearLocalModificationState has run.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    /**
     * Safe to call before any change, because a null set simply means false.
     */
    public boolean isPropertyModified(String property) {
        return ((changedProperties != null) && (changedProperties.contains(property)));
    }

    /**
     * Sets the recordState to the given recordState recursively.
     *
     * @param newState new recordState to be set.
     */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    /**
     * A column that was never saved (state new) is just dropped from the parent's list; a saved
     * one is marked removed and handed to the parent's removeColumn, so the deletion can still be
     * applied later.
     */
    public void remove() {
        // record state 1 = new, 2 = removed
        if (getRecordState() == RECORD_STATE_NEW) {
            parent.unlistColumn((Column) this);
        } else {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeColumn((Column) this);
        }
    }

    /**
     * After the superclass applies the server updates, the parent's id is copied into tableId
     * because the parent may have received a server-assigned id; only attached columns are set to
     * up to date, and a detached one keeps whatever state the superclass left.
     */
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);
        if (parent != null) {
            setTableId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }
    public ID<POType.Perf.Column> getColumnId() {
        return columnId;
    }
    
    /**
     * Like every setter here, it captures the old value, assigns, then fires, so the field already
     * holds the new value when firePropertyChange runs.
     */
    public void setColumnId(ID<POType.Perf.Column> newValue) {
        ID<POType.Perf.Column> oldValue = this.columnId;
        this.columnId = newValue;
        firePropertyChange(PROPERTY_COLUMN_ID, oldValue, newValue);
    }
    public ID<POType.Perf.Table> getTableId() {
        return tableId;
    }
    
    /**
     * Called by setParent and syncWithServer as well as by callers, so each parent change is also
     * recorded as a tableId change.
     */
    public void setTableId(ID<POType.Perf.Table> newValue) {
        ID<POType.Perf.Table> oldValue = this.tableId;
        this.tableId = newValue;
        firePropertyChange(PROPERTY_TABLE_ID, oldValue, newValue);
    }
    public String getTrackedFieldName() {
        return trackedFieldName;
    }
    
    public void setTrackedFieldName(String newValue) {
        String oldValue = this.trackedFieldName;
        this.trackedFieldName = newValue;
        firePropertyChange(PROPERTY_TRACKED_FIELD_NAME, oldValue, newValue);
    }
    public String getExternalUniqueId() {
        return externalUniqueId;
    }
    
    public void setExternalUniqueId(String newValue) {
        String oldValue = this.externalUniqueId;
        this.externalUniqueId = newValue;
        firePropertyChange(PROPERTY_EXTERNAL_UNIQUE_ID, oldValue, newValue);
    }
    public Integer getFieldType() {
        return fieldType;
    }
    
    public void setFieldType(Integer newValue) {
        Integer oldValue = this.fieldType;
        this.fieldType = newValue;
        firePropertyChange(PROPERTY_FIELD_TYPE, oldValue, newValue);
    }
    public Timestamp getArchived() {
        return archived;
    }
    
    public void setArchived(Timestamp newValue) {
        Timestamp oldValue = this.archived;
        this.archived = newValue;
        firePropertyChange(PROPERTY_ARCHIVED, oldValue, newValue);
    }
    public String getColumnName() {
        return columnName;
    }
    
    public void setColumnName(String newValue) {
        String oldValue = this.columnName;
        this.columnName = newValue;
        firePropertyChange(PROPERTY_COLUMN_NAME, oldValue, newValue);
    }
    public Timestamp getAllocated() {
        return allocated;
    }
    
    public void setAllocated(Timestamp newValue) {
        Timestamp oldValue = this.allocated;
        this.allocated = newValue;
        firePropertyChange(PROPERTY_ALLOCATED, oldValue, newValue);
    }
    public String getNewColumnName() {
        return newColumnName;
    }
    
    public void setNewColumnName(String newValue) {
        String oldValue = this.newColumnName;
        this.newColumnName = newValue;
        firePropertyChange(PROPERTY_NEW_COLUMN_NAME, oldValue, newValue);
    }
    public Integer getNewFieldType() {
        return newFieldType;
    }
    
    public void setNewFieldType(Integer newValue) {
        Integer oldValue = this.newFieldType;
        this.newFieldType = newValue;
        firePropertyChange(PROPERTY_NEW_FIELD_TYPE, oldValue, newValue);
    }

    /**
     * Each property is printed with its modified flag in brackets, for example columnName(true) =
     * orders, followed by the superclass's string.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("columnId(" + isPropertyModified(PROPERTY_COLUMN_ID) + ") = " + columnId);
        buf.append(", tableId(" + isPropertyModified(PROPERTY_TABLE_ID) + ") = " + tableId);
        buf.append(", trackedFieldName(" + isPropertyModified(PROPERTY_TRACKED_FIELD_NAME) + ") = " + trackedFieldName);
        buf.append(", externalUniqueId(" + isPropertyModified(PROPERTY_EXTERNAL_UNIQUE_ID) + ") = " + externalUniqueId);
        buf.append(", fieldType(" + isPropertyModified(PROPERTY_FIELD_TYPE) + ") = " + fieldType);
        buf.append(", archived(" + isPropertyModified(PROPERTY_ARCHIVED) + ") = " + archived);
        buf.append(", columnName(" + isPropertyModified(PROPERTY_COLUMN_NAME) + ") = " + columnName);
        buf.append(", allocated(" + isPropertyModified(PROPERTY_ALLOCATED) + ") = " + allocated);
        buf.append(", newColumnName(" + isPropertyModified(PROPERTY_NEW_COLUMN_NAME) + ") = " + newColumnName);
        buf.append(", newFieldType(" + isPropertyModified(PROPERTY_NEW_FIELD_TYPE) + ") = " + newFieldType);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Writes one element per property, named by its constant, in the same order as
     * getPropertyNames, then lets the superclass add its own content after them.
     */
    public void toXML(Element root) {

        root.addContent(createElementWithContent(PROPERTY_COLUMN_ID, columnId));
        root.addContent(createElementWithContent(PROPERTY_TABLE_ID, tableId));
        root.addContent(createElementWithContent(PROPERTY_TRACKED_FIELD_NAME, trackedFieldName));
        root.addContent(createElementWithContent(PROPERTY_EXTERNAL_UNIQUE_ID, externalUniqueId));
        root.addContent(createElementWithContent(PROPERTY_FIELD_TYPE, fieldType));
        root.addContent(createElementWithContent(PROPERTY_ARCHIVED, archived));
        root.addContent(createElementWithContent(PROPERTY_COLUMN_NAME, columnName));
        root.addContent(createElementWithContent(PROPERTY_ALLOCATED, allocated));
        root.addContent(createElementWithContent(PROPERTY_NEW_COLUMN_NAME, newColumnName));
        root.addContent(createElementWithContent(PROPERTY_NEW_FIELD_TYPE, newFieldType));
        super.toXML(root);    
    }

    /**
     * Clones this PO and returns the clone.
     *
     * @return cloned PO.
     * @throws com.alvilin.core.AlraNoException
     *          upon problem instantiating.
     */
    public AbstractPO clonePO() throws AlraNoException {
        // The clone has no parent, and columnId and tableId are not copied, so it has no identity
        // or table until one is assigned; the copy still goes through the setters, so each copied
        // value passes through firePropertyChange on the new object.
        Column cloning = new Column(null);

        cloning.setVersioningContext(getVersioningContext());
        cloning.setTrackedFieldName(this.trackedFieldName);
        cloning.setExternalUniqueId(this.externalUniqueId);
        cloning.setFieldType(this.fieldType);
        cloning.setArchived(this.archived);
        cloning.setColumnName(this.columnName);
        cloning.setAllocated(this.allocated);
        cloning.setNewColumnName(this.newColumnName);
        cloning.setNewFieldType(this.newFieldType);
        // Record state is set to new last, so a later remove on the clone unlists it instead of
        // scheduling a deletion.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }



}
