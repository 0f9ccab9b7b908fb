/*
 * Persistent child record linking a Report to a tracking-group reference, carrying its own id, the
 * parent report id, a guid, a version id and last-modified data. Each setter stores its value and
 * calls firePropertyChange, which records the property name in changedProperties so
 * isPropertyModified and toString can report it. clearLocalModificationState empties that set.
 * Generic access through getPropertyNames, getPropertyValue, setPropertyValue and
 * getPropertyValidator dispatches on string names and passes unknown names to AbstractPO. export
 * writes fields into a JDOM element and overlay reads them back, keeping imported version and
 * last-modified data in separate "original" fields. The parent Report drives reportId: setParent
 * and syncWithServer copy the parent's id into it.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportTGLink;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base whose remove and clonePO cast or build ReportTGLink, so every instance is expected
 * to be a ReportTGLink.
 */
public abstract class ReportTGLinkAutoGen extends AbstractPO<POType.ReportTGLink>
        implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {

    /**
     * Leaves parent and reportId null; guid still gets a fresh UUID from its field initializer.
     */
    public ReportTGLinkAutoGen() {
    }

    /**
     * Goes through setParent so reportId is filled and marked modified. Passing null still marks
     * reportId modified, because firePropertyChange only skips equal non-null values.
     */
    public ReportTGLinkAutoGen(Report parent) {
        this();
        setParent(parent);
    }

    /**
     * May be null for a link built with the no-arg constructor or by clonePO.
     */
    public Report getParent() {
        return parent;
    }

    /**
     * Sets the parent of this model object and copies the parent's id into the report id.
     *
     * @param parent the parent model object of this child model object.
     */
    public void setParent(Report parent){
        this.parent = parent;
        // Routing through setReportId fires a change event. For example, if the parent's id is 7
        // and reportId was null, "reportId" enters changedProperties.
        setReportId(parent != null ? parent.getId() : null);
    }

    /**
     * Prefers the live parent's id, so a parent that gains an id later is seen at once. Without a
     * parent, it falls back to the stored reportId.
     */
    public ID<POType.Report> getParentId(){
        return parent == null ? getReportId() : parent.getId();
    }

    /**
     * @return the id for this child model object.
     */
    public ID<POType.ReportTGLink> getId(){
        // The generic id and the "reportTGLinkId" property share one field. A change through
        // either path fires the same property event.
        return getReportTGLinkId();
    }

    public void setId(ID<POType.ReportTGLink> newValue) {
        setReportTGLinkId(newValue);
    }

    /**
     * Setters use these names as the keys in changedProperties. The dispatch methods below compare
     * against identical string literals, so renaming a constant means changing those literals too.
     */
    public static final String PROPERTY_REPORT_TG_LINK_ID = "reportTGLinkId";
    public static final String PROPERTY_REPORT_ID = "reportId";
    public static final String PROPERTY_TRACKING_GROUP_REF = "trackingGroupRef";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * These names exist only as properties. Export and overlay write and read the original values
     * under TAG_LAST_MODIFIED and TAG_LAST_MODIFIED_BY_USER instead.
     */
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * Unlike the other tags, this one differs from its property name. It carries the original
     * last-modified user string, not a user id.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_REPORT_TG_LINK_ID = "reportTGLinkId";
    public static final String TAG_REPORT_ID = "reportId";
    public static final String TAG_TRACKING_GROUP_REF = "trackingGroupRef";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * The original* fields hold what overlay read from imported XML. Their setters bypass
     * firePropertyChange, so changes to them are never marked modified.
     */
    protected String originalLastModifiedByUser;
    /**
     * The validators are transient and created lazily in getPropertyValidator. After
     * deserialization they are null and are rebuilt on first request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected ID<POType.ReportTGLink> reportTGLinkId;
    protected transient BigDecimalPropertyValidator reportTGLinkIdValidator;
    protected ID<POType.Report> reportId;
    protected transient BigDecimalPropertyValidator reportIdValidator;
    protected Reference<POType.TrackingGroup> trackingGroupRef;
    /**
     * Every new instance starts with a random UUID string. overlay and clonePO replace it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private with plain accessors. It is not in getPropertyNames and fires no change
     * event.
     */
    TWUUID versionSummaryId;
    //Version id read from imported XML in overlay
    protected TWUUID originalVersionId;

    /**
     * Stays null until the first tracked change or clearLocalModificationState. isPropertyModified
     * reads null as nothing modified.
     */
    protected Set<String> changedProperties;

    /**
     * Not transient, so serializing a link also serializes its parent Report.
     */
    protected Report parent;

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    public final POType getPOType() {
        return POType.ReportTGLink;
    }

    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    public TWUUID getOriginalVersionId() {
        return originalVersionId;
    }

    public void setOriginalVersionId(TWUUID originalVersionId) {
        this.originalVersionId = originalVersionId;
    }

    public String getOriginalLastModifiedByUser() {
        return originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    public Timestamp getOriginalLastModified() {
        return originalLastModified;
    }

    public void setOriginalLastModified(Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
    }

    /**
     * Adds at most one dependency, and only when a tracking group is referenced. location is
     * joined directly to the property name, so a location of "links/" yields
     * "links/trackingGroupRef"; the caller supplies any separator.
     */
    public void internalFindDependencies(final ID sourceId, final String location, final List<PODependency> dependencies) {
        if (this.trackingGroupRef != null) {
            PODependency dependency = new PODependency(sourceId, location + PROPERTY_TRACKING_GROUP_REF, this.trackingGroupRef);
            dependencies.add(dependency);
        }
    }

    @SuppressWarnings({"RedundantCast", "unchecked"})
    public boolean updateExternalDependencies(final Map<Reference, Reference> dependencyUpdates) {
        boolean changed = false;
        if (this.trackingGroupRef != null) {
            Reference key = (Reference) this.trackingGroupRef;
            if (dependencyUpdates.containsKey(key)) {
                this.setTrackingGroupRef(POType.TrackingGroup.cast(dependencyUpdates.get(key)));
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Each validator is built once per instance and cached in its field. trackingGroupRef and
     * versionId have no validator here, so those names fall through to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("reportTGLinkId")) {
            if (reportTGLinkIdValidator == null) {
                reportTGLinkIdValidator = new BigDecimalPropertyValidator();
                reportTGLinkIdValidator.setPropertyName(propertyName);
                reportTGLinkIdValidator.setModelObject(this);
            }
            return reportTGLinkIdValidator;
        } else if (propertyName.equals("reportId")) {
            if (reportIdValidator == null) {
                reportIdValidator = new BigDecimalPropertyValidator();
                reportIdValidator.setPropertyName(propertyName);
                reportIdValidator.setModelObject(this);
            }
            return reportIdValidator;
        } else if (propertyName.equals("guid")) {
            if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                // The guid is limited to 128 characters.
                guidValidator.setLength(128);
            }
            return guidValidator;
        } else if (propertyName.equals("lastModified")) {
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        } else if (propertyName.equals("lastModifiedByUserId")) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        } else if (propertyName.equals("originalLastModified")) {
            if (originalLastModifiedValidator == null) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        } else if (propertyName.equals("originalLastModifiedByUser")) {
            if (originalLastModifiedByUserValidator == null) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                // The imported user name is limited to 50 characters, much shorter than the guid
                // limit.
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        } else {
            return super.getPropertyValidator(propertyName);
        }
    }

    public Collection<String> getPropertyNames() {
        // Appends nine names to the collection returned by the superclass, so that collection must
        // be mutable.
        Collection<String> result = super.getPropertyNames();
        result.add("reportTGLinkId");
        result.add("reportId");
        result.add("trackingGroupRef");
        result.add("guid");
        result.add("versionId");
        result.add("lastModified");
        result.add("lastModifiedByUserId");
        result.add("originalLastModified");
        result.add("originalLastModifiedByUser");
        return result;
    }

    /**
     * Returns the raw field values without copying. A name not listed here is resolved by the
     * superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("reportTGLinkId")) {
            return reportTGLinkId;
        } else if (propertyName.equals("reportId")) {
            return reportId;
        } else if (propertyName.equals("trackingGroupRef")) {
            return trackingGroupRef;
        } else if (propertyName.equals("guid")) {
            return guid;
        } else if (propertyName.equals("versionId")) {
            return versionId;
        } else if (propertyName.equals("lastModified")) {
            return lastModified;
        } else if (propertyName.equals("lastModifiedByUserId")) {
            return lastModifiedByUserId;
        } else if (propertyName.equals("originalLastModified")) {
            return originalLastModified;
        } else if (propertyName.equals("originalLastModifiedByUser")) {
            return originalLastModifiedByUser;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    @SuppressWarnings({"UnusedCatchParameter", "unchecked"})
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("reportTGLinkId")) {
            setReportTGLinkId((ID<POType.ReportTGLink>) propertyValue);
            return true;
        }
        if (propertyName.equals("reportId")) {
            setReportId((ID<POType.Report>) propertyValue);
            return true;
        }
        if (propertyName.equals("trackingGroupRef")) {
            setTrackingGroupRef((Reference<POType.TrackingGroup>) propertyValue);
            return true;
        }
        if (propertyName.equals("guid")) {
            setGuid((String) propertyValue);
            return true;
        }
        if (propertyName.equals("versionId")) {
            setVersionId((TWUUID) propertyValue);
            return true;
        }
        if (propertyName.equals("lastModified")) {
            setLastModified((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals("lastModifiedByUserId")) {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        }
        if (propertyName.equals("originalLastModified")) {
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals("originalLastModifiedByUser")) {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Replaces the set with a new empty one rather than clearing it, so every property reads as
     * unmodified afterwards.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // Listeners are notified first, even when the value is unchanged. Only equal non-null
        // values skip marking. For example, guid "a" set to "a" is not marked, while versionId set
        // from null to null is marked.
        super.firePropertyChange(propName, oldValue, newValue);
        if (((oldValue != null) && (newValue != null)) && oldValue.equals(newValue)) {
            // Equal non-null values don't mark the property as modified
            return;
        }
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified) {
        // Created lazily so objects that were never changed, or were deserialized with a null set,
        // still work.
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) {
        return (changedProperties != null) && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    /**
     * Removes this child from its parent. A child in record state 1 is only unlisted;
     * otherwise it is put in record state 2 and handed to the parent's remove.
     */
    public void remove() {
        // Requires parent to be set. A new record never reached storage, so it is only taken off
        // the parent's list. Any other record is flagged removed before the parent's
        // removeReportTGLink sees it.
        if (getRecordState() == RECORD_STATE_NEW) {
            parent.unlistReportTGLink((ReportTGLink)this);
        } else {
            setRecordState(RECORD_STATE_REMOVED);

            parent.removeReportTGLink((ReportTGLink)this);
        }
    }

    public void syncWithServer(Map updates) {
        // After the superclass applies the server updates, the parent's id is copied again, since
        // the parent may have just received it. The link is then marked up to date. Without a
        // parent, the record state is left as the superclass set it.
        super.syncWithServer(updates);
        if (parent != null) {
            setReportId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

    public ID<POType.ReportTGLink> getReportTGLinkId() {
        return reportTGLinkId;
    }

    public void setReportTGLinkId(ID<POType.ReportTGLink> newValue) {
        // Like every setter here, it captures the old value before assigning so firePropertyChange
        // can compare old and new.
        ID<POType.ReportTGLink> oldValue = this.reportTGLinkId;
        this.reportTGLinkId = newValue;
        firePropertyChange(PROPERTY_REPORT_TG_LINK_ID, oldValue, newValue);
    }

    public ID<POType.Report> getReportId() {
        return reportId;
    }

    public void setReportId(ID<POType.Report> newValue) {
        ID<POType.Report> oldValue = this.reportId;
        this.reportId = newValue;
        firePropertyChange(PROPERTY_REPORT_ID, oldValue, newValue);
    }

    public Reference<POType.TrackingGroup> getTrackingGroupRef() {
        return trackingGroupRef;
    }

    public void setTrackingGroupRef(Reference<POType.TrackingGroup> newValue) {
        Reference<POType.TrackingGroup> oldValue = this.trackingGroupRef;
        this.trackingGroupRef = newValue;
        firePropertyChange(PROPERTY_TRACKING_GROUP_REF, oldValue, newValue);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    public void export(org.jdom.Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // Writes the original last-modified time and user read by overlay, not the live
        // lastModified and lastModifiedByUserId, which are not exported. Any failure is rethrown
        // as an ExportImportException.
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_TG_LINK_ID, getReportTGLinkId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_ID, getReportId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_TRACKING_GROUP_REF, getTrackingGroupRef()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(org.jdom.Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // The original* fields are filled from the element. The link id is replaced only when the
        // element carries one, so an existing id survives an element without it. reportId is never
        // read here; it comes from setParent, setReportId, setPropertyValue or syncWithServer.
        try {
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            ID<POType.ReportTGLink> subPOId = ExportImportUtil.getID(POType.ReportTGLink, element, TAG_REPORT_TG_LINK_ID);
            if (subPOId != null) {
                setReportTGLinkId(subPOId);
            }
            // The tracking-group reference is replaced on every overlay, not only when the child
            // element is present.
            setTrackingGroupRef(ExportImportUtil.getReference(POType.TrackingGroup, ExportImportUtil.getChildElement(element, TAG_TRACKING_GROUP_REF)));
            if (element.getChild(TAG_GUID) == null) {
                // No guid in the element, so a new one is generated
                setGuid(TWUUID.newUUID().toString());
            } else {
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public String toString() {
        // Lists each live property with its modified flag, for example "reportTGLinkId(false) =
        // null", then appends the superclass text. The original* fields are omitted.
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_REPORT_TG_LINK_ID + "(" + isPropertyModified(PROPERTY_REPORT_TG_LINK_ID) + ") = " + reportTGLinkId);
        buf.append(", " + PROPERTY_REPORT_ID + "(" + isPropertyModified(PROPERTY_REPORT_ID) + ") = " + reportId);
        buf.append(", " + PROPERTY_TRACKING_GROUP_REF + "(" + isPropertyModified(PROPERTY_TRACKING_GROUP_REF) + ") = " + trackingGroupRef);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root) {
        // Unlike export, this uses property names as element names and writes the live
        // lastModified and lastModifiedByUserId. The original* fields are omitted.
        root.addContent(createElementWithContent(PROPERTY_REPORT_TG_LINK_ID, reportTGLinkId));
        root.addContent(createElementWithContent(PROPERTY_REPORT_ID, reportId));
        root.addContent(createElementWithContent(PROPERTY_TRACKING_GROUP_REF, trackingGroupRef));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        super.toXML(root);
    }

    public com.alvilin.client.persistence.common.AbstractPO clonePO() throws com.alvilin.core.AlraNoException {
        // The copy gets a null parent and a fresh guid. Neither id is copied, so reportTGLinkId
        // and reportId stay null until the copy is attached through setParent. The original*
        // fields are not carried over. Record state is set to new, so the copy's remove only
        // unlists it.
        com.alvilin.client.persistence.ReportTGLink cloning = new com.alvilin.client.persistence.ReportTGLink(null);

        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setTrackingGroupRef(this.trackingGroupRef);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

    /**
     * Shared stateless function that maps a link to its parent report id through getParentId.
     * Detached links therefore yield their stored reportId.
     */
    public final static UnaryFunction<ReportTGLinkAutoGen, ID<POType.Report>, RuntimeException> getParentIdFunction = new UnaryFunction<ReportTGLinkAutoGen, ID<POType.Report>, RuntimeException>() {
        public ID<POType.Report> execute(ReportTGLinkAutoGen po) {
            return po.getParentId();
        }
    };
}
