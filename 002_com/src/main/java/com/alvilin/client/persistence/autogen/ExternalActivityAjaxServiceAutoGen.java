/*
 * Holds the configuration that links an external activity to the process used as its Ajax service,
 * as a versioned persistent object owned by a parent ExternalActivity. Callers read and write its
 * properties either through typed getters and setters or by name through getPropertyValue,
 * setPropertyValue and getPropertyValidator, which all match on the same literal strings. The
 * typed setters of persisted properties pass old and new values to firePropertyChange, which
 * records the name in changedProperties until clearLocalModificationState resets it. export and
 * overlay move values to and from a JDOM element, with overlay keeping the imported version and
 * modification data in the separate original* fields.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.ExternalActivity;
import com.alvilin.client.persistence.ExternalActivityAjaxService;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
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
 * Stores the configuration for an Ajax service.
 *
 */
public abstract class ExternalActivityAjaxServiceAutoGen extends AbstractRootPO<POType.ExternalActivityAjaxService> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{

   /**
    * Property names serve as keys for firePropertyChange, changedProperties and toString; the
    * by-name accessors below compare against string literals with the same values, so a renamed
    * constant must be matched there too.
    */
   public static final String PROPERTY_EA_AJAXSVC_ID = "eaAjaxsvcId";
   public static final String PROPERTY_EXTERNAL_ACTIVITY_ID = "externalActivityId";
   public static final String PROPERTY_SERVICE_REF = "serviceRef";
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   public static final String PROPERTY_GUID = "guid";
   public static final String PROPERTY_VERSION_ID = "versionId";
   public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

   /**
    * XML child tag names; the user tag is "lastModifiedBy", unlike the property name, and export
    * and overlay store the original modification values under TAG_LAST_MODIFIED and this tag.
    */
   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
   public static final String TAG_EA_AJAXSVC_ID = "eaAjaxsvcId";
   public static final String TAG_EXTERNAL_ACTIVITY_ID = "externalActivityId";
   public static final String TAG_SERVICE_REF = "serviceRef";
   public static final String TAG_LAST_MODIFIED = "lastModified";
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   public static final String TAG_GUID = "guid";
   public static final String TAG_VERSION_ID = "versionId";


   // For modification aware support
   protected String originalLastModifiedByUser;
   /**
    * Validators are transient and built lazily in getPropertyValidator, so after deserialization
    * they are null and get rebuilt on the next request.
    */
   transient protected StringPropertyValidator originalLastModifiedByUserValidator;

   // For modification aware support
   protected Timestamp originalLastModified;
   transient protected DatePropertyValidator originalLastModifiedValidator;

   /**
    * Primary key of this object; getId and setId delegate to it.
    */
   protected ID<POType.ExternalActivityAjaxService> eaAjaxsvcId;
   transient protected BigDecimalPropertyValidator eaAjaxsvcIdValidator;

   /**
    * Mirrors the parent's id: setParent and syncWithServer copy it, and getParentId falls back to
    * it when no parent object is attached.
    */
   protected ID<POType.ExternalActivity> externalActivityId;
   transient protected BigDecimalPropertyValidator externalActivityIdValidator;

   /**
    * The only reference this object reports as a dependency and rewrites in
    * updateExternalDependencies; it has no validator of its own, so its validator lookup falls
    * through to the superclass.
    */
   protected Reference<POType.TWProcess> serviceRef;

   protected Timestamp lastModified;
   transient protected DatePropertyValidator lastModifiedValidator;

   protected ID<POType.User> lastModifiedByUserId;
   transient protected BigDecimalPropertyValidator lastModifiedByUserIdValidator;

   /**
    * Each new instance gets a fresh UUID string; overlay replaces it with the imported value or a
    * new UUID, and clonePO always assigns a new one.
    */
   protected String guid = TWUUID.newUUID().toString();
   transient protected StringPropertyValidator guidValidator;


   // For versioning support
   protected TWUUID versionId;
   /**
    * Package-private and outside the by-name property list, export and toXML, so it is only
    * reachable through its typed accessors.
    */
   TWUUID versionSummaryId;

   /**
    * Set by overlay from the versionId found in the imported element; it is neither exported nor
    * listed in getPropertyNames.
    */
   protected TWUUID originalVersionId;

   /**
    * Owning activity; it is null in clones made by clonePO until a caller attaches one, and remove
    * needs it to be non-null.
    */
   protected ExternalActivity parent;

   public ExternalActivityAjaxServiceAutoGen()
   {
   }

   /**
    * Goes through setParent rather than the field so externalActivityId is filled from the parent
    * and the change is recorded.
    */
   public ExternalActivityAjaxServiceAutoGen(ExternalActivity parent)
   {
      this();
      setParent(parent);
   }

   public ExternalActivity getParent()
   {
      return parent;
   }

   public void setParent(ExternalActivity parent)
   {
      this.parent = parent;
      // A null parent clears externalActivityId; the setter fires a change, so the id is marked
      // modified unless it equals the previous value.
      setExternalActivityId((this.parent == null) ? null : this.parent.getId());
   }

   public ID<POType.ExternalActivity> getParentId()
   {
      // With a parent attached its live id wins, e.g. a parent whose id was just assigned reports
      // that id even if externalActivityId still holds an older value.
      return (this.parent == null) ? getExternalActivityId() : this.parent.getId();
   }

   /**
    * Shared function object that maps an instance to getParentId, for utilities that take a
    * UnaryFunction instead of a method call.
    */
   public static final UnaryFunction<ExternalActivityAjaxServiceAutoGen, ID<POType.ExternalActivity>, RuntimeException> getParentIdFunction = new UnaryFunction<ExternalActivityAjaxServiceAutoGen, ID<POType.ExternalActivity>, RuntimeException>() {
      public ID<POType.ExternalActivity> execute(ExternalActivityAjaxServiceAutoGen po) {
         return po.getParentId();
      }
   };

   public ID<POType.ExternalActivityAjaxService> getId()
   {
      return getEaAjaxsvcId();
   }

   public void setId(ID<POType.ExternalActivityAjaxService> newValue)
   {
      setEaAjaxsvcId(newValue);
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
      // Returns the constant for this object's type; the cast widens it to the raw POType the
      // signature declares.
      return (POType) POType.ExternalActivityAjaxService;
   }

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
    * Adds at most one dependency, keyed by the caller's location prefix plus "serviceRef", e.g.
    * prefix "ajax/" gives "ajax/serviceRef"; nothing is added when serviceRef is null.
    */
   @SuppressWarnings({"unchecked"})
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
   {
      if (this.serviceRef != null)
      {
         PODependency dependency = new PODependency(sourceId, location + "serviceRef", serviceRef);
         l.add(dependency);
      }
   }

   /**
    * Returns true only when the current serviceRef is a key in the map; the mapped replacement is
    * cast to a process reference and stored through setServiceRef, so the change is also recorded
    * as a modification.
    */
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
   {
      boolean rc = false;
      if (this.serviceRef != null)
      {
         Reference key = serviceRef;
         if (dependencyUpdates.containsKey(key))
         {
            setServiceRef(POType.TWProcess.cast(dependencyUpdates.get(key)));
            rc = true;
         }
      }
      return rc;
   }

   /**
    * Each validator is created once per instance and cached in its transient field, bound to this
    * object and the requested name; the guid is limited to length 128 and
    * originalLastModifiedByUser to 50, and any other name, including serviceRef and versionId, is
    * delegated to the superclass.
    */
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      if (propertyName.equals("eaAjaxsvcId"))
      {
         if (eaAjaxsvcIdValidator == null)
         {
            eaAjaxsvcIdValidator = new BigDecimalPropertyValidator();
            eaAjaxsvcIdValidator.setPropertyName(propertyName);
            eaAjaxsvcIdValidator.setModelObject(this);
         }
         return eaAjaxsvcIdValidator;
      }
      if (propertyName.equals("externalActivityId"))
      {
         if (externalActivityIdValidator == null)
         {
            externalActivityIdValidator = new BigDecimalPropertyValidator();
            externalActivityIdValidator.setPropertyName(propertyName);
            externalActivityIdValidator.setModelObject(this);
         }
         return externalActivityIdValidator;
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
    * Relies on the superclass returning a modifiable collection and appends this class's nine
    * names to it; originalVersionId and versionSummaryId are not among them.
    */
   public Collection<String> getPropertyNames()
   {
      Collection<String> result = super.getPropertyNames();
      result.add("eaAjaxsvcId");
      result.add("externalActivityId");
      result.add("serviceRef");
      result.add("lastModified");
      result.add("lastModifiedByUserId");
      result.add("guid");
      result.add("versionId");
      result.add("originalLastModified");
      result.add("originalLastModifiedByUser");
      return result;
   }

   /**
    * Unknown names fall through to the superclass, so a misspelled name yields whatever the
    * superclass returns rather than an error here.
    */
   public Object getPropertyValue(String propertyName)
   {
      if (propertyName.equals("eaAjaxsvcId"))
      {
         return this.eaAjaxsvcId;
      }
      if (propertyName.equals("externalActivityId"))
      {
         return this.externalActivityId;
      }
      if (propertyName.equals("serviceRef"))
      {
         return this.serviceRef;
      }
      if (propertyName.equals("lastModified"))
      {
         return this.lastModified;
      }
      if (propertyName.equals("lastModifiedByUserId"))
      {
         return this.lastModifiedByUserId;
      }
      if (propertyName.equals("guid"))
      {
         return this.guid;
      }
      if (propertyName.equals("versionId"))
      {
         return this.versionId;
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
    * Values are cast without checks, so a value of the wrong type throws ClassCastException; the
    * two original* properties go through setters that fire no change and so never appear in
    * changedProperties.
    */
   public boolean setPropertyValue(String propertyName, Object propertyValue)
   {
      if (propertyName.equals("eaAjaxsvcId"))
      {
         setEaAjaxsvcId((ID) propertyValue);
         return true;
      }
      if (propertyName.equals("externalActivityId"))
      {
         setExternalActivityId((ID) propertyValue);
         return true;
      }
      if (propertyName.equals("serviceRef"))
      {
         setServiceRef((Reference) propertyValue);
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
      if (propertyName.equals("originalLastModified"))
      {
         this.setOriginalLastModified(((Timestamp) propertyValue));
         return true;
      }
      if (propertyName.equals("originalLastModifiedByUser"))
      {
         this.setOriginalLastModifiedByUser(((String) propertyValue));
         return true;
      }
      return super.setPropertyValue(propertyName, propertyValue);
   }

   /**
    * Names of properties changed since the last clear; null until the first change or clear, and
    * both queries below treat null as no changes.
    */
   protected Set<String> changedProperties;

   /**
    * Replaces the set with a new empty one after the superclass resets its own state, so every
    * property reads as unmodified afterwards.
    */
   public void clearLocalModificationState()
   {
      super.clearLocalModificationState();
      changedProperties = CollectionsFactory.newHashSet();
   }

   protected void firePropertyChange(String propName, Object oldValue, Object newValue)
   {
      super.firePropertyChange(propName, oldValue, newValue);
      // A property is marked whenever either value is null or the values differ, e.g. "a" to "a"
      // is not marked but null to null is, because the null test comes first.
      if (oldValue == null || newValue == null || !oldValue.equals(newValue))
         setPropertyModified(propName, true);
   }

   /**
    * Creates the set on demand so setters work even before clearLocalModificationState has ever
    * run.
    */
   protected void setPropertyModified(String property, boolean modified)
   {
      if (changedProperties == null)
         changedProperties = CollectionsFactory.newHashSet();
      if (modified)
      {
         changedProperties.add(property);
      }
      else
      {
         changedProperties.remove(property);
      }
   }

   public boolean isPropertyModified(String property)
   {
      return changedProperties != null && changedProperties.contains(property);
   }

   public boolean hasPropertiesChanged()
   {
      return changedProperties != null && !changedProperties.isEmpty();
   }

   public void setRecordStateRecursively(int newState)
   {
      super.setRecordStateRecursively(newState);
   }

   /**
    * A new record is simply unlisted from the parent; any other record is first marked removed and
    * then handed to the parent, so the removal can be carried through later.
    */
   public void remove()
   {
      if (getRecordState() == RECORD_STATE_NEW)
      {
         this.parent.unlistExternalActivityAjaxService((ExternalActivityAjaxService)this);
      }
      else
      {
         setRecordState(RECORD_STATE_REMOVED);
         parent.removeExternalActivityAjaxService((ExternalActivityAjaxService)this);
      }
   }

   /**
    * After the superclass applies the server updates, the parent's current id is copied into
    * externalActivityId and the record is marked up to date; without a parent the record state is
    * left as the superclass set it.
    */
   public void syncWithServer(Map updates)
   {
      super.syncWithServer(updates);

      if (parent != null)
      {
         setExternalActivityId(parent.getId());
         this.setRecordState(RECORD_STATE_UP_TO_DATE);
      }
   }

   public ID<POType.ExternalActivityAjaxService> getEaAjaxsvcId()
   {
      return eaAjaxsvcId;
   }

   /**
    * Every typed setter follows this order: keep the old value, assign, then fire the change so
    * listeners and changedProperties see both values.
    */
   public void setEaAjaxsvcId(ID<POType.ExternalActivityAjaxService> newValue)
   {
      ID oldValue = eaAjaxsvcId;
      this.eaAjaxsvcId = newValue;
      firePropertyChange(PROPERTY_EA_AJAXSVC_ID, oldValue, newValue);
   }

   public ID<POType.ExternalActivity> getExternalActivityId()
   {
      return externalActivityId;
   }

   public void setExternalActivityId(ID<POType.ExternalActivity> newValue)
   {
      ID oldValue = externalActivityId;
      this.externalActivityId = newValue;
      firePropertyChange(PROPERTY_EXTERNAL_ACTIVITY_ID, oldValue, newValue);
   }

   public Reference<POType.TWProcess> getServiceRef()
   {
      return serviceRef;
   }

   public void setServiceRef(Reference<POType.TWProcess> newValue)
   {
      Reference oldValue = serviceRef;
      this.serviceRef = newValue;
      firePropertyChange(PROPERTY_SERVICE_REF, oldValue, newValue);
   }

   public Timestamp getLastModified()
   {
      return lastModified;
   }

   public void setLastModified(Timestamp newValue)
   {
      Timestamp oldValue = lastModified;
      this.lastModified = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
   }

   public ID<POType.User> getLastModifiedByUserId()
   {
      return lastModifiedByUserId;
   }

   public void setLastModifiedByUserId(ID<POType.User> newValue)
   {
      ID oldValue = lastModifiedByUserId;
      this.lastModifiedByUserId = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
   }

   public String getGuid()
   {
      return guid;
   }

   public void setGuid(String newValue)
   {
      String oldValue = guid;
      this.guid = newValue;
      firePropertyChange(PROPERTY_GUID, oldValue, newValue);
   }

   public TWUUID getVersionId()
   {
      return this.versionId;
   }

   public void setVersionId(TWUUID newValue)
   {
      TWUUID oldValue = versionId;
      this.versionId = newValue;
      firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
   }

   /**
    * Writes the original modification time and user, not the current lastModified and
    * lastModifiedByUserId, so imported data keeps its source's audit values; any failure is
    * rethrown as an ExportImportException.
    */
   public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      try
      {
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED,this.getOriginalLastModified()));
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER,this.getOriginalLastModifiedByUser()));
         element.addContent(ExportImportUtil.exportToElement(TAG_EA_AJAXSVC_ID,this.getEaAjaxsvcId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_EXTERNAL_ACTIVITY_ID,this.getExternalActivityId()));
         element.addContent(ExportImportUtil.exportToElement(TAG_SERVICE_REF,this.getServiceRef()));
         element.addContent(ExportImportUtil.exportToElement(TAG_GUID,this.getGuid()));
         element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID,this.getVersionId()));
      }
      catch (Exception e)
      {
         throw ExportImportException.asExportImportException(e);
      }
   }

   /**
    * Reads the source's versionId and modification data into the original* fields before touching
    * other properties; externalActivityId is not read, so the parent link stays as set locally.
    */
   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      try
      {
         //hold onto the versionId which was saved in the source
         this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
          //keep the modification data of the original source PO
         setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
         setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

         // The id is replaced only when the element supplies one, so an element without it keeps
         // the current id.
         ID<POType.ExternalActivityAjaxService> subPOId = ExportImportUtil.getID(POType.ExternalActivityAjaxService, element, TAG_EA_AJAXSVC_ID);
         if (subPOId != null)
         {
            setEaAjaxsvcId(subPOId);
         }

         this.setServiceRef(ExportImportUtil.getReference(POType.TWProcess, ExportImportUtil.getChildElement(element, TAG_SERVICE_REF)));
         // When the element has no guid child a new UUID is generated, so an overlaid object is
         // never left with the guid it had before.
         if (element.getChild(ExternalActivityAjaxService.TAG_GUID) == null)
         {
            //there wasn't a guid set, so we auto-generate one
            setGuid(TWUUID.newUUID().toString());
         }
         else
         {
            setGuid(ExportImportUtil.getString(element,TAG_GUID));
         }
      }
      catch (Exception e)
      {
         throw ExportImportException.asExportImportException(e);
      }
   }

   /**
    * Each property is shown with its modified flag, e.g. "eaAjaxsvcId(true) = ..." for an id set
    * since the last clear, followed by the superclass text and the raw changedProperties set.
    */
   public String toString()
   {
      StringBuilder buf = new StringBuilder();
      buf.append(PROPERTY_EA_AJAXSVC_ID + "(" + isPropertyModified(PROPERTY_EA_AJAXSVC_ID) + ") = " + getEaAjaxsvcId());
      buf.append(", " + PROPERTY_EXTERNAL_ACTIVITY_ID + "(" + isPropertyModified(PROPERTY_EXTERNAL_ACTIVITY_ID) + ") = " + getExternalActivityId());
      buf.append(", " + PROPERTY_SERVICE_REF + "(" + isPropertyModified(PROPERTY_SERVICE_REF) + ") = " + getServiceRef());
      buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + getLastModified());
      buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + getLastModifiedByUserId());
      buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + getGuid());
      buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + getVersionId());
      buf.append(", " + super.toString());
      buf.append(", changedProperties: ").append(changedProperties);
      return buf.toString();
   }

   /**
    * Unlike export, this writes the current modification time and user id and omits the original*
    * values, then lets the superclass append its own content.
    */
   public void toXML(Element root)
   {
      root.addContent(createElementWithContent(TAG_EA_AJAXSVC_ID,this.getEaAjaxsvcId()));
      root.addContent(createElementWithContent(TAG_EXTERNAL_ACTIVITY_ID,this.getExternalActivityId()));
      root.addContent(createElementWithContent(TAG_SERVICE_REF,this.getServiceRef()));
      root.addContent(createElementWithContent(TAG_LAST_MODIFIED,this.getLastModified()));
      root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID,this.getLastModifiedByUserId()));
      root.addContent(createElementWithContent(TAG_GUID,this.getGuid()));
      root.addContent(createElementWithContent(TAG_VERSION_ID,this.getVersionId()));
      super.toXML(root);
   }

   /**
    * The copy has no parent and no eaAjaxsvcId or externalActivityId, receives a fresh guid and
    * starts as a new record; the original* values are not copied, and because the setters fire
    * changes, the copied properties show as modified on the clone.
    */
   public AbstractPO clonePO() throws AlraNoException
   {
      ExternalActivityAjaxService cloning = new ExternalActivityAjaxService(null);
      cloning.setVersioningContext(this.getVersioningContext());
      cloning.setServiceRef(this.getServiceRef());
      cloning.setLastModified(this.getLastModified());
      cloning.setLastModifiedByUserId(this.getLastModifiedByUserId());
      cloning.setGuid(TWUUID.newUUID().toString());
      cloning.setVersionId(this.getVersionId());
      cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }
}
