/*
 * Holds the persisted state of a participant record as an abstract library object. Each property
 * has a typed getter and setter, and the same fields can also be reached by name through
 * getPropertyValue, setPropertyValue and getPropertyValidator. Every setter passes the old and new
 * value to firePropertyChange, which records the property name in changedProperties until
 * clearLocalModificationState discards the set. internalFindDependencies lists the record's links
 * to a process, to a managing participant and to assets named in the description, and
 * updateExternalDependencies rewrites them. Values move to and from JDOM elements through export,
 * overlay and toXML, and clonePO copies them into a new participant that gets a fresh guid.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Participant;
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
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.NonIntegerBigDecimalPropertyValidator;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract because updateDependencyServiceMembersRef is left to the subclass. clonePO always
 * builds a Participant, so clones take that concrete type whatever the runtime class of the
 * source.
 */
public abstract class ParticipantAutoGen extends AbstractLibraryPO<POType.Participant> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {
    /**
     * The record's identity is the participantId field. getId and setId only forward to its
     * accessors, so setId also fires a change for participantId and marks it modified.
     */
    public ID<POType.Participant> getId() {
        return getParticipantId();
    }

    public void setId(ID<POType.Participant> newValue) {
        setParticipantId(newValue);
    }

    /**
     * Adds no checks beyond the inherited ones. Per-property limits such as text lengths live in
     * the validators returned by getPropertyValidator.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);

    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * Collects dependencies with participantId as the source and an empty location prefix, so
     * reference locations are bare property names such as "managersRef". A new list is built on
     * each call, so callers may keep or change it.
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(participantId, "", ret);
        return ret;
    }

    /**
     * Renders the stored description with the HTML formatter. export writes this form,
     * getDescription() uses the plain-text formatter instead, and toXML writes the raw stored
     * text.
     */
    public String getRichDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * Passes the stored field straight to the formatter, so the formatter receives null when no
     * description has been set.
     */
    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(description);
    }


    /**
     * The static business object type identifier.
     */
    public final POType getPOType() {
        // Final, so a subclass cannot report a different type for this record.
        return POType.Participant;
    }

    /**
     * The original last-modified user and time are filled by overlay from an imported element and
     * written back by export under the lastModified tags. They are kept separate from the current
     * lastModified and lastModifiedByUserId fields.
     */
    protected String originalLastModifiedByUser;
    /**
     * Validators are transient, so they are not serialized; getPropertyValidator rebuilds them
     * lazily after deserialization.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;



    /**
     * Package-private and set only through its final setter. That setter fires no property change,
     * so this value is never recorded in changedProperties.
     */
    TWUUID versionSummaryId;

    /**
     * Returns the {@link TWUUID} of this versionable object's summary object.
     */
    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * Filled by overlay from the element's versionId tag, while versionId itself is left
     * unchanged. Like the other original fields, its setter fires no change.
     */
    protected TWUUID originalVersionId;

    /**
     * Names of properties changed since the last clearLocalModificationState. It stays null until
     * the first change or clear, which is why every access either checks it or creates it.
     */
    protected Set<String> changedProperties;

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
     * Appends one dependency for each non-null reference property and one for each asset link
     * found in the description. Reference locations are the location argument followed by the
     * property name, so "a/" gives "a/serviceMembersRef". Attachment locations are built from the
     * asset ID alone and do not include the location argument.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        if (serviceMembersRef != null) {
            // The stored reference object itself is handed to the dependency, so a later update
            // can match it as a key in updateExternalDependencies.
            PODependency dependency = new PODependency(sourceId, location + PROPERTY_SERVICE_REF, serviceMembersRef);
            dependencies.add(dependency);
        }
        if (managersRef != null) {
            PODependency dependency = new PODependency(sourceId, location + PROPERTY_MANAGERS_REF, managersRef);
            dependencies.add(dependency);
        }
        // Find the managed asset dependencies...
        String temp = description;
        // The resolver parses the stored description and maps each linked asset to a branch ID,
        // which may be null. A null or empty map adds nothing.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments != null && attachments.size() > 0) {
            // Found managed asset dependencies...
            for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                // A branch ID, when present, is carried into the reference; otherwise the
                // two-argument constructor is used. Both forms start from an empty dependency
                // path.
                if (targetId != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                }
                else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }

                // Create and add the dependency...
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                dependencies.add(dependency);
            }
        }
    }

    /**
     * Applies a map from old references to new ones and returns true when the managers reference
     * or the description changed, or when the subclass reports a service-members change. keySet is
     * read on every call, so a null map throws NullPointerException.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean updated = false;

        // The service-members case is handed to the subclass. Its boolean result becomes the
        // running flag at this point.
        if (serviceMembersRef != null) {
            Reference key = serviceMembersRef;
            if (dependencyUpdates.containsKey(key)) {
                updated = updateDependencyServiceMembersRef(dependencyUpdates, dependencyUpdates.get(key));
            }
        }

        // The managers reference is replaced through its setter, so the change is fired and
        // recorded. The cast narrows the replacement to a participant reference.
        if (managersRef != null) {
            Reference key = managersRef;
            if (dependencyUpdates.containsKey(key)) {
                setManagersRef(POType.Participant.cast(dependencyUpdates.get(key)));
                updated = true;
            }
        }

        // Update the attachment dependencies
        String temp = description;
        // updatedDoc starts as the current description and differs only if link rewriting below
        // returns new text. In that case the new text is written straight to the field, bypassing
        // setDescription. No change is fired, nothing is added to changedProperties, and no
        // storage formatting is applied.
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();

        // The raw key set is walked without generics, so each key is type-checked before it is
        // cast.
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            // Keeps only managed-asset reference keys whose mapped value is a different object. An
            // entry that maps a reference to the very same instance is skipped, as are keys of any
            // other type.
            if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference) thisKey).getType())) {
                // Have a managed asset dependency to add to the temporary map...
                if (thisKey != dependencyUpdates.get(thisKey)) {
                    managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
                }
            }
        }

        // The description is parsed only when at least one asset update exists. Links are
        // rewritten only when the description actually contains asset links, so a description
        // without links is left as it is.
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            // Resolve the asset dependencies of the description...
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty()) {
                // Update the description...
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }

        // Update the description...
        if (updatedDoc != null && !updatedDoc.equals(temp)) {
            // Set it so it gets persisted...
            this.description = updatedDoc;
            // A null result, or text equal to the old description, leaves both the field and the
            // flag as they were.
            updated = true;
        }

        // Example: with no key matching either reference and no asset entries in the map, nothing
        // is touched and the result is false.
        return updated;
    }

    /**
     * Returns the class name of the server side validator.
     *
     * @return the class name of the server side validator
     */
    protected String getServerSideValidatorClassName() {
        // The validator class is named only in this string literal, so renaming or moving that
        // class is not caught by the compiler and requires changing this text.
        return "com.alvilin.server.core.validator.ParticipantServerSideValidator";
    }

    /**
     * Property-name keys shared by the getter, setter and validator dispatch, getPropertyNames,
     * toString and toXML. Callers pass the string values, and toXML uses those values as element
     * names.
     */
    public static final String PROPERTY_PARTICIPANT_ID = "participantId";
    public static final String PROPERTY_PARTICIPANT_DEFINITION = "participantDefinition";
    public static final String PROPERTY_SIMULATION_GROUP_SIZE = "simulationGroupSize";
    public static final String PROPERTY_CAPACITY_TYPE = "capacityType";
    public static final String PROPERTY_DEFINITION_TYPE = "definitionType";
    public static final String PROPERTY_PERCENT_AVAILABLE = "percentAvailable";
    public static final String PROPERTY_PERCENT_EFFICIENCY = "percentEfficiency";
    public static final String PROPERTY_COST = "cost";
    public static final String PROPERTY_CURRECY_CODE = "currencyCode";
    public static final String PROPERTY_IMAGE = "image";
    public static final String PROPERTY_SERVICE_REF = "serviceMembersRef";
    public static final String PROPERTY_MANAGERS_REF = "managersRef";
    public static final String PROPERTY_DATA = "data";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";

    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * The last-modified pair below is handled by the dispatch methods. originalVersionId is read
     * and written only through its own accessors and overlay.
     */
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";


    /**
     * Each stored value is paired with a transient validator field of a matching kind. The two
     * reference fields have no validator, so lookups for them go to the superclass.
     */
    protected ID<POType.Participant> participantId;
    protected transient BigDecimalPropertyValidator participantIdValidator;
    protected String participantDefinition;
    protected transient StringPropertyValidator participantDefinitionValidator;
    protected BigDecimal simulationGroupSize;
    protected transient BigDecimalPropertyValidator simulationGroupSizeValidator;
    protected BigDecimal capacityType;
    protected transient BigDecimalPropertyValidator capacityTypeValidator;
    protected BigDecimal definitionType;
    protected transient BigDecimalPropertyValidator definitionTypeValidator;
    protected BigDecimal percentAvailable;
    protected transient NonIntegerBigDecimalPropertyValidator percentAvailableValidator;
    protected BigDecimal percentEfficiency;
    protected transient NonIntegerBigDecimalPropertyValidator percentEfficiencyValidator;
    protected BigDecimal cost;
    protected transient NonIntegerBigDecimalPropertyValidator costValidator;
    protected String currencyCode;
    protected transient StringPropertyValidator currencyCodeValidator;
    protected String image;
    protected transient StringPropertyValidator imageValidator;
    /**
     * References to a process and to another participant. Each is reported as a dependency when
     * non-null and can be swapped by updateExternalDependencies.
     */
    protected Reference<POType.TWProcess> serviceMembersRef;
    protected Reference<POType.Participant> managersRef;
    protected String data;
    protected transient StringPropertyValidator dataValidator;

    /**
     * XML tag under which export writes the original last-modifying user and overlay reads it
     * back. Its text differs from the property key originalLastModifiedByUser.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

    /**
     * Returns the validator for the named property, creating and caching it on first request with
     * the property name and this object as its model. Later calls return the same instance. A null
     * name throws NullPointerException from equals, and unmatched names go to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_PARTICIPANT_ID)) {
            if (participantIdValidator == null) {
                participantIdValidator = new BigDecimalPropertyValidator();
                participantIdValidator.setPropertyName(propertyName);
                participantIdValidator.setModelObject(this);
            }
            return participantIdValidator;
        }
        if (propertyName.equals(PROPERTY_PARTICIPANT_DEFINITION)) {
            if (participantDefinitionValidator == null) {
                participantDefinitionValidator = new StringPropertyValidator();
                participantDefinitionValidator.setPropertyName(propertyName);
                participantDefinitionValidator.setModelObject(this);
                // The length limit set on the text validator. image uses the same 1024, name 64,
                // description 4000, guid 128 and the original user 50.
                participantDefinitionValidator.setLength(1024);
            }
            return participantDefinitionValidator;
        }
        if (propertyName.equals(PROPERTY_SIMULATION_GROUP_SIZE)) {
            if (simulationGroupSizeValidator == null) {
                // Numeric identifiers, the group size and the type codes get the plain BigDecimal
                // validator with no extra settings here.
                simulationGroupSizeValidator = new BigDecimalPropertyValidator();
                simulationGroupSizeValidator.setPropertyName(propertyName);
                simulationGroupSizeValidator.setModelObject(this);
            }
            return simulationGroupSizeValidator;
        }
        if (propertyName.equals(PROPERTY_CAPACITY_TYPE)) {
            if (capacityTypeValidator == null) {
                capacityTypeValidator = new BigDecimalPropertyValidator();
                capacityTypeValidator.setPropertyName(propertyName);
                capacityTypeValidator.setModelObject(this);
            }
            return capacityTypeValidator;
        }
        if (propertyName.equals(PROPERTY_DEFINITION_TYPE)) {
            if (definitionTypeValidator == null) {
                definitionTypeValidator = new BigDecimalPropertyValidator();
                definitionTypeValidator.setPropertyName(propertyName);
                definitionTypeValidator.setModelObject(this);
            }
            return definitionTypeValidator;
        }
        if (propertyName.equals(PROPERTY_PERCENT_AVAILABLE)) {
            if (percentAvailableValidator == null) {
                // The percentages and cost use the non-integer variant, unlike the BigDecimal
                // fields above.
                percentAvailableValidator = new NonIntegerBigDecimalPropertyValidator();
                percentAvailableValidator.setPropertyName(propertyName);
                percentAvailableValidator.setModelObject(this);
            }
            return percentAvailableValidator;
        }
        if (propertyName.equals(PROPERTY_PERCENT_EFFICIENCY)) {
            if (percentEfficiencyValidator == null) {
                percentEfficiencyValidator = new NonIntegerBigDecimalPropertyValidator();
                percentEfficiencyValidator.setPropertyName(propertyName);
                percentEfficiencyValidator.setModelObject(this);
            }
            return percentEfficiencyValidator;
        }
        if (propertyName.equals(PROPERTY_COST)) {
            if (costValidator == null) {
                costValidator = new NonIntegerBigDecimalPropertyValidator();
                costValidator.setPropertyName(propertyName);
                costValidator.setModelObject(this);
            }
            return costValidator;
        }
        if (propertyName.equals(PROPERTY_CURRECY_CODE)) {
            if (currencyCodeValidator == null) {
                // currencyCode and data get string validators with no length set here, unlike the
                // other text fields.
                currencyCodeValidator = new StringPropertyValidator();
                currencyCodeValidator.setPropertyName(propertyName);
                currencyCodeValidator.setModelObject(this);
            }
            return currencyCodeValidator;
        }
        if (propertyName.equals(PROPERTY_IMAGE)) {
            if (imageValidator == null) {
                imageValidator = new StringPropertyValidator();
                imageValidator.setPropertyName(propertyName);
                imageValidator.setModelObject(this);
                imageValidator.setLength(1024);
            }
            return imageValidator;
        }
        if (propertyName.equals(PROPERTY_DATA)) {
            if (dataValidator == null) {
                dataValidator = new StringPropertyValidator();
                dataValidator.setPropertyName(propertyName);
                dataValidator.setModelObject(this);
            }
            return dataValidator;
        }
        // name, description and guid are declared in the inherited-properties section below, but
        // their validators are created in this same dispatch.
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
            if (descriptionValidator == null) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
                descriptionValidator.setLength(4000);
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
                // lastModifiedByUserId is held as a user ID, yet it is checked with the BigDecimal
                // validator.
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            if (originalLastModifiedValidator == null) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if (originalLastModifiedByUserValidator == null) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }

        // Anything not matched above, including the two references and versionId, is resolved by
        // the superclass.
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Extends the superclass's collection in place, so that collection must accept additions.
     * Names are appended in a fixed order, with the two original last-modified names last.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_PARTICIPANT_ID);
        result.add(PROPERTY_PARTICIPANT_DEFINITION);
        result.add(PROPERTY_SIMULATION_GROUP_SIZE);
        result.add(PROPERTY_CAPACITY_TYPE);
        result.add(PROPERTY_DEFINITION_TYPE);
        result.add(PROPERTY_PERCENT_AVAILABLE);
        result.add(PROPERTY_PERCENT_EFFICIENCY);
        result.add(PROPERTY_COST);
        result.add(PROPERTY_CURRECY_CODE);
        result.add(PROPERTY_IMAGE);
        result.add(PROPERTY_SERVICE_REF);
        result.add(PROPERTY_MANAGERS_REF);
        result.add(PROPERTY_DATA);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);

        //==================================================
        // Make these the original property names
        //==================================================
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);

        return result;
    }

    /**
     * Finds the field for a property key by comparing the name against each constant in turn. Only
     * description is transformed before it is returned, and unknown names go to the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_PARTICIPANT_ID)) {
            return participantId;
        }
        if (propertyName.equals(PROPERTY_PARTICIPANT_DEFINITION)) {
            return participantDefinition;
        }
        if (propertyName.equals(PROPERTY_SIMULATION_GROUP_SIZE)) {
            return simulationGroupSize;
        }
        if (propertyName.equals(PROPERTY_CAPACITY_TYPE)) {
            return capacityType;
        }
        if (propertyName.equals(PROPERTY_DEFINITION_TYPE)) {
            return definitionType;
        }
        if (propertyName.equals(PROPERTY_PERCENT_AVAILABLE)) {
            return percentAvailable;
        }
        if (propertyName.equals(PROPERTY_PERCENT_EFFICIENCY)) {
            return percentEfficiency;
        }
        if (propertyName.equals(PROPERTY_COST)) {
            return cost;
        }
        if (propertyName.equals(PROPERTY_CURRECY_CODE)) {
            return currencyCode;
        }
        if (propertyName.equals(PROPERTY_IMAGE)) {
            return image;
        }
        if (propertyName.equals(PROPERTY_SERVICE_REF)) {
            return serviceMembersRef;
        }
        if (propertyName.equals(PROPERTY_MANAGERS_REF)) {
            return managersRef;
        }
        if (propertyName.equals(PROPERTY_DATA)) {
            return data;
        }
        if (propertyName.equals(PROPERTY_NAME)) {
            return name;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // Description prefers the localized text for the current user's locale. When that
            // lookup returns null, the raw stored description is returned, not its plain-text
            // rendering.
            String descriptionNL = this.getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null) {
                return descriptionNL;
            }
            else {
                return description;
            }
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
     * Localized lookups exist here only for description. The key is the external form of getId()
     * followed by ".description", so an external ID X gives "X.description". Other properties go
     * to the superclass.
     */
    public String getPropertyValue(String propertyName, Locale locale) {
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            return LibraryNLS.getString(ID.toExternalString(this.getId()) + ".description", locale);
        }
        return super.getPropertyValue(propertyName, locale);
    }

    /**
     * Returns true for any name handled here after casting the value to the field's type. A value
     * of the wrong type throws ClassCastException, and null is passed through to the setter. Each
     * case calls the setter, so change tracking and description formatting apply as they would for
     * a direct call.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_PARTICIPANT_ID)) {
            setParticipantId((ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_PARTICIPANT_DEFINITION)) {
            setParticipantDefinition((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_SIMULATION_GROUP_SIZE)) {
            setSimulationGroupSize((BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_CAPACITY_TYPE)) {
            setCapacityType((BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_DEFINITION_TYPE)) {
            setDefinitionType((BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_PERCENT_AVAILABLE)) {
            setPercentAvailable((BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_PERCENT_EFFICIENCY)) {
            setPercentEfficiency((BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_COST)) {
            setCost((BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_CURRECY_CODE)) {
            setCurrencyCode((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_IMAGE)) {
            setImage((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_SERVICE_REF)) {
            setServiceMembersRef((Reference<POType.TWProcess>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_MANAGERS_REF)) {
            setManagersRef((Reference<POType.Participant>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_DATA)) {
            setData((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // Going through setDescription means the storage formatter applies here when loaded is
            // set.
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
     * After the superclass resets its own state, the tracked names are discarded by installing a
     * new empty set. isPropertyModified then answers false for every name until the next change.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass always receives the event, even when the value did not change.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);

        // A property is recorded as modified unless both values are non-null and equal. A change
        // from null to null is recorded. Because BigDecimal equality includes scale, changing cost
        // from 1.0 to 1.00 is recorded too.
        if (null != oldValue && null != newValue && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on first use. Passing false removes a name, and removing a name that is
     * absent has no effect.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        }
        else {
            changedProperties.remove(property);
        }
    }

    /**
     * Null-safe, so it answers false before any change has been recorded.
     */
    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.Participant> getParticipantId() {
        return participantId;
    }

    /**
     * Every setter follows the same order: capture the old value, assign, then fire. The field
     * therefore already holds the new value when firePropertyChange runs.
     */
    public void setParticipantId(ID<POType.Participant> newValue) {
        ID<POType.Participant> oldValue = participantId;
        participantId = newValue;
        firePropertyChange(PROPERTY_PARTICIPANT_ID, oldValue, newValue);
    }

    public String getParticipantDefinition() {
        return participantDefinition;
    }

    public void setParticipantDefinition(String newValue) {
        String oldValue = participantDefinition;
        participantDefinition = newValue;
        firePropertyChange(PROPERTY_PARTICIPANT_DEFINITION, oldValue, newValue);
    }

    public BigDecimal getSimulationGroupSize() {
        return simulationGroupSize;
    }

    public void setSimulationGroupSize(BigDecimal newValue) {
        BigDecimal oldValue = simulationGroupSize;
        simulationGroupSize = newValue;
        firePropertyChange(PROPERTY_SIMULATION_GROUP_SIZE, oldValue, newValue);
    }

    public BigDecimal getCapacityType() {
        return capacityType;
    }

    public void setCapacityType(BigDecimal newValue) {
        BigDecimal oldValue = capacityType;
        capacityType = newValue;
        firePropertyChange(PROPERTY_CAPACITY_TYPE, oldValue, newValue);
    }

    public BigDecimal getDefinitionType() {
        return definitionType;
    }

    public void setDefinitionType(BigDecimal newValue) {
        BigDecimal oldValue = definitionType;
        definitionType = newValue;
        firePropertyChange(PROPERTY_DEFINITION_TYPE, oldValue, newValue);
    }

    public BigDecimal getPercentAvailable() {
        return percentAvailable;
    }

    public void setPercentAvailable(BigDecimal newValue) {
        BigDecimal oldValue = percentAvailable;
        percentAvailable = newValue;
        firePropertyChange(PROPERTY_PERCENT_AVAILABLE, oldValue, newValue);
    }

    public BigDecimal getPercentEfficiency() {
        return percentEfficiency;
    }

    public void setPercentEfficiency(BigDecimal newValue) {
        BigDecimal oldValue = percentEfficiency;
        percentEfficiency = newValue;
        firePropertyChange(PROPERTY_PERCENT_EFFICIENCY, oldValue, newValue);
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal newValue) {
        BigDecimal oldValue = cost;
        cost = newValue;
        firePropertyChange(PROPERTY_COST, oldValue, newValue);
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String newValue) {
        String oldValue = currencyCode;
        currencyCode = newValue;
        firePropertyChange(PROPERTY_CURRECY_CODE, oldValue, newValue);
    }

    public String getImage() {
        return image;
    }

    public void setImage(String newValue) {
        String oldValue = image;
        image = newValue;
        firePropertyChange(PROPERTY_IMAGE, oldValue, newValue);
    }

    public Reference<POType.TWProcess> getServiceMembersRef() {
        return serviceMembersRef;
    }

    public void setServiceMembersRef(Reference<POType.TWProcess> newValue) {
        Reference<POType.TWProcess> oldValue = serviceMembersRef;
        serviceMembersRef = newValue;
        firePropertyChange(PROPERTY_SERVICE_REF, oldValue, newValue);
    }

    /**
     * Lets the subclass apply a new service-members reference. updateExternalDependencies passes
     * the full update map and the replacement reference, then uses the returned flag as its result
     * for that step.
     */
    protected abstract boolean updateDependencyServiceMembersRef(Map<Reference, Reference> dependencyUpdates, Reference updatedRef);

    public Reference<POType.Participant> getManagersRef() {
        return managersRef;
    }

    public void setManagersRef(Reference<POType.Participant> newValue) {
        Reference<POType.Participant> oldValue = managersRef;
        managersRef = newValue;
        firePropertyChange(PROPERTY_MANAGERS_REF, oldValue, newValue);
    }

    public String getData() {
        return data;
    }

    public void setData(String newValue) {
        String oldValue = data;
        data = newValue;
        firePropertyChange(PROPERTY_DATA, oldValue, newValue);
    }

// ---------------------- inherited properties -----------------------

    protected String name;

    /**
     * Returns only this class's own copy of name, not anything the superclass setter stored.
     */
    public java.lang.String getName() {
        return name;
    }

    protected transient StringPropertyValidator nameValidator;

    /**
     * Calls the superclass setter before replacing this class's name field and firing the change.
     */
    public void setName(java.lang.String newValue) {
        super.setName(newValue);
        java.lang.String oldValue = name;
        name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    /**
     * Plain-text rendering of the stored description. getPropertyValue returns the localized or
     * raw value instead.
     */
    public String getDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    protected String description;
    protected transient StringPropertyValidator descriptionValidator;

    /**
     * When the inherited loaded flag is set, the text is normalized through the storage formatter
     * before it is stored; otherwise it is stored as given.
     */
    public void setDescription(String newValue) {
        String oldValue = description;
        if (loaded) {
            description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        }
        else {
            description = newValue;
        }
        // The event carries the stored value rather than newValue, so the modified check compares
        // stored forms.
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }

    /**
     * Each new instance starts with a freshly generated UUID string. overlay and setGuid replace
     * it, and clonePO generates another, so a clone does not share its source's guid.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String newValue) {
        String oldValue = guid;
        guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    protected TWUUID versionId;

    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = versionId;
        versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;

    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // START - KEEP IN SYNC WITH EXPORT METHODS THAT READ THE CORRESPONDING XML FILE
    //
    ////////////////////////////////////////////////////////////////////////////
    public static final String ATTR_NAME = "name";
    /**
     * XML names read by overlay and written by export. "name" serves as both an attribute name and
     * a tag name.
     */
    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";

    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    public static final String TAG_PARTICIPANT_ID = "participantId";
    public static final String TAG_PARTICIPANT_DEFINITION = "participantDefinition";
    public static final String TAG_SIMULATION_GROUP_SIZE = "simulationGroupSize";
    public static final String TAG_CAPACITY_TYPE = "capacityType";
    public static final String TAG_DEFINITION_TYPE = "definitionType";
    public static final String TAG_PERCENT_AVAILABLE = "percentAvailable";
    public static final String TAG_PERCENT_EFFICIENCY = "percentEfficiency";
    public static final String TAG_COST = "cost";
    public static final String TAG_CURRECY_CODE = "currencyCode";
    public static final String TAG_IMAGE = "image";
    public static final String TAG_SERVICE_REF = "serviceMembersRef";
    public static final String TAG_MANAGERS_REF = "managersRef";
    public static final String TAG_DATA = "data";

    /**
     * Writes the record as JDOM child elements of element, with name set as an attribute. Any
     * exception, checked or not, is rethrown as an ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // original last modification info
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            // These two tags carry the original values, not the current lastModified and
            // lastModifiedByUserId fields. An exported record therefore keeps the modification
            // info it was imported with.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

            // properties from ParticipantAutoGen
            element.addContent(ExportImportUtil.exportToElement(TAG_PARTICIPANT_ID, getParticipantId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PARTICIPANT_DEFINITION, getParticipantDefinition()));
            element.addContent(ExportImportUtil.exportToElement(TAG_SIMULATION_GROUP_SIZE, getSimulationGroupSize()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CAPACITY_TYPE, getCapacityType()));
            element.addContent(ExportImportUtil.exportToElement(TAG_DEFINITION_TYPE, getDefinitionType()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PERCENT_AVAILABLE, getPercentAvailable()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PERCENT_EFFICIENCY, getPercentEfficiency()));
            element.addContent(ExportImportUtil.exportToElement(TAG_COST, getCost()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CURRECY_CODE, getCurrencyCode()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IMAGE, getImage()));
            element.addContent(ExportImportUtil.exportToElement(TAG_SERVICE_REF, getServiceMembersRef()));
            element.addContent(ExportImportUtil.exportToElement(TAG_MANAGERS_REF, getManagersRef()));

            // properties from NamedPO
            element.setAttribute(ATTR_NAME, getName());
            // Description is written in its HTML rendering, whereas toXML writes the stored text.
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));

            // properties from POWithGUID
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));

            // properties from VersionedPO
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        }
        catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // END - KEEP IN SYNC WITH EXPORT METHODS THAT READ THE CORRESPONDING XML FILE
    //
    ////////////////////////////////////////////////////////////////////////////

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // Reads values from an imported element into this object through the setters, so each
        // value goes through change tracking.
        try {
            //==================================================
            // Make these the original properties...
            //==================================================
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            // The element's versionId, lastModified and lastModifiedBy tags go into the original
            // fields, and the current versionId and last-modified fields are left as they are.
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            //==================================================

            // properties from ParticipantAutoGen
            setParticipantDefinition(ExportImportUtil.getString(element, TAG_PARTICIPANT_DEFINITION));
            setSimulationGroupSize(ExportImportUtil.getBigDecimal(element, TAG_SIMULATION_GROUP_SIZE));
            setCapacityType(ExportImportUtil.getBigDecimal(element, TAG_CAPACITY_TYPE));
            setDefinitionType(ExportImportUtil.getBigDecimal(element, TAG_DEFINITION_TYPE));
            setPercentAvailable(ExportImportUtil.getBigDecimal(element, TAG_PERCENT_AVAILABLE));
            setPercentEfficiency(ExportImportUtil.getBigDecimal(element, TAG_PERCENT_EFFICIENCY));
            setCurrencyCode(ExportImportUtil.getString(element, TAG_CURRECY_CODE));
            setImage(ExportImportUtil.getString(element, TAG_IMAGE));
            // Each reference is rebuilt from its named child element with its expected type,
            // process for service members and participant for managers.
            setServiceMembersRef(ExportImportUtil.getReference(POType.TWProcess, ExportImportUtil.getChildElement(element, TAG_SERVICE_REF)));
            setManagersRef(ExportImportUtil.getReference(POType.Participant, ExportImportUtil.getChildElement(element, TAG_MANAGERS_REF)));

            // properties from NamedPO
            setName(ExportImportUtil.getString(element, TAG_NAME));
            // The description goes through setDescription, so the storage formatter applies to the
            // imported text when loaded is set.
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));

            // properties from POWithGUID
            setGuid(ExportImportUtil.getString(element, TAG_GUID));
        }
        catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Lists each of this class's properties as name(modified) = value, separated by commas,
     * followed by the superclass's text. A cost changed to 12.50 appears as "cost(true) = 12.50",
     * and null fields print as "null".
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_PARTICIPANT_ID + "(" + isPropertyModified(PROPERTY_PARTICIPANT_ID) + ") = " + participantId);
        buf.append(", " + PROPERTY_PARTICIPANT_DEFINITION + "(" + isPropertyModified(PROPERTY_PARTICIPANT_DEFINITION) + ") = " + participantDefinition);
        buf.append(", " + PROPERTY_SIMULATION_GROUP_SIZE + "(" + isPropertyModified(PROPERTY_SIMULATION_GROUP_SIZE) + ") = " + simulationGroupSize);
        buf.append(", " + PROPERTY_CAPACITY_TYPE + "(" + isPropertyModified(PROPERTY_CAPACITY_TYPE) + ") = " + capacityType);
        buf.append(", " + PROPERTY_DEFINITION_TYPE + "(" + isPropertyModified(PROPERTY_DEFINITION_TYPE) + ") = " + definitionType);
        buf.append(", " + PROPERTY_PERCENT_AVAILABLE + "(" + isPropertyModified(PROPERTY_PERCENT_AVAILABLE) + ") = " + percentAvailable);
        buf.append(", " + PROPERTY_PERCENT_EFFICIENCY + "(" + isPropertyModified(PROPERTY_PERCENT_EFFICIENCY) + ") = " + percentEfficiency);
        buf.append(", " + PROPERTY_COST + "(" + isPropertyModified(PROPERTY_COST) + ") = " + cost);
        buf.append(", " + PROPERTY_CURRECY_CODE + "(" + isPropertyModified(PROPERTY_CURRECY_CODE) + ") = " + currencyCode);
        buf.append(", " + PROPERTY_IMAGE + "(" + isPropertyModified(PROPERTY_IMAGE) + ") = " + image);
        buf.append(", " + PROPERTY_SERVICE_REF + "(" + isPropertyModified(PROPERTY_SERVICE_REF) + ") = " + serviceMembersRef);
        buf.append(", " + PROPERTY_MANAGERS_REF + "(" + isPropertyModified(PROPERTY_MANAGERS_REF) + ") = " + managersRef);
        buf.append(", " + PROPERTY_DATA + "(" + isPropertyModified(PROPERTY_DATA) + ") = " + data);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);

        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);

        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Writes each field's raw value as an element named by its property key, then lets the
     * superclass append its own elements. The description appears in stored form here.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_PARTICIPANT_ID, participantId));
        root.addContent(createElementWithContent(PROPERTY_PARTICIPANT_DEFINITION, participantDefinition));
        root.addContent(createElementWithContent(PROPERTY_SIMULATION_GROUP_SIZE, simulationGroupSize));
        root.addContent(createElementWithContent(PROPERTY_CAPACITY_TYPE, capacityType));
        root.addContent(createElementWithContent(PROPERTY_DEFINITION_TYPE, definitionType));
        root.addContent(createElementWithContent(PROPERTY_PERCENT_AVAILABLE, percentAvailable));
        root.addContent(createElementWithContent(PROPERTY_PERCENT_EFFICIENCY, percentEfficiency));
        root.addContent(createElementWithContent(PROPERTY_COST, cost));
        root.addContent(createElementWithContent(PROPERTY_CURRECY_CODE, currencyCode));
        root.addContent(createElementWithContent(PROPERTY_IMAGE, image));
        root.addContent(createElementWithContent(PROPERTY_SERVICE_REF, serviceMembersRef));
        root.addContent(createElementWithContent(PROPERTY_MANAGERS_REF, managersRef));
        root.addContent(createElementWithContent(PROPERTY_DATA, data));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));

        super.toXML(root);
    }


    /**
     * Builds a new Participant through its setters, so each copied value passes through
     * firePropertyChange in the clone. participantId is not copied, which leaves the clone without
     * the source's identity.
     */
    public AbstractPO clonePO() throws AlraNoException {
        Participant cloning = new Participant();
        // The versioning context is copied before any property setter runs.
        cloning.setVersioningContext(getVersioningContext());
        cloning.setParticipantDefinition(participantDefinition);
        cloning.setSimulationGroupSize(simulationGroupSize);
        cloning.setCapacityType(capacityType);
        cloning.setDefinitionType(definitionType);
        cloning.setPercentAvailable(percentAvailable);
        cloning.setPercentEfficiency(percentEfficiency);
        cloning.setCost(cost);
        cloning.setCurrencyCode(currencyCode);
        cloning.setImage(image);
        cloning.setServiceMembersRef(serviceMembersRef);
        cloning.setManagersRef(managersRef);
        cloning.setData(data);
        cloning.setName(name);
        cloning.setDescription(description);
        // A new guid is generated instead of copying the source's, so the two records stay
        // distinct.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        // Record state is set last and marks the clone as new.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
