package com.alvilin.component.wsconnector.persistence.autogen;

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
import com.alvilin.component.wsconnector.persistence.WSConnector;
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
 *
 * WSConnectorAutoGen holds the persistent properties of a web service connector.
 * @generated
 */
@SuppressWarnings("serial")
public abstract class WSConnectorAutoGen extends TWComponentPOImpl<POType.Component.WSConnector>
         implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {
    
    /**
     * <code>PROPERTY_WS_CONNECTOR_ID</code> is the name of the VO property
     *  for the connector id
     * @generated
     */
    public static final String PROPERTY_WS_CONNECTOR_ID = "wsConnectorId";
    
    /**
     * <code>PROPERTY_DEFINITION</code> is the name of the VO property
     *  for the definition
     * @generated
     */
    public static final String PROPERTY_DEFINITION = "definition";
    
    /**
     * <code>PROPERTY_GUID</code> is the name of the VO property
     *  for the GUID
     * @generated
     */
    public static final String PROPERTY_GUID = "guid";
    
    /**
     * <code>PROPERTY_VERSION_ID</code> is the name of the VO property
     *  for the version id
     * @generated
     */
    public static final String PROPERTY_VERSION_ID = "versionId";
    
    /**
     * <code>PROPERTY_LAST_MODIFIED</code> is the name of the VO property
     *  for the last modified date
     * @generated
     */
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    
    /**
     * <code>PROPERTY_LAST_MODIFIED_BY_USER_ID</code> is the name of the VO property
     *  for the id of the user who last modified this object
     * @generated
     */
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    
    /**
     * <code>PROPERTY_ORIGINAL_VERSION_ID</code> is the name of the VO property
     *  that holds the value of the Versioned VersionId Property.
     * @generated
     */
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    
    /**
     * <code>PROPERTY_ORIGINAL_LAST_MODIFIED</code> is the name of the VO property
     *  that holds the value of the Versioned last modified Date Property.
     * @generated
     */
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    
    /**
     * <code>PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER</code> is the name of the VO property
     *  that holds the value of the Versioned lastModifiedByUser Property.
     * @generated
     */
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    
    /**
     * <code>TAG_LAST_MODIFIED_BY_USER</code> is the XML tag for the VO property
     *  that corresponds to the lastModifiedByUser.
     * @generated
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    
    /**
     * <code>TAG_WS_CONNECTOR_ID</code> is the XML tag for the VO property
     *  for the connector id
     * @generated
     */
    public static final String TAG_WS_CONNECTOR_ID = "wsConnectorId";
    
    /**
     * <code>TAG_DEFINITION</code> is the XML tag for the VO property
     *  for the definition
     * @generated
     */
    public static final String TAG_DEFINITION = "definition";
    
    /**
     * <code>TAG_GUID</code> is the XML tag for the VO property
     *  for the GUID
     * @generated
     */
    public static final String TAG_GUID = "guid";
    
    /**
     * <code>TAG_VERSION_ID</code> is the XML tag for the VO property
     *  for the version id
     * @generated
     */
    public static final String TAG_VERSION_ID = "versionId";
    
    /**
     * <code>TAG_LAST_MODIFIED</code> is the XML tag for the VO property
     *  for the last modified date
     * @generated
     */
    public static final String TAG_LAST_MODIFIED = "lastModified";
    
    /**
     * <code>TAG_LAST_MODIFIED_BY_USER_ID</code> is the XML tag for the VO property
     *  for the id of the user who last modified this object
     * @generated
     */
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    
    /**
     * Tracks who last modified this object, kept as a string.
     * @generated
     */
    protected String originalLastModifiedByUser;
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    
    /**
     * The original last modified date of this object.
     * @generated
     */
    protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;

    /**
     * @generated
     */
    protected ID<POType.Component.WSConnector> wsConnectorId;
    
    /**
     * @generated
     */
    protected String definition;
    
    /**
     * @generated
     */
    protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
    
    /**
     * @generated
     */
    protected TWUUID versionId;
    
    /**
     * @generated
     */
    protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
    
    /**
     * @generated
     */
    protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    
    /** Version ID of the summary related to this version */
    TWUUID versionSummaryId;
    
    /** Keeps track of the last version of this object that we modified.
     * @generated
     */
    protected TWUUID originalVersionId;
    
    protected Set<String/*propertyName*/> changedProperties;

	/**
	 * @generated
	 */    
    public ID<POType.Component.WSConnector> getId(){
        return getWsConnectorId();
    }

    /** 
     * @generated
     */    
    public void setId(ID<POType.Component.WSConnector> newValue){
        setWsConnectorId(newValue);
    }

	/**
	 * @generated
	 */    
    public void validate(Collection<ValidationError> validationErrors){
        super.validate(validationErrors);
    }

	/**
	 * @generated
	 */    
    public void setVersioningContext(VersioningContext context){
        super.setVersioningContext(context);
    }


    /**
     * @generated
     */
    public List<PODependency> getExternalDependencies() {
    	List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(wsConnectorId, "", ret);
        return ret;
    }

	/**
	 * @generated
	 */    
    public final POType getPOType(){
        return POType.Component.WSConnector;
    }

    /** 
     * @generated
     */    
    public final TWUUID getVersionSummaryId(){
        return versionSummaryId;
    }
    
    /**
     * @generated
     */
    public final void setVersionSummaryId(TWUUID versionSummaryId){
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * @generated
     */
    public TWUUID getOriginalVersionId() {
        return originalVersionId;
    }
    
    /**
     * @generated
     */
    public void setOriginalVersionId(TWUUID originalVersionId) {
        this.originalVersionId = originalVersionId;
    }
	/**
	 * This method returns the originalLastModifiedByUser property.	
     * @generated
     */
    public String getOriginalLastModifiedByUser() {
        return originalLastModifiedByUser;
    }

    /**
     * This method sets the originalLastModifiedByUser property	
     * @generated
     */
    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

	/**
	 * This method returns the originalLastModified property.	
     * @generated
     */
    public Timestamp getOriginalLastModified() {
        return originalLastModified;
    }

    /**
     * This method sets the originalLastModified property	
     * @generated
     */
    public void setOriginalLastModified(Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
    }
	

	/**
	 * @generated
	 */		
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

	/**
	 * @generated
	 */	
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

	/**
	 * @generated
	 */
    public TWPropertyValidator getPropertyValidator(String propertyName){
        if(propertyName.equals("guid")){
			if(guidValidator == null){
				guidValidator = new StringPropertyValidator();
				guidValidator.setPropertyName(propertyName);
				guidValidator.setModelObject(this);
				guidValidator.setLength(128);
			}
			return guidValidator;
        }else
	if(propertyName.equals("lastModified")){
			if(lastModifiedValidator == null){
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
			return lastModifiedValidator;
        }else
	if(propertyName.equals("lastModifiedByUserId")){
			if(lastModifiedByUserIdValidator == null){
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
			return lastModifiedByUserIdValidator;
        }else
	if(propertyName.equals("originalLastModified")){
			if(originalLastModifiedValidator == null){
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(propertyName);
				originalLastModifiedValidator.setModelObject(this);
			}
			return originalLastModifiedValidator;
        }else
	if(propertyName.equals("originalLastModifiedByUser")){
			if(originalLastModifiedByUserValidator == null){
				originalLastModifiedByUserValidator = new StringPropertyValidator();
				originalLastModifiedByUserValidator.setPropertyName(propertyName);
				originalLastModifiedByUserValidator.setModelObject(this);
				originalLastModifiedByUserValidator.setLength(50);
			}
			return originalLastModifiedByUserValidator;
        }else
				return super.getPropertyValidator(propertyName);
    }

	/**
	 * @generated
	 */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
            result.add("wsConnectorId");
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
	 * @generated
	 */
    public Object getPropertyValue(String propertyName){
        if(propertyName.equals("wsConnectorId")){
            return wsConnectorId;
        }else
if(propertyName.equals("definition")){
            return definition;
        }else
if(propertyName.equals("guid")){
            return guid;
        }else
if(propertyName.equals("versionId")){
            return versionId;
        }else
if(propertyName.equals("lastModified")){
            return lastModified;
        }else
if(propertyName.equals("lastModifiedByUserId")){
            return lastModifiedByUserId;
        }else
if(propertyName.equals("originalLastModified")){
            return originalLastModified;
        }else
        if(propertyName.equals("originalLastModifiedByUser")){
            return originalLastModifiedByUser;
        }else
	return super.getPropertyValue(propertyName);
    }

	/**
	 * @generated
	 */
    public boolean setPropertyValue(String propertyName, Object propertyValue){
        if(propertyName.equals("wsConnectorId")){
            setWsConnectorId((ID)propertyValue);
            return true;
        }else   if(propertyName.equals("definition")){
            setDefinition((String)propertyValue);
            return true;
        }else   if(propertyName.equals("guid")){
            setGuid((String)propertyValue);
            return true;
        }else   if(propertyName.equals("versionId")){
            setVersionId((TWUUID)propertyValue);
            return true;
        }else   if(propertyName.equals("lastModified")){
            setLastModified((Timestamp)propertyValue);
            return true;
        }else   if(propertyName.equals("lastModifiedByUserId")){
            setLastModifiedByUserId((ID)propertyValue);
            return true;
        }else   if(propertyName.equals("originalLastModified")){
            setOriginalLastModified((Timestamp)propertyValue);
            return true;
        }else   if(propertyName.equals("originalLastModifiedByUser")){
            setOriginalLastModifiedByUser((String)propertyValue);
            return true;
        }else 
				return super.setPropertyValue(propertyName, propertyValue);
    }


	/**
	 * @generated
	 */
    public void clearLocalModificationState(){
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }
	
    /**
     * @generated
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue){
        super.firePropertyChange(propName, oldValue, newValue);
        if((oldValue != null) && (newValue != null) && oldValue.equals(newValue)){
            return ;
        }           
        setPropertyModified(propName, true);
    }

    /**
	 * @generated
	 */
	protected void setPropertyModified(String property, boolean modified){
	    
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
	 * @generated
	 */
	public boolean isPropertyModified(String property){
		return ((changedProperties != null) &&
			changedProperties.contains(property));
	}
    
    /**
     * @generated
     */
    public void setRecordStateRecursively(int newState){
  		super.setRecordStateRecursively(newState);
    }

    /**
     * @generated
     */
    public ID<POType.Component.WSConnector> getWsConnectorId(){
        return wsConnectorId;
    }
    
    /**
     * @generated
     */
    public void setWsConnectorId(ID<POType.Component.WSConnector> newValue){
        ID oldValue = wsConnectorId;
        wsConnectorId = newValue;
        firePropertyChange(PROPERTY_WS_CONNECTOR_ID, oldValue, newValue);
    }

    /**
     * @generated
     */
    public String getDefinition(){
        return definition;
    }
    
    /**
     * @generated
     */
    public void setDefinition(String newValue){
        String oldValue = definition;
        definition = newValue;
        firePropertyChange(PROPERTY_DEFINITION, oldValue, newValue);
    }

    /**
     * @generated
     */
    public String getGuid(){
        return guid;
    }
    
    /**
     * @generated
     */
    public void setGuid(String newValue){
        String oldValue = guid;
        guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    /**
     * @generated
     */
    public TWUUID getVersionId(){
        return versionId;
    }
    
    /**
     * @generated
     */
    public void setVersionId(TWUUID newValue){
        TWUUID oldValue = versionId;
        versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    /**
     * @generated
     */
    public Timestamp getLastModified(){
        return lastModified;
    }
    
    /**
     * @generated
     */
    public void setLastModified(Timestamp newValue){
        Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    /**
     * @generated
     */
    public ID<POType.User> getLastModifiedByUserId(){
        return lastModifiedByUserId;
    }
    
    /**
     * @generated
     */
    public void setLastModifiedByUserId(ID<POType.User> newValue){
        ID oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

	/**
	 * @generated
	 */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException{
        try{
                element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
                
                element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
                
                element.addContent(ExportImportUtil.exportToElement(TAG_WS_CONNECTOR_ID, getWsConnectorId()));
                
                element.addContent(ExportImportUtil.exportToElement(TAG_DEFINITION, getDefinition()));
                
                element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
                
                element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
                
        }
        catch(Exception e){
            throw ExportImportException.asExportImportException(e);    
        }
    }

	/**
	 * @generated
	 */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException{
        try{
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            setDefinition(ExportImportUtil.getString(element , TAG_DEFINITION));
            
            if(element.getChild(TAG_GUID) == null){
                setGuid(TWUUID.newUUID().toString());
            }else{
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
        }
        catch(Exception e){
            throw ExportImportException.asExportImportException(e);
        }
    }
    
    /**
     * @generated
     */
	public String toString(){
		StringBuilder buf = new StringBuilder();
        buf.append("wsConnectorId(" + isPropertyModified(PROPERTY_WS_CONNECTOR_ID) + ")" + " = " + wsConnectorId);
        buf.append(", definition(" + isPropertyModified(PROPERTY_DEFINITION) + ")" + " = " + definition);
        buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ")" + " = " + guid);
        buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ")" + " = " + versionId);
        buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ")" + " = " + lastModified);
        buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ")" + " = " + lastModifiedByUserId);
		buf.append(", "+ super.toString());
		return buf.toString();
	}

	/**
	 * @generated
	 */
	public void toXML(Element root){
        root.addContent(createElementWithContent(TAG_WS_CONNECTOR_ID , wsConnectorId));
        root.addContent(createElementWithContent(TAG_DEFINITION , definition));
        root.addContent(createElementWithContent(TAG_GUID , guid));
        root.addContent(createElementWithContent(TAG_VERSION_ID , versionId));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED , lastModified));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID , lastModifiedByUserId));
		super.toXML(root);
	}

	/**
	 * @generated
	 */
    public AbstractPO clonePO() throws AlraNoException{
        WSConnector cloning = new WSConnector();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setDefinition(definition);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
