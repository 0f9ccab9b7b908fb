package com.alvilin.component.ecmconnector.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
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
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.component.ecmconnector.persistence.ECMConnector;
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
 * ECM connector configuration POJO.
 */
@SuppressWarnings("unused")
public abstract class ECMConnectorAutoGen extends TWComponentPOImpl<POType.Component.ECMConnector>
	implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
	// property names
	/** Property "ecmConnectorId". Type: com.alvilin.client.persistence.common.ID<?>. */
	public static final String PROPERTY_ECM_CONNECTOR_ID = "ecmConnectorId";
	/** Property "definition". Type: String. */
	public static final String PROPERTY_DEFINITION = "definition";
	/** Property "guid". Type: String. */
	public static final String PROPERTY_GUID = "guid";
	/** Property "versionId". Type: com.alvilin.core.TWUUID. */
	public static final String PROPERTY_VERSION_ID = "versionId";
	/** Property "lastModified". Type: java.sql.Timestamp. */
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	/** Property "lastModifiedByUserId". Type: com.alvilin.client.persistence.common.ID<?>. */
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

	/** Property "originalVersionId". Type: com.alvilin.core.TWUUID. */
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	/** Property "originalLastModified". Type: java.sql.Timestamp. */
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	/** Property "originalLastModifiedByUser". Type: String. */
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

	/**
	 * Export tag for the modifier name; it differs from TAG_LAST_MODIFIED_BY_USER_ID, which toXML
	 * uses for the user ID.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	// TAG corresponding to the properties
	public static final String TAG_ECM_CONNECTOR_ID = "ecmConnectorId";
	public static final String TAG_DEFINITION = "definition";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

	/**
	 * The original* fields hold the metadata read by overlay and written back by export; they are
	 * not updated by the regular setters.
	 */
	protected String originalLastModifiedByUser;
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;

	/** ID of the ECM connector configuration */
	protected ID<POType.Component.ECMConnector> ecmConnectorId;
	/** XML representation of the ECM connector configuration */
	protected String definition;
	/** GUID of the connector */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	/** Version ID of the connector configuration */
	protected TWUUID versionId;
	/** Last modified */
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	/** Last modified by User */
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

	/**
	 * Package-private and not part of the property list, so it is neither exported, overlaid,
	 * copied by clonePO nor change-tracked.
	 */
	TWUUID versionSummaryId;
	/** Version ID read from the imported element */
	protected TWUUID originalVersionId;

	/**
	 * Names of properties changed since the last clearLocalModificationState; null until first
	 * needed.
	 */
	protected Set<String> changedProperties;

	/**
	 * Gets an id of the underlying PO.
	 *
	 * @return the ID of the PO
	 */
	public ID<POType.Component.ECMConnector> getId()
	{
		// The PO ID and ecmConnectorId are the same value; setting either fires a change for
		// "ecmConnectorId".
		return getEcmConnectorId();
	}

	/**
	 * Sets an id of the underlying PO.
	 *
	 * @param newValue the new ID
	 */

	public void setId(ID<POType.Component.ECMConnector> newValue)
	{
		setEcmConnectorId(newValue);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void validate(Collection<ValidationError> validationErrors)
	{
		super.validate(validationErrors);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setVersioningContext(VersioningContext context)
	{
		super.setVersioningContext(context);
	}

	/**
	 * Collects the dependencies of this PO on other POs.
	 *
	 * @return the list of dependencies.
	 */
	public List<PODependency> getExternalDependencies()
	{
		// internalFindDependencies is empty in this class, so the list is empty unless a subclass
		// overrides it.
		List<PODependency> ret = CollectionsFactory.newArrayList();
		internalFindDependencies(ecmConnectorId, "", ret);
		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void internalFindDependencies( ID sourceId, String location, List<PODependency> l )
	{
	}

	/**
	 * The PO Type.
	 *
	 * @return {@link POType} the PO Type.
	 */
	public final POType getPOType() { return POType.Component.ECMConnector; }

    public final TWUUID getVersionSummaryId() { return versionSummaryId; }

    public final void setVersionSummaryId(TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
    	// Always returns false because this PO holds no references that dependency updates could
    	// change.
    	return false;
    }

	/**
	 * {@inheritDoc}
	 */
    @Override
	public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        // Each validator is built on first request and cached; the validator fields are transient,
        // so after deserialization they are null and get rebuilt here on demand.
        if (propertyName.equals("guid"))
        {
            if (guidValidator == null)
            {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                // GUID values are limited to 128 characters.
                guidValidator.setLength(128);
            }
            return guidValidator;
        }
        else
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
        else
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

        else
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

        else
        if (propertyName.equals("originalLastModifiedByUser"))
        {
            if (originalLastModifiedByUserValidator == null)
            {
            	originalLastModifiedByUserValidator = new StringPropertyValidator();
            	originalLastModifiedByUserValidator.setPropertyName(propertyName);
            	originalLastModifiedByUserValidator.setModelObject(this);
            	// The imported modifier name is limited to 50 characters.
            	originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }

        // Properties not handled here, including definition, versionId and ecmConnectorId, fall
        // through to the superclass validator.
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Returns the property names this PO supports.
     *
     * @return the property names this PO supports.
     */
	@Override
	public Collection<String> getPropertyNames()
	{
		// The local names are added to the collection the superclass returns, so the result
		// includes both inherited and local properties.
		Collection<String> result = super.getPropertyNames();
		result.add("ecmConnectorId");
		result.add("definition");
		result.add("guid");
		result.add("versionId");
		result.add("lastModified");
		result.add("lastModifiedByUserId");
        result.add("originalLastModified");
        result.add("originalLastModifiedByUser");
		return result;
	}
 
    /**
     * Returns the property value of the named property.
     *
     * @param propertyName the property name.
     * @return the property value (<code>null</code> will be returned if the property value is not set).
     */    
	@Override
	public Object getPropertyValue(String propertyName)
	{
		if (propertyName.equals("ecmConnectorId"))
			return ecmConnectorId;
		if (propertyName.equals("definition"))
			return definition;
		if (propertyName.equals("guid"))
			return guid;
		if (propertyName.equals("versionId"))
			return versionId;
		if (propertyName.equals("lastModified"))
			return lastModified;
		if (propertyName.equals("lastModifiedByUserId"))
			return lastModifiedByUserId;
		if (propertyName.equals("originalLastModified"))
			return originalLastModified;
		if (propertyName.equals("originalLastModifiedByUser"))
			return originalLastModifiedByUser;
		return super.getPropertyValue(propertyName);
	}

	/**
	 * Sets the property value for the named property.
	 *
	 * @param propertyName the property name.
	 * @param propertyValue the property value to set.
	 *
	 * @return indicates whether the property value was successfully set.
	 */
	@Override
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		// Each cast throws ClassCastException if the value has the wrong type; a null value passes
		// the cast and clears the property.
		if (propertyName.equals("ecmConnectorId"))
		{
			// The raw ID cast is unchecked, so an ID of another PO type is accepted without
			// complaint.
			setEcmConnectorId((ID)(propertyValue));
			return true;
		}
		if (propertyName.equals("definition"))
		{
			setDefinition((String)(propertyValue));
			return true;
		}
		if (propertyName.equals("guid"))
		{
			setGuid((String)(propertyValue));
			return true;
		}
		if (propertyName.equals("versionId"))
		{
			setVersionId((TWUUID)(propertyValue));
			return true;
		}
		if (propertyName.equals("lastModified"))
		{
			setLastModified((Timestamp)(propertyValue));
			return true;
		}
		if (propertyName.equals("lastModifiedByUserId"))
		{
			setLastModifiedByUserId((ID)(propertyValue));
			return true;
		}
		if (propertyName.equals("originalLastModified"))
		{
			setOriginalLastModified((Timestamp)(propertyValue));
			return true;
		}
		if (propertyName.equals("originalLastModifiedByUser"))
		{
			setOriginalLastModifiedByUser((String)(propertyValue));
			return true;
		}
		// Names not matched here are delegated, so the result reflects whether the superclass
		// accepted the property.
		return super.setPropertyValue(propertyName, propertyValue);
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        // Resetting to an empty set means isPropertyModified reports false for every property
        // until the next setter fires a change.
        changedProperties = CollectionsFactory.newHashSet();
    }

	/**
	 * {@inheritDoc}.
	 */
    @Override
	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
        // This does the bookkeeping of which properties were modified.
        // It also notifies the property change listeners.
        super.firePropertyChange(propName, oldValue, newValue);
        // Equal non-null values are not flagged as modified; a change from or to null is always
        // flagged, even null to null, because the equality check needs both values non-null.
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
        {
        	return;
        }
        setPropertyModified(propName, true);
    }

	/**
	 * Marks the property as modified or not modified (i.e. updated or not).
	 *
	 * @param property the name of the property
	 * @param modified indicates whether the property is to be flagged as modified.
	 */
    protected void setPropertyModified(String property, boolean modified)
    {
        // The set is created lazily because it may still be null when a property changes before
        // clearLocalModificationState has ever run.
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();

        if (modified)
            changedProperties.add(property);
        else
            changedProperties.remove(property);
    }

    /**
     * Checks if the specified property was modified.
     * 
     * @param property the property name.
     * @return true if property was modified.
     */
    public boolean isPropertyModified(String property)
    {
        // A null set means nothing has been tracked yet, so every property reads as unmodified.
        return(changedProperties != null && changedProperties.contains(property));
    }

    /**
     * Sets the record state on itself and on all its children, regardless of the properties that are flagged as modified.
     * @param newState the new state to set.
     */
    @Override
    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    /**
	 * Returns the id of the ECM connector configuration.
	 *
	 * @return {@link ID} the id.
	 */
	public ID<POType.Component.ECMConnector> getEcmConnectorId() 
	{
		return ecmConnectorId;
	}

	/**
	 * Sets the id of the ECM connector configuration.
	 *
	 * @param newValue
	 */
	public void setEcmConnectorId( ID<POType.Component.ECMConnector> newValue)
	{
		ID oldValue = ecmConnectorId;
		ecmConnectorId = newValue;
		firePropertyChange("ecmConnectorId", oldValue, newValue);
	}

	/**
	 * Returns the XML definition of the ECM connector configuration.
	 *
	 * @return the definition.
	 */
	public String getDefinition() 
	{
		return definition;
	}

	/**
	 * Sets the XML definition of the ECM connector configuration.
	 *
	 * @param newValue
	 */
	public void setDefinition( String newValue)
	{
		String oldValue = definition;
		definition = newValue;
		firePropertyChange("definition", oldValue, newValue);
	}

	public String getGuid()
	{
		return guid;
	}

	public void setGuid(String newValue)
	{
		String oldValue = guid;
		guid = newValue;
		firePropertyChange("guid", oldValue, newValue);
	}

	public TWUUID getVersionId()
	{
		return versionId;
	}

	public void setVersionId( TWUUID newValue)
	{
		TWUUID oldValue = versionId;
		versionId = newValue;
		firePropertyChange("versionId", oldValue, newValue);
	}

	public Timestamp getLastModified()
	{
		return lastModified;
	}

	public void setLastModified( Timestamp newValue)
	{
		Timestamp oldValue = lastModified;
		lastModified = newValue;
		firePropertyChange("lastModified", oldValue, newValue);
	}

	public ID<POType.User> getLastModifiedByUserId()
	{
		return lastModifiedByUserId;
	}

	public void setLastModifiedByUserId( ID<POType.User> newValue)
	{
		ID oldValue = lastModifiedByUserId;
		lastModifiedByUserId = newValue;
		firePropertyChange("lastModifiedByUserId", oldValue, newValue);
	}

    public TWUUID getOriginalVersionId()
    {
        return originalVersionId;
    }

    /**
     * The original* setters assign the field directly without firePropertyChange, so they never
     * mark the object modified; overlay relies on this to record imported metadata without
     * dirtying these properties.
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
     * {@inheritDoc}.
     */
    @Override
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
		try
		{
			// The export writes the original (imported) timestamp and modifier name, not the
			// current lastModified and lastModifiedByUserId, so re-exporting an imported connector
			// carries the source values forward; both are null on a connector that was never
			// overlaid.
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			// The modifier is exported as a name under the "lastModifiedBy" tag, while toXML
			// writes the user ID under "lastModifiedByUserId"; the two tags are not
			// interchangeable.
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
			
			element.addContent(ExportImportUtil.exportToElement(TAG_ECM_CONNECTOR_ID, getEcmConnectorId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_DEFINITION, getDefinition()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
		}
		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
    }

    /**
     * {@inheritDoc}.
     */
	@Override
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
		try
		{
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

			setDefinition(ExportImportUtil.getString(element, TAG_DEFINITION));
			// An element with no guid child gets a freshly generated GUID instead of null, so
			// documents exported without that tag still produce a connector with a GUID.
			if (element.getChild(TAG_GUID) == null)
				setGuid(TWUUID.newUUID().toString());
			else
        		setGuid(ExportImportUtil.getString(element, TAG_GUID));
		}
		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
    }

	@Override
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		// Each entry shows whether the property is flagged as modified, followed by its value; the
		// original* fields are not included.
		buf.append(PROPERTY_ECM_CONNECTOR_ID+"("+isPropertyModified(PROPERTY_ECM_CONNECTOR_ID)+") = " + ecmConnectorId);
		buf.append(", "+PROPERTY_DEFINITION+"("+isPropertyModified(PROPERTY_DEFINITION)+") = " + definition);
		buf.append(", "+PROPERTY_GUID+"("+isPropertyModified(PROPERTY_GUID)+") = " + guid);
		buf.append(", "+PROPERTY_VERSION_ID+"("+isPropertyModified(PROPERTY_VERSION_ID)+") = " + versionId);
		buf.append(", "+PROPERTY_LAST_MODIFIED+"("+isPropertyModified(PROPERTY_LAST_MODIFIED)+") = " + lastModified);
		buf.append(", "+PROPERTY_LAST_MODIFIED_BY_USER_ID+"("+isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)+") = " + lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}

	public void toXML(Element root)
	{
		// Unlike export, this writes the current lastModified and lastModifiedByUserId rather than
		// the original* values.
		root.addContent(createElementWithContent(TAG_ECM_CONNECTOR_ID, ecmConnectorId));
		root.addContent(createElementWithContent(TAG_DEFINITION, definition));
		root.addContent(createElementWithContent(TAG_GUID, guid));
		root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
		root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
		root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		super.toXML(root);
	}

  	/**
  	 * The clone keeps definition, version and last-modified data but gets a new GUID, so it never
  	 * shares a GUID with its source; the connector ID is not copied and stays unset.
  	 */
  	public AbstractPO clonePO() throws AlraNoException 
  	{
		ECMConnector cloning = new ECMConnector();
		// The versioning context is set first so the following setters run against the same
		// context as the source.
		cloning.setVersioningContext(getVersioningContext());
		cloning.setDefinition(definition);
		// A new GUID is generated rather than copied so the clone and the source are never
		// confused as the same connector.
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		// 1 marks the clone as a new record
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
  	}

}
