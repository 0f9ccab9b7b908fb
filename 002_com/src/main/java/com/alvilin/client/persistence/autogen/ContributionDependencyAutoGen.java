/*
 * Abstract persistent object for one dependency entry of a contribution, holding its id, a library
 * name, the owning contribution's id and reference, a deploy flag, a guid, and versioning and
 * modification data. Every setter goes through firePropertyChange, which records the property name
 * in changedProperties, so isPropertyModified and toString can report per-field changes until
 * clearLocalModificationState resets them. Name-based access (getPropertyNames, getPropertyValue,
 * setPropertyValue, getPropertyValidator) handles this class's properties and hands other names to
 * AbstractPO. export writes fields into a JDOM element, and overlay reads them back, routing the
 * version id, timestamp and user into the original* fields instead of the live ones. A parent
 * Contribution link keeps contributionId in step with the parent's id.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.Contribution;
import com.alvilin.client.persistence.ContributionDependency;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.util.Set;

import org.jdom.Element;

/**
 * GENERATED FILE.
 */
public abstract class ContributionDependencyAutoGen
    extends AbstractPO<com.alvilin.client.persistence.common.POType.ContributionDependency>
    implements java.io.Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{

    /**
     * Keys used by getPropertyValue, setPropertyValue and getPropertyValidator, and the strings
     * firePropertyChange stores in changedProperties, so renaming one changes what
     * isPropertyModified reports.
     */
    public static final String PROPERTY_CTRB_DEPENDENCY_ID = "ctrbDependencyId";
	public static final String PROPERTY_LIBRARY_NAME = "libraryName";
	public static final String PROPERTY_CONTRIBUTION_ID = "contributionId";
	public static final String PROPERTY_CONTRIBUTION_REF = "contributionRef";
	public static final String PROPERTY_DEPLOY_WITH = "deployWith";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * Child element names for export and overlay; the lastModified and lastModifiedBy tags carry
     * the original* values in both directions, not the live lastModified field.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	public static final String TAG_CTRB_DEPENDENCY_ID = "ctrbDependencyId";
	public static final String TAG_LIBRARY_NAME = "libraryName";
	public static final String TAG_CONTRIBUTION_ID = "contributionId";
	public static final String TAG_CONTRIBUTION_REF = "contributionRef";
	public static final String TAG_DEPLOY_WITH = "deployWith";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    
	/**
	 * Filled by overlay from an imported element and written back out by export; no setter here
	 * fires a property change for it, so it is never marked modified.
	 */
	protected String originalLastModifiedByUser;
    /**
     * Validators are transient and created lazily by getPropertyValidator, so after
     * deserialization they are null and are rebuilt on the next request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    protected java.sql.Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;

    /**
     * Backs getId and setId, so changing the id through either is recorded under ctrbDependencyId.
     */
    protected ID<POType.ContributionDependency> ctrbDependencyId;
	protected String libraryName;
	protected transient StringPropertyValidator libraryNameValidator;
	/**
	 * Kept in step with the parent by setParent and syncWithServer; getParentId falls back to it
	 * when no parent object is attached.
	 */
	protected ID<POType.Contribution> contributionId;
	/**
	 * The only outgoing reference this object reports in internalFindDependencies and rewrites in
	 * updateExternalDependencies.
	 */
	protected com.alvilin.client.persistence.common.Reference<com.alvilin.client.persistence.common.POType.Contribution> contributionRef;
	protected boolean deployWith;
	protected transient BooleanPropertyValidator deployWithValidator;
	/**
	 * Each new instance starts with a freshly generated guid; clonePO, and overlay when the guid
	 * tag is absent, also generate new ones.
	 */
	protected String guid  = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	protected com.alvilin.core.TWUUID versionId;
	protected java.sql.Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * Package-private and set without firePropertyChange, so changes here are not tracked, listed
     * as a property, exported or written by toXML.
     */
    TWUUID versionSummaryId;
    protected com.alvilin.core.TWUUID originalVersionId;
    /**
     * Null until the first recorded change or clearLocalModificationState; setPropertyModified
     * creates it on demand and isPropertyModified treats null as no changes.
     */
    protected Set<String> changedProperties;

    public ContributionDependencyAutoGen()
    {
        super();
    }

    /**
     * May be null, as clonePO builds a detached copy; remove dereferences it without a check, so
     * it requires an attached parent.
     */
    protected Contribution parent;

    public ContributionDependencyAutoGen(Contribution parent)
    {
        // Runs the no-argument constructor first so the superclass state and initial guid exist
        // before setParent records the contributionId change.
        this();
        setParent(parent);
    }
    public Contribution getParent()
    {
        return parent;
    }

    /**
     * Sets contributionId through its setter, so the change is recorded; passing null clears the
     * id as well as the link.
     */
    public void setParent(Contribution parent)
    {
        this.parent = parent;
        setContributionId(parent == null ? null : parent.getId());
    }


    /**
     * Prefers the live parent's id; for a detached object, such as a clone, it returns whatever
     * contributionId was last stored.
     */
    public ID<POType.Contribution> getParentId()
    {
        return parent == null ? getContributionId() : parent.getId();
    }

    /**
     * Shared stateless function object that lets generic code obtain a dependency's parent id via
     * getParentId without depending on this type's methods.
     */
    public static final UnaryFunction<ContributionDependencyAutoGen, ID<POType.Contribution>, RuntimeException> getParentIdFunction
            = new UnaryFunction<ContributionDependencyAutoGen, ID<POType.Contribution>, RuntimeException>() {
        public ID<POType.Contribution> execute(ContributionDependencyAutoGen po) {
            return po.getParentId();
        }
    };

    public ID<POType.ContributionDependency> getId()
    {
        return getCtrbDependencyId();
    }

    public void setId(ID<POType.ContributionDependency> newValue)
    {
        setCtrbDependencyId(newValue);
    }

    public void validate(java.util.Collection<com.alvilin.client.persistence.common.ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    public void setVersioningContext(com.alvilin.client.persistence.common.versioning.VersioningContext context)
    {
        super.setVersioningContext(context);
    }


    /**
     * Final so subclasses cannot report a different type than the generic parameter of AbstractPO.
     */
    public final POType getPOType() {
        return POType.ContributionDependency;
    }

    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId){
        this.versionSummaryId = versionSummaryId;
    }

    public com.alvilin.core.TWUUID getOriginalVersionId()
    {
        return originalVersionId;
    }

    public void setOriginalVersionId(com.alvilin.core.TWUUID originalVersionId)
    {
        this.originalVersionId = originalVersionId;
    }
    
    public String getOriginalLastModifiedByUser() {
        return originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }        

    public java.sql.Timestamp getOriginalLastModified()
    {
        return originalLastModified;
    }

    public void setOriginalLastModified(java.sql.Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
    }	

    /**
     * Adds at most one entry, only when contributionRef is set; the location is concatenated with
     * no separator, so a location of "deps." yields "deps.contributionRef".
     */
    public void internalFindDependencies( ID sourceId, String location, java.util.List<PODependency> l )
    {
        if (contributionRef!=null)
        {
            PODependency dependency = new PODependency( sourceId, location + "contributionRef", contributionRef );
            l.add(dependency);
        }
    }

    /**
     * Looks up the current reference as a map key, so matching depends on Reference equality; a
     * hit replaces it through the setter, marking contributionRef modified, and the method returns
     * true only in that case.
     */
    public boolean updateExternalDependencies(java.util.Map<Reference, Reference> dependencyUpdates)
    {
        boolean rc = false;
        if (contributionRef!=null)
        {
            Reference key = contributionRef;
            if (dependencyUpdates.containsKey(key))
            {
                // The replacement is cast to a Contribution reference, so a map value of another
                // type fails here.
                setContributionRef(POType.Contribution.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        return rc;
    }

    /**
     * Returns one cached validator per supported property, creating it on first request and
     * binding it to this object; names without a case here, such as ctrbDependencyId,
     * contributionRef or versionId, go to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
		if (propertyName.equals(PROPERTY_LIBRARY_NAME)) {
			if (this.libraryNameValidator == null) {
				this.libraryNameValidator = new StringPropertyValidator();
				this.libraryNameValidator.setPropertyName(propertyName);
				this.libraryNameValidator.setModelObject(this);
				// Length limit 1024 for libraryName; guid uses 128 and originalLastModifiedByUser
				// uses 50.
				libraryNameValidator.setLength(1024);
			}
			return this.libraryNameValidator;
		}
		if (propertyName.equals(PROPERTY_DEPLOY_WITH)) {
			if (this.deployWithValidator == null) {
				this.deployWithValidator = new BooleanPropertyValidator();
				this.deployWithValidator.setPropertyName(propertyName);
				this.deployWithValidator.setModelObject(this);
			}
			return this.deployWithValidator;
		}
		if (propertyName.equals(PROPERTY_GUID)) {
			if (this.guidValidator == null) {
				this.guidValidator = new StringPropertyValidator();
				this.guidValidator.setPropertyName(propertyName);
				this.guidValidator.setModelObject(this);
				guidValidator.setLength(128);
			}
			return this.guidValidator;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			if (this.lastModifiedValidator == null) {
				this.lastModifiedValidator = new DatePropertyValidator();
				this.lastModifiedValidator.setPropertyName(propertyName);
				this.lastModifiedValidator.setModelObject(this);
			}
			return this.lastModifiedValidator;
		}
		if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			if (this.lastModifiedByUserIdValidator == null) {
				this.lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				this.lastModifiedByUserIdValidator.setPropertyName(propertyName);
				this.lastModifiedByUserIdValidator.setModelObject(this);
			}
			return this.lastModifiedByUserIdValidator;
		}
        if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)){
            if(this.originalLastModifiedValidator == null){
                this.originalLastModifiedValidator = new DatePropertyValidator();
                this.originalLastModifiedValidator.setPropertyName(propertyName);
                this.originalLastModifiedValidator.setModelObject(this);
            }
            return this.originalLastModifiedValidator;
        }
        if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)){
            if(this.originalLastModifiedByUserValidator == null){
                this.originalLastModifiedByUserValidator = new StringPropertyValidator();
                this.originalLastModifiedByUserValidator.setPropertyName(propertyName);
                this.originalLastModifiedByUserValidator.setModelObject(this);
                this.originalLastModifiedByUserValidator.setLength(50);
            }
            return this.originalLastModifiedByUserValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

/* -- start (property definition)--*/

    public java.util.Collection<String> getPropertyNames() {
        // Appends to the collection the superclass returns, so that collection must be modifiable;
        // the original* names are listed but originalVersionId is not.
        java.util.Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_CTRB_DEPENDENCY_ID);
		result.add(PROPERTY_LIBRARY_NAME);
		result.add(PROPERTY_CONTRIBUTION_ID);
		result.add(PROPERTY_CONTRIBUTION_REF);
		result.add(PROPERTY_DEPLOY_WITH);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        // Checks names in order with equals, so a null propertyName throws NullPointerException
        // before any delegation.
        if (propertyName.equals(PROPERTY_CTRB_DEPENDENCY_ID)) {
            return ctrbDependencyId;
        }
        if (propertyName.equals(PROPERTY_LIBRARY_NAME)) {
            return libraryName;
        }
        if (propertyName.equals(PROPERTY_CONTRIBUTION_ID)) {
            return contributionId;
        }
        if (propertyName.equals(PROPERTY_CONTRIBUTION_REF)) {
            return contributionRef;
        }
        if (propertyName.equals(PROPERTY_DEPLOY_WITH)) {
            // Boxes the primitive flag so callers always receive a non-null Boolean.
            return deployWith?Boolean.TRUE:Boolean.FALSE;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            return guid;
        }
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            return versionId;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            return lastModified;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return lastModifiedByUserId;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            return originalLastModified;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            return originalLastModifiedByUser;
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true when the name is handled here; values are cast unchecked, so a value of the
     * wrong type throws ClassCastException.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_CTRB_DEPENDENCY_ID)) {
            setCtrbDependencyId((ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LIBRARY_NAME)) {
            setLibraryName((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_CONTRIBUTION_ID)) {
            setContributionId((ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_CONTRIBUTION_REF)) {
            setContributionRef((com.alvilin.client.persistence.common.Reference<com.alvilin.client.persistence.common.POType.Contribution>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_DEPLOY_WITH)) {
            // Unboxing a null Boolean here throws NullPointerException, so deployWith cannot be
            // cleared through this path.
            setDeployWith((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((com.alvilin.core.TWUUID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((java.sql.Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            setOriginalLastModified((java.sql.Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }


    /**
     * Replaces the set with an empty one, so every isPropertyModified call returns false until the
     * next recorded change.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        this.changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is notified for every call, but a change is recorded unless both values are
     * non-null and equal; null to null still counts, while "a" to "a" does not.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
            return;
        setPropertyModified(propName, true);
    }

    /**
     * Passing false removes the name, letting callers unmark a single property without clearing
     * all changes.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (this.changedProperties == null)
            this.changedProperties = CollectionsFactory.newHashSet();
        if (modified)
            this.changedProperties.add(property);
        else
            this.changedProperties.remove(property);
    }

    public boolean isPropertyModified(String property) {
        return (this.changedProperties != null && this.changedProperties.contains(property));
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    /**
     * A never-saved object is only unlisted from its parent; an existing one is marked removed and
     * handed to the parent's removeDep so the removal can be persisted.
     */
    public void remove()
    {
        if (getRecordState() == RECORD_STATE_NEW) {
            parent.unlistDep((ContributionDependency)this);
        }
        else {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeDep((ContributionDependency)this);
        }
    }

    /**
     * Only attached objects re-read the parent's current id and become up to date; a detached
     * object keeps its record state after the superclass sync.
     */
    public void syncWithServer(java.util.Map updates) {
        super.syncWithServer(updates);
        if (parent != null) {
            setContributionId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

/* -- start (accessor methods)--*/

    public ID<POType.ContributionDependency> getCtrbDependencyId() {
        return ctrbDependencyId;
    }

    /**
     * Each setter captures the old value before assigning so firePropertyChange can compare them
     * and skip recording an unchanged non-null value.
     */
    public void setCtrbDependencyId(ID<POType.ContributionDependency> newValue) {
        ID oldValue = this.ctrbDependencyId;
        this.ctrbDependencyId = newValue;
        firePropertyChange(PROPERTY_CTRB_DEPENDENCY_ID, oldValue, newValue);
    }

    public String getLibraryName() {
        return libraryName;
    }

    public void setLibraryName(String newValue) {
        String oldValue = this.libraryName;
        this.libraryName = newValue;
        firePropertyChange(PROPERTY_LIBRARY_NAME, oldValue, newValue);
    }

    public ID<POType.Contribution> getContributionId() {
        return contributionId;
    }

    public void setContributionId(ID<POType.Contribution> newValue) {
        ID oldValue = this.contributionId;
        this.contributionId = newValue;
        firePropertyChange(PROPERTY_CONTRIBUTION_ID, oldValue, newValue);
    }

    public com.alvilin.client.persistence.common.Reference<com.alvilin.client.persistence.common.POType.Contribution> getContributionRef() {
        return contributionRef;
    }

    public void setContributionRef(com.alvilin.client.persistence.common.Reference<com.alvilin.client.persistence.common.POType.Contribution> newValue) {
        com.alvilin.client.persistence.common.Reference oldValue = this.contributionRef;
        this.contributionRef = newValue;
        firePropertyChange(PROPERTY_CONTRIBUTION_REF, oldValue, newValue);
    }

    public boolean getDeployWith() {
        return deployWith;
    }

    public void setDeployWith(boolean newValue) {
        // Autoboxes both values so equal flags compare equal: setting true over true records
        // nothing, while false to true is marked modified.
        Boolean oldValue = this.deployWith;
        this.deployWith = newValue;
        firePropertyChange(PROPERTY_DEPLOY_WITH, oldValue, Boolean.valueOf(deployWith));
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public com.alvilin.core.TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(com.alvilin.core.TWUUID newValue) {
        com.alvilin.core.TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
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
        ID oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }


/* -- end   (accessor methods)--*/
    
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CTRB_DEPENDENCY_ID, getCtrbDependencyId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LIBRARY_NAME, getLibraryName()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CONTRIBUTION_ID, getContributionId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CONTRIBUTION_REF, getContributionRef()));
		    element.addContent(ExportImportUtil.exportToElement(TAG_DEPLOY_WITH, getDeployWith()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }
    
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // The exported version id is stored as originalVersionId, leaving the live versionId
            // unchanged by an overlay.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            {
                ID<POType.ContributionDependency> subPOId = ExportImportUtil.getID(POType.ContributionDependency,
                    element,
                    TAG_CTRB_DEPENDENCY_ID);
                // The id is only overwritten when the element carries one, so an existing id
                // survives an import without that tag.
                if (subPOId != null)
                    setCtrbDependencyId(subPOId);
            }
            setLibraryName(ExportImportUtil.getString(element, TAG_LIBRARY_NAME));
            // contributionId is not read back; it comes from the parent through setParent or
            // syncWithServer instead.
            setContributionRef(ExportImportUtil.getReference(POType.Contribution,
                            ExportImportUtil.getChildElement(element, TAG_CONTRIBUTION_REF)));
            // ExportImportUtil.getBoolean yields the argument for the primitive setter; if it
            // returns a null Boolean, unboxing throws and is wrapped like other failures.
            setDeployWith(ExportImportUtil.getBoolean(element, TAG_DEPLOY_WITH));
		    // A missing guid tag produces a fresh guid rather than clearing it, while a present
		    // but empty tag goes through getString.
		    if (element.getChild(TAG_GUID)== null) {
                setGuid(TWUUID.newUUID().toString());
            }
            else {
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
            
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }    

    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Each field is followed by its modified flag, e.g. "libraryName(true) = foo" after
        // setLibraryName("foo"); the original* fields and versionSummaryId are not shown.
        buf.append("ctrbDependencyId(" + isPropertyModified("ctrbDependencyId") + ") = " + ctrbDependencyId);
		buf.append(", libraryName(" + isPropertyModified("libraryName") + ") = " + libraryName);
		buf.append(", contributionId(" + isPropertyModified("contributionId") + ") = " + contributionId);
		buf.append(", contributionRef(" + isPropertyModified("contributionRef") + ") = " + contributionRef);
		buf.append(", deployWith(" + isPropertyModified("deployWith") + ") = " + deployWith);
		buf.append(", guid(" + isPropertyModified("guid") + ") = " + guid);
		buf.append(", versionId(" + isPropertyModified("versionId") + ") = " + versionId);
		buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + lastModified);
		buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }
    
    /**
     * Writes the live fields, including lastModifiedByUserId, then lets the superclass append its
     * own elements.
     */
    public void toXML(org.jdom.Element root) {
        root.addContent(createElementWithContent("ctrbDependencyId", ctrbDependencyId));
		root.addContent(createElementWithContent("libraryName", libraryName));
		root.addContent(createElementWithContent("contributionId", contributionId));
		root.addContent(createElementWithContent("contributionRef", contributionRef));
		root.addContent(createElementWithContent("deployWith", deployWith));
		root.addContent(createElementWithContent("guid", guid));
		root.addContent(createElementWithContent("versionId", versionId));
		root.addContent(createElementWithContent("lastModified", lastModified));
		root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
        super.toXML(root);
    }
    
    public AbstractPO clonePO() throws AlraNoException {
        // Built detached with a null parent, so the copy's contributionId stays null and its id is
        // never copied, leaving it to be assigned later.
        ContributionDependency cloning = new ContributionDependency((com.alvilin.client.persistence.Contribution)null);
        // The versioning context is set before the field setters, so they run with the same
        // context as this object.
        cloning.setVersioningContext(getVersioningContext());
        cloning.setLibraryName(libraryName);
		cloning.setContributionRef(contributionRef);
		cloning.setDeployWith(deployWith);
		// A fresh guid keeps the copy from sharing identity with the source.
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
        // Set last so the copy is saved as a new record whatever state the setters or the
        // constructor produced.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
