/*
 * Holds one stored link between an owning ESArtifact and another ESArtifact, along with details of
 * an external document: its external id, mime type, guid, version and last-modified data. Callers
 * read and write values either through typed getters and setters or by property name through
 * getPropertyValue and setPropertyValue, and unknown names fall through to AbstractPO. Every typed
 * setter calls firePropertyChange, which adds the property name to changedProperties until
 * clearLocalModificationState empties that set. setParent and syncWithServer copy the owner's id
 * into esArtifactId. export and overlay move values to and from jdom elements, and overlay puts
 * the incoming version and last-modified values into the separate "original" fields.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.ESArtifact;
import com.alvilin.client.persistence.ESESArtifactReference;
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
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base for ESESArtifactReference: remove casts this object to that type and clonePO
 * builds one, so instances are expected to be ESESArtifactReference objects.
 */
@SuppressWarnings({"NullableProblems", "unchecked", "PointlessBooleanExpression", "RedundantIfStatement", "EqualsAndHashcode"})
public abstract class ESESArtifactReferenceAutoGen extends AbstractPO<POType.ESESArtifactReference> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
	// Property name keys shared by getPropertyNames, getPropertyValue, setPropertyValue,
	// getPropertyValidator and firePropertyChange; changedProperties stores these same strings.
	public static final String PROPERTY_ES_ES_ART_REF_ID = "esEsArtRefId";
	public static final String PROPERTY_ES_ARTIFACT_ID = "esArtifactId";
	public static final String PROPERTY_ES_ESART_REF = "esEsartRef";
	public static final String PROPERTY_TESARTIFACT_ID = "tesartifactId";
	public static final String PROPERTY_EXTERNAL_ID = "externalId";
	public static final String PROPERTY_MIME_TYPE = "mimeType";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
	/**
	 * Tag holding the name of the user who last modified this PO in exported XML.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	// Element names read and written by export and overlay; they match the PROPERTY_ strings, but
	// they are separate constants, so renaming a tag does not rename a property.
	public static final String TAG_ES_ES_ART_REF_ID = "esEsArtRefId";
	public static final String TAG_ES_ARTIFACT_ID = "esArtifactId";
	public static final String TAG_ES_ESART_REF = "esEsartRef";
	public static final String TAG_TESARTIFACT_ID = "tesartifactId";
	public static final String TAG_EXTERNAL_ID = "externalId";
	public static final String TAG_MIME_TYPE = "mimeType";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * Last-modified values read on import, kept apart from the current ones.
     */

    protected String originalLastModifiedByUser;
    // Transient, so it is not serialized; getPropertyValidator's null check builds it again on the
    // first request after deserialization.
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    // Filled by overlay from the TAG_LAST_MODIFIED element, and this field, not lastModified, is
    // what export writes back under that tag.
    protected java.sql.Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;

	// This record's own id; getId and setId both go through it.
	protected ID<POType.ESESArtifactReference> esEsArtRefId;

	// Stored copy of the owner's id, set by setParent and refreshed by syncWithServer; getParentId
	// falls back to it only when no parent object is attached.
	protected ID<POType.ESArtifact> esArtifactId;

	// The only property reported by internalFindDependencies and the only one that
	// updateExternalDependencies remaps.
	protected Reference<POType.ESArtifact> esEsartRef;

	// Nothing in this class derives this from esEsartRef; only its setter, setPropertyValue,
	// overlay and clonePO write it.
	protected ID<POType.ESArtifact> tesartifactId;

	protected String externalId;
	protected transient StringPropertyValidator externalIdValidator;

	protected String mimeType;
	protected transient StringPropertyValidator mimeTypeValidator;

	// Starts as a fresh random UUID string, so every new instance already has its own guid before
	// any setter runs.
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;

	// Current version; overlay does not write this field but stores the incoming version in
	// originalVersionId instead.
	protected TWUUID versionId;

	protected java.sql.Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;

	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

	// Package-private and outside the property names, so no property lookup, export or change
	// tracking covers it.
	TWUUID versionSummaryId;
	// Set by overlay from the TAG_VERSION_ID element; its setter assigns the field directly and
	// fires no change, so it never appears in changedProperties.
	protected TWUUID originalVersionId;
	// Stays null until the first recorded change or the first clearLocalModificationState;
	// isPropertyModified and hasPropertiesChanged treat null as "nothing changed".
	protected Set<String> changedProperties;

	// In-memory owner. It is null after the no-arg constructor or a null parent, and remove
	// dereferences it without checking.
	protected ESArtifact parent;

	// Shared stateless function that returns getParentId for a record, for code that takes a
	// UnaryFunction; it declares RuntimeException, so callers have no checked exception to catch.
	public static final UnaryFunction<ESESArtifactReferenceAutoGen, ID<POType.ESArtifact>, RuntimeException> getParentIdFunction =
            new UnaryFunction<ESESArtifactReferenceAutoGen, ID<POType.ESArtifact>, RuntimeException>()
			{
				public ID<POType.ESArtifact> execute(ESESArtifactReferenceAutoGen po)
				{
					return po.getParentId();
				}
			};

	// Leaves parent, esArtifactId and all other fields unset except guid, which the field
	// initializer fills.
	public ESESArtifactReferenceAutoGen ()
	{
	}

	/**
	 * This class implements a parent relationship to {@link com.alvilin.client.persistence.ESArtifact},
	 * stored in "esArtifactId".
	 * @param parent The {@link com.alvilin.client.persistence.ESArtifact} this object belongs to.
	 */
	public ESESArtifactReferenceAutoGen(ESArtifact parent)
	{
		this ();
		// Even a null parent marks esArtifactId as modified here, because firePropertyChange
		// counts a null-to-null assignment as a change.
		setParent(parent);
	}

	/**
	 * Returns the direct container of this object
	 * @return The {@link com.alvilin.client.persistence.ESArtifact} this object is contained in.
	 */
	public ESArtifact getParent()
	{
		return parent;
	}

	/**
	 * Changes the parent relationship to point to another {@link com.alvilin.client.persistence.ESArtifact}.
	 * @param parent The {@link com.alvilin.client.persistence.ESArtifact} this object belongs to.
	 */
	public void setParent(ESArtifact parent)
	{
		this.parent = parent;
		// A null parent also clears esArtifactId, so the record loses its stored owner id.
		setEsArtifactId(parent == null ? null : parent.getId());
	}

	public ID<POType.ESArtifact> getParentId()
	{
		// Prefers the attached parent's current id over the stored copy, which only setParent and
		// syncWithServer refresh; with no parent attached it returns esArtifactId.
		return parent == null ? getEsArtifactId() : parent.getId();
	}

	public ID<POType.ESESArtifactReference> getId()
	{
		return getEsEsArtRefId();
	}

	public void setId(ID<POType.ESESArtifactReference> newValue)
	{
		// Goes through the typed setter, so changing the id also fires a change event and marks
		// esEsArtRefId as modified.
		setEsEsArtRefId(newValue);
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
		// Fixed for every instance and final, so subclasses cannot report another type.
		return POType.ESESArtifactReference;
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

    // Each of the three original-value setters assigns directly without firePropertyChange, so
    // values set here or through setPropertyValue leave changedProperties as it was.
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

    public java.sql.Timestamp getOriginalLastModified()
    {
        return originalLastModified;
    }

    public void setOriginalLastModified(java.sql.Timestamp orignalLastModified)
    {
        this.originalLastModified = orignalLastModified;
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
        // Adds a dependency only when the reference is non-null. The path is location plus
        // "esEsartRef" with no separator, so a location of "items/" gives "items/esEsartRef".
        if (esEsartRef != null)
        {
            PODependency dependency = new PODependency(sourceId, location + "esEsartRef", esEsartRef);
            dependencies.add(dependency);
        }
    }

    // Looks up the current reference as a map key, so a match depends on Reference's equals and
    // hashCode. With a map of {R1 -> R2} and esEsartRef equal to R1, the field becomes R2, a
    // change is fired and the method returns true; with no match it returns false and changes
    // nothing.
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean updated = false;

        if (esEsartRef != null)
        {
            Reference key = esEsartRef;
            if (dependencyUpdates.containsKey(key))
            {
                setEsEsartRef(POType.ESArtifact.cast(dependencyUpdates.get(key)));
                updated = true;
            }
        }

        return updated;
    }

	public TWPropertyValidator getPropertyValidator(String propertyName)
	{
		// Builds each validator on first request and then reuses the cached one. String length
		// limits are 512 for externalId, 64 for mimeType, 128 for guid and 50 for
		// originalLastModifiedByUser. Ids, references and versionId fall through to super.
		// propertyName must be non-null, because equals is called on it.
		if(propertyName.equals(PROPERTY_EXTERNAL_ID))
		{
		    if (externalIdValidator == null)
		    {
		        externalIdValidator = new StringPropertyValidator();
		        externalIdValidator.setPropertyName(propertyName);
		        externalIdValidator.setModelObject(this);
		        externalIdValidator.setLength(512);
		    }

		    return externalIdValidator;
		}
		else
		if(propertyName.equals(PROPERTY_MIME_TYPE))
		{
		    if (mimeTypeValidator == null)
		    {
		        mimeTypeValidator = new StringPropertyValidator();
		        mimeTypeValidator.setPropertyName(propertyName);
		        mimeTypeValidator.setModelObject(this);
		        mimeTypeValidator.setLength(64);
		    }

		    return mimeTypeValidator;
		}
		else
		if(propertyName.equals(PROPERTY_GUID))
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
		else
		if(propertyName.equals(PROPERTY_LAST_MODIFIED))
		{
		    if (lastModifiedValidator == null)
		    {
		        lastModifiedValidator = new DatePropertyValidator();
		        lastModifiedValidator.setPropertyName(propertyName);
		        lastModifiedValidator.setModelObject(this);
		    }
		
		    return lastModifiedValidator;
		}
		else
		if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
		{
		    if (lastModifiedByUserIdValidator == null)
		    {
		        lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
		        lastModifiedByUserIdValidator.setPropertyName(propertyName);
		        lastModifiedByUserIdValidator.setModelObject(this);
		    }
		
		    return lastModifiedByUserIdValidator;
		}
		else
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
		    if (originalLastModifiedValidator == null)
		    {
		        originalLastModifiedValidator = new DatePropertyValidator();
		        originalLastModifiedValidator.setPropertyName(propertyName);
		        originalLastModifiedValidator.setModelObject(this);
		    }
		
		    return originalLastModifiedValidator;
		}
		else
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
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

	public Collection<String> getPropertyNames()
	{
		// Adds twelve names to the collection that super returns, so super must hand back a
		// mutable collection. PROPERTY_ORIGINAL_VERSION_ID is not added.
		Collection<String> result = super.getPropertyNames();
			result.add(PROPERTY_ES_ES_ART_REF_ID);
			result.add(PROPERTY_ES_ARTIFACT_ID);
			result.add(PROPERTY_ES_ESART_REF);
			result.add(PROPERTY_TESARTIFACT_ID);
			result.add(PROPERTY_EXTERNAL_ID);
			result.add(PROPERTY_MIME_TYPE);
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
		// Returns the raw field for each known name and lets super answer for any other name,
		// including PROPERTY_ORIGINAL_VERSION_ID; a null propertyName throws NullPointerException.
		if(propertyName.equals(PROPERTY_ES_ES_ART_REF_ID))
		{
			return esEsArtRefId;
		}
		
		if(propertyName.equals(PROPERTY_ES_ARTIFACT_ID))
		{
			return esArtifactId;
		}
		
		if(propertyName.equals(PROPERTY_ES_ESART_REF))
		{
			return esEsartRef;
		}
		
		if(propertyName.equals(PROPERTY_TESARTIFACT_ID))
		{
			return tesartifactId;
		}
		
		if(propertyName.equals(PROPERTY_EXTERNAL_ID))
		{
			return externalId;
		}
		
		if(propertyName.equals(PROPERTY_MIME_TYPE))
		{
			return mimeType;
		}
		
		if(propertyName.equals(PROPERTY_GUID))
		{
			return guid;
		}
		
		if(propertyName.equals(PROPERTY_VERSION_ID))
		{
			return versionId;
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

		return super.getPropertyValue(propertyName);
	}

	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		// Casts without checking type, so a String, TWUUID or Timestamp property given the wrong
		// type throws ClassCastException. The generic ID and Reference casts only check the raw
		// type. Returns true for every name handled here and otherwise returns super's answer. All
		// branches use the typed setters, so only the non-original ones record a change.
		if(propertyName.equals(PROPERTY_ES_ES_ART_REF_ID))
		{
			setEsEsArtRefId((ID<POType.ESESArtifactReference>)propertyValue);
			return true;
		}
		
		if(propertyName.equals(PROPERTY_ES_ARTIFACT_ID))
		{
			setEsArtifactId((ID<POType.ESArtifact>)propertyValue);
			return true;
		}
		
		if(propertyName.equals(PROPERTY_ES_ESART_REF))
		{
			setEsEsartRef((Reference<POType.ESArtifact>)propertyValue);
			return true;
		}
		
		if(propertyName.equals(PROPERTY_TESARTIFACT_ID))
		{
			setTesartifactId((ID<POType.ESArtifact>)propertyValue);
			return true;
		}
		
		if(propertyName.equals(PROPERTY_EXTERNAL_ID))
		{
			setExternalId((String)propertyValue);
			return true;
		}
		
		if(propertyName.equals(PROPERTY_MIME_TYPE))
		{
			setMimeType((String)propertyValue);
			return true;
		}
		
		if(propertyName.equals(PROPERTY_GUID))
		{
			setGuid((String)propertyValue);
			return true;
		}
		
		if(propertyName.equals(PROPERTY_VERSION_ID))
		{
			setVersionId((TWUUID)propertyValue);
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

		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			setOriginalLastModified((java.sql.Timestamp)propertyValue);
			return true;
		}
		
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
		{
			setOriginalLastModifiedByUser((String)propertyValue);
			return true;
		}

		return super.setPropertyValue(propertyName, propertyValue);
	}

	public void clearLocalModificationState()
	{
		super.clearLocalModificationState();
		// Replaces the set with an empty one rather than null, so hasPropertiesChanged returns
		// false right after this call.
		changedProperties = CollectionsFactory.newHashSet ();
	}

	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
		// super is notified on every call, including when the values are equal. Only a non-null
		// old value equal to a non-null new value skips the mark. So "abc" to "abc" is not marked,
		// null to null is marked, and "abc" to null is marked. Setting a value back to its first
		// value does not clear an earlier mark.
		super.firePropertyChange(propName, oldValue, newValue);

		if ((oldValue != null) && (newValue != null)
			&& oldValue.equals(newValue))
		{
			return;
		}

		setPropertyModified(propName, true);
	}

	protected void setPropertyModified(String property, boolean modified)
	{
		// Created on demand so that marking works before clearLocalModificationState has ever run.
		if (changedProperties == null)
		{
			changedProperties = CollectionsFactory.newHashSet ();
		}

		if (modified)
		{
			changedProperties.add(property);
		}
		else
		{
			// Only reached through direct calls with modified false; firePropertyChange always
			// passes true.
			changedProperties.remove(property);
		}
	}

	public boolean isPropertyModified(String property)
	{
		// A null set counts as unmodified, so this never throws before the first change.
		return (changedProperties != null && changedProperties.contains(property));
	}

    public boolean hasPropertiesChanged()
    {
        return changedProperties != null && !changedProperties.isEmpty();
    }

    public void setRecordStateRecursively(int newState)
	{
		super.setRecordStateRecursively(newState);
	}

	public void remove()
	{
		// record state 1: newly added, 2: removed
		if (getRecordState() == RECORD_STATE_NEW)
		{
			// A record that was never saved is only unlisted from its parent and is not marked
			// removed; parent must be non-null here.
			parent.unlistEsESArtifactReference((ESESArtifactReference) this);
		}
		else
		{
			// The removed state is set before the parent is told to remove the record.
			setRecordState(RECORD_STATE_REMOVED);
			parent.removeEsESArtifactReference((ESESArtifactReference) this);
		}
	}

	public void syncWithServer(Map updates)
	{
		// Runs super's sync first and then, only when a parent is attached, copies the parent's id
		// again and marks the record up to date. Without a parent, the record keeps whatever state
		// super left it in.
		super.syncWithServer(updates);

		if (parent != null)
		{
			setEsArtifactId(parent.getId());
			setRecordState(RECORD_STATE_UP_TO_DATE);
		}
	}

	public ID<POType.ESESArtifactReference> getEsEsArtRefId()
	{
		return esEsArtRefId;
	}

	// All typed setters follow this pattern: save the old value, assign the new one, then fire the
	// change, so listeners and changedProperties see the field already updated.
	public void setEsEsArtRefId(ID<POType.ESESArtifactReference> newValue)
	{
		ID<POType.ESESArtifactReference> oldValue = this.esEsArtRefId;
		this.esEsArtRefId = newValue;
		firePropertyChange(PROPERTY_ES_ES_ART_REF_ID, oldValue, newValue);
	}

	public ID<POType.ESArtifact> getEsArtifactId()
	{
		return esArtifactId;
	}

	public void setEsArtifactId(ID<POType.ESArtifact> newValue)
	{
		ID<POType.ESArtifact> oldValue = this.esArtifactId;
		this.esArtifactId = newValue;
		firePropertyChange(PROPERTY_ES_ARTIFACT_ID, oldValue, newValue);
	}

	/**
	 * A Reference Type that points to an AlphaNumeric of type ESArtifact
	 */
	public Reference<POType.ESArtifact> getEsEsartRef()
	{
		return esEsartRef;
	}

	/**
	 * A Reference Type that points to an AlphaNumeric of type ESArtifact
	 */
	public void setEsEsartRef(Reference<POType.ESArtifact> newValue)
	{
		// Whether the change is recorded depends on Reference.equals between the old and new
		// values.
		Reference<POType.ESArtifact> oldValue = this.esEsartRef;
		this.esEsartRef = newValue;
		firePropertyChange(PROPERTY_ES_ESART_REF, oldValue, newValue);
	}

	/**
	 * A ESArtifactID representing an ESArtifact for this TESArtifact that is referenced by the ESArtifactReference, Type of TESArtifact This is a denormalization
	 */
	public ID<POType.ESArtifact> getTesartifactId()
	{
		return tesartifactId;
	}

	/**
	 * A ESArtifactID representing an ESArtifact for this TESArtifact that is referenced by the ESArtifactReference, Type of TESArtifact This is a denormalization
	 */
	public void setTesartifactId(ID<POType.ESArtifact> newValue)
	{
		ID<POType.ESArtifact> oldValue = this.tesartifactId;
		this.tesartifactId = newValue;
		firePropertyChange(PROPERTY_TESARTIFACT_ID, oldValue, newValue);
	}

	/**
	 * External document system&#039;s ID for the document.Type of ESAlphaNum
	 */
	public String getExternalId()
	{
		return externalId;
	}

	/**
	 * External document system&#039;s ID for the document.Type of ESAlphaNum
	 */
	public void setExternalId(String newValue)
	{
		String oldValue = this.externalId;
		this.externalId = newValue;
		firePropertyChange(PROPERTY_EXTERNAL_ID, oldValue, newValue);
	}

	/**
	 * Mime type for the document.Type of ESAlphaNum
	 */
	public String getMimeType()
	{
		return mimeType;
	}

	/**
	 * Mime type for the document.Type of ESAlphaNum
	 */
	public void setMimeType(String newValue)
	{
		String oldValue = this.mimeType;
		this.mimeType = newValue;
		firePropertyChange(PROPERTY_MIME_TYPE, oldValue, newValue);
	}

	/**
	 * An &#039;artifact guid&#039; for the part of the document this references. For instance, if this is an HTML fragment, the guid would be an id within the document.Type of ESAlphaNum
	 */
	public String getGuid()
	{
		return guid;
	}

	/**
	 * An &#039;artifact guid&#039; for the part of the document this references. For instance, if this is an HTML fragment, the guid would be an id within the document.Type of ESAlphaNum
	 */
	public void setGuid(String newValue)
	{
		String oldValue = this.guid;
		this.guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}

	/**
	 * Allows the user to set the version id for this PO. This is only valid if were generating a version draft for an object, indicates which version of the document to pull as the base.
	 */
	public TWUUID getVersionId()
	{
		return versionId;
	}

	/**
	 * Allows the user to set the version id for this PO. This is only valid if were generating a version draft for an object, indicates which version of the document to pull as the base.
	 */
	public void setVersionId(TWUUID newValue)
	{
		TWUUID oldValue = this.versionId;
		this.versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}

	/**
	 * Time we last successfully uploaded this document.Type of ESDateTime
	 */
	public java.sql.Timestamp getLastModified()
	{
		return lastModified;
	}

	/**
	 * Time we last successfully uploaded this document.Type of ESDateTime
	 */
	public void setLastModified(java.sql.Timestamp newValue)
	{
		java.sql.Timestamp oldValue = this.lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}

	/**
	 * The AlraNo user who last successfully uploaded this document. This is a denormalization.
	 */
	public ID<POType.User> getLastModifiedByUserId()
	{
		return lastModifiedByUserId;
	}

	/**
	 * The AlraNo user who last successfully uploaded this document. This is a denormalization.
	 */
	public void setLastModifiedByUserId(ID<POType.User> newValue)
	{
		ID<POType.User> oldValue = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	/**
	 * Progammatic way to export this PO.
	 * @param element The element to which this PO's values are added as children.
	 */
	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		try
		{
			element.addContent(
			    ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			element.addContent(
			    ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
			element.addContent(ExportImportUtil.exportToElement(TAG_ES_ES_ART_REF_ID, getEsEsArtRefId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_ES_ARTIFACT_ID, getEsArtifactId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_ES_ESART_REF, getEsEsartRef()));
			element.addContent(ExportImportUtil.exportToElement(TAG_TESARTIFACT_ID, getTesartifactId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_EXTERNAL_ID, getExternalId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_MIME_TYPE, getMimeType()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
		}
		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Programmatic way to overlay an XML element on top of this PO.
	 * @param element The parent element converning this PO.
	 */
	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		try
		{
            // Version and last-modified data go into the original fields, so the current versionId
            // and lastModified are left as they were and no change is recorded for them.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

			ID<POType.ESESArtifactReference> subPOId = ExportImportUtil.getID(POType.ESESArtifactReference, element, TAG_ES_ES_ART_REF_ID);
			// The id is replaced only when the element carries one, so overlaying an element
			// without an id keeps the existing id.
			if (subPOId != null)
			{
				setEsEsArtRefId(subPOId);
			}

			// Set whether or not the child tag exists, so this replaces the current reference with
			// whatever ExportImportUtil returns for that element. esArtifactId is never read, so
			// the owner link stays unchanged.
			setEsEsartRef(ExportImportUtil.getReference(POType.ESArtifact, ExportImportUtil.getChildElement(element, TAG_ES_ESART_REF)));

			setTesartifactId(ExportImportUtil.getID(POType.ESArtifact, element, TAG_TESARTIFACT_ID));

			setExternalId(ExportImportUtil.getString(element, TAG_EXTERNAL_ID));

			setMimeType(ExportImportUtil.getString(element, TAG_MIME_TYPE));

			// An element without a guid child gets a new random guid instead of keeping the
			// current one; a present but empty guid child is read through getString.
			if (element.getChild(TAG_GUID) == null)
			{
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

	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		// Each property is shown with its modified flag in parentheses, for example
		// "mimeType(true) = text/plain". The original fields are not included.
		buf.append("esEsArtRefId(" + isPropertyModified(PROPERTY_ES_ES_ART_REF_ID) + ") = " + getEsEsArtRefId());
		buf.append(", esArtifactId(" + isPropertyModified(PROPERTY_ES_ARTIFACT_ID) + ") = " + getEsArtifactId());
		buf.append(", esEsartRef(" + isPropertyModified(PROPERTY_ES_ESART_REF) + ") = " + getEsEsartRef());
		buf.append(", tesartifactId(" + isPropertyModified(PROPERTY_TESARTIFACT_ID) + ") = " + getTesartifactId());
		buf.append(", externalId(" + isPropertyModified(PROPERTY_EXTERNAL_ID) + ") = " + getExternalId());
		buf.append(", mimeType(" + isPropertyModified(PROPERTY_MIME_TYPE) + ") = " + getMimeType());
		buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + getGuid());
		buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + getVersionId());
		buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + getLastModified());
		buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + getLastModifiedByUserId());
		buf.append(", " + super.toString());
		buf.append(", changedProperties: ").append(changedProperties);
		return buf.toString();
	}

	/**
	 * Appends this PO&#039;s details to the given XML Element, then calls the superclass toXML method.
	 * @param root the element the details are appended to
	 */
	public void toXML(Element root)
	{
		// Uses PROPERTY_ names as element names and writes the current last-modified fields. It
		// adds this record's children before super's.
		root.addContent(createElementWithContent(PROPERTY_ES_ES_ART_REF_ID, getEsEsArtRefId()));
		root.addContent(createElementWithContent(PROPERTY_ES_ARTIFACT_ID, getEsArtifactId()));
		root.addContent(createElementWithContent(PROPERTY_ES_ESART_REF, getEsEsartRef()));
		root.addContent(createElementWithContent(PROPERTY_TESARTIFACT_ID, getTesartifactId()));
		root.addContent(createElementWithContent(PROPERTY_EXTERNAL_ID, getExternalId()));
		root.addContent(createElementWithContent(PROPERTY_MIME_TYPE, getMimeType()));
		root.addContent(createElementWithContent(PROPERTY_GUID, getGuid()));
		root.addContent(createElementWithContent(PROPERTY_VERSION_ID, getVersionId()));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, getLastModified()));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, getLastModifiedByUserId()));
		super.toXML(root);
	}

	/**
	 * Returns a simple clone of this PO.  The method does not attempt to clone its object references, including its parent.
	 * @return the cloned PO
	 * @throws AlraNoException if there is a clone exception
	 */
	public AbstractPO clonePO() throws AlraNoException
	{
		// The clone gets no parent and copies neither esEsArtRefId nor esArtifactId, so it has no
		// id and no owner until the caller sets them. It shares the same versioning context
		// object.
		ESESArtifactReference cloning = new ESESArtifactReference(null);

		cloning.setVersioningContext(this.getVersioningContext());
		
		// Each copy goes through a setter, so every copied name ends up in the clone's
		// changedProperties. The original fields and versionSummaryId are not copied.
		cloning.setEsEsartRef(getEsEsartRef());
		cloning.setTesartifactId(getTesartifactId());
		cloning.setExternalId(getExternalId());
		cloning.setMimeType(getMimeType());
		// Gets a fresh guid instead of copying it, so the clone never shares a guid with its
		// source.
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(getVersionId());
		cloning.setLastModified(getLastModified());
		cloning.setLastModifiedByUserId(getLastModifiedByUserId());

		// The NEW state is set after all the setters, so the clone is treated as unsaved, and
		// remove on it only unlists it from a parent.
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}

}// end class ESESArtifactReferenceAutoGen
