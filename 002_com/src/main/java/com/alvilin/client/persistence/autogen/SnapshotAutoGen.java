/*
 * Abstract persistent model of a snapshot root object. It keeps the snapshot's values in protected
 * fields and exposes them two ways: typed getters and setters, and by-name access through
 * getPropertyNames, getPropertyValue and setPropertyValue, which map the PROPERTY_ constants onto
 * those accessors. The typed setters, apart from the two original-last-modified ones, report
 * through firePropertyChange, which records changed names in changedProperties until
 * clearLocalModificationState resets it. The description is rich text: it is formatted on read and
 * on loaded writes, resolved to localized text, and scanned for managed-asset links that become
 * dependencies or are rewritten. Lazily built validators, JDOM XML output and a clone that drops
 * the snapshot ID complete the model.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Snapshot;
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
import java.util.Map;
import java.util.Set;

/**
 * AUTO-GENERATED: Represents a model of <code>snapshot</code>.
 */

public abstract class SnapshotAutoGen extends AbstractRootPO<POType.Snapshot> implements Serializable,
																					   ModificationAwarePO, NamedPO, DescribedPO,
																					   UnversionedPO, CreationAwarePO,
																					   ArchivablePO, LocalizablePO
{
    //
    // PROPERTY NAME CONSTANTS
    //
    
    public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
    /**
     * These strings are the keys used by the by-name accessors, the modification set, toString and
     * the XML element names, so renaming one changes every lookup that uses it.
     */
    public static final String PROPERTY_REPOSITORY_BRANCH_ID = "repositoryBranchId";
    public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";
    public static final String PROPERTY_CREATED_ON = "createdOn";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_ACRONYM = "acronym";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_BRANCH_ID = "branchId";
    public static final String PROPERTY_PROJECT_ID = "projectId";
    public static final String PROPERTY_SEQ_NUM = "seqNum";
    public static final String PROPERTY_IS_ACTIVE = "isActive";
    public static final String PROPERTY_IS_BLA_ACTIVE = "isBlaActive";
    public static final String PROPERTY_IS_STARTED = "isStarted";
    public static final String PROPERTY_IS_INSTALLED = "isInstalled";
    public static final String PROPERTY_IS_BLA_INSTALLED = "isBlaInstalled";
    public static final String PROPERTY_IS_TIP_DEPLOYED = "isTipDeployed";
    public static final String PROPERTY_IS_DEFAULT = "isDefault";
    public static final String PROPERTY_ERROR_COUNTER = "errorCounter";
    public static final String PROPERTY_CHANGE_DATA = "changeData";
    public static final String PROPERTY_TIP_DEPLOYMENT_IN_PROGRESS = "tipDeploymentInProgress";
    public static final String PROPERTY_ORIG_CREATED_ON = "origCreatedOn";
    public static final String PROPERTY_ACTIVATED_ON = "activatedOn";
    public static final String PROPERTY_STATUS = "status";
    public static final String PROPERTY_CAPABILITY = "capability";
    public static final String PROPERTY_IS_ARCHIVED = "isArchived";
    public static final String PROPERTY_ARCHIVED_ON = "archivedOn";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    /**
     * Unlike the PROPERTY_ constants, this tag is not added by getPropertyNames and is not matched
     * by getPropertyValue or setPropertyValue.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    
    //
    // PROPERTY FIELDS
    // Fields for storing persisted property values
    //
    protected java.lang.String originalLastModifiedByUser;
    /**
     * Validators are transient and start null, so they are not serialized with the object;
     * getPropertyValidator builds each one the first time its property is asked for, including
     * after deserialization.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    /**
     * Together with originalLastModifiedByUser, this value is set only through its plain setter or
     * setPropertyValue, never fires a property change, and is left out of toString, toXML and
     * clonePO.
     */
    protected java.sql.Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
   
    /**
     * Backs getId and setId; clonePO deliberately does not copy it, so a clone starts without an
     * identity.
     */
    protected ID<POType.Snapshot> snapshotId;
    protected ID<POType.Branch> repositoryBranchId;
    protected ID<POType.User> createdByUserId;
    /**
     * ID-typed user references are validated with the numeric validator, unlike the other ID
     * fields, which have no validator here and fall through to the superclass.
     */
    protected transient BigDecimalPropertyValidator createdByUserIdValidator;
    protected java.sql.Timestamp createdOn;
    protected transient DatePropertyValidator createdOnValidator;
    protected java.lang.String name;
    protected transient StringPropertyValidator nameValidator;
    protected java.lang.String acronym;
    protected transient StringPropertyValidator acronymValidator;
    protected java.lang.String description;
    protected transient StringPropertyValidator descriptionValidator;
    protected ID<POType.Branch> branchId;
    protected ID<POType.Project> projectId;
    /**
     * Primitive, so it is never null; setPropertyValue casts its argument to Long and unboxes it,
     * which throws NullPointerException for a null value.
     */
    protected long seqNum;
    protected transient BigDecimalPropertyValidator seqNumValidator;
    protected boolean isActive;
    protected transient BooleanPropertyValidator isActiveValidator;
    protected boolean isBlaActive;
    protected transient BooleanPropertyValidator isBlaActiveValidator;
    protected boolean isStarted;
    protected transient BooleanPropertyValidator isStartedValidator;
    protected boolean isInstalled;
    protected transient BooleanPropertyValidator isInstalledValidator;
    protected boolean isBlaInstalled;
    protected transient BooleanPropertyValidator isBlaInstalledValidator;
    protected boolean isTipDeployed;
    protected transient BooleanPropertyValidator isTipDeployedValidator;
    protected boolean isDefault;
    protected transient BooleanPropertyValidator isDefaultValidator;
    /**
     * Boxed Integer, so unlike seqNum it may be null and a null passed to setPropertyValue is
     * stored as is.
     */
    protected java.lang.Integer errorCounter;
    protected transient BigDecimalPropertyValidator errorCounterValidator;
    /**
     * No validator branch exists for this property, so getPropertyValidator hands it to the
     * superclass.
     */
    protected java.lang.String changeData;
    protected boolean tipDeploymentInProgress;
    protected transient BooleanPropertyValidator tipDeploymentInProgressValidator;
    protected java.sql.Timestamp origCreatedOn;
    protected transient DatePropertyValidator origCreatedOnValidator;
    protected java.sql.Timestamp activatedOn;
    protected transient DatePropertyValidator activatedOnValidator;
    protected java.lang.String status;
    protected transient StringPropertyValidator statusValidator;
    protected java.lang.String capability;
    protected transient StringPropertyValidator capabilityValidator;
    protected boolean isArchived;
    protected transient BooleanPropertyValidator isArchivedValidator;
    protected java.sql.Timestamp archivedOn;
    protected transient DatePropertyValidator archivedOnValidator;
    protected java.sql.Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
   
    /*
     * User who has modified the Snapshot 
     */
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Names of properties changed since the last clearLocalModificationState; it may be null until
     * first needed, which setPropertyModified and isPropertyModified both tolerate.
     */
    protected java.util.Set<java.lang.String> changedProperties;

    //
    // INTERFACE METHODS
    //

    //
    // com.alvilin.client.persistence.common.AbstractRootPO
    //
    @Override
    public ID<POType.Snapshot> getId()
    {
        // The generic root identity is the snapshot ID, so anything keyed by getId follows
        // setSnapshotId.
        return getSnapshotId();
    }
    
    public void setId(ID<POType.Snapshot> newValue)
    {
        // Goes through setSnapshotId, so changing the ID also marks snapshotId as modified.
        setSnapshotId(newValue);
    }
    
    @Override
    public void validate(Collection<ValidationError> validationErrors)
    {
        // Adds no snapshot-specific checks; field-level checks live in the validators built by
        // getPropertyValidator.
        super.validate(validationErrors);
    }
    
    @Override
    public void setVersioningContext(VersioningContext context)
    {
        // Pure delegation; clonePO copies this context onto the clone before setting any property.
        super.setVersioningContext(context);
    }
    
    /**
     * Collects the dependencies on managed files that are referenced within the rich text description.
     */
	public List<PODependency> getExternalDependencies()
    {
        // The list is created fresh on each call, so callers own the result and may change it
        // freely.
        List<PODependency> ret = CollectionsFactory.newArrayList();

        // The snapshot's own ID is passed as the source of each dependency; the location argument
        // is the empty string.
        internalFindDependencies(snapshotId, "", ret);

        return ret;
    }
	
	/**
	 * Returns the description in rich text form.
	 */
	public String getRichDescription()
	{
		// Same stored text as getDescription(), but run through the HTML formatter instead of the
		// plain-text one.
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
	}
	
	/**
	 * Returns the description property formatted by the provided RichTextFormatter.
	 */
	public String getDescription(RichTextFormatter formatter)
	{
		// Formats the raw stored field, not the localized text that getPropertyValue may return
		// for the description.
		return formatter.format(this.description);
	}
	
    public final POType getPOType()
    {
        // Final, so subclasses cannot report a different type for this model.
        return POType.Snapshot;
    }

    //
    // com.alvilin.client.persistence.common.mixin.ModificationAwarePO
    //
    public java.lang.String getOriginalLastModifiedByUser() {
		return originalLastModifiedByUser;
	}
	public void setOriginalLastModifiedByUser(
			java.lang.String originalLastModifiedByUser) {
		// Plain assignment with no firePropertyChange, so this value is never recorded in
		// changedProperties.
		this.originalLastModifiedByUser = originalLastModifiedByUser;
	}
	public java.sql.Timestamp getOriginalLastModified() {
		return originalLastModified;
	}
	public void setOriginalLastModified(java.sql.Timestamp orignalLastModified) {
		// Same as the user setter: no change event and no modification mark.
		this.originalLastModified = orignalLastModified;
	}

	//
    // Custom Methods
    //

    /**
     * Finds any external dependencies within the description and supplies those dependencies to the supplied dependency list
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
    		// Reads the stored field directly, bypassing the plain-text formatting of
    		// getDescription().
    		String temp = this.description;
    		AttachmentReference reference;
    		// The resolver returns a map from each linked managed asset to an optional branch ID;
    		// a null or empty map adds no dependencies.
    		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
    		// Each asset key yields exactly one dependency, so the list grows by the map's size;
    		// an asset linked twice in the text appears once because it is a map key.
    		if(attachments != null && attachments.size() > 0) {
    			for(ID<POType.ManagedAsset> assetId : attachments.keySet()) {
    				ID<POType.Branch> targetId = attachments.get(assetId);
    				// With a branch ID the reference records the target branch; without one it
    				// carries only the asset ID, both with an empty dependency path.
    				if(targetId != null) {
    					
    					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
    				} else {
    					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
    				}
    						
    				//Create the location in the way it appears in the serialized snapshot.
    				
    				String newLocation = "managedAsset:"+ID.toExternalString(assetId)+"/attachmentRef";
    				// The location has the form "managedAsset:" plus the asset's external ID plus
    				// "/attachmentRef", so an asset whose external string is X gives
    				// "managedAsset:X/attachmentRef".
    				PODependency dependency = new PODependency(sourceId, newLocation, reference);
    				dependencies.add(dependency);
    			}
    		}
    }
    
    /**
     * Given a map that contains mappings of old references to new references, replace all of the instances of the old references with instances of the new references.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
    	// Returns true only when the stored description text actually changed; false covers no
    	// relevant updates, no links, or a rewrite that produced identical text.
    	boolean changed = false;

		// The original text is kept so the final equals check can tell whether the rewrite changed
		// anything.
		String temp = this.description;

		//Set the description to this - we will only reset it if a link has actually been updated.
		String updatedDoc = temp;
		
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
		Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
		Set keys = dependencyUpdates.keySet();
	
    	//Filter the dependency updates list to include only the attachment references
    	for(Object thisKey : keys) {
    		// Only keys that are References of the managed-asset type pass; other reference types
    		// and a null key are ignored, because this model's description holds only asset links.
    		if(thisKey instanceof Reference && (POType.ManagedAsset.equals(((Reference)thisKey).getType()))) {
    			// This is an identity test, so an entry mapping a reference to the very same
    			// object is dropped, while a distinct but equal replacement object is still kept.
    			if (thisKey != dependencyUpdates.get(thisKey)) {			
    				managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
    			}
    		}
    	}
    	
    	//If there are no dependencies to update then do nothing.
    	if(managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
    		// The description is parsed only when at least one asset update survived filtering,
    		// avoiding the resolver call otherwise.
    		attachments = DescriptionDependencyResolver.resolve(temp);
    		// Links are rewritten only when the text contains at least one asset link; this model
    		// is passed along with the update map and the current text.
    		if(attachments != null && !attachments.isEmpty()) {
    			//The description contains attachment links - replace them!
    			updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
    		}
    	}
    	
    	// A null result leaves the description untouched and the method returns false.
    	if(updatedDoc != null) {
    		// For example, if none of the description's asset IDs appears among the update keys,
    		// the rewritten text equals the original and nothing changes.
    		if(!updatedDoc.equals(temp)) {
    			// Assigned directly rather than through setDescription, so no property change
    			// fires, description is not marked modified and no storage formatting is applied;
    			// callers must rely on the returned flag.
    			this.description = updatedDoc;    
    			changed = true;
    		}
    	}
		return changed;
   }
    
    
    /**
     * Get the name of the class used to perform server-side validation of this object
     */
    protected String getServerSideValidatorClassName()
    {
        // Returned as a string rather than a class reference, so this class compiles without the
        // named validator class.
        return "com.alvilin.server.core.validator.SnapshotServerSideValidator";
    }

    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
		// Each branch builds its validator only on first request and caches it in the transient
		// field, so later calls return the same configured instance. A null propertyName throws
		// NullPointerException here.
		if (propertyName.equals("createdByUserId"))
		{
			if (createdByUserIdValidator == null)
			{
				createdByUserIdValidator = new BigDecimalPropertyValidator();
				createdByUserIdValidator.setPropertyName(propertyName);
				createdByUserIdValidator.setModelObject(this);
			}
			
			return createdByUserIdValidator;
		}
		else if (propertyName.equals("createdOn"))
		{
			if (createdOnValidator == null)
			{
				createdOnValidator = new DatePropertyValidator();
				createdOnValidator.setPropertyName(propertyName);
				createdOnValidator.setModelObject(this);
			}
			
			return createdOnValidator;
		}
		else if (propertyName.equals("name"))
		{
			if (nameValidator == null)
			{
				nameValidator = new StringPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				// The name is the only field capped at 128; the acronym and status validators
				// allow 64.
				nameValidator.setLength(128);
			}
			
			return nameValidator;
		}
		else if (propertyName.equals("acronym"))
		{
			if (acronymValidator == null)
			{
				acronymValidator = new StringPropertyValidator();
				acronymValidator.setPropertyName(propertyName);
				acronymValidator.setModelObject(this);
				// Acronym length cap is 64, the same as status.
				acronymValidator.setLength(64);
			}
			
			return acronymValidator;
		}
		else if (propertyName.equals("description"))
		{
			if (descriptionValidator == null)
			{
				descriptionValidator = new StringPropertyValidator();
				descriptionValidator.setPropertyName(propertyName);
				// No length is set for the description, unlike the other string validators in this
				// method.
				descriptionValidator.setModelObject(this);
			}
			
			return descriptionValidator;
		}
		else if (propertyName.equals("seqNum"))
		{
			if (seqNumValidator == null)
			{
				seqNumValidator = new BigDecimalPropertyValidator();
				seqNumValidator.setPropertyName(propertyName);
				seqNumValidator.setModelObject(this);
			}
			
			return seqNumValidator;
		}
		else if (propertyName.equals("isActive"))
		{
			if (isActiveValidator == null)
			{
				isActiveValidator = new BooleanPropertyValidator();
				isActiveValidator.setPropertyName(propertyName);
				isActiveValidator.setModelObject(this);
			}
			
			return isActiveValidator;
		}
		else if (propertyName.equals("isBlaActive"))
		{
			if (isBlaActiveValidator == null)
			{
				isBlaActiveValidator = new BooleanPropertyValidator();
				isBlaActiveValidator.setPropertyName(propertyName);
				isBlaActiveValidator.setModelObject(this);
			}
			
			return isBlaActiveValidator;
		}
		else if (propertyName.equals("isStarted"))
		{
			if (isStartedValidator == null)
			{
				isStartedValidator = new BooleanPropertyValidator();
				isStartedValidator.setPropertyName(propertyName);
				isStartedValidator.setModelObject(this);
			}
			
			return isStartedValidator;
		}
		else if (propertyName.equals("isInstalled"))
		{
			if (isInstalledValidator == null)
			{
				isInstalledValidator = new BooleanPropertyValidator();
				isInstalledValidator.setPropertyName(propertyName);
				isInstalledValidator.setModelObject(this);
			}
			
			return isInstalledValidator;
		}
		else if (propertyName.equals("isBlaInstalled"))
		{
			if (isBlaInstalledValidator == null)
			{
				isBlaInstalledValidator = new BooleanPropertyValidator();
				isBlaInstalledValidator.setPropertyName(propertyName);
				isBlaInstalledValidator.setModelObject(this);
			}
			
			return isBlaInstalledValidator;
		}
		else if (propertyName.equals("isTipDeployed"))
		{
			if (isTipDeployedValidator == null)
			{
				isTipDeployedValidator = new BooleanPropertyValidator();
				isTipDeployedValidator.setPropertyName(propertyName);
				isTipDeployedValidator.setModelObject(this);
			}
			
			return isTipDeployedValidator;
		}
		else if (propertyName.equals("isDefault"))
		{
			if (isDefaultValidator == null)
			{
				isDefaultValidator = new BooleanPropertyValidator();
				isDefaultValidator.setPropertyName(propertyName);
				isDefaultValidator.setModelObject(this);
			}
			
			return isDefaultValidator;
		}
		else if (propertyName.equals("errorCounter"))
		{
			if (errorCounterValidator == null)
			{
				errorCounterValidator = new BigDecimalPropertyValidator();
				errorCounterValidator.setPropertyName(propertyName);
				errorCounterValidator.setModelObject(this);
			}
			
			return errorCounterValidator;
		}
		else if (propertyName.equals("tipDeploymentInProgress"))
		{
			if (tipDeploymentInProgressValidator == null)
			{
				tipDeploymentInProgressValidator = new BooleanPropertyValidator();
				tipDeploymentInProgressValidator.setPropertyName(propertyName);
				tipDeploymentInProgressValidator.setModelObject(this);
			}
			
			return tipDeploymentInProgressValidator;
		}
		else if (propertyName.equals("origCreatedOn"))
		{
			if (origCreatedOnValidator == null)
			{
				origCreatedOnValidator = new DatePropertyValidator();
				origCreatedOnValidator.setPropertyName(propertyName);
				origCreatedOnValidator.setModelObject(this);
			}
			
			return origCreatedOnValidator;
		}
		else if (propertyName.equals("activatedOn"))
		{
			if (activatedOnValidator == null)
			{
				activatedOnValidator = new DatePropertyValidator();
				activatedOnValidator.setPropertyName(propertyName);
				activatedOnValidator.setModelObject(this);
			}
			
			return activatedOnValidator;
		}
		else if (propertyName.equals("status"))
		{
			if (statusValidator == null)
			{
				statusValidator = new StringPropertyValidator();
				statusValidator.setPropertyName(propertyName);
				statusValidator.setModelObject(this);
				// Status shares the 64-character cap with acronym.
				statusValidator.setLength(64);
			}
			
			return statusValidator;
		}
		else if (propertyName.equals("capability"))
		{
			if (capabilityValidator == null)
			{
				capabilityValidator = new StringPropertyValidator();
				capabilityValidator.setPropertyName(propertyName);
				capabilityValidator.setModelObject(this);
				// A cap of one, so the capability is a single character at most.
				capabilityValidator.setLength(1);
			}
			
			return capabilityValidator;
		}
		else if (propertyName.equals("isArchived"))
		{
			if (isArchivedValidator == null)
			{
				isArchivedValidator = new BooleanPropertyValidator();
				isArchivedValidator.setPropertyName(propertyName);
				isArchivedValidator.setModelObject(this);
			}
			
			return isArchivedValidator;
		}
		else if (propertyName.equals("archivedOn"))
		{
			if (archivedOnValidator == null)
			{
				archivedOnValidator = new DatePropertyValidator();
				archivedOnValidator.setPropertyName(propertyName);
				archivedOnValidator.setModelObject(this);
			}
			
			return archivedOnValidator;
		}
		else if (propertyName.equals("lastModified"))
		{
			if (lastModifiedValidator == null)
			{
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
			
			return lastModifiedValidator;
		}
		else if (propertyName.equals("lastModifiedByUserId"))
		{
			if (lastModifiedByUserIdValidator == null)
			{
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
			
			return lastModifiedByUserIdValidator;
		}
		else if (propertyName.equals("originalLastModified"))
		{
			if (originalLastModifiedValidator == null)
			{
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(propertyName);
				originalLastModifiedValidator.setModelObject(this);
			}
			
			return originalLastModifiedValidator;
		}
		else if (propertyName.equals("originalLastModifiedByUser"))
		{
			if (originalLastModifiedByUserValidator == null)
			{
				originalLastModifiedByUserValidator = new StringPropertyValidator();
				originalLastModifiedByUserValidator.setPropertyName(propertyName);
				originalLastModifiedByUserValidator.setModelObject(this);
				// Capped at 50, shorter than the other limited strings here.
				originalLastModifiedByUserValidator.setLength(50);
			}
			
			return originalLastModifiedByUserValidator;
		}
		else
		{
			// Names with no branch above, including snapshotId, repositoryBranchId, branchId,
			// projectId and changeData, are resolved by the superclass.
			return super.getPropertyValidator(propertyName);
		}
	}

    public Collection<String> getPropertyNames()
    {
        // The superclass supplies its own names first; this class then adds every PROPERTY_
        // constant but not the tag constant, in declaration order.
        Collection<String> result = super.getPropertyNames();
        
        result.add(PROPERTY_SNAPSHOT_ID);
        
        result.add(PROPERTY_REPOSITORY_BRANCH_ID);
        
        result.add(PROPERTY_CREATED_BY_USER_ID);
        
        result.add(PROPERTY_CREATED_ON);
        
        result.add(PROPERTY_NAME);
        
        result.add(PROPERTY_ACRONYM);
        
        result.add(PROPERTY_DESCRIPTION);
        
        result.add(PROPERTY_BRANCH_ID);
        
        result.add(PROPERTY_PROJECT_ID);
        
        result.add(PROPERTY_SEQ_NUM);
        
        result.add(PROPERTY_IS_ACTIVE);
        
        result.add(PROPERTY_IS_BLA_ACTIVE);
        
        result.add(PROPERTY_IS_STARTED);
        
        result.add(PROPERTY_IS_INSTALLED);
        
        result.add(PROPERTY_IS_BLA_INSTALLED);
        
        result.add(PROPERTY_IS_TIP_DEPLOYED);
        
        result.add(PROPERTY_IS_DEFAULT);
        
        result.add(PROPERTY_ERROR_COUNTER);
        
        result.add(PROPERTY_CHANGE_DATA);
        
        result.add(PROPERTY_TIP_DEPLOYMENT_IN_PROGRESS);
        
        result.add(PROPERTY_ORIG_CREATED_ON);
        
        result.add(PROPERTY_ACTIVATED_ON);
        
        result.add(PROPERTY_STATUS);
        
        result.add(PROPERTY_CAPABILITY);
        
        result.add(PROPERTY_IS_ARCHIVED);
        
        result.add(PROPERTY_ARCHIVED_ON);
        
        result.add(PROPERTY_LAST_MODIFIED);
        
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        // The returned collection is the superclass's result after these additions.
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        // Names are checked in a fixed order with early returns; anything unmatched falls through
        // to the superclass.
        if(propertyName.equals(PROPERTY_SNAPSHOT_ID))
        {
            return snapshotId;
        }
        
        if(propertyName.equals(PROPERTY_REPOSITORY_BRANCH_ID))
        {
            return repositoryBranchId;
        }
        
        if(propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
        {
            return createdByUserId;
        }
        
        if(propertyName.equals(PROPERTY_CREATED_ON))
        {
            return createdOn;
        }
        
        if(propertyName.equals(PROPERTY_NAME))
        {
            return name;
        }
        
        if(propertyName.equals(PROPERTY_ACRONYM))
        {
            return acronym;
        }
        
        if(propertyName.equals(PROPERTY_DESCRIPTION))
        {
        	// The description first looks for a localized string for the current user's locale and
        	// only falls back to the stored field when none is found.
        	String descriptionNL = this.getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
        	if(descriptionNL != null)
        	{
        		return descriptionNL;
        	}
            // Unlike getDescription(), this fallback returns the stored text unformatted.
            return description;
        }
        
        if(propertyName.equals(PROPERTY_BRANCH_ID))
        {
            return branchId;
        }
        
        if(propertyName.equals(PROPERTY_PROJECT_ID))
        {
            return projectId;
        }
        
        if(propertyName.equals(PROPERTY_SEQ_NUM))
        {
            // The primitive is autoboxed to a Long, matching the Long cast setPropertyValue
            // expects for this name.
            return seqNum;
        }
        
        if(propertyName.equals(PROPERTY_IS_ACTIVE))
        {
            // Booleans are returned as the shared Boolean constants, so callers can compare with
            // equals and get the same values setPropertyValue accepts.
            return isActive ? Boolean.TRUE : Boolean.FALSE;
        }
        
        if(propertyName.equals(PROPERTY_IS_BLA_ACTIVE))
        {
            return isBlaActive ? Boolean.TRUE : Boolean.FALSE;
        }
        
        if(propertyName.equals(PROPERTY_IS_STARTED))
        {
            return isStarted ? Boolean.TRUE : Boolean.FALSE;
        }
        
        if(propertyName.equals(PROPERTY_IS_INSTALLED))
        {
            return isInstalled ? Boolean.TRUE : Boolean.FALSE;
        }
        
        if(propertyName.equals(PROPERTY_IS_BLA_INSTALLED))
        {
            return isBlaInstalled ? Boolean.TRUE : Boolean.FALSE;
        }
        
        if(propertyName.equals(PROPERTY_IS_TIP_DEPLOYED))
        {
            return isTipDeployed ? Boolean.TRUE : Boolean.FALSE;
        }
        
        if(propertyName.equals(PROPERTY_IS_DEFAULT))
        {
            return isDefault ? Boolean.TRUE : Boolean.FALSE;
        }
        
        if(propertyName.equals(PROPERTY_ERROR_COUNTER))
        {
            return errorCounter;
        }
        
        if(propertyName.equals(PROPERTY_CHANGE_DATA))
        {
            return changeData;
        }
        
        if(propertyName.equals(PROPERTY_TIP_DEPLOYMENT_IN_PROGRESS))
        {
            return tipDeploymentInProgress ? Boolean.TRUE : Boolean.FALSE;
        }
        
        if(propertyName.equals(PROPERTY_ORIG_CREATED_ON))
        {
            return origCreatedOn;
        }
        
        if(propertyName.equals(PROPERTY_ACTIVATED_ON))
        {
            return activatedOn;
        }
        
        if(propertyName.equals(PROPERTY_STATUS))
        {
            return status;
        }
        
        if(propertyName.equals(PROPERTY_CAPABILITY))
        {
            return capability;
        }
        
        if(propertyName.equals(PROPERTY_IS_ARCHIVED))
        {
            return isArchived ? Boolean.TRUE : Boolean.FALSE;
        }
        
        if(propertyName.equals(PROPERTY_ARCHIVED_ON))
        {
            return archivedOn;
        }
        
        if(propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            return lastModified;
        }
        
        if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            return lastModifiedByUserId;
        }
        
        if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            return originalLastModified;
        }
        
        if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) 
        {
        	return originalLastModifiedByUser; 
        }
        // Unknown names, including the tag constant, are left to the superclass.
        return super.getPropertyValue(propertyName);
    }
    
    @Override
	public String getPropertyValue(String propertyName, java.util.Locale locale) {
    	if(propertyName.equals(PROPERTY_DESCRIPTION)) {
    		// The localization key is the snapshot's external ID followed by ".description"; for
    		// an external ID X the lookup key is "X.description".
    		return LibraryNLS.getString(ID.toExternalString(this.getId()) + ".description", locale);
    	} 
		// Only the description is localized here; every other name defers to the superclass.
		return super.getPropertyValue(propertyName, locale);
	}


	public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if(propertyName.equals(PROPERTY_SNAPSHOT_ID))
        {
            // Each branch casts the untyped value to the field's type and calls the typed setter,
            // so change tracking and any setter logic apply; a value of the wrong type throws
            // ClassCastException, and true is returned once a branch matches.
            setSnapshotId((ID<POType.Snapshot>)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_REPOSITORY_BRANCH_ID))
        {
            setRepositoryBranchId((ID<POType.Branch>)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
        {
            setCreatedByUserId((ID<POType.User>)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_CREATED_ON))
        {
            setCreatedOn((java.sql.Timestamp)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_NAME))
        {
            setName((java.lang.String)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_ACRONYM))
        {
            setAcronym((java.lang.String)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_DESCRIPTION))
        {
            // Goes through setDescription, so storage formatting applies when the object is
            // loaded.
            setDescription((java.lang.String)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_BRANCH_ID))
        {
            setBranchId((ID<POType.Branch>)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_PROJECT_ID))
        {
            setProjectId((ID<POType.Project>)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_SEQ_NUM))
        {
            // The Long is unboxed into the primitive setter, so a null value throws
            // NullPointerException.
            setSeqNum((java.lang.Long)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_IS_ACTIVE))
        {
            // The boolean branches unbox the value, so each throws NullPointerException on null.
            setIsActive((java.lang.Boolean)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_IS_BLA_ACTIVE))
        {
            setIsBlaActive((java.lang.Boolean)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_IS_STARTED))
        {
            setIsStarted((java.lang.Boolean)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_IS_INSTALLED))
        {
            setIsInstalled((java.lang.Boolean)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_IS_BLA_INSTALLED))
        {
            setIsBlaInstalled((java.lang.Boolean)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_IS_TIP_DEPLOYED))
        {
            setIsTipDeployed((java.lang.Boolean)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_IS_DEFAULT))
        {
            setIsDefault((java.lang.Boolean)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_ERROR_COUNTER))
        {
            setErrorCounter((java.lang.Integer)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_CHANGE_DATA))
        {
            setChangeData((java.lang.String)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_TIP_DEPLOYMENT_IN_PROGRESS))
        {
            setTipDeploymentInProgress((java.lang.Boolean)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_ORIG_CREATED_ON))
        {
            setOrigCreatedOn((java.sql.Timestamp)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_ACTIVATED_ON))
        {
            setActivatedOn((java.sql.Timestamp)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_STATUS))
        {
            setStatus((java.lang.String)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_CAPABILITY))
        {
            setCapability((java.lang.String)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_IS_ARCHIVED))
        {
            setIsArchived((java.lang.Boolean)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_ARCHIVED_ON))
        {
            setArchivedOn((java.sql.Timestamp)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            setLastModified((java.sql.Timestamp)propertyValue);
            
            return true;
        }
        
        if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            setLastModifiedByUserId((ID<POType.User>)propertyValue);
            
            return true;
        }
        // These two setters fire no property change, so setting them by name is not recorded in
        // changedProperties either.
        if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
  		{
  			setOriginalLastModified((java.sql.Timestamp) propertyValue);
  			return true;
  		}
  		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) 
  		{
  			setOriginalLastModifiedByUser((java.lang.String) propertyValue);
  			return true;
  		}
  		
        // Returns whatever the superclass reports for names not handled above.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    //
    // Keep track of which properties are modified
    //
    @Override
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        // Replacing the set, rather than leaving it null, means every property reads as unmodified
        // from this point until a setter changes one.
        changedProperties = CollectionsFactory.newHashSet();
    }
    
    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // The superclass is always notified, even when the value did not change; only the local
        // modification mark is filtered.
        super.firePropertyChange(propName, oldValue, newValue);
        
    	// handle nulls here
        if ((oldValue != null) && (newValue != null)) {
        	// Equal non-null values are not marked; if either side is null the property is marked,
        	// so setting null over null still counts, for example setAcronym(null) when the
        	// acronym is already null.
        	if (oldValue.equals(newValue)) {
        		return;
        	}
        }
        
        // Mark this property as modified
        setPropertyModified(propName, true);
    }
    
    /**
     * Specify if the given property has been modified.
     */
    protected void setPropertyModified(String property, boolean modified)
    {
    	// The set is created on demand so objects that were never cleared can still record
    	// changes.
    	if (null == changedProperties)
    	{
    		changedProperties = CollectionsFactory.newHashSet();
    	}
    	
    	// A false flag removes the name, which lets callers unmark a property without clearing the
    	// whole set.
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
        // With no set yet, every property reports unmodified.
        return ((null != changedProperties) && changedProperties.contains(property));
    }

	@Override
	public void setRecordStateRecursively(int newState)
	{
		// Pure delegation; no snapshot-specific children are updated here.
		super.setRecordStateRecursively(newState);
	}
    
    //
    // Property Accessors
    //
    /**
     * Gets the snapshot ID
     */
    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }
    
    /**
     * Sets the snapshot ID.
     */
    public void setSnapshotId(ID<POType.Snapshot> newValue)
    {
        // Every typed setter below follows the same order: capture the old value, assign, then
        // fire the change, so listeners see the new field value already in place.
        ID<POType.Snapshot> oldValue = snapshotId;
        
        snapshotId = newValue;
        firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
    }
    public ID<POType.Branch> getRepositoryBranchId()
    {
        return repositoryBranchId;
    }
    
    public void setRepositoryBranchId(ID<POType.Branch> newValue)
    {
        ID<POType.Branch> oldValue = repositoryBranchId;
        
        repositoryBranchId = newValue;
        firePropertyChange(PROPERTY_REPOSITORY_BRANCH_ID, oldValue, newValue);
    }
    public ID<POType.User> getCreatedByUserId()
    {
        return createdByUserId;
    }
    
    public void setCreatedByUserId(ID<POType.User> newValue)
    {
        ID<POType.User> oldValue = createdByUserId;
        
        createdByUserId = newValue;
        firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);
    }
    public java.sql.Timestamp getCreatedOn()
    {
        return createdOn;
    }
    
    public void setCreatedOn(java.sql.Timestamp newValue)
    {
        java.sql.Timestamp oldValue = createdOn;
        
        createdOn = newValue;
        firePropertyChange(PROPERTY_CREATED_ON, oldValue, newValue);
    }
    public java.lang.String getName()
    {
        return name;
    }
    
    public void setName(java.lang.String newValue)
    {
    	// The superclass setter runs before this class's field is updated and its own change is
    	// fired.
    	super.setName(newValue);
    	
        java.lang.String oldValue = name;
        
        name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }
    public java.lang.String getAcronym()
    {
        return acronym;
    }
    
    public void setAcronym(java.lang.String newValue)
    {
        java.lang.String oldValue = acronym;
        
        acronym = newValue;
        firePropertyChange(PROPERTY_ACRONYM, oldValue, newValue);
    }
    public java.lang.String getDescription()
    {
    	// Returns the stored rich text passed through the plain-text formatter, so markup in the
    	// field does not appear in this result.
    	return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }
    
    public void setDescription(java.lang.String newValue)
    {
        java.lang.String oldValue = description;
        
        // The inherited loaded flag chooses the path: loaded objects normalize the input through
        // the storage formatter, while unloaded ones keep the text as given.
        if (loaded)
        {
        	description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        }
        else
        {
        	description = newValue;	
        }
        
        // The change is reported with the stored, possibly reformatted value, so the modification
        // check compares against what was actually kept.
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }
    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }
    
    public void setBranchId(ID<POType.Branch> newValue)
    {
        ID<POType.Branch> oldValue = branchId;
        
        branchId = newValue;
        firePropertyChange(PROPERTY_BRANCH_ID, oldValue, newValue);
    }
    public ID<POType.Project> getProjectId()
    {
        return projectId;
    }
    
    public void setProjectId(ID<POType.Project> newValue)
    {
        ID<POType.Project> oldValue = projectId;
        
        projectId = newValue;
        firePropertyChange(PROPERTY_PROJECT_ID, oldValue, newValue);
    }
    public long getSeqNum()
    {
        return seqNum;
    }
    
    public void setSeqNum(long newValue)
    {
        long oldValue = seqNum;
        
        seqNum = newValue;
        // Both longs are autoboxed, so equal numbers compare equal and the property stays
        // unmarked; for example setting 5 when seqNum is already 5 marks nothing.
        firePropertyChange(PROPERTY_SEQ_NUM, oldValue, newValue);
    }
    public boolean getIsActive()
    {
        return isActive;
    }
    
    /**
     * Is the snapshot active.
     */
    public void setIsActive(boolean newValue)
    {
        // The old value is boxed so firePropertyChange can compare it with equals; setting true
        // when already true leaves isActive unmarked, while false to true marks it.
        Boolean oldValue = isActive;
        
        isActive = newValue;
        // The field, not the argument, is passed as the new value; after the assignment the two
        // are the same.
        firePropertyChange(PROPERTY_IS_ACTIVE, oldValue, isActive);
    }
    public boolean getIsBlaActive()
    {
        return isBlaActive;
    }
    
    /**
     * Is the snapshot active in BLA.
     */
    public void setIsBlaActive(boolean newValue)
    {
        Boolean oldValue = isBlaActive;
        
        isBlaActive = newValue;
        firePropertyChange(PROPERTY_IS_BLA_ACTIVE, oldValue, isBlaActive);
    }
    public boolean getIsStarted()
    {
        return isStarted;
    }
    
    /**
     * Is the snapshot started.
     */
    public void setIsStarted(boolean newValue)
    {
        Boolean oldValue = isStarted;
        
        isStarted = newValue;
        firePropertyChange(PROPERTY_IS_STARTED, oldValue, isStarted);
    }
    public boolean getIsInstalled()
    {
        return isInstalled;
    }
    
    /**
     * Is the snapshot installed.
     */
    public void setIsInstalled(boolean newValue)
    {
        Boolean oldValue = isInstalled;
        
        isInstalled = newValue;
        firePropertyChange(PROPERTY_IS_INSTALLED, oldValue, isInstalled);
    }
    public boolean getIsBlaInstalled()
    {
        return isBlaInstalled;
    }
    
    /**
     * Is the snapshot installed in BLA.
     */
    public void setIsBlaInstalled(boolean newValue)
    {
        Boolean oldValue = isBlaInstalled;
        
        isBlaInstalled = newValue;
        firePropertyChange(PROPERTY_IS_BLA_INSTALLED, oldValue, isBlaInstalled);
    }
    public boolean getIsTipDeployed()
    {
        return isTipDeployed;
    }
    
    /**
     * Is the &#34;Tip&#34; branch deployed to the snapshot (repository object).
     */
    public void setIsTipDeployed(boolean newValue)
    {
        Boolean oldValue = isTipDeployed;
        
        isTipDeployed = newValue;
        firePropertyChange(PROPERTY_IS_TIP_DEPLOYED, oldValue, isTipDeployed);
    }
    public boolean getIsDefault()
    {
        return isDefault;
    }
    
    public void setIsDefault(boolean newValue)
    {
        Boolean oldValue = isDefault;
        
        isDefault = newValue;
        firePropertyChange(PROPERTY_IS_DEFAULT, oldValue, isDefault);
    }
    public java.lang.Integer getErrorCounter()
    {
        return errorCounter;
    }
    
    public void setErrorCounter(java.lang.Integer newValue)
    {
        java.lang.Integer oldValue = errorCounter;
        
        errorCounter = newValue;
        firePropertyChange(PROPERTY_ERROR_COUNTER, oldValue, newValue);
    }
    public java.lang.String getChangeData()
    {
        return changeData;
    }
    
    public void setChangeData(java.lang.String newValue)
    {
        java.lang.String oldValue = changeData;
        
        changeData = newValue;
        firePropertyChange(PROPERTY_CHANGE_DATA, oldValue, newValue);
    }
    public boolean getTipDeploymentInProgress()
    {
        return tipDeploymentInProgress;
    }
    
    /**
     * Is tip deployment in progress.
     */
    public void setTipDeploymentInProgress(boolean newValue)
    {
        Boolean oldValue = tipDeploymentInProgress;
        
        tipDeploymentInProgress = newValue;
        firePropertyChange(PROPERTY_TIP_DEPLOYMENT_IN_PROGRESS, oldValue, tipDeploymentInProgress);
    }
    public java.sql.Timestamp getOrigCreatedOn()
    {
        return origCreatedOn;
    }
    
    /**
     * Snapshot original creation date.
     */
    public void setOrigCreatedOn(java.sql.Timestamp newValue)
    {
        java.sql.Timestamp oldValue = origCreatedOn;
        
        origCreatedOn = newValue;
        firePropertyChange(PROPERTY_ORIG_CREATED_ON, oldValue, newValue);
    }
    public java.sql.Timestamp getActivatedOn()
    {
        return activatedOn;
    }
    
    /**
     * Snapshot last activation date.
     */
    public void setActivatedOn(java.sql.Timestamp newValue)
    {
        java.sql.Timestamp oldValue = activatedOn;
        
        activatedOn = newValue;
        firePropertyChange(PROPERTY_ACTIVATED_ON, oldValue, newValue);
    }
    public java.lang.String getStatus()
    {
        return status;
    }
    
    /**
     * Status of the snapshot.
     */
    public void setStatus(java.lang.String newValue)
    {
        java.lang.String oldValue = status;
        
        status = newValue;
        firePropertyChange(PROPERTY_STATUS, oldValue, newValue);
    }
    public java.lang.String getCapability()
    {
        return capability;
    }
    
    public void setCapability(java.lang.String newValue)
    {
        java.lang.String oldValue = capability;
        
        capability = newValue;
        firePropertyChange(PROPERTY_CAPABILITY, oldValue, newValue);
    }
    public boolean getIsArchived()
    {
        return isArchived;
    }
    
    /**
     * Is the snapshot archived.
     */
    public void setIsArchived(boolean newValue)
    {
        Boolean oldValue = isArchived;
        
        isArchived = newValue;
        firePropertyChange(PROPERTY_IS_ARCHIVED, oldValue, isArchived);
    }
    public java.sql.Timestamp getArchivedOn()
    {
        return archivedOn;
    }
    
    /**
     * Snapshot archivation date.
     */
    public void setArchivedOn(java.sql.Timestamp newValue)
    {
        java.sql.Timestamp oldValue = archivedOn;
        
        archivedOn = newValue;
        firePropertyChange(PROPERTY_ARCHIVED_ON, oldValue, newValue);
    }
    public java.sql.Timestamp getLastModified()
    {
        return lastModified;
    }
    
    /**
     * Date when the snapshot was last modified.
     */
    public void setLastModified(java.sql.Timestamp newValue)
    {
        java.sql.Timestamp oldValue = lastModified;
        
        lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }
    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }
    
    /**
     * Id of the user who last modified the snapshot.
     */
    public void setLastModifiedByUserId(ID<POType.User> newValue)
    {
        ID<POType.User> oldValue = lastModifiedByUserId;
        
        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }
    
	//
    // ToString
    //
    public String toString()
    {
        // Each entry shows the name, its modification flag in parentheses, then the value, for
        // example "name(true) = X".
        StringBuilder buf = new StringBuilder();
        
        buf.append("snapshotId(" + isPropertyModified("snapshotId") + ") = " + snapshotId);
        
        buf.append(", repositoryBranchId(" + isPropertyModified("repositoryBranchId") + ") = " + repositoryBranchId);
        
        buf.append(", createdByUserId(" + isPropertyModified("createdByUserId") + ") = " + createdByUserId);
        
        buf.append(", createdOn(" + isPropertyModified("createdOn") + ") = " + createdOn);
        
        buf.append(", name(" + isPropertyModified("name") + ") = " + name);
        
        buf.append(", acronym(" + isPropertyModified("acronym") + ") = " + acronym);
        
        buf.append(", description(" + isPropertyModified("description") + ") = " + description);
        
        buf.append(", branchId(" + isPropertyModified("branchId") + ") = " + branchId);
        
        buf.append(", projectId(" + isPropertyModified("projectId") + ") = " + projectId);
        
        buf.append(", seqNum(" + isPropertyModified("seqNum") + ") = " + seqNum);
        
        buf.append(", isActive(" + isPropertyModified("isActive") + ") = " + isActive);
        
        buf.append(", isBlaActive(" + isPropertyModified("isBlaActive") + ") = " + isBlaActive);
        
        buf.append(", isStarted(" + isPropertyModified("isStarted") + ") = " + isStarted);
        
        buf.append(", isInstalled(" + isPropertyModified("isInstalled") + ") = " + isInstalled);
        
        buf.append(", isBlaInstalled(" + isPropertyModified("isBlaInstalled") + ") = " + isBlaInstalled);
        
        buf.append(", isTipDeployed(" + isPropertyModified("isTipDeployed") + ") = " + isTipDeployed);
        
        buf.append(", isDefault(" + isPropertyModified("isDefault") + ") = " + isDefault);
        
        buf.append(", errorCounter(" + isPropertyModified("errorCounter") + ") = " + errorCounter);
        
        buf.append(", changeData(" + isPropertyModified("changeData") + ") = " + changeData);
        
        buf.append(", tipDeploymentInProgress(" + isPropertyModified("tipDeploymentInProgress") + ") = " + tipDeploymentInProgress);
        
        buf.append(", origCreatedOn(" + isPropertyModified("origCreatedOn") + ") = " + origCreatedOn);
        
        buf.append(", activatedOn(" + isPropertyModified("activatedOn") + ") = " + activatedOn);
        
        buf.append(", status(" + isPropertyModified("status") + ") = " + status);
        
        buf.append(", capability(" + isPropertyModified("capability") + ") = " + capability);
        
        buf.append(", isArchived(" + isPropertyModified("isArchived") + ") = " + isArchived);
        
        buf.append(", archivedOn(" + isPropertyModified("archivedOn") + ") = " + archivedOn);
        
        buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + lastModified);
        
        buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + lastModifiedByUserId);
        
        // The superclass's text is appended last; the two original-last-modified fields are not
        // printed here.
        buf.append(", " + super.toString());

        return buf.toString();
    }
    
    //----------------------------------------------------------------------
    // Persistence Methods
    //
    @Override
    public void toXML(org.jdom.Element root)
    {
        // Each property becomes a child element named after its PROPERTY_ string, appended in this
        // fixed order before the superclass adds its own content.
        root.addContent(createElementWithContent("snapshotId", snapshotId));
        
        root.addContent(createElementWithContent("repositoryBranchId", repositoryBranchId));
        
        root.addContent(createElementWithContent("createdByUserId", createdByUserId));
        
        root.addContent(createElementWithContent("createdOn", createdOn));
        
        root.addContent(createElementWithContent("name", name));
        
        root.addContent(createElementWithContent("acronym", acronym));
        
        root.addContent(createElementWithContent("description", description));
        
        root.addContent(createElementWithContent("branchId", branchId));
        
        root.addContent(createElementWithContent("projectId", projectId));
        
        root.addContent(createElementWithContent("seqNum", seqNum));
        
        root.addContent(createElementWithContent("isActive", isActive));
        
        root.addContent(createElementWithContent("isBlaActive", isBlaActive));
        
        root.addContent(createElementWithContent("isStarted", isStarted));
        
        root.addContent(createElementWithContent("isInstalled", isInstalled));
        
        root.addContent(createElementWithContent("isBlaInstalled", isBlaInstalled));
        
        root.addContent(createElementWithContent("isTipDeployed", isTipDeployed));
        
        root.addContent(createElementWithContent("isDefault", isDefault));
        
        root.addContent(createElementWithContent("errorCounter", errorCounter));
        
        root.addContent(createElementWithContent("changeData", changeData));
        
        root.addContent(createElementWithContent("tipDeploymentInProgress", tipDeploymentInProgress));
        
        root.addContent(createElementWithContent("origCreatedOn", origCreatedOn));
        
        root.addContent(createElementWithContent("activatedOn", activatedOn));
        
        root.addContent(createElementWithContent("status", status));
        
        root.addContent(createElementWithContent("capability", capability));
        
        root.addContent(createElementWithContent("isArchived", isArchived));
        
        root.addContent(createElementWithContent("archivedOn", archivedOn));
        
        root.addContent(createElementWithContent("lastModified", lastModified));
        
        root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
        
        // The superclass's elements follow this class's; the original-last-modified fields are not
        // written by this method.
        super.toXML(root);
    }
    
    /**
     * AUTO-GENERATED: Creates a new instance of the Snapshot companion PO with
     * the properties copied, except for the snapshot ID.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        // The clone is the concrete Snapshot class, so this abstract model can build a full
        // instance of itself.
        Snapshot cloning = new Snapshot();

        // The versioning context is copied first, before any setter runs on the clone.
        cloning.setVersioningContext(this.getVersioningContext());
        
        // Every copy goes through a setter, so the clone's change tracking sees it: object-valued
        // properties are marked modified (null to a value, or null to null), while primitives
        // equal to their defaults stay unmarked, for example isActive false or seqNum 0.
        cloning.setRepositoryBranchId(
        		repositoryBranchId);
        cloning.setCreatedByUserId(
        		createdByUserId);
        cloning.setCreatedOn(
        		createdOn);
        cloning.setName(
        		name);
        cloning.setAcronym(
        		acronym);
        // setDescription on the clone applies storage formatting only if the clone is already
        // loaded; otherwise the text is copied as is.
        cloning.setDescription(
        		description);
        cloning.setBranchId(
        		branchId);
        cloning.setProjectId(
        		projectId);
        // Copied by value; the snapshot ID and the two original-last-modified fields are the only
        // stored values not carried over.
        cloning.setSeqNum(
        		seqNum);
        cloning.setIsActive(
        		isActive);
        cloning.setIsBlaActive(
        		isBlaActive);
        cloning.setIsStarted(
        		isStarted);
        cloning.setIsInstalled(
        		isInstalled);
        cloning.setIsBlaInstalled(
        		isBlaInstalled);
        cloning.setIsTipDeployed(
        		isTipDeployed);
        cloning.setIsDefault(
        		isDefault);
        cloning.setErrorCounter(
        		errorCounter);
        cloning.setChangeData(
        		changeData);
        cloning.setTipDeploymentInProgress(
        		tipDeploymentInProgress);
        cloning.setOrigCreatedOn(
        		origCreatedOn);
        cloning.setActivatedOn(
        		activatedOn);
        cloning.setStatus(
        		status);
        cloning.setCapability(
        		capability);
        cloning.setIsArchived(
        		isArchived);
        cloning.setArchivedOn(
        		archivedOn);
        cloning.setLastModified(
        		lastModified);
        cloning.setLastModifiedByUserId(
        		lastModifiedByUserId);

    
        // The clone is marked as a new record, so it is treated as not yet persisted despite the
        // copied values.
        cloning.setRecordState(RECORD_STATE_NEW);
        
        // Returned as AbstractPO; callers must cast to Snapshot to use the typed accessors.
        return cloning;
    }
}
