/*
 * Holds one persistent link between a report, its parent, and a resource bundle group reference,
 * plus a GUID, version and last-modified stamps. Every tracked setter passes through
 * firePropertyChange, which records the property name in changedProperties; isPropertyModified,
 * toString and clearLocalModificationState read or reset that set. Properties can also be reached
 * by name through getPropertyNames, getPropertyValue, setPropertyValue and lazily built
 * validators. export and overlay move the fields to and from XML elements, with overlay storing
 * imported stamps in the original* fields. remove and syncWithServer depend on the parent Report
 * being set and call back into it.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportRbgLink;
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base for a report-to-resource-bundle-group link; clonePO and remove cast to
 * ReportRbgLink, so the concrete class is expected to be that subclass.
 */
public abstract class ReportRbgLinkAutoGen extends AbstractPO<POType.ReportRbgLink> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
   /**
    * Property names; the by-name methods below compare against matching string literals rather
    * than these constants, so renaming a constant alone does not change their behaviour.
    */
   public static final String PROPERTY_REPORT_RBG_LINK_ID = "reportRbgLinkId";
   public static final String PROPERTY_REPORT_ID = "reportId";
   public static final String PROPERTY_RBG_REF = "rbgRef";
   public static final String PROPERTY_GUID = "guid";
   public static final String PROPERTY_VERSION_ID = "versionId";
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
   /**
    * XML element names used by export and overlay; the two last-modified tags carry the original*
    * values, not the current lastModified or lastModifiedByUserId.
    */
   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
   public static final String TAG_REPORT_RBG_LINK_ID = "reportRbgLinkId";
   public static final String TAG_REPORT_ID = "reportId";
   public static final String TAG_RBG_REF = "rbgRef";
   public static final String TAG_GUID = "guid";
   public static final String TAG_VERSION_ID = "versionId";
   public static final String TAG_LAST_MODIFIED = "lastModified";
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   /**
    * The original* fields hold stamps read from an imported element by overlay and are set without
    * change events, so they never show as modified.
    */
   protected String originalLastModifiedByUser;
   /**
    * Validators are transient and built on first request, so after deserialization they are null
    * and getPropertyValidator rebuilds them.
    */
   protected transient StringPropertyValidator originalLastModifiedByUserValidator;
   protected Timestamp originalLastModified;
   protected transient DatePropertyValidator originalLastModifiedValidator;
   protected ID<POType.ReportRbgLink> reportRbgLinkId;
   protected transient BigDecimalPropertyValidator reportRbgLinkIdValidator;
   protected ID<POType.Report> reportId;
   protected transient BigDecimalPropertyValidator reportIdValidator;
   protected Reference<POType.ResourceBundleGroup> rbgRef;
   /**
    * Each new instance starts with a fresh random GUID; overlay and clonePO replace it.
    */
   protected String guid = TWUUID.newUUID().toString();
   protected transient StringPropertyValidator guidValidator;
   protected TWUUID versionId;
   protected Timestamp lastModified;
   protected transient DatePropertyValidator lastModifiedValidator;
   protected ID<POType.User> lastModifiedByUserId;
   protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
   /**
    * Package-private and set without change events; it is not among the property names, so by-name
    * access cannot reach it.
    */
   TWUUID versionSummaryId;
   protected TWUUID originalVersionId;
   /**
    * Stays null until the first modification or clearLocalModificationState; isPropertyModified
    * treats null as nothing modified.
    */
   protected Set<String> changedProperties;
   /**
    * Owning report; it may be null, as in a clone, and then getParentId falls back to reportId.
    */
   protected Report parent;

   public ReportRbgLinkAutoGen()
   {
   }

   /**
    * Goes through setParent, so reportId is set at once and marked modified.
    */
   public ReportRbgLinkAutoGen(Report parent)
   {
      this();
      setParent(parent);
   }

   public Report getParent()
   {
      return parent;
   }

   /**
    * Keeps reportId in step with the parent; a null parent sets reportId to null, which still
    * counts as a change.
    */
   public void setParent(Report parent)
   {
      this.parent = parent;
      setReportId(parent == null ? null : parent.getId());
   }

   /**
    * Prefers the live parent's id and uses the stored reportId only when no parent is attached.
    */
   public ID<POType.Report> getParentId()
   {
      return parent == null ? getReportId() : parent.getId();
   }

   public ID<POType.ReportRbgLink> getId()
   {
      return getReportRbgLinkId();
   }

   /**
    * Routed through the setter so an id change fires an event and is tracked like any other
    * property.
    */
   public void setId(ID<POType.ReportRbgLink> newValue)
   {
      setReportRbgLinkId(newValue);
   }

   public void validate(Collection<ValidationError> validationErrors)
   {
      super.validate(validationErrors);
   }

   public void setVersioningContext(VersioningContext context)
   {
      super.setVersioningContext(context);
   }

   public final POType getPOType()
   {
      return POType.ReportRbgLink;
   }

   /**
    * Plain field access with no change tracking, unlike the tracked setters below.
    */
   public final TWUUID getVersionSummaryId()
   {
      return versionSummaryId;
   }

   public final void setVersionSummaryId(TWUUID versionSummaryId)
   {
      this.versionSummaryId = versionSummaryId;
   }

   public TWUUID getOriginalVersionId()
   {
      return originalVersionId;
   }

   /**
    * Sets the field directly, so importing a version never marks the object modified.
    */
   public void setOriginalVersionId(TWUUID originalVersionId)
   {
      this.originalVersionId = originalVersionId;
   }

   public String getOriginalLastModifiedByUser()
   {
      return originalLastModifiedByUser;
   }

   public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
   {
      this.originalLastModifiedByUser = originalLastModifiedByUser;
   }

   public Timestamp getOriginalLastModified()
   {
      return originalLastModified;
   }

   public void setOriginalLastModified(Timestamp orignalLastModified)
   {
      this.originalLastModified = orignalLastModified;
   }

   /**
    * Adds at most one dependency, for rbgRef when it is set. location is joined to "rbgRef" with
    * no separator, so a caller passing "report.links." gets "report.links.rbgRef".
    */
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
   {
      if (rbgRef != null)
      {
         PODependency dependency = new PODependency(sourceId, location + "rbgRef", rbgRef);
         dependencies.add(dependency);
      }
   }

   /**
    * Replaces rbgRef only when the current reference is a key in the map. The swap goes through
    * setRbgRef, so it is tracked as a modification, and true is returned. A null rbgRef or an
    * unmapped reference returns false.
    */
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
   {
      boolean updated = false;
      if (rbgRef != null)
      {
         Reference key = rbgRef;
         if (dependencyUpdates.containsKey(key))
         {
            setRbgRef(POType.ResourceBundleGroup.cast(dependencyUpdates.get(key)));
            updated = true;
         }
      }
      return updated;
   }

   /**
    * Builds each validator once, binds it to this object and the property name, and caches it in
    * its field. guid is limited to 128 characters and originalLastModifiedByUser to 50. Names not
    * handled here, including rbgRef and versionId, go to the superclass.
    */
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      if (propertyName.equals("reportRbgLinkId"))
      {
         if (reportRbgLinkIdValidator == null)
         {
            reportRbgLinkIdValidator = new BigDecimalPropertyValidator();
            reportRbgLinkIdValidator.setPropertyName(propertyName);
            reportRbgLinkIdValidator.setModelObject(this);
         }
         return reportRbgLinkIdValidator;
      }
      if (propertyName.equals("reportId"))
      {
         if (reportIdValidator == null)
         {
            reportIdValidator = new BigDecimalPropertyValidator();
            reportIdValidator.setPropertyName(propertyName);
            reportIdValidator.setModelObject(this);
         }
         return reportIdValidator;
      }
      if (propertyName.equals("guid"))
      {
         if (guidValidator == null)
         {
            guidValidator = new StringPropertyValidator();
            guidValidator.setPropertyName(propertyName);
            guidValidator.setModelObject(this);
            guidValidator.setLength(128);
         }
         return guidValidator;
      }
      if (propertyName.equals("lastModified"))
      {
         if (lastModifiedValidator == null)
         {
            lastModifiedValidator = new DatePropertyValidator();
            lastModifiedValidator.setPropertyName(propertyName);
            lastModifiedValidator.setModelObject(this);
         }
         return lastModifiedValidator;
      }
      if (propertyName.equals("lastModifiedByUserId"))
      {
         if (lastModifiedByUserIdValidator == null)
         {
            lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
            lastModifiedByUserIdValidator.setPropertyName(propertyName);
            lastModifiedByUserIdValidator.setModelObject(this);
         }
         return lastModifiedByUserIdValidator;
      }
      if (propertyName.equals("originalLastModified"))
      {
         if (originalLastModifiedValidator == null)
         {
            originalLastModifiedValidator = new DatePropertyValidator();
            originalLastModifiedValidator.setPropertyName(propertyName);
            originalLastModifiedValidator.setModelObject(this);
         }
         return originalLastModifiedValidator;
      }
      if (propertyName.equals("originalLastModifiedByUser"))
      {
         if (originalLastModifiedByUserValidator == null)
         {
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
    * Appends nine names to the superclass collection, so that collection must be mutable. The
    * original* names are listed here, but toString and toXML leave them out.
    */
   public Collection<String> getPropertyNames()
   {
      Collection<String> result = super.getPropertyNames();
      result.add("reportRbgLinkId");
      result.add("reportId");
      result.add("rbgRef");
      result.add("guid");
      result.add("versionId");
      result.add("lastModified");
      result.add("lastModifiedByUserId");
      result.add("originalLastModified");
      result.add("originalLastModifiedByUser");
      return result;
   }

   /**
    * Unknown names are delegated to the superclass after all nine local checks fail.
    */
   public Object getPropertyValue(String propertyName)
   {
      if (propertyName.equals("reportRbgLinkId"))
      {
         return reportRbgLinkId;
      }
      if (propertyName.equals("reportId"))
      {
         return reportId;
      }
      if (propertyName.equals("rbgRef"))
      {
         return rbgRef;
      }
      if (propertyName.equals("guid"))
      {
         return guid;
      }
      if (propertyName.equals("versionId"))
      {
         return versionId;
      }
      if (propertyName.equals("lastModified"))
      {
         return lastModified;
      }
      if (propertyName.equals("lastModifiedByUserId"))
      {
         return lastModifiedByUserId;
      }
      if (propertyName.equals("originalLastModified"))
      {
         return originalLastModified;
      }
      if (propertyName.equals("originalLastModifiedByUser"))
      {
         return originalLastModifiedByUser;
      }
      return super.getPropertyValue(propertyName);
   }

   /**
    * Casts without checking, so a value of the wrong type throws ClassCastException. Each handled
    * name goes through its setter, so tracking applies, except for the two original* properties.
    * Returns true for handled names and the superclass's answer otherwise.
    */
   public boolean setPropertyValue(String propertyName, Object propertyValue)
   {
      if (propertyName.equals("reportRbgLinkId"))
      {
         setReportRbgLinkId((ID) propertyValue);
         return true;
      }
      if (propertyName.equals("reportId"))
      {
         setReportId((ID) propertyValue);
         return true;
      }
      if (propertyName.equals("rbgRef"))
      {
         setRbgRef((Reference) propertyValue);
         return true;
      }
      if (propertyName.equals("guid"))
      {
         setGuid((String) propertyValue);
         return true;
      }
      if (propertyName.equals("versionId"))
      {
         setVersionId((TWUUID) propertyValue);
         return true;
      }
      if (propertyName.equals("lastModified"))
      {
         setLastModified((Timestamp) propertyValue);
         return true;
      }
      if (propertyName.equals("lastModifiedByUserId"))
      {
         setLastModifiedByUserId((ID) propertyValue);
         return true;
      }
      if (propertyName.equals("originalLastModified"))
      {
         setOriginalLastModified((Timestamp) propertyValue);
         return true;
      }
      if (propertyName.equals("originalLastModifiedByUser"))
      {
         setOriginalLastModifiedByUser((String) propertyValue);
         return true;
      }
      return super.setPropertyValue(propertyName, propertyValue);
   }

   /**
    * Replaces the set rather than clearing it, so every isPropertyModified check reads false
    * afterwards.
    */
   public void clearLocalModificationState()
   {
      super.clearLocalModificationState();
      changedProperties = CollectionsFactory.newHashSet();
   }

   /**
    * The superclass is told of every change first. The property is marked modified unless both
    * values are non-null and equal. For example, setting guid "a" over "a" is skipped, while null
    * over null is still marked.
    */
   protected void firePropertyChange(String propName, Object oldValue, Object newValue)
   {
      super.firePropertyChange(propName, oldValue, newValue);
      if (oldValue != null && newValue != null && oldValue.equals(newValue))
      {
         return;
      }

      setPropertyModified(propName, true);
   }

   /**
    * Creates the set lazily so marking works before clearLocalModificationState has ever run.
    */
   protected void setPropertyModified(String property, boolean modified)
   {
      if (changedProperties == null)
         changedProperties = CollectionsFactory.newHashSet();

      if (modified)
         changedProperties.add(property);
      else
         changedProperties.remove(property);
   }

   public boolean isPropertyModified(String property)
   {
      return changedProperties != null && changedProperties.contains(property);
   }

   public void setRecordStateRecursively(int newState)
   {
      super.setRecordStateRecursively(newState);
   }

   /**
    * Needs a non-null parent on both paths, and the cast assumes this is a ReportRbgLink.
    */
   public void remove()
   {
      // record state 1: new, not yet stored; 2: removed
      if (getRecordState() == RECORD_STATE_NEW)
      {
         // A never-stored link is only dropped from the parent's list; no removed state is
         // recorded.
         parent.unlistReportRbgLink((ReportRbgLink) this);
      }
      else
      {
         // The state is set before the parent is told, so the parent sees a link already flagged
         // as removed.
         setRecordState(RECORD_STATE_REMOVED);
         parent.removeReportRbgLink((ReportRbgLink) this);
      }
   }

   /**
    * After the superclass sync, reportId is reread from the parent so it matches the id the parent
    * now holds, and the link is marked up to date. With no parent, the record state is left as the
    * superclass set it.
    */
   public void syncWithServer(Map updates)
   {
      super.syncWithServer(updates);
      if (parent != null)
      {
         setReportId(parent.getId());
         setRecordState(RECORD_STATE_UP_TO_DATE);
      }
   }

   /**
    * Function object returning each link's getParentId, so detached links yield their stored
    * reportId.
    */
   public static final UnaryFunction<ReportRbgLinkAutoGen, ID<POType.Report>, RuntimeException> getParentIdFunction = new UnaryFunction<ReportRbgLinkAutoGen, ID<POType.Report>, RuntimeException>() {
      public ID<POType.Report> execute(ReportRbgLinkAutoGen po) { return po.getParentId(); }
   };

   public ID<POType.ReportRbgLink> getReportRbgLinkId()
   {
      return reportRbgLinkId;
   }

   /**
    * Every tracked setter captures the old value before assigning, because firePropertyChange
    * compares old and new.
    */
   public void setReportRbgLinkId(ID<POType.ReportRbgLink> newValue)
   {
      ID oldValue = this.reportRbgLinkId;
      this.reportRbgLinkId = newValue;
      firePropertyChange("reportRbgLinkId", oldValue, newValue);
   }

   public ID<POType.Report> getReportId()
   {
      return reportId;
   }

   public void setReportId(ID<POType.Report> newValue)
   {
      ID oldValue = this.reportId;
      this.reportId = newValue;
      firePropertyChange("reportId", oldValue, newValue);
   }

   public Reference<POType.ResourceBundleGroup> getRbgRef()
   {
      return rbgRef;
   }

   public void setRbgRef(Reference<POType.ResourceBundleGroup> newValue)
   {
      Reference oldValue = this.rbgRef;
      this.rbgRef = newValue;
      firePropertyChange("rbgRef", oldValue, newValue);
   }

   public String getGuid()
   {
      return guid;
   }

   public void setGuid(String newValue)
   {
      String oldValue = this.guid;
      this.guid = newValue;
      firePropertyChange("guid", oldValue, newValue);
   }

   public TWUUID getVersionId()
   {
      return versionId;
   }

   public void setVersionId(TWUUID newValue)
   {
      TWUUID oldValue = this.versionId;
      this.versionId = newValue;
      firePropertyChange("versionId", oldValue, newValue);
   }

   public Timestamp getLastModified()
   {
      return lastModified;
   }

   public void setLastModified(Timestamp newValue)
   {
      Timestamp oldValue = this.lastModified;
      this.lastModified = newValue;
      firePropertyChange("lastModified", oldValue, newValue);
   }

   public ID<POType.User> getLastModifiedByUserId()
   {
      return lastModifiedByUserId;
   }

   public void setLastModifiedByUserId(ID<POType.User> newValue)
   {
      ID oldValue = this.lastModifiedByUserId;
      this.lastModifiedByUserId = newValue;
      firePropertyChange("lastModifiedByUserId", oldValue, newValue);
   }

   /**
    * Writes, in order, the original stamps under the last-modified tags, then id, reportId,
    * rbgRef, guid and versionId. lastModifiedByUserId and originalVersionId are not written. Any
    * failure is rethrown as an ExportImportException.
    */
   public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      try
      {
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
         element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_RBG_LINK_ID, getReportRbgLinkId()));

         element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_ID, getReportId()));

         element.addContent(ExportImportUtil.exportToElement(TAG_RBG_REF, getRbgRef()));
         element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
         element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
      }
      catch (Exception e)
      {
         throw ExportImportException.asExportImportException(e);
      }
   }

   /**
    * Reads the exported version into originalVersionId rather than versionId, and the stamps into
    * the original* fields. reportId is not read and stays tied to the parent.
    */
   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      try
      {
         setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
         setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
         setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

         // An element without an id leaves the current id in place instead of clearing it.
         ID<POType.ReportRbgLink> subPOId = ExportImportUtil.getID(POType.ReportRbgLink, element, TAG_REPORT_RBG_LINK_ID);
         if (subPOId != null)
         {
            setReportRbgLinkId(subPOId);
         }

         // Runs whether or not the rbgRef element exists, so rbgRef is always overwritten and
         // marked modified.
         setRbgRef(ExportImportUtil.getReference(POType.ResourceBundleGroup, ExportImportUtil.getChildElement(element, TAG_RBG_REF)));

         // elements without a guid get a fresh one
         if (element.getChild(TAG_GUID) == null)
         {
            // A missing guid element gets a fresh random GUID rather than keeping the current one.
            setGuid(TWUUID.newUUID().toString());
         }
         else
         {
            setGuid(ExportImportUtil.getString(element, TAG_GUID));
         }
      }
      catch (Exception e)
      {
         throw ExportImportException.asExportImportException(e);
      }
   }

   /**
    * Prints each tracked property with its modified flag, such as "guid(true) = ...", and omits
    * the original* fields before the superclass text.
    */
   public String toString()
   {
      StringBuilder buf = new StringBuilder();
      buf.append("reportRbgLinkId(" + isPropertyModified("reportRbgLinkId") + ") = " + reportRbgLinkId);
      buf.append(", reportId(" + isPropertyModified("reportId") + ") = " + reportId);
      buf.append(", rbgRef(" + isPropertyModified("rbgRef") + ") = " + rbgRef);
      buf.append(", guid(" + isPropertyModified("guid") + ") = " + guid);
      buf.append(", versionId(" + isPropertyModified("versionId") + ") = " + versionId);
      buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + lastModified);
      buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + lastModifiedByUserId);
      buf.append(", " + super.toString());
      return buf.toString();
   }

   /**
    * Unlike export, writes the current lastModified and lastModifiedByUserId, then hands the root
    * to the superclass.
    */
   public void toXML(Element root)
   {
      root.addContent(createElementWithContent("reportRbgLinkId", reportRbgLinkId));
      root.addContent(createElementWithContent("reportId", reportId));
      root.addContent(createElementWithContent("rbgRef", rbgRef));
      root.addContent(createElementWithContent("guid", guid));
      root.addContent(createElementWithContent("versionId", versionId));
      root.addContent(createElementWithContent("lastModified", lastModified));
      root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
      super.toXML(root);            
   }

   /**
    * Creates the copy with a null parent, so it has no link id and no reportId until it is
    * attached. It gets a new GUID so it stays distinct from this link, while rbgRef, versionId and
    * the stamps are copied. Marked new, so a later remove only unlists it.
    */
   public AbstractPO clonePO() throws AlraNoException
   {
      ReportRbgLink cloning = new ReportRbgLink(null);
      cloning.setVersioningContext(getVersioningContext());
      cloning.setRbgRef(rbgRef);
      cloning.setGuid(TWUUID.newUUID().toString());
      cloning.setVersionId(versionId);
      cloning.setLastModified(lastModified);
      cloning.setLastModifiedByUserId(lastModifiedByUserId);
      cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }
}
