/*
 * Holds the persistent state of an IC: scalar fields such as name, description, template flag and
 * connector reference, plus two owned child lists of input and output properties. Each setter
 * records the old value and passes it to firePropertyChange, which fills the changedProperties set
 * that isPropertyModified and toString read. Lifecycle calls from the base class (validate,
 * prepareSave, syncWithServer, clearLocalModificationState, record state and versioning context)
 * act on this object first and then walk every child in both lists. A child removed through
 * removeInputProperty or removeOutputProperty waits in a removed list until syncWithServer marks
 * it removed. export and overlay write and read the object as JDOM elements, while
 * internalFindDependencies and updateExternalDependencies collect and rewrite outward references.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICInputProperty;
import com.alvilin.client.persistence.ICOutputProperty;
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
 * Generated persistent object base for an IC.
 */
@SuppressWarnings({"JavaDoc", "UnnecessaryFullyQualifiedName"})
public abstract class ICAutoGen extends AbstractLibraryPO<POType.IC> implements Serializable,ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{

    // Property names used as keys by getPropertyValue, setPropertyValue, getPropertyNames and the
    // changedProperties set; they must match the string literals tested in getPropertyValidator,
    // which compares against literals rather than these constants for most names.
    public static final String PROPERTY_IC_ID = "iCId";
    public static final String PROPERTY_IS_TEMPLATE = "isTemplate";
    public static final String PROPERTY_CONNECTOR_REF = "connectorRef";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    // Element and attribute names used by export and overlay; TAG_LAST_MODIFIED and
    // TAG_LAST_MODIFIED_BY_USER carry the original-last-modified pair in both directions, not the
    // current lastModified and lastModifiedByUserId fields.
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_IC_ID="iCId";
    public static final String TAG_IS_TEMPLATE="isTemplate";
    public static final String TAG_CONNECTOR_REF="connectorRef";
    public static final String ATTR_NAME="name";
    public static final String TAG_NAME="name";
    public static final String TAG_DESCRIPTION="description";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    // Wrapper element names for each child in export and overlay; toXML uses the different names
    // inputProperty and outputProperty.
    public static final String TAG_IC_INPUT_PROPERTY="iCInputProperty";
    public static final String TAG_IC_OUTPUT_PROPERTY="iCOutputProperty";

    /**
     * internal original last modified by user property reference
     */
    protected String originalLastModifiedByUser;

    // The validator fields are transient and built lazily by getPropertyValidator, so after Java
    // deserialization they are null and are rebuilt on the next request.
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    /**
     * internal original last modified property reference
     */
    protected java.sql.Timestamp originalLastModified;

    protected transient DatePropertyValidator originalLastModifiedValidator;

    /**
     * internal iCId property reference
     */
    protected ID<POType.IC> iCId;

    protected transient BigDecimalPropertyValidator iCIdValidator;

    /**
     * internal isTemplate property reference
     */
    protected boolean isTemplate;

    protected transient BooleanPropertyValidator isTemplateValidator;

    /**
     * internal connectorRef property reference
     */
    protected Reference<POType.Connector> connectorRef;

    protected transient BigDecimalPropertyValidator connectorRefValidator;

    /**
     * internal name property reference
     */
    protected String name;

    protected transient StringPropertyValidator nameValidator;

    /**
     * internal description property reference
     */
    protected String description;

    protected transient StringPropertyValidator descriptionValidator;

    /**
     * internal guid property reference
     */
    protected String guid;

    protected transient StringPropertyValidator guidValidator;

    /**
     * internal versionId property reference
     */
    protected TWUUID versionId;

    /**
     * internal lastModified property reference
     */
    protected java.sql.Timestamp lastModified;

    protected transient DatePropertyValidator lastModifiedValidator;

    /**
     * internal lastModifiedByUserId property reference
     */
    protected ID<POType.User> lastModifiedByUserId;

    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * internal versionSummary id reference
     */
    TWUUID versionSummaryId;

    /**
     * internal original version id
     */
    protected TWUUID originalVersionId;

    /**
     * internal inputProperties property reference
     * contains/establishes ownership of inputProperties
     */
    protected List<ICInputProperty> inputProperties;

    // Children taken out through removeInputProperty wait here until syncWithServer marks them
    // removed and sets the field back to null; addInputProperty(ICInputProperty) takes a child
    // back out of this list. Null until the first removal.
    protected List<ICInputProperty> removed_inputProperties;

    /**
     * internal outputProperties property reference
     * contains/establishes ownership of outputProperties
     */
    protected List<ICOutputProperty> outputProperties;

    // Same bookkeeping as removed_inputProperties, for output children.
    protected List<ICOutputProperty> removed_outputProperties;

    // Names of properties changed since the last clearLocalModificationState; null until the first
    // change, which both setPropertyModified and isPropertyModified allow for.
    protected Set<String> changedProperties;

    public ICAutoGen()
    {
        // Every new instance gets a fresh random guid; clonePO also assigns a new one rather than
        // copying the source's guid.
        this.guid = TWUUID.newUUID().toString();
    }

    public ID<POType.IC> getId()
    {
        // The generic id accessors delegate to iCId, so base-class code and
        // getExternalDependencies see the same value.
        return getICId();
    }

    public void setId(ID<POType.IC> newValue)
    {
        setICId(newValue);
    }

    /**
     * Validate the receiver and its children, collecting any ValidationErrors.
     */
    public void validate(Collection<ValidationError> validationErrors)
    {
        // Base-class checks run first, then every child's validate adds its errors to the same
        // collection, so one call gathers the errors of the whole tree.
        super.validate(validationErrors);
        // getInputProperties creates an empty list on first use, so this loop sees an empty list
        // rather than null.
        if (getInputProperties() != null)
        {
            for (Iterator iterator = getInputProperties().iterator(); iterator.hasNext(); )
            {
                ICInputProperty child = (ICInputProperty) iterator.next();
                child.validate(validationErrors);
            }
        }
        if (getOutputProperties() != null)
        {
            for (Iterator iterator = getOutputProperties().iterator(); iterator.hasNext(); )
            {
                ICOutputProperty child = (ICOutputProperty) iterator.next();
                child.validate(validationErrors);
            }
        }
    }

    /**
     * Propagate the versioning context from the parent to the child.
     *
     * @param context The new versioning context for this object.
     */
    @Override
    public void setVersioningContext(VersioningContext context)
    {
        // Children receive the same context object as the parent, so a change made through this
        // method reaches every child in both lists; children made by the no-argument add methods
        // pick it up at creation.
        super.setVersioningContext(context);
        if (getInputProperties() != null)
        {
            for (ICInputProperty child : getInputProperties())
            {
                child.setVersioningContext(context);
            }
        }
        if (getOutputProperties() != null)
        {
            for (ICOutputProperty child : getOutputProperties())
            {
                child.setVersioningContext(context);
            }
        }
    }

    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> dependencies = CollectionsFactory.newArrayList();
        // The scan uses iCId as the source of every dependency and an empty starting location, so
        // child paths begin with "inputProperty:" or "outputProperty:".
        internalFindDependencies(iCId,"", dependencies);
        return dependencies;
    }

    /**
     * Return the description formatted as rich text.
     *
     * @return rich description
     */
    public String getRichDescription()
    {
        // HTML is the form export writes; getDescription() uses plain text instead, and toXML
        // writes the stored field unformatted.
        RichTextFormatter formatter = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML);
        return getDescription(formatter);
    }

    /**
     * Get a formatted version of the description using
     * the specified formatter.
     *
     * @param formatter The formatter used to format the description string
     * @return formatted long description
     */
    public String getDescription(RichTextFormatter formatter)
    {
        // Formats the stored field, which setDescription keeps in storage form once the object is
        // loaded.
        return formatter.format(this.description);
    }

    public final POType getPOType()
    {
        return POType.IC;
    }

    public final TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }

    // Set by overlay from the imported element's versionId; export writes the current versionId
    // instead, and clonePO does not copy this field.
    public TWUUID getOriginalVersionId()
    {
        return originalVersionId;
    }

    public void setOriginalVersionId(TWUUID originalVersionId)
    {
        this.originalVersionId = originalVersionId;
    }

    // The original last-modified pair is filled by overlay from the lastModified and
    // lastModifiedBy tags and written back by export under the same tags, so an export after an
    // overlay carries the imported values through.
    public String getOriginalLastModifiedByUser()
    {
        return originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
    {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    public Timestamp getOriginalLastModified()
    {
        return originalLastModified;
    }

    public void setOriginalLastModified(Timestamp orignalLastModified)
    {
        this.originalLastModified = orignalLastModified;
    }

    // Appends dependencies for this IC and its children to the caller's list. location is a path
    // prefix extended per child: with location "" and an input child whose external id is X, the
    // child receives "inputProperty:X/" and builds its own entries under that. The connector
    // reference is recorded at location plus "connectorRef". Each managed asset linked from the
    // description adds one entry whose location is built from the asset id alone,
    // "managedAsset:<id>/attachmentRef", without the location prefix.
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
        if (getInputProperties() != null)
        {
            for (ICInputProperty child : getInputProperties())
            {
                String newlocation = location+"inputProperty:"+ID.toExternalString(child.getId())+"/";
                child.internalFindDependencies(sourceId,newlocation,dependencies);
            }
        }
        if (getOutputProperties() != null)
        {
            for (ICOutputProperty child : getOutputProperties())
            {
                String newlocation = location+"outputProperty:"+ID.toExternalString(child.getId())+"/";
                child.internalFindDependencies(sourceId,newlocation,dependencies);
            }
        }
        if (connectorRef != null)
        {
            PODependency dependency = new PODependency(sourceId,location+"connectorRef",connectorRef);
            dependencies.add(dependency);
        }
        String text = description;
        // The resolver yields asset id to branch id pairs found in the description text; an empty
        // or null result adds nothing.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(text);
        if (attachments != null && attachments.size() > 0)
        {
            for (ID<POType.ManagedAsset> assetId: attachments.keySet())
            {
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                // When the branch id is null the two-argument AttachmentReference is used, so the
                // reference names only the asset.
                if (targetId != null)
                {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                }
                else
                {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
                dependencies.add(dependency);
            }
        }
    }

    /**
     * Update the external dependencies to match the new values.
     *
     * @param dependencyUpdates new values to set for the batch
     * @return boolean indicator of whether the object was modified or not
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // Child results are combined with |=, which does not short-circuit, so every child updates
        // its references even after an earlier one reported a change.
        boolean changed = false;
        if (getInputProperties()!= null)
        {
            for (ICInputProperty child: getInputProperties())
            {
                changed |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        if (getOutputProperties()!= null)
        {
            for (ICOutputProperty child: getOutputProperties())
            {
                changed |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        if (connectorRef != null)
        {
            // The map is keyed by the old reference; a hit replaces connectorRef through the
            // setter, so the change is also recorded in changedProperties.
            Reference key = connectorRef;
            if (dependencyUpdates.containsKey(key))
            {
                setConnectorRef(POType.Connector.cast(dependencyUpdates.get(key)));
                changed = true;
            }
        }
        String text = description;
        String updatedDoc = text;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        // Only managed-asset keys are copied into a separate map, and an entry is skipped when its
        // value is the very same object as its key (a reference comparison, not equals), so an
        // identity mapping never triggers a description rewrite.
        Set keys = dependencyUpdates.keySet();
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); )
        {
            Object thisKey = iterator.next();
            if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference) thisKey).getType()))
            {
                if (thisKey != dependencyUpdates.get(thisKey))
                {
                    managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
                }
            }
        }
        // The description is parsed only when some asset mapping survived, and rewritten only when
        // it actually contains asset links; the resolver also receives this object.
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
        {
            attachments = DescriptionDependencyResolver.resolve(text);
            if (attachments != null && !attachments.isEmpty())
            {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, text, this);
            }
        }
        // description is assigned directly rather than through setDescription, so no storage
        // conversion is applied and no property change is fired; changed becomes true only when
        // the text differs by equals.
        if (updatedDoc != null && !updatedDoc.equals(text))
        {
            description = updatedDoc;
            changed = true;
        }
        return changed;
    }

    protected String getServerSideValidatorClassName()
    {
        // Returned by name only; nothing shown here loads or references that class.
        return "com.alvilin.server.core.validator.ICServerSideValidator";
    }

    /**
     * get the property validator for a property.
     * @return property validator
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        // Each branch builds its validator on first request and caches it in the transient field,
        // so later calls for the same name return the same instance. String validators also get a
        // length through setLength: name 64, description 4000, guid 128, original last-modified
        // user 50. versionId has no branch here and, like any unknown name, goes to the
        // superclass.
        if (propertyName.equals("iCId"))
        {
            if (iCIdValidator == null)
            {
                iCIdValidator = new BigDecimalPropertyValidator();
                iCIdValidator.setPropertyName(propertyName);
                iCIdValidator.setModelObject(this);
            }
            return this.iCIdValidator;
        }
        else if (propertyName.equals("isTemplate"))
        {
            if (isTemplateValidator == null)
            {
                isTemplateValidator = new BooleanPropertyValidator();
                isTemplateValidator.setPropertyName(propertyName);
                isTemplateValidator.setModelObject(this);
            }
            return this.isTemplateValidator;
        }
        else if (propertyName.equals("connectorRef"))
        {
            if (connectorRefValidator == null)
            {
                connectorRefValidator = new BigDecimalPropertyValidator();
                connectorRefValidator.setPropertyName(propertyName);
                connectorRefValidator.setModelObject(this);
            }
            return this.connectorRefValidator;
        }
        else if (propertyName.equals("name"))
        {
            if (nameValidator == null)
            {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                nameValidator.setLength(64);
            }
            return this.nameValidator;
        }
        else if (propertyName.equals("description"))
        {
            if (descriptionValidator == null)
            {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
                descriptionValidator.setLength(4000);
            }
            return this.descriptionValidator;
        }
        else if (propertyName.equals("guid"))
        {
            if (guidValidator == null)
            {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                guidValidator.setLength(128);
            }
            return this.guidValidator;
        }
        else if (propertyName.equals("lastModified"))
        {
            if (lastModifiedValidator == null)
            {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return this.lastModifiedValidator;
        }
        else if (propertyName.equals("lastModifiedByUserId"))
        {
            if (lastModifiedByUserIdValidator == null)
            {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return this.lastModifiedByUserIdValidator;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            if (originalLastModifiedValidator == null)
            {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            if (originalLastModifiedByUserValidator == null)
            {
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
     * Return all settable/gettable properties.
     *
     * @return Collection of property names (String)
     */
    public Collection<String> getPropertyNames()
    {
        // Adds this class's eleven names to the collection the superclass returns, modifying that
        // collection in place and returning it.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_IC_ID);
        result.add(PROPERTY_IS_TEMPLATE);
        result.add(PROPERTY_CONNECTOR_REF);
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
     * Return the value of a named property.
     *
     * @param propertyName name of the property
     * @return value of the property
     */
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_IC_ID))
        {
            return iCId;
        }
        else if (propertyName.equals(PROPERTY_IS_TEMPLATE))
        {
            // The primitive field is returned as one of the shared Boolean constants, since the
            // method returns Object.
            return isTemplate ? Boolean.TRUE : Boolean.FALSE;
        }
        else if (propertyName.equals(PROPERTY_CONNECTOR_REF))
        {
            return connectorRef;
        }
        else if (propertyName.equals(PROPERTY_NAME))
        {
            return name;
        }
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            // Looks first for a localized text in the current user's locale under the key
            // "<external id>.description"; the stored description is the fallback only when that
            // lookup gives null. The fallback is the raw stored form, unlike getDescription(),
            // which formats it as plain text.
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null)
            {
                return descriptionNL;
            }
            else
            {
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
        return super.getPropertyValue(propertyName);
    }

    public String getPropertyValue(String propertyName, Locale locale)
    {
        if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            // The lookup key is the IC's external id plus ".description", so an id shown
            // externally as X gives "X.description"; any other name goes to the superclass.
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
        }
        else
        {
            return super.getPropertyValue(propertyName, locale);
        }
    }

    /**
     * Set the value of a named property.
     *
     * @param propertyName name of the property
     * @param propertyValue value of the property
     * @return boolean indicate whether or not the property was set successfully
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        // Each branch casts the value to the field's type and calls the setter, so change tracking
        // happens as with a direct call. A value of the wrong type throws ClassCastException, and
        // isTemplate needs a non-null Boolean because it is unboxed. Known names return true;
        // unknown names return whatever the superclass returns.
        if (propertyName.equals(PROPERTY_IC_ID))
        {
            setICId((ID<POType.IC>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_IS_TEMPLATE))
        {
            setIsTemplate((Boolean) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_CONNECTOR_REF))
        {
            setConnectorRef((Reference<POType.Connector>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_NAME))
        {
            setName((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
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
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public boolean isLocallyModified()
    {
        // An own change answers first; otherwise the first modified child in either list ends the
        // search with true.
        if (super.isLocallyModified())
        {
            return true;
        }
        // getInputProperties creates the list on first use, so these loops need no null check.
        for (ICInputProperty current : getInputProperties())
        {
            if (current.isLocallyModified())
            {
                return true;
            }
        }
        for (ICOutputProperty current : getOutputProperties())
        {
            if (current.isLocallyModified())
            {
                return true;
            }
        }
        return false;
    }

    public void prepareSave()
    {
        // Base preparation runs before the children's, then each input child, then each output
        // child.
        super.prepareSave();
        for (ICInputProperty current : getInputProperties())
        {
            current.prepareSave();
        }
        for (ICOutputProperty current : getOutputProperties())
        {
            current.prepareSave();
        }
    }

    public void clearLocalModificationState()
    {
        // After the children are cleared, changedProperties is replaced by a new empty set, so
        // isPropertyModified reports false for every name.
        super.clearLocalModificationState();
        for (ICInputProperty current : getInputProperties())
        {
            current.clearLocalModificationState();
        }
        for (ICOutputProperty current : getOutputProperties())
        {
            current.clearLocalModificationState();
        }
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // The superclass call runs for every change, even an unchanged value; the modified flag is
        // then set unless both values are non-null and equal. For example setName("A") when name
        // is already "A" leaves the flag alone, while setGuid(null) when guid is already null
        // still marks guid as modified.
        super.firePropertyChange(propName,oldValue,newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
        {
            return;
        }
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified)
    {
        // Created on first use; clearing a flag that was never set just removes a name from an
        // empty set.
        if (changedProperties == null)
        {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified)
        {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property)
    {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState)
    {
        // This object's state is set first, then the same state is pushed down to every child in
        // both lists.
        super.setRecordStateRecursively(newState);
        if (getInputProperties() != null)
        {
            for (Iterator iterator = getInputProperties().iterator(); iterator.hasNext(); )
            {
                ICInputProperty po = (ICInputProperty) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
        if (getOutputProperties() != null)
        {
            for (Iterator iterator = getOutputProperties().iterator(); iterator.hasNext(); )
            {
                ICOutputProperty po = (ICOutputProperty) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
    }

    public void syncWithServer(Map updates)
    {
        // Base sync runs first, then each live input child is synced; children parked by
        // removeInputProperty are then marked RECORD_STATE_REMOVED and the parked list is dropped,
        // so a later addInputProperty(child) no longer finds them there. Output children follow
        // the same order.
        super.syncWithServer(updates);
        for (ICInputProperty current : getInputProperties())
        {
            current.syncWithServer(updates);
        }
        if (removed_inputProperties != null)
        {
            for (ICInputProperty current : removed_inputProperties)
            {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_inputProperties = null;
        }
        for (ICOutputProperty current : getOutputProperties())
        {
            current.syncWithServer(updates);
        }
        if (removed_outputProperties != null)
        {
            for (ICOutputProperty current : removed_outputProperties)
            {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_outputProperties = null;
        }
    }

    public ID<POType.IC> getICId()
    {
        return iCId;
    }

    public void setICId(ID<POType.IC> newValue)
    {
        Object oldValue = this.iCId;
        this.iCId = newValue;
        firePropertyChange(PROPERTY_IC_ID, oldValue, newValue);
    }

    public boolean getIsTemplate()
    {
        return isTemplate;
    }

    public void setIsTemplate(boolean newValue)
    {
        // The primitive old value is boxed, so firePropertyChange compares two Booleans by equals
        // and leaves the flag unset when the value did not change.
        Object oldValue = this.isTemplate;
        this.isTemplate = newValue;
        firePropertyChange(PROPERTY_IS_TEMPLATE, oldValue, isTemplate);
    }

    public Reference<POType.Connector> getConnectorRef()
    {
        return connectorRef;
    }

    public void setConnectorRef(Reference<POType.Connector> newValue)
    {
        Object oldValue = this.connectorRef;
        this.connectorRef = newValue;
        firePropertyChange(PROPERTY_CONNECTOR_REF, oldValue, newValue);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String newValue)
    {
        // The superclass's name is set first, then this class's field, so the two hold the same
        // value; the event carries the old value of this class's field.
        super.setName(newValue);
        Object oldValue = this.name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getDescription()
    {
        // Plain-text form of the stored description; getRichDescription gives HTML for the same
        // text.
        RichTextFormatter formatter = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT);
        return getDescription(formatter);
    }

    public void setDescription(String newValue)
    {
        Object oldValue = this.description;
        // Once the inherited loaded flag is true, incoming text is converted to the storage form
        // before it is kept; before that the value is stored unchanged. overlay and clonePO both
        // pass through here.
        if (loaded)
        {
            RichTextFormatter formatter =  RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE);
            this.description = formatter.format(newValue);
        }
        else
        {
            this.description = newValue;
        }
        // The event carries the stored, possibly converted, value rather than newValue.
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String newValue)
    {
        Object oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId()
    {
        return versionId;
    }

    public void setVersionId(TWUUID newValue)
    {
        Object oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public java.sql.Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(java.sql.Timestamp newValue)
    {
        Object oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue)
    {
        Object oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    public List<ICInputProperty> getInputProperties()
    {
        // Callers always get a list they can iterate; it is the field itself, so changes made
        // through it bypass the add and remove bookkeeping and fire no events.
        if (inputProperties == null)
        {
            inputProperties = CollectionsFactory.newArrayList();
        }
        return inputProperties;
    }

    public List<ICInputProperty> getRemovedInputProperties()
    {
        // Null until the first removeInputProperty, and null again after syncWithServer.
        return removed_inputProperties;
    }

    public ICInputProperty addInputProperty()
    {
        // A new child is built with this IC as owner, appended, given this IC as parent and this
        // IC's versioning context, then announced through fireObjectAdded; the casts require the
        // runtime object to be an IC.
        ICInputProperty result = new ICInputProperty((IC) this);
        if (inputProperties == null)
        {
            inputProperties = CollectionsFactory.newArrayList();
        }
        inputProperties.add(result);
        result.setParent((IC) this);
        result.setVersioningContext(((IC) this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    // Re-attaches an existing child: if removeInputProperty parked it, it is taken out of that
    // list and marked modified; if its state still reads removed, as after syncWithServer, it and
    // its descendants go back to new. Unlike the no-argument form, no versioning context is set,
    // and a child already in the list is appended a second time.
    public ICInputProperty addInputProperty(ICInputProperty result)
    {
        if (inputProperties == null)
        {
            inputProperties = CollectionsFactory.newArrayList();
        }
        if (removed_inputProperties != null)
        {
            if (removed_inputProperties.remove(result))
            {
                result.setRecordState(RECORD_STATE_MODIFIED);
            }
        }
        if (result.getRecordState() == RECORD_STATE_REMOVED)
        {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        inputProperties.add(result);
        result.setParent((IC) this);
        fireObjectAdded(result);
        return result;
    }

    public void unlistInputProperty(ICInputProperty obj)
    {
        // Drops the child and fires the removal event without recording it in
        // removed_inputProperties, so syncWithServer will not mark it removed; the event fires
        // even when the child was not in the list.
        if (inputProperties != null)
        {
            inputProperties.remove(obj);
            fireObjectRemoved(obj);
        }
    }

    public void removeInputProperty(ICInputProperty obj)
    {
        // Unlike unlistInputProperty, the child is parked for syncWithServer; nothing happens
        // while the list has never been created.
        if (inputProperties != null)
        {
            inputProperties.remove(obj);
            if (removed_inputProperties == null)
            {
                removed_inputProperties=new ArrayList<ICInputProperty>();
            }
            removed_inputProperties.add(obj);
            fireObjectRemoved(obj);
        }
    }

    // Mirrors the input-property list: the same lazy creation and the same add, unlist and remove
    // bookkeeping apply to output children.
    public List<ICOutputProperty> getOutputProperties()
    {
        if (outputProperties == null)
        {
            outputProperties = CollectionsFactory.newArrayList();
        }
        return outputProperties;
    }

    public List<ICOutputProperty> getRemovedOutputProperties()
    {
        return removed_outputProperties;
    }

    // Same steps as addInputProperty(): owner, parent, versioning context, then the added event.
    public ICOutputProperty addOutputProperty()
    {
        ICOutputProperty result = new ICOutputProperty((IC) this);
        if (outputProperties == null)
        {
            outputProperties = CollectionsFactory.newArrayList();
        }
        outputProperties.add(result);
        result.setParent((IC) this);
        result.setVersioningContext(((IC) this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    // Same revival rules as addInputProperty(ICInputProperty), including no versioning context and
    // no duplicate check.
    public ICOutputProperty addOutputProperty(ICOutputProperty result)
    {
        if (outputProperties == null)
        {
            outputProperties = CollectionsFactory.newArrayList();
        }
        if (removed_outputProperties != null)
        {
            if (removed_outputProperties.remove(result))
            {
                result.setRecordState(RECORD_STATE_MODIFIED);
            }
        }
        if (result.getRecordState() == RECORD_STATE_REMOVED)
        {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        outputProperties.add(result);
        result.setParent((IC) this);
        fireObjectAdded(result);
        return result;
    }

    // Removes without parking, so syncWithServer never marks this child removed.
    public void unlistOutputProperty(ICOutputProperty obj)
    {
        if (outputProperties != null)
        {
            outputProperties.remove(obj);
            fireObjectRemoved(obj);
        }
    }

    // Parks the child so syncWithServer can mark it RECORD_STATE_REMOVED later.
    public void removeOutputProperty(ICOutputProperty obj)
    {
        if (outputProperties != null)
        {
            outputProperties.remove(obj);
            if (removed_outputProperties == null)
            {
                removed_outputProperties=new ArrayList<ICOutputProperty>();
            }
            removed_outputProperties.add(obj);
            fireObjectRemoved(obj);
        }
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // Writes the original last-modified pair, the values overlay read, under the
            // lastModified tags rather than the current lastModified field. name goes out as an
            // attribute, the description as HTML through getRichDescription, and each child into
            // its own wrapper element after the scalar fields. Any exception is rethrown as an
            // ExportImportException.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IC_ID, getICId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_TEMPLATE, getIsTemplate()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CONNECTOR_REF, getConnectorRef()));
            element.setAttribute(ATTR_NAME, getName());
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
            for (ICInputProperty current : getInputProperties())
            {
                Element newElement = new Element(TAG_IC_INPUT_PROPERTY);
                current.export(newElement,exportImportContext);
                element.addContent(newElement);
            }
            for (ICOutputProperty current : getOutputProperties())
            {
                Element newElement = new Element(TAG_IC_OUTPUT_PROPERTY);
                current.export(newElement,exportImportContext);
                element.addContent(newElement);
            }
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // Reads back the export layout: versionId goes to originalVersionId and the
            // lastModified tags to the original-last-modified pair, so versionId and lastModified
            // themselves stay as they were, and iCId is not read. Values pass through the setters,
            // so each is marked modified, and the description is converted to storage form once
            // loaded.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            setIsTemplate(ExportImportUtil.getBoolean(element, TAG_IS_TEMPLATE));
            setConnectorRef(ExportImportUtil.getReference(POType.Connector, ExportImportUtil.getChildElement(element, TAG_CONNECTOR_REF)));
            setName(ExportImportUtil.getString(element, TAG_NAME));
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            setGuid(ExportImportUtil.getString(element, TAG_GUID));
            // Each wrapped child element creates a new child through the no-argument add, which
            // attaches it and sets its versioning context before the child overlays itself;
            // existing children are kept, so overlaying twice appends the children twice.
            for (Element currentElement : (List<Element>)element.getChildren(TAG_IC_INPUT_PROPERTY))
            {
                ICInputProperty current = addInputProperty();
                current.overlay(currentElement,exportImportContext);
            }
            for (Element currentElement : (List<Element>)element.getChildren(TAG_IC_OUTPUT_PROPERTY))
            {
                ICOutputProperty current = addOutputProperty();
                current.overlay(currentElement,exportImportContext);
            }
        }
        catch (Exception e)
        {
            // Failures from any reader or child are rethrown as an ExportImportException, so
            // callers handle one exception type.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        // Each field is printed with its modified flag, as in "name(true) = A"; the
        // original-last-modified fields and the children are left out, and the superclass text
        // comes last.
        buf.append("iCId(" + isPropertyModified(PROPERTY_IC_ID) + ") = " + this.iCId);
        buf.append(", isTemplate(" + isPropertyModified(PROPERTY_IS_TEMPLATE) + ") = " + this.isTemplate);
        buf.append(", connectorRef(" + isPropertyModified(PROPERTY_CONNECTOR_REF) + ") = " + this.connectorRef);
        buf.append(", name(" + isPropertyModified(PROPERTY_NAME) + ") = " + this.name);
        buf.append(", description(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + this.description);
        buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + this.guid);
        buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + this.versionId);
        buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified);
        buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + this.lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root)
    {
        // Writes the current fields rather than the original-last-modified ones, using plain
        // element names and the raw stored description. Each child element is attached to root
        // before the child fills it, and the superclass content comes after the children.
        root.addContent(createElementWithContent("iCId", iCId));
        root.addContent(createElementWithContent("isTemplate", isTemplate));
        root.addContent(createElementWithContent("connectorRef", connectorRef));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("lastModified", lastModified));
        root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
        for (ICInputProperty current : getInputProperties())
        {
            Element newElement = new Element("inputProperty");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        for (ICOutputProperty current : getOutputProperties())
        {
            Element newElement = new Element("outputProperty");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException
    {
        // Builds a new IC with the same versioning context and copies the fields through setters,
        // so the clone's changedProperties marks each of them. The guid is fresh, and iCId, the
        // original-last-modified pair, originalVersionId and versionSummaryId are not copied.
        IC cloning = new IC();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setIsTemplate(this.isTemplate);
        cloning.setConnectorRef(this.connectorRef);
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // Child lists are assigned directly and each child clone gets its parent field set
        // directly, so no add events fire and the child clones receive no versioning context here.
        cloning.inputProperties = CollectionsFactory.newArrayList();
        for (ICInputProperty current : getInputProperties())
        {
            ICInputProperty currentCloning = (ICInputProperty) current.clonePO();
            currentCloning.parent = cloning;
            cloning.inputProperties.add(currentCloning);
        }
        cloning.outputProperties = CollectionsFactory.newArrayList();
        for (ICOutputProperty current : getOutputProperties())
        {
            ICOutputProperty currentCloning = (ICOutputProperty) current.clonePO();
            currentCloning.parent = cloning;
            cloning.outputProperties.add(currentCloning);
        }
        // Only the clone itself is set to RECORD_STATE_NEW; its children keep whatever state their
        // own clonePO gave them.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
