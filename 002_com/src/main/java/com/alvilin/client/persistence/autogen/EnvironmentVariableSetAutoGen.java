/*
 * Models a named, versioned set of environment variables as a persistent object that owns a list
 * of EnvironmentVariable children. Scalar properties are read and written by name through the
 * PROPERTY_* constants, and each write goes through a setter that fires a change event and records
 * the name in changedProperties. Validation, versioning context, dependency search, save
 * preparation, modification state, record state and server sync are each applied to this object
 * first and then to every child. Children removed through removeEnvironmentVariable wait in a
 * queue until syncWithServer marks them removed. Separate methods convert the set to and from JDOM
 * elements for export, import and plain XML, and clonePO makes a new copy.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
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
 * Several methods cast this to EnvironmentVariableSet, so an instance that is not of that subclass
 * makes those calls throw ClassCastException.
 */
public abstract class EnvironmentVariableSetAutoGen extends AbstractLibraryPO<POType.EnvironmentVariableSet> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO 
{
	/**
	 * These names are the keys used by getPropertyValue, setPropertyValue, getPropertyValidator
	 * and the changedProperties set, so renaming one changes all four lookups.
	 */
	public static final String PROPERTY_ENV_VAR_SET_ID = "envVarSetId";
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_DESCRIPTION = "description";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

	/**
	 * Export writes the original last-modified user under this tag and overlay reads it back into
	 * originalLastModifiedByUser, so both sides must use the same tag.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	public static final String COLLECTION_ENV_VARS = "environmentVariables";

	/**
	 * Export writes the name as the ATTR_NAME attribute and writes every other value as a child
	 * element named by the matching TAG_* constant.
	 */
	public static final String TAG_ENV_VAR_SET_ID = "envVarSetId";
	public static final String ATTR_NAME = "name";
	public static final String TAG_NAME = "name";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String TAG_ENV_VAR = "envVar";

	/**
	 * The original* fields hold the last-modified metadata read from an imported element. They are
	 * kept apart from the live lastModified fields, and export writes these fields, not the live
	 * ones.
	 */
	protected String originalLastModifiedByUser;
	/**
	 * The validators are transient and built lazily behind a null check, so after deserialization
	 * they are simply rebuilt on first use.
	 */
	transient protected StringPropertyValidator originalLastModifiedByUserValidator;
	protected Timestamp originalLastModified;
	transient protected DatePropertyValidator originalLastModifiedValidator;
	protected ID<POType.EnvironmentVariableSet> envVarSetId;

	protected String name;
	transient protected StringPropertyValidator nameValidator;
	protected String description;
	transient protected StringPropertyValidator descriptionValidator;
	/**
	 * Every new instance gets a fresh UUID string, and clonePO replaces it with another one so a
	 * copy never shares the source's guid.
	 */
	protected String guid = TWUUID.newUUID().toString();
	transient protected StringPropertyValidator guidValidator;
	protected TWUUID versionId;
	protected Timestamp lastModified;
	transient protected DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	transient protected BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	/**
	 * versionSummaryId has no property constant, so it is not reachable by name, fires no change
	 * event and is not counted as modified.
	 */
	TWUUID versionSummaryId;;
	protected TWUUID originalVersionId;
	/**
	 * removed_environmentVariables stays null until the first removeEnvironmentVariable call. It
	 * holds children waiting to be marked removed at the next syncWithServer.
	 */
	protected List<EnvironmentVariable> environmentVariables;
	protected List<EnvironmentVariable> removed_environmentVariables;
	/**
	 * changedProperties holds the names recorded by setPropertyModified and is replaced by an
	 * empty set in clearLocalModificationState.
	 */
	protected Set<String> changedProperties;

	public EnvironmentVariableSetAutoGen()
	{
	}

    /**
     * The generic id is the envVarSetId property, so setId goes through setEnvVarSetId and records
     * a change like any other setter.
     */
    public ID<POType.EnvironmentVariableSet> getId()
    {
        return getEnvVarSetId();
    }

    public void setId( ID<POType.EnvironmentVariableSet> newValue )
    {
        setEnvVarSetId( newValue );
    }

	@SuppressWarnings("unchecked")
	public void validate(Collection<ValidationError> validationErrors)
	{
		// The base checks run first, then each child appends its own errors to the same
		// collection, so one call gathers the errors of the whole tree.
		super.validate(validationErrors);

		if (getEnvironmentVariables() != null)
		{
			for (Iterator<EnvironmentVariable> iterator = getEnvironmentVariables().iterator(); iterator.hasNext();)
			{
				EnvironmentVariable child = iterator.next();
				child.validate(validationErrors);
			}
		}

	}

	public void setVersioningContext(VersioningContext context)
	{
		super.setVersioningContext(context);
		// Children are given the same context object, so the set and its variables share a single
		// versioning context.
		if (getEnvironmentVariables() != null) for (EnvironmentVariable child : getEnvironmentVariables())
			child.setVersioningContext(context);
	}


	public List<PODependency> getExternalDependencies()
	{
        // Every dependency found, including those in children, is tagged with this set's id as its
        // source, and the location path starts empty.
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(envVarSetId, "", ret);
        return ret;
    }


	public String getRichDescription()
	{
		RichTextFormatter formatter = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML);
		return getDescription(formatter);
	}

    public String getDescription( RichTextFormatter formatter )
    {
        return formatter.format( this.description );
    }


	public final POType getPOType()
	{
		return POType.EnvironmentVariableSet;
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

    @SuppressWarnings("unchecked")
    public void internalFindDependencies( ID sourceId, String location, List<PODependency> l )
    {
		{
			if ( this.getEnvironmentVariables() != null )
			{
				for ( EnvironmentVariable child : this.getEnvironmentVariables() )
				{
					// Each child extends the location path with its own segment; with an empty
					// incoming location and a child whose external id string is X, the child
					// receives "environmentVariable:X/".
					String newlocation = location+"environmentVariable:"+ID.toExternalString( child.getId() )+"/";
					child.internalFindDependencies( sourceId, newlocation, l );
				}
			}
		}
        String temp = this.description;
        // The resolver returns a map from each attachment asset found in the description to its
        // branch. A null branch produces a reference with no target branch.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);

        if (attachments != null && attachments.size() > 0)
        {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet())
            {
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;

                if (targetId != null)
                {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                }
                else
                {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }

                // This location is built from the asset id alone and does not use the location
                // argument.
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                l.add(dependency);
            }
        }
    }

    /**
     * Returns true if any child reported a change or if the description text was rewritten.
     */
    public boolean updateExternalDependencies( Map<Reference, Reference> dependencyUpdates )
    {
        boolean rc = false;

		{
			if ( this.getEnvironmentVariables() != null )
			{
				for ( EnvironmentVariable child : this.getEnvironmentVariables() )
				{
					rc |= child.updateExternalDependencies( dependencyUpdates );
				}
			}
		}
        String temp = this.description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        // Only entries whose key is a ManagedAsset reference and whose value is a different object
        // are kept; the comparison is by identity, so an equal but distinct replacement still
        // counts.
        Set keys = dependencyUpdates.keySet();
        for (Iterator iterator = keys.iterator(); iterator.hasNext();)
        {
            Object thisKey = iterator.next();
            if (thisKey instanceof Reference)
            {
                if (POType.ManagedAsset.equals(((Reference)thisKey).getType())
                    && (thisKey != dependencyUpdates.get(thisKey)) )
                {
                    managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey ));
                }
            }
        }

        // The description is parsed only when there are asset updates, and links are rewritten
        // only when the description actually contains attachments.
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
        {
            attachments = DescriptionDependencyResolver.resolve(temp);

            if (attachments != null && !attachments.isEmpty())
            {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }

        // The new text is assigned straight to the field, so no property change event fires and
        // the STORAGE formatting in setDescription is not applied.
        if (updatedDoc != null && !updatedDoc.equals(temp))
        {
            this.description = updatedDoc;
            rc = true;
        }
        return rc;
     }

	/**
	 * Each validator is created once and then reused. Name is capped at 64, guid at 128 and
	 * originalLastModifiedByUser at 50; description has no length set. Names not handled here go
	 * to the superclass.
	 */
	@Override
	public TWPropertyValidator getPropertyValidator( String propertyName )
	{
		if (propertyName.equals(PROPERTY_NAME))
		{
			if (nameValidator == null)
			{
				nameValidator = new StringPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				nameValidator.setLength(64);
			}
			return nameValidator;
		}
		else if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			if (descriptionValidator == null)
			{
				descriptionValidator = new StringPropertyValidator();
				descriptionValidator.setPropertyName(propertyName);
				descriptionValidator.setModelObject(this);
			}
			return descriptionValidator;
		}
		else if (propertyName.equals(PROPERTY_GUID))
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
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			if (lastModifiedValidator == null)
			{
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
			return lastModifiedValidator;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			if (lastModifiedByUserIdValidator == null)
			{
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
			return lastModifiedByUserIdValidator;
		}
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			if (originalLastModifiedValidator == null)
			{
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(propertyName);
				originalLastModifiedValidator.setModelObject(this);
			}
			return originalLastModifiedValidator;
		}
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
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
	 * The superclass's collection is extended in place. Its names match the ones getPropertyValue
	 * answers directly, and versionSummaryId and originalVersionId do not appear.
	 */
	@SuppressWarnings("unchecked")public Collection<String> getPropertyNames()
	{
		Collection<String> result = super.getPropertyNames() ; 
		result.add(PROPERTY_ENV_VAR_SET_ID);
		result.add(PROPERTY_NAME);
		result.add(PROPERTY_DESCRIPTION);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}

	public Object getPropertyValue(String propertyName)
	{
		if (propertyName.equals(PROPERTY_ENV_VAR_SET_ID))
			return this.envVarSetId;
		else if (propertyName.equals(PROPERTY_NAME))
		{
			// A localized string for the current user's locale wins when one exists; otherwise the
			// stored field is returned. For description this is the raw stored text, not the
			// plain-text form from getDescription().
			String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
			if( nameNL != null )
				return nameNL;
			return this.name;
		}
		else if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
			if( descriptionNL != null )
				return descriptionNL;
			return this.description;
		}
		else if (propertyName.equals(PROPERTY_GUID))
			return this.guid;
		else if (propertyName.equals(PROPERTY_VERSION_ID))
			return this.versionId;
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
			return this.lastModified;
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
			return this.lastModifiedByUserId;
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
			return this.originalLastModified;
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
			return this.originalLastModifiedByUser;
		return super.getPropertyValue(propertyName);
	}

	/**
	 * The lookup key is the set's external id string plus a suffix; an id whose external form is E
	 * gives the keys "E.name" and "E.description".
	 */
	@Override
	public String getPropertyValue(String propertyName, Locale locale) 
	{
		if (propertyName.equals(PROPERTY_NAME))
			return LibraryNLS.getString( ID.toExternalString( getId() ) + ".name", locale);
		else if (propertyName.equals(PROPERTY_DESCRIPTION))
			return LibraryNLS.getString( ID.toExternalString( getId() ) + ".description", locale);
		else
			return super.getPropertyValue(propertyName, locale);
	}

	/**
	 * Every handled name goes through its setter, so change events and modification tracking
	 * apply. A value of the wrong type fails the unchecked cast with ClassCastException. Unknown
	 * names go to the superclass.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		if (propertyName.equals(PROPERTY_ENV_VAR_SET_ID))
		{
			setEnvVarSetId((ID<POType.EnvironmentVariableSet>)propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_NAME))
		{
			setName((String)propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_DESCRIPTION))
		{
			setDescription((String)propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_GUID))
		{
			setGuid((String)propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_VERSION_ID))
		{
			setVersionId((TWUUID)propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
			setLastModified((Timestamp)propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
			setLastModifiedByUserId((ID<POType.User>)propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			setOriginalLastModified((Timestamp)propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
		{
			setOriginalLastModifiedByUser((String)propertyValue);
			return true;
		}
		return super.setPropertyValue(propertyName, propertyValue);
	}

	/** 
	 * Return true if either the BusinessObject or any of its
	 * children are locally modified without save.
	 */
	public boolean isLocallyModified()
	{
		if( super.isLocallyModified() )
			return true;
		// getEnvironmentVariables never returns null, so this loop runs safely even when no
		// children have ever been added.
		for (Iterator<EnvironmentVariable> iter = getEnvironmentVariables().iterator(); iter.hasNext();)
		{
			EnvironmentVariable current = iter.next();
			if (current.isLocallyModified())
				return true;
		}
		return false;
	}

	/**
	 * Prepare the object and its children for save.
	 */
	public void prepareSave()
	{
		// The set itself is prepared before its children.
		super.prepareSave();
		for (Iterator<EnvironmentVariable> iter = getEnvironmentVariables().iterator(); iter.hasNext();)
		{
			EnvironmentVariable current = iter.next();
			current.prepareSave();
		}
	}

	/**
	 * Clear locally modified flags without a new checkout.
	 */
	public void clearLocalModificationState()
	{
		super.clearLocalModificationState();
		for (Iterator<EnvironmentVariable> iter = getEnvironmentVariables().iterator(); iter.hasNext();)
		{
			EnvironmentVariable current = iter.next();
			current.clearLocalModificationState();
		}

		// Besides clearing the base and child flags, this resets the per-property record, so
		// isPropertyModified returns false for every name afterwards.
		changedProperties = CollectionsFactory.newHashSet();
	}
	/**
	 * When updating property, record the property as locally modified
	 */
	protected void firePropertyChange(String propName, Object oldValue,	Object newValue)
	{
		// The event is always passed to the base first. The name is then recorded unless both
		// values are non-null and equal: setting "a" over "a" records nothing, while setting null
		// over null does record a change.
		super.firePropertyChange(propName, oldValue, newValue);
		if (oldValue != null && newValue != null && oldValue.equals(newValue))
			return;

		setPropertyModified(propName, true);
	}

	/**
	 * Record property as locally modified
	 */
	protected void setPropertyModified(String property, boolean modified)
	{
		// The set is created on first use, so a property can be marked before
		// clearLocalModificationState has ever run.
		if (changedProperties == null)
			changedProperties = CollectionsFactory.newHashSet();

		if (modified)
			changedProperties.add(property);
		else
			changedProperties.remove(property);
	}

	/**
	 * Return true if the property has been recorded as locally modified
	 */
	public boolean isPropertyModified(String property)
	{
		// A null set means nothing has been recorded yet, so this returns false.
		return changedProperties != null && changedProperties.contains(property);
	}

	/**
	 * Each child is cast to AbstractPO and receives the same state, which passes it down the rest
	 * of the tree.
	 */
	@Override
	public void setRecordStateRecursively(int newState) {
		super.setRecordStateRecursively(newState);
		if (getEnvironmentVariables() != null)
			for (Iterator iterator = getEnvironmentVariables().iterator(); iterator.hasNext();)
			{
				AbstractPO po = (AbstractPO) iterator.next();
				po.setRecordStateRecursively(newState);
			}
		
	}

    /**
     * Children are synced before the removal queue is drained. Queued children are then marked
     * RECORD_STATE_REMOVED and the queue is dropped, so a removal only takes effect if it happens
     * before this call.
     */
    @Override
    public void syncWithServer(Map updates)
    {
        super.syncWithServer(updates);
        for ( EnvironmentVariable current : getEnvironmentVariables() )
        {
            current.syncWithServer(updates);
        }

        if ( removed_environmentVariables != null )
        {
	    	for ( EnvironmentVariable current : removed_environmentVariables )
	    		current.setRecordState(RECORD_STATE_REMOVED);
	    	removed_environmentVariables = null;
        }
    }

	public ID<POType.EnvironmentVariableSet> getEnvVarSetId()
	{
		return envVarSetId;
	}

	public void setEnvVarSetId(ID<POType.EnvironmentVariableSet> newValue)
	{
		// The old value is captured before assignment so that firePropertyChange can compare it
		// with the new one.
		ID<POType.EnvironmentVariableSet> oldValue = this.envVarSetId;
		this.envVarSetId = newValue;
		firePropertyChange(PROPERTY_ENV_VAR_SET_ID, oldValue, newValue);
	}

	public String getName()
	{
		return name;
	}
	public void setName(String newValue)
	{
		// The superclass setter runs before the local field is updated and the change event fires.
		super.setName(newValue);
		String oldValue = this.name;
		this.name = newValue;
		firePropertyChange(PROPERTY_NAME, oldValue, newValue);
	}

	public String getDescription()
	{
		// getDescription() returns the plain-text rendering, getRichDescription() the HTML
		// rendering, and getDescription(formatter) any other format.
		RichTextFormatter formatter = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT);
		return getDescription(formatter);
	}

	public void setDescription(String newValue)
	{
		String oldValue = this.description;
		// When the inherited loaded flag is set, the input is normalized with the STORAGE
		// formatter; otherwise it is stored as given. The change event reports the stored value,
		// not the argument.
		if (loaded)
			this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
		else
			this.description = newValue;

		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
	}


	public String getGuid()
	{
		return guid;
	}
	public void setGuid(String newValue)
	{
		String oldValue = this.guid;
		this.guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}

	public TWUUID getVersionId()
	{
		return versionId;
	}
	public void setVersionId(TWUUID newValue)
	{
		TWUUID oldValue = this.versionId;
		this.versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}

	public Timestamp getLastModified()
	{
		return lastModified;
	}
	public void setLastModified(Timestamp newValue)
	{
		Timestamp oldValue = this.lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}

	public ID<POType.User> getLastModifiedByUserId()
	{
		return lastModifiedByUserId;
	}
	public void setLastModifiedByUserId(ID<POType.User> newValue)
	{
		ID<POType.User> oldValue = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	/**
	 * Returns the live list, creating it if it is null, so callers that change it directly bypass
	 * the add and remove events and the removal queue.
	 */
	public List<EnvironmentVariable> getEnvironmentVariables()
	{
		if (environmentVariables == null)
			environmentVariables = CollectionsFactory.newArrayList();
		return environmentVariables;
	}
	/**
	 * May return null when nothing has been removed since the last sync.
	 */
	public List<EnvironmentVariable> getRemovedEnvironmentVariables()
	{
		return removed_environmentVariables;
	}

	@SuppressWarnings("unchecked")
	public EnvironmentVariable addEnvironmentVariable()
	{
		// A new child is linked to this set, appended, given the set's versioning context and
		// announced with fireObjectAdded before it is returned.
		EnvironmentVariable result = new EnvironmentVariable((EnvironmentVariableSet)this);
		if (environmentVariables == null)
		{
			environmentVariables = CollectionsFactory.newArrayList();
		}
		environmentVariables.add(result);
		result.setParent((EnvironmentVariableSet)this);
		result.setVersioningContext(((EnvironmentVariableSet)this).getVersioningContext());

		fireObjectAdded(result);
		return result;
	}
	@SuppressWarnings("unchecked")

	public EnvironmentVariable addEnvironmentVariable(EnvironmentVariable result)
	{
		// Unlike the no-argument overload, this one does not set the child's versioning context.
		// It also does not check whether the child is already in the list, so adding a listed
		// child appends it a second time.
		if (environmentVariables == null)
		{
			environmentVariables = CollectionsFactory.newArrayList();
		}

		/**
		 * Found in removeQueue - take out
		 */
		if (removed_environmentVariables != null
			&& removed_environmentVariables.remove(result))
		{
			// A child taken back out of the removal queue is marked modified, so it will not be
			// marked removed at the next sync.
			result.setRecordState(RECORD_STATE_MODIFIED);
		}

		/**
		 * Found in DB marked for delete
		 */
		if (result.getRecordState() == RECORD_STATE_REMOVED)
		{
			/**
			 * This invocation should walk the entire structure and take its children out of "delete" state
			 */
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}

		environmentVariables.add(result);
		result.setParent((EnvironmentVariableSet)this);

		fireObjectAdded(result);
		return result;
	}
	/**
	* unlistEnvironmentVariable() operations removes the specified
	* reference to the environmentVariable without queueing it as removed.
	*/
	@SuppressWarnings("unchecked")
	public void unlistEnvironmentVariable(EnvironmentVariable obj)
	{
		// The child leaves the list but is not queued, so syncWithServer will not mark it removed.
		// The removal event fires even if the child was not in the list.
		if (environmentVariables != null)
		{
			environmentVariables.remove(obj);
			fireObjectRemoved(obj);
		}
	}
	/**
	* removeEnvironmentVariable() operations removes the reference to the environmentVariable
	* and queues it as removed.
	*/
	@SuppressWarnings("unchecked")
	public void removeEnvironmentVariable(EnvironmentVariable obj)
	{
		// Nothing happens while the list is still null. Otherwise the child is queued whether or
		// not it was actually in the list, because the result of remove is ignored.
		if (environmentVariables != null)
		{
			environmentVariables.remove(obj);

			if (removed_environmentVariables == null)
				removed_environmentVariables = new ArrayList<EnvironmentVariable>();
			removed_environmentVariables.add(obj);

			fireObjectRemoved(obj);
		}
	}
	/**
	 * The exported last-modified values are the original* ones, the description is written as
	 * HTML, and each child is written into its own TAG_ENV_VAR element. Any exception is wrapped
	 * as an ExportImportException.
	 */
	public void export(org.jdom.Element element, ExportImportContext exportImportContext)	throws ExportImportException 
	{
		try 
		{
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

			element.addContent(ExportImportUtil.exportToElement(TAG_ENV_VAR_SET_ID, getEnvVarSetId()));
			element.setAttribute(ATTR_NAME, getName());
			element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
			for ( EnvironmentVariable current : getEnvironmentVariables() )
			{
				org.jdom.Element newElement = new org.jdom.Element(TAG_ENV_VAR);
				current.export(newElement, exportImportContext);
				element.addContent(newElement);
			}

		} 
		catch (Exception e) 
		{
			throw ExportImportException.asExportImportException(e);
		}
	}
	public void overlay(org.jdom.Element element, ExportImportContext exportImportContext) throws ExportImportException {
		try {
			// The imported versionId goes into originalVersionId, not versionId, and envVarSetId
			// is not read. Each TAG_ENV_VAR element becomes a new child appended to the existing
			// list, so overlaying a set that already has children adds to them.
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
			setName(ExportImportUtil.getString(element, TAG_NAME));
			setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
			setGuid(ExportImportUtil.getString(element, TAG_GUID));

			for (org.jdom.Element currentElement : (List<org.jdom.Element>) element.getChildren(TAG_ENV_VAR)) {
			    EnvironmentVariable current = addEnvironmentVariable();
			    current.overlay(currentElement, exportImportContext);
			}
		}
		catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}

	}

	@SuppressWarnings("unchecked")
	 public String toString() 
	 {
		// Each entry shows the modified flag in parentheses, for example "name(true) = x"; the
		// original* fields are not included.
		StringBuilder buf = new StringBuilder();
		buf.append(PROPERTY_ENV_VAR_SET_ID + "(" + isPropertyModified(PROPERTY_ENV_VAR_SET_ID) + ") = " + this.envVarSetId);
		buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + this.name);
		buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + this.description);
		buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + this.guid);
		buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + this.versionId);
		buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified);
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + this.lastModifiedByUserId);
		
		buf.append(", "+super.toString());

		return buf.toString();
	 }
	@SuppressWarnings("unchecked")
	@Override
	public void toXML(Element root)
	{
		// Raw field values are written, including the stored description text, and children go
		// under "environmentVariable" elements, not the TAG_ENV_VAR tag used by export. Each child
		// element is attached to the root before it is filled.
		root.addContent(createElementWithContent(TAG_ENV_VAR_SET_ID, envVarSetId));
		root.addContent(createElementWithContent("name", name));
		root.addContent(createElementWithContent("description", description));
		root.addContent(createElementWithContent("guid", guid));
		root.addContent(createElementWithContent("versionId", versionId));
		root.addContent(createElementWithContent("lastModified", lastModified));
		root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
		for ( EnvironmentVariable current : getEnvironmentVariables())
		{
			Element newElement = new Element("environmentVariable");
			root.addContent(newElement);
			current.toXML(newElement);
		}

		super.toXML(root);
	}

	@SuppressWarnings("unchecked")
	public AbstractPO clonePO() throws AlraNoException
	{
		// The copy gets no id and a new guid, and its children are deep-cloned and linked to it
		// through the parent field without firing add events. The copy is marked RECORD_STATE_NEW,
		// and how its description is stored depends on the copy's own loaded flag.
		EnvironmentVariableSet cloning = new EnvironmentVariableSet();
		cloning.setVersioningContext(getVersioningContext());
		cloning.setName(name);
		cloning.setDescription(description);
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		cloning.environmentVariables = CollectionsFactory.newArrayList();
		for (EnvironmentVariable current : getEnvironmentVariables())
		{
				EnvironmentVariable currentCloning = (EnvironmentVariable)current.clonePO();
				currentCloning.parent = cloning;
				cloning.environmentVariables.add(currentCloning);
		}
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}
}
