/*
 * Holds the persisted state of a process definition: its simple properties plus eight child
 * collections (parameters, variables, labels, items, links, EPV links, resource links and artifact
 * references), and passes each lifecycle call from the process down to every child list. Most
 * setters call firePropertyChange, which records the property name in changedProperties unless the
 * old and new values are both non-null and equal. isLocallyModified, clearLocalModificationState,
 * prepareSave, setRecordStateRecursively and syncWithServer then walk the same child lists.
 * Children removed with removeX wait in the removed_ lists until syncWithServer marks them
 * REMOVED, while unlistX drops them without tracking. export and overlay move data to and from a
 * JDOM element, toXML dumps the raw field values, and clonePO builds a new copy with a fresh guid.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.ProcessArtifactReference;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLabel;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Every no-argument adder and every re-adding method casts this to TWProcess when it builds or
 * attaches a child, so an instance that is not a TWProcess fails with ClassCastException on those
 * calls.
 */
public abstract class TWProcessAutoGen
        extends AbstractLibraryPO<POType.TWProcess>
        implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {

    // property and collection names
    public static final String PROPERTY_PROCESS_ID = "processId";
    /**
     * These names are the keys used by getPropertyValue, setPropertyValue, getPropertyValidator,
     * firePropertyChange and isPropertyModified, and toXML uses them as element names. Renaming
     * one changes the key recorded in changedProperties and the element written by toXML together.
     */
    public static final String PROPERTY_IMAGE = "image";
    public static final String PROPERTY_TAB_GROUP = "tabGroup";
    public static final String PROPERTY_STARTING_PROCESS_ITEM_ID = "startingProcessItemId";
    public static final String PROPERTY_IS_ROOT_PROCESS = "isRootProcess";
    public static final String PROPERTY_PROCESS_TYPE = "processType";
    public static final String PROPERTY_DATA = "data";
    public static final String PROPERTY_IS_ERROR_HANDLER_ENABLED = "isErrorHandlerEnabled";
    public static final String PROPERTY_ERROR_HANDLER_ITEM_ID = "errorHandlerItemId";
    public static final String PROPERTY_IS_LOGGING_VARIABLES = "isLoggingVariables";
    public static final String PROPERTY_IS_TRANSACTIONAL = "isTransactional";
    public static final String PROPERTY_PROCESS_TIMING_LEVEL = "processTimingLevel";
    public static final String PROPERTY_PARTICIPANT_REF = "participantRef";
    public static final String PROPERTY_EXPOSED_TYPE = "exposedType";
    public static final String PROPERTY_IS_TRACKING_ENABLED = "isTrackingEnabled";
    public static final String PROPERTY_XML_DATA = "xmlData";
    public static final String PROPERTY_CACHING_TYPE = "cachingType";
    public static final String PROPERTY_ITEM_LABEL = "itemLabel";
    public static final String PROPERTY_CACHE_LENGTH = "cacheLength";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    /**
     * export writes originalLastModifiedByUser under this tag and overlay reads it back from the
     * same tag. It is a different tag from TAG_LAST_MODIFIED_BY_USER_ID, which neither of those
     * methods uses.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

    // Collection properties
    public static final String COLLECTION_PROCESS_PARAMETERS = "processParameters";
    /**
     * Collection names are kept apart from the simple property names, because getPropertyNames
     * lists only simple properties and the child lists are reached through their own getters.
     */
    public static final String COLLECTION_PROCESS_VARIABLES = "processVariables";
    public static final String COLLECTION_PROCESS_LABELS = "processLabels";
    public static final String COLLECTION_PROCESS_ITEMS = "processItems";
    public static final String COLLECTION_PROCESS_LINKS = "processLinks";
    public static final String COLLECTION_EPV_PROCESS_LINKS = "epvProcessLinks";
    public static final String COLLECTION_RESOURCE_PROCESS_LINKS = "resourceProcessLinks";
    public static final String COLLECTION_PROC_ARTIFACT_REFERENCES = "artifactReferences";

    // XML tags and properties for export/import
    public static final String TAG_PROCESS_ID = "processId";
    /**
     * Element names used by export and overlay. Most equal the matching property name, but
     * TAG_DATA is uiData while the property key is data, so code that switches between the two
     * sets of names must not assume they always match.
     */
    public static final String TAG_IMAGE = "image";
    public static final String TAG_TAB_GROUP = "tabGroup";
    public static final String TAG_STARTING_PROCESS_ITEM_ID = "startingProcessItemId";
    public static final String TAG_IS_ROOT_PROCESS = "isRootProcess";
    public static final String TAG_PROCESS_TYPE = "processType";
    public static final String TAG_DATA = "uiData";
    public static final String TAG_IS_ERROR_HANDLER_ENABLED = "isErrorHandlerEnabled";
    public static final String TAG_ERROR_HANDLER_ITEM_ID = "errorHandlerItemId";
    public static final String TAG_IS_LOGGING_VARIABLES = "isLoggingVariables";
    public static final String TAG_IS_TRANSACTIONAL = "isTransactional";
    public static final String TAG_PROCESS_TIMING_LEVEL = "processTimingLevel";
    public static final String TAG_PARTICIPANT_REF = "participantRef";
    public static final String TAG_EXPOSED_TYPE = "exposedType";
    public static final String TAG_IS_TRACKING_ENABLED = "isTrackingEnabled";
    public static final String TAG_XML_DATA = "xmlData";
    public static final String TAG_CACHING_TYPE = "cachingType";
    public static final String TAG_ITEM_LABEL = "itemLabel";
    public static final String TAG_CACHE_LENGTH = "cacheLength";
    /**
     * export writes the name as an attribute with this key rather than as a child element.
     * getPropertyValue(String, Locale) also uses it as the suffix of the localization key, e.g. an
     * id whose external form is P1 gives the key P1.name.
     */
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    // Collection XML tags
    public static final String TAG_PROCESS_PARAMETER = "processParameter";
    /**
     * Wrapper element names for each exported child. A label is written as note and an item as
     * item, while toXML uses its own literal names such as processLabel and processItem, so the
     * two XML forms are not interchangeable.
     */
    public static final String TAG_PROCESS_VARIABLE = "processVariable";
    public static final String TAG_PROCESS_LABEL = "note";
    public static final String TAG_PROCESS_ITEM = "item";
    public static final String TAG_PROCESS_LINK = "link";
    public static final String TAG_EPV_PROCESS_LINK = "EPV_PROCESS_LINK";
    public static final String TAG_RESOURCE_PROCESS_LINK = "RESOURCE_PROCESS_LINK";
    public static final String TAG_PROC_ARTIFACT_REFERENCE = "PROC_ARTIFACT_REFERENCE";

    /**
     * The last-modified user as carried by an imported document. overlay fills it from the
     * lastModifiedBy tag and export writes it back, independent of lastModifiedByUserId. Its
     * setter assigns the field directly and fires no property change.
     */
    protected String originalLastModifiedByUser;

    /**
     * All validator fields are transient and created lazily in getPropertyValidator. After
     * deserialization they are null and are rebuilt on the next lookup for that property, bound
     * again to this object.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    /**
     * The imported last-modified time. overlay reads it from the lastModified tag and export
     * writes it back under that same tag in place of lastModified, so an export after an import
     * repeats the imported timestamp.
     */
    protected Timestamp originalLastModified;

    protected transient DatePropertyValidator originalLastModifiedValidator;
    /**
     * The primary key of the process. getId and setId delegate to it, and getExternalDependencies
     * passes it as the source id of every dependency found in the tree.
     */
    protected ID<POType.TWProcess> processId;
    protected String image;

    protected transient StringPropertyValidator imageValidator;
    protected String tabGroup;

    protected transient StringPropertyValidator tabGroupValidator;
    /**
     * Id of a child item; it is a plain ID rather than a Reference, and internalFindDependencies
     * does not include it.
     */
    protected ID<POType.ProcessItem> startingProcessItemId;
    protected boolean isRootProcess;

    protected transient BooleanPropertyValidator isRootProcessValidator;
    protected BigDecimal processType;

    protected transient BigDecimalPropertyValidator processTypeValidator;
    protected String data;
    protected boolean isErrorHandlerEnabled;

    protected transient BooleanPropertyValidator isErrorHandlerEnabledValidator;
    protected ID<POType.ProcessItem> errorHandlerItemId;
    protected boolean isLoggingVariables;

    protected transient BooleanPropertyValidator isLoggingVariablesValidator;
    protected boolean isTransactional;

    protected transient BooleanPropertyValidator isTransactionalValidator;
    protected String processTimingLevel;

    protected transient StringPropertyValidator processTimingLevelValidator;
    /**
     * participantRef is the one reference field of the process itself. internalFindDependencies
     * reports it at location plus participantRef, and updateExternalDependencies replaces it when
     * the update map holds it as a key.
     */
    protected Reference<POType.Participant> participantRef;
    protected Integer exposedType;

    protected transient BigDecimalPropertyValidator exposedTypeValidator;
    protected boolean isTrackingEnabled;

    protected transient BooleanPropertyValidator isTrackingEnabledValidator;
    protected String xmlData;
    protected boolean cachingType;

    protected transient BooleanPropertyValidator cachingTypeValidator;
    protected String itemLabel;

    protected transient StringPropertyValidator itemLabelValidator;
    protected BigDecimal cacheLength;

    protected transient BigDecimalPropertyValidator cacheLengthValidator;
    protected String name;

    protected transient StringPropertyValidator nameValidator;
    protected String description;

    protected transient StringPropertyValidator descriptionValidator;
    /**
     * Each new instance gets a random guid when it is constructed. overlay overwrites it with the
     * value from the document and clonePO gives the copy another fresh value.
     */
    protected String guid = TWUUID.newUUID()
            .toString();

    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;

    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;

    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and changed only through its final accessors, which assign directly and fire
     * no property change, so changes to it never appear in changedProperties.
     */
    TWUUID versionSummaryId;
    /**
     * The version id carried by an imported document. overlay reads it from the versionId tag into
     * this field; versionId itself is not set by overlay.
     */
    protected TWUUID originalVersionId;

    // ----------------------------------------------------------------------
    // Collection management
    // ----------------------------------------------------------------------

    protected List<TWProcessParameter> processParameters;
    /**
     * Children passed to removeProcessParameter wait here until syncWithServer marks them
     * RECORD_STATE_REMOVED and sets the list back to null. addProcessParameter(child) takes a
     * child back out of it. The list stays null until the first removal, and the same scheme holds
     * for each removed_ list below.
     */
    protected List<TWProcessParameter> removed_processParameters;
    protected List<TWProcessVariable> processVariables;
    protected List<TWProcessVariable> removed_processVariables;
    protected List<TWProcessLabel> processLabels;
    protected List<TWProcessLabel> removed_processLabels;
    protected List<TWProcessItem> processItems;
    protected List<TWProcessItem> removed_processItems;
    protected List<TWProcessLink> processLinks;
    protected List<TWProcessLink> removed_processLinks;
    protected List<EpvProcessLink> epvProcessLinks;
    protected List<EpvProcessLink> removed_epvProcessLinks;
    protected List<ResourceProcessLink> resourceProcessLinks;
    protected List<ResourceProcessLink> removed_resourceProcessLinks;
    protected List<ProcessArtifactReference> artifactReferences;
    protected List<ProcessArtifactReference> removed_artifactReferences;
    /**
     * Names of the properties changed since the last clearLocalModificationState.
     * setPropertyModified creates it on first use, clearLocalModificationState replaces it with a
     * new empty set, and toString reports each property's membership in it.
     */
    protected Set<String> changedProperties;

    /**
     * The id and the processId property are one value: getId reads processId, and setId goes
     * through setProcessId, so either route fires a processId change.
     */
    @Override
    public ID<POType.TWProcess> getId() {
        return getProcessId();
    }

    public void setId(ID<POType.TWProcess> newValue) {
        setProcessId(newValue);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
        if (getProcessParameters() != null) {
            Iterator iterator = getProcessParameters().iterator();
            while (iterator.hasNext()) {
                // Children are only viewed as TWModelObject here, since validate(Collection) is
                // all that is needed from them. An element of another type would fail the cast
                // with ClassCastException.
                TWModelObject child = (TWProcessParameter) iterator.next();
                child.validate(validationErrors);
            }
        }
        if (getProcessVariables() != null) {
            Iterator iterator = getProcessVariables().iterator();
            while (iterator.hasNext()) {
                TWModelObject child = (TWProcessVariable) iterator.next();
                child.validate(validationErrors);
            }
        }
        if (getProcessLabels() != null) {
            Iterator iterator = getProcessLabels().iterator();
            while (iterator.hasNext()) {
                TWModelObject child = (TWProcessLabel) iterator.next();
                child.validate(validationErrors);
            }
        }
        if (getProcessItems() != null) {
            Iterator iterator = getProcessItems().iterator();
            while (iterator.hasNext()) {
                TWModelObject child = (TWProcessItem) iterator.next();
                child.validate(validationErrors);
            }
        }
        if (getProcessLinks() != null) {
            Iterator iterator = getProcessLinks().iterator();
            while (iterator.hasNext()) {
                TWModelObject child = (TWProcessLink) iterator.next();
                child.validate(validationErrors);
            }
        }
        if (getEpvProcessLinks() != null) {
            Iterator iterator = getEpvProcessLinks().iterator();
            while (iterator.hasNext()) {
                TWModelObject child = (EpvProcessLink) iterator.next();
                child.validate(validationErrors);
            }
        }
        if (getResourceProcessLinks() != null) {
            Iterator iterator = getResourceProcessLinks().iterator();
            while (iterator.hasNext()) {
                TWModelObject child = (ResourceProcessLink) iterator.next();
                child.validate(validationErrors);
            }
        }
        if (getArtifactReferences() != null) {
            Iterator iterator = getArtifactReferences().iterator();
            while (iterator.hasNext()) {
                TWModelObject child = (ProcessArtifactReference) iterator.next();
                child.validate(validationErrors);
            }
        }
    }

    @Override
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
        if (getProcessParameters() != null) {
            for (TWProcessParameter child : getProcessParameters()) {
                child.setVersioningContext(context);
            }
        }
        if (getProcessVariables() != null) {
            for (TWProcessVariable child : getProcessVariables()) {
                child.setVersioningContext(context);
            }
        }
        if (getProcessLabels() != null) {
            for (TWProcessLabel child : getProcessLabels()) {
                child.setVersioningContext(context);
            }
        }
        if (getProcessItems() != null) {
            for (TWProcessItem child : getProcessItems()) {
                child.setVersioningContext(context);
            }
        }
        if (getProcessLinks() != null) {
            for (TWProcessLink child : getProcessLinks()) {
                child.setVersioningContext(context);
            }
        }
        if (getEpvProcessLinks() != null) {
            for (EpvProcessLink child : getEpvProcessLinks()) {
                child.setVersioningContext(context);
            }
        }
        if (getResourceProcessLinks() != null) {
            for (ResourceProcessLink child : getResourceProcessLinks()) {
                child.setVersioningContext(context);
            }
        }
        if (getArtifactReferences() != null) {
            for (ProcessArtifactReference child : getArtifactReferences()) {
                child.setVersioningContext(context);
            }
        }
    }

    /**
     * Starts the walk at the root with an empty location and processId as the source, so each
     * location in the result is a path relative to this process. A new list is built on every
     * call, so the caller may keep or change it.
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.<PODependency> newArrayList();
        internalFindDependencies(processId, "", ret);
        return ret;
    }

    /**
     * Gets the description in rich text format.
     */
    @Override
    public String getRichDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * Gets the description formatted with the given formatter.
     * @param formatter
     * @return formatted description
     */
    public String getDescription(RichTextFormatter formatter)
    {
        return formatter.format(description);
    }

    @Override
    public final POType getPOType() {
        return POType.TWProcess;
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
     * Appends one PODependency for each outgoing reference found in the children, the participant
     * and the description. Each child is given the location extended by a segment for its
     * collection. For example, with location "" and a parameter whose id has the external form P1,
     * the child receives processParameter:P1/ and puts that in front of its own entries.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        if (getProcessParameters() != null) {
            for (TWProcessParameter child : getProcessParameters()) {
                String newlocation = location + "processParameter:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, dependencies);
            }
        }
        if (getProcessVariables() != null) {
            for (TWProcessVariable child : getProcessVariables()) {
                String newlocation = location + "processVariable:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, dependencies);
            }
        }
        if (getProcessLabels() != null) {
            for (TWProcessLabel child : getProcessLabels()) {
                String newlocation = location + "processLabel:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, dependencies);
            }
        }
        if (getProcessItems() != null) {
            for (TWProcessItem child : getProcessItems()) {
                String newlocation = location + "processItem:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, dependencies);
            }
        }
        if (getProcessLinks() != null) {
            for (TWProcessLink child : getProcessLinks()) {
                String newlocation = location + "processLink:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, dependencies);
            }
        }
        if (getEpvProcessLinks() != null) {
            for (EpvProcessLink child : getEpvProcessLinks()) {
                String newlocation = location + "epvProcessLink:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, dependencies);
            }
        }
        if (getResourceProcessLinks() != null) {
            for (ResourceProcessLink child : getResourceProcessLinks()) {
                String newlocation = location + "resourceProcessLink:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, dependencies);
            }
        }
        if (getArtifactReferences() != null) {
            for (ProcessArtifactReference child : getArtifactReferences()) {
                String newlocation = location + "artifactReference:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, dependencies);
            }
        }
        // With the root location "" this entry's location is simply participantRef. When this
        // method is reached through a longer path, the entry gets that prefix.
        if (participantRef != null) {
            PODependency dependency = new PODependency(sourceId, location + "participantRef", participantRef);
            dependencies.add(dependency);
        }

        // extract managed file dependencies in description
        String temp = description;
        // Each managed asset linked from the description text becomes an attachment dependency.
        // The resolver returns a map from each asset id to an optional branch id; a null or empty
        // map adds nothing.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if ((attachments != null) && (attachments.size() > 0)) {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                // When a branch id is present, the reference is built with it as the target.
                // Otherwise the two-argument constructor builds the reference without a target.
                if (targetId != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                }
                else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                // Unlike the child locations, this path does not use the incoming location. For
                // example, asset A1 always gives managedAsset:A1/attachmentRef, however deep the
                // walk started.
                String newLocation = "managedAsset" + ":" + ID.toExternalString(assetId) + "/attachmentRef";

                // The cast through Object compiles whatever the declared relation between
                // AttachmentReference and Reference is; at run time it succeeds only if the object
                // really is a Reference.
                PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
                dependencies.add(dependency);
            }
        }
    }

    /**
     * Applies a map from old references to new ones across the whole tree and returns true if
     * anything changed. rc is combined with |= rather than ||, so every child is visited even
     * after an earlier child has already reported a change.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        if (getProcessParameters() != null) {
            for (TWProcessParameter child : getProcessParameters()) {
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        if (getProcessVariables() != null) {
            for (TWProcessVariable child : getProcessVariables()) {
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        if (getProcessLabels() != null) {
            for (TWProcessLabel child : getProcessLabels()) {
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        if (getProcessItems() != null) {
            for (TWProcessItem child : getProcessItems()) {
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        if (getProcessLinks() != null) {
            for (TWProcessLink child : getProcessLinks()) {
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        if (getEpvProcessLinks() != null) {
            for (EpvProcessLink child : getEpvProcessLinks()) {
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        if (getResourceProcessLinks() != null) {
            for (ResourceProcessLink child : getResourceProcessLinks()) {
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        if (getArtifactReferences() != null) {
            for (ProcessArtifactReference child : getArtifactReferences()) {
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        // participantRef is replaced only when the map has it as a key. The new value is narrowed
        // to a Participant reference by POType.Participant.cast and stored through the setter, so
        // the change fires and is recorded.
        if (participantRef != null) {
            Reference key = participantRef;
            if (dependencyUpdates.containsKey(key)) {
                setParticipantRef(POType.Participant.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        // update managed asset URLs in description
        String temp = description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

        // Only entries whose key is a Reference of type ManagedAsset and whose value is a
        // different object are kept for rewriting the description. The test is identity, not
        // equals: an entry mapping a reference to itself is skipped, but one mapping it to an
        // equal copy is kept.
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap();
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            boolean isManagedAsset = (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference) thisKey).getType()));
            boolean isChanged = (thisKey != dependencyUpdates.get(thisKey));
            if (isManagedAsset && isChanged)
                managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
        }
        // The description is parsed only when some managed-asset update exists, and rewritten only
        // when it links to at least one asset. The rewrite receives this object as context.
        if ((managedFileDependencyUpdates != null) && (!managedFileDependencyUpdates.isEmpty())) {
            attachments = DescriptionDependencyResolver.resolve(temp);
            if ((attachments != null) && (!attachments.isEmpty())) {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }
        // A rewritten description is stored straight into the field, bypassing setDescription. No
        // property change fires and changedProperties is not touched, but rc still reports the
        // change to the caller.
        if ((updatedDoc != null) && (!updatedDoc.equals(temp) == true)) {
            description = updatedDoc;
            rc = true;
        }
        return rc;
    }

    /**
         * Returns a property validator for the given property name
         */
     @Override
     public TWPropertyValidator getPropertyValidator(String propertyName) {

         if (propertyName.equals(PROPERTY_IMAGE)) {

             if (imageValidator == null) {
                 imageValidator = new StringPropertyValidator();
                 imageValidator.setPropertyName(propertyName);
                 imageValidator.setModelObject(this);

                 imageValidator.setLength(255);
             }
            return imageValidator;
        }
         if (propertyName.equals(PROPERTY_TAB_GROUP)) {

             if (tabGroupValidator == null) {
                 tabGroupValidator = new StringPropertyValidator();
                 tabGroupValidator.setPropertyName(propertyName);
                 tabGroupValidator.setModelObject(this);

                 tabGroupValidator.setLength(255);
             }
            return tabGroupValidator;
        }
                 if (propertyName.equals(PROPERTY_IS_ROOT_PROCESS)) {

             if (isRootProcessValidator == null) {
                 isRootProcessValidator = new BooleanPropertyValidator();
                 isRootProcessValidator.setPropertyName(propertyName);
                 isRootProcessValidator.setModelObject(this);
             }
            return isRootProcessValidator;
        }
                 if (propertyName.equals(PROPERTY_PROCESS_TYPE)) {

             if (processTypeValidator == null) {
                 processTypeValidator = new BigDecimalPropertyValidator();
                 processTypeValidator.setPropertyName(propertyName);
                 processTypeValidator.setModelObject(this);

             }
            return processTypeValidator;
        }

                 if (propertyName.equals(PROPERTY_IS_ERROR_HANDLER_ENABLED)) {

             if (isErrorHandlerEnabledValidator == null) {
                 isErrorHandlerEnabledValidator = new BooleanPropertyValidator();
                 isErrorHandlerEnabledValidator.setPropertyName(propertyName);
                 isErrorHandlerEnabledValidator.setModelObject(this);
             }
            return isErrorHandlerEnabledValidator;
        }
                 if (propertyName.equals(PROPERTY_IS_LOGGING_VARIABLES)) {

             if (isLoggingVariablesValidator == null) {
                 isLoggingVariablesValidator = new BooleanPropertyValidator();
                 isLoggingVariablesValidator.setPropertyName(propertyName);
                 isLoggingVariablesValidator.setModelObject(this);
             }
            return isLoggingVariablesValidator;
        }
                 if (propertyName.equals(PROPERTY_IS_TRANSACTIONAL)) {

             if (isTransactionalValidator == null) {
                 isTransactionalValidator = new BooleanPropertyValidator();
                 isTransactionalValidator.setPropertyName(propertyName);
                 isTransactionalValidator.setModelObject(this);
             }
            return isTransactionalValidator;
        }
         if (propertyName.equals(PROPERTY_PROCESS_TIMING_LEVEL)) {

             if (processTimingLevelValidator == null) {
                 processTimingLevelValidator = new StringPropertyValidator();
                 processTimingLevelValidator.setPropertyName(propertyName);
                 processTimingLevelValidator.setModelObject(this);

                 // processTimingLevel gets a length of 1, the smallest length set anywhere in this
                 // method.
                 processTimingLevelValidator.setLength(1);
             }
            return processTimingLevelValidator;
        }

                 if (propertyName.equals(PROPERTY_EXPOSED_TYPE)) {

             if (exposedTypeValidator == null) {
                 exposedTypeValidator = new BigDecimalPropertyValidator();
                 exposedTypeValidator.setPropertyName(propertyName);
                 exposedTypeValidator.setModelObject(this);

             }
            return exposedTypeValidator;
        }
                 if (propertyName.equals(PROPERTY_IS_TRACKING_ENABLED)) {

             if (isTrackingEnabledValidator == null) {
                 isTrackingEnabledValidator = new BooleanPropertyValidator();
                 isTrackingEnabledValidator.setPropertyName(propertyName);
                 isTrackingEnabledValidator.setModelObject(this);
             }
            return isTrackingEnabledValidator;
        }

                 if (propertyName.equals(PROPERTY_CACHING_TYPE)) {

             if (cachingTypeValidator == null) {
                 cachingTypeValidator = new BooleanPropertyValidator();
                 cachingTypeValidator.setPropertyName(propertyName);
                 cachingTypeValidator.setModelObject(this);
             }
            return cachingTypeValidator;
        }
         if (propertyName.equals(PROPERTY_ITEM_LABEL)) {

             if (itemLabelValidator == null) {
                 itemLabelValidator = new StringPropertyValidator();
                 itemLabelValidator.setPropertyName(propertyName);
                 itemLabelValidator.setModelObject(this);

                 itemLabelValidator.setLength(255);
             }
            return itemLabelValidator;
        }

                 if (propertyName.equals(PROPERTY_CACHE_LENGTH)) {

             if (cacheLengthValidator == null) {
                 cacheLengthValidator = new BigDecimalPropertyValidator();
                 cacheLengthValidator.setPropertyName(propertyName);
                 cacheLengthValidator.setModelObject(this);

             }
            return cacheLengthValidator;
        }
         if (propertyName.equals(PROPERTY_NAME)) {

             if (nameValidator == null) {
                 nameValidator = new StringPropertyValidator();
                 nameValidator.setPropertyName(propertyName);
                 nameValidator.setModelObject(this);
                 // name gets setLength(64), shorter than the 255 given to image, tabGroup and
                 // itemLabel, so names must fit the smaller limit.
                 nameValidator.setLength(64);
             }
            return nameValidator;
        }
         if (propertyName.equals(PROPERTY_DESCRIPTION)) {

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
                 // lastModified and originalLastModified share the DatePropertyValidator type but
                 // each gets its own cached instance.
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
        // Any name not matched above, such as processId, startingProcessItemId, data,
        // errorHandlerItemId, participantRef, xmlData or versionId, is resolved by the superclass.
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Gets names of all simple properties in this class. Note: this
     * implementation does not include collections.
     *
     * @return A Collection containing the property names.
     */
    @Override
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_PROCESS_ID);
        result.add(PROPERTY_IMAGE);
        result.add(PROPERTY_TAB_GROUP);
        result.add(PROPERTY_STARTING_PROCESS_ITEM_ID);
        result.add(PROPERTY_IS_ROOT_PROCESS);
        result.add(PROPERTY_PROCESS_TYPE);
        result.add(PROPERTY_DATA);
        result.add(PROPERTY_IS_ERROR_HANDLER_ENABLED);
        result.add(PROPERTY_ERROR_HANDLER_ITEM_ID);
        result.add(PROPERTY_IS_LOGGING_VARIABLES);
        result.add(PROPERTY_IS_TRANSACTIONAL);
        result.add(PROPERTY_PROCESS_TIMING_LEVEL);
        result.add(PROPERTY_PARTICIPANT_REF);
        result.add(PROPERTY_EXPOSED_TYPE);
        result.add(PROPERTY_IS_TRACKING_ENABLED);
        result.add(PROPERTY_XML_DATA);
        result.add(PROPERTY_CACHING_TYPE);
        result.add(PROPERTY_ITEM_LABEL);
        result.add(PROPERTY_CACHE_LENGTH);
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
     * Gets the value of the given property.
     *
     * @param propertyName The name of the desired property.
     */
    @Override
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_PROCESS_ID)) {
            return processId;
        }
        if (propertyName.equals(PROPERTY_IMAGE)) {
            return image;
        }
        if (propertyName.equals(PROPERTY_TAB_GROUP)) {
            return tabGroup;
        }
        if (propertyName.equals(PROPERTY_STARTING_PROCESS_ITEM_ID)) {
            return startingProcessItemId;
        }
        // Boolean properties are boxed to the shared Boolean.TRUE or Boolean.FALSE constants, so
        // callers always get a non-null value for them.
        if (propertyName.equals(PROPERTY_IS_ROOT_PROCESS)) {
                        return isRootProcess ? Boolean.TRUE : Boolean.FALSE;
        }
        if (propertyName.equals(PROPERTY_PROCESS_TYPE)) {
            return processType;
        }
        if (propertyName.equals(PROPERTY_DATA)) {
            return data;
        }
        if (propertyName.equals(PROPERTY_IS_ERROR_HANDLER_ENABLED)) {
                        return isErrorHandlerEnabled ? Boolean.TRUE : Boolean.FALSE;
        }
        if (propertyName.equals(PROPERTY_ERROR_HANDLER_ITEM_ID)) {
            return errorHandlerItemId;
        }
        if (propertyName.equals(PROPERTY_IS_LOGGING_VARIABLES)) {
                        return isLoggingVariables ? Boolean.TRUE : Boolean.FALSE;
        }
        if (propertyName.equals(PROPERTY_IS_TRANSACTIONAL)) {
                        return isTransactional ? Boolean.TRUE : Boolean.FALSE;
        }
        if (propertyName.equals(PROPERTY_PROCESS_TIMING_LEVEL)) {
            return processTimingLevel;
        }
        if (propertyName.equals(PROPERTY_PARTICIPANT_REF)) {
            return participantRef;
        }
        if (propertyName.equals(PROPERTY_EXPOSED_TYPE)) {
            return exposedType;
        }
        if (propertyName.equals(PROPERTY_IS_TRACKING_ENABLED)) {
                        return isTrackingEnabled ? Boolean.TRUE : Boolean.FALSE;
        }
        if (propertyName.equals(PROPERTY_XML_DATA)) {
            return xmlData;
        }
        if (propertyName.equals(PROPERTY_CACHING_TYPE)) {
                        return cachingType ? Boolean.TRUE : Boolean.FALSE;
        }
        if (propertyName.equals(PROPERTY_ITEM_LABEL)) {
            return itemLabel;
        }
        if (propertyName.equals(PROPERTY_CACHE_LENGTH)) {
            return cacheLength;
        }
        // name and description first try a localized string for the current user's locale through
        // getPropertyValue(String, Locale). The stored field is returned only when that lookup
        // gives null, so a localized entry hides a local edit made with setName.
        if (propertyName.equals(PROPERTY_NAME)) {
            String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (nameNL != null) {
                return nameNL;
            }
            return name;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // Unlike getDescription(), this returns the stored description text without running it
            // through the plain-text formatter.
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null) {
                return descriptionNL;
            }
            return description;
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
     * Gets the localized value of the given property.
     *
     * @param propertyName The name of the desired property.
     * @param locale The desired locale
     */
    @Override
    public String getPropertyValue(String propertyName, Locale locale) {
        // Keys join the external form of this process's id to a suffix: for id P1 the name key is
        // P1.name and the description key is P1.description. Every other property is left to the
        // superclass.
        if (propertyName.equals(PROPERTY_NAME)) {
            return LibraryNLS.getString(ID.toExternalString(getId()) + "." + ATTR_NAME, locale);
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            return LibraryNLS.getString(ID.toExternalString(getId()) + "." + TAG_DESCRIPTION, locale);
        } else {
            return super.getPropertyValue(propertyName, locale);
        }
    }

    /**
     * Sets the value of the given property.
     *
     * @param propertyName The name of the property to be set.
     * @param propertyValue The value of the property to be set.
     * @return Did we succeed in setting the property's value?
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Routes each known name to its typed setter, so the change fires and is recorded, and
        // returns true for every name matched here. A value of the wrong type fails with
        // ClassCastException, and a null value for one of the boolean properties fails on unboxing
        // with NullPointerException. Unknown names go to the superclass.
        if (propertyName.equals(PROPERTY_PROCESS_ID)) {
            setProcessId((ID) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_IMAGE)) {
            setImage((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_TAB_GROUP)) {
            setTabGroup((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_STARTING_PROCESS_ITEM_ID)) {
            setStartingProcessItemId((ID) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_IS_ROOT_PROCESS)) {
            setIsRootProcess(((Boolean) propertyValue).booleanValue());
            return true;
        } else if (propertyName.equals(PROPERTY_PROCESS_TYPE)) {
            setProcessType((BigDecimal) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_DATA)) {
            setData((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_IS_ERROR_HANDLER_ENABLED)) {
            setIsErrorHandlerEnabled(((Boolean) propertyValue).booleanValue());
            return true;
        } else if (propertyName.equals(PROPERTY_ERROR_HANDLER_ITEM_ID)) {
            setErrorHandlerItemId((ID) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_IS_LOGGING_VARIABLES)) {
            setIsLoggingVariables(((Boolean) propertyValue).booleanValue());
            return true;
        } else if (propertyName.equals(PROPERTY_IS_TRANSACTIONAL)) {
            setIsTransactional(((Boolean) propertyValue).booleanValue());
            return true;
        } else if (propertyName.equals(PROPERTY_PROCESS_TIMING_LEVEL)) {
            setProcessTimingLevel((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_PARTICIPANT_REF)) {
            setParticipantRef((Reference) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_EXPOSED_TYPE)) {
            setExposedType((Integer) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_IS_TRACKING_ENABLED)) {
            setIsTrackingEnabled(((Boolean) propertyValue).booleanValue());
            return true;
        } else if (propertyName.equals(PROPERTY_XML_DATA)) {
            setXmlData((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_CACHING_TYPE)) {
            setCachingType(((Boolean) propertyValue).booleanValue());
            return true;
        } else if (propertyName.equals(PROPERTY_ITEM_LABEL)) {
            setItemLabel((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_CACHE_LENGTH)) {
            setCacheLength((BigDecimal) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            setDescription((String) propertyValue);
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
            setLastModifiedByUserId((ID) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    @Override
    public boolean isLocallyModified() {
        if (super.isLocallyModified()) {
            return true;
        }
        // These loops call the getters, which create any list that is still null, so calling this
        // method can leave empty lists where there were none before.
        for (TWProcessParameter current : getProcessParameters()) {
            if (current.isLocallyModified()) {
                return true;
            }
        }
        for (TWProcessVariable current : getProcessVariables()) {
            if (current.isLocallyModified()) {
                return true;
            }
        }
        for (TWProcessLabel current : getProcessLabels()) {
            if (current.isLocallyModified()) {
                return true;
            }
        }
        for (TWProcessItem current : getProcessItems()) {
            if (current.isLocallyModified()) {
                return true;
            }
        }
        for (TWProcessLink current : getProcessLinks()) {
            if (current.isLocallyModified()) {
                return true;
            }
        }
        for (EpvProcessLink current : getEpvProcessLinks()) {
            if (current.isLocallyModified()) {
                return true;
            }
        }
        for (ResourceProcessLink current : getResourceProcessLinks()) {
            if (current.isLocallyModified()) {
                return true;
            }
        }
        for (ProcessArtifactReference current : getArtifactReferences()) {
            if (current.isLocallyModified()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void prepareSave() {
        super.prepareSave();
        for (TWProcessParameter current : getProcessParameters()) {
            current.prepareSave();
        }
        for (TWProcessVariable current : getProcessVariables()) {
            current.prepareSave();
        }
        for (TWProcessLabel current : getProcessLabels()) {
            current.prepareSave();
        }
        for (TWProcessItem current : getProcessItems()) {
            current.prepareSave();
        }
        for (TWProcessLink current : getProcessLinks()) {
            current.prepareSave();
        }
        for (EpvProcessLink current : getEpvProcessLinks()) {
            current.prepareSave();
        }
        for (ResourceProcessLink current : getResourceProcessLinks()) {
            current.prepareSave();
        }
        for (ProcessArtifactReference current : getArtifactReferences()) {
            current.prepareSave();
        }
    }

    /**
     * Clear this object's changed properties, and recurse into all collections clearing changed properties there as well.
     */
    @Override
    public void clearLocalModificationState() {
        // The superclass state is cleared first, then every child's state, and last the
        // changed-property set of this object is replaced by a new empty set.
        super.clearLocalModificationState();
        for (TWProcessParameter current : getProcessParameters()) {
            current.clearLocalModificationState();
        }
        for (TWProcessVariable current : getProcessVariables()) {
            current.clearLocalModificationState();
        }
        for (TWProcessLabel current : getProcessLabels()) {
            current.clearLocalModificationState();
        }
        for (TWProcessItem current : getProcessItems()) {
            current.clearLocalModificationState();
        }
        for (TWProcessLink current : getProcessLinks()) {
            current.clearLocalModificationState();
        }
        for (EpvProcessLink current : getEpvProcessLinks()) {
            current.clearLocalModificationState();
        }
        for (ResourceProcessLink current : getResourceProcessLinks()) {
            current.clearLocalModificationState();
        }
        for (ProcessArtifactReference current : getArtifactReferences()) {
            current.clearLocalModificationState();
        }
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null) {
            if (oldValue.equals(newValue)) {
                return;
            }
        }
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on first use. Passing false removes the name, which lets a caller drop a
     * mark that firePropertyChange has set.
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

    /**
     * Returns false while no property has ever been marked, because the set is still null at that
     * point.
     */
    public boolean isPropertyModified(String property) {
        return (changedProperties != null) && changedProperties.contains(property);
    }

    @Override
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        if (getProcessParameters() != null) {
            Iterator iterator = getProcessParameters().iterator();
            while (iterator.hasNext()) {
                AbstractPO po = (TWProcessParameter) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
        if (getProcessVariables() != null) {
            Iterator iterator = getProcessVariables().iterator();
            while (iterator.hasNext()) {
                AbstractPO po = (TWProcessVariable) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
        if (getProcessLabels() != null) {
            Iterator iterator = getProcessLabels().iterator();
            while (iterator.hasNext()) {
                AbstractPO po = (TWProcessLabel) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
        if (getProcessItems() != null) {
            Iterator iterator = getProcessItems().iterator();
            while (iterator.hasNext()) {
                AbstractPO po = (TWProcessItem) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
        if (getProcessLinks() != null) {
            Iterator iterator = getProcessLinks().iterator();
            while (iterator.hasNext()) {
                AbstractPO po = (TWProcessLink) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
        if (getEpvProcessLinks() != null) {
            Iterator iterator = getEpvProcessLinks().iterator();
            while (iterator.hasNext()) {
                AbstractPO po = (EpvProcessLink) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
        if (getResourceProcessLinks() != null) {
            Iterator iterator = getResourceProcessLinks().iterator();
            while (iterator.hasNext()) {
                AbstractPO po = (ResourceProcessLink) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
        if (getArtifactReferences() != null) {
            Iterator iterator = getArtifactReferences().iterator();
            while (iterator.hasNext()) {
                AbstractPO po = (ProcessArtifactReference) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
    }

    @Override
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);
        for (TWProcessParameter current : getProcessParameters()) {
            current.syncWithServer(updates);
        }
        if (removed_processParameters != null) {
            for (TWProcessParameter current : removed_processParameters) {
                // After this point addProcessParameter(child) no longer finds the child in the
                // pending list, so re-adding it takes the REMOVED branch and resets it to NEW.
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_processParameters = null;
        }
        for (TWProcessVariable current : getProcessVariables()) {
            current.syncWithServer(updates);
        }
        if (removed_processVariables != null) {
            for (TWProcessVariable current : removed_processVariables) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_processVariables = null;
        }
        for (TWProcessLabel current : getProcessLabels()) {
            current.syncWithServer(updates);
        }
        if (removed_processLabels != null) {
            for (TWProcessLabel current : removed_processLabels) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_processLabels = null;
        }
        for (TWProcessItem current : getProcessItems()) {
            current.syncWithServer(updates);
        }
        if (removed_processItems != null) {
            for (TWProcessItem current : removed_processItems) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_processItems = null;
        }
        for (TWProcessLink current : getProcessLinks()) {
            current.syncWithServer(updates);
        }
        if (removed_processLinks != null) {
            for (TWProcessLink current : removed_processLinks) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_processLinks = null;
        }
        for (EpvProcessLink current : getEpvProcessLinks()) {
            current.syncWithServer(updates);
        }
        if (removed_epvProcessLinks != null) {
            for (EpvProcessLink current : removed_epvProcessLinks) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_epvProcessLinks = null;
        }
        for (ResourceProcessLink current : getResourceProcessLinks()) {
            current.syncWithServer(updates);
        }
        if (removed_resourceProcessLinks != null) {
            for (ResourceProcessLink current : removed_resourceProcessLinks) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_resourceProcessLinks = null;
        }
        for (ProcessArtifactReference current : getArtifactReferences()) {
            current.syncWithServer(updates);
        }
        if (removed_artifactReferences != null) {
            for (ProcessArtifactReference current : removed_artifactReferences) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_artifactReferences = null;
        }
    }

          /**
     * Gets the value of "processId". Owned by TWProcess.
     *
     */
    public ID<POType.TWProcess> getProcessId() {
        return processId;
    }

          /**
     * Sets the value of "processId". Owned by TWProcess.
     */
    public void setProcessId(ID<POType.TWProcess> newValue) {
        // Every simple setter follows this pattern: keep the old value, assign the new one, then
        // call firePropertyChange with both so that listeners and changedProperties see the
        // change.
        ID oldValue = this.processId;
        this.processId = newValue;
        this.firePropertyChange(PROPERTY_PROCESS_ID, oldValue, newValue);
    }

    /**
     * Gets the value of "image". Owned by TWProcess.
     *
     */
    public String getImage() {
        return image;
    }

          /**
     * Sets the value of "image". Owned by TWProcess.
     */
    public void setImage(String newValue) {
        String oldValue = this.image;
        this.image = newValue;
        this.firePropertyChange(PROPERTY_IMAGE, oldValue, newValue);
    }

    /**
     * Gets the value of "tabGroup". Owned by TWProcess.
     *
     */
    public String getTabGroup() {
        return tabGroup;
    }

          /**
     * Sets the value of "tabGroup". Owned by TWProcess.
     */
    public void setTabGroup(String newValue) {
        String oldValue = this.tabGroup;
        this.tabGroup = newValue;
        this.firePropertyChange(PROPERTY_TAB_GROUP, oldValue, newValue);
    }

    /**
     * Gets the value of "startingProcessItemId". Owned by TWProcess.
     *
     */
    public ID<POType.ProcessItem> getStartingProcessItemId() {
        return startingProcessItemId;
    }

          /**
     * Sets the value of "startingProcessItemId". Owned by TWProcess.
     */
    public void setStartingProcessItemId(ID<POType.ProcessItem> newValue) {
        ID oldValue = this.startingProcessItemId;
        this.startingProcessItemId = newValue;
        this.firePropertyChange(PROPERTY_STARTING_PROCESS_ITEM_ID, oldValue, newValue);
    }

    /**
     * Gets the value of "isRootProcess". Owned by TWProcess.
     *
     */
    public boolean getIsRootProcess() {
        return isRootProcess;
    }

          /**
     * Sets the value of "isRootProcess". Owned by TWProcess.
     */
    public void setIsRootProcess(boolean newValue) {
        // Boolean setters box the old primitive so firePropertyChange can compare with equals. For
        // example, setIsRootProcess(true) on a process that is already a root process leaves the
        // property unmarked.
        Boolean oldValue = this.isRootProcess;
        this.isRootProcess = newValue;
        this.firePropertyChange(PROPERTY_IS_ROOT_PROCESS, oldValue, this.isRootProcess);
    }

    /**
     * Gets the value of "processType". Owned by TWProcess.
     *
     */
    public BigDecimal getProcessType() {
        return processType;
    }

          /**
     * Sets the value of "processType". Owned by TWProcess.
     */
    public void setProcessType(BigDecimal newValue) {
        // BigDecimal.equals also compares scale, so changing processType from 1.0 to 1.00 counts
        // as a change and marks the property.
        BigDecimal oldValue = this.processType;
        this.processType = newValue;
        this.firePropertyChange(PROPERTY_PROCESS_TYPE, oldValue, newValue);
    }

    /**
     * Gets the value of "data". Owned by TWProcess.
     *
     */
    public String getData() {
        return data;
    }

          /**
     * Sets the value of "data". Owned by TWProcess.
     */
    public void setData(String newValue) {
        String oldValue = this.data;
        this.data = newValue;
        this.firePropertyChange(PROPERTY_DATA, oldValue, newValue);
    }

    /**
     * Gets the value of "isErrorHandlerEnabled". Owned by TWProcess.
     *
     */
    public boolean getIsErrorHandlerEnabled() {
        return isErrorHandlerEnabled;
    }

          /**
     * Sets the value of "isErrorHandlerEnabled". Owned by TWProcess.
     */
    public void setIsErrorHandlerEnabled(boolean newValue) {
        Boolean oldValue = this.isErrorHandlerEnabled;
        this.isErrorHandlerEnabled = newValue;
        // As in the other boolean setters, the new value is passed boxed from the field just
        // assigned, so old and new are both non-null Booleans and the equality check always
        // applies.
        this.firePropertyChange(PROPERTY_IS_ERROR_HANDLER_ENABLED, oldValue, this.isErrorHandlerEnabled);
    }

    /**
     * Gets the value of "errorHandlerItemId". Owned by TWProcess.
     *
     */
    public ID<POType.ProcessItem> getErrorHandlerItemId() {
        return errorHandlerItemId;
    }

          /**
     * Sets the value of "errorHandlerItemId". Owned by TWProcess.
     */
    public void setErrorHandlerItemId(ID<POType.ProcessItem> newValue) {
        ID oldValue = this.errorHandlerItemId;
        this.errorHandlerItemId = newValue;
        this.firePropertyChange(PROPERTY_ERROR_HANDLER_ITEM_ID, oldValue, newValue);
    }

    /**
     * Gets the value of "isLoggingVariables". Owned by TWProcess.
     *
     */
    public boolean getIsLoggingVariables() {
        return isLoggingVariables;
    }

          /**
     * Sets the value of "isLoggingVariables". Owned by TWProcess.
     */
    public void setIsLoggingVariables(boolean newValue) {
        Boolean oldValue = this.isLoggingVariables;
        this.isLoggingVariables = newValue;
        this.firePropertyChange(PROPERTY_IS_LOGGING_VARIABLES, oldValue, this.isLoggingVariables);
    }

    /**
     * Gets the value of "isTransactional". Owned by TWProcess.
     *
     */
    public boolean getIsTransactional() {
        return isTransactional;
    }

          /**
     * Sets the value of "isTransactional". Owned by TWProcess.
     */
    public void setIsTransactional(boolean newValue) {
        Boolean oldValue = this.isTransactional;
        this.isTransactional = newValue;
        this.firePropertyChange(PROPERTY_IS_TRANSACTIONAL, oldValue, this.isTransactional);
    }

    /**
     * Gets the value of "processTimingLevel". Owned by TWProcess.
     *
     */
    public String getProcessTimingLevel() {
        return processTimingLevel;
    }

          /**
     * Sets the value of "processTimingLevel". Owned by TWProcess.
     */
    public void setProcessTimingLevel(String newValue) {
        String oldValue = this.processTimingLevel;
        this.processTimingLevel = newValue;
        this.firePropertyChange(PROPERTY_PROCESS_TIMING_LEVEL, oldValue, newValue);
    }

    /**
     * Gets the value of "participantRef". Owned by TWProcess.
     *
     */
    public Reference<POType.Participant> getParticipantRef() {
        return participantRef;
    }

          /**
     * Sets the value of "participantRef". Owned by TWProcess.
     */
    public void setParticipantRef(Reference<POType.Participant> newValue) {
        // Only the field changes here. The dependency walk and updateExternalDependencies read the
        // field afresh each time they run, so nothing else has to be updated when it is replaced.
        Reference oldValue = this.participantRef;
        this.participantRef = newValue;
        this.firePropertyChange(PROPERTY_PARTICIPANT_REF, oldValue, newValue);
    }

    /**
     * Gets the value of "exposedType". Owned by TWProcess.
     *
     */
    public Integer getExposedType() {
        return exposedType;
    }

          /**
     * Sets the value of "exposedType". Owned by TWProcess.
     */
    public void setExposedType(Integer newValue) {
        // Integer.equals compares values, so setting an equal Integer, even a different object,
        // leaves exposedType unmarked.
        Integer oldValue = this.exposedType;
        this.exposedType = newValue;
        this.firePropertyChange(PROPERTY_EXPOSED_TYPE, oldValue, newValue);
    }

    /**
     * Gets the value of "isTrackingEnabled". Owned by TWProcess.
     *
     */
    public boolean getIsTrackingEnabled() {
        return isTrackingEnabled;
    }

          /**
     * Sets the value of "isTrackingEnabled". Owned by TWProcess.
     */
    public void setIsTrackingEnabled(boolean newValue) {
        Boolean oldValue = this.isTrackingEnabled;
        this.isTrackingEnabled = newValue;
        this.firePropertyChange(PROPERTY_IS_TRACKING_ENABLED, oldValue, this.isTrackingEnabled);
    }

    /**
     * Gets the value of "xmlData". Owned by TWProcess.
     *
     */
    public String getXmlData() {
        return xmlData;
    }

          /**
     * Sets the value of "xmlData". Owned by TWProcess.
     */
    public void setXmlData(String newValue) {
        String oldValue = this.xmlData;
        this.xmlData = newValue;
        this.firePropertyChange(PROPERTY_XML_DATA, oldValue, newValue);
    }

    /**
     * Gets the value of "cachingType". Owned by TWProcess.
     *
     */
    public boolean getCachingType() {
        return cachingType;
    }

          /**
     * Sets the value of "cachingType". Owned by TWProcess.
     */
    public void setCachingType(boolean newValue) {
        Boolean oldValue = this.cachingType;
        this.cachingType = newValue;
        this.firePropertyChange(PROPERTY_CACHING_TYPE, oldValue, this.cachingType);
    }

    /**
     * Gets the value of "itemLabel". Owned by TWProcess.
     *
     */
    public String getItemLabel() {
        return itemLabel;
    }

          /**
     * Sets the value of "itemLabel". Owned by TWProcess.
     */
    public void setItemLabel(String newValue) {
        String oldValue = this.itemLabel;
        this.itemLabel = newValue;
        this.firePropertyChange(PROPERTY_ITEM_LABEL, oldValue, newValue);
    }

    /**
     * Gets the value of "cacheLength". Owned by TWProcess.
     *
     */
    public BigDecimal getCacheLength() {
        return cacheLength;
    }

          /**
     * Sets the value of "cacheLength". Owned by TWProcess.
     */
    public void setCacheLength(BigDecimal newValue) {
        // As with processType, BigDecimal.equals compares scale, so 5 and 5.0 count as different
        // cache lengths.
        BigDecimal oldValue = this.cacheLength;
        this.cacheLength = newValue;
        this.firePropertyChange(PROPERTY_CACHE_LENGTH, oldValue, newValue);
    }

    /**
     * Gets the value of "name". Owned by TWProcess.
     *
     */
    @Override
    public String getName() {
        return name;
    }

          /**
     * Sets the value of "name". Owned by TWProcess.
     */
    @Override
    public void setName(String newValue) {
        // The new name is handed to the superclass first, then stored here, and the change is
        // fired with the value this class held before.
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        this.firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    /**
     * Gets the value of "description". Owned by TWProcess.
     *
     */
    public String getDescription() {
        // Returns the stored text run through the plain-text formatter. getRichDescription uses
        // the HTML formatter, while toXML and toString use the stored text unchanged.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

          /**
     * Sets the value of "description". Owned by TWProcess.
     */
    public void setDescription(String newValue) {
        String oldValue = this.description;

        // The change event compares the old stored text with the new stored text. After loading,
        // an input that formats to the text already stored therefore leaves description unmarked.
        if(loaded) {
            //Note:- Formatting the rich text only when the object has been loaded.
            this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        } else {
            this.description = newValue;
        }
        this.firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
    }

    /**
     * Gets the value of "guid". Owned by TWProcess.
     *
     */
    @Override
    public String getGuid() {
        return guid;
    }

          /**
     * Sets the value of "guid". Owned by TWProcess.
     */
    public void setGuid(String newValue) {
        // No uniqueness check is made here; overlay and clonePO both set the guid through this
        // method.
        String oldValue = this.guid;
        this.guid = newValue;
        this.firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    /**
     * Gets the value of "versionId". Owned by TWProcess.
     *
     */
    public TWUUID getVersionId() {
        return versionId;
    }

          /**
     * Sets the value of "versionId". Owned by TWProcess.
     */
    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        this.firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    /**
     * Gets the value of "lastModified". Owned by TWProcess.
     *
     */
    public Timestamp getLastModified() {
        return lastModified;
    }

          /**
     * Sets the value of "lastModified". Owned by TWProcess.
     */
    public void setLastModified(Timestamp newValue) {
        // Timestamp.equals also compares nanoseconds, so two timestamps equal to the millisecond
        // can still mark the property as changed.
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        this.firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    /**
     * Gets the value of "lastModifiedByUserId". Owned by TWProcess.
     *
     */
    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

          /**
     * Sets the value of "lastModifiedByUserId". Owned by TWProcess.
     */
    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        this.firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * Gets a live reference to the "processParameters" list.
     */
    public List<TWProcessParameter> getProcessParameters() {
        // Creates the list on first access, so callers never get null. The list is live, and
        // adding to it directly skips setParent, the versioning context and fireObjectAdded.
        if (processParameters == null) {
            processParameters = CollectionsFactory.newArrayList();
        }
        return processParameters;
    }
    /**
     * Returns the children removed with removeProcessParameter since the last sync, or null if
     * there are none. The list is live, not a copy.
     */
    public List<TWProcessParameter> getRemovedProcessParameters() {
        return removed_processParameters;
    }

          /**
     * Conveience method which adds a "processParameters" child to this object.
     *
     * @see com.alvilin.client.persistence.TWProcessParameter
     */
    public TWProcessParameter addProcessParameter() {
        // Creates a child bound to this process, appends it, sets its parent and the process's
        // versioning context, then announces it. The new child is returned so the caller can fill
        // in its properties.
        final TWProcessParameter result = new TWProcessParameter((TWProcess) this);
        if (processParameters == null) {
            processParameters = CollectionsFactory.<TWProcessParameter> newArrayList();
        }
        processParameters.add(result);
        result.setParent((TWProcess) this);
        result.setVersioningContext(((TWProcess) this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    /**
     * Conveience method which adds a "processParameters" child to this object.
     *
     * @see com.alvilin.client.persistence.TWProcessParameter
     */
    public TWProcessParameter addProcessParameter(TWProcessParameter result) {
        // Re-adding a child removed here earlier cancels the pending removal and marks it
        // MODIFIED. A child whose state is already REMOVED, for example after a sync, is reset to
        // NEW together with its descendants. Unlike the no-argument form, this sets no versioning
        // context and does not check for duplicates, so adding a child already in the list puts it
        // in twice.
        if (processParameters == null) {
            processParameters = CollectionsFactory.<TWProcessParameter> newArrayList();
        }
        if (removed_processParameters != null && removed_processParameters.remove(result)) {
            result.setRecordState(RECORD_STATE_MODIFIED);
        }
        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        processParameters.add(result);
        result.setParent((TWProcess) this);
        fireObjectAdded(result);
        return result;
    }

    /**
     * Conveience method which removes a child from the "processParameters" collection.
     */
    public void unlistProcessParameter(TWProcessParameter obj) {
        // Takes the child out of the live list without queuing it, so syncWithServer will not mark
        // it REMOVED. fireObjectRemoved is sent even if the child was not in the list.
        if (processParameters != null) {
            processParameters.remove(obj);
            fireObjectRemoved(obj);
        }
    }

          /**
     * Conveience method which removes a child from the "processParameters" collection.
     */
    public void removeProcessParameter(TWProcessParameter obj) {
        // Takes the child out of the live list and queues it for syncWithServer, creating the
        // queue on first use. If the live list has never been created, nothing is queued and no
        // event is sent.
        if (processParameters != null) {
            processParameters.remove(obj);
            if (removed_processParameters == null) {
                removed_processParameters = new ArrayList<TWProcessParameter>();
            }
            removed_processParameters.add(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Gets a live reference to the "processVariables" list.
     */
    public List<TWProcessVariable> getProcessVariables() {
        // Same lazy, live list as getProcessParameters: direct additions skip parenting, the
        // versioning context and the added event.
        if (processVariables == null) {
            processVariables = CollectionsFactory.newArrayList();
        }
        return processVariables;
    }
    public List<TWProcessVariable> getRemovedProcessVariables() {
        return removed_processVariables;
    }

          /**
     * Conveience method which adds a "processVariables" child to this object.
     *
     * @see com.alvilin.client.persistence.TWProcessVariable
     */
    public TWProcessVariable addProcessVariable() {
        // Like addProcessParameter(): the variable is created, parented, given the current
        // versioning context, announced and returned. overlay uses this to rebuild variables from
        // a document.
        final TWProcessVariable result = new TWProcessVariable((TWProcess) this);
        if (processVariables == null) {
            processVariables = CollectionsFactory.<TWProcessVariable> newArrayList();
        }
        processVariables.add(result);
        result.setParent((TWProcess) this);
        result.setVersioningContext(((TWProcess) this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    /**
     * Conveience method which adds a "processVariables" child to this object.
     *
     * @see com.alvilin.client.persistence.TWProcessVariable
     */
    public TWProcessVariable addProcessVariable(TWProcessVariable result) {
        // A variable taken back out of the pending removals becomes MODIFIED; one already in
        // REMOVED state starts again as NEW, descendants included.
        if (processVariables == null) {
            processVariables = CollectionsFactory.<TWProcessVariable> newArrayList();
        }
        if (removed_processVariables != null && removed_processVariables.remove(result)) {
            result.setRecordState(RECORD_STATE_MODIFIED);
        }
        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        processVariables.add(result);
        result.setParent((TWProcess) this);
        fireObjectAdded(result);
        return result;
    }

    /**
     * Conveience method which removes a child from the "processVariables" collection.
     */
    public void unlistProcessVariable(TWProcessVariable obj) {
        // The variable is dropped without being queued, so after the next sync it keeps whatever
        // record state it had.
        if (processVariables != null) {
            processVariables.remove(obj);
            fireObjectRemoved(obj);
        }
    }

          /**
     * Conveience method which removes a child from the "processVariables" collection.
     */
    public void removeProcessVariable(TWProcessVariable obj) {
        // Queues the variable so that the next syncWithServer marks it RECORD_STATE_REMOVED;
        // addProcessVariable(variable) can still undo this before that sync.
        if (processVariables != null) {
            processVariables.remove(obj);
            if (removed_processVariables == null) {
                removed_processVariables = new ArrayList<TWProcessVariable>();
            }
            removed_processVariables.add(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Gets a live reference to the "processLabels" list.
     */
    public List<TWProcessLabel> getProcessLabels() {
        // Labels use the same lazily created live list; note that export and overlay name their
        // elements note.
        if (processLabels == null) {
            processLabels = CollectionsFactory.newArrayList();
        }
        return processLabels;
    }
    public List<TWProcessLabel> getRemovedProcessLabels() {
        return removed_processLabels;
    }

          /**
     * Conveience method which adds a "processLabels" child to this object.
     *
     * @see com.alvilin.client.persistence.TWProcessLabel
     */
    public TWProcessLabel addProcessLabel() {
        // overlay calls this once for each note element, so each imported label is attached with
        // the process's versioning context before it reads its own content.
        final TWProcessLabel result = new TWProcessLabel((TWProcess) this);
        if (processLabels == null) {
            processLabels = CollectionsFactory.<TWProcessLabel> newArrayList();
        }
        processLabels.add(result);
        result.setParent((TWProcess) this);
        result.setVersioningContext(((TWProcess) this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    /**
     * Conveience method which adds a "processLabels" child to this object.
     *
     * @see com.alvilin.client.persistence.TWProcessLabel
     */
    public TWProcessLabel addProcessLabel(TWProcessLabel result) {
        if (processLabels == null) {
            processLabels = CollectionsFactory.<TWProcessLabel> newArrayList();
        }
        // The state handling matches the other re-adding methods: taken back out of the pending
        // removals means MODIFIED, already REMOVED means NEW recursively.
        if (removed_processLabels != null && removed_processLabels.remove(result)) {
            result.setRecordState(RECORD_STATE_MODIFIED);
        }
        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        processLabels.add(result);
        result.setParent((TWProcess) this);
        fireObjectAdded(result);
        return result;
    }

    /**
     * Conveience method which removes a child from the "processLabels" collection.
     */
    public void unlistProcessLabel(TWProcessLabel obj) {
        if (processLabels != null) {
            processLabels.remove(obj);
            fireObjectRemoved(obj);
        }
    }

          /**
     * Conveience method which removes a child from the "processLabels" collection.
     */
    public void removeProcessLabel(TWProcessLabel obj) {
        // A label removed here stays in the pending list until syncWithServer, even if the process
        // is never saved.
        if (processLabels != null) {
            processLabels.remove(obj);
            if (removed_processLabels == null) {
                removed_processLabels = new ArrayList<TWProcessLabel>();
            }
            removed_processLabels.add(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Gets a live reference to the "processItems" list.
     */
    public List<TWProcessItem> getProcessItems() {
        // Items share the lazy, live list pattern; toXML writes them as processItem elements,
        // export as item elements.
        if (processItems == null) {
            processItems = CollectionsFactory.newArrayList();
        }
        return processItems;
    }
    public List<TWProcessItem> getRemovedProcessItems() {
        return removed_processItems;
    }

          /**
     * Conveience method which adds a "processItems" child to this object.
     *
     * @see com.alvilin.client.persistence.TWProcessItem
     */
    public TWProcessItem addProcessItem() {
        // Items are created with this process as owner and parent and the current versioning
        // context, like the other no-argument adders.
        final TWProcessItem result = new TWProcessItem((TWProcess) this);
        if (processItems == null) {
            processItems = CollectionsFactory.<TWProcessItem> newArrayList();
        }
        processItems.add(result);
        result.setParent((TWProcess) this);
        result.setVersioningContext(((TWProcess) this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    /**
     * Conveience method which adds a "processItems" child to this object.
     *
     * @see com.alvilin.client.persistence.TWProcessItem
     */
    public TWProcessItem addProcessItem(TWProcessItem result) {
        if (processItems == null) {
            processItems = CollectionsFactory.<TWProcessItem> newArrayList();
        }
        // Re-adding an item keeps its identity: a pending removal is cancelled and the item is
        // marked MODIFIED instead of being treated as new.
        if (removed_processItems != null && removed_processItems.remove(result)) {
            result.setRecordState(RECORD_STATE_MODIFIED);
        }
        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        processItems.add(result);
        result.setParent((TWProcess) this);
        fireObjectAdded(result);
        return result;
    }

    /**
     * Conveience method which removes a child from the "processItems" collection.
     */
    public void unlistProcessItem(TWProcessItem obj) {
        // The item leaves the live list without being queued, so no later sync records its
        // removal.
        if (processItems != null) {
            processItems.remove(obj);
            fireObjectRemoved(obj);
        }
    }

          /**
     * Conveience method which removes a child from the "processItems" collection.
     */
    public void removeProcessItem(TWProcessItem obj) {
        // The removed item is queued for the next syncWithServer, which marks it
        // RECORD_STATE_REMOVED and then clears the queue.
        if (processItems != null) {
            processItems.remove(obj);
            if (removed_processItems == null) {
                removed_processItems = new ArrayList<TWProcessItem>();
            }
            removed_processItems.add(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Gets a live reference to the "processLinks" list.
     */
    public List<TWProcessLink> getProcessLinks() {
        // Links use the same lazy, live list; they take part in validation, dependency handling,
        // syncing and toXML like the other collections.
        if (processLinks == null) {
            processLinks = CollectionsFactory.newArrayList();
        }
        return processLinks;
    }
    public List<TWProcessLink> getRemovedProcessLinks() {
        return removed_processLinks;
    }

    /**
     * Conveience method which removes a child from the "processLinks" collection.
     */
    public void unlistProcessLink(TWProcessLink obj) {
        // The link is dropped from the live list without being queued for removal, and the removed
        // event is still sent.
        if (processLinks != null) {
            processLinks.remove(obj);
            fireObjectRemoved(obj);
        }
    }

          /**
     * Conveience method which removes a child from the "processLinks" collection.
     */
    public void removeProcessLink(TWProcessLink obj) {
        // The link is queued so that syncWithServer marks it RECORD_STATE_REMOVED after the live
        // links have been synced.
        if (processLinks != null) {
            processLinks.remove(obj);
            if (removed_processLinks == null) {
                removed_processLinks = new ArrayList<TWProcessLink>();
            }
            removed_processLinks.add(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Gets a live reference to the "epvProcessLinks" list.
     */
    public List<EpvProcessLink> getEpvProcessLinks() {
        // EPV links use the same lazy, live list; export and overlay use the EPV_PROCESS_LINK
        // element name.
        if (epvProcessLinks == null) {
            epvProcessLinks = CollectionsFactory.newArrayList();
        }
        return epvProcessLinks;
    }
    public List<EpvProcessLink> getRemovedEpvProcessLinks() {
        return removed_epvProcessLinks;
    }

          /**
     * Conveience method which adds a "epvProcessLinks" child to this object.
     *
     * @see com.alvilin.client.persistence.EpvProcessLink
     */
    public EpvProcessLink addEpvProcessLink() {
        // overlay creates one EPV link through this method for each EPV_PROCESS_LINK element, each
        // parented and given the current versioning context.
        final EpvProcessLink result = new EpvProcessLink((TWProcess) this);
        if (epvProcessLinks == null) {
            epvProcessLinks = CollectionsFactory.<EpvProcessLink> newArrayList();
        }
        epvProcessLinks.add(result);
        result.setParent((TWProcess) this);
        result.setVersioningContext(((TWProcess) this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    /**
     * Conveience method which adds a "epvProcessLinks" child to this object.
     *
     * @see com.alvilin.client.persistence.EpvProcessLink
     */
    public EpvProcessLink addEpvProcessLink(EpvProcessLink result) {
        if (epvProcessLinks == null) {
            epvProcessLinks = CollectionsFactory.<EpvProcessLink> newArrayList();
        }
        // Cancelling a pending removal marks the EPV link MODIFIED; a link already REMOVED by a
        // sync is reset to NEW with its descendants.
        if (removed_epvProcessLinks != null && removed_epvProcessLinks.remove(result)) {
            result.setRecordState(RECORD_STATE_MODIFIED);
        }
        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        epvProcessLinks.add(result);
        result.setParent((TWProcess) this);
        fireObjectAdded(result);
        return result;
    }

    /**
     * Conveience method which removes a child from the "epvProcessLinks" collection.
     */
    public void unlistEpvProcessLink(EpvProcessLink obj) {
        if (epvProcessLinks != null) {
            epvProcessLinks.remove(obj);
            fireObjectRemoved(obj);
        }
    }

          /**
     * Conveience method which removes a child from the "epvProcessLinks" collection.
     */
    public void removeEpvProcessLink(EpvProcessLink obj) {
        // The EPV link waits in the pending list until syncWithServer marks it
        // RECORD_STATE_REMOVED.
        if (epvProcessLinks != null) {
            epvProcessLinks.remove(obj);
            if (removed_epvProcessLinks == null) {
                removed_epvProcessLinks = new ArrayList<EpvProcessLink>();
            }
            removed_epvProcessLinks.add(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Gets a live reference to the "resourceProcessLinks" list.
     */
    public List<ResourceProcessLink> getResourceProcessLinks() {
        // Resource links use the same lazy, live list; export and overlay use the
        // RESOURCE_PROCESS_LINK element name.
        if (resourceProcessLinks == null) {
            resourceProcessLinks = CollectionsFactory.newArrayList();
        }
        return resourceProcessLinks;
    }
    public List<ResourceProcessLink> getRemovedResourceProcessLinks() {
        return removed_resourceProcessLinks;
    }

          /**
     * Conveience method which adds a "resourceProcessLinks" child to this object.
     *
     * @see com.alvilin.client.persistence.ResourceProcessLink
     */
    public ResourceProcessLink addResourceProcessLink() {
        // Resource links created here get this process as parent and its current versioning
        // context, and are announced before being returned.
        final ResourceProcessLink result = new ResourceProcessLink((TWProcess) this);
        if (resourceProcessLinks == null) {
            resourceProcessLinks = CollectionsFactory.<ResourceProcessLink> newArrayList();
        }
        resourceProcessLinks.add(result);
        result.setParent((TWProcess) this);
        result.setVersioningContext(((TWProcess) this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    /**
     * Conveience method which adds a "resourceProcessLinks" child to this object.
     *
     * @see com.alvilin.client.persistence.ResourceProcessLink
     */
    public ResourceProcessLink addResourceProcessLink(ResourceProcessLink result) {
        if (resourceProcessLinks == null) {
            resourceProcessLinks = CollectionsFactory.<ResourceProcessLink> newArrayList();
        }
        // The same re-add rules hold: taken back out of the pending removals means MODIFIED, an
        // earlier sync's REMOVED state means NEW.
        if (removed_resourceProcessLinks != null && removed_resourceProcessLinks.remove(result)) {
            result.setRecordState(RECORD_STATE_MODIFIED);
        }
        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        resourceProcessLinks.add(result);
        result.setParent((TWProcess) this);
        fireObjectAdded(result);
        return result;
    }

    /**
     * Conveience method which removes a child from the "resourceProcessLinks" collection.
     */
    public void unlistResourceProcessLink(ResourceProcessLink obj) {
        if (resourceProcessLinks != null) {
            resourceProcessLinks.remove(obj);
            fireObjectRemoved(obj);
        }
    }

          /**
     * Conveience method which removes a child from the "resourceProcessLinks" collection.
     */
    public void removeResourceProcessLink(ResourceProcessLink obj) {
        // The resource link is queued for the next syncWithServer, which marks it
        // RECORD_STATE_REMOVED.
        if (resourceProcessLinks != null) {
            resourceProcessLinks.remove(obj);
            if (removed_resourceProcessLinks == null) {
                removed_resourceProcessLinks = new ArrayList<ResourceProcessLink>();
            }
            removed_resourceProcessLinks.add(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Gets a live reference to the "artifactReferences" list.
     */
    public List<ProcessArtifactReference> getArtifactReferences() {
        // Artifact references use the same lazy, live list; export and overlay use the
        // PROC_ARTIFACT_REFERENCE element name.
        if (artifactReferences == null) {
            artifactReferences = CollectionsFactory.newArrayList();
        }
        return artifactReferences;
    }
    public List<ProcessArtifactReference> getRemovedArtifactReferences() {
        return removed_artifactReferences;
    }

          /**
     * Conveience method which adds a "artifactReferences" child to this object.
     *
     * @see com.alvilin.client.persistence.ProcessArtifactReference
     */
    public ProcessArtifactReference addArtifactReference() {
        // overlay uses this to attach each imported PROC_ARTIFACT_REFERENCE element as a new child
        // with this process's versioning context.
        final ProcessArtifactReference result = new ProcessArtifactReference((TWProcess) this);
        if (artifactReferences == null) {
            artifactReferences = CollectionsFactory.<ProcessArtifactReference> newArrayList();
        }
        artifactReferences.add(result);
        result.setParent((TWProcess) this);
        result.setVersioningContext(((TWProcess) this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    /**
     * Conveience method which adds a "artifactReferences" child to this object.
     *
     * @see com.alvilin.client.persistence.ProcessArtifactReference
     */
    public ProcessArtifactReference addArtifactReference(ProcessArtifactReference result) {
        if (artifactReferences == null) {
            artifactReferences = CollectionsFactory.<ProcessArtifactReference> newArrayList();
        }
        // A reference taken back out of the pending removals is marked MODIFIED; one whose state
        // is already REMOVED starts again as NEW, descendants included.
        if (removed_artifactReferences != null && removed_artifactReferences.remove(result)) {
            result.setRecordState(RECORD_STATE_MODIFIED);
        }
        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        artifactReferences.add(result);
        result.setParent((TWProcess) this);
        fireObjectAdded(result);
        return result;
    }

    /**
     * Conveience method which removes a child from the "artifactReferences" collection.
     */
    public void unlistArtifactReference(ProcessArtifactReference obj) {
        if (artifactReferences != null) {
            artifactReferences.remove(obj);
            fireObjectRemoved(obj);
        }
    }

          /**
     * Conveience method which removes a child from the "artifactReferences" collection.
     */
    public void removeArtifactReference(ProcessArtifactReference obj) {
        // The reference is queued for removal, and the queue is created on first use, as in the
        // other remove methods.
        if (artifactReferences != null) {
            artifactReferences.remove(obj);
            if (removed_artifactReferences == null) {
                removed_artifactReferences = new ArrayList<ProcessArtifactReference>();
            }
            removed_artifactReferences.add(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Export this TWProcess to an element. Exports its child collections recursively, except the process links.
     *
     * @param element The element to be exported into.
     * @param exportImportContext Used to keep track of state during and export or import operation.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // Writes the imported provenance (original timestamp and user) instead of lastModified,
        // then the simple properties in order, the name as an attribute, the description as HTML
        // through getRichDescription, then guid and versionId, and finally one wrapper element per
        // child. Any failure, from a property or from a child, is rethrown as an
        // ExportImportException.
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TWProcessAutoGen.TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_ID, getProcessId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IMAGE, getImage()));
            element.addContent(ExportImportUtil.exportToElement(TAG_TAB_GROUP, getTabGroup()));
            element.addContent(ExportImportUtil.exportToElement(TAG_STARTING_PROCESS_ITEM_ID, getStartingProcessItemId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_ROOT_PROCESS, getIsRootProcess()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_TYPE, getProcessType()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_ERROR_HANDLER_ENABLED, getIsErrorHandlerEnabled()));
            element.addContent(ExportImportUtil.exportToElement(TAG_ERROR_HANDLER_ITEM_ID, getErrorHandlerItemId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_LOGGING_VARIABLES, getIsLoggingVariables()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_TRANSACTIONAL, getIsTransactional()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_TIMING_LEVEL, getProcessTimingLevel()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PARTICIPANT_REF, getParticipantRef()));
            element.addContent(ExportImportUtil.exportToElement(TAG_EXPOSED_TYPE, getExposedType()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_TRACKING_ENABLED, getIsTrackingEnabled()));
            element.addContent(ExportImportUtil.exportToElement(TAG_XML_DATA, getXmlData()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CACHING_TYPE, getCachingType()));
            element.addContent(ExportImportUtil.exportToElement(TAG_ITEM_LABEL, getItemLabel()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CACHE_LENGTH, getCacheLength()));
            element.setAttribute(TWProcessAutoGen.ATTR_NAME, getName());
            // export rich format for description
            element.addContent(
            		ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));            
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
            // Each child exports into its own new element named by the TAG_ constants, and the
            // element is added to the parent only after the child has filled it.
            for (TWProcessParameter current : getProcessParameters()) {
                Element newElement = new Element(TAG_PROCESS_PARAMETER);
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }
            for (TWProcessVariable current : getProcessVariables()) {
                Element newElement = new Element(TAG_PROCESS_VARIABLE);
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }
            for (TWProcessLabel current : getProcessLabels()) {
                Element newElement = new Element(TAG_PROCESS_LABEL);
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }
            for (TWProcessItem current : getProcessItems()) {
                Element newElement = new Element(TAG_PROCESS_ITEM);
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }
            for (EpvProcessLink current : getEpvProcessLinks()) {
                Element newElement = new Element(TAG_EPV_PROCESS_LINK);
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }
            for (ResourceProcessLink current : getResourceProcessLinks()) {
                Element newElement = new Element(TAG_RESOURCE_PROCESS_LINK);
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }
            for (ProcessArtifactReference current : getArtifactReferences()) {
                Element newElement = new Element(TAG_PROC_ARTIFACT_REFERENCE);
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Copy contents of element into this TWProcess.
     *
     * @param element The element to grab contents from.
     * @param exportImportContext Used to keep track of state during and export or import operation.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // Every value is stored through its setter, so each one fires a change, and after loading
        // the description goes through the STORAGE formatter. The exported lastModified,
        // lastModifiedBy and versionId go into the original* fields, leaving this object's own
        // modification data alone.
        try {
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TWProcessAutoGen.TAG_LAST_MODIFIED_BY_USER));
            setImage(ExportImportUtil.getString(element, TAG_IMAGE));
            setTabGroup(ExportImportUtil.getString(element, TAG_TAB_GROUP));
            setStartingProcessItemId(ExportImportUtil.getID(POType.ProcessItem, element, TAG_STARTING_PROCESS_ITEM_ID));
            setIsRootProcess(ExportImportUtil.getBoolean(element, TAG_IS_ROOT_PROCESS));
            setIsErrorHandlerEnabled(ExportImportUtil.getBoolean(element, TAG_IS_ERROR_HANDLER_ENABLED));
            setErrorHandlerItemId(ExportImportUtil.getID(POType.ProcessItem, element, TAG_ERROR_HANDLER_ITEM_ID));
            setIsLoggingVariables(ExportImportUtil.getBoolean(element, TAG_IS_LOGGING_VARIABLES));
            setProcessTimingLevel(ExportImportUtil.getString(element, TAG_PROCESS_TIMING_LEVEL));
            setExposedType(ExportImportUtil.getInteger(element, TAG_EXPOSED_TYPE));
            setXmlData(ExportImportUtil.getString(element, TAG_XML_DATA));
            setItemLabel(ExportImportUtil.getString(element, TAG_ITEM_LABEL));
            // The name is read with the same ATTR_NAME key that export uses for the attribute.
            setName(ExportImportUtil.getString(element, TWProcessAutoGen.ATTR_NAME));
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            setGuid(ExportImportUtil.getString(element, TAG_GUID));
            // Children are appended through the no-argument adders, so each gets its parent and
            // versioning context before it overlays itself. Children already present stay, so
            // overlaying the same element twice adds each child twice.
            for (Element currentElement : (List<Element>)element.getChildren(TAG_PROCESS_VARIABLE)) {
                TWProcessVariable current = addProcessVariable();
                current.overlay(currentElement, exportImportContext);
            }
            for (Element currentElement : (List<Element>)element.getChildren(TAG_PROCESS_LABEL)) {
                TWProcessLabel current = addProcessLabel();
                current.overlay(currentElement, exportImportContext);
            }
            for (Element currentElement : (List<Element>)element.getChildren(TAG_EPV_PROCESS_LINK)) {
                EpvProcessLink current = addEpvProcessLink();
                current.overlay(currentElement, exportImportContext);
            }
            for (Element currentElement : (List<Element>)element.getChildren(TAG_RESOURCE_PROCESS_LINK)) {
                ResourceProcessLink current = addResourceProcessLink();
                current.overlay(currentElement, exportImportContext);
            }
            for (Element currentElement : (List<Element>)element.getChildren(TAG_PROC_ARTIFACT_REFERENCE)) {
                ProcessArtifactReference current = addArtifactReference();
                current.overlay(currentElement, exportImportContext);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Returns a string representation of this TWProcess.
     *
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Builds entries of the form name(modified) = value from the raw fields, e.g. image(true)
        // = logo.png, then appends the superclass's text. The original* fields are not included.
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_PROCESS_ID
                + "("
                + isPropertyModified(PROPERTY_PROCESS_ID)
                + ") = "
                + this.processId);
        buf.append(", " + PROPERTY_IMAGE + "(" + isPropertyModified(PROPERTY_IMAGE) + ") = " + this.image);
        buf.append(", " + PROPERTY_TAB_GROUP + "(" + isPropertyModified(PROPERTY_TAB_GROUP) + ") = " + this.tabGroup);
        buf.append(", "
                + PROPERTY_STARTING_PROCESS_ITEM_ID
                + "("
                + isPropertyModified(PROPERTY_STARTING_PROCESS_ITEM_ID)
                + ") = "
                + this.startingProcessItemId);
        buf.append(", "
                + PROPERTY_IS_ROOT_PROCESS
                + "("
                + isPropertyModified(PROPERTY_IS_ROOT_PROCESS)
                + ") = "
                + this.isRootProcess);
        buf.append(", "
                + PROPERTY_PROCESS_TYPE
                + "("
                + isPropertyModified(PROPERTY_PROCESS_TYPE)
                + ") = "
                + this.processType);
        buf.append(", " + PROPERTY_DATA + "(" + isPropertyModified(PROPERTY_DATA) + ") = " + this.data);
        buf.append(", "
                + PROPERTY_IS_ERROR_HANDLER_ENABLED
                + "("
                + isPropertyModified(PROPERTY_IS_ERROR_HANDLER_ENABLED)
                + ") = "
                + this.isErrorHandlerEnabled);
        buf.append(", "
                + PROPERTY_ERROR_HANDLER_ITEM_ID
                + "("
                + isPropertyModified(PROPERTY_ERROR_HANDLER_ITEM_ID)
                + ") = "
                + this.errorHandlerItemId);
        buf.append(", "
                + PROPERTY_IS_LOGGING_VARIABLES
                + "("
                + isPropertyModified(PROPERTY_IS_LOGGING_VARIABLES)
                + ") = "
                + this.isLoggingVariables);
        buf.append(", "
                + PROPERTY_IS_TRANSACTIONAL
                + "("
                + isPropertyModified(PROPERTY_IS_TRANSACTIONAL)
                + ") = "
                + this.isTransactional);
        buf.append(", "
                + PROPERTY_PROCESS_TIMING_LEVEL
                + "("
                + isPropertyModified(PROPERTY_PROCESS_TIMING_LEVEL)
                + ") = "
                + this.processTimingLevel);
        buf.append(", "
                + PROPERTY_PARTICIPANT_REF
                + "("
                + isPropertyModified(PROPERTY_PARTICIPANT_REF)
                + ") = "
                + this.participantRef);
        buf.append(", "
                + PROPERTY_EXPOSED_TYPE
                + "("
                + isPropertyModified(PROPERTY_EXPOSED_TYPE)
                + ") = "
                + this.exposedType);
        buf.append(", "
                + PROPERTY_IS_TRACKING_ENABLED
                + "("
                + isPropertyModified(PROPERTY_IS_TRACKING_ENABLED)
                + ") = "
                + this.isTrackingEnabled);
        buf.append(", " + PROPERTY_XML_DATA + "(" + isPropertyModified(PROPERTY_XML_DATA) + ") = " + this.xmlData);
        buf.append(", "
                + PROPERTY_CACHING_TYPE
                + "("
                + isPropertyModified(PROPERTY_CACHING_TYPE)
                + ") = "
                + this.cachingType);
        buf.append(", " + PROPERTY_ITEM_LABEL + "(" + isPropertyModified(PROPERTY_ITEM_LABEL) + ") = " + this.itemLabel);
        buf.append(", "
                + PROPERTY_CACHE_LENGTH
                + "("
                + isPropertyModified(PROPERTY_CACHE_LENGTH)
                + ") = "
                + this.cacheLength);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + this.name);
        buf.append(", "
                + PROPERTY_DESCRIPTION
                + "("
                + isPropertyModified(PROPERTY_DESCRIPTION)
                + ") = "
                + this.description);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + this.guid);
        buf.append(", "
                + PROPERTY_VERSION_ID
                + "("
                + isPropertyModified(PROPERTY_VERSION_ID)
                + ") = "
                + this.versionId);
        buf.append(", "
                + PROPERTY_LAST_MODIFIED
                + "("
                + isPropertyModified(PROPERTY_LAST_MODIFIED)
                + ") = "
                + this.lastModified);
        buf.append(", "
                + PROPERTY_LAST_MODIFIED_BY_USER_ID
                + "("
                + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)
                + ") = "
                + this.lastModifiedByUserId);
        buf.append(", " + super.toString());

        return buf.toString();
    }

    /**
         * Puts the properties and child collections of the process into a JDOM Element.
         */
    @Override
    public void toXML(Element root) {
        // Writes the raw fields under the property names, unlike export, which uses the TAG_ names
        // and the formatted description. Each child element is attached to root before the child
        // fills it, and the superclass's content is written last.
        root.addContent(createElementWithContent(PROPERTY_PROCESS_ID, processId));
        root.addContent(createElementWithContent(PROPERTY_IMAGE, image));
        root.addContent(createElementWithContent(PROPERTY_TAB_GROUP, tabGroup));
        root.addContent(createElementWithContent(PROPERTY_STARTING_PROCESS_ITEM_ID, startingProcessItemId));
        // Boolean fields are boxed with Boolean.valueOf before being passed as element content.
        root.addContent(createElementWithContent(PROPERTY_IS_ROOT_PROCESS, Boolean.valueOf(isRootProcess)));
        root.addContent(createElementWithContent(PROPERTY_PROCESS_TYPE, processType));
        root.addContent(createElementWithContent(PROPERTY_DATA, data));
        root.addContent(createElementWithContent(PROPERTY_IS_ERROR_HANDLER_ENABLED,
                Boolean.valueOf(isErrorHandlerEnabled)));
        root.addContent(createElementWithContent(PROPERTY_ERROR_HANDLER_ITEM_ID, errorHandlerItemId));
        root.addContent(createElementWithContent(PROPERTY_IS_LOGGING_VARIABLES, Boolean.valueOf(isLoggingVariables)));
        root.addContent(createElementWithContent(PROPERTY_IS_TRANSACTIONAL, Boolean.valueOf(isTransactional)));
        root.addContent(createElementWithContent(PROPERTY_PROCESS_TIMING_LEVEL, processTimingLevel));
        root.addContent(createElementWithContent(PROPERTY_PARTICIPANT_REF, participantRef));
        root.addContent(createElementWithContent(PROPERTY_EXPOSED_TYPE, exposedType));
        root.addContent(createElementWithContent(PROPERTY_IS_TRACKING_ENABLED, Boolean.valueOf(isTrackingEnabled)));
        root.addContent(createElementWithContent(PROPERTY_XML_DATA, xmlData));
        root.addContent(createElementWithContent(PROPERTY_CACHING_TYPE, Boolean.valueOf(cachingType)));
        root.addContent(createElementWithContent(PROPERTY_ITEM_LABEL, itemLabel));
        root.addContent(createElementWithContent(PROPERTY_CACHE_LENGTH, cacheLength));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        for (TWProcessParameter current : getProcessParameters()) {
            Element newElement = new Element("processParameter");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        for (TWProcessVariable current : getProcessVariables()) {
            Element newElement = new Element("processVariable");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        for (TWProcessLabel current : getProcessLabels()) {
            Element newElement = new Element("processLabel");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        for (TWProcessItem current : getProcessItems()) {
            Element newElement = new Element("processItem");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        for (TWProcessLink current : getProcessLinks()) {
            Element newElement = new Element("processLink");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        for (EpvProcessLink current : getEpvProcessLinks()) {
            Element newElement = new Element("epvProcessLink");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        for (ResourceProcessLink current : getResourceProcessLinks()) {
            Element newElement = new Element("resourceProcessLink");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        for (ProcessArtifactReference current : getArtifactReferences()) {
            Element newElement = new Element("artifactReference");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        super.toXML(root);
    }

/**
 * Returns a clone of this AbstractPO.
 */

public AbstractPO clonePO() throws AlraNoException {
    // Copies the simple properties through setters onto a new TWProcess, gives it a fresh guid and
    // does not copy processId. It then deep-clones six of the child lists, assigning each clone's
    // parent field directly, so neither setParent nor fireObjectAdded is called for them.
    TWProcess cloning = new TWProcess();
    // The versioning context is set before any property, so the setters on the clone already run
    // with it in place.
    cloning.setVersioningContext(getVersioningContext());
    // set cloning's simple properties
        cloning.setImage(image);
    cloning.setTabGroup(tabGroup);
    cloning.setStartingProcessItemId(startingProcessItemId);
    cloning.setIsRootProcess(isRootProcess);
    cloning.setProcessType(processType);
    cloning.setData(data);
    cloning.setIsErrorHandlerEnabled(isErrorHandlerEnabled);
    cloning.setErrorHandlerItemId(errorHandlerItemId);
    cloning.setIsLoggingVariables(isLoggingVariables);
    cloning.setIsTransactional(isTransactional);
    cloning.setProcessTimingLevel(processTimingLevel);
    cloning.setParticipantRef(participantRef);
    cloning.setExposedType(exposedType);
    cloning.setIsTrackingEnabled(isTrackingEnabled);
    cloning.setXmlData(xmlData);
    cloning.setCachingType(cachingType);
    cloning.setItemLabel(itemLabel);
    cloning.setCacheLength(cacheLength);
    cloning.setName(name);
    cloning.setDescription(description);
    // A new guid keeps the copy from sharing the original's identity, even though versionId and
    // the last-modified data are copied as they are.
    cloning.setGuid(TWUUID.newUUID().toString());
    cloning.setVersionId(versionId);
    cloning.setLastModified(lastModified);
    cloning.setLastModifiedByUserId(lastModifiedByUserId);

    // Fresh lists replace any list the new TWProcess already had, so the clone holds only clones
    // of this process's children.
    cloning.processParameters = CollectionsFactory.newArrayList();
    for (TWProcessParameter current : getProcessParameters()) {
        TWProcessParameter currentCloning = (TWProcessParameter)current.clonePO();
        currentCloning.parent = cloning;
        cloning.processParameters.add(currentCloning);
    }
    cloning.processVariables = CollectionsFactory.newArrayList();
    for (TWProcessVariable current : getProcessVariables()) {
        TWProcessVariable currentCloning = (TWProcessVariable)current.clonePO();
        currentCloning.parent = cloning;
        cloning.processVariables.add(currentCloning);
    }
    cloning.processLabels = CollectionsFactory.newArrayList();
    for (TWProcessLabel current : getProcessLabels()) {
        TWProcessLabel currentCloning = (TWProcessLabel)current.clonePO();
        currentCloning.parent = cloning;
        cloning.processLabels.add(currentCloning);
    }
    cloning.epvProcessLinks = CollectionsFactory.newArrayList();
    for (EpvProcessLink current : getEpvProcessLinks()) {
        EpvProcessLink currentCloning = (EpvProcessLink)current.clonePO();
        currentCloning.parent = cloning;
        cloning.epvProcessLinks.add(currentCloning);
    }
    cloning.resourceProcessLinks = CollectionsFactory.newArrayList();
    for (ResourceProcessLink current : getResourceProcessLinks()) {
        ResourceProcessLink currentCloning = (ResourceProcessLink)current.clonePO();
        currentCloning.parent = cloning;
        cloning.resourceProcessLinks.add(currentCloning);
    }
    cloning.artifactReferences = CollectionsFactory.newArrayList();
    for (ProcessArtifactReference current : getArtifactReferences()) {
        ProcessArtifactReference currentCloning = (ProcessArtifactReference)current.clonePO();
        currentCloning.parent = cloning;
        cloning.artifactReferences.add(currentCloning);
    }

    // The clone is marked NEW only after all the setters have run, so this is the record state it
    // is returned with.
    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
}
}
