package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ArchivablePO;
import com.alvilin.client.persistence.common.mixin.CreationAwarePO;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * This is the base persistent object for a project. Every property change goes through
 * firePropertyChange and is recorded in changedProperties until clearLocalModificationState runs.
 */
public abstract class ProjectAutoGen extends AbstractRootPO<POType.Project> implements
		Serializable, ModificationAwarePO, NamedPO, DescribedPO, UnversionedPO, CreationAwarePO,
		ArchivablePO, LocalizablePO {

 	/**
	 * The accessor name for the projectId property
	 */
	public static final String PROPERTY_PROJECT_ID = "projectId";
	/**
	 * The accessor name for the createdByUserId property
	 */
	public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";
	/**
	 * The accessor name for the createdOn property
	 */
	public static final String PROPERTY_CREATED_ON = "createdOn";
	/**
	 * The accessor name for the lastModified property
	 */
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	/**
	 * The accessor name for the lastModifiedByUserId property
	 */
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	/**
	 * The accessor name for the isArchived property
	 */
	public static final String PROPERTY_IS_ARCHIVED = "isArchived";
	/**
	 * The accessor name for the archivedOn property
	 */
	public static final String PROPERTY_ARCHIVED_ON = "archivedOn";
	/**
	 * The accessor name for the name property
	 */
	public static final String PROPERTY_NAME = "name";
	/**
	 * The accessor name for the description property
	 */
	public static final String PROPERTY_DESCRIPTION = "description";
	/**
	 * The accessor name for the shortName property
	 */
	public static final String PROPERTY_SHORT_NAME = "shortName";
	/**
	 * The accessor name for the releaseProcessId property
	 */
	public static final String PROPERTY_RELEASE_PROCESS_ID = "releaseProcessId";
	/**
	 * The accessor name for the releaseProcessBranchId property
	 */
	public static final String PROPERTY_RELEASE_PROCESS_BRANCH_ID = "releaseProcessBranchId";
	/**
	 * The accessor name for the isToolkit property
	 */
	public static final String PROPERTY_IS_TOOLKIT = "isToolkit";
	/**
	 * The accessor name for the isBranchingEnabled property
	 */
	public static final String PROPERTY_IS_BRANCHING_ENABLED = "isBranchingEnabled";
	/**
	 * The accessor name for the isHidden property
	 */
	public static final String PROPERTY_IS_HIDDEN = "isHidden";
	/**
	 * The accessor name for the isSystem property
	 */
	public static final String PROPERTY_IS_SYSTEM = "isSystem";
	/**
	 * The accessor name for the isImmutable property
	 */
	public static final String PROPERTY_IS_IMMUTABLE = "isImmutable";
	/**
	 * The accessor name for the isShared property
	 */
	public static final String PROPERTY_IS_SHARED = "isShared";
	/**
	 * The accessor name for the sharedByUserId property
	 */
	public static final String PROPERTY_SHARED_BY_USER_ID = "sharedByUserId";
	/**
	 * The accessor name for the sharedOn property
	 */
	public static final String PROPERTY_SHARED_ON = "sharedOn";
	/**
	 * The accessor name for the isGoverned property
	 */
	public static final String PROPERTY_IS_GOVERNED = "isGoverned";
	/**
	 * The accessor name for the isGovernance property
	 */
	public static final String PROPERTY_IS_GOVERNANCE = "isGovernance";
	/**
	 * The accessor name for the originalLastModified property
	 */
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	/**
	 * The accessor name for the originalLastModifiedByUser property
	 */
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
 	//--------- Tag Name Constants -------//
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	

	/**
	 * These original modification fields are set only through their plain setters, which fire no
	 * change event. They are not included in toXML, toString or clonePO.
	 */
	protected String  originalLastModifiedByUser;
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected java.sql.Timestamp  originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;
	protected ID<POType.Project> projectId;
	protected ID<POType.User> createdByUserId;
	protected transient BigDecimalPropertyValidator createdByUserIdValidator;
	protected java.sql.Timestamp createdOn;
	protected transient DatePropertyValidator createdOnValidator;
	protected java.sql.Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	protected boolean isArchived;
	protected transient BooleanPropertyValidator isArchivedValidator;
	protected java.sql.Timestamp archivedOn;
	protected transient DatePropertyValidator archivedOnValidator;
	protected String name;
	protected transient StringPropertyValidator nameValidator;
	protected String description;
	protected transient StringPropertyValidator descriptionValidator;
	protected String shortName;
	protected transient StringPropertyValidator shortNameValidator;
	protected ID<POType.BPD> releaseProcessId;
	protected ID<POType.Branch> releaseProcessBranchId;
	protected boolean isToolkit;
	protected transient BooleanPropertyValidator isToolkitValidator;
	protected boolean isBranchingEnabled;
	protected transient BooleanPropertyValidator isBranchingEnabledValidator;
	protected boolean isHidden;
	protected transient BooleanPropertyValidator isHiddenValidator;
	protected boolean isSystem;
	protected transient BooleanPropertyValidator isSystemValidator;
	protected boolean isImmutable;
	protected transient BooleanPropertyValidator isImmutableValidator;
	protected boolean isShared;
	protected transient BooleanPropertyValidator isSharedValidator;
	protected ID<POType.User> sharedByUserId;
	protected transient BigDecimalPropertyValidator sharedByUserIdValidator;
	protected java.sql.Timestamp sharedOn;
	protected transient DatePropertyValidator sharedOnValidator;
	protected boolean isGoverned;
	protected transient BooleanPropertyValidator isGovernedValidator;
	protected boolean isGovernance;
	protected transient BooleanPropertyValidator isGovernanceValidator;
	

	/**
	 * Names of the properties modified since the local modification state was last cleared.
	 */
	protected Set<String> changedProperties;
	
  /* ----  GetId Method.... -----  */

	public ID<POType.Project> getId() {
		// The generic id and projectId are the same value, so setting either one fires a projectId
		// change.
		return getProjectId();
	}

	public void setId(ID<POType.Project> newValue) {
		setProjectId(newValue);
	}

    /* Validates the Managed Record.
	 */
	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
	}

	public void setVersioningContext(VersioningContext context) {
		super.setVersioningContext(context);	
	}

	/**
	 * Returns the external dependencies of this project, i.e. the attachments
	 * referenced from its description.
	 * @return the list of dependencies
	 */
	public List<PODependency> getExternalDependencies() {
		List<PODependency> ret = CollectionsFactory.newArrayList();
		// The project id is used as the dependency source, so every returned dependency points
		// back to this project.
		internalFindDependencies(projectId, "", ret);
		return ret;
	}

	public String getRichDescription() {
		// The rich description is the same stored text passed through a different formatter from
		// the one used by getDescription().
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
	}

	public String getDescription(RichTextFormatter formatter) {
		// The formatter receives the raw field, which may be null. How null is handled is up to
		// the formatter.
		return formatter.format(this.description);
	}

	public final POType getPOType() {
		// This method is final, so subclasses cannot report a different type.
		return (POType) POType.Project;
	}

	public String getOriginalLastModifiedByUser() {
		return originalLastModifiedByUser;
	}
	public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
		this.originalLastModifiedByUser = originalLastModifiedByUser;
	}
	public java.sql.Timestamp getOriginalLastModified() {
		return originalLastModified;
	}
	public void setOriginalLastModified(java.sql.Timestamp orignalLastModified) {
		this.originalLastModified = orignalLastModified;
	}

	/**
	 * Collects the managed asset attachments referenced from the description
	 * as dependencies of the object specified by sourceId.
	 *  
	 * @param sourceId the id of the object that owns the dependencies.
	 * @param location not used.
	 * @param l a list in which the dependencies output shall be collected.
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
		// The description is scanned as stored, not through getDescription, so the lookup sees the
		// raw text without any formatter applied.
		String temp = description;
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
		// A null or empty result from the resolver adds nothing, so the caller's list is left
		// unchanged.
		if (attachments != null && attachments.size() > 0) {
			for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
				final ID<POType.Branch> targetId = attachments.get(assetId);
				AttachmentReference reference;
				// A branch id is passed only when the resolver supplied one. Otherwise the
				// reference is built without a target branch.
				if (targetId != null) {
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
				} else {
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
				}
				// Each dependency gets a location of the form "managedAsset:<external asset
				// id>/attachmentRef", so two links to the same asset share one location. The
				// location parameter is never used.
				String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
				PODependency dependency = new PODependency(sourceId, newLocation, reference);
				l.add(dependency);
			}
		}
	}

	/**
	 * Processes a collection of dependency substitutions to update known external dependencies on the given source object.
	 *
	 * @param dependencyUpdates a mapping of old dependency refId to new dependency refId.
	 * @return true if the source object was updated with any new external dependencies, false if no updates occurred.
	 */
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		boolean rc = false;
	
		String temp = description;
		String updatedDoc = temp;
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
		Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
	
		Set keys = dependencyUpdates.keySet();
		for (Object thisKey : keys) {
			// Only references typed as managed assets are kept, because the description can only
			// hold attachment links to managed assets. Keys of any other type are ignored.
			if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference)thisKey).getType())) {
				// Entries whose old and new reference are the same object are dropped, so only
				// real substitutions reach the link rewrite. This is an identity test, not equals,
				// so an equal but distinct pair still counts as a substitution.
				if (thisKey != dependencyUpdates.get(thisKey)) {
					managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
				}
			}
		}
		// The description is parsed only when at least one managed asset substitution is left.
		// With an empty update map this method never touches the description and returns false.
		if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
			attachments = DescriptionDependencyResolver.resolve(temp);
	
			// Links are rewritten only when the description resolves to at least one attachment.
			// Otherwise updatedDoc stays equal to the original text and nothing changes.
			if (attachments != null && !attachments.isEmpty()) {
				updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
			}
		}
	
		// The description is replaced, and true is returned, only when the rewritten text differs
		// from the original. A null result from the rewrite leaves the description as it was.
		if ((updatedDoc != null) && !updatedDoc.equals(temp)) {
			// The field is assigned directly rather than through setDescription. No property
			// change event fires and the property is not marked modified, and the text is not
			// passed through the formatter that setDescription applies after loading.
			this.description = updatedDoc;
			rc = true;
		}
	
		return rc;
	}

  /* ---- GetPropertyValidator Method....  ----- */
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		// Each validator is created on first request and cached in a transient field. After
		// deserialization the cache is empty and the validator is rebuilt here.
		if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
			if(createdByUserIdValidator == null){
				createdByUserIdValidator = new BigDecimalPropertyValidator();
				createdByUserIdValidator.setPropertyName(propertyName);
				createdByUserIdValidator.setModelObject(this);
			}
			return createdByUserIdValidator;
		}
		if (propertyName.equals(PROPERTY_CREATED_ON)) {
			if(createdOnValidator == null){
				createdOnValidator = new DatePropertyValidator();
				createdOnValidator.setPropertyName(propertyName);
				createdOnValidator.setModelObject(this);
			}
			return createdOnValidator;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			if(lastModifiedValidator == null){
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
			return lastModifiedValidator;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			if(lastModifiedByUserIdValidator == null){
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
			return lastModifiedByUserIdValidator;
		}
		if (propertyName.equals(PROPERTY_IS_ARCHIVED)) {
			if(isArchivedValidator == null){
				isArchivedValidator = new BooleanPropertyValidator();
				isArchivedValidator.setPropertyName(propertyName);
				isArchivedValidator.setModelObject(this);
			}
			return isArchivedValidator;
		}
		if (propertyName.equals(PROPERTY_ARCHIVED_ON)) {
			if(archivedOnValidator == null){
				archivedOnValidator = new DatePropertyValidator();
				archivedOnValidator.setPropertyName(propertyName);
				archivedOnValidator.setModelObject(this);
			}
			return archivedOnValidator;
		}
		if (propertyName.equals(PROPERTY_NAME)) {
			if(nameValidator == null){
				nameValidator = new StringPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				// The name is limited to 64 characters.
				nameValidator.setLength(64);
			}
			return nameValidator;
		}
		if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			if(descriptionValidator == null){
				descriptionValidator = new StringPropertyValidator();
				descriptionValidator.setPropertyName(propertyName);
				descriptionValidator.setModelObject(this);
			}
			return descriptionValidator;
		}
		if (propertyName.equals(PROPERTY_SHORT_NAME)) {
			if(shortNameValidator == null){
				shortNameValidator = new StringPropertyValidator();
				shortNameValidator.setPropertyName(propertyName);
				shortNameValidator.setModelObject(this);
				// The short name is limited to 64 characters, the same as the name.
				shortNameValidator.setLength(64);
			}
			return shortNameValidator;
		}
		if (propertyName.equals(PROPERTY_IS_TOOLKIT)) {
			if(isToolkitValidator == null){
				isToolkitValidator = new BooleanPropertyValidator();
				isToolkitValidator.setPropertyName(propertyName);
				isToolkitValidator.setModelObject(this);
			}
			return isToolkitValidator;
		}
		if (propertyName.equals(PROPERTY_IS_BRANCHING_ENABLED)) {
			if(isBranchingEnabledValidator == null){
				isBranchingEnabledValidator = new BooleanPropertyValidator();
				isBranchingEnabledValidator.setPropertyName(propertyName);
				isBranchingEnabledValidator.setModelObject(this);
			}
			return isBranchingEnabledValidator;
		}
		if (propertyName.equals(PROPERTY_IS_HIDDEN)) {
			if(isHiddenValidator == null){
				isHiddenValidator = new BooleanPropertyValidator();
				isHiddenValidator.setPropertyName(propertyName);
				isHiddenValidator.setModelObject(this);
			}
			return isHiddenValidator;
		}
		if (propertyName.equals(PROPERTY_IS_SYSTEM)) {
			if(isSystemValidator == null){
				isSystemValidator = new BooleanPropertyValidator();
				isSystemValidator.setPropertyName(propertyName);
				isSystemValidator.setModelObject(this);
			}
			return isSystemValidator;
		}
		if (propertyName.equals(PROPERTY_IS_IMMUTABLE)) {
			if(isImmutableValidator == null){
				isImmutableValidator = new BooleanPropertyValidator();
				isImmutableValidator.setPropertyName(propertyName);
				isImmutableValidator.setModelObject(this);
			}
			return isImmutableValidator;
		}
		if (propertyName.equals(PROPERTY_IS_SHARED)) {
			if(isSharedValidator == null){
				isSharedValidator = new BooleanPropertyValidator();
				isSharedValidator.setPropertyName(propertyName);
				isSharedValidator.setModelObject(this);
			}
			return isSharedValidator;
		}
		if (propertyName.equals(PROPERTY_SHARED_BY_USER_ID)) {
			if(sharedByUserIdValidator == null){
				sharedByUserIdValidator = new BigDecimalPropertyValidator();
				sharedByUserIdValidator.setPropertyName(propertyName);
				sharedByUserIdValidator.setModelObject(this);
			}
			return sharedByUserIdValidator;
		}
		if (propertyName.equals(PROPERTY_SHARED_ON)) {
			if(sharedOnValidator == null){
				sharedOnValidator = new DatePropertyValidator();
				sharedOnValidator.setPropertyName(propertyName);
				sharedOnValidator.setModelObject(this);
			}
			return sharedOnValidator;
		}
		if (propertyName.equals(PROPERTY_IS_GOVERNED)) {
			if(isGovernedValidator == null){
				isGovernedValidator = new BooleanPropertyValidator();
				isGovernedValidator.setPropertyName(propertyName);
				isGovernedValidator.setModelObject(this);
			}
			return isGovernedValidator;
		}
		if (propertyName.equals(PROPERTY_IS_GOVERNANCE)) {
			if(isGovernanceValidator == null){
				isGovernanceValidator = new BooleanPropertyValidator();
				isGovernanceValidator.setPropertyName(propertyName);
				isGovernanceValidator.setModelObject(this);
			}
			return isGovernanceValidator;
		}
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			if(originalLastModifiedValidator == null){
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(propertyName);
				originalLastModifiedValidator.setModelObject(this);
			}
			return originalLastModifiedValidator;
		}
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			if(originalLastModifiedByUserValidator == null){
				originalLastModifiedByUserValidator = new StringPropertyValidator();
				originalLastModifiedByUserValidator.setPropertyName(propertyName);
				originalLastModifiedByUserValidator.setModelObject(this);
				// The original last modifying user is limited to 50 characters.
				originalLastModifiedByUserValidator.setLength(50);
			}
			return originalLastModifiedByUserValidator;
		}
		// projectId and the two release process ids have no validator here, so requests for them
		// fall through to the superclass.
		return super.getPropertyValidator(propertyName);
	}

  /* ---- getPropertyNames Method....  ----- */
	public Collection<String> getPropertyNames() {
		// The superclass collection is extended in place, so the superclass must return a
		// modifiable collection.
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_PROJECT_ID);
		result.add(PROPERTY_CREATED_BY_USER_ID);
		result.add(PROPERTY_CREATED_ON);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_IS_ARCHIVED);
		result.add(PROPERTY_ARCHIVED_ON);
		result.add(PROPERTY_NAME);
		result.add(PROPERTY_DESCRIPTION);
		result.add(PROPERTY_SHORT_NAME);
		result.add(PROPERTY_RELEASE_PROCESS_ID);
		result.add(PROPERTY_RELEASE_PROCESS_BRANCH_ID);
		result.add(PROPERTY_IS_TOOLKIT);
		result.add(PROPERTY_IS_BRANCHING_ENABLED);
		result.add(PROPERTY_IS_HIDDEN);
		result.add(PROPERTY_IS_SYSTEM);
		result.add(PROPERTY_IS_IMMUTABLE);
		result.add(PROPERTY_IS_SHARED);
		result.add(PROPERTY_SHARED_BY_USER_ID);
		result.add(PROPERTY_SHARED_ON);
		result.add(PROPERTY_IS_GOVERNED);
		result.add(PROPERTY_IS_GOVERNANCE);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}

	/* ---- getPropertyValue Method.... ----- */
	public Object getPropertyValue(String propertyName) {
		if (propertyName.equals(PROPERTY_PROJECT_ID)) {
			return projectId;
		}
		if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
			return createdByUserId;
		}
		if (propertyName.equals(PROPERTY_CREATED_ON)) {
			return createdOn;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			return lastModified;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			return lastModifiedByUserId;
		}
		if (propertyName.equals(PROPERTY_IS_ARCHIVED)) {
			// Boolean properties are returned as the shared Boolean constants, never as fresh
			// instances.
			return isArchived ? Boolean.TRUE : Boolean.FALSE;
		}
		if (propertyName.equals(PROPERTY_ARCHIVED_ON)) {
			return archivedOn;
		}
		if (propertyName.equals(PROPERTY_NAME)) {
			return name;
		}
		if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			Locale locale = LocaleUtils.getCurrentUserLocale();
			// The localized description for the current user's locale takes precedence. The stored
			// description is returned only when no localized text exists.
			String descriptionNL = getPropertyValue(propertyName, locale);
			if (descriptionNL != null)
				return descriptionNL;
			else
				return description;
		}
		if (propertyName.equals(PROPERTY_SHORT_NAME)) {
			return shortName;
		}
		if (propertyName.equals(PROPERTY_RELEASE_PROCESS_ID)) {
			return releaseProcessId;
		}
		if (propertyName.equals(PROPERTY_RELEASE_PROCESS_BRANCH_ID)) {
			return releaseProcessBranchId;
		}
		if (propertyName.equals(PROPERTY_IS_TOOLKIT)) {
			return isToolkit ? Boolean.TRUE : Boolean.FALSE;
		}
		if (propertyName.equals(PROPERTY_IS_BRANCHING_ENABLED)) {
			return isBranchingEnabled ? Boolean.TRUE : Boolean.FALSE;
		}
		if (propertyName.equals(PROPERTY_IS_HIDDEN)) {
			return isHidden ? Boolean.TRUE : Boolean.FALSE;
		}
		if (propertyName.equals(PROPERTY_IS_SYSTEM)) {
			return isSystem ? Boolean.TRUE : Boolean.FALSE;
		}
		if (propertyName.equals(PROPERTY_IS_IMMUTABLE)) {
			return isImmutable ? Boolean.TRUE : Boolean.FALSE;
		}
		if (propertyName.equals(PROPERTY_IS_SHARED)) {
			return isShared ? Boolean.TRUE : Boolean.FALSE;
		}
		if (propertyName.equals(PROPERTY_SHARED_BY_USER_ID)) {
			return sharedByUserId;
		}
		if (propertyName.equals(PROPERTY_SHARED_ON)) {
			return sharedOn;
		}
		if (propertyName.equals(PROPERTY_IS_GOVERNED)) {
			return isGoverned ? Boolean.TRUE : Boolean.FALSE;
		}
		if (propertyName.equals(PROPERTY_IS_GOVERNANCE)) {
			return isGovernance ? Boolean.TRUE : Boolean.FALSE;
		}
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			return originalLastModified;
		}
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			return originalLastModifiedByUser;
		}
		// Unknown property names are delegated to the superclass.
		return super.getPropertyValue(propertyName);
	}

    /* ---- getPropertyValue Method.. for localization-----  */
     public String getPropertyValue(String propertyName, Locale locale)
     {
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // The localized text is looked up under the key "<external project id>.description",
            // so it depends on getId() and therefore on projectId. With a null id the key is built
            // from whatever ID.toExternalString returns for null.
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
        }
        // Only the description is localized here. Every other property name is delegated to the
        // superclass.
        return super.getPropertyValue(propertyName,locale);
     }
/* ---- setPropertyValue Method.... ----- */
	public boolean setPropertyValue(String propertyName,  Object propertyValue) 
	{
		if (propertyName.equals(PROPERTY_PROJECT_ID)) {
			// The cast is unchecked, so a value of the wrong ID type is not detected at this
			// point.
			setProjectId((ID<POType.Project>) propertyValue);
			// True is returned for every property this class handles. Only names it does not know
			// are passed to the superclass.
			return true;
		}
		if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
			setCreatedByUserId((ID<POType.User>) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_CREATED_ON)) {
			setCreatedOn((java.sql.Timestamp) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			setLastModified((java.sql.Timestamp) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			setLastModifiedByUserId((ID<POType.User>) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_IS_ARCHIVED)) {
			// The Boolean is unboxed when passed to a setter that takes a primitive, so a null
			// value for any boolean property throws NullPointerException.
			setIsArchived((Boolean)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_ARCHIVED_ON)) {
			setArchivedOn((java.sql.Timestamp) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_NAME)) {
		    setName((String) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			setDescription((String) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_SHORT_NAME)) {
			setShortName((String) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_RELEASE_PROCESS_ID)) {
			setReleaseProcessId((ID<POType.BPD>) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_RELEASE_PROCESS_BRANCH_ID)) {
			setReleaseProcessBranchId((ID<POType.Branch>) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_IS_TOOLKIT)) {
			setIsToolkit((Boolean)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_IS_BRANCHING_ENABLED)) {
			setIsBranchingEnabled((Boolean)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_IS_HIDDEN)) {
			setIsHidden((Boolean)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_IS_SYSTEM)) {
			setIsSystem((Boolean)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_IS_IMMUTABLE)) {
			setIsImmutable((Boolean)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_IS_SHARED)) {
			setIsShared((Boolean)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_SHARED_BY_USER_ID)) {
			setSharedByUserId((ID<POType.User>) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_SHARED_ON)) {
			setSharedOn((java.sql.Timestamp) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_IS_GOVERNED)) {
			setIsGoverned((Boolean)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_IS_GOVERNANCE)) {
			setIsGovernance((Boolean)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			// The original modification values go through plain setters that fire no property
			// change event and record no modification.
			setOriginalLastModified((java.sql.Timestamp) propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			setOriginalLastModifiedByUser((String) propertyValue);
			return true;
		}
		// The superclass decides the result for names not handled here.
		return super.setPropertyValue(propertyName, propertyValue);
	}

    /**
	 * Clears up the local changed Properties Set
	 */
	public void clearLocalModificationState() {
		super.clearLocalModificationState();
		// A new empty set is created rather than clearing the old one, so a set already handed out
		// elsewhere keeps its old contents.
		changedProperties = CollectionsFactory.newHashSet();
	}

  /**
	 * Fires a property change event and marks the property as modified
	 * unless both values are non-null and equal.
	 * 
	 * @param propName The property that changed 
	 * @param oldValue The current data value 
	 * @param newValue The new data value 
	 * 
	 */
	protected void firePropertyChange(final String propName, final Object oldValue, final Object newValue) {
		// The event is always fired first. Marking the property as modified is skipped only when
		// both values are non-null and equal.
		super.firePropertyChange(propName, oldValue, newValue);
		// If either value is null the property is marked modified, even when both are null.
		// Setting a null property to null therefore still records a change.
		if(oldValue!=null && newValue!=null && oldValue.equals(newValue)){
			return;
		}
		// Every property, including projectId, is marked modified through this method.
		// clearLocalModificationState resets the set.
		setPropertyModified(propName, true);
	}
	
	/**
	 * Adds the property to or removes it from the local changed Properties set.
	 * @param property The property to set the modified state, must be the same as the Public static final 
	 * @param modified The new modified state
	 */
	protected void setPropertyModified(String property, boolean modified) {
		// The set is created lazily. It may still be null when properties are set during
		// construction or deserialization, before clearLocalModificationState has run.
		if(changedProperties == null){
			changedProperties = CollectionsFactory.newHashSet();
		}   
		if(modified){
			changedProperties.add(property);
		}else{
			changedProperties.remove(property);
		}
	}
	
	/**
	 * Checks the local changed Properties Set for the given property.
	 * @param property The property to check the modified state, must be the same as the Public static final
	 * @return true if the property is in the changed Properties Set, false otherwise 
	 */
	public boolean isPropertyModified(String property){
	     boolean modified = false;
	     // A null set means no property has been recorded as modified, so the answer is false.
	     if(changedProperties != null && changedProperties.contains(property)){
		    modified = true;
     	  }
	     return modified;
	   }

	/**
	 * Sets the recordstate of this PO and every composed PO
	 * @param newState client record state constant
	 */
	public void setRecordStateRecursively(int newState) {
		super.setRecordStateRecursively(newState);
	}

/* ---- Batch Data Getter/Setter Methods.... -----  */
	//----------------------------------------

	/**
	 * Getter method for projectId
	 *
	 * @return the value of projectId
	 */
	public ID<POType.Project> getProjectId() {
		return projectId;
		}

	/**
	 * Setter method for projectId
	 *
	 * @param newValue the value to set
	 */
	public void setProjectId(ID<POType.Project> newValue) {
		ID<POType.Project> oldValue = this.projectId;
		this.projectId = newValue;
		firePropertyChange(PROPERTY_PROJECT_ID, oldValue, newValue);
		}
	//----------------------------------------

	/**
	 * Getter method for createdByUserId
	 *
	 * @return the value of createdByUserId
	 */
	public ID<POType.User> getCreatedByUserId() {
		return createdByUserId;
		}

	/**
	 * Setter method for createdByUserId
	 *
	 * @param newValue the value to set
	 */
	public void setCreatedByUserId(ID<POType.User> newValue) {
		ID<POType.User> oldValue = this.createdByUserId;
		this.createdByUserId = newValue;
		firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);
		}
	//----------------------------------------

	/**
	 * Getter method for createdOn
	 *
	 * @return the value of createdOn
	 */
	public java.sql.Timestamp getCreatedOn() {
		return createdOn;
		}

	/**
	 * Setter method for createdOn
	 *
	 * @param newValue the value to set
	 */
	public void setCreatedOn(java.sql.Timestamp newValue) {
		java.sql.Timestamp oldValue = this.createdOn;
		this.createdOn = newValue;
		firePropertyChange(PROPERTY_CREATED_ON, oldValue, newValue);
		}
	//----------------------------------------

	/**
	 * Getter method for lastModified
	 *
	 * @return the value of lastModified
	 */
	public java.sql.Timestamp getLastModified() {
		return lastModified;
		}

	/**
	 * Setter method for lastModified
	 *
	 * @param newValue the value to set
	 */
	public void setLastModified(java.sql.Timestamp newValue) {
		java.sql.Timestamp oldValue = this.lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
		}
	//----------------------------------------

	/**
	 * Getter method for lastModifiedByUserId
	 *
	 * @return the value of lastModifiedByUserId
	 */
	public ID<POType.User> getLastModifiedByUserId() {
		return lastModifiedByUserId;
		}

	/**
	 * Setter method for lastModifiedByUserId
	 *
	 * @param newValue the value to set
	 */
	public void setLastModifiedByUserId(ID<POType.User> newValue) {
		ID<POType.User> oldValue = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
		}
	//----------------------------------------

	/**
	 * Getter method for isArchived
	 *
	 * @return the value of isArchived
	 */
	public boolean getIsArchived() {
		return isArchived;
		}

	/**
	 * Setter method for isArchived
	 *
	 * @param newValue the value to set
	 */
	public void setIsArchived(boolean newValue) {
		// The primitive is boxed before the old value is reported, so firePropertyChange sees two
		// non-null Booleans. Setting the same value again is therefore never recorded as a change.
		Boolean oldValue = this.isArchived;
		this.isArchived = newValue;
		firePropertyChange(PROPERTY_IS_ARCHIVED, oldValue, isArchived);
		}
	//----------------------------------------

	/**
	 * Getter method for archivedOn
	 *
	 * @return the value of archivedOn
	 */
	public java.sql.Timestamp getArchivedOn() {
		return archivedOn;
		}

	/**
	 * Setter method for archivedOn
	 *
	 * @param newValue the value to set
	 */
	public void setArchivedOn(java.sql.Timestamp newValue) {
		java.sql.Timestamp oldValue = this.archivedOn;
		this.archivedOn = newValue;
		firePropertyChange(PROPERTY_ARCHIVED_ON, oldValue, newValue);
		}
	//----------------------------------------

	/**
	 * Getter method for name
	 *
	 * @return the value of name
	 */
	public String getName() {
		return name;
		}

	/**
	 * Setter method for name
	 *
	 * @param newValue the value to set
	 */
	public void setName(String newValue) {
		// The superclass is updated before this class's own field, so both hold the same name. The
		// superclass call may fire its own event.
		super.setName(newValue);
		String oldValue = this.name;
		this.name = newValue;
		firePropertyChange(PROPERTY_NAME, oldValue, newValue);
		}
	//----------------------------------------

	/**
	 * Getter method for description
	 *
	 * @return the value of description
	 */
	public String getDescription() {
		// The plain getter returns formatted text, not the raw field. Code that needs the stored
		// text must read the field or use getDescription with a formatter of its choice.
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
		}

	/**
	 * Setter method for description
	 *
	 * @param newValue the value to set
	 */
	public void setDescription(String newValue) {
		String oldValue = this.description;
		// Once the object is loaded, incoming text is passed through a formatter before it is
		// stored. While loading, the value is stored exactly as given, so persisted text is not
		// reformatted. The event below reports the stored value, which may differ from newValue.
		if (loaded) this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
		else this.description = newValue;
		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
		}
	//----------------------------------------

	/**
	 * Getter method for shortName
	 *
	 * @return the value of shortName
	 */
	public String getShortName() {
		return shortName;
		}

	/**
	 * Setter method for shortName
	 *
	 * @param newValue the value to set
	 */
	public void setShortName(String newValue) {
		String oldValue = this.shortName;
		this.shortName = newValue;
		firePropertyChange(PROPERTY_SHORT_NAME, oldValue, newValue);
		}
	//----------------------------------------

	/**
	 * Getter method for releaseProcessId
	 *
	 * @return the value of releaseProcessId
	 */
	public ID<POType.BPD> getReleaseProcessId() {
		return releaseProcessId;
		}

	/**
	 * Setter method for releaseProcessId
	 *
	 * @param newValue the value to set
	 */
	public void setReleaseProcessId(ID<POType.BPD> newValue) {
		ID<POType.BPD> oldValue = this.releaseProcessId;
		this.releaseProcessId = newValue;
		firePropertyChange(PROPERTY_RELEASE_PROCESS_ID, oldValue, newValue);
		}
	//----------------------------------------

	/**
	 * Getter method for releaseProcessBranchId
	 *
	 * @return the value of releaseProcessBranchId
	 */
	public ID<POType.Branch> getReleaseProcessBranchId() {
		return releaseProcessBranchId;
		}

	/**
	 * Setter method for releaseProcessBranchId
	 *
	 * @param newValue the value to set
	 */
	public void setReleaseProcessBranchId(ID<POType.Branch> newValue) {
		ID<POType.Branch> oldValue = this.releaseProcessBranchId;
		this.releaseProcessBranchId = newValue;
		firePropertyChange(PROPERTY_RELEASE_PROCESS_BRANCH_ID, oldValue, newValue);
		}
	//----------------------------------------

	/**
	 * Getter method for isToolkit
	 *
	 * @return the value of isToolkit
	 */
	public boolean getIsToolkit() {
		return isToolkit;
		}

	/**
	 * Setter method for isToolkit
	 *
	 * @param newValue the value to set
	 */
	public void setIsToolkit(boolean newValue) {
		Boolean oldValue = this.isToolkit;
		this.isToolkit = newValue;
		firePropertyChange(PROPERTY_IS_TOOLKIT, oldValue, isToolkit);
		}
	//----------------------------------------

	/**
	 * Getter method for isBranchingEnabled
	 *
	 * @return the value of isBranchingEnabled
	 */
	public boolean getIsBranchingEnabled() {
		return isBranchingEnabled;
		}

	/**
	 * Setter method for isBranchingEnabled
	 *
	 * @param newValue the value to set
	 */
	public void setIsBranchingEnabled(boolean newValue) {
		Boolean oldValue = this.isBranchingEnabled;
		this.isBranchingEnabled = newValue;
		firePropertyChange(PROPERTY_IS_BRANCHING_ENABLED, oldValue, isBranchingEnabled);
		}
	//----------------------------------------

	/**
	 * Getter method for isHidden
	 *
	 * @return the value of isHidden
	 */
	public boolean getIsHidden() {
		return isHidden;
		}

	/**
	 * Setter method for isHidden
	 *
	 * @param newValue the value to set
	 */
	public void setIsHidden(boolean newValue) {
		Boolean oldValue = this.isHidden;
		this.isHidden = newValue;
		firePropertyChange(PROPERTY_IS_HIDDEN, oldValue, isHidden);
		}
	//----------------------------------------

	/**
	 * Getter method for isSystem
	 *
	 * @return the value of isSystem
	 */
	public boolean getIsSystem() {
		return isSystem;
		}

	/**
	 * Setter method for isSystem
	 *
	 * @param newValue the value to set
	 */
	public void setIsSystem(boolean newValue) {
		Boolean oldValue = this.isSystem;
		this.isSystem = newValue;
		firePropertyChange(PROPERTY_IS_SYSTEM, oldValue, isSystem);
		}
	//----------------------------------------

	/**
	 * Getter method for isImmutable
	 *
	 * @return the value of isImmutable
	 */
	public boolean getIsImmutable() {
		return isImmutable;
		}

	/**
	 * Setter method for isImmutable
	 *
	 * @param newValue the value to set
	 */
	public void setIsImmutable(boolean newValue) {
		Boolean oldValue = this.isImmutable;
		this.isImmutable = newValue;
		firePropertyChange(PROPERTY_IS_IMMUTABLE, oldValue, isImmutable);
		}
	//----------------------------------------

	/**
	 * Getter method for isShared
	 *
	 * @return the value of isShared
	 */
	public boolean getIsShared() {
		return isShared;
		}

	/**
	 * Setter method for isShared
	 *
	 * @param newValue the value to set
	 */
	public void setIsShared(boolean newValue) {
		Boolean oldValue = this.isShared;
		this.isShared = newValue;
		firePropertyChange(PROPERTY_IS_SHARED, oldValue, isShared);
		}
	//----------------------------------------

	/**
	 * Getter method for sharedByUserId
	 *
	 * @return the value of sharedByUserId
	 */
	public ID<POType.User> getSharedByUserId() {
		return sharedByUserId;
		}

	/**
	 * Setter method for sharedByUserId
	 *
	 * @param newValue the value to set
	 */
	public void setSharedByUserId(ID<POType.User> newValue) {
		ID<POType.User> oldValue = this.sharedByUserId;
		this.sharedByUserId = newValue;
		firePropertyChange(PROPERTY_SHARED_BY_USER_ID, oldValue, newValue);
		}
	//----------------------------------------

	/**
	 * Getter method for sharedOn
	 *
	 * @return the value of sharedOn
	 */
	public java.sql.Timestamp getSharedOn() {
		return sharedOn;
		}

	/**
	 * Setter method for sharedOn
	 *
	 * @param newValue the value to set
	 */
	public void setSharedOn(java.sql.Timestamp newValue) {
		java.sql.Timestamp oldValue = this.sharedOn;
		this.sharedOn = newValue;
		firePropertyChange(PROPERTY_SHARED_ON, oldValue, newValue);
		}
	//----------------------------------------

	/**
	 * Getter method for isGoverned
	 *
	 * @return the value of isGoverned
	 */
	public boolean getIsGoverned() {
		return isGoverned;
		}

	/**
	 * Setter method for isGoverned
	 *
	 * @param newValue the value to set
	 */
	public void setIsGoverned(boolean newValue) {
		Boolean oldValue = this.isGoverned;
		this.isGoverned = newValue;
		firePropertyChange(PROPERTY_IS_GOVERNED, oldValue, isGoverned);
		}
	//----------------------------------------

	/**
	 * Getter method for isGovernance
	 *
	 * @return the value of isGovernance
	 */
	public boolean getIsGovernance() {
		return isGovernance;
		}

	/**
	 * Setter method for isGovernance
	 *
	 * @param newValue the value to set
	 */
	public void setIsGovernance(boolean newValue) {
		Boolean oldValue = this.isGovernance;
		this.isGovernance = newValue;
		firePropertyChange(PROPERTY_IS_GOVERNANCE, oldValue, isGovernance);
		}
	
	public String toString() {
		StringBuilder buf = new StringBuilder();
		// Each entry shows the property name, its modified flag in parentheses, and its current
		// value, for example "name(true) = Sales". The description appears raw, without a
		// formatter.
		buf.append(PROPERTY_PROJECT_ID +"(" + isPropertyModified(PROPERTY_PROJECT_ID) + ") = " + projectId );
		buf.append(", " + PROPERTY_CREATED_BY_USER_ID +"(" + isPropertyModified(PROPERTY_CREATED_BY_USER_ID) + ") = " + createdByUserId );
		buf.append(", " + PROPERTY_CREATED_ON +"(" + isPropertyModified(PROPERTY_CREATED_ON) + ") = " + createdOn );
		buf.append(", " + PROPERTY_LAST_MODIFIED +"(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified );
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID +"(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId );
		buf.append(", " + PROPERTY_IS_ARCHIVED +"(" + isPropertyModified(PROPERTY_IS_ARCHIVED) + ") = " + isArchived );
		buf.append(", " + PROPERTY_ARCHIVED_ON +"(" + isPropertyModified(PROPERTY_ARCHIVED_ON) + ") = " + archivedOn );
		buf.append(", " + PROPERTY_NAME +"(" + isPropertyModified(PROPERTY_NAME) + ") = " + name );
		buf.append(", " + PROPERTY_DESCRIPTION +"(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description );
		buf.append(", " + PROPERTY_SHORT_NAME +"(" + isPropertyModified(PROPERTY_SHORT_NAME) + ") = " + shortName );
		buf.append(", " + PROPERTY_RELEASE_PROCESS_ID +"(" + isPropertyModified(PROPERTY_RELEASE_PROCESS_ID) + ") = " + releaseProcessId );
		buf.append(", " + PROPERTY_RELEASE_PROCESS_BRANCH_ID +"(" + isPropertyModified(PROPERTY_RELEASE_PROCESS_BRANCH_ID) + ") = " + releaseProcessBranchId );
		buf.append(", " + PROPERTY_IS_TOOLKIT +"(" + isPropertyModified(PROPERTY_IS_TOOLKIT) + ") = " + isToolkit );
		buf.append(", " + PROPERTY_IS_BRANCHING_ENABLED +"(" + isPropertyModified(PROPERTY_IS_BRANCHING_ENABLED) + ") = " + isBranchingEnabled );
		buf.append(", " + PROPERTY_IS_HIDDEN +"(" + isPropertyModified(PROPERTY_IS_HIDDEN) + ") = " + isHidden );
		buf.append(", " + PROPERTY_IS_SYSTEM +"(" + isPropertyModified(PROPERTY_IS_SYSTEM) + ") = " + isSystem );
		buf.append(", " + PROPERTY_IS_IMMUTABLE +"(" + isPropertyModified(PROPERTY_IS_IMMUTABLE) + ") = " + isImmutable );
		buf.append(", " + PROPERTY_IS_SHARED +"(" + isPropertyModified(PROPERTY_IS_SHARED) + ") = " + isShared );
		buf.append(", " + PROPERTY_SHARED_BY_USER_ID +"(" + isPropertyModified(PROPERTY_SHARED_BY_USER_ID) + ") = " + sharedByUserId );
		buf.append(", " + PROPERTY_SHARED_ON +"(" + isPropertyModified(PROPERTY_SHARED_ON) + ") = " + sharedOn );
		buf.append(", " + PROPERTY_IS_GOVERNED +"(" + isPropertyModified(PROPERTY_IS_GOVERNED) + ") = " + isGoverned );
		buf.append(", " + PROPERTY_IS_GOVERNANCE +"(" + isPropertyModified(PROPERTY_IS_GOVERNANCE) + ") = " + isGovernance );
		// Superclass state is appended last, after all properties of this class.
		buf.append(", " + super.toString());	
		return buf.toString();
	 }	 

	/* ---- Write to XML Methods.... -----  */
	public void toXML(Element root) {
		// Elements are named after the property constants, so renaming a constant changes the XML
		// element names. The description is written raw.
		root.addContent(createElementWithContent(PROPERTY_PROJECT_ID, projectId));
		root.addContent(createElementWithContent(PROPERTY_CREATED_BY_USER_ID, createdByUserId));
		root.addContent(createElementWithContent(PROPERTY_CREATED_ON, createdOn));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		root.addContent(createElementWithContent(PROPERTY_IS_ARCHIVED, isArchived));
		root.addContent(createElementWithContent(PROPERTY_ARCHIVED_ON, archivedOn));
		root.addContent(createElementWithContent(PROPERTY_NAME, name));
		root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
		root.addContent(createElementWithContent(PROPERTY_SHORT_NAME, shortName));
		root.addContent(createElementWithContent(PROPERTY_RELEASE_PROCESS_ID, releaseProcessId));
		root.addContent(createElementWithContent(PROPERTY_RELEASE_PROCESS_BRANCH_ID, releaseProcessBranchId));
		root.addContent(createElementWithContent(PROPERTY_IS_TOOLKIT, isToolkit));
		root.addContent(createElementWithContent(PROPERTY_IS_BRANCHING_ENABLED, isBranchingEnabled));
		root.addContent(createElementWithContent(PROPERTY_IS_HIDDEN, isHidden));
		root.addContent(createElementWithContent(PROPERTY_IS_SYSTEM, isSystem));
		root.addContent(createElementWithContent(PROPERTY_IS_IMMUTABLE, isImmutable));
		root.addContent(createElementWithContent(PROPERTY_IS_SHARED, isShared));
		root.addContent(createElementWithContent(PROPERTY_SHARED_BY_USER_ID, sharedByUserId));
		root.addContent(createElementWithContent(PROPERTY_SHARED_ON, sharedOn));
		root.addContent(createElementWithContent(PROPERTY_IS_GOVERNED, isGoverned));
		root.addContent(createElementWithContent(PROPERTY_IS_GOVERNANCE, isGovernance));
		// Superclass content is added after this class's elements.
		super.toXML(root);
	}

	public AbstractPO clonePO() throws AlraNoException {
		// The copy receives no projectId, and no originalLastModified or
		// originalLastModifiedByUser values. All the other values shown here are copied through
		// the setters.
		Project cloning = new Project();

		// The versioning context is set first, before any setter runs on the copy.
		cloning.setVersioningContext(getVersioningContext());
		cloning.setCreatedByUserId(createdByUserId);
		cloning.setCreatedOn(createdOn);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		cloning.setIsArchived(isArchived);
		cloning.setArchivedOn(archivedOn);
		cloning.setName(name);
		// The copy's setDescription formats the text only when the copy's loaded flag is set, so
		// the copied text may end up stored differently from the source.
		cloning.setDescription(description);
		cloning.setShortName(shortName);
		cloning.setReleaseProcessId(releaseProcessId);
		cloning.setReleaseProcessBranchId(releaseProcessBranchId);
		cloning.setIsToolkit(isToolkit);
		cloning.setIsBranchingEnabled(isBranchingEnabled);
		cloning.setIsHidden(isHidden);
		cloning.setIsSystem(isSystem);
		cloning.setIsImmutable(isImmutable);
		cloning.setIsShared(isShared);
		cloning.setSharedByUserId(sharedByUserId);
		cloning.setSharedOn(sharedOn);
		cloning.setIsGoverned(isGoverned);
		cloning.setIsGovernance(isGovernance);
		// The record state is set after all values, so it is not affected by the setter calls
		// above.
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}



}
