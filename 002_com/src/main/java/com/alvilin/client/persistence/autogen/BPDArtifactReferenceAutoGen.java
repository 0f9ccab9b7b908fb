/*
 * Holds the generated persistent state of one BPD artifact reference: its own id, the owning BPD
 * id, an artifact reference and id, a guid, version data and last-modified data. Generic code
 * reads and writes these fields by name through the PROPERTY_ constants. Each live setter sends
 * its change through firePropertyChange, which records the property name in changedProperties
 * until clearLocalModificationState empties the set. The BPDTransferDataHelper parent supplies
 * bpdId and takes part in removal. export and overlay move the fields to and from XML elements,
 * and the original* fields keep the imported last-modified values apart from the live ones.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.BPDArtifactReference;
import com.alvilin.client.persistence.BPDTransferDataHelper;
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
 * Abstract base that adds versioning, modification tracking and a guid to AbstractPO for the
 * BPDArtifactReference type, and holds the link back to a BPDTransferDataHelper parent.
 */
public abstract class BPDArtifactReferenceAutoGen extends AbstractPO<POType.BPDArtifactReference> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {
    /**
     * Property names used as keys by getPropertyValue, setPropertyValue, getPropertyValidator,
     * getPropertyNames and the changedProperties set.
     */
    public static final String PROPERTY_BPD_ARTIFACT_REF_ID = "bpdArtifactRefId";
    public static final String PROPERTY_BPD_ID = "bpdId";
    public static final String PROPERTY_ARTIFACT_REF = "artifactRef";
    public static final String PROPERTY_ARTIFACT_ID = "artifactId";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    /**
     * Element names used by export and overlay; unlike the property names, the last-modified user
     * is written under "lastModifiedBy", and TAG_LAST_MODIFIED carries the original timestamp
     * rather than the live one.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_BPD_ARTIFACT_REF_ID = "bpdArtifactRefId";
    public static final String TAG_BPD_ID = "bpdId";
    public static final String TAG_ARTIFACT_REF = "artifactRef";
    public static final String TAG_ARTIFACT_ID = "artifactId";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * The original* fields take the values overlay reads from an imported element; their setters
     * fire no property change, so they never show up in changedProperties.
     */
    protected String originalLastModifiedByUser;
    /**
     * Validators are transient and built lazily by getPropertyValidator, so after deserialization
     * they are null and get rebuilt on the next request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected ID<POType.BPDArtifactReference> bpdArtifactRefId;
    protected ID<POType.BPD> bpdId;
    protected Reference<POType.Artifact> artifactRef;
    protected ID<POType.Artifact> artifactId;
    protected String guid;
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * Package-private, with no property name, so it takes no part in property access, change
     * tracking, export or toXML.
     */
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;
    /**
     * Null until the first tracked change or clearLocalModificationState; isPropertyModified reads
     * null as "nothing modified".
     */
    protected Set<String> changedProperties;
    protected BPDTransferDataHelper parent;

    public BPDArtifactReferenceAutoGen() {
        // Assigned straight to the field, so a new instance has a guid but does not list guid as
        // modified.
        guid = TWUUID.newUUID().toString();
    }

    public BPDArtifactReferenceAutoGen(BPDTransferDataHelper parent) {
        // Runs this() first so the guid exists before setParent fires the bpdId change.
        this();
        setParent(parent);
    }

    public BPDTransferDataHelper getParent() {
        return parent;
    }

    public void setParent(BPDTransferDataHelper parent) {
        this.parent = parent;
        // Keeps bpdId in step with the parent; a null parent clears bpdId, and either way a
        // property change is fired.
        setBpdId(parent == null ? null : parent.getId());
    }

    public ID<POType.BPD> getParentId() {
        // Prefers the live parent's id and falls back to the stored bpdId only for a detached
        // instance, such as the result of clonePO.
        return parent == null ? getBpdId() : parent.getId();
    }

    /**
     * The generic id of this object is the bpdArtifactRefId property, so setId also goes through
     * change tracking.
     */
    public ID<POType.BPDArtifactReference> getId() {
        return getBpdArtifactRefId();
    }

    public void setId(ID<POType.BPDArtifactReference> newValue) {
        setBpdArtifactRefId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    @SuppressWarnings("unchecked")
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    public final POType getPOType() {
        return POType.BPDArtifactReference;
    }

    public final TWUUID getVersionSummaryId() {
        return this.versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    public TWUUID getOriginalVersionId() {
        return this.originalVersionId;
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
	 * Adds at most one dependency, and only when artifactRef is set; the location is joined with
	 * no separator, so a location of "x." gives "x.artifactRef".
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
         if (artifactRef != null) {
             PODependency dependency = new PODependency(sourceId, location + "artifactRef", this.artifactRef);
             dependencies.add(dependency);
         }
    }

    /**
     * Looks up the current artifactRef as a map key and, on a hit, swaps in the mapped reference
     * cast to an artifact reference; returns true only when a replacement took place, and a null
     * artifactRef returns false without reading the map.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        if (artifactRef != null) {
  	       Reference key = artifactRef;
            if (dependencyUpdates.containsKey(key)) {
                setArtifactRef(POType.Artifact.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        return rc;
    }

    /**
     * Shared stateless function that gives generic code the parent id through getParentId, with
     * the same detached fallback to bpdId.
     */
    public static final UnaryFunction<BPDArtifactReferenceAutoGen, ID<POType.BPD>, RuntimeException> getParentIdFunction = new UnaryFunction<BPDArtifactReferenceAutoGen, ID<POType.BPD>, RuntimeException>() {
        public ID<POType.BPD> execute(BPDArtifactReferenceAutoGen po) {
            return po.getParentId();
        }
    };

    /**
     * Builds each validator on first request and caches it per instance, bound to this object and
     * the property name; guid is limited to 128 characters and the original user to 50; every
     * other name goes to the superclass.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals(PROPERTY_GUID)) {
            if (this.guidValidator == null) {
                this.guidValidator = new StringPropertyValidator();
                this.guidValidator.setPropertyName(propertyName);
                this.guidValidator.setModelObject(this);
                this.guidValidator.setLength(128);
            }
            return guidValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            if (this.lastModifiedValidator == null) {
                this.lastModifiedValidator = new DatePropertyValidator();
                this.lastModifiedValidator.setPropertyName(propertyName);
                this.lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if (this.lastModifiedByUserIdValidator == null) {
                this.lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                this.lastModifiedByUserIdValidator.setPropertyName(propertyName);
                this.lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            if (this.originalLastModifiedValidator == null) {
                this.originalLastModifiedValidator = new DatePropertyValidator();
                this.originalLastModifiedValidator.setPropertyName(propertyName);
                this.originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if (this.originalLastModifiedByUserValidator == null) {
                this.originalLastModifiedByUserValidator = new StringPropertyValidator();
                this.originalLastModifiedByUserValidator.setPropertyName(propertyName);
                this.originalLastModifiedByUserValidator.setModelObject(this);
                this.originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Adds the ten local names to the collection from the superclass, which therefore has to
     * accept add; versionSummaryId and originalVersionId are not listed.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_BPD_ARTIFACT_REF_ID);
        result.add(PROPERTY_BPD_ID);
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
     * Matches the name with equals against each constant in turn, so a null name throws
     * NullPointerException; names that match none go to the superclass.
     */
    public Object getPropertyValue(String propertyName) {
    	if (propertyName.equals(PROPERTY_BPD_ARTIFACT_REF_ID)) {
    		return bpdArtifactRefId;
    	}
    	if (propertyName.equals(PROPERTY_BPD_ID)) {
    		return bpdId;
    	}
    	if (propertyName.equals(PROPERTY_ARTIFACT_REF)) {
    		return artifactRef;
    	}
    	if (propertyName.equals(PROPERTY_ARTIFACT_ID)) {
    		return artifactId;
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
     * Casts without checks, so a value of the wrong type throws ClassCastException; a handled name
     * returns true, and the two original properties are set without marking a change.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
		if (propertyName.equals(PROPERTY_BPD_ARTIFACT_REF_ID)) {
	    	setBpdArtifactRefId((ID<POType.BPDArtifactReference>)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_BPD_ID)) {
	    	setBpdId((ID<POType.BPD>)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_ARTIFACT_REF)) {
	    	setArtifactRef((Reference<POType.Artifact>)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_ARTIFACT_ID)) {
	    	setArtifactId((ID<POType.Artifact>)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_GUID)) {
	    	setGuid((String)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_VERSION_ID)) {
	    	setVersionId((TWUUID)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
	    	setLastModified((Timestamp)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
	    	setLastModifiedByUserId((ID<POType.User>)propertyValue);
    		return true;
    	}
    	if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
    		setOriginalLastModified((Timestamp) propertyValue);
    		return true;
    	}
		if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			setOriginalLastModifiedByUser((String) propertyValue);
			return true;
		}
    	return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Replaces the set with a new empty one after the superclass has cleared its own state, so
     * every property reads as unmodified afterwards.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is told of every call, but a property is marked only when the two values are
     * not an equal non-null pair; setGuid("a") over "a" marks nothing, while setBpdId(null) over
     * null still marks bpdId.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if ((oldValue != null && newValue != null && oldValue.equals(newValue))) {
            return;
        }
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on first use so callers need not order this after
     * clearLocalModificationState.
     */
    protected void setPropertyModified(String property, boolean modified) {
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
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }
    /**
     * A record still in the new state is only unlisted from the parent; any other record is first
     * marked removed and then handed to the parent's removal; parent is used unchecked, so a
     * detached instance throws NullPointerException here.
     */
    public void remove() {
        if (getRecordState() == RECORD_STATE_NEW) {
            parent.unlistArtifactReference((BPDArtifactReference) this);
        } else {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeArtifactReference((BPDArtifactReference) this);
        }
    }

    /**
     * After the superclass applies the updates, an attached instance copies the parent's current
     * id into bpdId and is marked up to date; a detached one keeps whatever state the superclass
     * left.
     */
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);
        if (parent != null) {
            setBpdId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

    public ID<POType.BPDArtifactReference> getBpdArtifactRefId() {
        return this.bpdArtifactRefId;
    }

    public void setBpdArtifactRefId(ID<POType.BPDArtifactReference> newValue) {
        // Every live setter follows this pattern: keep the old value, assign, then fire the change
        // so the event carries both values and change tracking can compare them.
        ID oldValue = this.bpdArtifactRefId;
        this.bpdArtifactRefId = newValue;
        firePropertyChange(PROPERTY_BPD_ARTIFACT_REF_ID, oldValue, newValue);
    }
    public ID<POType.BPD> getBpdId() {
        return this.bpdId;
    }

    public void setBpdId(ID<POType.BPD> newValue) {
        ID oldValue = this.bpdId;
        this.bpdId = newValue;
        firePropertyChange(PROPERTY_BPD_ID, oldValue, newValue);
    }
    public Reference<POType.Artifact> getArtifactRef() {
        return this.artifactRef;
    }

    public void setArtifactRef(Reference<POType.Artifact> newValue) {
        Reference oldValue = this.artifactRef;
        this.artifactRef = newValue;
        firePropertyChange(PROPERTY_ARTIFACT_REF, oldValue, newValue);
    }
    public ID<POType.Artifact> getArtifactId() {
        return this.artifactId;
    }

    public void setArtifactId(ID<POType.Artifact> newValue) {
        ID oldValue = this.artifactId;
        this.artifactId = newValue;
        firePropertyChange(PROPERTY_ARTIFACT_ID, oldValue, newValue);
    }
    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }
    public TWUUID getVersionId() {
        return this.versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }
    public Timestamp getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }
    public ID<POType.User> getLastModifiedByUserId() {
        return this.lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }
	/**
	 * Writes the original last-modified timestamp and user under the live tag names, followed by
	 * the ids, reference, guid and version id; lastModifiedByUserId and the live timestamp are not
	 * written; any failure is rethrown as ExportImportException.
	 */
	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
	    try {
	        element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
	        element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
	        element.addContent(ExportImportUtil.exportToElement(TAG_BPD_ARTIFACT_REF_ID, getBpdArtifactRefId()));
	        element.addContent(ExportImportUtil.exportToElement(TAG_BPD_ID, getBpdId()));
	        element.addContent(ExportImportUtil.exportToElement(TAG_ARTIFACT_REF, getArtifactRef()));
	        element.addContent(ExportImportUtil.exportToElement(TAG_ARTIFACT_ID, getArtifactId()));
	        element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
	        element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
		} catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}

	    /**
	     * Reads the element back in; the version id goes to originalVersionId, not versionId, and
	     * bpdId is not read because the parent supplies it.
	     */
	    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
	        try {
	            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
	            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
	            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
	            // The existing id is kept when the element has no id, so overlaying onto an object
	            // that already has an id does not clear it.
	            ID<POType.BPDArtifactReference> subPOId=ExportImportUtil.getID(POType.BPDArtifactReference, element, TAG_BPD_ARTIFACT_REF_ID);
	            if(subPOId!=null) {
	                setBpdArtifactRefId(subPOId);
	            }
	            setArtifactRef(ExportImportUtil.getReference(POType.Artifact, ExportImportUtil.getChildElement(element, TAG_ARTIFACT_REF)));
	            setArtifactId(ExportImportUtil.getID(POType.Artifact, element, TAG_ARTIFACT_ID));
	            // An element without a guid child gets a fresh guid, so every overlaid object ends
	            // up with one; a present but empty child is read as given.
	            if(element.getChild(TAG_GUID)==null)
				{
	            	setGuid(TWUUID.newUUID().toString());
				}
				else
				{
					setGuid(ExportImportUtil.getString(element, TAG_GUID));
				}
			} catch (Exception e) {
	            throw ExportImportException.asExportImportException(e);
	        }
	    }

	   /**
	    * Each live field is shown with its modified flag, for example "guid(true) = ..."; the
	    * original* fields and versionSummaryId are left out.
	    */
	   public String toString() {
	        StringBuilder buf = new StringBuilder();
	        buf.append("bpdArtifactRefId(" + isPropertyModified(PROPERTY_BPD_ARTIFACT_REF_ID) + ") = " + bpdArtifactRefId);
	        buf.append(", bpdId(" + isPropertyModified(PROPERTY_BPD_ID) + ") = " + bpdId);
	        buf.append(", artifactRef(" + isPropertyModified(PROPERTY_ARTIFACT_REF) + ") = " + artifactRef);
	        buf.append(", artifactId(" + isPropertyModified(PROPERTY_ARTIFACT_ID) + ") = " + artifactId);
	        buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
	        buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
	        buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
	        buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
	        buf.append(", " + super.toString());
	        return buf.toString();
	    }

	    /**
	     * Unlike export, uses the property names and live values, including lastModified and
	     * lastModifiedByUserId, and then lets the superclass add its own content.
	     */
	    public void toXML(Element root) {
	        root.addContent(this.createElementWithContent(PROPERTY_BPD_ARTIFACT_REF_ID, bpdArtifactRefId));
	        root.addContent(this.createElementWithContent(PROPERTY_BPD_ID, bpdId));
	        root.addContent(this.createElementWithContent(PROPERTY_ARTIFACT_REF, artifactRef));
	        root.addContent(this.createElementWithContent(PROPERTY_ARTIFACT_ID, artifactId));
	        root.addContent(this.createElementWithContent(PROPERTY_GUID, guid));
	        root.addContent(this.createElementWithContent(PROPERTY_VERSION_ID, versionId));
	        root.addContent(this.createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
	        root.addContent(this.createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
	        super.toXML(root);
	    }

	    /**
	     * Builds a detached copy with no parent, no bpdArtifactRefId and no bpdId, so its
	     * getParentId returns null; it shares the versioning context and copies the artifact,
	     * version and last-modified values.
	     */
	    public AbstractPO clonePO() throws AlraNoException {
	    	BPDArtifactReference cloning = new BPDArtifactReference(null);
	    	cloning.setVersioningContext(getVersioningContext());
	    	cloning.setArtifactRef(artifactRef);
	    	cloning.setArtifactId(artifactId);
	    	// A fresh guid keeps the clone separate from the source, so it is not a second record
	    	// with the same guid.
	    	cloning.setGuid(TWUUID.newUUID().toString());
	    	cloning.setVersionId(versionId);
	    	cloning.setLastModified(lastModified);
	    	cloning.setLastModifiedByUserId(lastModifiedByUserId);
	    	// Set last, after the copying setters have marked their properties modified on the
	    	// clone, so the clone is handled as a new record.
	    	cloning.setRecordState(RECORD_STATE_NEW);
	        return cloning;
	    }
    
}
