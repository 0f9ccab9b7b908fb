/*
 * Holds the persisted state of a library class object: its identifiers, flags, XML data, name,
 * description, audit fields and a child list of artifact references, with a generic property API
 * keyed by the PROPERTY_ names. Every tracked setter funnels through firePropertyChange, which
 * records changed names in changedProperties until clearLocalModificationState resets them. Most
 * lifecycle operations (validate, versioning context, record state, save preparation, server sync,
 * modification checks, dependency search and update) run on this object first and then on each
 * artifact reference. Children taken out with removeArtifactReference wait in a separate list
 * until syncWithServer marks them removed. Export/overlay and toXML turn the state into JDOM
 * elements, and clonePO builds a fresh copy with a new guid.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.ClassArtifactReference;
import com.alvilin.client.persistence.TWClass;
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
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator;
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
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Concrete behaviour comes from the TWClass subclass, which this code casts itself to when
 * building child references and clones, so only TWClass instances are expected to extend it.
 */
public abstract class TWClassAutoGen extends AbstractLibraryPO<POType.TWClass> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{
    /**
     * Property names used by the generic get/set/validator lookups and as element names in export,
     * overlay and toXML; the TAG_ names below mostly share the same strings.
     */
    public final static String PROPERTY_CLASS_ID = "classId";
    public final static String PROPERTY_TYPE = "type";
    public final static String PROPERTY_IS_SYSTEM = "isSystem";
    public final static String PROPERTY_SHARED = "shared";
    public final static String PROPERTY_LIFETIME = "globalLifetime";
    public final static String PROPERTY_XML_DATA = "xmlData";
    public final static String PROPERTY_NAME = "name";
    public final static String PROPERTY_DESCRIPTION = "description";
    public final static String PROPERTY_GUID = "guid";
    public final static String PROPERTY_VERSION_ID = "versionId";
    public final static String PROPERTY_LAST_MODIFIED = "lastModified";
    public final static String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public final static String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public final static String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public final static String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    /**
     * Element name under which export writes, and overlay reads, the original last-modifying
     * user's name; it differs from both the property name and TAG_LAST_MODIFIED_BY_USER_ID.
     */
    public final static String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public final static String TAG_CLASS_ID = "classId";
    public final static String TAG_TYPE = "type";
    public final static String TAG_IS_SYSTEM = "isSystem";
    public final static String TAG_SHARED = "shared";
    public final static String TAG_LIFETIME = "globalLifetime";
    public final static String TAG_XML_DATA = "xmlData";
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";
    public final static String TAG_GUID = "guid";
    public final static String TAG_VERSION_ID = "versionId";
    public final static String TAG_LAST_MODIFIED = "lastModified";
    public final static String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    /**
     * Element name for each child reference in export, overlay and toXML, and the prefix of the
     * dependency location built for each child.
     */
    public final static String TAG_CLS_ARTIFACT_REFERENCE = "artifactReference";
    
    // Attributes to hold the properties of TWClass
    protected Timestamp originalLastModified;
    /**
     * Validators are transient, so they are not serialized; getPropertyValidator creates each one
     * on first request and caches it, including after deserialization.
     */
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected ID<POType.TWClass> classId;
    protected transient BigDecimalPropertyValidator classIdValidator;
    protected BigDecimal type;
    protected transient BigDecimalPropertyValidator typeValidator;
    protected boolean isSystem;
    protected transient BooleanPropertyValidator isSystemValidator;
    protected boolean shared;
    protected transient BooleanPropertyValidator sharedValidator;
    protected boolean globalLifetime;
    protected transient BooleanPropertyValidator globalLifetimeValidator;
    protected String xmlData;
    protected transient StringPropertyValidator xmlDataValidator;
    protected String name;
    protected transient JSIdentifierPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    /**
     * Each new instance starts with its own random guid; overlay, setGuid or the property API can
     * replace it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    protected String originalLastModifiedByUser;
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    
    // Multiplicity Many attributes
    protected List<ClassArtifactReference> artifactReferences;
    /**
     * Children taken out through removeArtifactReference; null until the first such removal, and
     * set back to null by syncWithServer once they are marked removed.
     */
    protected List<ClassArtifactReference> removed_artifactReferences;
    /**
     * Package-private and set only through its plain setter, so changing it fires no property
     * change and does not mark the object modified.
     */
    TWUUID versionSummaryId;
    /**
     * Filled by overlay from the imported versionId; like the other original fields it is set
     * without firing a property change.
     */
    protected TWUUID originalVersionId;

    /**
     * Names of properties changed since the last clearLocalModificationState; created lazily by
     * setPropertyModified, so it may be null on a fresh or deserialized object.
     */
    protected Set<String> changedProperties;

    @Override
    public ID<POType.TWClass> getId()
    {
        // The object's identity is its classId, so getId and setId go through the classId
        // accessors and fire the classId property change.
        return getClassId();
    }

    public void setId(ID<POType.TWClass> newValue)
    {
        setClassId(newValue);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors)
    {
        // Errors from this object and every artifact reference accumulate in the one
        // caller-supplied collection.
        super.validate(validationErrors);
        if (getArtifactReferences() != null)
        {
            for (ClassArtifactReference child : getArtifactReferences())
            {
                child.validate(validationErrors);
            }
        }
    }

    @Override
    public void setVersioningContext(VersioningContext context)
    {
        // Children share the parent's versioning context so they resolve against the same
        // versioning state.
        super.setVersioningContext(context);
        if (getArtifactReferences() != null)
        {
            for (ClassArtifactReference child : getArtifactReferences())
            {
                child.setVersioningContext(context);
            }
        }
    }

    public List<PODependency> getExternalDependencies()
    {
        // Dependencies are searched with classId as the source and an empty location, so child
        // locations start at the artifact reference segment.
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(classId, "", ret);
        return ret;
    }

    @Override
    public String getRichDescription()
    {
        // Rich form is the stored description run through the HTML formatter; getDescription()
        // uses the plain-text formatter on the same stored text.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    public String getDescription(RichTextFormatter formatter)
    {
        // The formatter receives the raw stored field, which may be null if no description was
        // set.
        return formatter.format(description);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final POType getPOType()
    {
        return (POType) POType.TWClass;
    }

    /**
     * Returns the versionId of the PO version stored for this PO.
     *
     * @return the versionId of the PO version stored for this PO.
     */
    public final TWUUID getVersionSummaryId()
    {
        // Plain accessor pair for versionSummaryId; neither side touches changedProperties.
        return versionSummaryId;
    }

    /**
     * Sets the versionId of the PO version stored for this PO.
     *
     * @param versionSummaryId the versionSummaryId of the PO version stored for this PO.
     */
    public final void setVersionSummaryId(TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }

	/**
	 * The original* accessors hold values imported by overlay and written back by export; their
	 * setters fire no property change.
	 */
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
	 * Appends dependencies to l in two passes: first each artifact reference adds its own under a
	 * location extended by its segment, then each managed asset linked from the description
	 * becomes an attachment dependency. For location "" and a child whose external id string is C,
	 * the child receives "artifactReference:C/". Attachment locations are built only from the
	 * asset id, independent of the location argument.
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        String newlocation;
        if (getArtifactReferences() != null)
        {
            for (ClassArtifactReference child : getArtifactReferences())
            {
                newlocation = location + TAG_CLS_ARTIFACT_REFERENCE + ":" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, l);
            }
        }
        // Now find any doc attachments mentioned in the description
        String temp = description;
        // The resolver maps each managed asset linked in the description to a branch id, which may
        // be null when the link names no branch.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments != null && attachments.size() > 0)
        {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet())
            {
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                // With a branch the reference is pinned to that branch; without one the
                // two-argument form leaves the target unset.
                if (targetId != null)
                {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                }
                else
                {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }

                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";

                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                l.add(dependency);
            }
        }
    }

    /**
     * Updates links to external references (i.e. PODependencies) if they have been updated.
     *
     * @param dependencyUpdates provides the set of keys = old references, and values = new references
     * @return rc = true if any changes were made, rc = false otherwise
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean rc = false;
        if (getArtifactReferences() != null)
        {
            for (ClassArtifactReference child : getArtifactReferences())
            {
                // Children are always visited first, and the OR keeps rc true once any child
                // reports a change.
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }

        String temp;
        String updatedDoc;

        // temp keeps the current text so the final comparison can tell whether rewriting produced
        // something different.
        updatedDoc = temp = description;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();

        // Only updates whose key is a Reference of type ManagedAsset, and whose value is a
        // different object than the key, are kept; others cannot affect description links.
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys)
        {
            if (!(thisKey instanceof Reference))
            {
                continue;
            }
            if (!POType.ManagedAsset.equals(((Reference) thisKey).getType()))
            {
                continue;
            }
            // This compares object identity, so a key mapped to an equal but distinct Reference is
            // still kept as an update.
            if (thisKey != dependencyUpdates.get(thisKey))
            {
                managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
            }
        }

        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
        {

            // The description is resolved first so the link rewrite runs only when it actually
            // contains attachment links.
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty())
            {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }

        // The description is replaced, and true returned, only when the rewritten text is non-null
        // and differs from the old text; an unchanged rewrite leaves description and rc untouched.
        if (updatedDoc != null && !updatedDoc.equals(temp))
        {
            description = updatedDoc;
            rc = true;
        }
        return rc;
    }

    
    protected String getServerSideValidatorClassName() {
        // Fully qualified name of the validator class meant for the server side, returned as a
        // string so this class needs no compile-time link to it.
        return "com.alvilin.server.core.validator.TWClassServerSideValidator";
    }
    
    /**
     * Determines and returns the PropertyValidator for the specified property
     *
     * @param propertyName The name of the property
     * @return TWPropertyValidator
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        // Each branch builds its validator once, binds it to this object and the property name,
        // and returns the cached instance afterwards. Length limits apply only to name (64),
        // description (4000), guid (128) and originalLastModifiedByUser (50); versionId and
        // originalVersionId have no branch here and go to the superclass.
        if (propertyName.equals(PROPERTY_CLASS_ID)) {
			if (classIdValidator == null) {
				classIdValidator = new BigDecimalPropertyValidator();
				classIdValidator.setPropertyName(propertyName);
				classIdValidator.setModelObject(this);

			}
			return classIdValidator;
		}
		else if (propertyName.equals(PROPERTY_TYPE)) {
			if (typeValidator == null) {
				typeValidator = new BigDecimalPropertyValidator();
				typeValidator.setPropertyName(propertyName);
				typeValidator.setModelObject(this);

			}
			return typeValidator;
		}
		else if (propertyName.equals(PROPERTY_IS_SYSTEM)) {
			if (isSystemValidator == null) {
				isSystemValidator = new BooleanPropertyValidator();
				isSystemValidator.setPropertyName(propertyName);
				isSystemValidator.setModelObject(this);

			}
			return isSystemValidator;
		}
		else if (propertyName.equals(PROPERTY_SHARED)) {
			if (sharedValidator == null) {
				sharedValidator = new BooleanPropertyValidator();
				sharedValidator.setPropertyName(propertyName);
				sharedValidator.setModelObject(this);

			}
			return sharedValidator;
		}
		else if (propertyName.equals(PROPERTY_LIFETIME)) {
			if (globalLifetimeValidator == null) {
				globalLifetimeValidator = new BooleanPropertyValidator();
				globalLifetimeValidator.setPropertyName(propertyName);
				globalLifetimeValidator.setModelObject(this);

			}
			return globalLifetimeValidator;
		}
		else if (propertyName.equals(PROPERTY_XML_DATA)) {
			if (xmlDataValidator == null) {
				xmlDataValidator = new StringPropertyValidator();
				xmlDataValidator.setPropertyName(propertyName);
				xmlDataValidator.setModelObject(this);

			}
			return xmlDataValidator;
		}
		else if (propertyName.equals(PROPERTY_NAME)) {
			if (nameValidator == null) {
				// Name uses a JavaScript identifier validator, so beyond the 64 length it is held
				// to identifier rules rather than plain string rules.
				nameValidator = new JSIdentifierPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				nameValidator.setLength( 64);
			}
			return nameValidator;
		}
		else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			if (descriptionValidator == null) {
				descriptionValidator = new StringPropertyValidator();
				descriptionValidator.setPropertyName(propertyName);
				descriptionValidator.setModelObject(this);
				descriptionValidator.setLength( 4000);
			}
			return descriptionValidator;
		}
		else if (propertyName.equals(PROPERTY_GUID)) {
			if (guidValidator == null) {
				guidValidator = new StringPropertyValidator();
				guidValidator.setPropertyName(propertyName);
				guidValidator.setModelObject(this);
				guidValidator.setLength( 128);
			}
			return guidValidator;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			if (lastModifiedValidator == null) {
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);

			}
			return lastModifiedValidator;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			if (lastModifiedByUserIdValidator == null) {
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);

			}
			return lastModifiedByUserIdValidator;
		}
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			if (originalLastModifiedValidator == null) {
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(propertyName);
				originalLastModifiedValidator.setModelObject(this);

			}
			return originalLastModifiedValidator;
		}
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			if (originalLastModifiedByUserValidator == null) {
				originalLastModifiedByUserValidator = new StringPropertyValidator();
				originalLastModifiedByUserValidator.setPropertyName(propertyName);
				originalLastModifiedByUserValidator.setModelObject(this);
				originalLastModifiedByUserValidator.setLength( 50);

			}
			return originalLastModifiedByUserValidator;
		}

		else {
            return super.getPropertyValidator(propertyName);
        }
    }

    /**
     * Returns the attributes of this class
     *
     * @return Collection of attributes
     */
    @Override
    public Collection<String> getPropertyNames()
    {
        // The superclass collection is extended in place with this class's property names, so the
        // result includes inherited names as well.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_CLASS_ID);
        result.add(PROPERTY_TYPE);
        result.add(PROPERTY_IS_SYSTEM);
        result.add(PROPERTY_SHARED);
        result.add(PROPERTY_LIFETIME);
        result.add(PROPERTY_XML_DATA);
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

    /**
     * Given a property name, returns the corresponding value from the object. Primitive types like booleans and ints are wrapped into their Integer/Boolean
     * equivalents.
     *
     * @param propertyName
     * @return value
     */
    @Override
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_CLASS_ID))
        {
            return classId;
        }
        else if (propertyName.equals(PROPERTY_TYPE))
        {
            return type;
        }
        else if (propertyName.equals(PROPERTY_IS_SYSTEM))
        {
            // Primitive booleans are boxed to the shared Boolean constants so callers can use
            // equals or identity on them.
            return isSystem ? Boolean.TRUE : Boolean.FALSE;
        }
        else if (propertyName.equals(PROPERTY_SHARED))
        {
            return shared ? Boolean.TRUE : Boolean.FALSE;
        }
        else if (propertyName.equals(PROPERTY_LIFETIME))
        {
            return globalLifetime ? Boolean.TRUE : Boolean.FALSE;
        }
        else if (propertyName.equals(PROPERTY_XML_DATA))
        {
            return xmlData;
        }
        else if (propertyName.equals(PROPERTY_NAME))
        {
            return name;
        }
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            // Description is first looked up in the localization bundle for the current user's
            // locale; the raw stored description, not the plain-text form, is the fallback when no
            // localized text exists.
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null) {
                return descriptionNL;
            } else {
                return description;
            }
        }
        else if (propertyName.equals(PROPERTY_GUID))
        {
            return guid;
        }
        else if (propertyName.equals(PROPERTY_VERSION_ID))
        {
            return versionId;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            return lastModified;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            return lastModifiedByUserId;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            return originalLastModified;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            return originalLastModifiedByUser;
        }
        else
        {
            return super.getPropertyValue(propertyName);
        }
    }

    @Override
    public String getPropertyValue(String propertyName, Locale locale) {
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // Localized description key is the external string of this object's id followed by
            // ".description"; other properties defer to the superclass.
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
        } else {
            return super.getPropertyValue(propertyName, locale);
        }
    }

    /**
     * Sets the value of the given property name
     *
     * @param propertyName For this property name
     * @param propertyValue Set this value. Primitive types like booleans and ints are wrapped into their Integer/Boolean equivalents.
     * @return True if the property was set successfully
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        // Each branch casts the value to the property's type and calls the tracked setter, so a
        // wrong type throws ClassCastException and a null for a boolean property throws
        // NullPointerException on unboxing. The result is true for every name handled here.
        if (propertyName.equals(PROPERTY_CLASS_ID))
        {
            setClassId((ID<POType.TWClass>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_TYPE))
        {
            setType((BigDecimal) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_IS_SYSTEM))
        {
            setIsSystem((Boolean) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_SHARED))
        {
            setShared((Boolean) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_LIFETIME))
        {
            setGlobalLifetime((Boolean) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_XML_DATA))
        {
            setXmlData((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_NAME))
        {
            setName((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            // Goes through setDescription, so when the loaded flag is set the value is converted
            // to storage format before being kept.
            setDescription((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_GUID))
        {
            setGuid((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_VERSION_ID))
        {
            setVersionId((TWUUID) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            setLastModified((Timestamp) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        else
        {
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    @Override
    public boolean isLocallyModified()
    {
        // True as soon as this object or any artifact reference reports a local change; the first
        // hit stops the search.
        if (super.isLocallyModified())
        {
            return true;
        }
        for (ClassArtifactReference current : getArtifactReferences())
        {
            if (current.isLocallyModified())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void prepareSave()
    {

        // Superclass preparation runs before the children so this object's own state is ready
        // first.
        super.prepareSave();

        for (ClassArtifactReference current : getArtifactReferences())
        {
            current.prepareSave();
        }
    }

    @Override
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        for (ClassArtifactReference current : getArtifactReferences())
        {
            current.clearLocalModificationState();
        }
        // A new empty set replaces the old one, so isPropertyModified is false for every property
        // until the next change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // Listeners are notified for every call, even when the modified mark below is skipped.
        super.firePropertyChange(propName, oldValue, newValue);

        // equal non-null values do not mark the property as modified
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
            return;

        // Two nulls, or a null and a value, are not treated as equal here, so setting null over
        // null still marks the property. For example setShared(true) on a shared object compares
        // Boolean.TRUE with Boolean.TRUE and leaves the mark unchanged.
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified)
    {
        // Created on demand because the set is null until the first change or clear.
        if (changedProperties == null)
        {
            changedProperties = CollectionsFactory.newHashSet();
        }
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
        // A null set means nothing has been recorded, so every property reads as unmodified.
        return changedProperties != null && changedProperties.contains(property);
    }

    @Override
    public void setRecordStateRecursively(int newState)
    {
        // The new state is pushed down through every artifact reference and, through their own
        // recursive calls, their descendants.
        super.setRecordStateRecursively(newState);
        if (getArtifactReferences() != null)
        {
            for (ClassArtifactReference po : getArtifactReferences())
            {
                po.setRecordStateRecursively(newState);
            }
        }
    }

    @Override
    public void syncWithServer(Map updates)
    {

        super.syncWithServer(updates);

        // Every current child syncs with the same update map before removed ones are finalised.
        for (ClassArtifactReference current : getArtifactReferences())
        {
            current.syncWithServer(updates);
        }

        if (removed_artifactReferences != null)
        {
            // Children removed since the last sync are marked removed and then forgotten, so
            // getRemovedArtifactReferences returns null afterwards until the next removal.
            for (ClassArtifactReference current : removed_artifactReferences)
            {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_artifactReferences = null;
        }
    }

    //################ GETTERS AND SETTERS ##########################

    public ID<POType.TWClass> getClassId()
    {
        return this.classId;
    }

    public void setClassId(ID<POType.TWClass> newValue)
    {
        ID<POType.TWClass> oldValue = this.classId;
        this.classId = newValue;
        firePropertyChange(PROPERTY_CLASS_ID, oldValue, newValue);
    }

      public BigDecimal getType()
    {
        return this.type;
    }

    public void setType(BigDecimal newValue)
    {
        BigDecimal oldValue = this.type;
        this.type = newValue;
        firePropertyChange(PROPERTY_TYPE, oldValue, newValue);
    }

      public boolean getIsSystem()
    {
        return this.isSystem;
    }

    public void setIsSystem(boolean newValue)
    {
        // The old primitive is boxed so firePropertyChange can compare it with equals; passing the
        // field after assignment sends the new value.
        Boolean oldValue = this.isSystem;
        this.isSystem = newValue;
        firePropertyChange(PROPERTY_IS_SYSTEM, oldValue, isSystem);
    }

      public boolean getShared()
    {
        return this.shared;
    }

    public void setShared(boolean newValue)
    {
        Boolean oldValue = this.shared;
        this.shared = newValue;
        firePropertyChange(PROPERTY_SHARED, oldValue, shared);
    }

      public boolean getGlobalLifetime()
    {
        return this.globalLifetime;
    }

    public void setGlobalLifetime(boolean newValue)
    {
        Boolean oldValue = this.globalLifetime;
        this.globalLifetime = newValue;
        firePropertyChange(PROPERTY_LIFETIME, oldValue, globalLifetime);
    }

      public String getXmlData()
    {
        return this.xmlData;
    }

    public void setXmlData(String newValue)
    {
        String oldValue = this.xmlData;
        this.xmlData = newValue;
        firePropertyChange(PROPERTY_XML_DATA, oldValue, newValue);
    }

      @Override
      public String getName()
    {
        return this.name;
    }

    @Override
    public void setName(String newValue)
    {
        // The superclass receives the name before the local field changes, so both layers hold the
        // new name before listeners here are notified.
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

        /**
         * Supports TWClass.description attribute.
         */
   public String getDescription()
    {
        // Plain text view of the stored description; getPropertyValue instead prefers a localized
        // text and the raw stored form.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    /**
     * Supports TWClass.description attribute.
     */
    public void setDescription(String newValue)
    {
        String oldValue = this.description;
        // When the inherited loaded flag is set, incoming text is converted to storage format;
        // otherwise it is kept exactly as given. The change event carries the stored form, not the
        // argument.
        if (loaded)
        {
            this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        }
        else
        {
            this.description = newValue;
        }
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }
      @Override
      public String getGuid()
    {
        return this.guid;
    }

    public void setGuid(String newValue)
    {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }
  
    /**
     * Get the versionId attribute of this TWClass
     * @return versionId The versionId for this TWClass
     */
      public TWUUID getVersionId()
    {
        return this.versionId;
    }

    /**
     * Set versionId for this TWClass
     * @param newValue Set TWClass.versionId to this value
     */
    public void setVersionId(TWUUID newValue)
    {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

      public Timestamp getLastModified()
    {
        return this.lastModified;
    }

      public void setLastModified(Timestamp newValue)
      {
             Timestamp oldValue = this.lastModified;
             this.lastModified = newValue;
             firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
      }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return this.lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue)
    {
        ID<POType.User> oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }


      public List<ClassArtifactReference> getArtifactReferences()
      {
            if (artifactReferences == null)
            {
                  // The list is created on first access, so this getter never returns null and
                  // callers can iterate it directly.
                  artifactReferences = CollectionsFactory.newArrayList();
            }
            return artifactReferences;
      }

      public List<ClassArtifactReference> getRemovedArtifactReferences()
      {
            // Returns the internal list itself, or null when nothing has been removed since the
            // last sync.
            return removed_artifactReferences;
      }

      public ClassArtifactReference addArtifactReference()
      {
            // The new child is built with this object as owner, parented, given this object's
            // versioning context and announced to listeners before being returned.
            ClassArtifactReference result = new ClassArtifactReference((TWClass)this);
            if (artifactReferences == null)
            {
               artifactReferences = CollectionsFactory.newArrayList();
            }
            artifactReferences.add(result);
            result.setParent((TWClass)this);
            result.setVersioningContext(((TWClass)this).getVersioningContext());
            fireObjectAdded(result);
            return result;
      }

      public ClassArtifactReference addArtifactReference(ClassArtifactReference result)
      {
          if (artifactReferences == null)
          {
             artifactReferences = CollectionsFactory.newArrayList();
          }

          // A child that was pending removal is taken out of that list and marked modified, so the
          // next sync does not mark it removed.
          if (removed_artifactReferences != null && removed_artifactReferences.remove(result))
          {
              result.setRecordState(RECORD_STATE_MODIFIED);
          }

          // An object added back from the removed state gets a new record state,
          // together with its children, so that it is saved again
          if (result.getRecordState() == RECORD_STATE_REMOVED)
          {
              result.setRecordStateRecursively(RECORD_STATE_NEW);
          }

          // This form does not assign a versioning context, so the child keeps whatever context it
          // already had.
          artifactReferences.add(result);
          result.setParent((TWClass)this);
          fireObjectAdded(result);
          return result;
      }

       public void unlistArtifactReference(ClassArtifactReference obj)
       {
          // Drops the child without recording it as removed, so syncWithServer never marks it;
          // nothing happens, not even the event, if the list was never created.
          if (artifactReferences != null)
          {
             artifactReferences.remove(obj);
             fireObjectRemoved(obj);
          }
       }

       public void removeArtifactReference(ClassArtifactReference obj)
       {
          // Unlike unlisting, the child is queued in the removed list so the next syncWithServer
          // marks it removed; a call before the list exists does nothing.
          if (artifactReferences != null)
          {
             artifactReferences.remove(obj);
             if (removed_artifactReferences == null)
             {
                removed_artifactReferences = new ArrayList<ClassArtifactReference>();
             }
             removed_artifactReferences.add(obj);
             fireObjectRemoved(obj);
          }
       }



    /**
     * Copy the state of this TWClass into the JDOM element.
     * @param element JDOM element where the state of this TWClass is to be saved.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // The lastModified element carries the original imported timestamp and the
            // lastModifiedBy element the original user name, so an overlay of this output restores
            // the original fields rather than the current audit fields.
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_CLASS_ID, getClassId()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_TYPE, getType()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_IS_SYSTEM, getIsSystem()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_SHARED, getShared()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_LIFETIME, getGlobalLifetime()));
            // Name goes out as an attribute, not a child element, and xmlData is not exported.
            element.setAttribute(PROPERTY_NAME, getName());
            // Description is exported in its HTML rich form.
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_DESCRIPTION, getRichDescription()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_VERSION_ID, getVersionId()));


                // Each artifact reference is written into its own artifactReference element in
                // list order.
                for (ClassArtifactReference current : getArtifactReferences()) {
                    Element newElement = new Element(TAG_CLS_ARTIFACT_REFERENCE);
                    current.export(newElement, exportImportContext);
                    element.addContent(newElement);
                }

        } catch (Exception e) {
            // Any failure, including runtime ones, is rethrown through the export exception
            // wrapper.
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Sets the values from the JDOM element into this TWClass.
     * @param element JDOM element where the state of this TWClass is to be restored from
     * @param exportImportContext id mapping context.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // The exported versionId becomes originalVersionId, and classId is not read at all, so
            // the object keeps its own identity and version.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, PROPERTY_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, PROPERTY_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            // These setters fire property changes, so every imported value is recorded in
            // changedProperties unless it equals the current non-null value.
            setType(ExportImportUtil.getBigDecimal(element, PROPERTY_TYPE));
            setIsSystem(ExportImportUtil.getBoolean(element, PROPERTY_IS_SYSTEM));
            setShared(ExportImportUtil.getBoolean(element, PROPERTY_SHARED));
            setGlobalLifetime(ExportImportUtil.getBoolean(element, PROPERTY_LIFETIME));
            setName(ExportImportUtil.getString(element, PROPERTY_NAME));
            // Imported description passes through setDescription, so it is converted to storage
            // format when the loaded flag is set.
            setDescription(ExportImportUtil.getString(element, PROPERTY_DESCRIPTION));
            setGuid(ExportImportUtil.getString(element, PROPERTY_GUID));
            // Each imported child is appended through addArtifactReference(), so existing children
            // are kept and the imported ones are added after them with this object's versioning
            // context.
            for (Element currentElement : (List<Element>) element.getChildren(TAG_CLS_ARTIFACT_REFERENCE)) {
                ClassArtifactReference current = addArtifactReference();
                current.overlay(currentElement, exportImportContext);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Prints the attributes and their modification state
     */
    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        // Each entry reads as name(modified flag) = value, for example "shared(false) = true",
        // followed by the superclass text.
        buf.append(PROPERTY_CLASS_ID + "(" + isPropertyModified(PROPERTY_CLASS_ID) + ") = " + classId);
        buf.append(", " + PROPERTY_TYPE + "(" + isPropertyModified(PROPERTY_TYPE) + ") = " + type);
        buf.append(", " + PROPERTY_IS_SYSTEM + "(" + isPropertyModified(PROPERTY_IS_SYSTEM) + ") = " + isSystem);
        buf.append(", " + PROPERTY_SHARED + "(" + isPropertyModified(PROPERTY_SHARED) + ") = " + shared);
        buf.append(", " + PROPERTY_LIFETIME + "(" + isPropertyModified(PROPERTY_LIFETIME) + ") = " + globalLifetime);
        buf.append(", " + PROPERTY_XML_DATA + "(" + isPropertyModified(PROPERTY_XML_DATA) + ") = " + xmlData);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        buf.append(", " +super.toString());
        return buf.toString();
    }

    @Override
    public void toXML(Element root)
    {
        // Unlike export, this writes the current fields, including xmlData, the raw stored
        // description and the audit values, and leaves out the original* fields.
        root.addContent(createElementWithContent(PROPERTY_CLASS_ID, classId));
        root.addContent(createElementWithContent(PROPERTY_TYPE, type));
        root.addContent(createElementWithContent(PROPERTY_IS_SYSTEM, isSystem));
        root.addContent(createElementWithContent(PROPERTY_SHARED, shared));
        root.addContent(createElementWithContent(PROPERTY_LIFETIME, globalLifetime));
        root.addContent(createElementWithContent(PROPERTY_XML_DATA, xmlData));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));

        for (ClassArtifactReference current : getArtifactReferences())
        {
            Element newElement = new Element(TAG_CLS_ARTIFACT_REFERENCE);
            // Each child element is attached to root before the child fills it, then the
            // superclass appends its own content after all children.
            root.addContent(newElement);
            current.toXML(newElement);
        }
        super.toXML(root);
    }

    /**
     * Creates a copy of this TWClass with a new guid. The artifact references are cloned as well and point to the copy as their parent.
     *
     * @return the copy of this TWClass
     */
    public AbstractPO clonePO() throws AlraNoException
    {
          // classId is not copied, so the clone has no id, and the guid is freshly generated; the
          // other tracked fields are copied through setters, which marks them modified on the
          // clone.
          TWClass cloning = new TWClass();
          cloning.setVersioningContext(getVersioningContext());
          cloning.setType(type);
          cloning.setIsSystem(isSystem);
          cloning.setShared(shared);
          cloning.setGlobalLifetime(globalLifetime);
          cloning.setXmlData(xmlData);
          cloning.setName(name);
          // The stored description goes through setDescription on the clone, where the loaded flag
          // decides whether it is converted again.
          cloning.setDescription(description);
          cloning.setGuid(TWUUID.newUUID().toString());
          cloning.setVersionId(versionId);
          cloning.setLastModified(lastModified);
          cloning.setLastModifiedByUserId(lastModifiedByUserId);
          // A new list is assigned directly so the clone never shares the source's child list.
          cloning.artifactReferences = CollectionsFactory.newArrayList();
          for (ClassArtifactReference current : getArtifactReferences())
          {
              ClassArtifactReference currentCloning = (ClassArtifactReference) current.clonePO();
              // The parent field is set directly on each cloned child, which fires no added event,
              // so the copy owns its children without listener traffic.
              currentCloning.parent = cloning; // set the parent for the cloned properties
              cloning.artifactReferences.add(currentCloning);
          }
          // Marked new so the copy is saved as a separate record rather than as an update of the
          // source.
          cloning.setRecordState(RECORD_STATE_NEW);
          return cloning;
    }

}
