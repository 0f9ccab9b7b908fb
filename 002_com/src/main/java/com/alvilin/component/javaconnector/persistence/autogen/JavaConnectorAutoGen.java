/*
 * JavaConnectorAutoGen is the base for JavaConnector and holds its stored fields: id, definition
 * text, guid, version, last-modified data, and the original-* values read during import. Each
 * typed setter routes through firePropertyChange, which adds the property name to
 * changedProperties when the value actually changes, and clearLocalModificationState empties that
 * set. The getPropertyValue and setPropertyValue methods map property names to those same fields
 * and setters. export and overlay move values to and from export/import XML, and toXML writes the
 * current fields. The two dependency hooks do nothing here; JavaConnector overrides them to report
 * and rewrite the jar reference.
 */
package com.alvilin.component.javaconnector.persistence.autogen;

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
import com.alvilin.component.javaconnector.persistence.JavaConnector;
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

public abstract class JavaConnectorAutoGen extends TWComponentPOImpl<POType.Component.JavaConnector>
        implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {


    // property names
    public static final String PROPERTY_JAVA_CONNECTOR_ID = "javaConnectorId";
    public static final String PROPERTY_DEFINITION = "definition";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_JAVA_CONNECTOR_ID = "javaConnectorId";
    public static final String TAG_DEFINITION = "definition";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * The original* fields hold values taken from an imported element in overlay. Their setters
     * fire no property change, so they are never marked modified.
     */
    protected String originalLastModifiedByUser;
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected ID<POType.Component.JavaConnector> javaConnectorId;
    protected String definition;
    /**
     * Each new instance starts with a random UUID. overlay and both clone methods replace it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and not among the property names, so name-based get/set and toXML skip it.
     */
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;
    /**
     * Created lazily on the first modification and reset by clearLocalModificationState.
     */
    protected Set<String> changedProperties;

    /**
     * The generic id is the javaConnectorId, so setId also fires the javaConnectorId property
     * change.
     */
    public ID<POType.Component.JavaConnector> getId() {
        return getJavaConnectorId();
    }

    public void setId(ID<POType.Component.JavaConnector> newValue) {
        setJavaConnectorId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * Collects dependencies with javaConnectorId as the source and an empty location. Subclasses
     * append their own path segments to that location.
     */
    public List<PODependency> getExternalDependencies() {

        List<PODependency> ret = CollectionsFactory.newArrayList();

        internalFindDependencies(javaConnectorId, "", ret);

        return ret;
    }

    public final POType getPOType() {
        return POType.Component.JavaConnector;
    }

    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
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
     * No-op hook. JavaConnector overrides it to add the jar file dependency.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
    }

    /**
     * Base version changes nothing and reports false, so overriding code can combine its own
     * result with this one.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean updated = false;
        
        return updated;
    }


    /**
     * Each validator is built once per instance on first request and then reused. The fields are
     * transient, so they are built again after deserialization. guid is limited to 128 characters
     * and originalLastModifiedByUser to 50. Any other name goes to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {

        if (propertyName.equals(PROPERTY_GUID)) {
            if(guidValidator == null) {

            guidValidator = new StringPropertyValidator();
            guidValidator.setPropertyName(propertyName);
            guidValidator.setModelObject(this);
            guidValidator.setLength(128);
            }
            return guidValidator;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            if(lastModifiedValidator == null) {

            lastModifiedValidator = new DatePropertyValidator();
            lastModifiedValidator.setPropertyName(propertyName);
            lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if(lastModifiedByUserIdValidator == null) {

            lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
            lastModifiedByUserIdValidator.setPropertyName(propertyName);
            lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            if(originalLastModifiedValidator == null) {

            originalLastModifiedValidator = new DatePropertyValidator();
            originalLastModifiedValidator.setPropertyName(propertyName);
            originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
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

    /**
     * Adds eight names to the superclass list. versionSummaryId and originalVersionId are not
     * exposed this way.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();

        result.add(PROPERTY_JAVA_CONNECTOR_ID);
        
        result.add(PROPERTY_DEFINITION);
        
        result.add(PROPERTY_GUID);
        
        result.add(PROPERTY_VERSION_ID);
        
        result.add(PROPERTY_LAST_MODIFIED);
        
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        
        return result;
    }

    public Object getPropertyValue(String propertyName) {

        // Comparison starts from propertyName, so a null name throws NullPointerException before
        // any branch is taken.
        if (propertyName.equals(PROPERTY_JAVA_CONNECTOR_ID)) {
            return javaConnectorId;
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
        } else if ( propertyName.equals( PROPERTY_ORIGINAL_LAST_MODIFIED ) ) {
            // The original-last-modified property reads back originalLastModified, which the
            // setter writes.
            return originalLastModified;
        } else if ( propertyName.equals( PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER ) ) {
            return originalLastModifiedByUser;
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Casts are unchecked, so a value of the wrong type throws ClassCastException. Returns true
     * when this class handles the name, otherwise the superclass result. The two original-* names
     * set their fields without marking them modified.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {

        if (propertyName.equals(PROPERTY_JAVA_CONNECTOR_ID)) {
            setJavaConnectorId((ID<POType.Component.JavaConnector>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_DEFINITION)) {
            setDefinition((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        } else if ( propertyName.equals( PROPERTY_ORIGINAL_LAST_MODIFIED ) ) {
            setOriginalLastModified( (Timestamp) propertyValue );
            return true;
        } else if ( propertyName.equals( PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER ) ) {
            setOriginalLastModifiedByUser( (String) propertyValue );
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Empties the change set after the superclass clears its own state. isPropertyModified then
     * reports false for every property until a setter changes a value.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * Example: with guid "a", setGuid("a") leaves guid unmarked, setGuid("b") marks it, and
     * setting null over null also marks it because the first test treats any null as a change.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // treat null and non-null as a change, but if they are both not-null and equal, do not consider it a change
        if (oldValue == null || newValue == null || !oldValue.equals(newValue)) {
            setPropertyModified(propName, true);
        }
    }

    protected void setPropertyModified(String property, boolean modified) {
        // Lazy creation covers a change that happens before clearLocalModificationState has run.
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }

        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) {
        // An instance that never had a change reports false instead of failing on a null set.
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);

        // if necessary write code here to propagate the change to member variables
        // that are also ModificationAwarePOs.
    }
    public ID<POType.Component.JavaConnector> getJavaConnectorId() {
        return javaConnectorId;
    }

    public void setJavaConnectorId(ID<POType.Component.JavaConnector> newValue) {

        // The raw ID type lets the old and new values pass to firePropertyChange without generic
        // casts.
        ID oldValue = this.javaConnectorId;
        this.javaConnectorId = newValue;
        firePropertyChange("javaConnectorId", oldValue, newValue);
    }
    public String getDefinition() {
        return this.definition;
    }

    public void setDefinition(String newValue) {

        String oldValue = this.definition;
        this.definition = newValue;
        firePropertyChange("definition", oldValue, newValue);
    }
    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String newValue) {

        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange("guid", oldValue, newValue);
    }
    public TWUUID getVersionId() {
        return this.versionId;
    }

    public void setVersionId(TWUUID newValue) {

        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange("versionId", oldValue, newValue);
    }
    /**
     * Date and time when the entity was modified last.
     */
    public Timestamp getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Timestamp newValue) {

        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange("lastModified", oldValue, newValue);
    }
    public ID<POType.User> getLastModifiedByUserId() {
        return this.lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {

        ID oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange("lastModifiedByUserId", oldValue, newValue);
    }
    /**
     * The lastModified and lastModifiedBy tags carry the original-* values, not the current
     * lastModified and lastModifiedByUserId fields. lastModifiedByUserId itself is not written.
     * Any failure is rethrown as ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

            element.addContent(ExportImportUtil.exportToElement(TAG_JAVA_CONNECTOR_ID, getJavaConnectorId()));

            element.addContent(ExportImportUtil.exportToElement(TAG_DEFINITION, getDefinition()));

            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));

            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));    
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * The imported versionId and modification data go only into the original-* fields, and
     * javaConnectorId is not read. Only definition and guid pass through firing setters, so only
     * those two are marked modified.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

            
            setDefinition(ExportImportUtil.getString(element, TAG_DEFINITION));

            // If the element carries no guid, assign a new UUID
            if (element.getChild(TAG_GUID) == null) {
                setGuid(TWUUID.newUUID().toString());
            } else {
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }

            
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }
    /**
     * Each field is followed by its modified flag in parentheses, for example "guid(true) = ...".
     * The original-* fields are left out.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();

        buf.append("javaConnectorId("+isPropertyModified(PROPERTY_JAVA_CONNECTOR_ID)+") = " + this.javaConnectorId);
        buf.append(", definition("+isPropertyModified(PROPERTY_DEFINITION)+") = " + this.definition);
        buf.append(", guid("+isPropertyModified(PROPERTY_GUID)+") = " + this.guid);
        buf.append(", versionId("+isPropertyModified(PROPERTY_VERSION_ID)+") = " + this.versionId);
        buf.append(", lastModified("+isPropertyModified(PROPERTY_LAST_MODIFIED)+") = " + this.lastModified);
        buf.append(", lastModifiedByUserId("+isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)+") = " + this.lastModifiedByUserId);


        buf.append(", " + super.toString());

        return buf.toString();
    }

    /**
     * Element names match the property names, and the superclass content is appended after these
     * six fields.
     */
    public void toXML(Element root) {

        root.addContent(createElementWithContent("javaConnectorId", this.javaConnectorId));


        root.addContent(createElementWithContent("definition", this.definition));


        root.addContent(createElementWithContent("guid", this.guid));


        root.addContent(createElementWithContent("versionId", this.versionId));


        root.addContent(createElementWithContent("lastModified", this.lastModified));


        root.addContent(createElementWithContent("lastModifiedByUserId", this.lastModifiedByUserId));


        super.toXML(root);
    }
	
 	/**
	 * Utility method to create a clone of this object.
	 */
	public AbstractPO clonePO() throws AlraNoException {
		// Same steps as cloneTWComponentPO, except the new guid comes from TWUUID rather than
		// GUID. The copy has no javaConnectorId and is marked NEW.
		JavaConnector cloning = new JavaConnector();
		
		cloning.setVersioningContext(getVersioningContext());
		cloning.setDefinition(this.definition);;
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(this.versionId);
		cloning.setLastModified(this.lastModified);
		cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
		cloning.setRecordState(RECORD_STATE_NEW);
	
		return cloning;
	}

}
