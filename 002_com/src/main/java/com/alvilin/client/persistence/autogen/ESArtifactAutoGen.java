/*
 * Abstract persistent object for an artifact record. It holds typed fields (identifiers, media
 * type, encoding, length, digest, name, description, audit stamps), a list of child
 * ESESArtifactReference objects, and a set of changed property names. Each generated setter saves
 * the old value, assigns the new one and calls firePropertyChange, which records the name in
 * changedProperties; isLocallyModified reads that state and clearLocalModificationState resets it.
 * Generic access by name goes through getPropertyNames, getPropertyValue, setPropertyValue and
 * getPropertyValidator, each of which handles its own names and passes the rest to the superclass.
 * Lifecycle calls such as validate, prepareSave, syncWithServer, dependency search and update,
 * export, XML output and cloning act on this object and then repeat on each child reference, and
 * the description is scanned for managed asset links both to report dependencies and to rewrite
 * them.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.ESArtifact;
import com.alvilin.client.persistence.ESESArtifactReference;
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
import com.alvilin.client.persistence.common.mixin.CreationAwarePO;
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
 * JPO class ESArtifactAutoGen.
 */

@SuppressWarnings({"ALL"})
public abstract class ESArtifactAutoGen extends AbstractLibraryPO<POType.ESArtifact> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, CreationAwarePO, LocalizablePO {
    /**
     * constants for properties
     **/
    public static final String PROPERTY_ES_ARTIFACT_ID = "esArtifactId";
    // Unlike the camel-case keys beside it, this key starts with an upper-case letter, matching
    // the field ESArtifactDataUUID; lookups use equals, so the exact case must be kept.
    public static final String PROPERTY_ES_ART_DATA_UUID = "ESArtifactDataUUID";
    public static final String PROPERTY_MEDIA_TYPE = "mediaType";
    public static final String PROPERTY_CHAR_ENCODING = "charEncoding";
    public static final String PROPERTY_LENGTH = "length";
    public static final String PROPERTY_DIGEST = "digest";
    public static final String PROPERTY_EXTERNAL_ID = "externalId";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";
    public static final String PROPERTY_CREATED_ON = "createdOn";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    // Element name under which export writes the original last-modifying user string and overlay
    // reads it back into originalLastModifiedByUser.
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    /**
     * constants for collections
     **/
    public static final String COLLECTION_ES_ES_ARTIFACT_REFERENCES = "esESArtifactReferences";
    // Element names used by export and overlay; most carry the same text as the matching PROPERTY_
    // constant but are separate constants, so changing a property key does not change the exported
    // format.
    public static final String TAG_ES_ARTIFACT_ID = "esArtifactId";
    public static final String TAG_ES_ART_DATA_UUID = "ESArtifactDataUUID";
    public static final String TAG_MEDIA_TYPE = "mediaType";
    public static final String TAG_CHAR_ENCODING = "charEncoding";
    public static final String TAG_LENGTH = "length";
    public static final String TAG_DIGEST = "digest";
    public static final String TAG_EXTERNAL_ID = "externalId";
    // Export writes the name as an attribute of the parent element rather than as a child element.
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_CREATED_BY_USER_ID = "createdByUserId";
    public static final String TAG_CREATED_ON = "createdOn";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    // Upper-case name of the element that export creates for each child reference and that overlay
    // iterates; toXML uses the different name esESArtifactReference for its child elements.
    public static final String TAG_ES_ES_ARTIFACT_REFERENCE = "ES_ES_ARTIFACT_REFERENCE";
    /**
     * original property
     */
    protected String originalLastModifiedByUser;
    /**
     * property validator
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    /**
     * original property
     */
    protected Timestamp originalLastModified;
    /**
     * property validator
     */
    protected transient DatePropertyValidator originalLastModifiedValidator;

    /**
     * properties
     **/

    protected ID<POType.ESArtifact> esArtifactId;

    protected TWUUID ESArtifactDataUUID;

    // Each string, numeric or date property below is paired with a transient validator that
    // getPropertyValidator builds on first request; being transient, validators are not serialized
    // and come back null after deserialization, so they are rebuilt lazily.
    protected String mediaType;
    /**
     * property validator
     */
    protected transient StringPropertyValidator mediaTypeValidator;

    protected String charEncoding;
    /**
     * property validator
     */
    protected transient StringPropertyValidator charEncodingValidator;

    // A primitive long, so it starts at 0 and cannot be unset; getPropertyValue returns it boxed
    // as a Long and setPropertyValue expects a Long.
    protected long length;
    /**
     * property validator
     */
    protected transient BigDecimalPropertyValidator lengthValidator;

    protected String digest;
    /**
     * property validator
     */
    protected transient StringPropertyValidator digestValidator;

    protected String externalId;
    /**
     * property validator
     */
    protected transient StringPropertyValidator externalIdValidator;

    protected String name;
    /**
     * property validator
     */
    protected transient StringPropertyValidator nameValidator;

    protected String description;
    /**
     * property validator
     */
    protected transient StringPropertyValidator descriptionValidator;

    // Each new instance gets a fresh random GUID at construction; setGuid, setPropertyValue or
    // overlay replace it, and clonePO gives the copy another fresh one rather than sharing this
    // value.
    protected String guid = TWUUID.newUUID().toString();
    /**
     * property validator
     */
    protected transient StringPropertyValidator guidValidator;

    protected TWUUID versionId;

    protected ID<POType.User> createdByUserId;
    /**
     * property validator
     */
    protected transient BigDecimalPropertyValidator createdByUserIdValidator;

    protected Timestamp createdOn;
    /**
     * property validator
     */
    protected transient DatePropertyValidator createdOnValidator;

    protected Timestamp lastModified;
    /**
     * property validator
     */
    protected transient DatePropertyValidator lastModifiedValidator;

    protected ID<POType.User> lastModifiedByUserId;
    /**
     * property validator
     */
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    // Package-private and outside the by-name accessors, export and toXML of this class; it is
    // read and written here only through the final getter and setter below.
    TWUUID versionSummaryId;

    /** get object id */
    public ID<POType.ESArtifact> getId() {
        // The object id is the esArtifactId property, so reading or setting the id uses the same
        // field and change tracking.
        return getEsArtifactId();
    }
    /** set object id */
    public void setId(ID<POType.ESArtifact> newValue) {
        // Goes through setEsArtifactId, so changing the id marks PROPERTY_ES_ARTIFACT_ID as
        // modified.
        setEsArtifactId(newValue);
    }

    /**
     * perform internal object validations
     *
     * @param validationErrors Collection
     */
    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        // Validates this object's own properties in the superclass first, then lets each child
        // reference add its errors to the same collection, so one pass gathers the errors of the
        // whole tree.
        super.validate(validationErrors);

        if (getEsESArtifactReferences() != null) {
            for (ESESArtifactReference child : getEsESArtifactReferences()) {
                child.validate(validationErrors);
            }
        }
    }

    /**
     * set versioning context
     *
     * @param context VersioningContext
     */
    @Override
    public void setVersioningContext(VersioningContext context) {
        // The context is passed down so children share the parent's versioning context;
        // addEsESArtifactReference() copies it to new children, while the overload taking an
        // existing child leaves the child's context as it is.
        super.setVersioningContext(context);

        if (getEsESArtifactReferences() != null) {
            for (ESESArtifactReference child : getEsESArtifactReferences()) {
                child.setVersioningContext(context);
            }
        }
    }

    public List<PODependency> getExternalDependencies() {
        // Starts the search with this object's esArtifactId as the source of every dependency
        // found and an empty location path, which children extend as they are visited.
        List<PODependency> ret = CollectionsFactory.newArrayList();

        internalFindDependencies(esArtifactId, "", ret);
        return ret;
    }


    public String getRichDescription() {
        // HTML rendering of the stored description, used by export and clonePO; getDescription()
        // gives the plain-text rendering instead.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    public String getDescription(RichTextFormatter formatter) {
        // The field holds the stored form of the description; each caller picks the output format
        // by passing a formatter.
        return formatter.format(description);
    }

    /**
     * get POType
     *
     * @return the type defined in POType
     */
    public final POType getPOType() {
        return POType.ESArtifact;
    }

    /**
     * get VersionSummaryId POType
     *
     * @return the versionSummaryId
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


    // Appends to l the dependencies of the children and of this object's description. Each child
    // receives a location extended by its id, so an empty location and child id X give
    // esESArtifactReference:X/. Links to managed assets found in the description become
    // AttachmentReference dependencies whose location is managedAsset:<asset id>/attachmentRef,
    // built without the incoming location prefix.
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {

        if (getEsESArtifactReferences() != null) {

            for (ESESArtifactReference child : getEsESArtifactReferences()) {
                String newlocation = location + "esESArtifactReference:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, l);
            }
        }

        // Find dependencies in Artifact Description fields
        String temp = description;

        // The resolver maps each linked managed asset id to a branch id; a null result or an empty
        // map adds no dependency.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);

        if (attachments != null && attachments.size() > 0) {
            Iterator<ID<POType.ManagedAsset>> iadd = attachments.keySet().iterator();
            while (iadd.hasNext()) {
                AttachmentReference reference;

                ID<POType.ManagedAsset> assetId = iadd.next();
                ID<POType.Branch> targetId = attachments.get(assetId);
                // A branch id, when present, is carried into the reference; otherwise the
                // reference names only the asset.
                if (targetId != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }

                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                l.add(dependency);
            }
        }

    }

    // Applies a map of old-to-new references: children are updated first, then managed asset links
    // inside the description are rewritten. Returns true if any child reports a change or the
    // description text changes.
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        // now post all of these dependencies to pos contained within this Artifact that are affected.


        boolean rc = false;

        if (getEsESArtifactReferences() != null) {
            for (ESESArtifactReference child : getEsESArtifactReferences()) {
                // The |= keeps visiting every child after one has reported a change, so each child
                // receives the updates.
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }


        // If this Artifact's description contains links to any managed assets, get the updates
        String temp = description;
        String updatedDoc = temp;

        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        // Only keys whose type is ManagedAsset are kept, since the description links that get
        // rewritten are managed asset links. An entry is skipped when its value is the very same
        // object as its key, compared by identity rather than equals.
        Set keys = dependencyUpdates.keySet();
        Iterator it = keys.iterator();

        while (it.hasNext()) {
            Object thisKey = it.next();

            if ((thisKey instanceof Reference) &&
                    (POType.ManagedAsset.equals(((Reference) thisKey).getType()))) {
                if (thisKey != dependencyUpdates.get(thisKey))
                    managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
            }
        }

        // The description is parsed only when at least one managed asset update applies, and
        // rewritten only when it actually contains asset links.
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty())
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
        }


        // The new text is assigned straight to the field, bypassing setDescription, so no storage
        // formatting is applied and description is not added to changedProperties; the caller
        // learns of the change only through the return value.
        if (updatedDoc != null && !updatedDoc.equals(temp)) {

            description = updatedDoc;
            rc = true;
        }

        return rc;
    }


    /**
     * AbstractPO method.
     * @param propertyName String
     * @return TWPropertyValidator
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {

        // Each branch creates its validator on first request and caches it in the matching
        // transient field, so later calls return the same instance. String validators get a
        // maximum length, for example 100 characters for mediaType, 45 for digest and 512 for
        // externalId.
        if (propertyName.equals(PROPERTY_MEDIA_TYPE)) {
            if (mediaTypeValidator == null) {
               mediaTypeValidator = new StringPropertyValidator();
               mediaTypeValidator.setPropertyName(propertyName);
               mediaTypeValidator.setModelObject(this);
               mediaTypeValidator.setLength(100);
            }
            return mediaTypeValidator;
        }

        if (propertyName.equals(PROPERTY_CHAR_ENCODING)) {
            if (charEncodingValidator == null) {
               charEncodingValidator = new StringPropertyValidator();
               charEncodingValidator.setPropertyName(propertyName);
               charEncodingValidator.setModelObject(this);
               charEncodingValidator.setLength(100);
            }
            return charEncodingValidator;
        }

        // Numeric and id properties use BigDecimalPropertyValidator with no length setting.
        if (propertyName.equals(PROPERTY_LENGTH)) {
            if (lengthValidator == null) {
               lengthValidator = new BigDecimalPropertyValidator();
               lengthValidator.setPropertyName(propertyName);
               lengthValidator.setModelObject(this);
            }
            return lengthValidator;
        }

        if (propertyName.equals(PROPERTY_DIGEST)) {
            if (digestValidator == null) {
               digestValidator = new StringPropertyValidator();
               digestValidator.setPropertyName(propertyName);
               digestValidator.setModelObject(this);
               digestValidator.setLength(45);
            }
            return digestValidator;
        }

        if (propertyName.equals(PROPERTY_EXTERNAL_ID)) {
            if (externalIdValidator == null) {
               externalIdValidator = new StringPropertyValidator();
               externalIdValidator.setPropertyName(propertyName);
               externalIdValidator.setModelObject(this);
               externalIdValidator.setLength(512);
            }
            return externalIdValidator;
        }

        // name is limited to 64 characters and guid to 128.
        if (propertyName.equals(PROPERTY_NAME)) {
            if (nameValidator == null) {
               nameValidator = new StringPropertyValidator();
               nameValidator.setPropertyName(propertyName);
               nameValidator.setModelObject(this);
               nameValidator.setLength(64);
            }
            return nameValidator;
        }

        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // The description validator gets no length limit here.
            if (descriptionValidator == null) {
               descriptionValidator = new StringPropertyValidator();
               descriptionValidator.setPropertyName(propertyName);
               descriptionValidator.setModelObject(this);
            }
            return descriptionValidator;
        }

        if (propertyName.equals(PROPERTY_GUID)) {
            if (guidValidator == null) {
               guidValidator = new StringPropertyValidator();
               guidValidator.setPropertyName(propertyName);
               guidValidator.setModelObject(this);
               guidValidator.setLength(128);
            }
            return guidValidator;
        }

        if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
            if (createdByUserIdValidator == null) {
               createdByUserIdValidator = new BigDecimalPropertyValidator();
               createdByUserIdValidator.setPropertyName(propertyName);
               createdByUserIdValidator.setModelObject(this);
            }
            return createdByUserIdValidator;
        }

        // Timestamp properties use DatePropertyValidator.
        if (propertyName.equals(PROPERTY_CREATED_ON)) {
            if (createdOnValidator == null) {
               createdOnValidator = new DatePropertyValidator();
               createdOnValidator.setPropertyName(propertyName);
               createdOnValidator.setModelObject(this);
            }
            return createdOnValidator;
        }

        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            if (lastModifiedValidator == null) {
               lastModifiedValidator = new DatePropertyValidator();
               lastModifiedValidator.setPropertyName(propertyName);
               lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }

        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if (lastModifiedByUserIdValidator == null) {
               lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
               lastModifiedByUserIdValidator.setPropertyName(propertyName);
               lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }

        // validator for originalLastModified
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            if (originalLastModifiedValidator == null) {
               originalLastModifiedValidator = new DatePropertyValidator();
               originalLastModifiedValidator.setPropertyName(propertyName);
               originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }

        // validator for originalLastModifiedByUser
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if (originalLastModifiedByUserValidator == null) {
               originalLastModifiedByUserValidator = new StringPropertyValidator();
               originalLastModifiedByUserValidator.setPropertyName(propertyName);
               originalLastModifiedByUserValidator.setModelObject(this);
               originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }


        // Names not handled here, such as esArtifactId, ESArtifactDataUUID and versionId, fall
        // through to the superclass.
        return super.getPropertyValidator(propertyName);
    }


    /**
     * get persistent property names
     *
     * @return a collection of properties
     */
    public Collection<String> getPropertyNames() {
        // Appends 17 names, in declaration order and including the two ORIGINAL_* values that
        // overlay fills, to the collection the superclass returns.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_ES_ARTIFACT_ID);
        result.add(PROPERTY_ES_ART_DATA_UUID);
        result.add(PROPERTY_MEDIA_TYPE);
        result.add(PROPERTY_CHAR_ENCODING);
        result.add(PROPERTY_LENGTH);
        result.add(PROPERTY_DIGEST);
        result.add(PROPERTY_EXTERNAL_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_CREATED_BY_USER_ID);
        result.add(PROPERTY_CREATED_ON);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    /**
     * get a property, given correct property name
     * @param propertyName property name
     * @return          a value of the property
     */
    public Object getPropertyValue(String propertyName) {

        // Compares the name with each key in turn; an unknown name goes to the superclass, and a
        // null name throws NullPointerException at the first equals call.
        if (propertyName.equals(PROPERTY_ES_ARTIFACT_ID)) {
            return esArtifactId;
        }

        if (propertyName.equals(PROPERTY_ES_ART_DATA_UUID)) {
            return ESArtifactDataUUID;
        }

        if (propertyName.equals(PROPERTY_MEDIA_TYPE)) {
            return mediaType;
        }

        if (propertyName.equals(PROPERTY_CHAR_ENCODING)) {
            return charEncoding;
        }

        if (propertyName.equals(PROPERTY_LENGTH)) {
            // The long is autoboxed, so callers receive a Long.
            return length;
        }

        if (propertyName.equals(PROPERTY_DIGEST)) {
            return digest;
        }

        if (propertyName.equals(PROPERTY_EXTERNAL_ID)) {
            return externalId;
        }

        if (propertyName.equals(PROPERTY_NAME)) {
          {  String nameNL = this.getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (nameNL != null) {
                return nameNL;
            }
          }
            return name;
        }

        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
          {  String descriptionNL = this.getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null) {
                return descriptionNL;
            }
          }
            return description;
        }

        if (propertyName.equals(PROPERTY_GUID)) {
            return guid;
        }

        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            return versionId;
        }

        if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
            return createdByUserId;
        }

        if (propertyName.equals(PROPERTY_CREATED_ON)) {
            return createdOn;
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
     * Get specific NL property value
     *
     * @param propertyName the name of the property
     * @param locale locale
     * @return the property value
     */
    public String getPropertyValue(String propertyName, Locale locale) {


        if (propertyName.equals(PROPERTY_NAME)) {
              // Localized values are looked up by the external form of this object's id, the
              // property name and the given locale; other names go to the superclass.
              return LibraryNLS.getProperty(ID.toExternalString(getId()), PROPERTY_NAME, locale);
        }

        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
              return LibraryNLS.getProperty(ID.toExternalString(getId()), PROPERTY_DESCRIPTION, locale);
        }


        return super.getPropertyValue(propertyName, locale);
    }

    /**
     * set a property, given correct property name
     * @param propertyName property name
     * @return          <code>true</code> if value accepted
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {

        // Each known name casts the value to the field's type and calls the typed setter, so
        // change tracking runs as for a direct call, then returns true; a value of the wrong type
        // throws ClassCastException.
        if (propertyName.equals(PROPERTY_ES_ARTIFACT_ID)) {
            setEsArtifactId((ID<POType.ESArtifact>) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_ES_ART_DATA_UUID)) {
            setESArtifactDataUUID((TWUUID) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_MEDIA_TYPE)) {
            setMediaType((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_CHAR_ENCODING)) {
            setCharEncoding((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_LENGTH)) {
            // The Long is unboxed for setLength, so a null value throws NullPointerException
            // instead of clearing the length.
            setLength((Long) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_DIGEST)) {
            setDigest((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_EXTERNAL_ID)) {
            setExternalId((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // Goes through setDescription, so the value is converted to storage form when the
            // object is loaded.
            setDescription((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
            setCreatedByUserId((ID<POType.User>) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_CREATED_ON)) {
            setCreatedOn((Timestamp) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((Timestamp) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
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
     * used by the client to determine whether it should
     * save the changes made to this object to the server.
     *
     * @return <code>true</code> if object has been changed and should
     *         be submitted
     */
    public boolean isLocallyModified() {
        // Reports a change if the superclass does, if any child reference does, or if a child was
        // taken out with removeEsESArtifactReference and syncWithServer has not yet run.
        if (super.isLocallyModified()) {
            return true;
        }

        for (ESESArtifactReference current : getEsESArtifactReferences()) {
            if (current.isLocallyModified()) {
                return true;
            }
        }


        if (this.getRemovedEsESArtifactReferences()!=null && this.getRemovedEsESArtifactReferences().size()>0) {
            return true;
        }

        return false;
    }


    /**
     * called by the framework. The subclass may override to put in their logic
     */
    public void prepareSave() {
        // This object is prepared before its children.
        super.prepareSave();

        for (ESESArtifactReference current : getEsESArtifactReferences()) {
            current.prepareSave();
        }


    }

    /**
     * called by the framework
     */
    public void clearLocalModificationState() {
        // After the superclass and children are reset, the changed-name set is replaced by an
        // empty one so isPropertyModified and hasPropertiesChanged return false; the
        // removed-children list is left for syncWithServer.
        super.clearLocalModificationState();

        for (ESESArtifactReference current : getEsESArtifactReferences()) {
            current.clearLocalModificationState();
        }


        changedProperties =  CollectionsFactory.newHashSet();
    }

    /**
     * Fires property change event
     *
     * Do not change the signature of this method or add any code as this is called from generated setters
     *
     * @param propName String
     * @param oldValue Object
     * @param newValue Object
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // The superclass event fires on every call, but the name is marked modified unless both
        // values are non-null and equal. For example, setting mediaType from "a" to "a" leaves it
        // unmarked, while setting it from null to null or from "a" to null marks it.
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null) {
            if (oldValue.equals(newValue)) {
                return; // no change
            }
        }
        setPropertyModified(propName, true);
    }

    /**
     * Set specific property as 'modified'
     *
     * Do not change the signature of this method or add any code as this is called from generated setters
     *
     * @param property  the name of property
     * @param modified boolean
     */
    protected void setPropertyModified(String property, boolean modified) {
        // The set is created lazily, so a new object starts with no recorded changes; marking true
        // twice keeps one entry, and marking false removes the name.
        if (changedProperties == null) {
            changedProperties =  CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        }
        else {
            changedProperties.remove(property);
        }
    }

    /**
     * Determine if specific property has been modified
     *
     * @param property  the name of property
     * @return boolean
     */
    public boolean isPropertyModified(String property) {
        // A null set means nothing has been recorded, so the answer is false.
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Checks if any of the properties have been modified
     *
     * @return boolean
     */
    public boolean hasPropertiesChanged() {
        return changedProperties != null && !changedProperties.isEmpty();
    }

    /**
     * set record state recursively
     *
     * @param newState record state constant
     */
    public void setRecordStateRecursively(int newState) {
        // The new state is applied to this object first and then to each child through its own
        // recursive call, so the whole subtree ends in the same state.
        super.setRecordStateRecursively(newState);

     { 
         		Collection collection = 	 	
				(Collection) this.getEsESArtifactReferences(); 

        if (collection != null) {
          Iterator iterator = collection.iterator(); 
          while (iterator.hasNext()) { 
            AbstractPO po = (AbstractPO) iterator.next(); 
            po.setRecordStateRecursively(newState); 
          } 
        } 
     }

    }

    /**
     * synchronize the object state with server after successful save
     */
    public void syncWithServer(Map updates) {
        // After the superclass and each current child are synchronized, every child queued by
        // removeEsESArtifactReference is marked RECORD_STATE_REMOVED and the queue is dropped,
        // which ends its effect on isLocallyModified.
        super.syncWithServer(updates);


        for (ESESArtifactReference current : getEsESArtifactReferences()) {
            current.syncWithServer(updates);
        }

        if (removed_esESArtifactReferences != null) {
            for (ESESArtifactReference current : removed_esESArtifactReferences) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_esESArtifactReferences = null;
        }
    }


    /**
     * get property esArtifactId;
     */
    public ID<POType.ESArtifact> getEsArtifactId( ) {
        return esArtifactId;
    }

    /**
     * set property esArtifactId;
     */
    public void setEsArtifactId(ID<POType.ESArtifact> newValue) {

      // Setter pattern shared by the setters that follow: keep the old value, assign the new one,
      // then pass both to firePropertyChange, which decides whether the name counts as modified.
      ID<POType.ESArtifact> oldValue = esArtifactId;
      esArtifactId = newValue;
      firePropertyChange(PROPERTY_ES_ARTIFACT_ID, oldValue, newValue);

    }

    /**
     * get property ESArtifactDataUUID;
     */
    public TWUUID getESArtifactDataUUID( ) {
        return ESArtifactDataUUID;
    }

    /**
     * set property ESArtifactDataUUID;
     */
    public void setESArtifactDataUUID(TWUUID newValue) {

      TWUUID oldValue = ESArtifactDataUUID;
      ESArtifactDataUUID = newValue;
      firePropertyChange(PROPERTY_ES_ART_DATA_UUID, oldValue, newValue);

    }

    /**
     * get property mediaType;
     */
    public String getMediaType( ) {
        return mediaType;
    }

    /**
     * set property mediaType;
     */
    public void setMediaType(String newValue) {

      String oldValue = mediaType;
      mediaType = newValue;
      firePropertyChange(PROPERTY_MEDIA_TYPE, oldValue, newValue);

    }

    /**
     * get property charEncoding;
     */
    public String getCharEncoding( ) {
        return charEncoding;
    }

    /**
     * set property charEncoding;
     */
    public void setCharEncoding(String newValue) {

      String oldValue = charEncoding;
      charEncoding = newValue;
      firePropertyChange(PROPERTY_CHAR_ENCODING, oldValue, newValue);

    }

    /**
     * get property length;
     */
    public long getLength( ) {
        return length;
    }

    /**
     * set property length;
     */
    public void setLength(long newValue) {

      long oldValue = length;
      length = newValue;
      // Both longs are boxed to Long for the change event, so equals compares their numeric
      // values; setting 5 over 5 leaves length unmarked.
      firePropertyChange(PROPERTY_LENGTH, oldValue, newValue);

    }

    /**
     * get property digest;
     */
    public String getDigest( ) {
        return digest;
    }

    /**
     * set property digest;
     */
    public void setDigest(String newValue) {

      String oldValue = digest;
      digest = newValue;
      firePropertyChange(PROPERTY_DIGEST, oldValue, newValue);

    }

    /**
     * get property externalId;
     */
    public String getExternalId( ) {
        return externalId;
    }

    /**
     * set property externalId;
     */
    public void setExternalId(String newValue) {

      String oldValue = externalId;
      externalId = newValue;
      firePropertyChange(PROPERTY_EXTERNAL_ID, oldValue, newValue);

    }

    /**
     * get property name;
     */
    public String getName( ) {
        return name;
    }

    /**
     * set property name;
     */
    public void setName(String newValue) {
        // The superclass setter runs first with the new value, then this class's own name field is
        // updated and tracked.
        super.setName(newValue);

      String oldValue = name;
      name = newValue;
      firePropertyChange(PROPERTY_NAME, oldValue, newValue);

    }

    /**
     * get property description;
     */
    public String getDescription( ) {
        // Returns the plain-text rendering, not the stored field; getRichDescription gives HTML
        // and getDescription(formatter) any other form.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));

    }

    /**
     * set property description;
     */
    public void setDescription(String newValue) {

      String oldValue = description;
      // On a loaded object the incoming text is converted through the STORAGE formatter; otherwise
      // it is stored as given. The change event compares the old field with the stored result, so
      // input that converts to the current stored text leaves description unmarked.
      if (loaded == true) {
        description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
      }
      else {
        description = newValue;
      }
      firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);

    }

    /**
     * get property guid;
     */
    public String getGuid( ) {
        return guid;
    }

    /**
     * set property guid;
     */
    public void setGuid(String newValue) {

      String oldValue = guid;
      guid = newValue;
      firePropertyChange(PROPERTY_GUID, oldValue, newValue);

    }

    /**
     * get property versionId;
     */
    public TWUUID getVersionId( ) {
        return versionId;
    }

    /**
     * set property versionId;
     */
    public void setVersionId(TWUUID newValue) {

      TWUUID oldValue = versionId;
      versionId = newValue;
      firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);

    }

    /**
     * get property createdByUserId;
     */
    public ID<POType.User> getCreatedByUserId( ) {
        return createdByUserId;
    }

    /**
     * set property createdByUserId;
     */
    public void setCreatedByUserId(ID<POType.User> newValue) {

      ID<POType.User> oldValue = createdByUserId;
      createdByUserId = newValue;
      firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);

    }

    /**
     * get property createdOn;
     */
    public Timestamp getCreatedOn( ) {
        return createdOn;
    }

    /**
     * set property createdOn;
     */
    public void setCreatedOn(Timestamp newValue) {

      Timestamp oldValue = createdOn;
      createdOn = newValue;
      firePropertyChange(PROPERTY_CREATED_ON, oldValue, newValue);

    }

    /**
     * get property lastModified;
     */
    public Timestamp getLastModified( ) {
        return lastModified;
    }

    /**
     * set property lastModified;
     */
    public void setLastModified(Timestamp newValue) {

      Timestamp oldValue = lastModified;
      lastModified = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);

    }

    /**
     * get property lastModifiedByUserId;
     */
    public ID<POType.User> getLastModifiedByUserId( ) {
        return lastModifiedByUserId;
    }

    /**
     * set property lastModifiedByUserId;
     */
    public void setLastModifiedByUserId(ID<POType.User> newValue) {

      ID<POType.User> oldValue = lastModifiedByUserId;
      lastModifiedByUserId = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);

    }

    // composite collections

    /*
    * esESArtifactReferences
    */
    protected List<ESESArtifactReference> esESArtifactReferences;
    // Children taken out with removeEsESArtifactReference; kept until syncWithServer marks them
    // removed and sets this back to null.
    protected List<ESESArtifactReference> removed_esESArtifactReferences;


    // Filled by overlay from the versionId element of imported data, while versionId itself is
    // left unchanged.
    protected TWUUID originalVersionId;

    // Names of properties changed since the last clearLocalModificationState; null until the first
    // change is recorded.
    protected Set<String> changedProperties;
    
    /**
     * Getter for esESArtifactReferences collection
     */
    public List<ESESArtifactReference> getEsESArtifactReferences() {
        // Created on first access, so this getter does not return null and callers can iterate it
        // directly.
        if (esESArtifactReferences == null) {
            esESArtifactReferences =  CollectionsFactory.newArrayList();
        }
        return esESArtifactReferences;
    }
    
    // Unlike the getter above, this returns null when nothing is queued as removed.
    public List<ESESArtifactReference> getRemovedEsESArtifactReferences() {
        return removed_esESArtifactReferences;
    }

    /**
     * Adds one new object to esESArtifactReferences collection
     */
    public ESESArtifactReference addEsESArtifactReference() {
        // The new child gets this object as parent and its versioning context, is appended to the
        // end of the list, and an added event is fired.
        ESESArtifactReference result = new ESESArtifactReference((ESArtifact) this);
        if (esESArtifactReferences == null) {
            esESArtifactReferences =  getEsESArtifactReferences();
        }
        esESArtifactReferences.add(result);
        result.setParent((ESArtifact) this);
        result.setVersioningContext(((ESArtifact) this).getVersioningContext());

        fireObjectAdded(result);
        return result;
    }

    /**
     * Adds one new object to esESArtifactReferences collection
     */
    public ESESArtifactReference addEsESArtifactReference(ESESArtifactReference result) {
        if (esESArtifactReferences == null) {
            esESArtifactReferences =  getEsESArtifactReferences();
        }
        // A child re-added after removeEsESArtifactReference is taken off the removed queue and
        // marked modified; a child in RECORD_STATE_REMOVED, as syncWithServer leaves it, is reset
        // to new together with its own children.
        if (removed_esESArtifactReferences != null) {
            if (removed_esESArtifactReferences.remove(result)) {
                result.setRecordState(RECORD_STATE_MODIFIED);
            }
        }
        if(result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        esESArtifactReferences.add(result);
        // Unlike the no-argument form, this leaves the child's versioning context as it is.
        result.setParent((ESArtifact) this);

        fireObjectAdded(result);
        return result;
    }

    /**
     * remove object from esESArtifactReferences collection
     */
    public void unlistEsESArtifactReference(ESESArtifactReference obj) {
        // Takes the child out of the list without queueing it as removed, so it does not count
        // toward isLocallyModified and syncWithServer does not mark it removed.
        if (esESArtifactReferences != null) {
            esESArtifactReferences.remove(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * remove object from esESArtifactReferences collection
     */
    public void removeEsESArtifactReference(ESESArtifactReference obj) {
        // Takes the child out and queues it, so isLocallyModified reports a change and
        // syncWithServer later marks it removed. When the list was never created nothing happens,
        // not even the event.
        if (esESArtifactReferences != null) {
            esESArtifactReferences.remove(obj);
            if (removed_esESArtifactReferences == null){
                removed_esESArtifactReferences = new ArrayList<ESESArtifactReference>();
            }
            removed_esESArtifactReferences.add(obj);
            fireObjectRemoved(obj);
        }
    }


    // Writes the fields as child elements of element, the name as an attribute, the description in
    // HTML form, then one element per child reference. Any exception is rethrown as
    // ExportImportException.
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // The lastModified and lastModifiedBy elements carry the original values held from an
            // earlier import, not the current lastModified and lastModifiedByUserId fields.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_ES_ARTIFACT_ID, getEsArtifactId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_ES_ART_DATA_UUID, getESArtifactDataUUID()));
            element.addContent(ExportImportUtil.exportToElement(TAG_MEDIA_TYPE, getMediaType()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CHAR_ENCODING, getCharEncoding()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LENGTH, getLength()));
            element.addContent(ExportImportUtil.exportToElement(TAG_DIGEST, getDigest()));
            element.addContent(ExportImportUtil.exportToElement(TAG_EXTERNAL_ID, getExternalId()));

            // overlay reads the name back with getString and TAG_NAME, whose text equals
            // ATTR_NAME.
            element.setAttribute(ATTR_NAME, getName());

        element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_BY_USER_ID, getCreatedByUserId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_ON, getCreatedOn()));
            // Each child fills its own element before that element is attached here.
            for (ESESArtifactReference current : getEsESArtifactReferences()) {
                Element newElement = new Element(TAG_ES_ES_ARTIFACT_REFERENCE);
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }

        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    // Reads an element written by export back into this object through the setters, so every value
    // read is tracked as a change. The versionId, lastModified and lastModifiedBy elements go into
    // the original fields, not into versionId or lastModified.
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            setESArtifactDataUUID(ExportImportUtil.getTWUUID(element, TAG_ES_ART_DATA_UUID));
            setMediaType(ExportImportUtil.getString(element, TAG_MEDIA_TYPE));
            setCharEncoding(ExportImportUtil.getString(element, TAG_CHAR_ENCODING));
            setLength(ExportImportUtil.getLong(element, TAG_LENGTH));
            setDigest(ExportImportUtil.getString(element, TAG_DIGEST));
            setExternalId(ExportImportUtil.getString(element, TAG_EXTERNAL_ID));
            setName(ExportImportUtil.getString(element, TAG_NAME));
            // setDescription converts the HTML text written by export into storage form when the
            // object is loaded.
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            setGuid(ExportImportUtil.getString(element, TAG_GUID));
            setCreatedByUserId(ExportImportUtil.getID(POType.User, element, TAG_CREATED_BY_USER_ID));
            setCreatedOn(ExportImportUtil.getTimestamp(element, TAG_CREATED_ON));
            // Each child element creates a new child through addEsESArtifactReference(), which
            // appends to the existing list, so children already present are kept.
            for (Element currentElement : (List<Element>)element.getChildren(TAG_ES_ES_ARTIFACT_REFERENCE)) {
                ESESArtifactReference current = addEsESArtifactReference();
                current.overlay(currentElement, exportImportContext);
            }

        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }


    /**
     * Object string representation (for debugging).
     * @return String
     */
    public String toString() {
        // Each entry shows the property name, whether it is in changedProperties, and its value;
        // description appears in plain text.
        StringBuilder buf = new StringBuilder();

        buf.append("esArtifactId(" + isPropertyModified("esArtifactId") + ") = " + getEsArtifactId());
        buf.append(", ESArtifactDataUUID(" + isPropertyModified("ESArtifactDataUUID") + ") = " + getESArtifactDataUUID());
        buf.append(", mediaType(" + isPropertyModified("mediaType") + ") = " + getMediaType());
        buf.append(", charEncoding(" + isPropertyModified("charEncoding") + ") = " + getCharEncoding());
        buf.append(", length(" + isPropertyModified("length") + ") = " + getLength());
        buf.append(", digest(" + isPropertyModified("digest") + ") = " + getDigest());
        buf.append(", externalId(" + isPropertyModified("externalId") + ") = " + getExternalId());
        buf.append(", name(" + isPropertyModified("name") + ") = " + getName());
        buf.append(", description(" + isPropertyModified("description") + ") = " + getDescription());
        buf.append(", guid(" + isPropertyModified("guid") + ") = " + getGuid());
        buf.append(", versionId(" + isPropertyModified("versionId") + ") = " + getVersionId());
        buf.append(", createdByUserId(" + isPropertyModified("createdByUserId") + ") = " + getCreatedByUserId());
        buf.append(", createdOn(" + isPropertyModified("createdOn") + ") = " + getCreatedOn());
        buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + getLastModified());
        buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + getLastModifiedByUserId());

        buf.append(", " + super.toString());

        buf.append(", changedProperties: ").append(changedProperties);

        return buf.toString();
    }


    /**
     * Serialize object to XML.
     * @param root
     */
    public void toXML(Element root) {

        // Uses the PROPERTY_ keys as element names, unlike export; description is written in plain
        // text and the original values are not included.
        root.addContent(createElementWithContent(PROPERTY_ES_ARTIFACT_ID, getEsArtifactId()));
        root.addContent(createElementWithContent(PROPERTY_ES_ART_DATA_UUID, getESArtifactDataUUID()));
        root.addContent(createElementWithContent(PROPERTY_MEDIA_TYPE, getMediaType()));
        root.addContent(createElementWithContent(PROPERTY_CHAR_ENCODING, getCharEncoding()));
        root.addContent(createElementWithContent(PROPERTY_LENGTH, getLength()));
        root.addContent(createElementWithContent(PROPERTY_DIGEST, getDigest()));
        root.addContent(createElementWithContent(PROPERTY_EXTERNAL_ID, getExternalId()));
        root.addContent(createElementWithContent(PROPERTY_NAME, getName()));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, getDescription()));
        root.addContent(createElementWithContent(PROPERTY_GUID, getGuid()));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, getVersionId()));
        root.addContent(createElementWithContent(PROPERTY_CREATED_BY_USER_ID, getCreatedByUserId()));
        root.addContent(createElementWithContent(PROPERTY_CREATED_ON, getCreatedOn()));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, getLastModified()));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, getLastModifiedByUserId()));

       {
           for (ESESArtifactReference current : getEsESArtifactReferences()) {
                // The child element is attached to root before the child fills it.
                Element newElement = new Element("esESArtifactReference");
                root.addContent(newElement);
                current.toXML(newElement);
           }
       }

        // Superclass content is added after this class's fields and children.
        super.toXML(root);
    }

    /**
     * AbstractPO clone
     */
    public AbstractPO clonePO() throws AlraNoException {
        // Builds a copy that shares this object's versioning context. esArtifactId is not copied,
        // the description is passed in HTML form through setDescription, and the copy gets a new
        // GUID instead of this one.
        ESArtifact cloning = new ESArtifact();
        cloning.setVersioningContext(this.getVersioningContext());

        cloning.setESArtifactDataUUID(getESArtifactDataUUID());
        cloning.setMediaType(getMediaType());
        cloning.setCharEncoding(getCharEncoding());
        cloning.setLength(getLength());
        cloning.setDigest(getDigest());
        cloning.setExternalId(getExternalId());
        cloning.setName(getName());

        cloning.setDescription(getRichDescription());
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(getVersionId());
        cloning.setCreatedByUserId(getCreatedByUserId());
        cloning.setCreatedOn(getCreatedOn());
        cloning.setLastModified(getLastModified());
        cloning.setLastModifiedByUserId(getLastModifiedByUserId());

        // Forces the copy's child list to exist, because the loop below adds to the field directly
        // rather than through the getter.
        cloning.getEsESArtifactReferences();
        for (ESESArtifactReference current : getEsESArtifactReferences()) {
            ESESArtifactReference currentCloning = (ESESArtifactReference)current.clonePO();
            // The parent is set directly and no added event is fired, unlike
            // addEsESArtifactReference.
            currentCloning.parent = cloning;
            cloning.esESArtifactReferences.add(currentCloning);
        }

        // The copy ends in RECORD_STATE_NEW, set after every setter and child has been applied;
        // the cloned children keep whatever state their own clonePO gave them.
        cloning.setRecordState(RECORD_STATE_NEW);

        return cloning;
    }

}
