package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceICLink;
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

// AUTO-GENERATED. ---DO NOT EDIT---
public abstract class ReportDatasourceICLinkAutoGen
    extends AbstractPO<POType.ReportDatasourceICLink>
    implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {

  public static final String PROPERTY_REPORT_DATASOURCE_IC_LINK_ID = "reportDatasourceIcLinkId";
  public static final String PROPERTY_REPORT_DATASOURCE_ID = "reportDatasourceId";
  public static final String PROPERTY_POS = "pos";
  public static final String PROPERTY_IC_REF = "icRef";
  public static final String PROPERTY_GUID = "guid";
  public static final String PROPERTY_VERSION_ID = "versionId";
  public static final String PROPERTY_LAST_MODIFIED = "lastModified";
  public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
  public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
  protected String originalLastModifiedByUser;
  protected transient StringPropertyValidator originalLastModifiedByUserValidator;
  protected Timestamp originalLastModified;
  protected transient DatePropertyValidator originalLastModifiedValidator;
  protected ID<POType.ReportDatasourceICLink> reportDatasourceIcLinkId;
  protected transient BigDecimalPropertyValidator reportDatasourceIcLinkIdValidator;
  protected ID<POType.ReportDatasource> reportDatasourceId;
  protected transient BigDecimalPropertyValidator reportDatasourceIdValidator;
  protected BigDecimal pos;
  protected transient BigDecimalPropertyValidator posValidator;
  protected Reference<POType.IC> icRef;
  protected String guid = TWUUID.newUUID().toString();// A Global Unique Identifier string.
  protected transient StringPropertyValidator guidValidator;
  protected TWUUID versionId;
  protected Timestamp lastModified;
  protected transient DatePropertyValidator lastModifiedValidator;
  protected ID<POType.User> lastModifiedByUserId;
  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
  TWUUID versionSummaryId;
  protected TWUUID originalVersionId;
  protected Set<String> changedProperties;
/**
 *  The parent of this record (if any). 
 */
  protected ReportDatasource parent;
/**
 *  Function returning the parent id of a link. 
 */
  public static final UnaryFunction<ReportDatasourceICLinkAutoGen, ID<POType.ReportDatasource>, RuntimeException> getParentIdFunction = new UnaryFunction<ReportDatasourceICLinkAutoGen, ID<POType.ReportDatasource>, RuntimeException>() {
    public ID<POType.ReportDatasource> execute(final ReportDatasourceICLinkAutoGen po) { return po.getParentId(); }
  };

  // Default constructor
  public ReportDatasourceICLinkAutoGen()  {
  }
  public ReportDatasourceICLinkAutoGen(final ReportDatasource parent)  {
    this();
    this.setParent(parent);
  }
/**
 *  Return the parent of this record (if any). 
 */
  public ReportDatasource getParent() {
    return this.parent;
  }
/**
 *  Set the parent of this record. 
 */
  public void setParent(final ReportDatasource parent) {
    this.parent = parent;
    this.setReportDatasourceId(parent == null ? null : parent.getId());
  }
  public ID<POType.ReportDatasource> getParentId() {
    return this.parent == null ? this.getReportDatasourceId() : this.parent.getId();
  }
/**
 *  Return value of Identifier field. 
 */
  @Override
  public ID<POType.ReportDatasourceICLink> getId() {
    return this.getReportDatasourceIcLinkId();
  }
/**
 *  Set value of Identifier field. 
 */
  public void setId(final ID<POType.ReportDatasourceICLink> newValue) {
    this.setReportDatasourceIcLinkId(newValue);
  }
/**
 *  Perform custom validation on this object. 
 */
  @Override
  public void validate(final Collection<ValidationError> validationErrors) {
    super.validate(validationErrors);
  }
/**
 *  Register the optional VersioningContext used to add versioning info to this PO. 
 */
  @Override
  public void setVersioningContext(final VersioningContext context) {
    super.setVersioningContext(context);
  }
  public final POType getPOType() {
    return POType.ReportDatasourceICLink;
  }
/**
 *  Return VersionId of current VersionSummary for this object. 
 */
  public final TWUUID getVersionSummaryId() {
    return this.versionSummaryId;
  }
/**
 *  Set VersionId of current VersionSummary for this object. 
 */
  public final void setVersionSummaryId(final TWUUID versionSummaryId) {
    this.versionSummaryId = versionSummaryId;
  }
  public TWUUID getOriginalVersionId() {
    return originalVersionId;
  }
  public void setOriginalVersionId(final TWUUID originalVersionId) {
        this.originalVersionId = originalVersionId;
  }
  public String getOriginalLastModifiedByUser() {
    return originalLastModifiedByUser;
  }
  public void setOriginalLastModifiedByUser(final String originalLastModifiedByUser) {
    this.originalLastModifiedByUser = originalLastModifiedByUser;
  }
  public Timestamp getOriginalLastModified() {
    return originalLastModified;
  }
  public void setOriginalLastModified(final Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
  }
/**
 *  Gather the external dependencies of this object, as specified by its references. 
 */
  public void internalFindDependencies(final ID sourceId, final String location, final List<PODependency> dependencies) {
    if (this.icRef != null) {
      final PODependency dependency = new PODependency(sourceId, location + PROPERTY_IC_REF, this.icRef);
      dependencies.add(dependency);
    }
  }
/**
 *  Update the external dependencies of this object, as specified by its references. Returns true if any reference was replaced. 
 */
  public boolean updateExternalDependencies(final Map<Reference, Reference> dependencyUpdates) {
    boolean changed = false;
    if (this.icRef != null) {
      final Reference key = this.icRef;
      if (dependencyUpdates.containsKey(key)) {
        this.setIcRef(POType.IC.cast(dependencyUpdates.get(key)));
        changed = true;
      }
    }
    return changed;
  }
/**
 *  Get the TWPropertyValidator for a given property. Some properties also have length validators attached. 
 */
  @Override
  public TWPropertyValidator getPropertyValidator(final String propertyName) {
    if (propertyName.equals(PROPERTY_REPORT_DATASOURCE_IC_LINK_ID)) {
      if (this.reportDatasourceIcLinkIdValidator == null) {
        this.reportDatasourceIcLinkIdValidator = new BigDecimalPropertyValidator();
        this.reportDatasourceIcLinkIdValidator.setPropertyName(propertyName);
        this.reportDatasourceIcLinkIdValidator.setModelObject(this);
      }

      return this.reportDatasourceIcLinkIdValidator;
    }

    if (propertyName.equals(PROPERTY_REPORT_DATASOURCE_ID)) {
      if (this.reportDatasourceIdValidator == null) {
        this.reportDatasourceIdValidator = new BigDecimalPropertyValidator();
        this.reportDatasourceIdValidator.setPropertyName(propertyName);
        this.reportDatasourceIdValidator.setModelObject(this);
      }

      return this.reportDatasourceIdValidator;
    }

    if (propertyName.equals(PROPERTY_POS)) {
      if (this.posValidator == null) {
        this.posValidator = new BigDecimalPropertyValidator();
        this.posValidator.setPropertyName(propertyName);
        this.posValidator.setModelObject(this);
      }

      return this.posValidator;
    }

    if (propertyName.equals(PROPERTY_GUID)) {
      if (this.guidValidator == null) {
        this.guidValidator = new StringPropertyValidator();
        this.guidValidator.setPropertyName(propertyName);
        this.guidValidator.setModelObject(this);
        this.guidValidator.setLength(128);
      }

      return this.guidValidator;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      if (this.lastModifiedValidator == null) {
        this.lastModifiedValidator = new DatePropertyValidator();
        this.lastModifiedValidator.setPropertyName(propertyName);
        this.lastModifiedValidator.setModelObject(this);
      }

      return this.lastModifiedValidator;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      if (this.lastModifiedByUserIdValidator == null) {
        this.lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
        this.lastModifiedByUserIdValidator.setPropertyName(propertyName);
        this.lastModifiedByUserIdValidator.setModelObject(this);
      }

      return this.lastModifiedByUserIdValidator;
    }

    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
      if (this.originalLastModifiedValidator == null) {
        this.originalLastModifiedValidator = new DatePropertyValidator();
        this.originalLastModifiedValidator.setPropertyName(propertyName);
        this.originalLastModifiedValidator.setModelObject(this);
      }

      return this.originalLastModifiedValidator;
    }

    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      if (this.originalLastModifiedByUserValidator == null) {
        this.originalLastModifiedByUserValidator = new StringPropertyValidator();
        this.originalLastModifiedByUserValidator.setPropertyName(propertyName);
        this.originalLastModifiedByUserValidator.setModelObject(this);
        this.originalLastModifiedByUserValidator.setLength(50);
      }

      return this.originalLastModifiedByUserValidator;
    }

    return super.getPropertyValidator(propertyName);
  }
/**
 *  Get the complete list of property names for this PO object type. Note: this does not include the names of any child collections. 
 */
  @Override
  public Collection<String> getPropertyNames() {
    final Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_REPORT_DATASOURCE_IC_LINK_ID);
    result.add(PROPERTY_REPORT_DATASOURCE_ID);
    result.add(PROPERTY_POS);
    result.add(PROPERTY_IC_REF);
    result.add(PROPERTY_GUID);
    result.add(PROPERTY_VERSION_ID);
    result.add(PROPERTY_LAST_MODIFIED);
    result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
    return result;
  }
/**
 *  Get the value of one of the property names for this PO. 
 */
  @Override
  public Object getPropertyValue(final String propertyName) {
    if (propertyName.equals(PROPERTY_REPORT_DATASOURCE_IC_LINK_ID)) {
      return this.reportDatasourceIcLinkId;
    }

    if (propertyName.equals(PROPERTY_REPORT_DATASOURCE_ID)) {
      return this.reportDatasourceId;
    }

    if (propertyName.equals(PROPERTY_POS)) {
      return this.pos;
    }

    if (propertyName.equals(PROPERTY_IC_REF)) {
      return this.icRef;
    }

    if (propertyName.equals(PROPERTY_GUID)) {
      return this.guid;
    }

    if (propertyName.equals(PROPERTY_VERSION_ID)) {
      return this.versionId;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      return this.lastModified;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      return this.lastModifiedByUserId;
    }

    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
      return this.originalLastModified;
    }

    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      return this.originalLastModifiedByUser;
    }

    return super.getPropertyValue(propertyName);
  }
/**
 *  Set the value of one of the property names for this PO. 
 */
  @Override
  public boolean setPropertyValue(final String propertyName, final Object propertyValue) {
    if (propertyName.equals(PROPERTY_REPORT_DATASOURCE_IC_LINK_ID)) {
      this.setReportDatasourceIcLinkId((ID<POType.ReportDatasourceICLink>)propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_REPORT_DATASOURCE_ID)) {
      this.setReportDatasourceId((ID<POType.ReportDatasource>)propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_POS)) {
      this.setPos((BigDecimal)propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_IC_REF)) {
      this.setIcRef((Reference<POType.IC>)propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_GUID)) {
      this.setGuid((String)propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_VERSION_ID)) {
      this.setVersionId((TWUUID)propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      this.setLastModified((Timestamp)propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      this.setLastModifiedByUserId((ID<POType.User>)propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
      this.setOriginalLastModified((Timestamp)propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      this.setOriginalLastModifiedByUser((String)propertyValue);
      return true;
    }

    return super.setPropertyValue(propertyName, propertyValue);
  }
/**
 *  Clear the local modification state for this object. 
 */
  @Override
  public void clearLocalModificationState() {
    super.clearLocalModificationState();
    this.changedProperties = CollectionsFactory.newHashSet();
  }
/**
 *  Broadcast a property change event 
 */
  @Override
  protected void firePropertyChange(final String propName, final Object oldValue, final Object newValue) {
    super.firePropertyChange(propName, oldValue, newValue);

    // the property counts as modified unless both values are non-null and equal
    if ((oldValue == null) || (newValue == null) || (!oldValue.equals(newValue))) {
      this.setPropertyModified(propName, true);
    }
  }
/**
 *  Marks the given property as local uncommitted changes or not. 
 */
  protected void setPropertyModified(final String property, final boolean modified) {
    if (this.changedProperties == null) {
      this.changedProperties = CollectionsFactory.newHashSet();
    }

    if (modified) {
      this.changedProperties.add(property);
    }
    else {
      this.changedProperties.remove(property);
    }
  }
/**
 *  Return true if the value of this property has changed in the local client and has not yet committed to the server. 
 */
  public boolean isPropertyModified(final String property) {
    return ((this.changedProperties != null) && (this.changedProperties.contains(property)));
  }
  @Override
  public void setRecordStateRecursively(final int newState) {
    super.setRecordStateRecursively(newState);
  }
/**
 *  Mark this record for deletion. 
 */
  @Override
  public void remove() {
    // new records are only unlisted from the parent; others are marked and removed
    if (this.getRecordState() == RECORD_STATE_NEW) {
      this.parent.unlistReportDatasourceICLink((ReportDatasourceICLink)this);
    }
    else {
      this.setRecordState(RECORD_STATE_REMOVED);
      this.parent.removeReportDatasourceICLink((ReportDatasourceICLink)this);
    }
  }
/**
 *  Synchronise the data stored in the server returned map with this object. 
 */
  @Override
  public void syncWithServer(final Map updates) {
    super.syncWithServer(updates);
    if (this.parent != null) {
      this.setReportDatasourceId(this.parent.getId());
      this.setRecordState(RECORD_STATE_UP_TO_DATE);
    }
  }
  public ID<POType.ReportDatasourceICLink> getReportDatasourceIcLinkId() {
    return this.reportDatasourceIcLinkId;
    }
  public void setReportDatasourceIcLinkId(final ID<POType.ReportDatasourceICLink> newValue) {
    final ID<POType.ReportDatasourceICLink> oldValue = this.reportDatasourceIcLinkId;
    this.reportDatasourceIcLinkId = newValue;
    this.firePropertyChange(PROPERTY_REPORT_DATASOURCE_IC_LINK_ID, oldValue, newValue);
    }
  public ID<POType.ReportDatasource> getReportDatasourceId() {
    return this.reportDatasourceId;
    }
  public void setReportDatasourceId(final ID<POType.ReportDatasource> newValue) {
    final ID<POType.ReportDatasource> oldValue = this.reportDatasourceId;
    this.reportDatasourceId = newValue;
    this.firePropertyChange(PROPERTY_REPORT_DATASOURCE_ID, oldValue, newValue);
    }
  public BigDecimal getPos() {
    return this.pos;
    }
  public void setPos(final BigDecimal newValue) {
    final BigDecimal oldValue = this.pos;
    this.pos = newValue;
    this.firePropertyChange(PROPERTY_POS, oldValue, newValue);
    }
  public Reference<POType.IC> getIcRef() {
    return this.icRef;
    }
  public void setIcRef(final Reference<POType.IC> newValue) {
    final Reference<POType.IC> oldValue = this.icRef;
    this.icRef = newValue;
    this.firePropertyChange(PROPERTY_IC_REF, oldValue, newValue);
    }
  public String getGuid() {
    return this.guid;
    }
  public void setGuid(final String newValue) {
    final String oldValue = this.guid;
    this.guid = newValue;
    this.firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }
  public TWUUID getVersionId() {
    return this.versionId;
    }
  public void setVersionId(final TWUUID newValue) {
    final TWUUID oldValue = this.versionId;
    this.versionId = newValue;
    this.firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }
  public Timestamp getLastModified() {
    return this.lastModified;
    }
  public void setLastModified(final Timestamp newValue) {
    final Timestamp oldValue = this.lastModified;
    this.lastModified = newValue;
    this.firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }
  public ID<POType.User> getLastModifiedByUserId() {
    return this.lastModifiedByUserId;
    }
  public void setLastModifiedByUserId(final ID<POType.User> newValue) {
    final ID<POType.User> oldValue = this.lastModifiedByUserId;
    this.lastModifiedByUserId = newValue;
    this.firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }
  public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
  public static final String TAG_REPORT_DATASOURCE_IC_LINK_ID = "reportDatasourceIcLinkId";
  public static final String TAG_REPORT_DATASOURCE_ID = "reportDatasourceId";
  public static final String TAG_POS = "pos";
  public static final String TAG_IC_REF = "icRef";
  public static final String TAG_GUID = "guid";
  public static final String TAG_VERSION_ID = "versionId";
  public static final String TAG_LAST_MODIFIED = "lastModified";
  public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
/**
 *  Export this object into the given XML element. 
 */
  public void export(final Element element, final ExportImportContext exportImportContext) throws ExportImportException {
    try {
      // the original modification data is exported under the last modified tags
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, this.getOriginalLastModified()));
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, this.getOriginalLastModifiedByUser()));
      element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_DATASOURCE_IC_LINK_ID, this.getReportDatasourceIcLinkId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_DATASOURCE_ID, this.getReportDatasourceId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_POS, this.getPos()));
      element.addContent(ExportImportUtil.exportToElement(TAG_IC_REF, this.getIcRef()));
      element.addContent(ExportImportUtil.exportToElement(TAG_GUID, this.getGuid()));
      element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, this.getVersionId()));
    }
    catch (final Exception e) {
      throw ExportImportException.asExportImportException(e);
    }
  }
/**
 *  Overlay this object with data from the XML element. 
 */
  public void overlay(final Element element, final ExportImportContext exportImportContext) throws ExportImportException {
    try {
      this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
      this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
      this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
      final ID<POType.ReportDatasourceICLink> reportDatasourceIcLinkId = ExportImportUtil.getID(POType.ReportDatasourceICLink, element, TAG_REPORT_DATASOURCE_IC_LINK_ID);

      if (reportDatasourceIcLinkId != null) {
        this.setReportDatasourceIcLinkId(reportDatasourceIcLinkId);
      }

      this.setPos(ExportImportUtil.getBigDecimal(element, TAG_POS));
      this.setIcRef(ExportImportUtil.getReference(POType.IC, ExportImportUtil.getChildElement(element, TAG_IC_REF)));

      if (element.getChild(TAG_GUID) == null) {
        this.setGuid(TWUUID.newUUID().toString());
      }
      else {
        this.setGuid(ExportImportUtil.getString(element, TAG_GUID));
      }
    }
    catch (final Exception e) {
      throw ExportImportException.asExportImportException(e);
    }
  }
/**
 *  Describe all of the properties of this PO. 
 */
  @Override
  public String toString() {
    final StringBuilder buf = new StringBuilder();
    buf.append(PROPERTY_REPORT_DATASOURCE_IC_LINK_ID + "(" + this.isPropertyModified(PROPERTY_REPORT_DATASOURCE_IC_LINK_ID) + ") = " + this.reportDatasourceIcLinkId);
    buf.append(", " + PROPERTY_REPORT_DATASOURCE_ID + "(" + this.isPropertyModified(PROPERTY_REPORT_DATASOURCE_ID) + ") = " + this.reportDatasourceId);
    buf.append(", " + PROPERTY_POS + "(" + this.isPropertyModified(PROPERTY_POS) + ") = " + this.pos);
    buf.append(", " + PROPERTY_IC_REF + "(" + this.isPropertyModified(PROPERTY_IC_REF) + ") = " + this.icRef);
    buf.append(", " + PROPERTY_GUID + "(" + this.isPropertyModified(PROPERTY_GUID) + ") = " + this.guid);
    buf.append(", " + PROPERTY_VERSION_ID + "(" + this.isPropertyModified(PROPERTY_VERSION_ID) + ") = " + this.versionId);
    buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified);
    buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + this.lastModifiedByUserId);
    buf.append(", " + super.toString());
    return buf.toString();
  }
/**
 *  Populates the values of the XML element passed in with this object. 
 */
  @Override
  public void toXML(final Element root) {
    root.addContent(createElementWithContent(TAG_REPORT_DATASOURCE_IC_LINK_ID, this.reportDatasourceIcLinkId));
    root.addContent(createElementWithContent(TAG_REPORT_DATASOURCE_ID, this.reportDatasourceId));
    root.addContent(createElementWithContent(TAG_POS, this.pos));
    root.addContent(createElementWithContent(TAG_IC_REF, this.icRef));
    root.addContent(createElementWithContent(TAG_GUID, this.guid));
    root.addContent(createElementWithContent(TAG_VERSION_ID, this.versionId));
    root.addContent(createElementWithContent(TAG_LAST_MODIFIED, this.lastModified));
    root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));
    super.toXML(root);
  }
/**
 *  Create a new, unsaved copy of this link with a fresh GUID. 
 */
  public AbstractPO clonePO() throws AlraNoException {
    final ReportDatasourceICLink cloning = new ReportDatasourceICLink(null);
    cloning.setVersioningContext(this.getVersioningContext());
    cloning.setPos(this.pos);
    cloning.setIcRef(this.icRef);
    cloning.setGuid(TWUUID.newUUID().toString());
    cloning.setVersionId(this.versionId);
    cloning.setLastModified(this.lastModified);
    cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
  }
}
