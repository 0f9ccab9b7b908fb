/*
 * Client-side persistent object for one report page: it holds the page id, the owning report id,
 * height, width, a data string, a name, a rich-text description, a guid, and version and
 * modification stamps, and exposes each of them by name through a generic get/set/validator API.
 * Every generated setter goes through firePropertyChange, which records changed property names in
 * changedProperties until clearLocalModificationState resets them. The parent Report link keeps
 * reportId in step, and remove and syncWithServer coordinate record state with that parent. export
 * writes the properties to a JDOM element and overlay reads them back, putting the imported
 * version and modification stamps into the original* fields. The description also drives
 * managed-asset dependency discovery and link rewriting.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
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
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base for report pages; remove casts this to ReportPage and clonePO builds a ReportPage,
 * so every instance is expected to be one.
 */
public abstract class ReportPageAutoGen extends AbstractPO<POType.ReportPage> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {

    // property name strings

    public static final String PROPERTY_REPORT_PAGE_ID = "reportPageId";
    public static final String PROPERTY_REPORT_ID = "reportId";
    public static final String PROPERTY_HEIGHT = "height";
    public static final String PROPERTY_WIDTH = "width";
    public static final String PROPERTY_DATA = "data";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * Only tag whose text differs from a property name; export and overlay use it for the original
     * last-modifying user, not for lastModifiedByUserId.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    /**
     * The remaining tags reuse the property names, so exported child elements carry the same names
     * as the properties; the name goes out as an attribute under ATTR_NAME.
     */
    public static final String TAG_REPORT_PAGE_ID = PROPERTY_REPORT_PAGE_ID;
    public static final String TAG_REPORT_ID = PROPERTY_REPORT_ID;
    public static final String TAG_HEIGHT = PROPERTY_HEIGHT;
    public static final String TAG_WIDTH = PROPERTY_WIDTH;
    public static final String TAG_DATA = PROPERTY_DATA;
    public static final String ATTR_NAME = PROPERTY_NAME;
    public static final String TAG_NAME = PROPERTY_NAME;
    public static final String TAG_DESCRIPTION = PROPERTY_DESCRIPTION;
    public static final String TAG_GUID = PROPERTY_GUID;
    public static final String TAG_VERSION_ID = PROPERTY_VERSION_ID;
    public static final String TAG_LAST_MODIFIED = PROPERTY_LAST_MODIFIED;
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = PROPERTY_LAST_MODIFIED_BY_USER_ID;
    // original last modified user, carried through export/import
    protected String originalLastModifiedByUser;
    /**
     * Validators are transient, so they are not serialized; getPropertyValidator rebuilds each one
     * lazily on first request after deserialization.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    // original last modified time stamp, carried through export/import
    protected Timestamp originalLastModified;
    /**
     * Cached validator for originalLastModified, handed out by getPropertyValidator under
     * PROPERTY_ORIGINAL_LAST_MODIFIED.
     */
    protected transient DatePropertyValidator originalLastModifiedValidator;

    // ===== property members =====
    
    protected ID<POType.ReportPage> reportPageId;
    protected transient BigDecimalPropertyValidator reportPageIdValidator;

    /**
     * Follows the parent's id whenever setParent or syncWithServer runs, but holds its own value
     * when no parent is attached; getParentId falls back to it then.
     */
    protected ID<POType.Report> reportId;
    protected transient BigDecimalPropertyValidator reportIdValidator;

    protected BigDecimal height;
    protected transient BigDecimalPropertyValidator heightValidator;

    protected BigDecimal width;
    protected transient BigDecimalPropertyValidator widthValidator;

    protected String data;
    protected transient StringPropertyValidator dataValidator;

    protected String name;
    protected transient StringPropertyValidator nameValidator;

    protected String description;
    protected transient StringPropertyValidator descriptionValidator;

    /**
     * Each new instance starts with a fresh random guid; overlay and clonePO replace it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;

    /**
     * Has no validator field; getPropertyValidator hands "versionId" on to the superclass.
     */
    protected TWUUID versionId;

    protected java.sql.Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;

    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    // ===== parent object under which this object belongs ======
    protected Report parent;

    /**
     * Package-private and set without a change event, so it is never recorded in
     * changedProperties.
     */
    TWUUID versionSummaryId;

    /**
     * Receives the version id read by overlay; versionId itself is left unchanged by an import.
     */
    protected TWUUID originalVersionId;

    /**
     * Null until the first recorded change or clearLocalModificationState; isPropertyModified
     * treats null as nothing changed.
     */
    protected Set<String> changedProperties;


    /**
     * Shared function that yields a page's report id; it also works for pages with no attached
     * parent, because getParentId falls back to reportId.
     */
    public static final UnaryFunction<ReportPageAutoGen, ID<POType.Report>, RuntimeException> getParentIdFunction =
                new UnaryFunction<ReportPageAutoGen, ID<POType.Report>, RuntimeException>() {
            public ID<POType.Report> execute(ReportPageAutoGen po) {
                return po.getParentId();
            }
        };

    // ==== METHODS =====    

    public ReportPageAutoGen() {
    }
    
    /**
     * Because setParent calls setReportId, a page built with a parent has reportId recorded as
     * modified from the start.
     */
    public ReportPageAutoGen(Report parent) {
        this();
        setParent(parent);
    }

    public Report getParent() {
        return parent;
    }

    /**
     * A null parent clears reportId as well, and the change event fires either way.
     */
    public void setParent(Report parent) {
        this.parent = parent;
        setReportId(parent == null ? null : parent.getId());
    }

    /**
     * Prefers the live parent's id and uses the stored reportId only when no parent is attached.
     */
    public ID<POType.Report> getParentId() {
        return parent == null ? getReportId() : parent.getId();
    }

    public ID<POType.ReportPage> getId() {
        return getReportPageId();
    }
    /**
     * Goes through setReportPageId, so changing the id fires a change event and marks reportPageId
     * modified.
     */
    public void setId(ID<POType.ReportPage> newValue) {
        setReportPageId( newValue);
    }    

    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);        
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * HTML rendering of the stored description; export writes this form.
     */
    public String getRichDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * Applies the given formatter to the stored description text; getDescription and
     * getRichDescription differ only in the formatter they pass.
     */
    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(description);
    }

    public final POType getPOType() {
        return POType.ReportPage;
    }

    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * @see VersionedPO#getOriginalVersionId() 
     */
    public TWUUID getOriginalVersionId()
    {
        return originalVersionId;
    }

    /**
     * @see VersionedPO#setOriginalVersionId(TWUUID)
     */
    public void setOriginalVersionId(TWUUID originalVersionId)
    {
        this.originalVersionId = originalVersionId;
    }

    /**
     * @see ModificationAwarePO#getOriginalLastModifiedByUser()
     */
    public String getOriginalLastModifiedByUser() {
        return originalLastModifiedByUser;
    }


    /**
     * @see ModificationAwarePO#setOriginalLastModifiedByUser(String)
     */
    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    /**
     * @see ModificationAwarePO#getOriginalLastModified()
     */
    public Timestamp getOriginalLastModified() {
        return originalLastModified;
    }

    /**
     * @see ModificationAwarePO#setOriginalLastModified(java.sql.Timestamp)
     */
    public void setOriginalLastModified(Timestamp originalLastModified) {
        this.originalLastModified = originalLastModified;
    }

    /**
     * Adds a dependency for every managed asset attachment linked from the description.
     * @param sourceId
     * @param location
     * @param dependencies
     */
    public void internalFindDependencies(ID sourceId,
                                            String location,
                                            List<PODependency> dependencies)
    {
        // The resolver parses the stored description for managed-asset links and maps each asset
        // id to a branch id, or to null when no branch is given.
        String temp = description;
        Map<ID<POType.ManagedAsset>,ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        // A null or empty result adds nothing, so a description without links contributes no
        // dependencies.
        if (attachments != null && attachments.size() > 0)
        {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet())
            {
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                // With a branch id the reference is tied to that branch; without one only the
                // asset id is recorded.
                if (targetId != null)
                {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                }
                else
                {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                // Location names the asset, e.g. an asset whose external string is A gives
                // "managedAsset:A/attachmentRef".
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                // The dependency is attributed to the caller-supplied sourceId, not to this page's
                // id.
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                dependencies.add(dependency);
            }
        }
    }

    /**
     * Rewrites managed asset links in the description for the given reference updates.
     * @param dependencyUpdates
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean rc = false;
        String temp = description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

        // just fire these objects down into the DescriptionDependencyResolver and let them sort themselves out
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap();
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys)
        {
            // The != test compares object identity, so an entry that maps a key to the very same
            // object is skipped; an equal but distinct value still passes.
            if (thisKey instanceof Reference &&
                (POType.ManagedAsset.equals(((Reference)thisKey).getType())) &&
                (thisKey != dependencyUpdates.get(thisKey)))
            {
                managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
            }
        }
        // The description is only parsed when at least one managed-asset update survived the
        // filter.
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
        {
            attachments = DescriptionDependencyResolver.resolve(temp);
            // Links are rewritten only if the description actually contains asset links; otherwise
            // updatedDoc stays equal to the original text.
            if (attachments != null && !attachments.isEmpty())
            {
                // this is just passed in so that POTypes can be referenced
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }

        // Returns true only when the rewritten text is non-null and differs from the old
        // description.
        if (updatedDoc != null && !updatedDoc.equals(temp))
        {
            // Assigns the field directly, so no change event fires and description is not recorded
            // in changedProperties.
            description = updatedDoc;
            rc = true;
        }

        return rc;
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Each branch creates its validator on first request, binds it to the property name and
        // this object, and returns the cached instance on later calls.
        if (propertyName.equals(PROPERTY_REPORT_PAGE_ID)) {
            if (reportPageIdValidator == null) {
                reportPageIdValidator = new BigDecimalPropertyValidator();
                reportPageIdValidator.setPropertyName(propertyName);
                reportPageIdValidator.setModelObject(this);
            }
            return reportPageIdValidator;
        }
        if (propertyName.equals(PROPERTY_REPORT_ID)) {
            if (reportIdValidator == null) {
                reportIdValidator = new BigDecimalPropertyValidator();
                reportIdValidator.setPropertyName(propertyName);
                reportIdValidator.setModelObject(this);
            }
            return reportIdValidator;
        }
        if (propertyName.equals(PROPERTY_HEIGHT)) {
            if (heightValidator == null) {
                heightValidator = new BigDecimalPropertyValidator();
                heightValidator.setPropertyName(propertyName);
                heightValidator.setModelObject(this);
            }
            return heightValidator;
        }
        if (propertyName.equals(PROPERTY_WIDTH)) {
            if (widthValidator == null) {
                widthValidator = new BigDecimalPropertyValidator();
                widthValidator.setPropertyName(propertyName);
                widthValidator.setModelObject(this);
            }
            return widthValidator;
        }
        if (propertyName.equals(PROPERTY_DATA)) {
            if (dataValidator == null) {
                dataValidator = new StringPropertyValidator();
                dataValidator.setPropertyName(propertyName);
                dataValidator.setModelObject(this);
            }
            return dataValidator;
        }
        if (propertyName.equals(PROPERTY_NAME)) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                // Names are limited to 64 characters by this validator.
                nameValidator.setLength(64);
            }
            return nameValidator;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            if (descriptionValidator == null) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
                // Description length limit is 4000, checked against the stored form.
                descriptionValidator.setLength(4000);
            }
            return descriptionValidator;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                // Guid validator allows up to 128 characters.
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
                // Original last-modifying user is limited to 50 characters.
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        // Unknown names and versionId fall through to the superclass.
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        // Appends to the superclass's collection, adding thirteen names including versionId and
        // the two original* properties.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_REPORT_PAGE_ID);
        result.add(PROPERTY_REPORT_ID);
        result.add(PROPERTY_HEIGHT);
        result.add(PROPERTY_WIDTH);
        result.add(PROPERTY_DATA);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_REPORT_PAGE_ID)) {
            return reportPageId;
        }
        if (propertyName.equals(PROPERTY_REPORT_ID)) {
            return reportId;
        }
        if (propertyName.equals(PROPERTY_HEIGHT)) {
            return height;
        }
        if (propertyName.equals(PROPERTY_WIDTH)) {
            return width;
        }
        if (propertyName.equals(PROPERTY_DATA)) {
            return data;
        }
        if (propertyName.equals(PROPERTY_NAME)) {
            return name;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // Looks up a localized description for the current user's locale first.
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
           if( descriptionNL != null)
               return descriptionNL;
            // Falls back to the raw stored description, unlike getDescription, which returns the
            // plain-text rendering.
            return description;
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
        // Names not listed here are resolved by the superclass.
        return super.getPropertyValue(propertyName);
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.persistence.common.mixin.LocalizablePO#getPropertyValue(java.lang.String, java.util.Locale)
     */
    public String getPropertyValue(String propertyName, Locale locale) {
        // Only the description is localized here; its key is the external form of getId() followed
        // by ".description", e.g. external id A gives "A.description".
        if(propertyName.equals(PROPERTY_DESCRIPTION)){
            return LibraryNLS.getString( ID.toExternalString( getId()) + "." + PROPERTY_DESCRIPTION, locale);
        }
        // Other properties use the superclass's localized lookup.
        return super.getPropertyValue(propertyName, locale);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Each value is cast to the property's type before its setter runs, so a value of the
        // wrong type throws ClassCastException and leaves the field unchanged.
        if (propertyName.equals(PROPERTY_REPORT_PAGE_ID)) {
            // Going through the setters makes change events fire, except for the two original*
            // properties, whose setters assign directly.
            setReportPageId( (ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_REPORT_ID)) {
            setReportId( (ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_HEIGHT)) {
            setHeight( (BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_WIDTH)) {
            setWidth( (BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_DATA)) {
            setData( (String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_NAME)) {
            setName( (String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            setDescription( (String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            setGuid( (String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId( (TWUUID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified( (java.sql.Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId( (ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            setOriginalLastModified( (java.sql.Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser( (String) propertyValue);
            return true;
    }
        // Returns the superclass's answer for names not handled here.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Replaces the set with a fresh empty one, so every property reads as unmodified afterwards.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // Listeners are notified before the modified check, so they see every call, including ones
        // that change nothing.
        super.firePropertyChange(propName, oldValue, newValue);
        // A property is skipped only when old and new values are both non-null and equal; e.g.
        // setting height 10 over 10 records nothing, but setting null over null still marks it
        // modified.
        if(oldValue != null && newValue != null && oldValue.equals(newValue)){
            return;
        }
        setPropertyModified(propName,true);
    }

    protected void setPropertyModified(String property, boolean modified)
    {
        // Created lazily so a property can be marked before clearLocalModificationState has ever
        // run.
        if( changedProperties == null )
            changedProperties = CollectionsFactory.newHashSet();
        if( modified )
            changedProperties.add( property );
        else
            changedProperties.remove( property );
    }

    public boolean isPropertyModified(String property)
    {
        // A null set means no property has been recorded as modified.
        return changedProperties != null && changedProperties.contains( property );
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    public void remove() {

        // handles removal from Report
        if (getRecordState() == RECORD_STATE_NEW) {
            parent.unlistReportPage((ReportPage) this);
        } // end for removal of 'new' objects
        else {
            // Existing pages are marked removed before the parent is told, so the parent sees the
            // removed state.
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeReportPage((ReportPage) this);
        }
    }

    /**
     * @see com.alvilin.client.persistence.common.AbstractPO#syncWithServer(Map)
     */
    public void syncWithServer(Map updates)
    {
        // The superclass applies the server's updates first; the parent link is restored
        // afterwards.
        super.syncWithServer(updates);

        // restore the parent relation after returning from server
        if (parent != null)
        {
            setReportId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

    // =========== accessors and mutators for ReportPageId

    /**
     * Property: ReportPageId
     * The unique ID for this object
     */
    public ID<POType.ReportPage> getReportPageId() {
        return reportPageId;
    }

    /**
     * Property: ReportPageId
     * The unique ID for this object
     */
    public void setReportPageId(ID<POType.ReportPage> newValue) {
        // The old value is captured before assignment so the change event carries both values; the
        // other setters follow the same pattern.
        ID<POType.ReportPage> oldValue = reportPageId;
        reportPageId = newValue;
        firePropertyChange(PROPERTY_REPORT_PAGE_ID, oldValue, newValue);
    }

    // =========== accessors and mutators for ReportId

    /**
     * Property: ReportId
     */
    public ID<POType.Report> getReportId() {
        return reportId;
    }

    /**
     * Property: ReportId
     */
    public void setReportId(ID<POType.Report> newValue) {
        ID<POType.Report> oldValue = reportId;
        reportId = newValue;
        // Called by setParent and syncWithServer as well as directly, so reportId changes whenever
        // the parent relation is set or restored.
        firePropertyChange(PROPERTY_REPORT_ID, oldValue, newValue);
    }

    // =========== accessors and mutators for Height

    /**
     * Property: Height
     */
    public BigDecimal getHeight() {
        return height;
    }

    /**
     * Property: Height
     */
    public void setHeight(BigDecimal newValue) {
        BigDecimal oldValue = height;
        height = newValue;
        // Setting a value equal to the current one still notifies listeners but does not mark
        // height modified.
        firePropertyChange(PROPERTY_HEIGHT, oldValue, newValue);
    }

    // =========== accessors and mutators for Width

    /**
     * Property: Width
     */
    public BigDecimal getWidth() {
        return width;
    }

    /**
     * Property: Width
     */
    public void setWidth(BigDecimal newValue) {
        BigDecimal oldValue = width;
        width = newValue;
        firePropertyChange(PROPERTY_WIDTH, oldValue, newValue);
    }

    // =========== accessors and mutators for Data

    /**
     * Property: Data
     */
    public String getData() {
        return data;
    }

    /**
     * Property: Data
     */
    public void setData(String newValue) {
        String oldValue = data;
        data = newValue;
        // Data is held as an unparsed string; only its presence in changedProperties tracks edits.
        firePropertyChange(PROPERTY_DATA, oldValue, newValue);
    }

    // =========== accessors and mutators for Name

    /**
     * Property: Name
     */
    public String getName() {
        return name;
    }

    /**
     * Property: Name
     */
    public void setName(String newValue) {
        String oldValue = name;
        name = newValue;
        // Name changes are recorded like any other property; the 64-character limit is checked by
        // the validator, not here.
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    // =========== accessors and mutators for Description

    /**
     * Property: Description
     */
    public String getDescription() {
        // Returns the plain-text rendering of the stored description.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    /**
     * Property: Description
     */
    public void setDescription(String newValue) {
        String oldValue = description;
        // only reformat once the object has been loaded
        if (loaded)
        {
            description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        }
        else
        {
            description = newValue;
        }
        // The event carries the stored (possibly reformatted) value, not the raw argument.
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }

    // =========== accessors and mutators for Guid
    /**
     * Property: GUID
     * Globally unique identifier of this object.
     */
    public String getGuid()
    {
        return guid;
    }

    /**
     * Property: GUID
     * Globally unique identifier of this object.
     */
    public void setGuid(String newValue)
    {
        String oldValue = guid;
        this.guid = newValue;
        // Replacing the guid fires a change event; overlay and clonePO rely on this setter to
        // install new guids.
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    // =========== accessors and mutators for VersionId

    /**
     * Property: VersionId
     */
    public TWUUID getVersionId() {
        return versionId;
    }

    /**
     * Property: VersionId
     */
    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = versionId;
        versionId = newValue;
        // Also reached through setPropertyValue; overlay does not call it.
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    // =========== accessors and mutators for LastModified

    /**
     * Property: LastModified
     */
    public java.sql.Timestamp getLastModified() {
        return lastModified;
    }

    /**
     * Property: LastModified
     */
    public void setLastModified(java.sql.Timestamp newValue) {
        java.sql.Timestamp oldValue = lastModified;
        lastModified = newValue;
        // The current timestamp is not exported; export writes originalLastModified under the
        // lastModified tag instead.
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    // =========== accessors and mutators for LastModifiedByUserId

    /**
     * Property: LastModifiedByUserId
     */
    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    /**
     * Property: LastModifiedByUserId
     */
    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        // The current user id is neither exported nor read back by overlay.
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    // ---- Export/overlay methods ----

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // The original stamps are exported under the lastModified and lastModifiedBy tags, so
            // the current lastModified and lastModifiedByUserId do not leave this object.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

            element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_PAGE_ID, getReportPageId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_ID, getReportId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_HEIGHT, getHeight()));
            element.addContent(ExportImportUtil.exportToElement(TAG_WIDTH, getWidth()));
            element.addContent(ExportImportUtil.exportToElement(TAG_DATA, getData()));
            // Name is written as an attribute rather than a child element.
            element.setAttribute(ATTR_NAME, getName());
            // Description is exported in its HTML form.
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        } catch (Exception e) {
            // Any failure during export is rethrown as an ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // The imported version id goes to originalVersionId, and the imported stamps go to the
            // original* fields, not to the current ones.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

            ID<POType.ReportPage> subPOId = ExportImportUtil.getID(POType.ReportPage, element, TAG_REPORT_PAGE_ID);
            // An element without a page id keeps the existing reportPageId.
            if (subPOId != null) {
                setReportPageId(subPOId);
            }
            // reportId is not read here, so the page stays under its current parent.
            setHeight(ExportImportUtil.getBigDecimal(element, TAG_HEIGHT));
            setWidth(ExportImportUtil.getBigDecimal(element, TAG_WIDTH));
            setData(ExportImportUtil.getString(element, TAG_DATA));
            setName(ExportImportUtil.getString(element, ATTR_NAME));
            // Goes through setDescription, so the text is converted to storage format when loaded
            // is set.
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            // An element with no guid child gives the page a fresh random guid.
            if (element.getChild(TAG_GUID) == null) {
                setGuid(TWUUID.newUUID().toString());
            }
            else {
            setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
        } catch (Exception e) {
            // Failures while reading are rethrown as ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Each entry reads name(modified) = value, e.g. "height(true) = 10"; the original* fields
        // are not printed.
        buf.append(PROPERTY_REPORT_PAGE_ID + "(" + isPropertyModified(PROPERTY_REPORT_PAGE_ID) + ") = " + reportPageId);
        buf.append(", " + PROPERTY_REPORT_ID + "(" + isPropertyModified(PROPERTY_REPORT_ID) + ") = " + reportId);
        buf.append(", " + PROPERTY_HEIGHT + "(" + isPropertyModified(PROPERTY_HEIGHT) + ") = " + height);
        buf.append(", " + PROPERTY_WIDTH + "(" + isPropertyModified(PROPERTY_WIDTH) + ") = " + width);
        buf.append(", " + PROPERTY_DATA + "(" + isPropertyModified(PROPERTY_DATA) + ") = " + data);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root) {
        // Writes the raw field values, including the stored description, under tags equal to the
        // property names, then appends the superclass's content.
        root.addContent(createElementWithContent("reportPageId", reportPageId));
        root.addContent(createElementWithContent("reportId", reportId));
        root.addContent(createElementWithContent("height", height));
        root.addContent(createElementWithContent("width", width));
        root.addContent(createElementWithContent("data", data));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("lastModified", lastModified));
        root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
        super.toXML(root);
    }

     /**
     * Clones the persistent data but does not copy the dependents (relations).
     * @see com.alvilin.client.persistence.common.AbstractPO#clonePO()
     */
    public AbstractPO clonePO() throws AlraNoException {
        // A null parent means setParent(null) runs, so the clone starts with a null reportId.
        ReportPage cloning = new ReportPage(null);
        cloning.setVersioningContext(getVersioningContext());

        // reportPageId is not copied, so the clone has no id until one is assigned.
        cloning.setHeight(height);
        cloning.setWidth(width);
        cloning.setData(data);
        cloning.setName(name);
        // Goes through setDescription, so the text is reformatted to storage form if loaded is set
        // on the clone.
        cloning.setDescription(description);
        // The clone gets a fresh guid; the version id and modification stamps are copied, while
        // the original* values are not.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);

        // Marked new, so a later remove takes the unlist path instead of marking it removed.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
