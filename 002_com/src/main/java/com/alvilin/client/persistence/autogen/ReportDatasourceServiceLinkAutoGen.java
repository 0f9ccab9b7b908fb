/*
 * Models one ordered link from a report datasource to a process reference, stored as `serviceRef`
 * at position `pos`, together with its own id, a GUID, a version id and last-modified data. Every
 * typed setter stores the value and then calls `firePropertyChange`, which records the property
 * name in `changedProperties`; `isPropertyModified` and `toString` read that set, and
 * `clearLocalModificationState` empties it. The owning `ReportDatasource` is held in `parent`, and
 * `setParent` and `syncWithServer` copy its id into `reportDatasourceId`. Name-based access
 * (`getPropertyNames`, `getPropertyValue`, `setPropertyValue`, `getPropertyValidator`) handles
 * this class's properties and passes any other name to the superclass. `export` and `overlay`
 * write and read an XML element, and `clonePO` builds a new unsaved copy.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceServiceLink;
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
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class ReportDatasourceServiceLinkAutoGen extends AbstractPO<POType.ReportDatasourceServiceLink> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
	/**
	 * Property names used by the name-based accessors, the change set and `toString`; the TAG_
	 * constants below are the XML element names used by `export`, `overlay` and `toXML`.
	 */
	public static final String PROPERTY_REPORT_DATASOURCE_SRV_LINK_ID = "reportDatasourceServiceLinkId";
    public static final String PROPERTY_REPORT_DATASOURCE_ID = "reportDatasourceId";
    public static final String PROPERTY_POS = "pos";
    public static final String PROPERTY_SERVICE_REF = "serviceRef";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	public static final String TAG_REPORT_DATASOURCE_SRV_LINK_ID = "reportDatasourceServiceLinkId";
    public static final String TAG_REPORT_DATASOURCE_ID = "reportDatasourceId";
    public static final String TAG_POS = "pos";
    public static final String TAG_SERVICE_REF = "serviceRef";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    /**
     * The `original*` fields hold values read from an imported element by `overlay`; their setters
     * fire no change event, so they never show up in `changedProperties`.
     */
    protected String originalLastModifiedByUser;
    /**
     * Validator fields are transient and built lazily by `getPropertyValidator`, so after
     * deserialization they are null and are rebuilt on the next request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
	protected ID<POType.ReportDatasourceServiceLink> reportDatasourceServiceLinkId;
	protected transient BigDecimalPropertyValidator reportDatasourceServiceLinkIdValidator;
    protected ID<POType.ReportDatasource> reportDatasourceId;
    protected transient BigDecimalPropertyValidator reportDatasourceIdValidator;
    protected BigDecimal pos;
    protected transient BigDecimalPropertyValidator posValidator;
    protected Reference<POType.TWProcess> serviceRef;
    /**
     * Each new instance starts with a fresh random GUID; `overlay` and `clonePO` replace it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and set without a change event, so `changedProperties` never tracks it.
     */
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;
    /**
     * Null until the first tracked change or the first call to `clearLocalModificationState`.
     */
    protected Set<String> changedProperties;
    protected ReportDatasource parent;
    public ReportDatasourceServiceLinkAutoGen() { }
    /**
     * Goes through `setParent`, so the new object's `reportDatasourceId` matches the parent's id
     * and is marked modified straight away.
     */
    public ReportDatasourceServiceLinkAutoGen(ReportDatasource parent) {
        this();
        setParent(parent);
    }
    public ReportDatasource getParent() {
        return parent;
    }
    /**
     * Besides storing the parent, it copies the parent's id into `reportDatasourceId` through its
     * setter, which fires a change; passing null clears that id.
     */
    public void setParent(ReportDatasource parent) {
        this.parent = parent;
        setReportDatasourceId( parent == null ? null : parent.getId() );
    }
    /**
     * Prefers the live parent's id and falls back to the stored `reportDatasourceId` only when no
     * parent object is attached, for example when only the id was loaded.
     */
    public ID<POType.ReportDatasource> getParentId() {
    	return (parent==null) ? getReportDatasourceId() : parent.getId();
    }
    /**
     * Shared function object that maps a link to its parent id through `getParentId`, for code
     * that takes a `UnaryFunction`.
     */
    public final static UnaryFunction<ReportDatasourceServiceLinkAutoGen, ID<POType.ReportDatasource>, RuntimeException> getParentIdFunction =
      new UnaryFunction<ReportDatasourceServiceLinkAutoGen, ID<POType.ReportDatasource>, RuntimeException>() {
        public ID<POType.ReportDatasource> execute(ReportDatasourceServiceLinkAutoGen po) {
          return po.getParentId();
        }
      };
    /**
     * The generic id is the same value as `reportDatasourceServiceLinkId`, so `setId` also fires a
     * change event for that property.
     */
    public ID<POType.ReportDatasourceServiceLink> getId() {
        return getReportDatasourceServiceLinkId();
    }
    public void setId(ID<POType.ReportDatasourceServiceLink> newValue) {
        setReportDatasourceServiceLinkId(newValue);
    }
    public void validate( Collection<ValidationError> validationErrors ) {
        super.validate( validationErrors );
    }
    public void setVersioningContext( VersioningContext context ){
        super.setVersioningContext(context);
    }
    /**
     * Return the POType of the object represented by this classes sub-class.
     *
     * @return a POType
     */
    public final POType getPOType() {
        return POType.ReportDatasourceServiceLink;
    }

    /**
     * Plain accessors with no change tracking, unlike the typed property setters further down.
     */
    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    public TWUUID getOriginalVersionId() {
        return originalVersionId;
    }
    public void setOriginalVersionId( TWUUID originalVersionId ) {
        this.originalVersionId = originalVersionId;
    }
    public String getOriginalLastModifiedByUser() {
        return originalLastModifiedByUser;
    }
    public void setOriginalLastModifiedByUser( String originalLastModifiedByUser ) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }
    public Timestamp getOriginalLastModified() {
        return originalLastModified;
    }
    public void setOriginalLastModified( Timestamp orignalLastModified ) {
        this.originalLastModified = orignalLastModified;
    }
    /**
     * Adds a single dependency, on `serviceRef`, whose location is the given prefix followed by
     * "serviceRef" (for example "links/" gives "links/serviceRef"); nothing is added when
     * `serviceRef` is null.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        if (serviceRef!= null) {
	        PODependency dependency = new PODependency(sourceId, location + PROPERTY_SERVICE_REF, serviceRef);
	        l.add(dependency);
        }
    }
    /**
     * Looks up the current `serviceRef` as a key in `dependencyUpdates` and, when it is found,
     * replaces it through the setter so the change is tracked. It returns true only when a
     * replacement happened, and false when `serviceRef` is null or not in the map.
     */
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
        boolean rc = false;
        if (serviceRef!= null)
        {
        	Reference key = serviceRef;
	        if (dependencyUpdates.containsKey(key)) {
	            // The mapped value is cast to a process reference; a value of another POType would
	            // fail here.
	            setServiceRef(POType.TWProcess.cast(dependencyUpdates.get(key)));
	            rc = true;
	        }
        }
        return rc;
    }
    /**
     * Return an instance of {@link TWPropertyValidator} for the requested <code>propertyName</code>.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_REPORT_DATASOURCE_SRV_LINK_ID)) {
            if (reportDatasourceServiceLinkIdValidator == null) {
                reportDatasourceServiceLinkIdValidator = new BigDecimalPropertyValidator();
                reportDatasourceServiceLinkIdValidator.setPropertyName(propertyName);
                reportDatasourceServiceLinkIdValidator.setModelObject(this);
            }
            return reportDatasourceServiceLinkIdValidator;
		} else
        if (propertyName.equals(PROPERTY_REPORT_DATASOURCE_ID)) {
            if (reportDatasourceIdValidator == null) {
                reportDatasourceIdValidator = new BigDecimalPropertyValidator();
                reportDatasourceIdValidator.setPropertyName(propertyName);
                reportDatasourceIdValidator.setModelObject(this);
            }
            return reportDatasourceIdValidator;
		} else
        if (propertyName.equals(PROPERTY_POS)) {
            if (posValidator == null) {
                posValidator = new BigDecimalPropertyValidator();
                posValidator.setPropertyName(propertyName);
                posValidator.setModelObject(this);
            }
            return posValidator;
		} else
        if (propertyName.equals(PROPERTY_GUID)) {
            if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                // The GUID is limited to 128 characters, while `originalLastModifiedByUser` below
                // is limited to 50.
                guidValidator.setLength(128);
            }
            return guidValidator;
		} else
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
		} else
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
		} else
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            if (originalLastModifiedValidator == null) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
		} else
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if (originalLastModifiedByUserValidator == null) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
		} else
        return super.getPropertyValidator(propertyName);
    }
    /**
     * Adds ten names to whatever the superclass returns; `PROPERTY_ORIGINAL_VERSION_ID` is not
     * among them.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_REPORT_DATASOURCE_SRV_LINK_ID);
        result.add(PROPERTY_REPORT_DATASOURCE_ID);
        result.add(PROPERTY_POS);
        result.add(PROPERTY_SERVICE_REF);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }
    /**
     * Returns the raw field value without calling the getters; names not matched here are resolved
     * by the superclass.
     */
    public Object getPropertyValue(String propertyName) {
		   if (propertyName.equals(PROPERTY_REPORT_DATASOURCE_SRV_LINK_ID)) return reportDatasourceServiceLinkId; 
		   if (propertyName.equals(PROPERTY_REPORT_DATASOURCE_ID)) return reportDatasourceId; 
		   if (propertyName.equals(PROPERTY_POS)) return pos; 
		   if (propertyName.equals(PROPERTY_SERVICE_REF)) return serviceRef; 
		   if (propertyName.equals(PROPERTY_GUID)) return guid; 
		   if (propertyName.equals(PROPERTY_VERSION_ID)) return versionId; 
		   if (propertyName.equals(PROPERTY_LAST_MODIFIED)) return lastModified; 
		   if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) return lastModifiedByUserId; 
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) return originalLastModified;
		   if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) return originalLastModifiedByUser;
        return super.getPropertyValue(propertyName);
    }
    /**
     * Each case casts `propertyValue` to the field's type, so a value of the wrong type throws
     * ClassCastException. It returns true once a name is handled, and otherwise returns whatever
     * the superclass decides.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
		   if (propertyName.equals(PROPERTY_REPORT_DATASOURCE_SRV_LINK_ID)) {
			      setReportDatasourceServiceLinkId((ID<POType.ReportDatasourceServiceLink>) propertyValue);
			      return true;
		  }
		   if (propertyName.equals(PROPERTY_REPORT_DATASOURCE_ID)) {
			      setReportDatasourceId((ID<POType.ReportDatasource>) propertyValue);
			      return true;
		  }
		   if (propertyName.equals(PROPERTY_POS)) {
			      setPos((BigDecimal) propertyValue);
			      return true;
		  }
		   if (propertyName.equals(PROPERTY_SERVICE_REF)) {
			      setServiceRef((Reference<POType.TWProcess>) propertyValue);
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
     * Replaces the change set with a new empty set instead of clearing it, so every
     * `isPropertyModified` call returns false until the next change.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }
    /**
     * The superclass is notified first in every case. The name is recorded unless both values are
     * non-null and equal; for example `setPos(null)` while `pos` is null still marks "pos" as
     * modified, but setting 5 over an equal 5 does not.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName,oldValue,newValue);
        if ( oldValue != null && newValue != null && oldValue.equals( newValue )) {
          return;
        }else{
          setPropertyModified( propName, true );
        }
    }

    /**
     * Creates the change set lazily, so it can be called before any clear has run; passing false
     * removes a single name.
     */
    protected void setPropertyModified(String property, boolean modified) {
          if(changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
          }
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }

    }

	/**
	 * Null-safe: an object that never had a tracked change reports false for every name.
	 */
	public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }
    public void setRecordStateRecursively( int newState )
    {
      super.setRecordStateRecursively( newState );
    }

    /**
     * A link that is still new is only unlisted from its parent, while a stored link is first
     * marked removed and then handed to the parent for removal. Both branches dereference
     * `parent`.
     */
    public void remove() {
      if ( getRecordState() == RECORD_STATE_NEW ) {
        parent.unlistReportDatasourceServiceLink((ReportDatasourceServiceLink)this);
      } else {
        setRecordState( RECORD_STATE_REMOVED );
        parent.removeReportDatasourceServiceLink((ReportDatasourceServiceLink)this);
      }
    }

    /**
     * After the superclass applies the server updates, a link with a parent takes the parent's
     * current id, which may have been assigned by the same sync, and is marked up to date. Without
     * a parent the record state is left to the superclass.
     */
    public void syncWithServer( Map updates )
    {
      super.syncWithServer( updates );
      if ( parent != null )
      {
        setReportDatasourceId( parent.getId() );
        setRecordState( RECORD_STATE_UP_TO_DATE );
      }
    }

    public ID<POType.ReportDatasourceServiceLink> getReportDatasourceServiceLinkId() {
        return reportDatasourceServiceLinkId;
    }
    /**
     * This setter and those below share one pattern: capture the old value, assign, then fire the
     * change, so listeners and the change set see both values.
     */
    public void setReportDatasourceServiceLinkId(ID<POType.ReportDatasourceServiceLink> newValue) {
        ID oldValue = this.reportDatasourceServiceLinkId;
        this.reportDatasourceServiceLinkId = newValue;
        firePropertyChange(PROPERTY_REPORT_DATASOURCE_SRV_LINK_ID, oldValue, newValue);
    }
    public ID<POType.ReportDatasource> getReportDatasourceId() {
        return reportDatasourceId;
    }
    public void setReportDatasourceId(ID<POType.ReportDatasource> newValue) {
        ID oldValue = this.reportDatasourceId;
        this.reportDatasourceId = newValue;
        firePropertyChange(PROPERTY_REPORT_DATASOURCE_ID, oldValue, newValue);
    }
    public BigDecimal getPos() {
        return pos;
    }
    public void setPos(BigDecimal newValue) {
        BigDecimal oldValue = this.pos;
        this.pos = newValue;
        firePropertyChange(PROPERTY_POS, oldValue, newValue);
    }
    public Reference<POType.TWProcess> getServiceRef() {
        return serviceRef;
    }
    public void setServiceRef(Reference<POType.TWProcess> newValue) {
        Reference oldValue = this.serviceRef;
        this.serviceRef = newValue;
        firePropertyChange(PROPERTY_SERVICE_REF, oldValue, newValue);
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
        ID oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }
    /**
     * Writes the original last-modified timestamp and user, not the current `lastModified` and
     * `lastModifiedByUserId`, under the `lastModified` and `lastModifiedBy` tags, followed by the
     * link id, datasource id, position, service reference, GUID and version id. Any failure is
     * rethrown as an `ExportImportException`.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(
                TAG_REPORT_DATASOURCE_SRV_LINK_ID, getReportDatasourceServiceLinkId()));
            element.addContent(ExportImportUtil.exportToElement(
                TAG_REPORT_DATASOURCE_ID, getReportDatasourceId()));
            element.addContent(ExportImportUtil.exportToElement(
                TAG_POS, getPos()));
            element.addContent(ExportImportUtil.exportToElement(
                TAG_SERVICE_REF, getServiceRef()));
            element.addContent(ExportImportUtil.exportToElement(
                TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(
                TAG_VERSION_ID, getVersionId()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }
    /**
     * Reads an element written by `export`. The version id and last-modified values go into the
     * `original*` fields, the link id is replaced only when present, and `pos` and `serviceRef`
     * are always set from whatever the element yields. `reportDatasourceId` is not read here.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // The exported version id becomes `originalVersionId`; the current `versionId` is left
            // unchanged.
            this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            ID<POType.ReportDatasourceServiceLink> subPOId = ExportImportUtil.getID(POType.ReportDatasourceServiceLink, element, TAG_REPORT_DATASOURCE_SRV_LINK_ID); 
            if (subPOId != null) {
                setReportDatasourceServiceLinkId(subPOId);
            }
            setPos(ExportImportUtil.getBigDecimal(element, TAG_POS));
            setServiceRef(ExportImportUtil.getReference(POType.TWProcess, ExportImportUtil.getChildElement(element, TAG_SERVICE_REF)));
            // An element with no `guid` child gets a newly generated GUID rather than keeping the
            // current one.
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
     * Lists each property as name(modified flag) = value, for example "pos(true) = 3", and then
     * appends the superclass text. The original-value fields are not included.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_REPORT_DATASOURCE_SRV_LINK_ID+"("+isPropertyModified(PROPERTY_REPORT_DATASOURCE_SRV_LINK_ID)+")"+" = "+ reportDatasourceServiceLinkId);
        buf.append(", "+PROPERTY_REPORT_DATASOURCE_ID+"("+isPropertyModified(PROPERTY_REPORT_DATASOURCE_ID)+")"+" = "+ reportDatasourceId);
        buf.append(", "+PROPERTY_POS+"("+isPropertyModified(PROPERTY_POS)+")"+" = "+ pos);
        buf.append(", "+PROPERTY_SERVICE_REF+"("+isPropertyModified(PROPERTY_SERVICE_REF)+")"+" = "+ serviceRef);
        buf.append(", "+PROPERTY_GUID+"("+isPropertyModified(PROPERTY_GUID)+")"+" = "+ guid);
        buf.append(", "+PROPERTY_VERSION_ID+"("+isPropertyModified(PROPERTY_VERSION_ID)+")"+" = "+ versionId);
        buf.append(", "+PROPERTY_LAST_MODIFIED+"("+isPropertyModified(PROPERTY_LAST_MODIFIED)+")"+" = "+ lastModified);
        buf.append(", "+PROPERTY_LAST_MODIFIED_BY_USER_ID+"("+isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)+")"+" = "+ lastModifiedByUserId);
        buf.append(", "+super.toString());
        return buf.toString();
    }
    /**
     * Unlike `export`, this writes the current `lastModified` and `lastModifiedByUserId` and omits
     * the original values, then lets the superclass append its own content.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(TAG_REPORT_DATASOURCE_SRV_LINK_ID,reportDatasourceServiceLinkId));
        root.addContent(createElementWithContent(TAG_REPORT_DATASOURCE_ID,reportDatasourceId));
        root.addContent(createElementWithContent(TAG_POS,pos));
        root.addContent(createElementWithContent(TAG_SERVICE_REF,serviceRef));
        root.addContent(createElementWithContent(TAG_GUID,guid));
        root.addContent(createElementWithContent(TAG_VERSION_ID,versionId));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED,lastModified));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID,lastModifiedByUserId));
        super.toXML(root);
    }
    /**
     * The copy has no parent and no link or datasource id, receives a fresh GUID, and shares the
     * versioning context, position, service reference, version id and last-modified data. It is
     * then forced to the new record state, so a later `remove` would only unlist it.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        ReportDatasourceServiceLink cloning = new ReportDatasourceServiceLink(null);
        cloning.setVersioningContext(getVersioningContext());
        cloning.setPos(pos);
        cloning.setServiceRef(serviceRef);
    	cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);

        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
