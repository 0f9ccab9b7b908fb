/*
 * Holds a scoreboard's persisted properties and its list of report links, and drives each
 * operation down into those links. Setters record changed property names through
 * firePropertyChange, and toString and the modification checks read those names back. Added links
 * go straight into the live list. Removed links also go into a pending list, which syncWithServer
 * later marks deleted and discards. The class also extracts and rewrites outbound references
 * (layout, participant and attachments in the description), exports to and overlays from XML,
 * writes debug XML, and builds an unsaved copy.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardReportLink;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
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

public abstract class ScoreboardAutoGen extends AbstractLibraryPO<POType.Scoreboard> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO

 {

    /**
     * Delegates to the scoreboard-specific identifier, so getId and getScoreboardId read the same
     * field.
     */
    @Override
    public ID<POType.Scoreboard> getId() {
       return getScoreboardId();
    }

    /**
     * Routes through setScoreboardId, so a change also fires a property change and is recorded as
     * modified.
     */
    public void setId(ID<POType.Scoreboard> newValue) {
       setScoreboardId(newValue);
    }

    
    /**
     * Validates this object's own properties in the superclass first, then appends each report
     * link's errors to the same collection, in list order.
     */
    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
        
        if (getScoreboardReportLinks() != null) {
            for (Iterator iterator = getScoreboardReportLinks().iterator(); iterator.hasNext();) {
                ScoreboardReportLink child = (ScoreboardReportLink) iterator.next();
                child.validate(validationErrors);
            }
        }
    }

    /**
     * Pushes the context down to every current report link so parent and children share one
     * versioning context; links added later get it from addScoreboardReportLink().
     */
    @Override
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
        
        if (getScoreboardReportLinks() != null) {
            for (ScoreboardReportLink child : getScoreboardReportLinks()) {
                child.setVersioningContext(context);
            }
        }
    }
    
    /**
     * Collects dependencies with this scoreboard's own id as the source and an empty location
     * prefix, so paths start at this object, e.g. "layoutRef".
     */
    public List<PODependency> getExternalDependencies() {
    	List<PODependency> ret = CollectionsFactory.newArrayList();
    	internalFindDependencies(scoreboardId,"",ret);
    	return ret;
    }
    
    /**
     * Renders the stored description through the HTML formatter, while getDescription() uses the
     * plain-text formatter on the same field.
     */
    @Override
    public String getRichDescription() {
    	return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * Formats the raw description field; the formatter decides how a null description is handled.
     */
    public String getDescription(RichTextFormatter f) {
    	return f.format(description);
    }
    
    @Override
    public final POType getPOType() {
        return POType.Scoreboard;
    }

   /**
    * Package-visible field that is not part of getPropertyNames, the property accessors, export or
    * toXML; only its getter and setter touch it.
    */
   TWUUID versionSummaryId;

   public final TWUUID getVersionSummaryId() {
       return versionSummaryId;
   }

   public final void setVersionSummaryId(TWUUID versionSummaryId) {
       this.versionSummaryId = versionSummaryId;
   }

   /**
    * Holds the version id read from an imported element by overlay, kept apart from the live
    * versionId.
    */
   public TWUUID getOriginalVersionId() {
        return originalVersionId;
    }

    public void setOriginalVersionId(TWUUID originalVersionId) {
        this.originalVersionId = originalVersionId;
    }

    

    /**
     * Holds the last-modified-by user from an imported element; export writes it back under the
     * "lastModifiedBy" tag.
     */
    public String getOriginalLastModifiedByUser() {
        return originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    

    /**
     * Holds the import-time timestamp; export writes this value, not the live lastModified, under
     * the "lastModified" tag.
     */
    public Timestamp getOriginalLastModified() {
        return originalLastModified;
    }

    public void setOriginalLastModified(Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
    }

    /**
    * This will populate the list with the dependencies from other library objects
    */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
       
       // Children are walked first. Each link's location gets a "ScoreboardReportLink:<external
       // id>/" segment appended, so with an empty prefix a link's own references land under that
       // path.
       if (getScoreboardReportLinks() != null) {
          for (ScoreboardReportLink child : getScoreboardReportLinks()) {
             String newlocation = location + "ScoreboardReportLink:" + ID.toExternalString(child.getId()) + "/";
             child.internalFindDependencies(sourceId,newlocation,l);
          }
       }
       
       // A null reference adds nothing; otherwise the dependency path is the prefix plus the field
       // name, e.g. "" + "layoutRef".
       if (layoutRef != null) {
          PODependency dependency = new PODependency(sourceId,location+"layoutRef",layoutRef);
          l.add(dependency);
       }
       if (participantRef != null) {
          PODependency dependency = new PODependency(sourceId,location+"participantRef",participantRef);
          l.add(dependency);
       }
       
       //find any attachment dependencies in this.description
	   String temp = description;
	   // Scans the description markup for managed-asset links. Each asset id maps to an optional
	   // branch id, and the branch is used only when it is non-null.
	   Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
	   if(attachments != null && attachments.size() > 0) {
		   for (Iterator iterator = attachments.keySet().iterator(); iterator.hasNext();) {
			   ID<POType.ManagedAsset> id = (ID<POType.ManagedAsset>) iterator.next();
			   ID<POType.Branch>branchId = attachments.get(id);
			   AttachmentReference ref;
			   if (branchId != null) {
				   ref = new AttachmentReference(DependencyPath.EMPTY_PATH, id, branchId);
			   } else {
				   ref = new AttachmentReference(DependencyPath.EMPTY_PATH, id);
			   }
			   // Attachment paths do not include the location prefix; each is
			   // "managedAsset:<external id>/attachmentRef" regardless of nesting.
			   String newLocation = "managedAsset:"+ID.toExternalString(id)+"/attachmentRef";
			   PODependency dependency = new PODependency(sourceId, newLocation, ref);
			   l.add(dependency);
		   }
	   }
	   
    }
    
    /**
     * This will update the dependencies in this object
     * @return true if this object got updated
     * @param dependencyUpdates is a list of mappings to new reference
     */
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
       
       // Becomes true if any child or any field of this object was changed; children are OR-ed so
       // one changed link is enough.
       boolean rc = false;
       
       if (getScoreboardReportLinks() != null) {
          for (ScoreboardReportLink child : getScoreboardReportLinks()) {
             rc |= child.updateExternalDependencies(dependencyUpdates);
          }
       }
       
       Reference key;
               
       // A reference is replaced only when the map has an entry for it. The setter fires a change,
       // so the property is marked modified.
       if (layoutRef != null) {
          key = layoutRef;
          if (dependencyUpdates.containsKey(key)) {
             setLayoutRef(POType.Layout.cast(dependencyUpdates.get(key)));
             rc = true;
          }
       }        
       
       if (participantRef != null) {
          key = participantRef;
          if (dependencyUpdates.containsKey(key)) {
             setParticipantRef(POType.Participant.cast(dependencyUpdates.get(key)));
             rc = true;
          }
       }    
       
       //check for any managedAsset attachments
		String temp = description;
		// updatedDoc starts equal to the current text so that, when nothing is rewritten, the
		// final comparison finds no change.
		String updatedDoc = temp;
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

		Map<Reference,Reference> managedFileDependencyUpdates = new HashMap<Reference,Reference>();
		Set keys = dependencyUpdates.keySet();
		Object thisKey;
		for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
			thisKey = iterator.next();
			// Keeps only managed-asset entries whose new value is not the very same object as the
			// key. For example, a map holding a layout entry and one asset entry yields a
			// one-entry map.
			if(thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference)thisKey).getType()) && thisKey != dependencyUpdates.get(thisKey)) {
				managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
			}
		}

		// Parsing the description is skipped entirely when no managed-asset target changed.
		if(managedFileDependencyUpdates == null || managedFileDependencyUpdates.isEmpty()) {
			//no need to search document for populated links if no changes in dependency targets
		} else {
			//refresh the managedAsset links in the description
			attachments = DescriptionDependencyResolver.resolve(temp);
			if(attachments != null && !attachments.isEmpty()) {
				//this document contains attachments
				updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
			}

		}
		// The field is assigned directly rather than through setDescription, so no property change
		// fires and no storage formatting is applied; only the return value reports the change.
		if(updatedDoc != null && !updatedDoc.equals(temp)) {
			description = updatedDoc;
			rc = true;
		}
       
       return rc;
    }
    
   /**
    * Returns the class name appended with SeverSideValidator
    */
   protected String getServerSideValidatorClassName() {
      // Returns a fixed fully qualified class name string for the server-side validator of this
      // type.
      return "com.alvilin.server.core.validator.ScoreboardServerSideValidator";
   }
    
   /**
    * Validators are transient, so they are not serialized; getPropertyValidator recreates each one
    * lazily on first request after deserialization.
    */
   protected transient BigDecimalPropertyValidator scoreboardIdValidator;
   protected transient StringPropertyValidator titleValidator;
   protected transient StringPropertyValidator cssOverrideValidator;
   protected transient BooleanPropertyValidator enabledValidator;
   protected transient StringPropertyValidator reportTitleValidator;
   protected transient StringPropertyValidator alertTitleValidator;
   protected transient StringPropertyValidator nameValidator;
   protected transient StringPropertyValidator descriptionValidator;
   protected transient StringPropertyValidator guidValidator;
   protected transient StringPropertyValidator originalLastModifiedByUserValidator;
   protected transient DatePropertyValidator originalLastModifiedValidator;
   protected transient DatePropertyValidator lastModifiedValidator;
   protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

   @Override
   public TWPropertyValidator getPropertyValidator(String propertyName) {
      // Each recognised name builds its validator once, binds it to this object and caches it. For
      // example, "title" yields a string validator capped at 255 and "description" one capped at
      // 4000. Names without a case here, such as layoutRef or versionId, fall through to the
      // superclass.
      if ( propertyName.equals("scoreboardId") ) {
         if (scoreboardIdValidator == null) {
            scoreboardIdValidator = new BigDecimalPropertyValidator();
            scoreboardIdValidator.setPropertyName(propertyName);
            scoreboardIdValidator.setModelObject(this);
         }
         return scoreboardIdValidator;
      }
      if ( propertyName.equals("title") ) {
         if (titleValidator == null) {
            titleValidator = new StringPropertyValidator();
            titleValidator.setPropertyName(propertyName);
            titleValidator.setModelObject(this);
            titleValidator.setLength(255);
         }
         return titleValidator;
      }
      if ( propertyName.equals("cssOverride") ) {
         if (cssOverrideValidator == null) {
            cssOverrideValidator = new StringPropertyValidator();
            cssOverrideValidator.setPropertyName(propertyName);
            cssOverrideValidator.setModelObject(this);
            cssOverrideValidator.setLength(255);
         }
         return cssOverrideValidator;
      }
      if ( propertyName.equals("enabled") ) {
         if (enabledValidator == null) {
            enabledValidator = new BooleanPropertyValidator();
            enabledValidator.setPropertyName(propertyName);
            enabledValidator.setModelObject(this);
         }
         return enabledValidator;
      }
      if ( propertyName.equals("reportTitle") ) {
         if (reportTitleValidator == null) {
            reportTitleValidator = new StringPropertyValidator();
            reportTitleValidator.setPropertyName(propertyName);
            reportTitleValidator.setModelObject(this);
            reportTitleValidator.setLength(255);
         }
         return reportTitleValidator;
      }
      if ( propertyName.equals("alertTitle") ) {
         if (alertTitleValidator == null) {
            alertTitleValidator = new StringPropertyValidator();
            alertTitleValidator.setPropertyName(propertyName);
            alertTitleValidator.setModelObject(this);
            alertTitleValidator.setLength(255);
         }
         return alertTitleValidator;
      }
      if ( propertyName.equals("name") ) {
         if (nameValidator == null) {
            nameValidator = new StringPropertyValidator();
            nameValidator.setPropertyName(propertyName);
            nameValidator.setModelObject(this);
            // Name is capped at 64, tighter than the 255 used for the title-like strings.
            nameValidator.setLength(64);
         }
         return nameValidator;
      }
      if ( propertyName.equals("description") ) {
         if (descriptionValidator == null) {
            descriptionValidator = new StringPropertyValidator();
            descriptionValidator.setPropertyName(propertyName);
            descriptionValidator.setModelObject(this);
            descriptionValidator.setLength(4000);
         }
         return descriptionValidator;
      }
      if ( propertyName.equals("guid") ) {
         if (guidValidator == null) {
            guidValidator = new StringPropertyValidator();
            guidValidator.setPropertyName(propertyName);
            guidValidator.setModelObject(this);
            guidValidator.setLength(128);
         }
         return guidValidator;
      }
      if ( propertyName.equals("lastModified") ) {
         if (lastModifiedValidator == null) {
            lastModifiedValidator = new DatePropertyValidator();
            lastModifiedValidator.setPropertyName(propertyName);
            lastModifiedValidator.setModelObject(this);
         }
         return lastModifiedValidator;
      }
      if ( propertyName.equals("lastModifiedByUserId") ) {
         if (lastModifiedByUserIdValidator == null) {
            lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
            lastModifiedByUserIdValidator.setPropertyName(propertyName);
            lastModifiedByUserIdValidator.setModelObject(this);
         }
         return lastModifiedByUserIdValidator;
      }

      if ( propertyName.equals("originalLastModified") ) {
         if (originalLastModifiedValidator == null) {
             originalLastModifiedValidator = new DatePropertyValidator();
             originalLastModifiedValidator.setPropertyName(propertyName);
             originalLastModifiedValidator.setModelObject(this);
         }
         return originalLastModifiedValidator;
      }
      
      if ( propertyName.equals("originalLastModifiedByUser") ) {
         if (originalLastModifiedByUserValidator == null) {
             originalLastModifiedByUserValidator = new StringPropertyValidator();
             originalLastModifiedByUserValidator.setPropertyName(propertyName);
             originalLastModifiedByUserValidator.setModelObject(this);
             // The imported user name is capped at 50, shorter than the other string limits here.
             originalLastModifiedByUserValidator.setLength(50);
          }
          return originalLastModifiedByUserValidator;
      }
      
      return super.getPropertyValidator(propertyName);
   }

   @Override
   public Collection<String> getPropertyNames() {
      // Extends the superclass's collection in place with 16 names. originalVersionId is not among
      // them, so generic property access does not reach it.
      Collection<String> result = super.getPropertyNames();
      result.add("scoreboardId");
      result.add("title");
      result.add("layoutRef");
      result.add("participantRef");
      result.add("cssOverride");
      result.add("enabled");
      result.add("reportTitle");
      result.add("alertTitle");
      result.add("name");
      result.add("description");
      result.add("guid");
      result.add("versionId");
      result.add("lastModified");
      result.add("lastModifiedByUserId");
      result.add("originalLastModified");
      result.add("originalLastModifiedByUser");
      return result;
   }

   @Override
   public Object getPropertyValue(String propertyName) {
      // Returns stored field values by name. A name not matched here is passed to the superclass.
      if ( propertyName.equals("scoreboardId") ) {
         return scoreboardId;
      }
      if ( propertyName.equals("title") ) {
         return title;
      }
      if ( propertyName.equals("layoutRef") ) {
         return layoutRef;
      }
      if ( propertyName.equals("participantRef") ) {
         return participantRef;
      }
      if ( propertyName.equals("cssOverride") ) {
         return cssOverride;
      }
      if ( propertyName.equals("enabled") ) {
         // Boxes the primitive flag so callers get a Boolean object.
         return enabled ? Boolean.TRUE : Boolean.FALSE;
      }
      if ( propertyName.equals("reportTitle") ) {
         return reportTitle;
      }
      if ( propertyName.equals("alertTitle") ) {
         return alertTitle;
      }
      if ( propertyName.equals("name") ) {
         return name;
      }
      if ( propertyName.equals("description") ) {
         // prefer the localized description of the current user when one exists
         String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
         if (descriptionNL != null) {
            return descriptionNL;
         }
         return description;
      }
      if ( propertyName.equals("guid") ) {
         return guid;
      }
      if ( propertyName.equals("versionId") ) {
         return versionId;
      }
      if ( propertyName.equals("lastModified") ) {
         return lastModified;
      }
      if ( propertyName.equals("lastModifiedByUserId") ) {
         return lastModifiedByUserId;
      }
      if ( propertyName.equals("originalLastModified") ) {
         return originalLastModified;
      }
      if ( propertyName.equals("originalLastModifiedByUser") ) {
         return originalLastModifiedByUser;
      }
      return super.getPropertyValue(propertyName);
   }

   @Override
   public String getPropertyValue(String propertyName, Locale locale) {
      if ( propertyName.equals("description") ) {
         // Looks up the localized text under the key "<external id>.description" for the given
         // locale; other properties are left to the superclass.
         return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
      }
      return super.getPropertyValue(propertyName, locale);
   }

   @Override
   public boolean setPropertyValue(String propertyName, Object propertyValue) {
      // Each value is cast to the field's type and routed through the setter, so a wrong type
      // throws ClassCastException and a successful set fires a change. Known names return true;
      // others defer to the superclass.
      if ( propertyName.equals("scoreboardId") ) {
         setScoreboardId((ID) propertyValue);
         return true;
      }
      if ( propertyName.equals("title") ) {
         setTitle((String) propertyValue);
         return true;
      }
      if ( propertyName.equals("layoutRef") ) {
         setLayoutRef((Reference) propertyValue);
         return true;
      }
      if ( propertyName.equals("participantRef") ) {
         setParticipantRef((Reference) propertyValue);
         return true;
      }
      if ( propertyName.equals("cssOverride") ) {
         setCssOverride((String) propertyValue);
         return true;
      }
      if ( propertyName.equals("enabled") ) {
         // Unboxing a null value for "enabled" throws NullPointerException, because the setter
         // takes a primitive boolean.
         setEnabled((Boolean) propertyValue);
         return true;
      }
      if ( propertyName.equals("reportTitle") ) {
         setReportTitle((String) propertyValue);
         return true;
      }
      if ( propertyName.equals("alertTitle") ) {
         setAlertTitle((String) propertyValue);
         return true;
      }
      if ( propertyName.equals("name") ) {
         setName((String) propertyValue);
         return true;
      }
      if ( propertyName.equals("description") ) {
         setDescription((String) propertyValue);
         return true;
      }
      if ( propertyName.equals("guid") ) {
         setGuid((String) propertyValue);
         return true;
      }
      if ( propertyName.equals("versionId") ) {
         setVersionId((TWUUID) propertyValue);
         return true;
      }
      if ( propertyName.equals("lastModified") ) {
         setLastModified((Timestamp) propertyValue);
         return true;
      }
      if ( propertyName.equals("lastModifiedByUserId") ) {
         setLastModifiedByUserId((ID) propertyValue);
         return true;
      }
      if ( propertyName.equals("originalLastModified") ) {
         setOriginalLastModified((Timestamp) propertyValue);
         return true;
      }
      if ( propertyName.equals("originalLastModifiedByUser") ) {
         setOriginalLastModifiedByUser((String) propertyValue);
         return true;
      }
      return super.setPropertyValue(propertyName, propertyValue);
   }

   /**
    * Main identifier of the object.
    */
   protected ID<POType.Scoreboard> scoreboardId;
   
   protected String title;
   
   /**
    * Layout this scoreboard points to; reported as a dependency and rewritten by
    * updateExternalDependencies.
    */
   protected Reference<POType.Layout> layoutRef;
   
   /**
    * Participant this scoreboard points to; handled the same way as layoutRef in dependency search
    * and update.
    */
   protected Reference<POType.Participant> participantRef;
   
   protected String cssOverride;
   
   protected boolean enabled;
   
   protected String reportTitle;
   
   protected String alertTitle;
   
   protected String name;
   
   /**
    * Stored in storage format once the object is loaded. Readers choose the plain, HTML or
    * localized form.
    */
   protected String description;
   
   /**
    * Each new instance starts with a freshly generated UUID string; clonePO also assigns a new one
    * instead of copying.
    */
   protected String guid = TWUUID.newUUID().toString();

   /**
    * used for versioning
    */
   protected TWUUID versionId;

   protected java.sql.Timestamp lastModified;
   
   protected ID<POType.User> lastModifiedByUserId;
   
   /**
    * Live child list, created lazily by getScoreboardReportLinks and the add methods.
    */
   protected List<ScoreboardReportLink> ScoreboardReportLinks;

   /**
    * Links removed since the last server sync. It stays null until the first removal and is set
    * back to null by syncWithServer.
    */
   protected List<ScoreboardReportLink> removed_ScoreboardReportLinks;
   
   protected TWUUID originalVersionId;
   protected String originalLastModifiedByUser;
   protected Timestamp originalLastModified;
   
   /**
    * Main identifier of the object.
    */
   public ID<POType.Scoreboard> getScoreboardId() {
      return scoreboardId;
   }

   /**
    * Main identifier of the object.
    */
   public void setScoreboardId(ID<POType.Scoreboard> newValue) {
       // The old value is captured before assignment so firePropertyChange can compare it and
       // decide whether to mark the property modified.
       ID oldValue = this.scoreboardId;
       this.scoreboardId = newValue;
      firePropertyChange("scoreboardId",oldValue,newValue);
   }
   
   public String getTitle() {
      return title;
   }

   public void setTitle(String newValue) {
       String oldValue = this.title;
       this.title = newValue;
      firePropertyChange("title",oldValue,newValue);
   }
   
   public Reference<POType.Layout> getLayoutRef() {
      return layoutRef;
   }

   public void setLayoutRef(Reference<POType.Layout> newValue) {
       Reference oldValue = this.layoutRef;
       this.layoutRef = newValue;
      firePropertyChange("layoutRef",oldValue,newValue);
   }
   
   public Reference<POType.Participant> getParticipantRef() {
      return participantRef;
   }

   public void setParticipantRef(Reference<POType.Participant> newValue) {
       Reference oldValue = this.participantRef;
       this.participantRef = newValue;
      firePropertyChange("participantRef",oldValue,newValue);
   }
   
   public String getCssOverride() {
      return cssOverride;
   }

   public void setCssOverride(String newValue) {
       String oldValue = this.cssOverride;
       this.cssOverride = newValue;
      firePropertyChange("cssOverride",oldValue,newValue);
   }
   
   public boolean getEnabled() {
      return enabled;
   }

   public void setEnabled(boolean newValue) {
       // The old primitive is boxed so firePropertyChange can compare with equals; setting false
       // over false is not marked as modified.
       Boolean oldValue = this.enabled;
       this.enabled = newValue;
      firePropertyChange("enabled",oldValue,this.enabled);
   }
   
   public String getReportTitle() {
      return reportTitle;
   }

   public void setReportTitle(String newValue) {
       String oldValue = this.reportTitle;
       this.reportTitle = newValue;
      firePropertyChange("reportTitle",oldValue,newValue);
   }
   
   public String getAlertTitle() {
      return alertTitle;
   }

   public void setAlertTitle(String newValue) {
       String oldValue = this.alertTitle;
       this.alertTitle = newValue;
      firePropertyChange("alertTitle",oldValue,newValue);
   }
   
   @Override
   public String getName() {
      return name;
   }

   @Override
   public void setName(String newValue) {
      // The superclass's own setName runs before this class stores the value and fires its own
      // "name" change.
      super.setName(newValue);
       String oldValue = this.name;
       this.name = newValue;
      firePropertyChange("name",oldValue,newValue);
   }
   
   public String getDescription() {
       // Plain-text rendering of the stored markup, used as the ordinary description getter.
       return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
   }

   public void setDescription(String newValue) {
       String oldValue = this.description;
       // Before loading, the value is kept as given. Afterwards it is converted to storage format,
       // and the event carries the converted value as the new value.
       if (loaded) {
         // normalize user input once the object has been loaded
         this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
       } else {
        this.description = newValue;
       }
      firePropertyChange("description",oldValue,description);
   }
   
   @Override
	public String getGuid() {
      return guid;
   }

   public void setGuid(String newValue) {
       String oldValue = this.guid;
       this.guid = newValue;
      firePropertyChange("guid",oldValue,newValue);
   }
   
   /**
    * used for versioning
    */
	public TWUUID getVersionId() {
      return versionId;
   }

   /**
    * used for versioning
    */
   public void setVersionId(TWUUID newValue) {
       TWUUID oldValue = this.versionId;
       this.versionId = newValue;
      firePropertyChange("versionId",oldValue,newValue);
   }
   
	public java.sql.Timestamp getLastModified() {
      return lastModified;
   }

   public void setLastModified(java.sql.Timestamp newValue) {
       java.sql.Timestamp oldValue = this.lastModified;
       this.lastModified = newValue;
      firePropertyChange("lastModified",oldValue,newValue);
   }
   
   public ID<POType.User> getLastModifiedByUserId() {
      return lastModifiedByUserId;
   }

   public void setLastModifiedByUserId(ID<POType.User> newValue) {
       ID oldValue = this.lastModifiedByUserId;
       this.lastModifiedByUserId = newValue;
      firePropertyChange("lastModifiedByUserId",oldValue,newValue);
   }
   
   public List<ScoreboardReportLink> getScoreboardReportLinks() {
       // Lazily creates the list, so callers such as export, toXML and clonePO get an empty list
       // rather than null.
       if (ScoreboardReportLinks == null) {
          ScoreboardReportLinks = CollectionsFactory.newArrayList();
       }
       return ScoreboardReportLinks;
   }

   public List<ScoreboardReportLink> getRemovedScoreboardReportLinks() {
      return removed_ScoreboardReportLinks;
   }

   /**
    * Creates a link parented to this scoreboard, appends it, and gives it this object's versioning
    * context. overlay uses this to append one link per imported element.
    */
   public ScoreboardReportLink addScoreboardReportLink() {
      ScoreboardReportLink result = new ScoreboardReportLink((Scoreboard)this);
      if (ScoreboardReportLinks == null) {
         ScoreboardReportLinks = CollectionsFactory.newArrayList();
      }
      ScoreboardReportLinks.add(result);
      result.setParent((Scoreboard)this);
      result.setVersioningContext(((Scoreboard)this).getVersioningContext());
      fireObjectAdded(result);
      return result;
   }

   /**
    * Re-adding a link that is still pending removal takes it off that list and marks it MODIFIED.
    * A link already marked REMOVED, such as one removed and then synced, is reset to NEW
    * recursively, along with its subtree.
    */
   public ScoreboardReportLink addScoreboardReportLink(ScoreboardReportLink result) {
      if (ScoreboardReportLinks == null) {
         ScoreboardReportLinks = CollectionsFactory.newArrayList();
      }

      // a link re-added after removal is no longer deleted
      if (removed_ScoreboardReportLinks != null) {
         if(removed_ScoreboardReportLinks.remove(result)){
            result.setRecordState(RECORD_STATE_MODIFIED);
         }
      }
      if(result.getRecordState() == RECORD_STATE_REMOVED){
         // Checked after the pending-list step, so a link found there has just been set to
         // MODIFIED and is not also reset to NEW.
         result.setRecordStateRecursively(RECORD_STATE_NEW);
      }
      ScoreboardReportLinks.add(result);
      result.setParent((Scoreboard)this);
      fireObjectAdded(result);
      return result;
   }

   /**
    * This will remove the object from the parent without mark it for delete
    */
   public void unlistScoreboardReportLink(ScoreboardReportLink obj) {
      // Only detaches the link and fires the event. The link is not added to the pending list, so
      // a sync will not mark it deleted.
      if (ScoreboardReportLinks != null) {
         ScoreboardReportLinks.remove(obj);
         fireObjectRemoved(obj);
      }
   }

   /**
    * If the live list was never created, nothing is recorded and no event fires.
    */
   public void removeScoreboardReportLink(ScoreboardReportLink obj) {
      if (ScoreboardReportLinks != null) {
         ScoreboardReportLinks.remove(obj);
         if (removed_ScoreboardReportLinks == null) {
             removed_ScoreboardReportLinks = new ArrayList<ScoreboardReportLink>();
         }
         // Remembered so that syncWithServer can later mark this link REMOVED.
         removed_ScoreboardReportLinks.add(obj);
         fireObjectRemoved(obj);
      }
   }

   
   /**
    * Property names and XML tag names share the same text, so one string serves both events and
    * element names.
    */
   public static final String PROPERTY_SCBD_ID = "scoreboardId";
   public static final String TAG_SCBD_ID = "scoreboardId";
   
   
   public static final String PROPERTY_TITLE = "title";
   public static final String TAG_TITLE = "title";
   
   
   public static final String PROPERTY_LAYOUT_REF = "layoutRef";
   public static final String TAG_LAYOUT_REF = "layoutRef";
   
   
   public static final String PROPERTY_PARTICIPANT_REF = "participantRef";
   public static final String TAG_PARTICIPANT_REF = "participantRef";
   
   
   public static final String PROPERTY_CSS_OVERRIDE = "cssOverride";
   public static final String TAG_CSS_OVERRIDE = "cssOverride";
   
   
   public static final String PROPERTY_ENABLED = "enabled";
   public static final String TAG_ENABLED = "enabled";
   
   
   public static final String PROPERTY_REPORT_TITLE = "reportTitle";
   public static final String TAG_REPORT_TITLE = "reportTitle";
   
   
   public static final String PROPERTY_ALERT_TITLE = "alertTitle";
   public static final String TAG_ALERT_TITLE = "alertTitle";
   
   
   public static final String PROPERTY_NAME = "name";
   /**
    * The name is exported as an attribute of the root element, while toXML writes it as a child
    * element.
    */
   public static final String ATTR_NAME = "name";
   public static final String TAG_NAME = "name";
   
   
   public static final String PROPERTY_DESCRIPTION = "description";
   public static final String TAG_DESCRIPTION = "description";
   
   
   public static final String PROPERTY_GUID = "guid";
   public static final String TAG_GUID = "guid";
   
   
   public static final String PROPERTY_VERSION_ID = "versionId";
   public static final String TAG_VERSION_ID = "versionId";
   
   
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";
   public static final String TAG_LAST_MODIFIED = "lastModified";
   
   
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   
   /**
    * Export and overlay use this tag for the imported user name; the live user id has a separate
    * tag.
    */
   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
   
   
   public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
   
   
   /**
    * Element name used by export and overlay for each link; toXML uses "ScoreboardReportLink"
    * instead.
    */
   public static final String TAG_SCBD_RPT_LINK = "scoreBoardReportLink";

   public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
      try {
         // The original timestamp and user from the last import are written under the
         // live-sounding tags, so a round trip through overlay carries them forward.
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, this.getOriginalLastModified()));
         element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, this.getOriginalLastModifiedByUser()));
        element.addContent(ExportImportUtil.exportToElement(TAG_SCBD_ID,getScoreboardId()));
        element.addContent(ExportImportUtil.exportToElement(TAG_TITLE,getTitle()));
        element.addContent(ExportImportUtil.exportToElement(TAG_LAYOUT_REF,getLayoutRef()));
        element.addContent(ExportImportUtil.exportToElement(TAG_PARTICIPANT_REF,getParticipantRef()));
        element.addContent(ExportImportUtil.exportToElement(TAG_CSS_OVERRIDE,getCssOverride()));
        element.addContent(ExportImportUtil.exportToElement(TAG_ENABLED,getEnabled()));
        element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_TITLE,getReportTitle()));
        element.addContent(ExportImportUtil.exportToElement(TAG_ALERT_TITLE,getAlertTitle()));
        element.setAttribute(ATTR_NAME, getName());
        // The description is exported in its HTML rendering rather than the stored form.
        element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION,getRichDescription()));
        element.addContent(ExportImportUtil.exportToElement(TAG_GUID,getGuid()));
        element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID,getVersionId()));
        
				// Each link gets its own child element and fills it through its own export method.
				for (ScoreboardReportLink current : getScoreboardReportLinks()) {
					Element newElement = new Element(TAG_SCBD_RPT_LINK);
					current.export(newElement, exportImportContext);
					element.addContent(newElement);
				}


      }catch (Exception e){
         // Any failure, including one from a child link, is rethrown as an ExportImportException.
         throw ExportImportException.asExportImportException(e);
      }
   }

   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
      try {
        // The imported version id goes to originalVersionId, so the live versionId is left as it
        // was. scoreboardId is not read, so the current id is kept.
        setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
         setOriginalLastModified(ExportImportUtil.getTimestamp(element,TAG_LAST_MODIFIED));
         setOriginalLastModifiedByUser(ExportImportUtil.getString(element,TAG_LAST_MODIFIED_BY_USER));
        setTitle(ExportImportUtil.getString(element,TAG_TITLE));
        // The layout reference is read from the located child element, while the participant
        // reference uses the overload that takes the parent and a tag name.
        setLayoutRef(ExportImportUtil.getReference((POType)POType.Layout,ExportImportUtil.getChildElement(element, TAG_LAYOUT_REF)));
        setParticipantRef(ExportImportUtil.getReference((POType)POType.Participant, element, TAG_PARTICIPANT_REF));
        setCssOverride(ExportImportUtil.getString(element,TAG_CSS_OVERRIDE));
        // Each setter fires a change, so every overlaid property that differs, or that is null on
        // either side, is marked modified.
        setEnabled(ExportImportUtil.getBoolean(element,TAG_ENABLED));
        setReportTitle(ExportImportUtil.getString(element,TAG_REPORT_TITLE));
        setAlertTitle(ExportImportUtil.getString(element,TAG_ALERT_TITLE));
        setName(ExportImportUtil.getString(element, ATTR_NAME));
        setDescription(ExportImportUtil.getString(element,TAG_DESCRIPTION));
        setGuid(ExportImportUtil.getString(element,TAG_GUID));
        
         // Imported links are appended to whatever links already exist. Each one is created
         // through addScoreboardReportLink() and then overlaid.
         for (Element currentElement : (List<Element>)element.getChildren(TAG_SCBD_RPT_LINK)) {
            ScoreboardReportLink current = addScoreboardReportLink();
            current.overlay(currentElement, exportImportContext);
         }

      } catch (Exception e){
         throw ExportImportException.asExportImportException(e);
      }
   }

   @Override
   public String toString() {
      StringBuilder buf = new StringBuilder();
      // Each entry shows the property's modified flag in parentheses, e.g. "title(true) = Q3"; the
      // original* fields are not included.
      buf.append(PROPERTY_SCBD_ID+"("+isPropertyModified(PROPERTY_SCBD_ID)+") = "+this.scoreboardId);
      buf.append(", "+PROPERTY_TITLE+"("+isPropertyModified(PROPERTY_TITLE)+") = "+this.title);
      buf.append(", "+PROPERTY_LAYOUT_REF+"("+isPropertyModified(PROPERTY_LAYOUT_REF)+") = "+this.layoutRef);
      buf.append(", "+PROPERTY_PARTICIPANT_REF+"("+isPropertyModified(PROPERTY_PARTICIPANT_REF)+") = "+this.participantRef);
      buf.append(", "+PROPERTY_CSS_OVERRIDE+"("+isPropertyModified(PROPERTY_CSS_OVERRIDE)+") = "+this.cssOverride);
      buf.append(", "+PROPERTY_ENABLED+"("+isPropertyModified(PROPERTY_ENABLED)+") = "+this.enabled);
      buf.append(", "+PROPERTY_REPORT_TITLE+"("+isPropertyModified(PROPERTY_REPORT_TITLE)+") = "+this.reportTitle);
      buf.append(", "+PROPERTY_ALERT_TITLE+"("+isPropertyModified(PROPERTY_ALERT_TITLE)+") = "+this.alertTitle);
      buf.append(", "+"name"+"("+isPropertyModified("name")+") = "+this.name);
      buf.append(", "+PROPERTY_DESCRIPTION+"("+isPropertyModified(PROPERTY_DESCRIPTION)+") = "+this.description);
      buf.append(", "+PROPERTY_GUID+"("+isPropertyModified(PROPERTY_GUID)+") = "+this.guid);
      buf.append(", "+PROPERTY_VERSION_ID+"("+isPropertyModified(PROPERTY_VERSION_ID)+") = "+this.versionId);
      buf.append(", "+PROPERTY_LAST_MODIFIED+"("+isPropertyModified(PROPERTY_LAST_MODIFIED)+") = "+this.lastModified);
      buf.append(", "+PROPERTY_LAST_MODIFIED_BY_USER_ID+"("+isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)+") = "+this.lastModifiedByUserId);
      buf.append(", "+super.toString());

      return buf.toString();
   }

   /**
    * Writes the properties and report links as child elements of root.
    */
   @Override
   public void toXML(Element root) {
		// Raw field values are written, including the stored-format description and the name as an
		// element.
		root.addContent(createElementWithContent(TAG_SCBD_ID, scoreboardId));    
		root.addContent(createElementWithContent(TAG_TITLE, title));    
		root.addContent(createElementWithContent(TAG_LAYOUT_REF, layoutRef));    
		root.addContent(createElementWithContent(TAG_PARTICIPANT_REF, participantRef));    
		root.addContent(createElementWithContent(TAG_CSS_OVERRIDE, cssOverride));    
		root.addContent(createElementWithContent(TAG_ENABLED, enabled));    
		root.addContent(createElementWithContent(TAG_REPORT_TITLE, reportTitle));    
		root.addContent(createElementWithContent(TAG_ALERT_TITLE, alertTitle));    
		root.addContent(createElementWithContent(TAG_NAME, name));    
		root.addContent(createElementWithContent(TAG_DESCRIPTION, description));    
		root.addContent(createElementWithContent(TAG_GUID, guid));    
		root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));    
		root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));    
		root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));    
		
		// Each child element is attached to root before the link fills it.
		for (ScoreboardReportLink current : getScoreboardReportLinks()) {
				Element newElement = new Element("ScoreboardReportLink");
				root.addContent(newElement);
			    current.toXML(newElement);
			}
       // Superclass content is appended after this class's elements and links.
       super.toXML(root);
   }

   public AbstractPO clonePO() throws AlraNoException {
		// The copy gets no scoreboardId and a fresh guid. The other fields are passed through its
		// setters, so the reference fields hold the same objects as this one.
		Scoreboard cloning = new Scoreboard();
   	
		cloning.setVersioningContext(this.getVersioningContext());
		cloning.setTitle(this.title);
		cloning.setLayoutRef(this.layoutRef);
		cloning.setParticipantRef(this.participantRef);
		cloning.setCssOverride(this.cssOverride);
		cloning.setEnabled(this.enabled);
		cloning.setReportTitle(this.reportTitle);
		cloning.setAlertTitle(this.alertTitle);
		cloning.setName(this.name);
		// Passed through setDescription, so whether the text is reformatted depends on the copy's
		// loaded state.
		cloning.setDescription(this.description);
      cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(this.versionId);
		cloning.setLastModified(this.lastModified);
		cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
		
		// Links are cloned one by one and their parent field is set directly, with no add event or
		// record-state change on the links.
		cloning.ScoreboardReportLinks = CollectionsFactory.newArrayList();
		for (ScoreboardReportLink current : getScoreboardReportLinks()) {
			ScoreboardReportLink currentCloning = (ScoreboardReportLink)current.clonePO();
			currentCloning.parent = cloning;
			cloning.ScoreboardReportLinks.add(currentCloning);
		}

		//indicate this new object is still not persisted
		cloning.setRecordState(RECORD_STATE_NEW);
       
		return cloning;
	}

    

    /**
     * Returns true if this object or any of its report links
     * has been locally modified, and false otherwise.
     */
    @Override
    public boolean isLocallyModified() {
        // Returns as soon as this object or any link reports a modification, checking this object
        // first and then the links in list order.
        if (super.isLocallyModified()) {
            return true;
        }
        for (ScoreboardReportLink current : getScoreboardReportLinks()) {
            if (current.isLocallyModified()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void prepareSave() {
		// The superclass prepares this object before each link is prepared.
		super.prepareSave();
		for (ScoreboardReportLink current : getScoreboardReportLinks()) {
			current.prepareSave();
		}
    }

    /**
     * Resets the local modification state stored with this object
     * (and anything it references) without saving to server.
     */
    @Override
    public void clearLocalModificationState() {
        // After the superclass and children are cleared, a new empty set replaces
        // changedProperties, so isPropertyModified reports false for every name.
        super.clearLocalModificationState();
        for (ScoreboardReportLink current : getScoreboardReportLinks()) {
            current.clearLocalModificationState();
        }

        changedProperties = CollectionsFactory.newHashSet();
    }
    
   protected Set<String> changedProperties; // caches the names of properties that were changed
   
   @Override
   protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
      // mark the property as modified unless the value stayed equal
      super.firePropertyChange(propName, oldValue, newValue);
      // Equal non-null values are skipped. Any change where either side is null counts as
      // modified, including null to null.
      if(oldValue != null && newValue != null && oldValue.equals(newValue)) {
         return;
      }
      setPropertyModified(propName, true);
   }
   
   protected void setPropertyModified(String property, boolean modified) {
     // The set is created lazily. Clearing a flag that was never set is harmless, because removing
     // an absent name does nothing.
     if(changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
     if(modified) changedProperties.add(property);
     else changedProperties.remove(property);
   }

   public boolean isPropertyModified(String property) {
     // Null-safe, so it returns false before anything has been recorded.
     return changedProperties != null && changedProperties.contains(property);
   }

   @Override
   public void setRecordStateRecursively(int newState) {
      // Applies the state to this object, then to each link and its subtree.
      super.setRecordStateRecursively(newState);
      if (getScoreboardReportLinks() != null) {
         for (Iterator iterator = getScoreboardReportLinks().iterator(); iterator.hasNext();) {
            AbstractPO po = (AbstractPO)iterator.next();
            po.setRecordStateRecursively(newState);
         }
      }
    }

   @Override
	public void syncWithServer(Map updates) {
      // Syncs this object, then every live link, with the same update map.
      super.syncWithServer(updates);

      for (ScoreboardReportLink current : getScoreboardReportLinks()) {
         current.syncWithServer(updates);
      }
      // links removed before the sync are now marked deleted
      if (removed_ScoreboardReportLinks != null) {
			// Links removed since the last sync become REMOVED and the pending list is dropped, so
			// a later addScoreboardReportLink(result) resets them to NEW instead of MODIFIED.
			for (ScoreboardReportLink current : removed_ScoreboardReportLinks) {
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			removed_ScoreboardReportLinks = null;
      }  
   }


}
