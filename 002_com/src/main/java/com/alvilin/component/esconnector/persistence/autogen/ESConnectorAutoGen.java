package com.alvilin.component.esconnector.persistence.autogen;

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
import com.alvilin.component.esconnector.persistence.ESConnector;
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
 * <p>
 * This is a "Persistent Object" (<b>PO</b>) class for the ES connector component.
 * </p>
 * <p/>
 * <p>
 * This class provides common mechanisms for:
 * <ul>
 * <li>Property value access by standard setter/getter methods.</li>
 * <li>Property validation support.</li>
 * <li>Modification detection for independent PO instances.</li>
 * <li>String conversions for PO property values.</li>
 * <li>PO version cloning</li>
 * <li>Mechanisms for importing/exporting the PO using an XML form.</li>
 * </ul>
 * </p>
 * <p>
 * Customizations are found in the derived PO class (ESConnector).
 * </p>
 */
public abstract class ESConnectorAutoGen extends TWComponentPOImpl<POType.Component.ESConnector>
        implements
            Serializable,
            ModificationAwarePO,
            VersionedPO,
            POWithGUID {
    
    // the following is for version summary
    TWUUID versionSummaryId;
    
    // Static and instance variables for property support
    public static final String PROPERTY_ES_CONNECTOR_ID = "esConnectorId";
    /**
     * Property names are the keys for getPropertyValue, setPropertyValue, validators and
     * modification tracking; renaming one changes all of them.
     */
    public static final String PROPERTY_DEFINITION = "definition";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    
    // support for original artifact modification property for recovery
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    
    // XML document tags
    // This is a special tag name used for user name by other artifacts using user name as a foreign key
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_ES_CONNECTOR_ID = "esConnectorId";
    public static final String TAG_DEFINITION = "definition";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId"; 
    
    // support for original artifact modification property for recovery
    protected String originalLastModifiedByUser; // copy of lastModifiedByUser in a read-only form
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified; // copy of lastModified in a read-only form
    protected transient DatePropertyValidator originalLastModifiedValidator;
 
    protected ID<POType.Component.ESConnector> esConnectorId;
    protected String definition;
    /**
     * Every instance gets a random GUID at construction; overlay and clones replace it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    
    // support for original artifact modification property for recovery
    protected TWUUID originalVersionId; // copy of versionId in a read-only form

    /**
     * Names of properties changed since the last clearLocalModificationState; null until the first
     * change or clear, and read as "nothing changed".
     */
    protected Set<String> changedProperties;

	/**
	 * Implemented to return getEsConnectorId() value.
	 *
	 * @see TWComponentPOImpl#getId()
	 */
	@Override
    public ID<POType.Component.ESConnector> getId() {
		return getEsConnectorId();
	}
	
	/**
	 * Implemented to set getEsConnectorId() value.
	 */
    public void setId(ID<POType.Component.ESConnector> newValue) {
		setEsConnectorId(newValue);
	}
    
    // Property Validation methods
    @Override
	public void validate(Collection<ValidationError> validationErrors) {    	
    	super.validate(validationErrors);
    }	
	
	//POWithVersioningContext support
    @Override
	public void setVersioningContext(VersioningContext context) {
    	super.setVersioningContext(context);	    	 	
    }

	/**
	 * Always empty, since internalFindDependencies records nothing for this component.
	 */
	public List<PODependency> getExternalDependencies() {
		List<PODependency> ret = CollectionsFactory.<PODependency>newArrayList();		
		internalFindDependencies(esConnectorId, "", ret);
		return ret;
    }
	
	@Override
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {		
	}
        
    @Override
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
        // Reports that no reference was updated, because this component holds none.
        return false;
    }

    /**
     * Returns the appropriate validator for the given property, and caches it for future use.
     */
    @Override
	public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals(PROPERTY_GUID))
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
                // The original user name is limited to 50 characters.
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        else return super.getPropertyValidator(propertyName);
    }

    /* 
     * Returns a collection of all available Persistent Property names 
     * for this class (static).
     */
    @Override
	public Collection<String> getPropertyNames()
    {
        // Adds to the collection the superclass returns, so the result also contains inherited
        // properties.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_ES_CONNECTOR_ID);
        result.add(PROPERTY_DEFINITION);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    /**
     * Returns the value for the specified property.
     *
     * @param propertyName A String constant representing the property
     * @return The transient PO property value object.
     */
    @Override
	public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_ES_CONNECTOR_ID)) {
            return esConnectorId;
        } else if (propertyName.equals(PROPERTY_DEFINITION)) {
            return definition;
        } else if (propertyName.equals(PROPERTY_GUID)) {
            return guid;
        } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
            return versionId;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            return lastModified;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return lastModifiedByUserId;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            return originalLastModified;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            return originalLastModifiedByUser;
        }

        return super.getPropertyValue(propertyName);
    }
    
    /**
     * Sets the value for the specified Persistent Object property.
     *
     * @param propertyName  A String constant representing the property
     * @param propertyValue The transient PO property value object.
     */ 
    @Override
	public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        // The value is cast to the property's type without a check; a value of the wrong type
        // throws ClassCastException. Returns true for every property handled here.
        if (propertyName.equals(PROPERTY_ES_CONNECTOR_ID)) {
            setEsConnectorId((ID<POType.Component.ESConnector>)propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_DEFINITION)) {
            setDefinition((String)propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String)propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID)propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((Timestamp)propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>)propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            // The original-* properties go to setters that fire no change event, so they never
            // appear in changedProperties.
            setOriginalLastModified((Timestamp)propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser((String)propertyValue);
            return true;
        } else return super.setPropertyValue(propertyName, propertyValue);
    }
    
    /**
     * Clears the entire modification state of the Persistent Object, 
     * thereby marking it "unmodified".
     */
    @Override
	public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        // Replaces the set rather than clearing it, after the superclass has reset its own state.
        changedProperties = CollectionsFactory.newHashSet();
    }
    
    @Override
	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // Listeners are notified even when the value did not change; only the modification record
        // below skips equal values.
        super.firePropertyChange(propName, oldValue, newValue);

        // A change between null and null still marks the property modified, because the equality
        // test only runs when both values are non-null.
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
        {
            return;
        }
        setPropertyModified(propName, true);
    }

    /**
     * Sets this property modification state.
     * 
     * @param property Name of the property
     * @param modified If this property has been modified.
     */
    protected void setPropertyModified(String property, boolean modified)
    {
        // Created on demand, so marking a property works before any clear has run.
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

    /**
     * For the specified property, determines if it's been changed.
     *
     * @param property the property name
     * @return if the property name given was changed.
     */
    public boolean isPropertyModified(String property)
    {
        // False when nothing has been recorded yet, as well as when the property is absent.
        return (changedProperties != null) && changedProperties.contains(property);
    }

    public boolean hasPropertiesChanged() {
        return (changedProperties != null) && !changedProperties.isEmpty();
    }

    /**
     * Sets the provided state for this object and all of its children PO's.
     * 
     * @param newState The new state for this object and its children.
     */
    @Override
	public void setRecordStateRecursively(int newState)
    {
        // just call the function from the super class
        super.setRecordStateRecursively(newState);    
    }

    /**
     * Returns the value of esConnectorId property.
     */
    public ID<POType.Component.ESConnector> getEsConnectorId() {
        return esConnectorId;
    }

    public void setEsConnectorId(ID<POType.Component.ESConnector> newValue) {
        ID<POType.Component.ESConnector> oldValue = this.esConnectorId;
		this.esConnectorId = newValue;
        // The event fires after the field is assigned, so listeners reading the getter see the new
        // value.
        firePropertyChange(PROPERTY_ES_CONNECTOR_ID, oldValue, newValue);
    }
    /**
     * Returns the value of definition property.
     */
    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String newValue) {
        String oldValue = this.definition;
		this.definition = newValue;
        // The cached parsed definition and configuration in ESConnector are not reset here.
        firePropertyChange(PROPERTY_DEFINITION, oldValue, newValue);
    }
    /**
     * Returns the value of guid property.
     */
    public String getGuid() {
        return guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
		this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }
    /**
     * Returns the value of versionId property.
     */
    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
		this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }
    /**
     * Returns the value of lastModified property.
     */
    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
		this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }
    /**
     * Returns the value of lastModifiedByUserId property.
     */
    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }
    
    /**
     * Returns the PO type of this component.
     */
    public final POType getPOType()
    {
        return POType.Component.ESConnector;
    }
    
    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }
    
    /**
     * Return the original version id of this PO.
     * @return the original id
     */
    public TWUUID getOriginalVersionId() {
        return originalVersionId;
    }
    
    /**
     * Set the original version id of this PO.
     * @param originalVersionId
     */
    public void setOriginalVersionId(TWUUID originalVersionId) {
    	// Plain assignment with no change event, so the original-* values never count as
    	// modifications.
    	this.originalVersionId = originalVersionId;
    }
    
    /**
     * Return the LastModifiedByUser property of the original version of this PO.
     * If this is a newly created PO, return null.
     * @return the original LastModifiedByUser property
     */
    public String getOriginalLastModifiedByUser() {
        return originalLastModifiedByUser;
    }
    
    /**
     * Set the LastModifiedByUser property of the original version of this PO.
     * @param originalLastModifiedByUser
     */
    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
    	this.originalLastModifiedByUser = originalLastModifiedByUser;
    }
    
    /**
     * Return the LastModified property of the original version of this PO.
     * If this is a newly created PO, return null.
     * @return the original LastModified property
     */
    public Timestamp getOriginalLastModified() {
        return originalLastModified;
    }
    
    /**
     * Set the LastModified property of the original version of this PO.
     * @param orignalLastModified
     */
    public void setOriginalLastModified(Timestamp orignalLastModified) {
    	this.originalLastModified = orignalLastModified;
    }
        
    /**
     * Exports this persistent object to the given XML element, including all subelements, if
     * applicable.
     *
     * @param element The parent Element.
     */
    @Override
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // Exports the original timestamp and user name under the current-value tags, so the
            // export carries what overlay reads back as the originals.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
			// The id is exported, but overlay never reads it back.
			element.addContent(ExportImportUtil.exportToElement(TAG_ES_CONNECTOR_ID, getEsConnectorId() ));
            element.addContent(ExportImportUtil.exportToElement(TAG_DEFINITION, getDefinition() ));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid() ));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId() ));
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }    
    
    @Override
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // The imported version id becomes only the original version id; versionId itself is
            // left unchanged.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            // Goes through setDefinition, so an overlaid definition is recorded as a modification.
            setDefinition(ExportImportUtil.getString(element, TAG_DEFINITION));
            // The GUID may be absent from the imported element; generate one if necessary.
            if (element.getChild(TAG_GUID) == null)
            {
                setGuid(TWUUID.newUUID().toString());
            }
            else
            {
                // A present but empty GUID element is used as is; a new GUID is generated only
                // when the element is absent.
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }
    
    /**
     * Returns a string representation of the values of the object.
     */
    @Override
	public String toString() 
    {
        StringBuilder buf = new StringBuilder();
        buf.append("esConnectorId("+ isPropertyModified(PROPERTY_ES_CONNECTOR_ID) +") = "+ getEsConnectorId());
        buf.append(", definition("+ isPropertyModified(PROPERTY_DEFINITION) +") = "+ getDefinition());
        buf.append(", guid("+ isPropertyModified(PROPERTY_GUID) +") = "+ getGuid());
        buf.append(", versionId("+ isPropertyModified(PROPERTY_VERSION_ID) +") = "+ getVersionId());
        buf.append(", lastModified("+ isPropertyModified(PROPERTY_LAST_MODIFIED) +") = "+ getLastModified());
        buf.append(", lastModifiedByUserId("+ isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) +") = "+ getLastModifiedByUserId());
        // Inherited state follows the local properties; the flag in parentheses after each name
        // shows whether it is modified.
        buf.append(", "+ super.toString());
        buf.append(", changedProperties: ").append(changedProperties);
        
        return buf.toString();
    }

    /**
     * Writes this persistent object in XML-equivalent form to the given Element. 
     *
     * @param root the parent element to which the descendant elements are written.
     */
    @Override
	public void toXML(Element root)
    {
        // Unlike export, this writes the current lastModified and user id, not the original-*
        // values.
        root.addContent(createElementWithContent(TAG_ES_CONNECTOR_ID, getEsConnectorId()));
        root.addContent(createElementWithContent(TAG_DEFINITION, getDefinition()));
        root.addContent(createElementWithContent(TAG_GUID, getGuid()));
        root.addContent(createElementWithContent(TAG_VERSION_ID, getVersionId()));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED, getLastModified()));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, getLastModifiedByUserId()));
        // The superclass content is added after the properties declared here.
        super.toXML(root);
    }

    /**
     * Creates a copy of the persistent object.
     * @return AbstractPO
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        // Same copy rules as cloneTWComponentPO: a new GUID, no id, and record state 1.
        ESConnector cloning = new ESConnector();
		
        cloning.setVersioningContext(getVersioningContext());
        cloning.setDefinition(getDefinition());
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(getVersionId());
        cloning.setLastModified(getLastModified());
        cloning.setLastModifiedByUserId(getLastModifiedByUserId());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }    
}
