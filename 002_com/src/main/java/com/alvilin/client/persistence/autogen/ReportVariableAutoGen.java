/*
 * Base persistent object for a report variable. It holds a name, a description, a value, its own
 * and its report's ids, a GUID, version and last-modified data, and a link to a parent Report.
 * Every bean setter goes through firePropertyChange, which records the property name in
 * changedProperties, so isPropertyModified and toString can report which fields changed.
 * String-keyed getPropertyValue, setPropertyValue and getPropertyValidator give generic access and
 * fall back to AbstractPO for names they do not handle. export writes the fields to a JDOM element
 * and overlay reads them back, sending version and modified data to the "original" fields, while
 * the managed-asset links in the description are found and rewritten through
 * DescriptionDependencyResolver.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportVariable;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base whose remove and clonePO cast or build ReportVariable, so the runtime type is
 * expected to be ReportVariable.
 */
@SuppressWarnings("cast")
public abstract class ReportVariableAutoGen extends AbstractPO<POType.ReportVariable> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID {

    // POType specific summary constants
    public static final String PROPERTY_NAME                                             = "name";
    public static final String PROPERTY_DESCRIPTION                                      = "description";
    public static final String PROPERTY_REPORT_VARIABLE_ID                               = "reportVariableId";
    public static final String PROPERTY_REPORT_ID                                        = "reportId";
    public static final String PROPERTY_VALUE                                            = "value";
    public static final String PROPERTY_GUID                                             = "guid";
    public static final String PROPERTY_VERSION_ID                                       = "versionId";
    public static final String PROPERTY_LAST_MODIFIED                                    = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID                         = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID                              = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED                           = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER                   = "originalLastModifiedByUser";
    /**
     * The tag differs from the property name; export and overlay use it to carry
     * originalLastModifiedByUser, not a live field.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER                                 = "lastModifiedBy";
    /**
     * export writes the name as an attribute of the element rather than as a child, and overlay
     * reads it back under this same key.
     */
    public static final String ATTR_NAME                                                 = "name";
    public static final String TAG_NAME                                                  = "name";
    public static final String TAG_DESCRIPTION                                           = "description";
    public static final String TAG_REPORT_VARIABLE_ID                                    = "reportVariableId";
    public static final String TAG_REPORT_ID                                             = "reportId";
    public static final String TAG_VALUE                                                 = "value";
    public static final String TAG_GUID                                                  = "guid";
    public static final String TAG_VERSION_ID                                            = "versionId";
    /**
     * In export this tag carries originalLastModified, not lastModified; toXML writes the live
     * lastModified under the same literal name.
     */
    public static final String TAG_LAST_MODIFIED                                         = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID                              = "lastModifiedByUserId";

    // instance vars
    protected String originalLastModifiedByUser;
    /**
     * Validators are transient and built lazily in getPropertyValidator, so after deserialization
     * they are null until first requested again.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    protected ID<POType.ReportVariable> reportVariableId;
    protected transient BigDecimalPropertyValidator reportVariableIdValidator;
    protected ID<POType.Report> reportId;
    protected transient BigDecimalPropertyValidator reportIdValidator;
    protected String value;
    protected transient StringPropertyValidator valueValidator;

    /**
     * Every new instance starts with a random UUID string; setGuid, overlay and clonePO can
     * replace it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;

    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and set without firePropertyChange, so it is never listed in
     * changedProperties and is absent from getPropertyNames and the generic accessors.
     */
    TWUUID versionSummaryId;

    /**
     * Version id read from the imported element by overlay.
     */
    protected TWUUID originalVersionId;

    /**
     * Names of properties changed since the last clearLocalModificationState; it stays null until
     * the first change or clear, and isPropertyModified treats null as "nothing changed".
     */
    protected Set<String> changedProperties;

    // parents
    protected Report parent;

    /**
     * Shared function that maps a variable to getParentId, so it yields the parent's id when a
     * parent is attached and the stored reportId otherwise.
     */
    public static final UnaryFunction<ReportVariableAutoGen, ID<POType.Report>, RuntimeException> getParentIdFunction = new UnaryFunction<ReportVariableAutoGen, ID<POType.Report>, RuntimeException>() {
        public ID<POType.Report> execute(ReportVariableAutoGen po) {
            return po.getParentId();
        }
    };

    public ReportVariableAutoGen() {
        super();
    }

    /**
     * Delegates to setParent, so reportId is set from the parent at construction and is marked as
     * a modified property.
     */
    public ReportVariableAutoGen(Report parent) {
        this();
        setParent(parent);
    }

    public Report getParent() {
        return parent;
    }

    /**
     * Keeps reportId in step with the parent; a null parent clears reportId, and either path fires
     * a property change for reportId.
     */
    public void setParent(Report parent) {
        this.parent = parent;
        // Also set the foreign key for this object
        setReportId(parent == null ? null : parent.getId());
    }

    /**
     * A detached variable (null parent) still answers with its stored foreign key, so callers get
     * an id after load without a parent object.
     */
    public ID<POType.Report> getParentId() {
        return parent == null ? getReportId() : parent.getId();
    }

    /**
     * The generic id is the reportVariableId property, so getId/setId and the reportVariableId
     * accessors read and write the same field.
     */
    public ID<POType.ReportVariable> getId() {
        return getReportVariableId();
    }

    public void setId(ID<POType.ReportVariable> newValue) {
        setReportVariableId(newValue);
    }

    // Beans property method overrides
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * Renders the stored description with the HTML formatter; export writes this form, not the raw
     * stored text.
     */
    public String getRichDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * Formats the raw stored description; getDescription() and getRichDescription() differ only in
     * the formatter passed here.
     */
    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(description);
    }

    public final POType getPOType() {
        return POType.ReportVariable;
    }

    public final TWUUID getVersionSummaryId() {
        return this.versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * Filled by overlay from the imported versionId tag; the live versionId is left unchanged.
     */
    public TWUUID getOriginalVersionId() {
        return this.originalVersionId;
    }

    public void setOriginalVersionId(TWUUID originalVersionId) {
        this.originalVersionId = originalVersionId;
    }

    public String getOriginalLastModifiedByUser() {
        return this.originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    public Timestamp getOriginalLastModified() {
        return this.originalLastModified;
    }

    /**
     * Plain assignment with no property change, so overlay's writes to the original fields do not
     * show up in changedProperties.
     */
    public void setOriginalLastModified(Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
    }

    /**
     * Scans only the description for managed-asset links. Each asset found adds one PODependency
     * from sourceId, with location "managedAsset:<external asset id>/attachmentRef". Example: two
     * linked assets, one mapped to a branch and one mapped to null, give two dependencies, the
     * first carrying the branch target and the second none. A null or empty resolver result adds
     * nothing.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        String temp = description;
        // Check for any dependencies on managed files.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments != null && attachments.size() > 0) {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
                ID<POType.Branch> targetId = (ID<POType.Branch>) attachments.get(assetId);
                AttachmentReference reference;
                // A null branch means the link names no branch, so the reference is built without
                // a target.
                if (targetId != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";

                PODependency dependency = new PODependency(sourceId, newLocation, reference);

                dependencies.add(dependency);
            }
        }
    }

    /**
     * Rewrites managed-asset links in the description from dependencyUpdates. It returns true only
     * when the rewritten text differs from the old text, so a map with no managed-asset entries,
     * or a description with no links, gives false and leaves the field untouched.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;

        String temp = description;
        String updatedDoc = temp;

        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();

        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            // Keeps only ManagedAsset references whose mapped value is not the very same object.
            // This is an identity test, so a key mapped to an equal but separate Reference is
            // still passed on.
            if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference) thisKey).getType())
                    && thisKey != dependencyUpdates.get(thisKey)) {
                managedFileDependencyUpdates.put((Reference) thisKey, (Reference) dependencyUpdates.get(thisKey));
            }
        }

        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            // Resolving first avoids calling the link rewriter on a description that has no asset
            // links at all.
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty()) // Things required to update
            {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp,
                        this);
            }
        }

        // Replace existing with updated field
        if (updatedDoc != null && !updatedDoc.equals(temp)) {
            // Assigned directly rather than through setDescription, so no STORAGE reformatting
            // happens, no property change fires and description is not added to changedProperties.
            this.description = updatedDoc;
            rc = true;
        }
        return rc;
    }

    /**
     * Returns one cached validator per property, created on first request and bound to this
     * object. String limits are name 64, description 4000, value 1024, guid 128 and
     * originalLastModifiedByUser 50. versionId and unknown names fall through to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_NAME)) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                nameValidator.setLength(64);
            }
            return nameValidator;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            if (descriptionValidator == null) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
                descriptionValidator.setLength(4000);
            }
            return descriptionValidator;
        }
        if (propertyName.equals(PROPERTY_REPORT_VARIABLE_ID)) {
            if (reportVariableIdValidator == null) {
                reportVariableIdValidator = new BigDecimalPropertyValidator();
                reportVariableIdValidator.setPropertyName(propertyName);
                reportVariableIdValidator.setModelObject(this);
            }
            return reportVariableIdValidator;
        }
        if (propertyName.equals(PROPERTY_REPORT_ID)) {
            if (reportIdValidator == null) {
                reportIdValidator = new BigDecimalPropertyValidator();
                reportIdValidator.setPropertyName(propertyName);
                reportIdValidator.setModelObject(this);
            }
            return reportIdValidator;
        }
        if (propertyName.equals(PROPERTY_VALUE)) {
            if (valueValidator == null) {
                valueValidator = new StringPropertyValidator();
                valueValidator.setPropertyName(propertyName);
                valueValidator.setModelObject(this);
                valueValidator.setLength(1024);
            }
            return valueValidator;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                guidValidator.setLength(128);
            }
            return guidValidator;
        }
        
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            if (originalLastModifiedValidator == null) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if (originalLastModifiedByUserValidator == null) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Appends this class's eleven property names to the superclass collection, which must
     * therefore be mutable; versionSummaryId and originalVersionId are not listed.
     */
    @Override
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_REPORT_VARIABLE_ID);
        result.add(PROPERTY_REPORT_ID);
        result.add(PROPERTY_VALUE);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    /**
     * Returns raw field values; for description this is the stored form, not the plain-text form
     * that getDescription() gives.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_NAME)) {
            return name;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            return description;
        }
        if (propertyName.equals(PROPERTY_REPORT_VARIABLE_ID)) {
            return reportVariableId;
        }
        if (propertyName.equals(PROPERTY_REPORT_ID)) {
            return reportId;
        }
        if (propertyName.equals(PROPERTY_VALUE)) {
            return value;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            return guid;
        }
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            return versionId;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            return lastModified;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return lastModifiedByUserId;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            return originalLastModified;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            return originalLastModifiedByUser;
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Routes each handled name through its setter, so change tracking and description formatting
     * apply. A value of the wrong type throws ClassCastException. Handled names return true; any
     * other name returns the superclass result.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            setDescription((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_REPORT_VARIABLE_ID)) {
            setReportVariableId((ID<POType.ReportVariable>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_REPORT_ID)) {
            setReportId((ID<POType.Report>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_VALUE)) {
            setValue((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            // Unlike the other handled names, the two original-field setters fire no property
            // change, so they are not recorded as modified.
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Starts a fresh empty set after the superclass reset, so isPropertyModified is false for
     * every property until the next change.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is always notified first, then the property is marked modified unless old and
     * new are both non-null and equal. Example: setName("a") when name is "a" marks nothing, while
     * setName(null) when name is already null still marks "name", because the null check fails
     * before equals is tried.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }

        this.setPropertyModified(propName, true);
    }

    /**
     * Creates the set lazily, so it can be called before any clear; passing false removes the
     * name.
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

    // Return true if the property has been changed, if false, it might not be initialized or hasn't been changed yet
    public boolean isPropertyModified(String property) {
        return this.changedProperties != null && this.changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    /**
     * Requires a non-null parent. A variable still in RECORD_STATE_NEW has never been flushed, so
     * it is only unlisted from the report. Any other state is marked RECORD_STATE_REMOVED and
     * handed to the parent so the server deletion can happen.
     */
    public void remove() {
        if (getRecordState() == RECORD_STATE_NEW) {
            // We can freely remove this node since this object hasn't been flushed.
            parent.unlistReportVariable((ReportVariable) this);
        } else {
            // We set the state to be deleted so we can remove it on the server.
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeReportVariable((ReportVariable) this);
        }
    }

    /**
     * After the superclass applies the server updates, the foreign key is refreshed from the
     * parent's current id, which may have just been assigned, and the record is marked up to date.
     * With no parent, this method leaves reportId and the state as the superclass left them.
     */
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);
        if (parent != null) {
            setReportId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }


    // Beans property methods
    public String getName() {
        return name;
    }

    public void setName(String newValue) {
        String oldValue = name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    /**
     * Returns the description rendered as plain text; use getPropertyValue for the stored form.
     */
    public String getDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    /**
     * Once the object is loaded, input is converted to STORAGE format before it is stored; before
     * that it is kept as given. The change event compares the old stored value with the new stored
     * value, so input that formats to the same stored text is not marked modified.
     */
    public void setDescription(String newValue) {
        String oldValue = description;
        if (loaded) {
            this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(
                    newValue);
        } else {
            this.description = newValue;
        }
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
    }

    public ID<POType.ReportVariable> getReportVariableId() {
        return reportVariableId;
    }

    public void setReportVariableId(ID<POType.ReportVariable> newValue) {
        ID oldValue = reportVariableId;
        this.reportVariableId = newValue;
        firePropertyChange(PROPERTY_REPORT_VARIABLE_ID, oldValue, newValue);
    }

    public ID<POType.Report> getReportId() {
        return reportId;
    }

    /**
     * Also called by setParent and syncWithServer, so those paths mark reportId as modified
     * whenever the value actually changes.
     */
    public void setReportId(ID<POType.Report> newValue) {
        ID oldValue = reportId;
        this.reportId = newValue;
        firePropertyChange(PROPERTY_REPORT_ID, oldValue, newValue);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String newValue) {
        String oldValue = value;
        this.value = newValue;
        firePropertyChange(PROPERTY_VALUE, oldValue, newValue);
    }

    public String getGuid() {
        return guid;
    }

    /**
     * overlay and clonePO call this too, so their GUID changes are recorded in changedProperties.
     */
    public void setGuid(String newValue) {
        String oldValue = guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID oldValue = lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }
    
    /**
     * Writes the original last-modified time and user, not the live lastModified fields, under the
     * lastModified tags. The name goes in as an attribute and the description as HTML.
     * lastModifiedByUserId and originalVersionId are not written. Any failure, including a runtime
     * exception, is wrapped as ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext)
            throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.setAttribute(ATTR_NAME, getName());
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
            element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_VARIABLE_ID, getReportVariableId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_ID, getReportId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VALUE, getValue()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Reverses export. The version id and last-modified values go to the original fields, while
     * name, description and value go through their setters, so they are tracked and the
     * description may be reformatted to STORAGE. reportId is not read, so the existing report link
     * stays.
     */
    public void overlay(Element element, ExportImportContext exportImportContext)
            throws ExportImportException {
        try {
            setOriginalVersionId((TWUUID) ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            setName((String) ExportImportUtil.getString(element, ATTR_NAME));
            setDescription((String) ExportImportUtil.getString(element, TAG_DESCRIPTION));
            // An absent id keeps the current reportVariableId instead of clearing it.
            ID<POType.ReportVariable> subPOId = ExportImportUtil.getID(POType.ReportVariable, element, TAG_REPORT_VARIABLE_ID);
            if (subPOId != null) {
                setReportVariableId(subPOId);
            }
            setValue((String) ExportImportUtil.getString(element, TAG_VALUE));
            // An element without a guid child gets a fresh random GUID, replacing the one the
            // object already had.
            if (element.getChild(TAG_GUID) == null) {
                this.setGuid(TWUUID.newUUID().toString());
            } else {
                this.setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Produces entries like "name(true) = x", where the flag comes from isPropertyModified. The
     * original fields are omitted and the superclass text is appended last.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        buf.append(", " + PROPERTY_REPORT_VARIABLE_ID + "("
                + isPropertyModified(PROPERTY_REPORT_VARIABLE_ID) + ") = " + reportVariableId);
        buf.append(", " + PROPERTY_REPORT_ID + "(" + isPropertyModified(PROPERTY_REPORT_ID) + ") = " + reportId);
        buf.append(", " + PROPERTY_VALUE + "(" + isPropertyModified(PROPERTY_VALUE) + ") = " + value);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID)
                + ") = " + versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED)
                + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "("
                + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Writes the stored description and the live lastModified fields under literal tag names,
     * unlike export, which writes the HTML description and the original fields.
     */
    public void toXML(Element root) {
        // Add all the beans property values
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("reportVariableId", reportVariableId));
        root.addContent(createElementWithContent("reportId", reportId));
        root.addContent(createElementWithContent("value", value));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("lastModified", lastModified));
        root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
        super.toXML(root);
    }

    /**
     * Builds a detached copy with no parent and no reportVariableId or reportId. It copies the
     * content and version fields, gives the copy a new GUID and marks it new. Because the state is
     * RECORD_STATE_NEW, remove() on the clone would only unlist it.
     */
    public AbstractPO clonePO() throws AlraNoException {
        ReportVariable cloning = new ReportVariable((Report) null);
        // The versioning context is passed to the copy before any of its setters run.
        cloning.setVersioningContext(getVersioningContext());
        cloning.setName(name);
        cloning.setDescription(description);
        cloning.setValue(value);

        // Each clone gets a fresh GUID
        cloning.setGuid(TWUUID.newUUID().toString());

        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        // Set last, after the setters above have already recorded the copied properties as
        // modified on the clone.
        cloning.setRecordState(RECORD_STATE_NEW);

        return cloning;
    }
}
