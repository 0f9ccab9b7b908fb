/*
 * Represents one tracked table as a persistence object: a set of scalar properties plus an owned
 * list of Column children. Properties can be read, written and validated by name through dispatch
 * on the PROPERTY_ string constants, and every setter passes through firePropertyChange, which
 * records the property name in changedProperties. Tree-wide operations first call the superclass
 * and then recurse into the columns: validation, versioning context, save preparation, clearing
 * modification state, server sync, record state, dependency search, XML output and cloning.
 * Columns taken out with removeColumn wait in removed_columns until syncWithServer marks them
 * removed and drops the list, and until then addColumn(Column) can bring one back.
 */
package com.alvilin.client.persistence.tracking.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.mixin.VersionNumberedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base carrying the table's generated properties. addColumn and clonePO cast this to
 * Table, so the runtime instance is expected to be a Table, or those calls throw
 * ClassCastException.
 */
public abstract class TableAutoGen extends AbstractRootPO<POType.Perf.Table> implements Serializable, ModificationAwarePO, UnversionedPO, VersionNumberedPO {

    public TableAutoGen() {
    }

    /**
     * These names are the keys used by getPropertyValue, setPropertyValue, getPropertyValidator,
     * changedProperties and toString, and they are also the XML element names written by toXML, so
     * renaming one changes the XML output as well.
     */
    public static final String PROPERTY_TABLE_ID = "tableId";
    public static final String PROPERTY_SYSTEM_ID = "systemId";
    public static final String PROPERTY_TRACKING_GROUP_NAME = "trackingGroupName";
    public static final String PROPERTY_EXTERNAL_UNIQUE_ID = "externalUniqueId";
    public static final String PROPERTY_ARCHIVED = "archived";
    public static final String PROPERTY_VERSION = "version";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_TABLE_NAME = "tableName";
    public static final String PROPERTY_REP_STATUS = "repStatus";
    public static final String PROPERTY_REP_ACTION = "repAction";
    public static final String PROPERTY_NEW_TABLE_NAME = "newTableName";
    public static final String PROPERTY_NEW_CONSTR_PREFIX = "newConstrPrefix";

    public static final String COLLECTION_COLUMNS = "columns";

    /**
     * Identity of the table; getId and setId delegate to it, so an id change is tracked as a
     * change of tableId.
     */
    protected ID<POType.Perf.Table> tableId;
    /**
     * Each validator field is transient and built lazily by getPropertyValidator, so after
     * deserialization it is null and gets rebuilt on the next request.
     */
    protected transient BigDecimalPropertyValidator tableIdValidator;

    public ID<POType.Perf.Table> getId() {
        return getTableId();
    }

    public void setId(ID<POType.Perf.Table> newValue) {
        setTableId(newValue);
    }

    /**
     * Errors accumulate in the caller's collection: the superclass adds its own first, then each
     * column appends to the same collection, so no error stops the walk.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
        if (getColumns() != null) {
            for (Iterator iterator = getColumns().iterator(); iterator.hasNext();) {
                TWModelObject child = (Column) iterator.next();
                child.validate(validationErrors);
            }
        }
    }

    /**
     * Pushes the context to every column present now. Columns made later by addColumn() copy the
     * table's context, but addColumn(Column) does not set one on the column it receives.
     */
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
        if (getColumns() != null) {
            for (Column child : getColumns()) {
                child.setVersioningContext(context);
            }
        }
    }

    /**
     * Starts the dependency walk with this table's own id as the source and an empty location
     * path, returning whatever the columns report.
     */
    public List<com.alvilin.client.persistence.common.PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(tableId, "", ret);
        return ret;
    }

    public final POType getPOType() {
        return (POType) POType.Perf.Table;
    }

    /**
     * The table adds no dependencies itself; each column extends the location with "column:", its
     * external id string and a slash, so starting from "" a column's location becomes "column:" +
     * its id + "/", and the child searches under that path with the same source id.
     */
    public void internalFindDependencies(ID sourceId, String location, List<com.alvilin.client.persistence.common.PODependency> dependencies) {
        if (getColumns() != null) {
            for (Column child : getColumns()) {
                String newlocation = location + "column:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, dependencies);
            }
        }
    }

    /**
     * Uses |= rather than ||, so every column gets the update map even after an earlier one
     * reports a change; the result is true if any column changed.
     */
    public boolean updateExternalDependencies(Map<com.alvilin.client.persistence.common.Reference, com.alvilin.client.persistence.common.Reference> dependencyUpdates) {
        boolean updated = false;
        if (getColumns() != null) {
            for (Column child : getColumns()) {
                updated |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        return updated;
    }

    /**
     * Each remaining property field is paired with a transient validator created on demand in
     * getPropertyValidator.
     */
    protected ID<POType.Perf.SystemDefinition> systemId;
    protected transient BigDecimalPropertyValidator systemIdValidator;

    protected String trackingGroupName;
    protected transient StringPropertyValidator trackingGroupNameValidator;

    protected String externalUniqueId;
    protected transient StringPropertyValidator externalUniqueIdValidator;

    protected java.sql.Timestamp archived;
    protected transient DatePropertyValidator archivedValidator;

    protected BigDecimal version;
    protected transient BigDecimalPropertyValidator versionValidator;

    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    protected java.sql.Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;

    protected String tableName;
    protected transient StringPropertyValidator tableNameValidator;

    protected Integer repStatus;
    protected transient BigDecimalPropertyValidator repStatusValidator;

    protected Integer repAction;
    protected transient BigDecimalPropertyValidator repActionValidator;

    protected String newTableName;
    protected transient StringPropertyValidator newTableNameValidator;

    protected String newConstrPrefix;
    protected transient StringPropertyValidator newConstrPrefixValidator;

    /**
     * columns is created lazily by getColumns or the add methods; removed_columns holds columns
     * taken out with removeColumn until syncWithServer; changedProperties holds the names of
     * properties modified since the last clear.
     */
    protected java.util.List<Column> columns;
    protected java.util.List<Column> removed_columns;
    protected Set<String> changedProperties;

    /**
     * Creates one validator per property on first request, binds it to this object and the
     * property name, and caches it in the matching field. String properties get a maximum length,
     * while the Integer properties repStatus and repAction use a BigDecimal validator. Unknown
     * names go to the superclass, and a null name throws NullPointerException because equals is
     * called on it.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_TABLE_ID)) {
            if (tableIdValidator == null) {
                tableIdValidator = new BigDecimalPropertyValidator();
                tableIdValidator.setPropertyName(propertyName);
                tableIdValidator.setModelObject(this);
            }
            return tableIdValidator;
        } else if (propertyName.equals(PROPERTY_SYSTEM_ID)) {
            if (systemIdValidator == null) {
                systemIdValidator = new BigDecimalPropertyValidator();
                systemIdValidator.setPropertyName(propertyName);
                systemIdValidator.setModelObject(this);
            }
            return systemIdValidator;
        } else if (propertyName.equals(PROPERTY_TRACKING_GROUP_NAME)) {
            if (trackingGroupNameValidator == null) {
                trackingGroupNameValidator = new StringPropertyValidator();
                trackingGroupNameValidator.setPropertyName(propertyName);
                trackingGroupNameValidator.setModelObject(this);
                // Tracking group name is capped at 64.
                trackingGroupNameValidator.setLength(64);
            }
            return trackingGroupNameValidator;
        } else if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
            if (externalUniqueIdValidator == null) {
                externalUniqueIdValidator = new StringPropertyValidator();
                externalUniqueIdValidator.setPropertyName(propertyName);
                externalUniqueIdValidator.setModelObject(this);
                externalUniqueIdValidator.setLength(64);
            }
            return externalUniqueIdValidator;
        } else if (propertyName.equals(PROPERTY_ARCHIVED)) {
            if (archivedValidator == null) {
                archivedValidator = new DatePropertyValidator();
                archivedValidator.setPropertyName(propertyName);
                archivedValidator.setModelObject(this);
            }
            return archivedValidator;
        } else if (propertyName.equals(PROPERTY_VERSION)) {
            if (versionValidator == null) {
                versionValidator = new BigDecimalPropertyValidator();
                versionValidator.setPropertyName(propertyName);
                versionValidator.setModelObject(this);
            }
            return versionValidator;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        } else if (propertyName.equals(PROPERTY_TABLE_NAME)) {
            if (tableNameValidator == null) {
                tableNameValidator = new StringPropertyValidator();
                tableNameValidator.setPropertyName(propertyName);
                tableNameValidator.setModelObject(this);
                // Table name and new table name share the limit of 100.
                tableNameValidator.setLength(100);
            }
            return tableNameValidator;
        } else if (propertyName.equals(PROPERTY_REP_STATUS)) {
            if (repStatusValidator == null) {
                repStatusValidator = new BigDecimalPropertyValidator();
                repStatusValidator.setPropertyName(propertyName);
                repStatusValidator.setModelObject(this);
            }
            return repStatusValidator;
        } else if (propertyName.equals(PROPERTY_REP_ACTION)) {
            if (repActionValidator == null) {
                repActionValidator = new BigDecimalPropertyValidator();
                repActionValidator.setPropertyName(propertyName);
                repActionValidator.setModelObject(this);
            }
            return repActionValidator;
        } else if (propertyName.equals(PROPERTY_NEW_TABLE_NAME)) {
            if (newTableNameValidator == null) {
                newTableNameValidator = new StringPropertyValidator();
                newTableNameValidator.setPropertyName(propertyName);
                newTableNameValidator.setModelObject(this);
                newTableNameValidator.setLength(100);
            }
            return newTableNameValidator;
        } else if (propertyName.equals(PROPERTY_NEW_CONSTR_PREFIX)) {
            if (newConstrPrefixValidator == null) {
                newConstrPrefixValidator = new StringPropertyValidator();
                newConstrPrefixValidator.setPropertyName(propertyName);
                newConstrPrefixValidator.setModelObject(this);
                // The new constraint prefix has the smallest cap, 14.
                newConstrPrefixValidator.setLength(14);
            }
            return newConstrPrefixValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Adds this class's names to the collection the superclass returns, in declaration order; the
     * columns list is not a property and is not included.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_TABLE_ID);
        result.add(PROPERTY_SYSTEM_ID);
        result.add(PROPERTY_TRACKING_GROUP_NAME);
        result.add(PROPERTY_EXTERNAL_UNIQUE_ID);
        result.add(PROPERTY_ARCHIVED);
        result.add(PROPERTY_VERSION);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_TABLE_NAME);
        result.add(PROPERTY_REP_STATUS);
        result.add(PROPERTY_REP_ACTION);
        result.add(PROPERTY_NEW_TABLE_NAME);
        result.add(PROPERTY_NEW_CONSTR_PREFIX);
        return result;
    }

    /**
     * Returns the raw field rather than calling the getter; names not handled here fall through to
     * the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_TABLE_ID)) {
            return tableId;
        } else if (propertyName.equals(PROPERTY_SYSTEM_ID)) {
            return systemId;
        } else if (propertyName.equals(PROPERTY_TRACKING_GROUP_NAME)) {
            return trackingGroupName;
        } else if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
            return externalUniqueId;
        } else if (propertyName.equals(PROPERTY_ARCHIVED)) {
            return archived;
        } else if (propertyName.equals(PROPERTY_VERSION)) {
            return version;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return lastModifiedByUserId;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            return lastModified;
        } else if (propertyName.equals(PROPERTY_TABLE_NAME)) {
            return tableName;
        } else if (propertyName.equals(PROPERTY_REP_STATUS)) {
            return repStatus;
        } else if (propertyName.equals(PROPERTY_REP_ACTION)) {
            return repAction;
        } else if (propertyName.equals(PROPERTY_NEW_TABLE_NAME)) {
            return newTableName;
        } else if (propertyName.equals(PROPERTY_NEW_CONSTR_PREFIX)) {
            return newConstrPrefix;
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Routes through the typed setters so that modification tracking and change events happen. A
     * value of the wrong type throws ClassCastException for the String, Integer, BigDecimal and
     * Timestamp cases, while the ID casts are unchecked because of erasure. Returns true for a
     * handled name, otherwise the superclass's answer.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_TABLE_ID)) {
            setTableId((ID<POType.Perf.Table>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_SYSTEM_ID)) {
            setSystemId((ID<POType.Perf.SystemDefinition>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_TRACKING_GROUP_NAME)) {
            setTrackingGroupName((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_EXTERNAL_UNIQUE_ID)) {
            setExternalUniqueId((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ARCHIVED)) {
            setArchived((java.sql.Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_VERSION)) {
            setVersion((BigDecimal) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((java.sql.Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_TABLE_NAME)) {
            setTableName((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_REP_STATUS)) {
            setRepStatus((Integer) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_REP_ACTION)) {
            setRepAction((Integer) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_NEW_TABLE_NAME)) {
            setNewTableName((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_NEW_CONSTR_PREFIX)) {
            setNewConstrPrefix((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * True if the table itself or any one column is locally modified; the loop stops at the first
     * modified column.
     */
    public boolean isLocallyModified() {
        if (super.isLocallyModified()) {
            return true;
        }
        for (Column current : getColumns()) {
            if (current.isLocallyModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The table is prepared before its columns.
     */
    public void prepareSave() {
        super.prepareSave();
        for (Column current : getColumns()) {
            current.prepareSave();
        }
    }

    /**
     * Clears the table, then each column, then replaces changedProperties with a new empty set;
     * removed_columns is left as it is.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        for (Column current : getColumns()) {
            current.clearLocalModificationState();
        }
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * Listeners are notified first. The property is then marked modified unless both values are
     * non-null and equal, so setting null over null still marks it: setTableName(null) on a null
     * name records "tableName".
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on first use, so marking a property as unmodified before any change is
     * harmless.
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
     * False while no change has ever been recorded, because the set is still null.
     */
    public boolean isPropertyModified(String property) {
        return (changedProperties != null) && changedProperties.contains(property);
    }

    /**
     * The state is applied to the table first and then to every column and its own descendants.
     */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        if (getColumns() != null) {
            for (Iterator iterator = getColumns().iterator(); iterator.hasNext();) {
                AbstractPO po = (Column) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
    }

    /**
     * Read and written only through synchronized accessors, so both go through this object's
     * monitor.
     */
    private long timeLoadedFromServer;

    public synchronized long getTimeLoadedFromServer() {
        return timeLoadedFromServer;
    }

    public synchronized void setTimeLoadedFromServer(long timeLoadedFromServer) {
        this.timeLoadedFromServer = timeLoadedFromServer;
    }

    /**
     * Writes the field directly, skipping firePropertyChange, so the version is neither marked
     * modified nor announced to listeners.
     */
    public void setVersionNoDirtyState(BigDecimal version) {
        this.version = version;
    }

    /**
     * After the superclass and every live column sync, each pending removed column is set to
     * RECORD_STATE_REMOVED and the list is dropped. Once this runs, a later addColumn(Column) can
     * no longer find those columns in removed_columns and instead resets their REMOVED state to
     * NEW.
     */
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);
        for (Column current : getColumns()) {
            current.syncWithServer(updates);
        }
        if (removed_columns != null) {
            for (Column current : removed_columns) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_columns = null;
        }
    }

    public ID<POType.Perf.Table> getTableId() {
        return tableId;
    }

    /**
     * Each setter follows the same pattern: keep the old value, assign, then fire the change so
     * that listeners and changedProperties see both values.
     */
    public void setTableId(ID<POType.Perf.Table> newValue) {
        ID<POType.Perf.Table> oldValue = tableId;
        tableId = newValue;
        firePropertyChange(PROPERTY_TABLE_ID, oldValue, newValue);
    }

    public ID<POType.Perf.SystemDefinition> getSystemId() {
        return systemId;
    }

    public void setSystemId(ID<POType.Perf.SystemDefinition> newValue) {
        ID<POType.Perf.SystemDefinition> oldValue = systemId;
        systemId = newValue;
        firePropertyChange(PROPERTY_SYSTEM_ID, oldValue, newValue);
    }

    public String getTrackingGroupName() {
        return trackingGroupName;
    }

    public void setTrackingGroupName(String newValue) {
        String oldValue = trackingGroupName;
        trackingGroupName = newValue;
        firePropertyChange(PROPERTY_TRACKING_GROUP_NAME, oldValue, newValue);
    }

    public String getExternalUniqueId() {
        return externalUniqueId;
    }

    public void setExternalUniqueId(String newValue) {
        String oldValue = externalUniqueId;
        externalUniqueId = newValue;
        firePropertyChange(PROPERTY_EXTERNAL_UNIQUE_ID, oldValue, newValue);
    }

    public java.sql.Timestamp getArchived() {
        return archived;
    }

    public void setArchived(java.sql.Timestamp newValue) {
        java.sql.Timestamp oldValue = archived;
        archived = newValue;
        firePropertyChange(PROPERTY_ARCHIVED, oldValue, newValue);
    }

    public BigDecimal getVersion() {
        return version;
    }

    public void setVersion(BigDecimal newValue) {
        BigDecimal oldValue = version;
        version = newValue;
        firePropertyChange(PROPERTY_VERSION, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    public java.sql.Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(java.sql.Timestamp newValue) {
        java.sql.Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String newValue) {
        String oldValue = tableName;
        tableName = newValue;
        firePropertyChange(PROPERTY_TABLE_NAME, oldValue, newValue);
    }

    public Integer getRepStatus() {
        return repStatus;
    }

    public void setRepStatus(Integer newValue) {
        Integer oldValue = repStatus;
        repStatus = newValue;
        firePropertyChange(PROPERTY_REP_STATUS, oldValue, newValue);
    }

    public Integer getRepAction() {
        return repAction;
    }

    public void setRepAction(Integer newValue) {
        Integer oldValue = repAction;
        repAction = newValue;
        firePropertyChange(PROPERTY_REP_ACTION, oldValue, newValue);
    }

    public String getNewTableName() {
        return newTableName;
    }

    public void setNewTableName(String newValue) {
        String oldValue = newTableName;
        newTableName = newValue;
        firePropertyChange(PROPERTY_NEW_TABLE_NAME, oldValue, newValue);
    }

    public String getNewConstrPrefix() {
        return newConstrPrefix;
    }

    public void setNewConstrPrefix(String newValue) {
        String oldValue = newConstrPrefix;
        newConstrPrefix = newValue;
        firePropertyChange(PROPERTY_NEW_CONSTR_PREFIX, oldValue, newValue);
    }

    /**
     * Never returns null because it creates the list on demand. The list is live, so adding to it
     * or removing from it directly skips the object events and the removed_columns bookkeeping.
     */
    public java.util.List<Column> getColumns() {
        if (columns == null) {
            columns = CollectionsFactory.newArrayList();
        }
        return columns;
    }

    /**
     * Null until the first removeColumn and again after syncWithServer.
     */
    public java.util.List<Column> getRemovedColumns() {
        return removed_columns;
    }

    /**
     * Builds a column owned by this table, appends it, sets its parent, gives it the table's
     * current versioning context and then announces it.
     */
    public Column addColumn() {
        Column result = new Column((Table) this);
        if (columns == null) {
            columns = CollectionsFactory.newArrayList();
        }
        columns.add(result);
        result.setParent((Table) this);
        result.setVersioningContext(((Table) this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    /**
     * Re-adding a column: if it is still waiting in removed_columns (removed but not synced), it
     * is taken out of that list and set to MODIFIED; if it already carries REMOVED (removed and
     * synced), it and its descendants are reset to NEW. Neither path checks for duplicates, so
     * adding a column already in columns appends a second reference.
     */
    public Column addColumn(Column result) {
        if (columns == null) {
            columns = CollectionsFactory.newArrayList();
        }
        if (removed_columns != null && removed_columns.remove(result)) {
            result.setRecordState(RECORD_STATE_MODIFIED);
        }
        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        columns.add(result);
        result.setParent((Table) this);
        fireObjectAdded(result);
        return result;
    }

    /**
     * Detaches without recording the column in removed_columns, so syncWithServer will not mark it
     * removed; the event is fired even if the column was not in the list.
     */
    public void unlistColumn(Column obj) {
        if (columns != null) {
            columns.remove(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Unlike unlistColumn, the column is kept in removed_columns for the next sync. It is appended
     * there and announced even if it was not in columns.
     */
    public void removeColumn(Column obj) {
        if (columns != null) {
            columns.remove(obj);
            if (removed_columns == null) {
                removed_columns = new java.util.ArrayList<Column>();
            }
            removed_columns.add(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Lists each property with its modified flag, for example tableName(true) = ORDERS, then the
     * superclass text; columns are not included.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("tableId(" + isPropertyModified(PROPERTY_TABLE_ID) + ") = " + tableId);
        buf.append(", systemId(" + isPropertyModified(PROPERTY_SYSTEM_ID) + ") = " + systemId);
        buf.append(", trackingGroupName(" + isPropertyModified(PROPERTY_TRACKING_GROUP_NAME) + ") = " + trackingGroupName);
        buf.append(", externalUniqueId(" + isPropertyModified(PROPERTY_EXTERNAL_UNIQUE_ID) + ") = " + externalUniqueId);
        buf.append(", archived(" + isPropertyModified(PROPERTY_ARCHIVED) + ") = " + archived);
        buf.append(", version(" + isPropertyModified(PROPERTY_VERSION) + ") = " + version);
        buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", tableName(" + isPropertyModified(PROPERTY_TABLE_NAME) + ") = " + tableName);
        buf.append(", repStatus(" + isPropertyModified(PROPERTY_REP_STATUS) + ") = " + repStatus);
        buf.append(", repAction(" + isPropertyModified(PROPERTY_REP_ACTION) + ") = " + repAction);
        buf.append(", newTableName(" + isPropertyModified(PROPERTY_NEW_TABLE_NAME) + ") = " + newTableName);
        buf.append(", newConstrPrefix(" + isPropertyModified(PROPERTY_NEW_CONSTR_PREFIX) + ") = " + newConstrPrefix);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Writes one element per property, then a "column" element per column, which is attached to
     * root before the column fills it, and finally the superclass content.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_TABLE_ID, tableId));
        root.addContent(createElementWithContent(PROPERTY_SYSTEM_ID, systemId));
        root.addContent(createElementWithContent(PROPERTY_TRACKING_GROUP_NAME, trackingGroupName));
        root.addContent(createElementWithContent(PROPERTY_EXTERNAL_UNIQUE_ID, externalUniqueId));
        root.addContent(createElementWithContent(PROPERTY_ARCHIVED, archived));
        root.addContent(createElementWithContent(PROPERTY_VERSION, version));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_TABLE_NAME, tableName));
        root.addContent(createElementWithContent(PROPERTY_REP_STATUS, repStatus));
        root.addContent(createElementWithContent(PROPERTY_REP_ACTION, repAction));
        root.addContent(createElementWithContent(PROPERTY_NEW_TABLE_NAME, newTableName));
        root.addContent(createElementWithContent(PROPERTY_NEW_CONSTR_PREFIX, newConstrPrefix));
        for (Column current : getColumns()) {
            Element newElement = new Element("column");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        super.toXML(root);
    }

    /**
     * Copies every property except tableId, so the clone carries no id from this code. The copies
     * go through the setters and are therefore tracked as changes on the clone. Columns are
     * deep-cloned, and the clone is marked NEW.
     */
    public AbstractPO clonePO() throws AlraNoException {
        Table cloning = new Table();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setSystemId(systemId);
        cloning.setTrackingGroupName(trackingGroupName);
        cloning.setExternalUniqueId(externalUniqueId);
        cloning.setArchived(archived);
        cloning.setVersion(version);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        cloning.setLastModified(lastModified);
        cloning.setTableName(tableName);
        cloning.setRepStatus(repStatus);
        cloning.setRepAction(repAction);
        cloning.setNewTableName(newTableName);
        cloning.setNewConstrPrefix(newConstrPrefix);
        cloning.columns = CollectionsFactory.newArrayList();
        for (Column current : getColumns()) {
            // The parent field is assigned directly instead of through setParent, and no
            // object-added event is fired for the cloned column.
            Column currentCloning = (Column) current.clonePO();
            currentCloning.parent = cloning;
            cloning.columns.add(currentCloning);
        }
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
