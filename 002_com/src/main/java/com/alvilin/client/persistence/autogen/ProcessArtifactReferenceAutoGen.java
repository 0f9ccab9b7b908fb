package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.ProcessArtifactReference;
import com.alvilin.client.persistence.TWProcess;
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * ProcessArtifactReferenceAutoGen is a generated base class that models a ProcArtifactRef persisted object.
 * 
 * @see ProcessArtifactReference
 */
public abstract class ProcessArtifactReferenceAutoGen 
                                    extends AbstractPO<POType.ProcessArtifactReference>
                                    implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID 
{
    public static final String PROPERTY_PROC_ARTIFACT_REF_ID = "procArtifactRefId";
    public static final String PROPERTY_PROCESS_ID = "processId";
    public static final String PROPERTY_ARTIFACT_REF = "artifactRef";
    public static final String PROPERTY_ARTIFACT_ID = "artifactId";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy"; 
    public static final String TAG_PROC_ARTIFACT_REF_ID = "procArtifactRefId"; 
    public static final String TAG_PROCESS_ID = "processId"; 
    public static final String TAG_ARTIFACT_REF = "artifactRef"; 
    public static final String TAG_ARTIFACT_ID = "artifactId"; 
    public static final String TAG_GUID = "guid"; 
    public static final String TAG_VERSION_ID = "versionId"; 
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    

    /**
     * Snapshot of the last-modified-by user name, as read on import.
     */
    protected String originalLastModifiedByUser;
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    /**
     * Snapshot of the last-modified time, as read on import.
     */
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    /**
     * Primary key. 
     */
    protected ID<POType.ProcessArtifactReference> procArtifactRefId;
    /**
     * Id of the owning TWProcess.
     */
    protected ID<POType.TWProcess> processId;
    /**
     * Reference to the referenced artifact.
     */
    protected Reference<POType.Artifact> artifactRef;
    /**
     * Artifact id.
     */
    protected ID<POType.Artifact> artifactId;
    /**
     * GUID (UUID) of this object; a new one is assigned on creation.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    /**
     * The version id of the object.
     */
    protected TWUUID versionId;
    /**
     * The last time that object was changed.
     */
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    /**
     * Id of user that made the last change to object
     */
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * Version summary id of this object.
     */
    TWUUID versionSummaryId;

    /**
     * The version id of the object, as read on import.
     */
    protected TWUUID originalVersionId;



    /**
     * Hold list of changed elements since last load from database.
     */
    protected Set<String> changedProperties;
    
    /**
     * The owning process.
     */
    protected TWProcess parent;

    /**
     * Creates an uninitialized ProcArtifactRef.
     */
    public ProcessArtifactReferenceAutoGen() {
    }

    /**
     * Creator...   Create a ProcArtifactRef for a specific parent.
     * This is typically an unpersisted object, until this parent
     * is persisted to the Alrano Server.
     *
     * @param parent - determine what parent this child object belongs to.
     */
    public ProcessArtifactReferenceAutoGen(
                    TWProcess parent) {
        this();
        setParent(parent);
    }


    /**
     * Gets the parent of this ProcArtifactRef.
     * @return the parent reference, or null if there is no parent set yet.
     *
     * @generated
     */
    public TWProcess getParent() {
        return this.parent;
    }

    /**
     * Sets (or un-sets) the parent to the requested parent.
     * @param parent the new parent this object belongs to.
     * This choice will reflect in id of parent object.
     *
     * @generated
     */
    public void setParent(
                    TWProcess parent) {

        this.parent = parent;

        // keep the process id in step with the parent
        setProcessId( null == parent ? null : parent.getId() );
    }

    public ID<POType.TWProcess> getParentId() {
        return this.parent == null ? this.getProcessId() : this.parent.getId();
    }

    /**
     * Gets the unique id of this ProcArtifactRef.
     * This is typically only available once the parent
     * has actually been persisted to the Alrano Server.
     * @return id of this object.
     *
     * @generated
     */
    public ID<POType.ProcessArtifactReference> getId() {
        /* here so we have proper covariance */
        return this.getProcArtifactRefId();
    }

    /**
     * Sets the unique id of this ProcArtifactRef.
     */
    public void setId( ID<POType.ProcessArtifactReference> newValue ) {
        this.setProcArtifactRefId( newValue );
    }

    /**
     * Default validate; subclasses may over-ride this to perform a more fine-grained validation.
     * @param validationErrors - collection of this object's validation errors.
     */
    @Override
    public void validate( Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    /**
     * Sets the versioning context of this ProcArtifactRef.
     *
     * @generated
     * @param context
     */
    @Override
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * @see com.alvilin.client.persistence.common.AbstractPO#getPOType()
     */
    public final POType getPOType() {
        return POType.ProcessArtifactReference;
    }
    /**
     * Gets the version summary id of this object.
     */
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

    public String getOriginalLastModifiedByUser() {
		return originalLastModifiedByUser;
	}

	public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
		this.originalLastModifiedByUser = originalLastModifiedByUser;
	}

	public Timestamp getOriginalLastModified() {
		return originalLastModified;
	}

	public void setOriginalLastModified(Timestamp orignalLastModified) {
		this.originalLastModified = orignalLastModified;
	}

	/**
     * Attempt to find any external dependencies on this object.
     * If you have any, add them to the input dependency list as a new PODependency object with the required source location.
     * @param sourceId - id of outer object
     * @param location - current location found, will be blank for the outer object
     * @param l - dependency list
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        if (null != this.artifactRef) {
            PODependency dependency = new PODependency(sourceId, location + "artifactRef", this.artifactRef);
            l.add(dependency);
        }
    }

    /**
     * Attempt to update any external dependencies to this object, as required according to the supplied map
     * @param dependencyUpdates - map of external dependencies
     * @return - rc, false if this object has no external dependencies requiring updating, true if they were updated
     */
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
        boolean rc = false;

        if (null != this.artifactRef) {
            Reference key = this.artifactRef;
            if (dependencyUpdates.containsKey(key)) {
                this.setArtifactRef(POType.Artifact.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        return rc;
    }

    /**
     * Returns a validator for the given property.
     * @param propertyName - the field in the current object we seek.
     * @return - a validator for this field.
     *
     * @generated
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_GUID)) {
            if (null == this.guidValidator) {
                this.guidValidator = new StringPropertyValidator();
                this.guidValidator.setPropertyName(propertyName);
                this.guidValidator.setModelObject(this);
                this.guidValidator.setLength(128);
            }
            return this.guidValidator;
        }
        else
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            if (null == this.lastModifiedValidator) {
                this.lastModifiedValidator = new DatePropertyValidator();
                this.lastModifiedValidator.setPropertyName(propertyName);
                this.lastModifiedValidator.setModelObject(this);
            }
            return this.lastModifiedValidator;
        }
        else
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if (null == this.lastModifiedByUserIdValidator) {
                this.lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                this.lastModifiedByUserIdValidator.setPropertyName(propertyName);
                this.lastModifiedByUserIdValidator.setModelObject(this);
            }
            return this.lastModifiedByUserIdValidator;
        }
        else
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            if (null == this.originalLastModifiedValidator) {
                this.originalLastModifiedValidator = new DatePropertyValidator();
                this.originalLastModifiedValidator.setPropertyName(propertyName);
                this.originalLastModifiedValidator.setModelObject(this);
            }
            return this.originalLastModifiedValidator;
        }
        else
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if (null == this.originalLastModifiedByUserValidator) {
                this.originalLastModifiedByUserValidator = new StringPropertyValidator();
                this.originalLastModifiedByUserValidator.setPropertyName(propertyName);
                this.originalLastModifiedByUserValidator.setModelObject(this);
                this.originalLastModifiedByUserValidator.setLength(50);
            }
            return this.originalLastModifiedByUserValidator;
        }

        return super.getPropertyValidator( propertyName );
    }

    /**
     * Gets the names of the fields in this object.
     * @return a list of the field names.
     *
     * @generated
     */
    @Override
    public Collection<String> getPropertyNames() {
        Collection<String>  result = super.getPropertyNames();
        result.add(PROPERTY_PROC_ARTIFACT_REF_ID);
        result.add(PROPERTY_PROCESS_ID);
        result.add(PROPERTY_ARTIFACT_REF);
        result.add(PROPERTY_ARTIFACT_ID);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    /**
     * Gets the value of a field with a given name.
     * @return the appropriate field value for the requested object.
     * @param propertyName - name of property requested.
     *
     * @generated
     */
    @Override
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_PROC_ARTIFACT_REF_ID)) {
            return this.procArtifactRefId;
        }
        else
        if (propertyName.equals(PROPERTY_PROCESS_ID)) {
            return this.processId;
        }
        else
        if (propertyName.equals(PROPERTY_ARTIFACT_REF)) {
            return this.artifactRef;
        }
        else
        if (propertyName.equals(PROPERTY_ARTIFACT_ID)) {
            return this.artifactId;
        }
        else
        if (propertyName.equals(PROPERTY_GUID)) {
            return this.guid;
        }
        else
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            return this.versionId;
        }
        else
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            return this.lastModified;
        }
        else
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return this.lastModifiedByUserId;
        }
        else
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
          return this.originalLastModified;
        }
        else
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
          return this.originalLastModifiedByUser;
         }

        return super.getPropertyValue( propertyName );
    }

    /**
     * Sets the value for a field with a given field name.
     * If the field is known here it is set and true is returned; otherwise the
     * request is passed on to the superclass.
     * @param propertyName - name of property requested.
     * @param propertyValue - property value to set.
     * @return true if the property was set.
     *
     * @generated
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_PROC_ARTIFACT_REF_ID)) {
            this.setProcArtifactRefId( (ID<POType.ProcessArtifactReference>) propertyValue);
            return true;
        }
        else
        if (propertyName.equals(PROPERTY_PROCESS_ID)) {
            this.setProcessId( (ID<POType.TWProcess>) propertyValue);
            return true;
        }
        else
        if (propertyName.equals(PROPERTY_ARTIFACT_REF)) {
            this.setArtifactRef( (Reference<POType.Artifact>) propertyValue);
            return true;
        }
        else
        if (propertyName.equals(PROPERTY_ARTIFACT_ID)) {
            this.setArtifactId( (ID<POType.Artifact>) propertyValue);
            return true;
        }
        else
        if (propertyName.equals(PROPERTY_GUID)) {
            this.setGuid( (String) propertyValue);
            return true;
        }
        else
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            this.setVersionId( (TWUUID) propertyValue);
            return true;
        }
        else
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            this.setLastModified( (java.sql.Timestamp) propertyValue);
            return true;
        }
        else
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            this.setLastModifiedByUserId( (ID<POType.User>) propertyValue);
            return true;
        }
        else
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
          this.setOriginalLastModified((Timestamp) propertyValue);
            return true;
        }
        else
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
          this.setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }

        return super.setPropertyValue( propertyName, propertyValue);
    }

    /**
     * Clears the local modification state, including the set of changed properties.
     *
     * @generated
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        this.changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * Intercept firePropertyChange, then set Property Modified to record changes in an instance variable.
     * @param propName - name of the property to fire
     * @param oldValue - old pre-event value
     * @param newValue - new post-event value
     */
    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if ((oldValue == null) || (newValue == null) || (!oldValue.equals(newValue))){
            setPropertyModified(propName, true);
        }
    }

    /**
     * Set a property as modified. The system itself calls this method when a property changes
     * by calling firePropertyChange.
     * To remove a property from changedProperties, call this method with false.
     * @param property name of an object property
     * @param modified force new modified state
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (this.changedProperties == null) {
            this.changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            this.changedProperties.add(property);
        } else {
            this.changedProperties.remove(property);
        }
    }

    /**
     * Test the current state of a property to see if it has been modified.
     * @param property - the property to test.
     * @return true if the property/attribute has been modified.
     */
    public boolean isPropertyModified(String property) {

        return (this.changedProperties != null)
                 && this.changedProperties.contains(property);
    }

    /**
     * Sets the record state; this object has no children to cascade to.
     */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);


    }


    /**
     * Removes this object from its parent. A new object is simply unlisted;
     * otherwise it is marked deleted and removed from the parent.
     */
    @Override
    public void remove() {

        // 1 = new record
        if (getRecordState() == RECORD_STATE_NEW) {

            // a new object has never been saved, so it can just be unlisted
            this.parent.unlistArtifactReference( (ProcessArtifactReference) this );
        }
        else
        {
            // 2 = deleted record
            this.setRecordState(RECORD_STATE_REMOVED);

            this.parent.removeArtifactReference( (ProcessArtifactReference) this );
        }
    }


    /**
     * Perform a sync with the server. If a parent is set, the process id is
     * taken from it again and the record state is reset.
     */
    @Override
    public void syncWithServer( Map updates ) {

        super.syncWithServer(updates);

        if ( this.parent != null ) {
            // force the parent reference back...
            this.setProcessId( parent.getId() );

            // 0 = unmodified record
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }
    /**
     * Gets the procArtifactRefId property (ID<POType.ProcessArtifactReference>).
     *
     * @generated
     */
    public ID<POType.ProcessArtifactReference> getProcArtifactRefId() {
        return this.procArtifactRefId;
    }

    /**
     * Sets the procArtifactRefId property (ID<POType.ProcessArtifactReference>).
     *
     * @generated
     */
    public void setProcArtifactRefId( ID<POType.ProcessArtifactReference> newValue) {
        ID<POType.ProcessArtifactReference> oldValue = this.procArtifactRefId;
        this.procArtifactRefId = newValue;

        this.firePropertyChange(PROPERTY_PROC_ARTIFACT_REF_ID, oldValue, newValue);
    }
    /**
     * Gets the processId property (ID<POType.TWProcess>).
     *
     * @generated
     */
    public ID<POType.TWProcess> getProcessId() {
        return this.processId;
    }

    /**
     * Sets the processId property (ID<POType.TWProcess>).
     *
     * @generated
     */
    public void setProcessId( ID<POType.TWProcess> newValue) {
        ID<POType.TWProcess> oldValue = this.processId;
        this.processId = newValue;

        this.firePropertyChange(PROPERTY_PROCESS_ID, oldValue, newValue);
    }
    /**
     * Gets the artifactRef property (Reference<POType.Artifact>).
     *
     * @generated
     */
    public Reference<POType.Artifact> getArtifactRef() {
        return this.artifactRef;
    }

    /**
     * Sets the artifactRef property (Reference<POType.Artifact>).
     *
     * @generated
     */
    public void setArtifactRef( Reference<POType.Artifact> newValue) {
        Reference<POType.Artifact> oldValue = this.artifactRef;
        this.artifactRef = newValue;

        this.firePropertyChange(PROPERTY_ARTIFACT_REF, oldValue, newValue);
    }
    /**
     * Gets the artifactId property (ID<POType.Artifact>).
     *
     * @generated
     */
    public ID<POType.Artifact> getArtifactId() {
        return this.artifactId;
    }

    /**
     * Sets the artifactId property (ID<POType.Artifact>).
     *
     * @generated
     */
    public void setArtifactId( ID<POType.Artifact> newValue) {
        ID<POType.Artifact> oldValue = this.artifactId;
        this.artifactId = newValue;

        this.firePropertyChange(PROPERTY_ARTIFACT_ID, oldValue, newValue);
    }
    /**
     * Gets the guid property (String).
     *
     * @generated
     */
    public String getGuid() {
        return this.guid;
    }

    /**
     * Sets the guid property (String).
     *
     * @generated
     */
    public void setGuid( String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;

        this.firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }
    /**
     * Gets the versionId property (TWUUID).
     *
     * @generated
     */
    public TWUUID getVersionId() {
        return this.versionId;
    }

    /**
     * Sets the versionId property (TWUUID).
     *
     * @generated
     */
    public void setVersionId( TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;

        this.firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }
    /**
     * Gets the lastModified property (Timestamp).
     *
     * @generated
     */
    public Timestamp getLastModified() {
        return this.lastModified;
    }

    /**
     * Sets the lastModified property (Timestamp).
     *
     * @generated
     */
    public void setLastModified( Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;

        this.firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }
    /**
     * Gets the lastModifiedByUserId property (ID<POType.User>).
     *
     * @generated
     */
    public ID<POType.User> getLastModifiedByUserId() {
        return this.lastModifiedByUserId;
    }

    /**
     * Sets the lastModifiedByUserId property (ID<POType.User>).
     *
     * @generated
     */
    public void setLastModifiedByUserId( ID<POType.User> newValue) {
        ID<POType.User> oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;

        this.firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * Method to export this artifact object as an Element.
     * Cycle through all the fields we agree to export.
     *
     * @param element - a record object describing the data we export.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
        
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_PROC_ARTIFACT_REF_ID, getProcArtifactRefId()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_PROCESS_ID, getProcessId()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_ARTIFACT_REF, getArtifactRef()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_ARTIFACT_ID, getArtifactId()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_VERSION_ID, getVersionId()));
            
        } catch(Exception e) { throw ExportImportException.asExportImportException(e); }
    }

    /**
     * Method to import this data object from an Element.
     *
     * @param element - a record object describing the data we modify into.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try 
        {        
            setOriginalVersionId( ExportImportUtil.getTWUUID(element, PROPERTY_VERSION_ID) );
            setOriginalLastModified( ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED) ); 
            setOriginalLastModifiedByUser( ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER) );
            ID<POType.ProcessArtifactReference> subPOId = ExportImportUtil.getID(POType.ProcessArtifactReference, element, PROPERTY_PROC_ARTIFACT_REF_ID);            
            if (subPOId != null) {
                 setProcArtifactRefId(subPOId);
            } 
            setArtifactRef( ExportImportUtil.getReference(POType.Artifact, ExportImportUtil.getChildElement(element, PROPERTY_ARTIFACT_REF) ) );
            setArtifactId( ExportImportUtil.getID(POType.Artifact, element, PROPERTY_ARTIFACT_ID) );
            final Element guidProperty = element.getChild(PROPERTY_GUID);
            if (guidProperty == null) {
              setGuid(TWUUID.newUUID().toString());
            }
            else {
              setGuid( ExportImportUtil.getString(element, PROPERTY_GUID) );
            }
        }
        catch(Exception e) { 
            throw ExportImportException.asExportImportException(e); 
        }
    }

    /**
     * Attaches all the generated property values of this ProcArtifactRef into a buffer.
     * @return a printable string showing the fields of the current object.
     *
     * @generated
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_PROC_ARTIFACT_REF_ID + "(" + this.isPropertyModified(PROPERTY_PROC_ARTIFACT_REF_ID) + ") = " + this.procArtifactRefId);
        buf.append(", " + PROPERTY_PROCESS_ID + "(" + this.isPropertyModified(PROPERTY_PROCESS_ID) + ") = " + this.processId);
        buf.append(", " + PROPERTY_ARTIFACT_REF + "(" + this.isPropertyModified(PROPERTY_ARTIFACT_REF) + ") = " + this.artifactRef);
        buf.append(", " + PROPERTY_ARTIFACT_ID + "(" + this.isPropertyModified(PROPERTY_ARTIFACT_ID) + ") = " + this.artifactId);
        buf.append(", " + PROPERTY_GUID + "(" + this.isPropertyModified(PROPERTY_GUID) + ") = " + this.guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + this.isPropertyModified(PROPERTY_VERSION_ID) + ") = " + this.versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + this.lastModifiedByUserId);
        
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Adds the generated fields of this ProcArtifactRef to the given XML element.
     *
     * @generated
     */
    @Override
    public void toXML( Element root) {
            root.addContent( this.createElementWithContent( PROPERTY_PROC_ARTIFACT_REF_ID, this.procArtifactRefId) );
            root.addContent( this.createElementWithContent( PROPERTY_PROCESS_ID, this.processId) );
            root.addContent( this.createElementWithContent( PROPERTY_ARTIFACT_REF, this.artifactRef) );
            root.addContent( this.createElementWithContent( PROPERTY_ARTIFACT_ID, this.artifactId) );
            root.addContent( this.createElementWithContent( PROPERTY_GUID, this.guid) );
            root.addContent( this.createElementWithContent( PROPERTY_VERSION_ID, this.versionId) );
            root.addContent( this.createElementWithContent( PROPERTY_LAST_MODIFIED, this.lastModified) );
            root.addContent( this.createElementWithContent( PROPERTY_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId) );

        super.toXML( root);
    }

    /**
     * Creates a copy of itself (without the parent or id) with a new guid,
     * marked as a new record.
     * @return a new PO with the property fields copied.
     * @throws AlraNoException should any error occur copying anything.
     *
     * @generated
     */
    public AbstractPO clonePO() throws AlraNoException {
        ProcessArtifactReference cloning = new ProcessArtifactReference(null);
		cloning.setVersioningContext(getVersioningContext());

        cloning.setArtifactRef(this.artifactRef);
        cloning.setArtifactId(this.artifactId);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
 
        // 1 = new record
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }



    public static final UnaryFunction<ProcessArtifactReferenceAutoGen, ID<POType.TWProcess>, RuntimeException> getParentIdFunction =
        new UnaryFunction<ProcessArtifactReferenceAutoGen, ID<POType.TWProcess>, RuntimeException> ()
        {
            public ID<POType.TWProcess> execute( ProcessArtifactReferenceAutoGen po)
            {
                return po.getParentId();
            }
        };
}
