/*
 * Defines the generated base for a connector library item: its stored fields, generic name-based
 * property access, change tracking, and XML import, export and cloning. Each typed setter records
 * the old value, stores the new one and calls firePropertyChange, which adds the property name to
 * changedProperties. isPropertyModified and toString read that set, and
 * clearLocalModificationState empties it. The description is rich text: it is kept in storage
 * form, shown as plain text or HTML through formatters, and scanned for managed asset attachments.
 * getExternalDependencies and updateExternalDependencies use those attachments to report links and
 * rewrite them.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.ConnectorDef;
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
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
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
 * Property and tag constants share spellings where they overlap. The one exception is
 * TAG_LAST_MODIFIED_BY_USER, whose "lastModifiedBy" differs from every property name.
 */
public abstract class ConnectorAutoGen extends AbstractLibraryPO<POType.Connector> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {
    public static final String PROPERTY_CONNECTOR_ID = "connectorId";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_CONNECTOR_TYPE = "connectorType";
    public static final String PROPERTY_IS_SYSTEM = "isSystem";
    public static final String PROPERTY_DEFINITION = "definition";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_CONNECTOR_ID = "connectorId";
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String TAG_CONNECTOR_TYPE = "connectorType";
    public static final String TAG_IS_SYSTEM = "isSystem";
    public static final String TAG_DEFINITION = "definition";

    // Meta Data
    protected String originalLastModifiedByUser;
    /**
     * Each validator field is transient and filled lazily by getPropertyValidator, so a
     * deserialized instance rebuilds its validators on first request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected ID<POType.Connector> connectorId;
    protected transient BigDecimalPropertyValidator connectorIdValidator;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    /**
     * Every new instance gets its own random GUID here, before any setter or overlay runs, so a
     * connector is never left without one.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    protected BigDecimal connectorType;
    protected transient BigDecimalPropertyValidator connectorTypeValidator;
    protected boolean isSystem;
    protected transient BooleanPropertyValidator isSystemValidator;
    protected String definition;
    protected transient StringPropertyValidator definitionValidator;
    /**
     * Package-private, unlike the other fields; it is set and read only through the final
     * accessors below and takes no part in change tracking.
     */
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;

    /**
     * Holds the names of properties changed since the last clearLocalModificationState. It may be
     * null until the first change, so every reader checks for null first.
     */
    protected Set<String> changedProperties;

    /**
     * @see POEntity#getId()
     */
    public ID<POType.Connector> getId() {
        // The generic id is the connector id, so setting either one fires the same "connectorId"
        // change.
        return getConnectorId();
    }

    /**
     * @see POEntity#setId(ID)
     */
    public void setId(ID<POType.Connector> newValue) {
        setConnectorId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }


    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    public List<PODependency> getExternalDependencies() {
        // The connector's own id is the source of every dependency found, and an empty location is
        // passed because the attachment locations are built inside internalFindDependencies.
        List<PODependency> ret = CollectionsFactory.newArrayList();

        internalFindDependencies(connectorId, "", ret);

        return ret;
    }



    public String getRichDescription() {
        // Formats the stored description with the HTML formatter; export uses this form, so
        // exported descriptions carry HTML rather than the storage form.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    public String getDescription(RichTextFormatter formatter) {
        // Reads the raw field rather than the localized value, so a translation found through
        // LibraryNLS never reaches the formatter here.
        return formatter.format(description);
    }

    /*
     * @see com.alvilin.client.persistence.common.POEntity#getPOType()
     */
    public final POType getPOType() {
        return POType.Connector;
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

    public void setOriginalVersionId(TWUUID originalVersionId)
    {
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
        originalLastModified = orignalLastModified;
    }

    
    /**
     * Appends one PODependency to l for each managed asset referenced in the description; nothing
     * is added when the resolver returns null or an empty map.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        //Check the description for managed asset attachments and link the asset to this connector
        String temp = description;

        // Keys are the referenced asset ids; a value is the branch the link points at, or null
        // when the link names no branch.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);

        if (attachments != null && attachments.size() > 0) {
            Set keys = attachments.keySet();
            for (Object key : keys) {
                ID<POType.ManagedAsset> assetId = (ID<POType.ManagedAsset>) key;
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference = null;
                if (targetId != null) {
                    // With a branch the reference pins that branch; without one it carries only
                    // the asset id. Both use an empty dependency path because the link lives in
                    // free text rather than in a structured field.
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                // Builds a location that names the asset in external form, so two attachments of
                // different assets never share a location string.
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                l.add(dependency);
            }
        }


    }

    /**
     * Returns true only when the description text actually changed. The new text is written
     * straight to the field, so no property change fires, the property is not marked modified, and
     * storage formatting is not reapplied.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        String temp = description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        Set keys = dependencyUpdates.keySet();
        // Keeps only managed asset references whose replacement is a different object. The test is
        // by identity, so an equal but separate Reference instance still counts as an update.
        for (Object thisKey : keys) {
            if (thisKey instanceof Reference) {
                if (POType.ManagedAsset.equals(((Reference) thisKey).getType())) {
                    if (thisKey != dependencyUpdates.get(thisKey)) {
                        managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
                    }
                }
            }
        }

        // The description is parsed only when at least one managed asset update exists, and it is
        // rewritten only when it holds at least one attachment, which saves work on connectors
        // with plain descriptions.
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            attachments = DescriptionDependencyResolver.resolve(temp);

            if (attachments != null && !attachments.isEmpty()) {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }

        // Comparing with the old text keeps rc false when the rewrite leaves the description as it
        // was, for example when none of the updated assets is linked in it.
        if ((updatedDoc != null) && (!updatedDoc.equals(temp))) {
            // need to update doc
            rc = true;
            description = updatedDoc;
        }

        return rc;
    }

    protected String getServerSideValidatorClassName() {
        // Returned by name as a string, so this client class does not need the server validator
        // class when it is compiled.
        return "com.alvilin.server.core.validator.ConnectorDefServerSideValidator";
    }

    /**
     * Creates each validator once, binds it to this object and the property name, and caches it in
     * its field, so repeated calls for the same name return the same instance.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("connectorId")) {
            if (connectorIdValidator == null) {
                connectorIdValidator = new BigDecimalPropertyValidator();
                connectorIdValidator.setPropertyName(propertyName);
                connectorIdValidator.setModelObject(this);
            }
            return connectorIdValidator;
        } else if (propertyName.equals("name")) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                // Name, description, guid and original modifier are limited to 64, 4000, 128 and
                // 50 characters. The other string validator, for definition, has no length set
                // here.
                nameValidator.setLength(64);
            }
            return nameValidator;
        } else if (propertyName.equals("description")) {
            if (descriptionValidator == null) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
                descriptionValidator.setLength(4000);
            }
            return descriptionValidator;
        } else if (propertyName.equals("guid")) {
            if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                guidValidator.setLength(128);
            }
            return guidValidator;
        } else if (propertyName.equals("lastModified")) {
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        } else if (propertyName.equals("lastModifiedByUserId")) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        } else if (propertyName.equals("connectorType")) {
            if (connectorTypeValidator == null) {
                connectorTypeValidator = new BigDecimalPropertyValidator();
                connectorTypeValidator.setPropertyName(propertyName);
                connectorTypeValidator.setModelObject(this);
            }
            return connectorTypeValidator;
        } else if (propertyName.equals("isSystem")) {
            if (isSystemValidator == null) {
                isSystemValidator = new BooleanPropertyValidator();
                isSystemValidator.setPropertyName(propertyName);
                isSystemValidator.setModelObject(this);
            }
            return isSystemValidator;
        } else if (propertyName.equals("definition")) {
            if (definitionValidator == null) {
                definitionValidator = new StringPropertyValidator();
                definitionValidator.setPropertyName(propertyName);
                definitionValidator.setModelObject(this);
            }
            return definitionValidator;
        } else if (propertyName.equals("originalLastModified")) {
            if (originalLastModifiedValidator == null) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        } else if (propertyName.equals("originalLastModifiedByUser")) {
            if (originalLastModifiedByUserValidator == null) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        // Names without a branch here, including "versionId", fall through to the superclass.
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        // Adds to the collection the superclass returns, so the superclass's property names come
        // first, followed by these twelve.
        Collection<String> result = super.getPropertyNames();
        result.add("connectorId");
        result.add("name");
        result.add("description");
        result.add("guid");
        result.add("versionId");
        result.add("lastModified");
        result.add("lastModifiedByUserId");
        result.add("connectorType");
        result.add("isSystem");
        result.add("definition");
        result.add("originalLastModified");
        result.add("originalLastModifiedByUser");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("connectorId")) {
            return connectorId;
        } else if (propertyName.equals("name")) {
            return name;
        } else if (propertyName.equals("description")) {
            // The description value is resolved per locale first, and the raw stored text is
            // returned only when no translation exists for the current user's locale.
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null) {
                return descriptionNL;
            }
            return description;
        } else if (propertyName.equals("guid")) {
            return guid;
        } else if (propertyName.equals("versionId")) {
            return versionId;
        } else if (propertyName.equals("lastModified")) {
            return lastModified;
        } else if (propertyName.equals("lastModifiedByUserId")) {
            return lastModifiedByUserId;
        } else if (propertyName.equals("connectorType")) {
            return connectorType;
        } else if (propertyName.equals("isSystem")) {
            // The primitive flag is boxed so callers of this generic accessor always get a Boolean
            // object.
            return isSystem ? Boolean.TRUE : Boolean.FALSE;
        } else if (propertyName.equals("definition")) {
            return definition;
        } else if (propertyName.equals("originalLastModified")) {
            return originalLastModified;
        } else if (propertyName.equals("originalLastModifiedByUser")) {
            return originalLastModifiedByUser;
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Only the description is localized. Its lookup key is the connector id's external string
     * followed by ".description", so a connector with a null id falls back on whatever that key
     * resolves to.
     */
    public String getPropertyValue(String propertyName, Locale locale) {
        if (propertyName.equals("description")) {
            return LibraryNLS.getString(ID.toExternalString(getId()) + "." + "description", locale);
        }
        return super.getPropertyValue(propertyName, locale);
    }

    /**
     * Each name maps to its typed setter, so generic writes fire the same change events as direct
     * calls. A value of the wrong type throws ClassCastException, and a null value for "isSystem"
     * throws NullPointerException on unboxing.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("connectorId")) {
            setConnectorId((ID<POType.Connector>) propertyValue);
            return true;
        } else if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        } else if (propertyName.equals("description")) {
            setDescription((String) propertyValue);
            return true;
        } else if (propertyName.equals("guid")) {
            setGuid((String) propertyValue);
            return true;
        } else if (propertyName.equals("versionId")) {
            setVersionId((TWUUID) propertyValue);
            return true;
        } else if (propertyName.equals("lastModified")) {
            setLastModified((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals("lastModifiedByUserId")) {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        } else if (propertyName.equals("connectorType")) {
            setConnectorType((BigDecimal) propertyValue);
            return true;
        } else if (propertyName.equals("isSystem")) {
            setIsSystem(((Boolean) propertyValue).booleanValue());
            return true;
        } else if (propertyName.equals("definition")) {
            setDefinition((String) propertyValue);
            return true;
        } else if (propertyName.equals("originalLastModified")) {
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals("originalLastModifiedByUser")) {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Replaces the set rather than clearing it, so any set handed out earlier is left as it
        // was.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // A property is marked modified when either value is null or the two differ. Setting a
        // null name over a null name still marks "name", while setting "abc" over an equal "abc"
        // does not.
        if ((oldValue == null) || (newValue == null) || (!oldValue.equals(newValue))) {
            setPropertyModified(propName, true);
        }
    }

    /**
     * marks or clears the local modification property for the specified
     * property.
     *
     * @param property the name of the property being marked/cleared
     * @param modified true if the property is being marked as modified,
     * false if it is being cleared
     */
    protected void setPropertyModified(String property, boolean modified) {
        // Created on first use, because deserialization or a subclass may leave the set null.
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
     * @see ModificationAwarePO#isPropertyModified
     */
    public boolean isPropertyModified(String property) {
        // Returns false both for an untouched property and when no change has been recorded since
        // construction.
        if ((changedProperties != null) && changedProperties.contains(property)) {
            return true;
        }
        return false;
    }


    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.Connector> getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(ID<POType.Connector> newValue) {
        // The raw ID type is used only to hold the old value for the change event.
        ID oldValue = connectorId;
        connectorId = newValue;
        firePropertyChange(PROPERTY_CONNECTOR_ID, oldValue, newValue);
    }

    public String getName() {
        return name;
    }

    public void setName(String newValue) {
        // The superclass setter runs first, so it sees the new name before this class stores it
        // and fires the change.
        super.setName(newValue);
        String oldValue = name;
        name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getDescription() {
        // Returns the stored description converted to plain text, while
        // getPropertyValue("description") returns the stored form or a translation.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDescription(String newValue) {
        String oldValue = description;
        // Once the inherited loaded flag is set, input is converted to storage form. Before that,
        // such as while the object is being filled from storage, the text is kept as given.
        if (loaded) {
            description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        } else {
            description = newValue;
        }
        // Fires with the stored value rather than newValue, so the change check compares storage
        // forms. Text that formats to the same stored string is not marked modified.
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String newValue) {
        String oldValue = guid;
        guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = versionId;
        versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    public BigDecimal getConnectorType() {
        return connectorType;
    }

    public void setConnectorType(BigDecimal newValue) {
        BigDecimal oldValue = connectorType;
        connectorType = newValue;
        firePropertyChange(PROPERTY_CONNECTOR_TYPE, oldValue, newValue);
    }

    public boolean getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(boolean newValue) {
        // Autoboxing both values lets the common change check compare them with equals; true over
        // true leaves the flag unmarked.
        Boolean oldValue = isSystem;
        isSystem = newValue;
        firePropertyChange(PROPERTY_IS_SYSTEM, oldValue, isSystem);
    }


    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String newValue) {
        String oldValue = definition;
        definition = newValue;
        firePropertyChange(PROPERTY_DEFINITION, oldValue, newValue);
    }

    /**
     * @see com.alvilin.expimp.ImportExport#overlay(org.jdom.Element,
     * com.alvilin.expimp.ExportImportContext)
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {

        // The version, timestamp and modifier found in the XML go into the original fields and not
        // into versionId or lastModified, so the imported item keeps its own version identity.
        try {
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

            // The name is read from a "name" child element, although export writes it as an
            // attribute; ExportImportUtil decides what happens when no such child exists.
            setName(ExportImportUtil.getString(element, TAG_NAME));
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            // Overwrites the GUID generated at construction with the one from the XML, so an
            // imported connector keeps the identity of its source.
            setGuid(ExportImportUtil.getString(element, TAG_GUID));
            setConnectorType(ExportImportUtil.getBigDecimal(element, TAG_CONNECTOR_TYPE));
            setIsSystem(ExportImportUtil.getBoolean(element, TAG_IS_SYSTEM));
            // The definition is the "connector" element nested inside the "definition" tag,
            // serialized back into a string; connectorId is not read at all.
            setDefinition(XMLUtilities.getXMLAsString(ExportImportUtil.getChildElement(
                    (ExportImportUtil.getChildElement(element, TAG_DEFINITION)), "connector"), true, true, false));

        } catch (Exception e) {
            // Any failure, including a parse or cast error, reaches the caller as an
            // ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {

        try {
            // The original timestamp and modifier are written under the same tags overlay reads
            // them from, so an imported item exported again keeps its source's values.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

            element.addContent(ExportImportUtil.exportToElement(TAG_CONNECTOR_ID,
                    getConnectorId()));
            // The name goes out as an attribute of the element, while every other value becomes a
            // child element.
            element.setAttribute(ATTR_NAME, getName());

            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID,
                    getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));

            element.addContent(ExportImportUtil.exportToElement(TAG_CONNECTOR_TYPE, getConnectorType()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_SYSTEM, getIsSystem()));
            // The definition string is parsed into an element before it is added, so it appears as
            // nested XML rather than as escaped text.
            element.addContent(ExportImportUtil.exportToElement(TAG_DEFINITION, ExportImportUtil.stringToJDomElement(definition)));

        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }


    /**
     * Each field is printed with its modified flag, e.g. "name(true) = Mail"; the original fields
     * and versionSummaryId are left out.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("connectorId(" + isPropertyModified("connectorId") + ") = " + connectorId);
        buf.append(", name(" + isPropertyModified("name") + ") = " + name);
        buf.append(", description(" + isPropertyModified("description") + ") = " + description);
        buf.append(", guid(" + isPropertyModified("guid") + ") = " + guid);
        buf.append(", versionId(" + isPropertyModified("versionId") + ") = " + versionId);
        buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + lastModified);
        buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + lastModifiedByUserId);
        buf.append(", connectorType(" + isPropertyModified("connectorType") + ") = " + connectorType);
        buf.append(", isSystem(" + isPropertyModified("isSystem") + ") = " + isSystem);
        buf.append(", definition(" + isPropertyModified("definition") + ") = " + definition);
        buf.append(", " + super.toString());
        return buf.toString();
    }
    
    public void toXML(Element root) {
        // Writes the fields exactly as stored, so the description appears in storage form, unlike
        // export, which writes HTML.
        root.addContent(createElementWithContent("connectorId", connectorId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("lastModified", lastModified));
        root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
        root.addContent(createElementWithContent("connectorType", connectorType));
        root.addContent(createElementWithContent("isSystem", isSystem));
        root.addContent(createElementWithContent("definition", definition));
        super.toXML(root);
    }

        /**
     * @see com.alvilin.client.persistence.common.POEntity#clonePO()
     */
    public AbstractPO clonePO() throws AlraNoException {
        // The versioning context is copied before any setter runs, so the clone's setters run
        // under the same context as this object.
        ConnectorDef cloning = new ConnectorDef();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setName(name);
        cloning.setDescription(description);
        // The clone gets a new GUID and no connector id, so it is a separate item until an id is
        // assigned. The original fields and versionSummaryId stay unset as well.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        cloning.setConnectorType(connectorType);
        cloning.setIsSystem(isSystem);
        cloning.setDefinition(definition);
        // Setting the record state to new after all setters marks the clone as a record that has
        // not been saved yet.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


}
