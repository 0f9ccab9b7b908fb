/*
 * Holds the persisted state of an Epv library item: ids, texts, a participant reference, audit
 * values and an owned list of EpvVar children. The state is reachable through typed getters and
 * setters and through string-keyed property access. The setters for epvId, the texts,
 * participantRef, the audit fields, guid and versionId pass through firePropertyChange, which
 * records the property name in changedProperties until clearLocalModificationState resets it.
 * Validation, versioning context, save preparation, record state and server sync run the inherited
 * step first and then repeat it on each child. Children removed with removeEpvVar wait in
 * removed_EpvVars until syncWithServer marks them removed and drops the list.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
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
 * The child-handling code casts this to Epv, so every concrete instance must be an Epv or those
 * casts throw ClassCastException.
 */
public abstract class EpvAutoGen extends AbstractLibraryPO<POType.Epv> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {
	/**
	 * These names key getPropertyValue, setPropertyValue, getPropertyValidator and
	 * changedProperties, and toXML also uses them as element names, so renaming one changes all of
	 * these at once.
	 */
	public static final String PROPERTY_EPV_ID = "epvId";
	public static final String PROPERTY_EXT_DESCRIPTION = "extDescription";
	public static final String PROPERTY_PARTICIPANT_REF = "participantRef";
	public static final String PROPERTY_FEEDBACK = "feedback";
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_DESCRIPTION = "description";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
	
	/**
	 * Tags for export and overlay. TAG_LAST_MODIFIED and TAG_LAST_MODIFIED_BY_USER carry the
	 * original audit values, not lastModified or lastModifiedByUserId, so both directions of the
	 * round trip go through the original fields.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	public static final String TAG_EPV_ID = "epvId";
	public static final String TAG_EXT_DESCRIPTION = "extDescription";
	public static final String TAG_PARTICIPANT_REF = "participantRef";
	public static final String TAG_FEEDBACK = "feedback";
	public static final String ATTR_NAME = "name";
	public static final String TAG_NAME = "name";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_EPV_VAR = "EPV_VAR";

	/**
	 * The original audit fields are filled from an imported element by overlay and written back by
	 * export. Their setters fire no change event, so they never appear in changedProperties.
	 */
	protected String originalLastModifiedByUser;
	/**
	 * The validators are transient, so they are not serialized; getPropertyValidator rebuilds them
	 * on demand after deserialization.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected java.sql.Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;
	protected ID<POType.Epv> epvId;
	protected transient BigDecimalPropertyValidator epvIdValidator;
	protected String extDescription;
	protected transient StringPropertyValidator extDescriptionValidator;
	protected Reference<POType.Participant> participantRef;
	protected String feedback;
	protected transient StringPropertyValidator feedbackValidator;
	protected String name;
	protected transient StringPropertyValidator nameValidator;
	protected String description;
	protected transient StringPropertyValidator descriptionValidator;
	protected java.sql.Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	/**
	 * Each new instance starts with a fresh random guid; clonePO also assigns a new one to the
	 * copy.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	protected TWUUID versionId;
	/**
	 * Package-private, with plain setters that fire no change event, so this value is never
	 * tracked as modified.
	 */
	TWUUID versionSummaryId;
	protected TWUUID originalVersionId;
	/**
	 * The child list is null until getEpvVars or addEpvVar creates it. Code inside this class that
	 * may run before either call checks for null.
	 */
	protected List<EpvVar> EpvVars;
	/**
	 * Children removed since the last syncWithServer; null when there are none pending.
	 */
	protected List<EpvVar> removed_EpvVars;
	/**
	 * Names of properties changed since the last clear; null until the first property is marked.
	 */
	protected Set<String> changedProperties;

	/**
	 * The generic id is simply epvId, so setId and setEpvId fire the same change event.
	 */
	@Override
	public ID<POType.Epv> getId() {
		return getEpvId();
	}

	public void setId(ID<POType.Epv> newValue) {
		setEpvId(newValue);
	}

	@Override
	public void validate(Collection<ValidationError> validationErrors) {
		// All errors go into the caller's collection, this object's own checks first and then each
		// child's, so nothing stops at the first failure.
		super.validate(validationErrors);
		if(getEpvVars() != null) {
			for(Iterator iterator = getEpvVars().iterator(); iterator.hasNext();) {
				EpvVar child = (EpvVar) iterator.next(); 
				child.validate(validationErrors);
			}
		}
	}

	@Override
	public void setVersioningContext(VersioningContext context) {
		// Children get the same context object, keeping every EpvVar in step with its parent.
		super.setVersioningContext(context);
		if(getEpvVars() != null) {
			for(EpvVar child : getEpvVars()) {
				child.setVersioningContext(context);
			}
		}
	}

	public List<PODependency> getExternalDependencies() {
		List<PODependency> ret = CollectionsFactory.newArrayList();
		// This object's epvId is the source id of every dependency found, and the search starts
		// from an empty location prefix.
		internalFindDependencies(epvId, "", ret);
		return ret;
	}

	@Override
	public String getRichDescription() {
		// Formats the stored description as HTML; export writes this form.
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
	}

	public String getDescription(RichTextFormatter formatter) {
		return formatter.format(this.description);
	}

	@Override
	public final POType getPOType() {
		return POType.Epv;
	}

	public final TWUUID getVersionSummaryId() {
		return this.versionSummaryId;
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

        /**
         * Get the user who last modified the original.
         */
	public String getOriginalLastModifiedByUser() {
		return originalLastModifiedByUser;
	}

	public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
		this.originalLastModifiedByUser = originalLastModifiedByUser;
	}

        /**
         * Get the last modification date.
         */
	public Timestamp getOriginalLastModified() {
		return originalLastModified;
	}

	public void setOriginalLastModified(Timestamp orignalLastModified) {
		this.originalLastModified = orignalLastModified;
	}

	/**
	 * Collects outgoing references into l in three steps: children first, then participantRef,
	 * then managed-asset links found in the description. Each child's location extends the prefix
	 * with "epvVar:", the child's external id and "/", so a nested reference reads like a path
	 * below this object.
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
		if(getEpvVars() != null) {
			for(EpvVar child : getEpvVars()) {
				String newlocation = location + "epvVar:" +ID.toExternalString(child.getId()) + "/";
				child.internalFindDependencies(sourceId, newlocation, l);
			}
		}
		if(participantRef != null) {
			// The participant dependency's location is the prefix followed by "participantRef".
			// When participantRef is null, no entry is added.
			PODependency dependency = new PODependency(sourceId, location + "participantRef", participantRef);
			l.add(dependency);
		}
		// managedAsset attachment dependencies
		String temp = this.description;

		// The resolver maps each linked asset id to a branch id. A non-null branch pins the
		// attachment reference to that branch; otherwise the reference names only the asset.
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
		if(attachments != null && attachments.size() > 0) {
			for (Iterator<ID<POType.ManagedAsset>> iter = attachments.keySet().iterator(); iter.hasNext();) {
				ID<POType.ManagedAsset> assetId = iter.next();
				ID<POType.Branch> targetId = attachments.get(assetId);
				AttachmentReference reference;
				if(targetId != null) {
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
				}
				else {
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
				}
				// This location starts at "managedAsset:" and does not include the location prefix
				// passed in.
				String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/" + "attachmentRef";
				PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
				l.add(dependency);
			}
		}
	}

	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		// rc is ORed across children and the own fields, so a true result means at least one
		// reference anywhere in the tree was replaced.
		boolean rc = false;
		if(getEpvVars() != null) {
			for(EpvVar child : getEpvVars()) {
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}
		if(participantRef != null) {
			Reference key = participantRef;
			// The lookup relies on Reference equality: the participant is swapped only when the
			// current reference equals a key in the map.
			if(dependencyUpdates.containsKey(key)) {
				setParticipantRef(POType.Participant.cast(dependencyUpdates.get(key)));
				rc = true;
			}
		}
		// update ManagedAsset dependencies in the doc;
		String temp = this.description;
		String updatedDoc = temp;
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
		Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference,Reference>();
		// Keeps only the updates whose key is a ManagedAsset reference. The identity test drops
		// entries whose value is the very same object as their key, since those would change
		// nothing.
		Set keys = dependencyUpdates.keySet();
		for(Iterator iter = keys.iterator(); iter.hasNext();) {
			Object thisKey = iter.next();
			if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference)thisKey).getType())
				&& thisKey != dependencyUpdates.get(thisKey)) {
				managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
			}
		}
		// The description is parsed only when asset updates exist, and links are rewritten only
		// when that parse finds attachments, so a description without links is never rewritten.
		if(managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
			// find attachments existing in the doc
			attachments = DescriptionDependencyResolver.resolve(temp);
			if(attachments != null && !attachments.isEmpty())
				updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
		}

		// The rewritten text is assigned directly rather than through setDescription, so no change
		// event fires, description is not marked modified, and no storage formatting is applied;
		// the return value is the only signal of the change.
		if(updatedDoc != null && !updatedDoc.equals(temp)) {
			this.description = updatedDoc;
			rc = true;
		}
		return rc;
	}

	protected String getServerSideValidatorClassName() {
		return "com.alvilin.server.core.validator.EPVServerSideValidator";
	}

	@Override
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		// Each validator is created on first request for its property, bound to this object and
		// cached. The maximum string lengths are: extDescription and description 4000, feedback
		// 255, name 64, guid 128, originalLastModifiedByUser 50. Names not matched here, including
		// participantRef and versionId, fall through to the superclass.
		if(propertyName.equals(PROPERTY_EPV_ID)) {
			if(epvIdValidator == null) {
				epvIdValidator = new BigDecimalPropertyValidator();
				epvIdValidator.setPropertyName(propertyName);
				epvIdValidator.setModelObject(this);
			}
			return epvIdValidator;
		}
		if(propertyName.equals(PROPERTY_EXT_DESCRIPTION)) {
			if(extDescriptionValidator == null) {
				extDescriptionValidator = new StringPropertyValidator();
				extDescriptionValidator.setPropertyName(propertyName);
				extDescriptionValidator.setModelObject(this);
				extDescriptionValidator.setLength(4000);
			}
			return extDescriptionValidator;
		}
		if(propertyName.equals(PROPERTY_FEEDBACK)) {
			if(feedbackValidator == null) {
				feedbackValidator = new StringPropertyValidator();
				feedbackValidator.setPropertyName(propertyName);
				feedbackValidator.setModelObject(this);
				feedbackValidator.setLength(255);
			}
			return feedbackValidator;
		}
		if(propertyName.equals(PROPERTY_NAME)) {
			if(nameValidator == null) {
				nameValidator = new StringPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				nameValidator.setLength(64);
			}
			return nameValidator;
		}
		if(propertyName.equals(PROPERTY_DESCRIPTION)) {
			if(descriptionValidator == null) {
				descriptionValidator = new StringPropertyValidator();
				descriptionValidator.setPropertyName(propertyName);
				descriptionValidator.setModelObject(this);
				descriptionValidator.setLength(4000);
			}
			return descriptionValidator;
		}
		if(propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			if(lastModifiedValidator == null) {
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
			return lastModifiedValidator;
		}
		if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			if(lastModifiedByUserIdValidator == null) {
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
			return lastModifiedByUserIdValidator;
		}
		if(propertyName.equals(PROPERTY_GUID)) {
			if(guidValidator == null) {
				guidValidator = new StringPropertyValidator();
				guidValidator.setPropertyName(propertyName);
				guidValidator.setModelObject(this);
				guidValidator.setLength(128);
			}
			return guidValidator;
		}
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			if(originalLastModifiedValidator == null) {
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(propertyName);
				originalLastModifiedValidator.setModelObject(this);
			}
			return originalLastModifiedValidator;
		}
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			if(originalLastModifiedByUserValidator == null) {
				originalLastModifiedByUserValidator = new StringPropertyValidator();
				originalLastModifiedByUserValidator.setPropertyName(propertyName);
				originalLastModifiedByUserValidator.setModelObject(this);
				originalLastModifiedByUserValidator.setLength(50);
			}
			return originalLastModifiedByUserValidator;
		}

		return super.getPropertyValidator(propertyName);
	}

	@Override
	public Collection<String> getPropertyNames() {
		// Appends this class's twelve names to the collection returned by the superclass, so that
		// collection must be modifiable.
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_EPV_ID);
		result.add(PROPERTY_EXT_DESCRIPTION);
		result.add(PROPERTY_PARTICIPANT_REF);
		result.add(PROPERTY_FEEDBACK);
		result.add(PROPERTY_NAME);
		result.add(PROPERTY_DESCRIPTION);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}

	@Override
	public Object getPropertyValue(String propertyName) {
		if(propertyName.equals(PROPERTY_EPV_ID)) {
			return epvId;
		}
		if(propertyName.equals(PROPERTY_EXT_DESCRIPTION)) {
			return extDescription;
		}
		if(propertyName.equals(PROPERTY_PARTICIPANT_REF)) {
			return participantRef;
		}
		if(propertyName.equals(PROPERTY_FEEDBACK)) {
			return feedback;
		}
		if(propertyName.equals(PROPERTY_NAME)) {
			return name;
		}
		if(propertyName.equals(PROPERTY_DESCRIPTION)) {
			// prefer the localized description for the current user's locale
			String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
			if(descriptionNL != null) return descriptionNL;
			return description;
		}
		if(propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			return lastModified;
		}
		if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			return lastModifiedByUserId;
		}
		if(propertyName.equals(PROPERTY_GUID)) {
			return guid;
		}
		if(propertyName.equals(PROPERTY_VERSION_ID)) {
			return versionId;
		}
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)){
			return originalLastModified;
		}
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)){
			return originalLastModifiedByUser;
		}

		return super.getPropertyValue(propertyName);
	}

	@Override
	public String getPropertyValue(String propertyName, Locale locale) {
		if(propertyName.equals(PROPERTY_DESCRIPTION)) {
			// The localized key is the external string of getId followed by ".description", so the
			// lookup depends on epvId being set.
			return LibraryNLS.getString(ID.toExternalString(getId())+".description", locale);
		}
		return super.getPropertyValue(propertyName, locale);
	}

	@Override
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if(propertyName.equals(PROPERTY_EPV_ID)) {
			setEpvId((ID<POType.Epv>)propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_EXT_DESCRIPTION)) {
			setExtDescription((String)propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_PARTICIPANT_REF)) {
			setParticipantRef((Reference<POType.Participant>)propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_FEEDBACK)) {
			setFeedback((String)propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_NAME)) {
			setName((String)propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_DESCRIPTION)) {
			setDescription((String)propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			setLastModified((java.sql.Timestamp)propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			setLastModifiedByUserId((ID<POType.User>)propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_GUID)) {
			setGuid((String)propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_VERSION_ID)) {
			setVersionId((TWUUID)propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			setOriginalLastModified((java.sql.Timestamp)propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			setOriginalLastModifiedByUser((String)propertyValue);
			return true;
		}

		return super.setPropertyValue(propertyName, propertyValue);
	}

	@Override
	public boolean isLocallyModified() {
		// True when this object or any child reports a local change. getEpvVars never returns
		// null, so an empty child list simply yields false.
		if(super.isLocallyModified()) return true;
		{
			for(Iterator iterator = getEpvVars().iterator(); iterator.hasNext();) {
				EpvVar current = (EpvVar) iterator.next(); 
				if(current.isLocallyModified()) return true;
			}
		}
		return false;
	}

	@Override
	public void prepareSave() {
		// Prepares this object before its children, so children see the parent already prepared.
		super.prepareSave();
		for(Iterator iterator = getEpvVars().iterator(); iterator.hasNext();) {
			EpvVar current = (EpvVar) iterator.next(); 
			current.prepareSave();
		}
	}

	@Override
	public void clearLocalModificationState() {
		// Clears the inherited state, then each child's, and finally replaces changedProperties
		// with an empty set, so isPropertyModified returns false for every name afterwards.
		super.clearLocalModificationState();
		for(Iterator iterator = getEpvVars().iterator(); iterator.hasNext();) {
			EpvVar current = (EpvVar) iterator.next(); 
			current.clearLocalModificationState();
		}
		changedProperties = CollectionsFactory.newHashSet();
	}

	@Override
	protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
		// Listeners are notified first. The property is then marked modified unless both values
		// are non-null and equal: "a" to "a" leaves it unmarked, while null to null or null to "a"
		// marks it.
		super.firePropertyChange(propName, oldValue, newValue);
		if(oldValue != null && newValue != null && oldValue.equals(newValue)) {
			return;
		}
		setPropertyModified(propName, true);
	}

	/**
	 * Creates the set on first use; passing false removes the name, and removing a name that is
	 * absent has no effect.
	 */
	protected void setPropertyModified(String property, boolean modified) {
		if(changedProperties == null) {
			changedProperties = CollectionsFactory.newHashSet();
		}
		if(modified) {
			changedProperties.add(property);
		}
		else {
			changedProperties.remove(property);
		}
	}

	public boolean isPropertyModified(String property) {
		return (changedProperties != null && changedProperties.contains(property));
	}

	@Override
	public void setRecordStateRecursively(int newState) {
		// Applies the new state to this object and then to every child, so a subtree moves to one
		// state together.
		super.setRecordStateRecursively(newState);
		if(getEpvVars() != null) {
			for(Iterator iterator = getEpvVars().iterator(); iterator.hasNext();) {
				AbstractPO po = (AbstractPO) iterator.next(); 
				po.setRecordStateRecursively(newState);
			}
		}
	}

	@Override
	public void syncWithServer(Map updates) {
		// Children sync first. Then each pending removal is marked RECORD_STATE_REMOVED and the
		// pending list is discarded, so a later sync does not mark them again.
		super.syncWithServer(updates);
		for(Iterator iterator = getEpvVars().iterator(); iterator.hasNext();) {
			EpvVar current = (EpvVar) iterator.next(); 
			current.syncWithServer(updates);
		}
		if(removed_EpvVars != null) {
			for(Iterator iterator = removed_EpvVars.iterator(); iterator.hasNext();) {
				EpvVar current = (EpvVar) iterator.next(); 
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			removed_EpvVars = null;
		}
	}

	public ID<POType.Epv> getEpvId() {
		return epvId;
	}

	public void setEpvId(ID<POType.Epv> newValue) {
		ID<POType.Epv> oldValue = this.epvId;
		this.epvId = newValue;
		firePropertyChange(PROPERTY_EPV_ID, oldValue, newValue);
	}

	public String getExtDescription() {
		return extDescription;
	}

	public void setExtDescription(String newValue) {
		String oldValue = this.extDescription;
		this.extDescription = newValue;
		firePropertyChange(PROPERTY_EXT_DESCRIPTION, oldValue, newValue);
	}

	public Reference<POType.Participant> getParticipantRef() {
		return participantRef;
	}

	public void setParticipantRef(Reference<POType.Participant> newValue) {
		Reference<POType.Participant> oldValue = this.participantRef;
		this.participantRef = newValue;
		firePropertyChange(PROPERTY_PARTICIPANT_REF, oldValue, newValue);
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String newValue) {
		String oldValue = this.feedback;
		this.feedback = newValue;
		firePropertyChange(PROPERTY_FEEDBACK, oldValue, newValue);
	}

        /**
         * Returns the name of the EPV.
         */
	@Override
        public String getName() {
            return name;
        }

        @Override
        public void setName(String newValue) {
            // Sets the inherited name before the field here, so both copies hold the new value
            // before the change event fires.
            super.setName(newValue);
            String oldValue = this.name;
            this.name = newValue;
            firePropertyChange(PROPERTY_NAME, oldValue, newValue);
        }

	public String getDescription() {
		// Returns plain text formatted from the stored description, not the localized value that
		// getPropertyValue gives for this property.
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
	}

	public void setDescription(String newValue) {
		final String oldValue = this.description;
		// Once the inherited loaded flag is set, incoming text is normalized by the storage
		// formatter; before that, the value is stored exactly as given.
		if (loaded) {
				this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
			} else {
				this.description = newValue;
			}
		// The event carries the stored, possibly reformatted value, so listeners and the modified
		// check compare stored forms.
		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
	}

	public java.sql.Timestamp getLastModified() {
		return lastModified;
	}

	public void setLastModified(java.sql.Timestamp newValue) {
		java.sql.Timestamp oldValue = this.lastModified;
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

	@Override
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

	public List<EpvVar> getEpvVars() {
		// Creates the list on first access so callers can iterate without a null check. The live
		// list is returned, so changes to it bypass the add and remove events.
		if(EpvVars == null) {
			EpvVars = CollectionsFactory.newArrayList();
		}
		return EpvVars;
	}

	public List<EpvVar> getRemovedEpvVars() {
		// May return null when no removal is pending.
		return removed_EpvVars;
	}

	public EpvVar addEpvVar() {
		// Builds a new child bound to this Epv and appends it. The child takes over the current
		// versioning context before the added event fires.
		EpvVar result = new EpvVar((Epv)this);
		if(this.EpvVars == null) {
			this.EpvVars = CollectionsFactory.newArrayList();
		}
		this.EpvVars.add(result);
		result.setParent((Epv)this);
		result.setVersioningContext(((Epv)this).getVersioningContext());
		
		fireObjectAdded(result);
		return result;
	}

	public EpvVar addEpvVar(EpvVar result) {
		if(this.EpvVars == null) {
			this.EpvVars = CollectionsFactory.newArrayList();
		}
		// A child that is still pending removal is taken off that list and marked
		// RECORD_STATE_MODIFIED. A child already synced as RECORD_STATE_REMOVED is reset to
		// RECORD_STATE_NEW, with its subtree, so it is saved again. Unlike the no-argument form,
		// this does not set the versioning context.
		if(removed_EpvVars != null) {
		if(removed_EpvVars.remove(result)) {
			result.setRecordState(RECORD_STATE_MODIFIED);
		}
		}
		if(result.getRecordState() == RECORD_STATE_REMOVED) {
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		this.EpvVars.add(result);
		result.setParent((Epv)this);
		
		fireObjectAdded(result);
		return result;
	}

	public void unlistEpvVar(EpvVar obj) {
		// Takes the child out of the list without recording it as removed, so syncWithServer will
		// not mark it RECORD_STATE_REMOVED.
		if(this.EpvVars != null) {
			this.EpvVars.remove(obj);
			fireObjectRemoved(obj);
		}
	}

	public void removeEpvVar(EpvVar obj) {
		// Records the child as a pending removal, which syncWithServer later turns into
		// RECORD_STATE_REMOVED.
		if(this.EpvVars != null) {
			this.EpvVars.remove(obj);
			if(removed_EpvVars == null) removed_EpvVars = new ArrayList<EpvVar>();
			removed_EpvVars.add(obj);
			
			fireObjectRemoved(obj);
        }
	}

	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
		// Any failure, including one in a child export, is rethrown as an ExportImportException.
		// The name is written as an attribute rather than a child element, the description is
		// exported in its HTML form, and each child is written into its own EPV_VAR element.
		try {
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
			
			element.addContent(ExportImportUtil.exportToElement(TAG_EPV_ID, getEpvId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_EXT_DESCRIPTION, getExtDescription()));
			element.addContent(ExportImportUtil.exportToElement(TAG_PARTICIPANT_REF, getParticipantRef()));
			element.addContent(ExportImportUtil.exportToElement(TAG_FEEDBACK, getFeedback()));
			element.setAttribute(ATTR_NAME, getName());
			element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
			
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
			for(Iterator iterator = getEpvVars().iterator(); iterator.hasNext();) {
				EpvVar current = (EpvVar) iterator.next(); 
				Element newElement = new Element(TAG_EPV_VAR);
				current.export(newElement, exportImportContext);
				element.addContent(newElement);
			}
			
		}
		catch(Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
		try {
			// The version id and audit values in the element go into the original fields only;
			// epvId, versionId and lastModified are not read from the element.
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
			
			setExtDescription(ExportImportUtil.getString(element, TAG_EXT_DESCRIPTION));
			setParticipantRef(ExportImportUtil.getReference(POType.Participant, ExportImportUtil.getChildElement(element, TAG_PARTICIPANT_REF)));
			setFeedback(ExportImportUtil.getString(element, TAG_FEEDBACK));
			setName(ExportImportUtil.getString(element, TAG_NAME));
			setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
			
			setGuid(ExportImportUtil.getString(element, TAG_GUID));
			// Each EPV_VAR element becomes a new child through addEpvVar, so the children are
			// appended and any existing children stay in place.
			for(Iterator iterator = element.getChildren(TAG_EPV_VAR).iterator(); iterator.hasNext();) {
				Element currentElement = (Element) iterator.next();
				EpvVar current = addEpvVar();
				current.overlay(currentElement, exportImportContext);
			}
			
		}
		catch(Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
    }

	@Override
	public String toString() {
		// Each field is followed by its modified flag, for example "epvId(true) = ..." when epvId
		// changed since the last clear, and the superclass's text is appended at the end.
		StringBuilder buf = new StringBuilder();
		buf.append("epvId(" + this.isPropertyModified(PROPERTY_EPV_ID) + ") = " + epvId);
		buf.append(", extDescription(" + this.isPropertyModified(PROPERTY_EXT_DESCRIPTION) + ") = " + extDescription);
		buf.append(", participantRef(" + this.isPropertyModified(PROPERTY_PARTICIPANT_REF) + ") = " + participantRef);
		buf.append(", feedback(" + this.isPropertyModified(PROPERTY_FEEDBACK) + ") = " + feedback);
		buf.append(", name(" + this.isPropertyModified(PROPERTY_NAME) + ") = " + name);
		buf.append(", description(" + this.isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
		buf.append(", lastModified(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
		buf.append(", lastModifiedByUserId(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
		buf.append(", guid(" + this.isPropertyModified(PROPERTY_GUID) + ") = " + guid);
		buf.append(", versionId(" + this.isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
		buf.append(", " + super.toString());

		return buf.toString();
	}

	@Override
	public void toXML(Element root) {
		// Writes the raw stored field values under their property names, then one "epvVar" element
		// per child, and finally the superclass's content.
		root.addContent(createElementWithContent(PROPERTY_EPV_ID, epvId));
		root.addContent(createElementWithContent(PROPERTY_EXT_DESCRIPTION, extDescription));
		root.addContent(createElementWithContent(PROPERTY_PARTICIPANT_REF, participantRef));
		root.addContent(createElementWithContent(PROPERTY_FEEDBACK, feedback));
		root.addContent(createElementWithContent(PROPERTY_NAME, name));
		root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		root.addContent(createElementWithContent(PROPERTY_GUID, guid));
		root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
		for(Iterator iterator = getEpvVars().iterator(); iterator.hasNext();) {
			EpvVar current = (EpvVar) iterator.next(); 
			Element newElement = new Element("epvVar");
			root.addContent(newElement);
			current.toXML(newElement);
		}
		super.toXML(root);
	}

	public AbstractPO clonePO() throws AlraNoException {
		// The copy shares the versioning context and the field values but receives a new guid, and
		// epvId is not copied. Because the values go through setters, the copy's properties are
		// marked modified.
		Epv cloning = new Epv();
		cloning.setVersioningContext(getVersioningContext());
		cloning.setExtDescription(extDescription);
		cloning.setParticipantRef(participantRef);
		cloning.setFeedback(feedback);
		cloning.setName(name);
		cloning.setDescription(description);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		cloning.EpvVars = CollectionsFactory.newArrayList();
		for(Iterator iterator = getEpvVars().iterator(); iterator.hasNext();) {
			EpvVar current = (EpvVar) iterator.next(); 
			// Each child is cloned in turn and attached by assigning its parent directly, so no
			// added event fires for it; the copy is then marked RECORD_STATE_NEW.
			EpvVar currentCloning = (EpvVar)current.clonePO();
			currentCloning.parent = cloning;
			cloning.EpvVars.add(currentCloning);
			
		}
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}
}
