/*
 * Holds the persistent fields of one BPD record (schedules, timezone, participants, naming,
 * parent/root links, XML payload and audit fields) and a child list of BPDArtifactReference
 * objects. Every setter reports its change through firePropertyChange, which fills a set of
 * changed property names that isPropertyModified and toString read and clearLocalModificationState
 * empties. Generic callers reach the same fields by name through getPropertyNames,
 * getPropertyValue, setPropertyValue and getPropertyValidator, all keyed by the PROPERTY_
 * constants. Most lifecycle calls (validate, versioning context, dependency search and rewrite,
 * save preparation, record state, server sync, export, overlay, XML, clone) handle this object
 * first and then repeat for each artifact reference.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.impl.validators.BPDNamePropertyValidator;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.BPDArtifactReference;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract; the concrete type is BPDTransferDataHelper, which this code casts itself to when it
 * creates children and which clonePO instantiates. The class is Serializable, but every validator
 * field is transient, so getPropertyValidator rebuilds validators on first use after
 * deserialization.
 */
public abstract class BPDTransferDataHelperAutoGen extends AbstractLibraryPO<POType.BPD> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{
   /**
    * Property names used as keys by getPropertyValue, setPropertyValue, getPropertyValidator and
    * getPropertyNames. The setters pass the same strings as literals to firePropertyChange, so a
    * renamed constant must be matched in its setter or change tracking and lookups will use
    * different names.
    */
   public static final String PROPERTY_BPD_ID = "bpdId";
   public static final String PROPERTY_DATA = "data";
   public static final String PROPERTY_IS_TRACKING_ENABLED = "isTrackingEnabled";
   public static final String PROPERTY_IS_SPC_ENABLED = "isSpcEnabled";
   public static final String PROPERTY_RESTRICTED_NAME = "restrictedName";
   public static final String PROPERTY_IS_CRITICAL_PATH_ENABLED = "isCriticalPathEnabled";
   public static final String PROPERTY_PARTICIPANT_REF = "participantRef";
   public static final String PROPERTY_BUSINESS_DATA_PARTICIPANT_REF = "businessDataParticipantRef";
   public static final String PROPERTY_PERF_METRIC_PARTICIPANT_REF = "perfMetricParticipantRef";
   public static final String PROPERTY_TIME_SCHEDULE_TYPE = "timeScheduleType";
   public static final String PROPERTY_TIME_SCHEDULE_NAME = "timeScheduleName";
   public static final String PROPERTY_TIME_SCHEDULE_EXPRESSION = "timeScheduleExpression";
   public static final String PROPERTY_HOLIDAY_SCHEDULE_TYPE = "holidayScheduleType";
   public static final String PROPERTY_HOLIDAY_SCHEDULE_NAME = "holidayScheduleName";
   public static final String PROPERTY_HOLIDAY_SCHEDULE_EXPRESSION = "holidayScheduleExpression";
   public static final String PROPERTY_TIMEZONE_TYPE = "timezoneType";
   public static final String PROPERTY_TIMEZONE = "timezone";
   public static final String PROPERTY_TIMEZONE_EXPRESSION = "timezoneExpression";
   public static final String PROPERTY_NAME = "name";
   public static final String PROPERTY_DESCRIPTION = "description";
   public static final String PROPERTY_TYPE = "type";
   public static final String PROPERTY_ROOT_BPD_ID = "rootBpdId";
   public static final String PROPERTY_PARENT_BPD_ID = "parentBpdId";
   public static final String PROPERTY_PARENT_FLOW_OBJECT_ID = "parentFlowObjectId";
   public static final String PROPERTY_XML_DATA = "xmlData";
   public static final String PROPERTY_TEMPLATE_ID = "templateId";
   public static final String PROPERTY_GUID = "guid";
   public static final String PROPERTY_VERSION_ID = "versionId";
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

   /**
    * Element name that export and overlay use for the last-modifying user. It is not the element
    * that toXML writes for lastModifiedByUserId, which uses TAG_LAST_MODIFIED_BY_USER_ID.
    */
   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
   public static final String COLLECTION_BPD_ARTIFACT_REFERENCES = "artifactReferences";

   //tags
   public static final String TAG_BPD_ID = "bpdId";
   /**
    * Element names that toXML uses for each field; export and overlay spell the same names as
    * string literals instead of these constants.
    */
   public static final String TAG_DATA = "data";
   public static final String TAG_IS_TRACKING_ENABLED = "isTrackingEnabled";
   public static final String TAG_IS_SPC_ENABLED = "isSpcEnabled";
   public static final String TAG_RESTRICTED_NAME = "restrictedName";
   public static final String TAG_IS_CRITICAL_PATH_ENABLED = "isCriticalPathEnabled";
   public static final String TAG_PARTICIPANT_REF = "participantRef";
   public static final String TAG_BUSINESS_DATA_PARTICIPANT_REF = "businessDataParticipantRef";
   public static final String TAG_PERF_METRIC_PARTICIPANT_REF = "perfMetricParticipantRef";
   public static final String TAG_TIME_SCHEDULE_TYPE = "timeScheduleType";
   public static final String TAG_TIME_SCHEDULE_NAME = "timeScheduleName";
   public static final String TAG_TIME_SCHEDULE_EXPRESSION = "timeScheduleExpression";
   public static final String TAG_HOLIDAY_SCHEDULE_TYPE = "holidayScheduleType";
   public static final String TAG_HOLIDAY_SCHEDULE_NAME = "holidayScheduleName";
   public static final String TAG_HOLIDAY_SCHEDULE_EXPRESSION = "holidayScheduleExpression";
   public static final String TAG_TIMEZONE_TYPE = "timezoneType";
   public static final String TAG_TIMEZONE = "timezone";
   public static final String TAG_TIMEZONE_EXPRESSION = "timezoneExpression";
   /**
    * export writes the name as an attribute with this key on the target element, while toXML
    * writes it as a child element named by TAG_NAME.
    */
   public static final String ATTR_NAME = "name";
   public static final String TAG_NAME = "name";
   public static final String TAG_DESCRIPTION = "description";
   public static final String TAG_TYPE = "type";
   public static final String TAG_ROOT_BPD_ID = "rootBpdId";
   public static final String TAG_PARENT_BPD_ID = "parentBpdId";
   public static final String TAG_PARENT_FLOW_OBJECT_ID = "parentFlowObjectId";
   public static final String TAG_XML_DATA = "xmlData";
   public static final String TAG_TEMPLATE_ID = "templateId";
   public static final String TAG_GUID = "guid";
   public static final String TAG_VERSION_ID = "versionId";
   public static final String TAG_LAST_MODIFIED = "lastModified";
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   /**
    * Element name for each artifact reference in export output, and the child name overlay looks
    * for; toXML uses "artifactReference" for the same children instead.
    */
   public static final String TAG_BPD_ARTIFACT_REFERENCE = "BPD_ARTIFACT_REFERENCE";

   /**
    * overlay fills the original last-modified pair from an imported element instead of
    * lastModified and lastModifiedByUserId, so an import leaves the local audit fields as they
    * were; export writes these original values back out.
    */
   protected String originalLastModifiedByUser;
   /**
    * Each validator field is transient and starts null; getPropertyValidator creates it on first
    * request for its property and then returns the cached instance.
    */
   protected transient StringPropertyValidator originalLastModifiedByUserValidator;
   protected Timestamp originalLastModified;
   protected transient DatePropertyValidator originalLastModifiedValidator;
   protected ID<POType.BPD> bpdId;
   protected String data;
   /**
    * Primitive flags default to false; getPropertyValue boxes them and setPropertyValue unboxes
    * the Boolean it is given.
    */
   protected boolean isTrackingEnabled;
   protected transient BooleanPropertyValidator isTrackingEnabledValidator;
   protected boolean isSpcEnabled;
   protected transient BooleanPropertyValidator isSpcEnabledValidator;
   protected String restrictedName;
   protected transient StringPropertyValidator restrictedNameValidator;
   protected boolean isCriticalPathEnabled;
   protected transient BooleanPropertyValidator isCriticalPathEnabledValidator;
   protected Reference<POType.Participant> participantRef;
   protected Reference<POType.Participant> businessDataParticipantRef;
   protected Reference<POType.Participant> perfMetricParticipantRef;
   /**
    * Numeric type codes are Integer so they can be null; their validators are
    * BigDecimalPropertyValidator instances.
    */
   protected Integer timeScheduleType;
   protected transient BigDecimalPropertyValidator timeScheduleTypeValidator;
   protected String timeScheduleName;
   protected transient StringPropertyValidator timeScheduleNameValidator;
   protected String timeScheduleExpression;
   protected transient StringPropertyValidator timeScheduleExpressionValidator;
   protected Integer holidayScheduleType;
   protected transient BigDecimalPropertyValidator holidayScheduleTypeValidator;
   protected String holidayScheduleName;
   protected transient StringPropertyValidator holidayScheduleNameValidator;
   protected String holidayScheduleExpression;
   protected transient StringPropertyValidator holidayScheduleExpressionValidator;
   protected Integer timezoneType;
   protected transient BigDecimalPropertyValidator timezoneTypeValidator;
   protected String timezone;
   protected transient StringPropertyValidator timezoneValidator;
   protected String timezoneExpression;
   protected transient StringPropertyValidator timezoneExpressionValidator;
   protected String name;
   /**
    * The name is the only property here with its own validator class; it is still given the same
    * 64-character length as the other strings.
    */
   protected transient BPDNamePropertyValidator nameValidator;
   /**
    * After loading, this holds the text in the STORAGE rich-text form that setDescription
    * produces; getDescription and getRichDescription convert it on read.
    */
   protected String description;
   protected transient StringPropertyValidator descriptionValidator;
   protected Integer type;
   protected transient BigDecimalPropertyValidator typeValidator;
   protected ID<POType.BPD> rootBpdId;
   protected ID<POType.BPD> parentBpdId;
   protected String parentFlowObjectId;
   protected transient StringPropertyValidator parentFlowObjectIdValidator;
   protected String xmlData;
   protected ID<POType.BPD> templateId;
   /**
    * Every new instance gets a freshly generated guid before any setter runs, and clonePO assigns
    * another fresh one, so a clone never shares its source's guid.
    */
   protected String guid = TWUUID.newUUID().toString();
   protected transient StringPropertyValidator guidValidator;
   protected TWUUID versionId;

   protected Timestamp lastModified;
   protected transient DatePropertyValidator lastModifiedValidator;

   protected ID<POType.User> lastModifiedByUserId;
   protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

   /**
    * Package-visible and outside the property-name scheme, so it is neither exported, written by
    * toXML nor reported as modified.
    */
   TWUUID versionSummaryId;
   // this is the ID of the version of this object at source, prior to import
   protected TWUUID originalVersionId;

   /**
    * Created lazily by getArtifactReferences and both addArtifactReference methods, so it can be
    * null until one of them runs.
    */
   protected List<BPDArtifactReference> artifactReferences;

   /**
    * References removed with removeArtifactReference wait here until syncWithServer marks them
    * removed and drops the list; addArtifactReference(result) takes one back out if it is re-added
    * first.
    */
   protected List<BPDArtifactReference> removed_artifactReferences;

   /**
    * Names of properties changed since the last clearLocalModificationState; created lazily by
    * setPropertyModified, so null means nothing has been recorded.
    */
   protected Set<String> changedProperties;

   @Override
   public ID<POType.BPD> getId()
   {
      // The identity of this object is its bpdId; setId goes through setBpdId, so a new id also
      // fires a change event and marks "bpdId" modified.
      return getBpdId();
   }

   public void setId(ID<POType.BPD>  newValue)
   {
      setBpdId(newValue);
   }

   @Override
   public void validate(Collection<ValidationError> validationErrors)
   {
      // The superclass checks run first, then each artifact reference appends its own errors to
      // the same collection, so callers get one combined list.
      super.validate(validationErrors);
      if (getArtifactReferences() != null)
      {
         for (java.util.Iterator<BPDArtifactReference> iterator = getArtifactReferences().iterator(); iterator.hasNext(); ) {
            TWModelObject child = iterator.next();
            child.validate(validationErrors);
         }
      }
   }

   @Override
   public void setVersioningContext(VersioningContext context)
   {
      // Children receive the same context object so they are versioned together with their parent;
      // references created later through addArtifactReference() pick up the context at creation.
      super.setVersioningContext(context);
      if (getArtifactReferences() != null)
      {
        for (BPDArtifactReference child : getArtifactReferences())
        {
          child.setVersioningContext(context);
        }
      }
   }

   /**
    * This method returns a list of PODependency objects each describing a
    * reference external to this object.
    */
   public List<PODependency> getExternalDependencies()
   {
      // Uses this object's bpdId as the source of every dependency and an empty location prefix,
      // so top-level entries get locations such as "participantRef" and child entries start with
      // "artifactReference:".
      List<PODependency> ret = CollectionsFactory.newArrayList();
      internalFindDependencies(bpdId, "", ret);
      return ret;
   }

   @Override
   public String getRichDescription()
   {
      return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
   }

   public String getDescription(RichTextFormatter formatter)
   {
      return formatter.format(description);
   }

   @Override
   public final POType getPOType()
   {
      return POType.BPD;
   }

   public final TWUUID getVersionSummaryId()
   {
      return this.versionSummaryId;
   }

   public final void setVersionSummaryId(TWUUID versionSummaryId)
   {
      this.versionSummaryId = versionSummaryId;
   }

   public TWUUID getOriginalVersionId()
   {
      return this.originalVersionId;
   }

   public void setOriginalVersionId(TWUUID originalVersionId)
   {
      this.originalVersionId = originalVersionId;
   }

   public String getOriginalLastModifiedByUser()
   {
      return this.originalLastModifiedByUser;
   }

   public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
   {
      this.originalLastModifiedByUser = originalLastModifiedByUser;
   }

   public Timestamp getOriginalLastModified()
   {
      return this.originalLastModified;
   }

   public void setOriginalLastModified(Timestamp orignalLastModified)
   {
      this.originalLastModified = orignalLastModified;
   }

   /**
    * Collects the dependencies of this object and its artifact references into the given list.
    */
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
   {
      // Children are searched first, each with its location extended by "artifactReference:", its
      // external id and "/", so a participant reference inside a child appears under a longer path
      // than one on this object.
      if (getArtifactReferences() != null)
      {
       for (Iterator<BPDArtifactReference> iterator = getArtifactReferences().iterator(); iterator.hasNext(); ) {
          BPDArtifactReference child = iterator.next();
          String newlocation = location + "artifactReference:" + ID.toExternalString(child.getId()) + "/";
          child.internalFindDependencies(sourceId, newlocation, l);
       }
      }
      // Each of the three participant references becomes one dependency when set; a null reference
      // adds nothing. With location "" the entries are named "participantRef",
      // "businessDataParticipantRef" and "perfMetricParticipantRef".
      if (participantRef != null)
      {
         PODependency dependency = new PODependency(sourceId, location+"participantRef", participantRef);
         l.add(dependency);
      }
      if (businessDataParticipantRef != null)
      {
         PODependency dependency = new PODependency(sourceId, location+"businessDataParticipantRef", businessDataParticipantRef);
         l.add(dependency);
      }
      if (perfMetricParticipantRef != null)
      {
         PODependency dependency = new PODependency(sourceId, location+"perfMetricParticipantRef", perfMetricParticipantRef);
         l.add(dependency);
      }
      //include the description textual links
      String temp = this.description;
      // Attachment links embedded in the stored description also count as dependencies; the
      // resolver maps each linked managed asset to an optional branch id.
      Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
      if (attachments != null && attachments.size() > 0) {

         for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
            ID<POType.Branch> targetId = attachments.get(assetId);
            AttachmentReference reference;
            // A link with a branch produces an AttachmentReference that carries the branch; a link
            // without one produces a reference to the asset alone.
            if (targetId != null) {
               reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
            }
            else {
               reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
            }
            // The attachment location is built without the incoming location prefix, so it has the
            // same form whether this object is searched directly or through a parent.
            String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
            PODependency dependency = new PODependency(sourceId, newLocation, reference);
            l.add(dependency);
         }
      }
   }

   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
   {
      // Returns true if anything changed, here or in a child; the child results are ORed together
      // so one changed child is enough.
      boolean rc = false;
      if (getArtifactReferences() != null)
      {
       for (BPDArtifactReference child : getArtifactReferences())
       {
         rc |= child.updateExternalDependencies(dependencyUpdates);
       }
      }
      // A participant reference is replaced only when the update map holds its current value as a
      // key, which depends on Reference equality. The replacement goes through the setter, so it
      // fires a change event and marks the property modified.
      if (participantRef != null)
      {
         Reference key = participantRef;
         if (dependencyUpdates.containsKey(key)) {
            setParticipantRef(POType.Participant.cast(dependencyUpdates.get(key)));
            rc = true;
         }
      }
      if (businessDataParticipantRef != null)
      {
         Reference key = businessDataParticipantRef;
         if (dependencyUpdates.containsKey(key)) {
            setBusinessDataParticipantRef(POType.Participant.cast(dependencyUpdates.get(key)));
            rc = true;
         }
      }
      if (perfMetricParticipantRef != null)
      {
         Reference key = perfMetricParticipantRef;
         if (dependencyUpdates.containsKey(key)) {
            setPerfMetricParticipantRef(POType.Participant.cast(dependencyUpdates.get(key)));
            rc = true;
         }
      }
      //update description text.
      String temp = this.description;
      String updatedDoc = temp;
      Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
      // Collects only the managed-asset entries of the update map, because those are the only
      // references that can appear as links inside the description.
      Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
      Set keys = dependencyUpdates.keySet();
      for (Object thisKey : keys)  {
         if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference) thisKey).getType())) {
            // Entries whose value is the same object as their key are left out, since they would
            // map a link to itself.
            if (thisKey != dependencyUpdates.get(thisKey)) {
              managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
            }
         }
      }

      // The description is parsed only when some managed-asset reference is being remapped, and
      // links are rewritten only if that parse finds attachment links in the current text.
      if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
         //only rewrite the links if the original description references attachments
         attachments = DescriptionDependencyResolver.resolve(temp);
         if (attachments != null && !attachments.isEmpty()) {
            updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
         }

      }
      // The rewritten text is assigned straight to the field, not through setDescription, so no
      // change event fires and no storage formatting runs; the return value is the only signal. A
      // null result or identical text leaves the description as it was.
      if (updatedDoc != null && !updatedDoc.equals(temp)) {
         this.description = updatedDoc;
         rc = true;
      }
      return rc;
   }




   protected String getServerSideValidatorClassName()
   {
      // The server-side validator is named by a plain string, so renaming that class will not
      // cause a compile error here.
      return "com.alvilin.server.core.validator.BPDServerSideValidator";
   }

   @Override
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      // propertyName must not be null, because equals is called on it. Each branch builds its
      // validator once, binds it to this object and the property name, and caches it in the
      // matching transient field. Names with no branch, such as bpdId, data, the participant
      // references, the BPD ids, xmlData and versionId, get the superclass validator.
      if (propertyName.equals(PROPERTY_IS_TRACKING_ENABLED))
      {
         if(isTrackingEnabledValidator == null)
         {
            isTrackingEnabledValidator = new BooleanPropertyValidator();
            isTrackingEnabledValidator.setPropertyName(propertyName);
            isTrackingEnabledValidator.setModelObject(this);
         }
         return isTrackingEnabledValidator;
      }
      else if (propertyName.equals(PROPERTY_IS_SPC_ENABLED))
      {
         if(isSpcEnabledValidator == null)
         {
            isSpcEnabledValidator = new BooleanPropertyValidator();
            isSpcEnabledValidator.setPropertyName(propertyName);
            isSpcEnabledValidator.setModelObject(this);
         }
         return isSpcEnabledValidator;
      }
      else if (propertyName.equals(PROPERTY_RESTRICTED_NAME))
      {
         if(restrictedNameValidator == null)
         {
            restrictedNameValidator = new StringPropertyValidator();
            restrictedNameValidator.setPropertyName(propertyName);
            restrictedNameValidator.setModelObject(this);
            // String properties here are limited to 64 characters, except parentFlowObjectId and
            // guid (128), originalLastModifiedByUser (50) and description, which gets no length
            // limit.
            restrictedNameValidator.setLength(64);
         }
         return restrictedNameValidator;
      }
      else if (propertyName.equals(PROPERTY_IS_CRITICAL_PATH_ENABLED))
      {
         if(isCriticalPathEnabledValidator == null)
         {
            isCriticalPathEnabledValidator = new BooleanPropertyValidator();
            isCriticalPathEnabledValidator.setPropertyName(propertyName);
            isCriticalPathEnabledValidator.setModelObject(this);
         }
         return isCriticalPathEnabledValidator;
      }
      else if (propertyName.equals(PROPERTY_TIME_SCHEDULE_TYPE))
      {
         if(timeScheduleTypeValidator == null)
         {
            timeScheduleTypeValidator = new BigDecimalPropertyValidator();
            timeScheduleTypeValidator.setPropertyName(propertyName);
            timeScheduleTypeValidator.setModelObject(this);
         }
         return timeScheduleTypeValidator;
      }
      else if (propertyName.equals(PROPERTY_TIME_SCHEDULE_NAME))
      {
         if(timeScheduleNameValidator == null)
         {
            timeScheduleNameValidator = new StringPropertyValidator();
            timeScheduleNameValidator.setPropertyName(propertyName);
            timeScheduleNameValidator.setModelObject(this);
            timeScheduleNameValidator.setLength(64);
         }
         return timeScheduleNameValidator;
      }
      else if (propertyName.equals(PROPERTY_TIME_SCHEDULE_EXPRESSION))
      {
         if(timeScheduleExpressionValidator == null)
         {
            timeScheduleExpressionValidator = new StringPropertyValidator();
            timeScheduleExpressionValidator.setPropertyName(propertyName);
            timeScheduleExpressionValidator.setModelObject(this);
            timeScheduleExpressionValidator.setLength(64);
         }
         return timeScheduleExpressionValidator;
      }
      else if (propertyName.equals(PROPERTY_HOLIDAY_SCHEDULE_TYPE))
      {
         if(holidayScheduleTypeValidator == null)
         {
            holidayScheduleTypeValidator = new BigDecimalPropertyValidator();
            holidayScheduleTypeValidator.setPropertyName(propertyName);
            holidayScheduleTypeValidator.setModelObject(this);
         }
         return holidayScheduleTypeValidator;
      }
      else if (propertyName.equals(PROPERTY_HOLIDAY_SCHEDULE_NAME))
      {
         if(holidayScheduleNameValidator == null)
         {
            holidayScheduleNameValidator = new StringPropertyValidator();
            holidayScheduleNameValidator.setPropertyName(propertyName);
            holidayScheduleNameValidator.setModelObject(this);
            holidayScheduleNameValidator.setLength(64);
         }
         return holidayScheduleNameValidator;
      }
      else if (propertyName.equals(PROPERTY_HOLIDAY_SCHEDULE_EXPRESSION))
      {
         if(holidayScheduleExpressionValidator == null)
         {
            holidayScheduleExpressionValidator = new StringPropertyValidator();
            holidayScheduleExpressionValidator.setPropertyName(propertyName);
            holidayScheduleExpressionValidator.setModelObject(this);
            holidayScheduleExpressionValidator.setLength(64);
         }
         return holidayScheduleExpressionValidator;
      }
      else if (propertyName.equals(PROPERTY_TIMEZONE_TYPE))
      {
         if(timezoneTypeValidator == null)
         {
            timezoneTypeValidator = new BigDecimalPropertyValidator();
            timezoneTypeValidator.setPropertyName(propertyName);
            timezoneTypeValidator.setModelObject(this);
         }
         return timezoneTypeValidator;
      }
      else if (propertyName.equals(PROPERTY_TIMEZONE))
      {
         if(timezoneValidator == null)
         {
            timezoneValidator = new StringPropertyValidator();
            timezoneValidator.setPropertyName(propertyName);
            timezoneValidator.setModelObject(this);
            timezoneValidator.setLength(64);
         }
         return timezoneValidator;
      }
      else if (propertyName.equals(PROPERTY_TIMEZONE_EXPRESSION))
      {
         if(timezoneExpressionValidator == null)
         {
            timezoneExpressionValidator = new StringPropertyValidator();
            timezoneExpressionValidator.setPropertyName(propertyName);
            timezoneExpressionValidator.setModelObject(this);
            timezoneExpressionValidator.setLength(64);
         }
         return timezoneExpressionValidator;
      }
      else if (propertyName.equals(PROPERTY_NAME))
      {
         if(nameValidator == null)
         {
            // A BPD name is checked by its own validator class, which is given the same
            // 64-character limit as the other names.
            nameValidator = new BPDNamePropertyValidator();
            nameValidator.setPropertyName(propertyName);
            nameValidator.setModelObject(this);
            nameValidator.setLength(64);
         }
         return nameValidator;
      }
      else if (propertyName.equals(PROPERTY_DESCRIPTION))
      {
         if(descriptionValidator == null)
         {
            // No setLength call here, so the description has no length limit from this validator.
            descriptionValidator = new StringPropertyValidator();
            descriptionValidator.setPropertyName(propertyName);
            descriptionValidator.setModelObject(this);
         }
         return descriptionValidator;
      }
      else if (propertyName.equals(PROPERTY_TYPE))
      {
         if(typeValidator == null)
         {
            typeValidator = new BigDecimalPropertyValidator();
            typeValidator.setPropertyName(propertyName);
            typeValidator.setModelObject(this);
         }
         return typeValidator;
      }
      else if (propertyName.equals(PROPERTY_PARENT_FLOW_OBJECT_ID))
      {
         if(parentFlowObjectIdValidator == null)
         {
            parentFlowObjectIdValidator = new StringPropertyValidator();
            parentFlowObjectIdValidator.setPropertyName(propertyName);
            parentFlowObjectIdValidator.setModelObject(this);
            // The parent flow object id is allowed 128 characters, twice the limit of the other
            // string properties.
            parentFlowObjectIdValidator.setLength(128);
         }
         return parentFlowObjectIdValidator;
      }
      else if (propertyName.equals(PROPERTY_GUID))
      {
         if(guidValidator == null)
         {
            guidValidator = new StringPropertyValidator();
            guidValidator.setPropertyName(propertyName);
            guidValidator.setModelObject(this);
            // The guid is allowed 128 characters; a freshly generated one is its string form.
            guidValidator.setLength(128);
         }
         return guidValidator;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
      {
         if(lastModifiedValidator == null)
         {
            lastModifiedValidator = new DatePropertyValidator();
            lastModifiedValidator.setPropertyName(propertyName);
            lastModifiedValidator.setModelObject(this);
         }
         return lastModifiedValidator;
      }
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
      {
         if(lastModifiedByUserIdValidator == null)
         {
            lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
            lastModifiedByUserIdValidator.setPropertyName(propertyName);
            lastModifiedByUserIdValidator.setModelObject(this);
         }
         return lastModifiedByUserIdValidator;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
      {
         if(originalLastModifiedValidator == null)
         {
            originalLastModifiedValidator = new DatePropertyValidator();
            originalLastModifiedValidator.setPropertyName(propertyName);
            originalLastModifiedValidator.setModelObject(this);
         }
         return originalLastModifiedValidator;
      }
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      {
         if(originalLastModifiedByUserValidator == null)
         {
            originalLastModifiedByUserValidator = new StringPropertyValidator();
            originalLastModifiedByUserValidator.setPropertyName(propertyName);
            originalLastModifiedByUserValidator.setModelObject(this);
            // The original modifying user's name is allowed 50 characters, the shortest limit in
            // this method.
            originalLastModifiedByUserValidator.setLength(50);
         }
         return originalLastModifiedByUserValidator;
      }
      else return super.getPropertyValidator(propertyName);
   }

   /**
    * Returns the names of all the properties for this po.
    *
    * @see com.alvilin.client.persistence.common.TWModelObject#getPropertyNames()
    */
   @Override
   public Collection<String> getPropertyNames()
   {
      // Appends to the collection returned by the superclass, so that collection must accept
      // additions. It adds 32 names; versionSummaryId and originalVersionId are not among them.
      Collection<String> result = super.getPropertyNames();

      result.add(PROPERTY_BPD_ID);
      result.add(PROPERTY_DATA);
      result.add(PROPERTY_IS_TRACKING_ENABLED);
      result.add(PROPERTY_IS_SPC_ENABLED);
      result.add(PROPERTY_RESTRICTED_NAME);
      result.add(PROPERTY_IS_CRITICAL_PATH_ENABLED);
      result.add(PROPERTY_PARTICIPANT_REF);
      result.add(PROPERTY_BUSINESS_DATA_PARTICIPANT_REF);
      result.add(PROPERTY_PERF_METRIC_PARTICIPANT_REF);
      result.add(PROPERTY_TIME_SCHEDULE_TYPE);
      result.add(PROPERTY_TIME_SCHEDULE_NAME);
      result.add(PROPERTY_TIME_SCHEDULE_EXPRESSION);
      result.add(PROPERTY_HOLIDAY_SCHEDULE_TYPE);
      result.add(PROPERTY_HOLIDAY_SCHEDULE_NAME);
      result.add(PROPERTY_HOLIDAY_SCHEDULE_EXPRESSION);
      result.add(PROPERTY_TIMEZONE_TYPE);
      result.add(PROPERTY_TIMEZONE);
      result.add(PROPERTY_TIMEZONE_EXPRESSION);
      result.add(PROPERTY_NAME);
      result.add(PROPERTY_DESCRIPTION);
      result.add(PROPERTY_TYPE);
      result.add(PROPERTY_ROOT_BPD_ID);
      result.add(PROPERTY_PARENT_BPD_ID);
      result.add(PROPERTY_PARENT_FLOW_OBJECT_ID);
      result.add(PROPERTY_XML_DATA);
      result.add(PROPERTY_TEMPLATE_ID);
      result.add(PROPERTY_GUID);
      result.add(PROPERTY_VERSION_ID);
      result.add(PROPERTY_LAST_MODIFIED);
      result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);

      return result;
   }

   /**
    * Returns the value of the named property for this po.
    *
    * @see com.alvilin.client.persistence.common.TWModelObject#getPropertyValue(java.lang.String)
    */
   @Override
   public Object getPropertyValue(String propertyName)
   {
      // Boolean fields are returned as the shared Boolean.TRUE or Boolean.FALSE constants rather
      // than new objects.
      if (propertyName.equals(PROPERTY_BPD_ID)) return bpdId;
      else if (propertyName.equals(PROPERTY_DATA)) return data;
      else if (propertyName.equals(PROPERTY_IS_TRACKING_ENABLED)) return isTrackingEnabled ? Boolean.TRUE : Boolean.FALSE;
      else if (propertyName.equals(PROPERTY_IS_SPC_ENABLED)) return isSpcEnabled ? Boolean.TRUE : Boolean.FALSE;
      else if (propertyName.equals(PROPERTY_RESTRICTED_NAME)) return restrictedName;
      else if (propertyName.equals(PROPERTY_IS_CRITICAL_PATH_ENABLED)) return isCriticalPathEnabled ? Boolean.TRUE : Boolean.FALSE;
      else if (propertyName.equals(PROPERTY_PARTICIPANT_REF)) return participantRef;
      else if (propertyName.equals(PROPERTY_BUSINESS_DATA_PARTICIPANT_REF)) return businessDataParticipantRef;
      else if (propertyName.equals(PROPERTY_PERF_METRIC_PARTICIPANT_REF)) return perfMetricParticipantRef;
      else if (propertyName.equals(PROPERTY_TIME_SCHEDULE_TYPE)) return timeScheduleType;
      else if (propertyName.equals(PROPERTY_TIME_SCHEDULE_NAME)) return timeScheduleName;
      else if (propertyName.equals(PROPERTY_TIME_SCHEDULE_EXPRESSION)) return timeScheduleExpression;
      else if (propertyName.equals(PROPERTY_HOLIDAY_SCHEDULE_TYPE)) return holidayScheduleType;
      else if (propertyName.equals(PROPERTY_HOLIDAY_SCHEDULE_NAME)) return holidayScheduleName;
      else if (propertyName.equals(PROPERTY_HOLIDAY_SCHEDULE_EXPRESSION)) return holidayScheduleExpression;
      else if (propertyName.equals(PROPERTY_TIMEZONE_TYPE)) return timezoneType;
      else if (propertyName.equals(PROPERTY_TIMEZONE)) return timezone;
      else if (propertyName.equals(PROPERTY_TIMEZONE_EXPRESSION)) return timezoneExpression;
      else if (propertyName.equals(PROPERTY_NAME)) return name;
      else if (propertyName.equals(PROPERTY_DESCRIPTION))
      {
         // The description is first looked up as localized text for the current user's locale.
         // Only when no localized entry exists is the raw field returned, in its stored rich-text
         // form rather than the plain text that getDescription gives.
         String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
         if (descriptionNL != null)
         {
            return descriptionNL;
         }
         else
         {
            return description;
         }
      }
      else if (propertyName.equals(PROPERTY_TYPE)) return type;
      else if (propertyName.equals(PROPERTY_ROOT_BPD_ID)) return rootBpdId;
      else if (propertyName.equals(PROPERTY_PARENT_BPD_ID)) return parentBpdId;
      else if (propertyName.equals(PROPERTY_PARENT_FLOW_OBJECT_ID)) return parentFlowObjectId;
      else if (propertyName.equals(PROPERTY_XML_DATA)) return xmlData;
      else if (propertyName.equals(PROPERTY_TEMPLATE_ID)) return templateId;
      else if (propertyName.equals(PROPERTY_GUID)) return guid;
      else if (propertyName.equals(PROPERTY_VERSION_ID)) return versionId;
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) return lastModified;
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) return lastModifiedByUserId;
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) return originalLastModified;
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) return originalLastModifiedByUser;
      else return super.getPropertyValue(propertyName);
   }

   /**
    * Returns the localized value of the named property for a given locale.
    *
    * @see com.alvilin.client.persistence.common.TWModelObject#getPropertyValue(java.lang.String)
    */
   @Override
   public String getPropertyValue(String propertyName, Locale locale)
   {
      if (propertyName.equals(PROPERTY_DESCRIPTION))
      {
         // Localized descriptions are looked up under the key formed by the external string of
         // this object's id followed by ".description"; for an id whose external form is X the key
         // is "X.description". Other properties go to the superclass.
         return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
      }
      else
      {
         return super.getPropertyValue(propertyName, locale);
      }
   }

   /**
    * Sets the named property to the given value.
    *
    * @see com.alvilin.client.persistence.common.TWModelObject#setPropertyValue(java.lang.String, java.lang.Object)
    */
   @Override
   public boolean setPropertyValue(String propertyName, Object propertyValue)
   {

      // Each branch casts the value to the field's type and calls its setter, so a value of the
      // wrong type throws ClassCastException. The three boolean properties need a non-null
      // Boolean, because it is unboxed. Returns true for every name handled here; other names get
      // the superclass result.
      if (propertyName.equals(PROPERTY_BPD_ID)) { setBpdId((ID<POType.BPD>) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_DATA)) { setData((String) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_IS_TRACKING_ENABLED)) { setIsTrackingEnabled((Boolean) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_IS_SPC_ENABLED)) { setIsSpcEnabled((Boolean) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_RESTRICTED_NAME)) { setRestrictedName((String) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_IS_CRITICAL_PATH_ENABLED)) { setIsCriticalPathEnabled((Boolean) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_PARTICIPANT_REF)) { setParticipantRef((Reference<POType.Participant>) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_BUSINESS_DATA_PARTICIPANT_REF)) { setBusinessDataParticipantRef((Reference<POType.Participant>) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_PERF_METRIC_PARTICIPANT_REF)) { setPerfMetricParticipantRef((Reference<POType.Participant>) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_TIME_SCHEDULE_TYPE)) { setTimeScheduleType((Integer) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_TIME_SCHEDULE_NAME)) { setTimeScheduleName((String) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_TIME_SCHEDULE_EXPRESSION)) { setTimeScheduleExpression((String) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_HOLIDAY_SCHEDULE_TYPE)) { setHolidayScheduleType((Integer) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_HOLIDAY_SCHEDULE_NAME)) { setHolidayScheduleName((String) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_HOLIDAY_SCHEDULE_EXPRESSION)) { setHolidayScheduleExpression((String) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_TIMEZONE_TYPE)) { setTimezoneType((Integer) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_TIMEZONE)) { setTimezone((String) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_TIMEZONE_EXPRESSION)) { setTimezoneExpression((String) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_NAME)) { setName((String) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_DESCRIPTION)) { setDescription((String) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_TYPE)) { setType((Integer) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_ROOT_BPD_ID)) { setRootBpdId((ID<POType.BPD>) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_PARENT_BPD_ID)) { setParentBpdId((ID<POType.BPD>) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_PARENT_FLOW_OBJECT_ID)) { setParentFlowObjectId((String) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_XML_DATA)) { setXmlData((String) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_TEMPLATE_ID)) { setTemplateId((ID<POType.BPD>) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_GUID)) { setGuid((String) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_VERSION_ID)) { setVersionId((TWUUID) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) { setLastModified((Timestamp) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) { setLastModifiedByUserId((ID<POType.User>) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) { setOriginalLastModified((Timestamp) propertyValue);  return true;}
      else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) { setOriginalLastModifiedByUser((String) propertyValue);  return true;}
      else return super.setPropertyValue(propertyName, propertyValue);
   }

   /**
    * @see TWModelObject#isLocallyModified()
    */
   @Override
   public boolean isLocallyModified()
   {
      // True if this object or any artifact reference has local changes; the loop stops at the
      // first modified child.
      if (super.isLocallyModified()) return true;
      for (BPDArtifactReference current : getArtifactReferences())
      {
         if (current.isLocallyModified()) return true;
      }
      return false;
   }

   /**
    * @see TWModelObject#prepareSave()
    */
   @Override
   public void prepareSave()
   {
      // The superclass prepares this object before its children, and each child then prepares
      // itself.
      super.prepareSave();
      for (BPDArtifactReference current : getArtifactReferences())
      {
         current.prepareSave();
      }
   }

   /**
    * @see TWModelObject#clearLocalModificationState()
    */
   @Override
   public void clearLocalModificationState()
   {
      // Children are cleared as well, then the changed-property set is replaced with an empty one,
      // so isPropertyModified returns false for every name afterwards.
      super.clearLocalModificationState();
      for (BPDArtifactReference current : getArtifactReferences())
      {
         current.clearLocalModificationState();
      }
      changedProperties = CollectionsFactory.newHashSet();
   }

   @Override
   protected void firePropertyChange(String propName, Object oldValue, Object newValue)
   {
      // Listeners are always notified. The property is marked modified unless both values are
      // non-null and equal. For example, setting name "A" over "A" marks nothing, while setting
      // data to null over null still marks "data" modified.
      super.firePropertyChange(propName, oldValue, newValue);
      if (oldValue != null && newValue != null && oldValue.equals(newValue)) return;
      setPropertyModified(propName, true);
   }

   protected void setPropertyModified(String property,boolean modified)
   {
      // The set is created on first use; passing false removes the name, so a property can be
      // unmarked individually.
      if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
      if (modified)changedProperties.add(property); else changedProperties.remove(property);
   }

   public boolean isPropertyModified(String property)
   {
      // Returns false both when the property was never marked and when no change has been recorded
      // yet.
      return changedProperties != null && changedProperties.contains(property);
   }

   @Override
   public void setRecordStateRecursively(int newState)
   {
      // The new state goes to this object through the superclass and then to each artifact
      // reference, which passes it on to its own children.
      super.setRecordStateRecursively(newState);
      if (getArtifactReferences() != null)
      {
       for (Iterator<BPDArtifactReference> iterator = getArtifactReferences().iterator(); iterator.hasNext(); ) {
          AbstractPO po = iterator.next();
          po.setRecordStateRecursively(newState);
       }
      }

   }

   @Override
   public void syncWithServer(Map updates)
   {
      // Children are synced in list order after this object.
      super.syncWithServer(updates);
      for (BPDArtifactReference current : getArtifactReferences())
      {
         current.syncWithServer(updates);
      }
      // Removed references are marked RECORD_STATE_REMOVED once and the list is dropped, so a
      // second sync finds it null and marks nothing again.
      if (removed_artifactReferences != null)
      {
         // mark the removed objects as deleted
         for (BPDArtifactReference current : removed_artifactReferences)
         {
            current.setRecordState(RECORD_STATE_REMOVED);
         }
         removed_artifactReferences = null;
      }
   }

   public ID<POType.BPD> getBpdId()
   {
      return this.bpdId;
   }

   public void setBpdId(ID<POType.BPD> newValue)
   {
      // The old value is kept so the change event can carry both values. The field is set before
      // the event fires, so reading the getter during the event gives the new value.
      ID<POType.BPD> oldValue = bpdId;
      bpdId = newValue;
      firePropertyChange("bpdId",oldValue,newValue);
   }

   public String getData()
   {
      return this.data;
   }

   public void setData(String newValue)
   {
      String oldValue = data;
      data = newValue;
      firePropertyChange("data",oldValue,newValue);
   }

   public boolean getIsTrackingEnabled()
   {
      return this.isTrackingEnabled;
   }

   public void setIsTrackingEnabled(boolean newValue)
   {
      // Old and new values are boxed to Boolean so firePropertyChange can compare them with
      // equals; setting true over true fires but does not mark the property modified.
      Boolean oldValue = isTrackingEnabled;
      isTrackingEnabled = newValue;
      firePropertyChange("isTrackingEnabled",oldValue,isTrackingEnabled);
   }

   public boolean getIsSpcEnabled()
   {
      return this.isSpcEnabled;
   }

   public void setIsSpcEnabled(boolean newValue)
   {
      Boolean oldValue = isSpcEnabled;
      isSpcEnabled = newValue;
      firePropertyChange("isSpcEnabled",oldValue,isSpcEnabled);
   }

   public String getRestrictedName()
   {
      return this.restrictedName;
   }

   public void setRestrictedName(String newValue)
   {
      String oldValue = restrictedName;
      restrictedName = newValue;
      firePropertyChange("restrictedName",oldValue,newValue);
   }

   public boolean getIsCriticalPathEnabled()
   {
      return this.isCriticalPathEnabled;
   }

   public void setIsCriticalPathEnabled(boolean newValue)
   {
      Boolean oldValue = isCriticalPathEnabled;
      isCriticalPathEnabled = newValue;
      firePropertyChange("isCriticalPathEnabled",oldValue,isCriticalPathEnabled);
   }

   public Reference<POType.Participant> getParticipantRef()
   {
      return this.participantRef;
   }

   public void setParticipantRef(Reference<POType.Participant> newValue)
   {
      Reference oldValue = participantRef;
      participantRef = newValue;
      firePropertyChange("participantRef",oldValue,newValue);
   }

   public Reference<POType.Participant> getBusinessDataParticipantRef()
   {
      return this.businessDataParticipantRef;
   }

   public void setBusinessDataParticipantRef(Reference<POType.Participant> newValue)
   {
      Reference oldValue = businessDataParticipantRef;
      businessDataParticipantRef = newValue;
      firePropertyChange("businessDataParticipantRef",oldValue,newValue);
   }

   public Reference<POType.Participant> getPerfMetricParticipantRef()
   {
      return this.perfMetricParticipantRef;
   }

   public void setPerfMetricParticipantRef(Reference<POType.Participant> newValue)
   {
      Reference oldValue = perfMetricParticipantRef;
      perfMetricParticipantRef = newValue;
      firePropertyChange("perfMetricParticipantRef",oldValue,newValue);
   }

   public Integer getTimeScheduleType()
   {
      return this.timeScheduleType;
   }

   public void setTimeScheduleType(Integer newValue)
   {
      Integer oldValue = timeScheduleType;
      timeScheduleType = newValue;
      firePropertyChange("timeScheduleType",oldValue,newValue);
   }

   public String getTimeScheduleName()
   {
      return this.timeScheduleName;
   }

   public void setTimeScheduleName(String newValue)
   {
      String oldValue = timeScheduleName;
      timeScheduleName = newValue;
      firePropertyChange("timeScheduleName",oldValue,newValue);
   }

   public String getTimeScheduleExpression()
   {
      return this.timeScheduleExpression;
   }

   public void setTimeScheduleExpression(String newValue)
   {
      String oldValue = timeScheduleExpression;
      timeScheduleExpression = newValue;
      firePropertyChange("timeScheduleExpression",oldValue,newValue);
   }

   public Integer getHolidayScheduleType()
   {
      return this.holidayScheduleType;
   }

   public void setHolidayScheduleType(Integer newValue)
   {
      Integer oldValue = holidayScheduleType;
      holidayScheduleType = newValue;
      firePropertyChange("holidayScheduleType",oldValue,newValue);
   }

   public String getHolidayScheduleName()
   {
      return this.holidayScheduleName;
   }

   public void setHolidayScheduleName(String newValue)
   {
      String oldValue = holidayScheduleName;
      holidayScheduleName = newValue;
      firePropertyChange("holidayScheduleName",oldValue,newValue);
   }

   public String getHolidayScheduleExpression()
   {
      return this.holidayScheduleExpression;
   }

   public void setHolidayScheduleExpression(String newValue)
   {
      String oldValue = holidayScheduleExpression;
      holidayScheduleExpression = newValue;
      firePropertyChange("holidayScheduleExpression",oldValue,newValue);
   }

   public Integer getTimezoneType()
   {
      return this.timezoneType;
   }

   public void setTimezoneType(Integer newValue)
   {
      Integer oldValue = timezoneType;
      timezoneType = newValue;
      firePropertyChange("timezoneType",oldValue,newValue);
   }

   public String getTimezone()
   {
      return this.timezone;
   }

   public void setTimezone(String newValue)
   {
      String oldValue = timezone;
      timezone = newValue;
      firePropertyChange("timezone",oldValue,newValue);
   }

   public String getTimezoneExpression()
   {
      return this.timezoneExpression;
   }

   public void setTimezoneExpression(String newValue)
   {
      String oldValue = timezoneExpression;
      timezoneExpression = newValue;
      firePropertyChange("timezoneExpression",oldValue,newValue);
   }

   @Override
   public String getName()
   {
      return this.name;
   }

   @Override
   public void setName(String newValue)
   {
      // The superclass setter runs first, then this class stores the name in its own field and
      // fires its own change event for "name".
      super.setName(newValue);
      String oldValue = name;
      name = newValue;
      firePropertyChange("name",oldValue,newValue);
   }

   public String getDescription()
   {
      // Returns the stored description rendered as plain text; getRichDescription renders the same
      // stored text as HTML.
      return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
   }

   public void setDescription(String newValue)
   {
      String oldValue = description;
      // loaded is inherited state. When it is true, the incoming text is converted to the STORAGE
      // rich-text form before it is stored; otherwise it is stored as given.
      if (loaded)
      {
         description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
      }
      else
      {
         description = newValue;
      }
      // The event carries the stored form rather than the argument, so the equality check in
      // firePropertyChange compares formatted texts.
      firePropertyChange("description",oldValue,description);
   }

   public Integer getType()
   {
      return this.type;
   }

   public void setType(Integer newValue)
   {
      Integer oldValue = type;
      type = newValue;
      firePropertyChange("type",oldValue,newValue);
   }

   public ID<POType.BPD> getRootBpdId()
   {
      return this.rootBpdId;
   }

   public void setRootBpdId(ID<POType.BPD> newValue)
   {
      ID<POType.BPD> oldValue = rootBpdId;
      rootBpdId = newValue;
      firePropertyChange("rootBpdId",oldValue,newValue);
   }

   public ID<POType.BPD> getParentBpdId()
   {
      return this.parentBpdId;
   }

   public void setParentBpdId(ID<POType.BPD> newValue)
   {
      ID<POType.BPD> oldValue = parentBpdId;
      parentBpdId = newValue;
      firePropertyChange("parentBpdId",oldValue,newValue);
   }

   public String getParentFlowObjectId()
   {
      return this.parentFlowObjectId;
   }

   public void setParentFlowObjectId(String newValue)
   {
      String oldValue = parentFlowObjectId;
      parentFlowObjectId = newValue;
      firePropertyChange("parentFlowObjectId",oldValue,newValue);
   }

   public String getXmlData()
   {
      return this.xmlData;
   }

   public void setXmlData(String newValue)
   {
      String oldValue = xmlData;
      xmlData = newValue;
      firePropertyChange("xmlData",oldValue,newValue);
   }

   public ID<POType.BPD> getTemplateId()
   {
      return this.templateId;
   }

   public void setTemplateId(ID<POType.BPD> newValue)
   {
      ID<POType.BPD> oldValue = templateId;
      templateId = newValue;
      firePropertyChange("templateId",oldValue,newValue);
   }

   @Override
   public String getGuid()
   {
      return this.guid;
   }

   public void setGuid(String newValue)
   {
      String oldValue = guid;
      guid = newValue;
      firePropertyChange("guid",oldValue,newValue);
   }

   public TWUUID getVersionId()
   {
      return this.versionId;
   }

   public void setVersionId(TWUUID newValue)
   {
      TWUUID oldValue = versionId;
      versionId = newValue;
      firePropertyChange("versionId",oldValue,newValue);
   }

   public Timestamp getLastModified()
   {
      return this.lastModified;
   }

   public void setLastModified(Timestamp newValue)
   {
      Timestamp oldValue = lastModified;
      lastModified = newValue;
      firePropertyChange("lastModified",oldValue,newValue);
   }

   public ID<POType.User> getLastModifiedByUserId()
   {
      return this.lastModifiedByUserId;
   }

   public void setLastModifiedByUserId(ID<POType.User> newValue)
   {
      ID<POType.User> oldValue = lastModifiedByUserId;
      lastModifiedByUserId = newValue;
      firePropertyChange("lastModifiedByUserId",oldValue,newValue);
   }

   public List<BPDArtifactReference> getArtifactReferences()
   {
      // Creates an empty list on first call. The live list is returned, so adding or removing
      // through it directly skips the added and removed events and the removed-list bookkeeping.
      if (artifactReferences == null)
      {
         artifactReferences = CollectionsFactory.newArrayList();
      }
      return artifactReferences;
   }

   public List<BPDArtifactReference> getRemovedArtifactReferences()
   {
      // Returns null when nothing has been removed since the last syncWithServer.
      return removed_artifactReferences;
   }

   public BPDArtifactReference addArtifactReference()
   {
      // This object is passed to the new reference's constructor and again to setParent. The
      // reference inherits this object's versioning context, and the added event fires only after
      // it is in the list.
      BPDArtifactReference result = new BPDArtifactReference((BPDTransferDataHelper)this);

      if (artifactReferences == null)
      {
         artifactReferences = CollectionsFactory.newArrayList();
      }

      artifactReferences.add(result);

      result.setParent((BPDTransferDataHelper)this);
      result.setVersioningContext(((BPDTransferDataHelper)this).getVersioningContext());
      this.fireObjectAdded(result);
      return result;
   }

   public BPDArtifactReference addArtifactReference(BPDArtifactReference result)
   {
      if (artifactReferences == null)
      {
         artifactReferences = CollectionsFactory.newArrayList();
      }

      // A reference removed with removeArtifactReference and re-added before the next sync is
      // taken out of the removed list and marked modified rather than new.
      if (removed_artifactReferences != null && removed_artifactReferences.remove(result))
      {
         result.setRecordState(RECORD_STATE_MODIFIED);
      }

      // A reference already marked removed by a sync is reset, with all its children, to new, so
      // it is saved again. For example: remove, sync, then re-add gives RECORD_STATE_NEW; remove
      // then re-add without a sync gives RECORD_STATE_MODIFIED.
      if (result.getRecordState() == RECORD_STATE_REMOVED)
      {
         result.setRecordStateRecursively(RECORD_STATE_NEW);
      }

      // The list does not check for duplicates, so adding a reference that is already listed puts
      // it in twice. Unlike addArtifactReference(), this method does not set the versioning
      // context.
      artifactReferences.add(result);
      result.setParent((BPDTransferDataHelper)this);
      this.fireObjectAdded(result);
      return result;
   }

   public void unlistArtifactReference(BPDArtifactReference obj)
   {
      // Drops the reference without recording it for deletion, so syncWithServer will not mark it
      // removed. The removed event fires whenever the list exists, even if the reference was not
      // in it.
      if (artifactReferences != null)
      {
         artifactReferences.remove(obj);
         this.fireObjectRemoved(obj);
      }
   }

   public void removeArtifactReference(BPDArtifactReference obj)
   {
      // Does nothing if the list was never created. Otherwise the reference is queued for
      // deletion, which syncWithServer applies.
      if (artifactReferences != null)
      {
         artifactReferences.remove(obj);

         if (removed_artifactReferences == null)
         {
            removed_artifactReferences = new ArrayList<BPDArtifactReference>();
         }
         removed_artifactReferences.add(obj);
         this.fireObjectRemoved(obj);
      }
   }
   public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      // The local data field, lastModified and lastModifiedByUserId are not written; the
      // last-modified elements carry the original values instead. Any exception, including one
      // from a child, is wrapped into an ExportImportException.
      try
      {
        Element newElement;
         // The lastModified element holds originalLastModified, the value read by a previous
         // overlay, so an imported timestamp is passed on when the object is exported again.
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
        element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
        element.addContent(ExportImportUtil.exportToElement("bpdId", this.getBpdId()));
        element.addContent(ExportImportUtil.exportToElement("isTrackingEnabled", this.getIsTrackingEnabled()));
        element.addContent(ExportImportUtil.exportToElement("isSpcEnabled", this.getIsSpcEnabled()));
        element.addContent(ExportImportUtil.exportToElement("restrictedName", this.getRestrictedName()));
        element.addContent(ExportImportUtil.exportToElement("isCriticalPathEnabled", this.getIsCriticalPathEnabled()));
        element.addContent(ExportImportUtil.exportToElement("participantRef", this.getParticipantRef()));
        element.addContent(ExportImportUtil.exportToElement("businessDataParticipantRef", this.getBusinessDataParticipantRef()));
        element.addContent(ExportImportUtil.exportToElement("perfMetricParticipantRef", this.getPerfMetricParticipantRef()));
        element.addContent(ExportImportUtil.exportToElement("timeScheduleType", this.getTimeScheduleType()));
        element.addContent(ExportImportUtil.exportToElement("timeScheduleName", this.getTimeScheduleName()));
        element.addContent(ExportImportUtil.exportToElement("timeScheduleExpression", this.getTimeScheduleExpression()));
        element.addContent(ExportImportUtil.exportToElement("holidayScheduleType", this.getHolidayScheduleType()));
        element.addContent(ExportImportUtil.exportToElement("holidayScheduleName", this.getHolidayScheduleName()));
        element.addContent(ExportImportUtil.exportToElement("holidayScheduleExpression", this.getHolidayScheduleExpression()));
        element.addContent(ExportImportUtil.exportToElement("timezoneType", this.getTimezoneType()));
        element.addContent(ExportImportUtil.exportToElement("timezone", this.getTimezone()));
        element.addContent(ExportImportUtil.exportToElement("timezoneExpression", this.getTimezoneExpression()));
        // The name is stored as an attribute of the target element, not as a child element like
        // the other fields.
        element.setAttribute("name", this.getName());
        // The description is exported as HTML via getRichDescription rather than in the stored
        // form.
        element.addContent(ExportImportUtil.exportToElement("description", this.getRichDescription()));
        element.addContent(ExportImportUtil.exportToElement("type", this.getType()));
        element.addContent(ExportImportUtil.exportToElement("rootBpdId", this.getRootBpdId()));
        element.addContent(ExportImportUtil.exportToElement("parentBpdId", this.getParentBpdId()));
        element.addContent(ExportImportUtil.exportToElement("parentFlowObjectId", this.getParentFlowObjectId()));
        element.addContent(ExportImportUtil.exportToElement("xmlData", this.getXmlData()));
        element.addContent(ExportImportUtil.exportToElement("templateId", this.getTemplateId()));
        element.addContent(ExportImportUtil.exportToElement("guid", this.getGuid()));
        element.addContent(ExportImportUtil.exportToElement("versionId", this.getVersionId()));


        // Each reference is exported into its own new element, which is appended to the parent
        // element after the child has filled it.
        for (BPDArtifactReference current : getArtifactReferences())
         {
            newElement = new Element(TAG_BPD_ARTIFACT_REFERENCE);
           current.export(newElement, exportImportContext);
            element.addContent(newElement);
         }

      }
      catch (Exception e)
      {
         throw ExportImportException.asExportImportException(e);
      }
   }

   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      // Only the schedule, timezone, naming, type, parent/root, xmlData, template and guid fields
      // are read, plus the original audit values; bpdId, data, the flags, restrictedName and the
      // participant references are left as they are. Each value goes through its setter, so each
      // fires a change event and may be marked modified.
      try
      {
       // The imported versionId goes into originalVersionId, so the local versionId is not changed
       // by an overlay.
       setOriginalVersionId(ExportImportUtil.getTWUUID(element, PROPERTY_VERSION_ID));
       //save original lastmod fields
         setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
         setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
       this.setTimeScheduleType(ExportImportUtil.getInteger(element, "timeScheduleType"));
       this.setTimeScheduleName(ExportImportUtil.getString(element, "timeScheduleName"));
       this.setTimeScheduleExpression(ExportImportUtil.getString(element, "timeScheduleExpression"));
       this.setHolidayScheduleType(ExportImportUtil.getInteger(element, "holidayScheduleType"));
       this.setHolidayScheduleName(ExportImportUtil.getString(element, "holidayScheduleName"));
       this.setHolidayScheduleExpression(ExportImportUtil.getString(element, "holidayScheduleExpression"));
       this.setTimezoneType(ExportImportUtil.getInteger(element, "timezoneType"));
       this.setTimezone(ExportImportUtil.getString(element, "timezone"));
       this.setTimezoneExpression(ExportImportUtil.getString(element, "timezoneExpression"));
       this.setName(ExportImportUtil.getString(element, "name"));
       // The description goes through setDescription, so it is converted to storage form when
       // loaded is true.
       this.setDescription(ExportImportUtil.getString(element, "description"));
       this.setType(ExportImportUtil.getInteger(element, "type"));
       this.setRootBpdId(ExportImportUtil.getID(POType.BPD, element, "rootBpdId"));
       this.setParentBpdId(ExportImportUtil.getID(POType.BPD, element, "parentBpdId"));
       this.setParentFlowObjectId(ExportImportUtil.getString(element, "parentFlowObjectId"));
       this.setXmlData(ExportImportUtil.getString(element, "xmlData"));
       this.setTemplateId(ExportImportUtil.getID(POType.BPD, element, "templateId"));
       this.setGuid(ExportImportUtil.getString(element, "guid"));
       // Each imported child element becomes a new reference appended after any existing ones, so
       // overlaying twice onto the same object adds the children twice.
       for (Iterator<Element> iterator = element.getChildren(TAG_BPD_ARTIFACT_REFERENCE).iterator(); iterator.hasNext(); ) {
             Element currentElement = iterator.next();
             BPDArtifactReference current = this.addArtifactReference();
             current.overlay(currentElement, exportImportContext);
         }
      }
      catch (Exception e)
      {
         throw ExportImportException.asExportImportException(e);
      }
   }

   @Override
   public String toString()
   {
      // Lists each property as name(modified flag) = value, for example "name(true) = Order" after
      // setName("Order"), then the superclass text. The original audit values, originalVersionId
      // and versionSummaryId are not included.
      StringBuilder buf = new StringBuilder();
      buf.append("bpdId(" + this.isPropertyModified("bpdId") + ") = " + (this.bpdId));
      buf.append(", data(" + this.isPropertyModified("data") + ") = " + (this.data));
      buf.append(", isTrackingEnabled(" + this.isPropertyModified("isTrackingEnabled") + ") = " + (this.isTrackingEnabled));
      buf.append(", isSpcEnabled(" + this.isPropertyModified("isSpcEnabled") + ") = " + (this.isSpcEnabled));
      buf.append(", restrictedName(" + this.isPropertyModified("restrictedName") + ") = " + (this.restrictedName));
      buf.append(", isCriticalPathEnabled(" + this.isPropertyModified("isCriticalPathEnabled") + ") = " + (this.isCriticalPathEnabled));
      buf.append(", participantRef(" + this.isPropertyModified("participantRef") + ") = " + (this.participantRef));
      buf.append(", businessDataParticipantRef(" + this.isPropertyModified("businessDataParticipantRef") + ") = " + (this.businessDataParticipantRef));
      buf.append(", perfMetricParticipantRef(" + this.isPropertyModified("perfMetricParticipantRef") + ") = " + (this.perfMetricParticipantRef));
      buf.append(", timeScheduleType(" + this.isPropertyModified("timeScheduleType") + ") = " + (this.timeScheduleType));
      buf.append(", timeScheduleName(" + this.isPropertyModified("timeScheduleName") + ") = " + (this.timeScheduleName));
      buf.append(", timeScheduleExpression(" + this.isPropertyModified("timeScheduleExpression") + ") = " + (this.timeScheduleExpression));
      buf.append(", holidayScheduleType(" + this.isPropertyModified("holidayScheduleType") + ") = " + (this.holidayScheduleType));
      buf.append(", holidayScheduleName(" + this.isPropertyModified("holidayScheduleName") + ") = " + (this.holidayScheduleName));
      buf.append(", holidayScheduleExpression(" + this.isPropertyModified("holidayScheduleExpression") + ") = " + (this.holidayScheduleExpression));
      buf.append(", timezoneType(" + this.isPropertyModified("timezoneType") + ") = " + (this.timezoneType));
      buf.append(", timezone(" + this.isPropertyModified("timezone") + ") = " + (this.timezone));
      buf.append(", timezoneExpression(" + this.isPropertyModified("timezoneExpression") + ") = " + (this.timezoneExpression));
      buf.append(", name(" + this.isPropertyModified("name") + ") = " + (this.name));
      buf.append(", description(" + this.isPropertyModified("description") + ") = " + (this.description));
      buf.append(", type(" + this.isPropertyModified("type") + ") = " + (this.type));
      buf.append(", rootBpdId(" + this.isPropertyModified("rootBpdId") + ") = " + (this.rootBpdId));
      buf.append(", parentBpdId(" + this.isPropertyModified("parentBpdId") + ") = " + (this.parentBpdId));
      buf.append(", parentFlowObjectId(" + this.isPropertyModified("parentFlowObjectId") + ") = " + (this.parentFlowObjectId));
      buf.append(", xmlData(" + this.isPropertyModified("xmlData") + ") = " + (this.xmlData));
      buf.append(", templateId(" + this.isPropertyModified("templateId") + ") = " + (this.templateId));
      buf.append(", guid(" + this.isPropertyModified("guid") + ") = " + (this.guid));
      buf.append(", versionId(" + this.isPropertyModified("versionId") + ") = " + (this.versionId));
      buf.append(", lastModified(" + this.isPropertyModified("lastModified") + ") = " + (this.lastModified));
      buf.append(", lastModifiedByUserId(" + this.isPropertyModified("lastModifiedByUserId") + ") = " + (this.lastModifiedByUserId));
      buf.append(", " + super.toString());
      return buf.toString();
   }

   @Override
   public void toXML(Element root)
   {
      // Unlike export, this writes raw field values: description in stored form, plus data,
      // lastModified and lastModifiedByUserId, under the TAG_ names.
      root.addContent(createElementWithContent(TAG_BPD_ID, this.bpdId));
      root.addContent(createElementWithContent(TAG_DATA, this.data));
      root.addContent(createElementWithContent(TAG_IS_TRACKING_ENABLED, this.isTrackingEnabled));
      root.addContent(createElementWithContent(TAG_IS_SPC_ENABLED, this.isSpcEnabled));
      root.addContent(createElementWithContent(TAG_RESTRICTED_NAME, this.restrictedName));
      root.addContent(createElementWithContent(TAG_IS_CRITICAL_PATH_ENABLED, this.isCriticalPathEnabled));
      root.addContent(createElementWithContent(TAG_PARTICIPANT_REF, this.participantRef));
      root.addContent(createElementWithContent(TAG_BUSINESS_DATA_PARTICIPANT_REF, this.businessDataParticipantRef));
      root.addContent(createElementWithContent(TAG_PERF_METRIC_PARTICIPANT_REF, this.perfMetricParticipantRef));
      root.addContent(createElementWithContent(TAG_TIME_SCHEDULE_TYPE, this.timeScheduleType));
      root.addContent(createElementWithContent(TAG_TIME_SCHEDULE_NAME, this.timeScheduleName));
      root.addContent(createElementWithContent(TAG_TIME_SCHEDULE_EXPRESSION, this.timeScheduleExpression));
      root.addContent(createElementWithContent(TAG_HOLIDAY_SCHEDULE_TYPE, this.holidayScheduleType));
      root.addContent(createElementWithContent(TAG_HOLIDAY_SCHEDULE_NAME, this.holidayScheduleName));
      root.addContent(createElementWithContent(TAG_HOLIDAY_SCHEDULE_EXPRESSION, this.holidayScheduleExpression));
      root.addContent(createElementWithContent(TAG_TIMEZONE_TYPE, this.timezoneType));
      root.addContent(createElementWithContent(TAG_TIMEZONE, this.timezone));
      root.addContent(createElementWithContent(TAG_TIMEZONE_EXPRESSION, this.timezoneExpression));
      root.addContent(createElementWithContent(TAG_NAME, this.name));
      root.addContent(createElementWithContent(TAG_DESCRIPTION, this.description));
      root.addContent(createElementWithContent(TAG_TYPE, this.type));
      root.addContent(createElementWithContent(TAG_ROOT_BPD_ID, this.rootBpdId));
      root.addContent(createElementWithContent(TAG_PARENT_BPD_ID, this.parentBpdId));
      root.addContent(createElementWithContent(TAG_PARENT_FLOW_OBJECT_ID, this.parentFlowObjectId));
      root.addContent(createElementWithContent(TAG_XML_DATA, this.xmlData));
      root.addContent(createElementWithContent(TAG_TEMPLATE_ID, this.templateId));
      root.addContent(createElementWithContent(TAG_GUID, this.guid));
      root.addContent(createElementWithContent(TAG_VERSION_ID, this.versionId));
      root.addContent(createElementWithContent(TAG_LAST_MODIFIED, this.lastModified));
      root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));
      // Each child gets an "artifactReference" element, which is attached to root before the child
      // fills it. The superclass content is written after all children.
      for (BPDArtifactReference current : getArtifactReferences())
      {
         Element newElement = new Element("artifactReference");
         root.addContent(newElement);
         current.toXML(newElement);
      }
      super.toXML(root);
   }




   public AbstractPO clonePO() throws AlraNoException
   {
      // The clone shares this object's versioning context, which is set before any field is
      // copied.
      BPDTransferDataHelper cloning = new BPDTransferDataHelper();
      cloning.setVersioningContext(getVersioningContext());

      // Fields are copied through the setters, so the clone starts with change events fired and
      // those properties marked modified. bpdId is not copied, so the clone has no id of its own
      // yet.
      cloning.setData(data);
      cloning.setIsTrackingEnabled(isTrackingEnabled);
      cloning.setIsSpcEnabled(isSpcEnabled);
      cloning.setRestrictedName(restrictedName);
      cloning.setIsCriticalPathEnabled(isCriticalPathEnabled);
      cloning.setParticipantRef(participantRef);
      cloning.setBusinessDataParticipantRef(businessDataParticipantRef);
      cloning.setPerfMetricParticipantRef(perfMetricParticipantRef);
      cloning.setTimeScheduleType(timeScheduleType);
      cloning.setTimeScheduleName(timeScheduleName);
      cloning.setTimeScheduleExpression(timeScheduleExpression);
      cloning.setHolidayScheduleType(holidayScheduleType);
      cloning.setHolidayScheduleName(holidayScheduleName);
      cloning.setHolidayScheduleExpression(holidayScheduleExpression);
      cloning.setTimezoneType(timezoneType);
      cloning.setTimezone(timezone);
      cloning.setTimezoneExpression(timezoneExpression);
      cloning.setName(name);
      cloning.setDescription(description);
      cloning.setType(type);
      cloning.setRootBpdId(rootBpdId);
      cloning.setParentBpdId(parentBpdId);
      cloning.setParentFlowObjectId(parentFlowObjectId);
      cloning.setXmlData(xmlData);
      cloning.setTemplateId(templateId);
      // The clone gets a new guid instead of copying this one, so the two objects do not share a
      // guid.
      cloning.setGuid(TWUUID.newUUID().toString());
      cloning.setVersionId(versionId);
      cloning.setLastModified(lastModified);
      cloning.setLastModifiedByUserId(lastModifiedByUserId);
      // The child list is assigned directly rather than built with addArtifactReference, so no
      // added events fire for the cloned children.
      cloning.artifactReferences = CollectionsFactory.newArrayList();
      for (BPDArtifactReference current : getArtifactReferences())
      {
         // Each child is cloned separately and pointed at the new parent by setting its parent
         // field directly, so the copies belong to the clone and not to this object.
         BPDArtifactReference currentCloning = (BPDArtifactReference)current.clonePO();
         currentCloning.parent = cloning;
         cloning.artifactReferences.add(currentCloning);
      }
      // The record state is set to new last, after all setters have run, so the clone is saved as
      // a new record.
      cloning.setRecordState(RECORD_STATE_NEW);

      return cloning;
   }

}
