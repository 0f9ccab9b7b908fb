/*
 * Holds one property record that belongs to a Contribution: its own and parent ids, a string
 * value, an integer type code, a name, a rich-text description, a guid, and version and
 * last-modified data. Each typed setter records the old value, assigns the new one and calls
 * firePropertyChange, which adds the property name to changedProperties until
 * clearLocalModificationState empties it. Generic code reaches the same fields by string key
 * through getPropertyNames, getPropertyValue, setPropertyValue and getPropertyValidator. The
 * description's managed-asset links drive internalFindDependencies and updateExternalDependencies.
 * export and overlay move fields to and from a JDOM element, toXML writes the raw fields, and
 * clonePO builds a new unattached copy.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Contribution;
import com.alvilin.client.persistence.ContributionProperty;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base for ContributionProperty: remove and clonePO cast to or construct that concrete
 * class, so every instance is expected to be one.
 */
@SuppressWarnings("serial")
//$cov-skip-file$
public abstract class ContributionPropertyAutoGen extends AbstractPO<POType.ContributionProperty> implements Serializable,ModificationAwarePO,NamedPO,DescribedPO,VersionedPO,POWithGUID,LocalizablePO
{
/**
 * These keys are shared by the by-name accessors, the validator lookup, changedProperties and
 * toString, so renaming one changes all of them together.
 */
public static final String PROPERTY_PROPERTY_ID = "propertyId";
public static final String PROPERTY_CONTRIBUTION_ID = "contributionId";
public static final String PROPERTY_PROP_VALUE = "propValue";
public static final String PROPERTY_PROP_TYPE_CODE = "propTypeCode";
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
 * Used only by export and overlay, which carry the original last-modified-by-user string under
 * this element rather than the user id.
 */
public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

/**
 * Element names for export and overlay; they match the property keys, which is why toXML can use
 * either set.
 */
public static final String TAG_PROPERTY_ID = "propertyId";
public static final String TAG_CONTRIBUTION_ID = "contributionId";
public static final String TAG_PROP_VALUE = "propValue";
public static final String TAG_PROP_TYPE_CODE = "propTypeCode";
public static final String ATTR_NAME = "name";
/**
 * The name goes out as an attribute in export, while overlay reads it with TAG_NAME; both use the
 * same string.
 */
public static final String TAG_NAME = ATTR_NAME;
public static final String TAG_DESCRIPTION = "description";
public static final String TAG_GUID = "guid";
public static final String TAG_VERSION_ID = "versionId";
public static final String TAG_LAST_MODIFIED = "lastModified";
public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

/**
 * @see com.alvilin.client.persistence.common.mixin.VersionedPO#getOriginalLastModifiedByUser()
 */
protected String originalLastModifiedByUser;
/**
 * Validators are transient, so they are null after deserialization; getPropertyValidator rebuilds
 * them on demand because it creates one whenever the field is null.
 */
transient protected StringPropertyValidator originalLastModifiedByUserValidator;

/**
 * @see com.alvilin.client.persistence.common.mixin.VersionedPO#getOriginalLastModified()
 */
protected Timestamp originalLastModified;
transient protected DatePropertyValidator originalLastModifiedValidator;

protected ID<POType.ContributionProperty> propertyId;

protected ID<POType.Contribution> contributionId;

protected Integer propTypeCode;
protected String name;
protected String description;
/**
 * Every new instance gets a fresh random guid; overlay and setGuid replace it, and clonePO gives
 * the copy another new one.
 */
protected String guid = TWUUID.newUUID().toString();
protected TWUUID versionId;
protected Timestamp lastModified;
protected ID<POType.User> lastModifiedByUserId;

/**
 * @see com.alvilin.client.persistence.common.mixin.ModificationAwarePO#getRichDescription()
 */
public String getRichDescription()
{
    // The HTML form of the description is what export writes; getDescription() returns the
    // plain-text form of the same stored text.
    return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
}

/**
 * Get the internal description with the specified {@link RichTextFormatter}
 */
public String getDescription(RichTextFormatter formatter)
{
    // All description getters funnel through here, applying the chosen formatter to the stored
    // text.
    return formatter.format(description);
}

public ContributionPropertyAutoGen()
{
    super();
}

/**
 * Going through setParent also fills contributionId, which fires a change, so a new child starts
 * with contributionId marked modified.
 */
public ContributionPropertyAutoGen(Contribution parent)
{
    this();
    setParent(parent);
}

protected Contribution parent;
/**
 * @see com.alvilin.client.persistence.common.AbstractPO#getParent()
 */
public Contribution getParent()
{
    return parent;
}

public void setParent(Contribution parent)
{
    this.parent = parent;
    // contributionId is kept equal to the parent's id; passing null detaches and clears the id.
    setContributionId((parent == null) ? null : parent.getId());
}

public ID<POType.Contribution> getParentId()
{
    // An attached parent object wins; without one the stored contributionId is the only link, for
    // example on a record that was never given its parent object.
    return (parent == null) ? getContributionId() : parent.getId();
}

/**
 * Wraps getParentId so it can be passed wherever a UnaryFunction is expected; it declares only
 * RuntimeException, so callers need no checked-exception handling.
 */
public static final UnaryFunction<ContributionPropertyAutoGen,ID<POType.Contribution>,RuntimeException> getParentIdFunction = new UnaryFunction<ContributionPropertyAutoGen,ID<POType.Contribution>,RuntimeException>() {
    public ID<POType.Contribution> execute(ContributionPropertyAutoGen po)
    {
        return po.getParentId();
    }
};
/**
 * Names of properties changed since the last clearLocalModificationState; it stays null until the
 * first change or clear, and isPropertyModified treats null as empty.
 */
protected Set<String> changedProperties;
/**
 * The record's id is its propertyId; setId goes through setPropertyId, so assigning an id fires a
 * change like any other setter.
 */
public ID<POType.ContributionProperty> getId()
{
    return getPropertyId();
}

public void setId(ID<POType.ContributionProperty> newValue)
{
    this.setPropertyId(newValue);
}

/**
 * Should be called from overriding validate() in implementing class.
 */
public void validate(java.util.Collection<ValidationError> validationErrors)
{
    super.validate(validationErrors);
}

public void setVersioningContext(VersioningContext context)
{
    super.setVersioningContext(context);
}

public final POType getPOType()
{
    return POType.ContributionProperty;
}

/**
 * Package-private and set without a change event, so it never shows up in changedProperties.
 */
TWUUID versionSummaryId;
public final TWUUID getVersionSummaryId()
{
    return versionSummaryId;
}

public final void setVersionSummaryId( TWUUID newValue )
{
    this.versionSummaryId = newValue;
}

/**
 * The original* fields are filled by overlay through setters that fire no event, so they never
 * count as modified.
 */
protected TWUUID originalVersionId;

public TWUUID getOriginalVersionId()
{
    return originalVersionId;
}

public void setOriginalVersionId( TWUUID newValue )
{
    this.originalVersionId = newValue;
}

public String getOriginalLastModifiedByUser()
{
    return originalLastModifiedByUser;
}

public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
{
    this.originalLastModifiedByUser = originalLastModifiedByUser;
}

public java.sql.Timestamp getOriginalLastModified()
{
    return originalLastModified;
}

public void setOriginalLastModified(java.sql.Timestamp orignalLastModified)
{
    originalLastModified = orignalLastModified;
}

// begin custom ContributionProperty methods
public void internalFindDependencies(ID sourceId, java.lang.String location, List<PODependency> dependencies)
{
    // Scans the description for managed-asset links and adds one PODependency per asset, located
    // at "managedAsset:" plus the asset's external id plus "/attachmentRef"; the reference carries
    // a branch only when the link names one.
    String temp = description;
    Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
    // A null or empty result from the resolver adds nothing, leaving the list unchanged.
    if (null != attachments && attachments.size() > 0)
    {
        AttachmentReference reference;
        for (ID<POType.ManagedAsset> assetId : attachments.keySet())
        {
            ID<POType.Branch> targetId = attachments.get(assetId);
            // A null branch means the link named no branch, so the two-argument reference is built
            // without a target.
            if (null != targetId)
            {
                reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
            }
            else
            {
                reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
            }
            String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
            PODependency dependency = new PODependency(sourceId, newLocation, reference);
            dependencies.add(dependency);
        }
    }
}

/**
 * Rewrites managed-asset links in the description according to dependencyUpdates and returns true
 * only when the stored text actually changed.
 */
public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
{
    boolean changed = false;
    String temp = description;
    String updatedDoc = temp;
    Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
    Map<Reference,Reference> managedFileDependencyUpdates = new HashMap<Reference,Reference>();
    // Keeps only entries whose key is a ManagedAsset Reference mapped to a different object by
    // identity; with {A->A, B->C}, only B->C is kept, so self-mappings cause no rewrite.
    Set keys = dependencyUpdates.keySet();
    Iterator iterator = keys.iterator();
    while (iterator.hasNext())
    {
        Object thisKey = iterator.next();
        if (thisKey instanceof com.alvilin.client.persistence.common.Reference && POType.ManagedAsset.equals(((Reference)thisKey).getType()) && thisKey != dependencyUpdates.get(thisKey))
        {
            managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
        }
    }
    if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
    {
        // The description is resolved first so the rewrite runs only when the text contains at
        // least one asset link.
        attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments != null && !attachments.isEmpty())
        {
            updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
        }
    }
    // The field is assigned directly, bypassing setDescription, so no storage formatting is
    // applied and no change is recorded in changedProperties; a null rewrite result leaves the
    // description as it was.
    if (updatedDoc != null && !updatedDoc.equals(temp))
    {
        description = updatedDoc;
        changed = true;
    }
    return changed;
}

protected String propValue;

/**
 * Lazily creates one validator per known property, binds it to this object and caches it in a
 * transient field; string limits are 1000 for propValue, 64 for name, 128 for guid and 50 for the
 * original user, and any other key, including the id keys, goes to super.
 */
public TWPropertyValidator getPropertyValidator(String propertyName)
{
    if (propertyName.equals(PROPERTY_PROP_VALUE)) {
        if (propValueValidator == null) {
            propValueValidator = new StringPropertyValidator();
            ((TWPropertyValidator)propValueValidator).setPropertyName(propertyName);
            propValueValidator.setModelObject(this);
                propValueValidator.setLength(1000);
        }
        return ((TWPropertyValidator)propValueValidator);
    }
    // The Integer type code is checked by a BigDecimalPropertyValidator, and no length or range is
    // set here.
    if (propertyName.equals(PROPERTY_PROP_TYPE_CODE)) {
        if (propTypeCodeValidator == null) {
            propTypeCodeValidator = new BigDecimalPropertyValidator();
            ((TWPropertyValidator)propTypeCodeValidator).setPropertyName(propertyName);
            ((TWPropertyValidator)propTypeCodeValidator).setModelObject(this);
        }
        return ((TWPropertyValidator)propTypeCodeValidator);
    }
                                                                                    
    if (propertyName.equals(PROPERTY_NAME)) {
        if (nameValidator == null) {
            nameValidator = new StringPropertyValidator();
            ((TWPropertyValidator)nameValidator).setPropertyName(propertyName);
            nameValidator.setModelObject(this);
                nameValidator.setLength(64);
        }
        return ((TWPropertyValidator)nameValidator);
    }
    // Unlike name, description gets no length limit.
    if (propertyName.equals(PROPERTY_DESCRIPTION)) {
        if (descriptionValidator == null) {
            descriptionValidator = new StringPropertyValidator();
            ((TWPropertyValidator)descriptionValidator).setPropertyName(propertyName);
            descriptionValidator.setModelObject(this);
        }
        return ((TWPropertyValidator)descriptionValidator);
    }
                                                                                    
    if (propertyName.equals(PROPERTY_GUID)) {
        if (guidValidator == null) {
            guidValidator = new StringPropertyValidator();
            ((TWPropertyValidator)guidValidator).setPropertyName(propertyName);
            guidValidator.setModelObject(this);
                guidValidator.setLength(128);
        }
        return ((TWPropertyValidator)guidValidator);
    }
                                                                                        
    if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
        if (lastModifiedValidator == null) {
            lastModifiedValidator = new DatePropertyValidator();
            ((TWPropertyValidator)lastModifiedValidator).setPropertyName(propertyName);
            lastModifiedValidator.setModelObject(this);
        }
        return ((TWPropertyValidator)lastModifiedValidator);
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
        if (lastModifiedByUserIdValidator == null) {
            lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
            ((TWPropertyValidator)lastModifiedByUserIdValidator).setPropertyName(propertyName);
            ((TWPropertyValidator)lastModifiedByUserIdValidator).setModelObject(this);
        }
        return ((TWPropertyValidator)lastModifiedByUserIdValidator);
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
        if (originalLastModifiedValidator == null) {
            originalLastModifiedValidator = new DatePropertyValidator();
            ((TWPropertyValidator)originalLastModifiedValidator).setPropertyName(propertyName);
            originalLastModifiedValidator.setModelObject(this);
        }
        return ((TWPropertyValidator)originalLastModifiedValidator);
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
        if (originalLastModifiedByUserValidator == null) {
            originalLastModifiedByUserValidator = new StringPropertyValidator();
            ((TWPropertyValidator)originalLastModifiedByUserValidator).setPropertyName(propertyName);
            originalLastModifiedByUserValidator.setModelObject(this);
                originalLastModifiedByUserValidator.setLength(50);
        }
        return ((TWPropertyValidator)originalLastModifiedByUserValidator);
    }
    return super.getPropertyValidator(propertyName);
}

transient protected StringPropertyValidator propValueValidator;
transient protected BigDecimalPropertyValidator propTypeCodeValidator;

transient protected StringPropertyValidator nameValidator;
transient protected StringPropertyValidator descriptionValidator;

transient protected StringPropertyValidator guidValidator;

transient protected DatePropertyValidator lastModifiedValidator;
transient protected BigDecimalPropertyValidator lastModifiedByUserIdValidator;

/**
 * Appends this class's keys to the collection super returns, so that collection must accept
 * additions; the order here is the order in which callers see these keys.
 */
public Collection<String> getPropertyNames()
{
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_PROPERTY_ID);
    result.add(PROPERTY_CONTRIBUTION_ID);
    result.add(PROPERTY_PROP_VALUE);
    result.add(PROPERTY_PROP_TYPE_CODE);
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

public Object getPropertyValue(String propertyName)
{
    if (propertyName.equals(PROPERTY_PROPERTY_ID))
    {
        return propertyId;
    }
    if (propertyName.equals(PROPERTY_CONTRIBUTION_ID))
    {
        return contributionId;
    }
    if (propertyName.equals(PROPERTY_PROP_VALUE))
    {
        return propValue;
    }
    if (propertyName.equals(PROPERTY_PROP_TYPE_CODE))
    {
        return propTypeCode;
    }
    
    // A translation for the current user's locale takes priority; the stored name is returned only
    // when the lookup gives null.
    if (propertyName.equals(PROPERTY_NAME))
    {
        String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
        if (nameNL != null)
        {
            return nameNL;
        }
        return name;
    }
    // The fallback is the raw stored description, not the plain-text form that getDescription()
    // returns.
    if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
        String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
        if (descriptionNL != null)
        {
            return descriptionNL;
        }
        return description;
    }
    if (propertyName.equals(PROPERTY_GUID))
    {
        return guid;
    }
    if (propertyName.equals(PROPERTY_VERSION_ID))
    {
        return versionId;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED))
    {
        return lastModified;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
        return lastModifiedByUserId;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
    {
        return originalLastModified;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
    {
        return originalLastModifiedByUser;
    }
    
    return super.getPropertyValue(propertyName);
}

/**
 * Translations are looked up under the record's external id string followed by ".name" or
 * ".description", so a record without an id cannot have its own entry.
 */
public String getPropertyValue(java.lang.String propertyName, Locale locale)
{
    if (propertyName.equals("name"))
    {
        return LibraryNLS.getString((ID.toExternalString(this.getId()) + '.' + "name"), locale);
    }
    if (propertyName.equals("description"))
    {
        return LibraryNLS.getString((ID.toExternalString(this.getId()) + '.' + "description"), locale);
    }
    return super.getPropertyValue(propertyName,locale);
}
/**
 * Each branch casts the value to the field's type, so a value of the wrong type throws
 * ClassCastException; since every branch calls the typed setter, changes are tracked, and true
 * means the key was handled here.
 */
public boolean setPropertyValue(String propertyName, Object propertyValue)
{
    if (propertyName.equals(PROPERTY_PROPERTY_ID))
    {
        setPropertyId((ID<POType.ContributionProperty>)propertyValue);
        return true;
    }
    if (propertyName.equals(PROPERTY_CONTRIBUTION_ID))
    {
        setContributionId((ID<POType.Contribution>)propertyValue);
        return true;
    }
    if (propertyName.equals(PROPERTY_PROP_VALUE))
    {
        setPropValue((String)propertyValue);
        return true;
    }
    if (propertyName.equals(PROPERTY_PROP_TYPE_CODE))
    {
        setPropTypeCode((Integer)propertyValue);
        return true;
    }
    if (propertyName.equals(PROPERTY_NAME))
    {
        setName((String)propertyValue);
        return true;
    }
    if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
        setDescription((String)propertyValue);
        return true;
    }
    if (propertyName.equals(PROPERTY_GUID))
    {
        setGuid((String)propertyValue);
        return true;
    }
    if (propertyName.equals(PROPERTY_VERSION_ID))
    {
        setVersionId((TWUUID)propertyValue);
        return true;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED))
    {
        setLastModified((Timestamp)propertyValue);
        return true;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
        setLastModifiedByUserId((ID<POType.User>)propertyValue);
        return true;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
    {
        setOriginalLastModified((Timestamp)propertyValue);
        return true;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
    {
        setOriginalLastModifiedByUser((String)propertyValue);
        return true;
    }
    return super.setPropertyValue(propertyName,propertyValue);
}

/**
 * @see com.alvilin.client.persistence.common.AbstractPO#clearLocalModificationState()
 */
public void clearLocalModificationState()
{
    // Replaces the set with a new empty one rather than null, so every property reads as
    // unmodified afterwards.
    super.clearLocalModificationState();
    changedProperties = CollectionsFactory.newHashSet();
}

/**
 * Listeners are notified first, then the name is marked modified unless both values are non-null
 * and equal: setName("a") over "a" marks nothing, but null over null is still marked.
 */
@Override 
protected void firePropertyChange(String propName, Object oldValue, Object newValue) 
{
    super.firePropertyChange(propName, oldValue, newValue);

    // If old and new values are equal, then property is not modified; return immediately
    if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
        return;
    }

    // If we reach here, then property has been modified; mark it so
    setPropertyModified(propName, true);
}

/**
 * Creates the set on first use; passing false removes the name, clearing its modified flag.
 */
protected void setPropertyModified(String property, boolean modified)
{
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

/**
 * Indicates whether the given property has been modified.
 * @param property to check
 * @return true if the given property has been modified
 */
public boolean isPropertyModified(String property)
{
    // Gives false both when nothing has been tracked yet and when the name is absent.
    return (changedProperties != null && changedProperties.contains(property));
}


public void setRecordStateRecursively(int newState)
{
    super.setRecordStateRecursively(newState);
}

/**
 * A record still in the new state is only taken off the parent's list; any other record is marked
 * removed and passed to the parent's removeProp, so either path needs a parent attached.
 */
public void remove()
{
    if (getRecordState() == RECORD_STATE_NEW)
    {
      parent.unlistProp((ContributionProperty)this);
    }
    else
    {
      setRecordState(RECORD_STATE_REMOVED);
      parent.removeProp((ContributionProperty)this);
    }}

/**
 * After the server sync, an attached record copies its parent's current id again and is marked up
 * to date; a detached one keeps whatever state super left.
 */
public void syncWithServer(Map updates)
{
    super.syncWithServer(updates);
    if ( parent != null )
    {
        setContributionId( parent.getId() );
        setRecordState( RECORD_STATE_UP_TO_DATE );
    }
}

public ID<POType.ContributionProperty> getPropertyId()
{
    return propertyId;
}

public void setPropertyId(ID<POType.ContributionProperty> newValue)
{
    ID<POType.ContributionProperty> oldValue = this.propertyId;
    this.propertyId = newValue;
    firePropertyChange(PROPERTY_PROPERTY_ID, oldValue, newValue);
}

public ID<POType.Contribution> getContributionId()
{
    return contributionId;
}

/**
 * All simple setters follow the same order: read the old value, assign, then fire, so listeners
 * see the field already updated.
 */
public void setContributionId(ID<POType.Contribution> newValue)
{
    ID<POType.Contribution> oldValue = this.contributionId;
    this.contributionId = newValue;
    firePropertyChange(PROPERTY_CONTRIBUTION_ID, oldValue, newValue);
}

public String getPropValue()
{
    return propValue;
}

public void setPropValue(String newValue)
{
    String oldValue = this.propValue;
    this.propValue = newValue;
    firePropertyChange(PROPERTY_PROP_VALUE, oldValue, newValue);
}

public Integer getPropTypeCode()
{
    return propTypeCode;
}

public void setPropTypeCode(Integer newValue)
{
    Integer oldValue = this.propTypeCode;
    this.propTypeCode = newValue;
    firePropertyChange(PROPERTY_PROP_TYPE_CODE, oldValue, newValue);
}

/**
 * @see com.alvilin.client.persistence.common.mixin.NamedPO#getName()
 */
public String getName()
{
    return name;
}
 
/**
 * @see com.alvilin.client.persistence.common.mixin.NamedPO#setName(java.lang.String)
 */
public void setName(String newValue)
{
    String oldValue = this.name;
    this.name = newValue;
    firePropertyChange(PROPERTY_NAME, oldValue, newValue);
}

/**
 * @see com.alvilin.client.persistence.common.mixin.DescribedPO#getDescription()
 */
public String getDescription()
{
    return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
}
 
/**
 * @see com.alvilin.client.persistence.common.mixin.DescribedPO#setDescription(java.lang.String)
 */
public void setDescription(String newValue)
{
    // The inherited loaded flag chooses the path: once loaded, incoming text is converted to
    // storage format, and before that it is kept verbatim.
    String oldValue = this.description;
    if ( loaded )
    {
        // escape modifications from the higher layers
        this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
    }
    else
    {
        this.description = newValue;
    }
    // The event carries the stored form, not the argument, so the equality check compares
    // formatted text.
    firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
}

public String getGuid()
{
    return guid;
}

public void setGuid(String newValue)
{
    String oldValue = this.guid;
    this.guid = newValue;
    firePropertyChange(PROPERTY_GUID, oldValue, newValue);
}

public TWUUID getVersionId()
{
    return versionId;
}

public void setVersionId(TWUUID newValue)
{
    TWUUID oldValue = this.versionId;
    this.versionId = newValue;
    firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
}

public java.sql.Timestamp getLastModified()
{
    return lastModified;
}

public void setLastModified(java.sql.Timestamp newValue)
{
    java.sql.Timestamp oldValue = this.lastModified;
    this.lastModified = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
}

public ID<POType.User> getLastModifiedByUserId()
{
    return lastModifiedByUserId;
}

public void setLastModifiedByUserId(ID<POType.User> newValue)
{
    ID<POType.User> oldValue = this.lastModifiedByUserId;
    this.lastModifiedByUserId = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
}

/**
 * The original last-modified values, not the current ones, go under "lastModified" and
 * TAG_LAST_MODIFIED_BY_USER; the name becomes an attribute, the description is written in HTML
 * form, and any failure is rethrown as an ExportImportException.
 */
public void export(org.jdom.Element element, ExportImportContext exportImportContext)throws ExportImportException
{
    try {
        element.addContent(ExportImportUtil.exportToElement("lastModified", getOriginalLastModified()));
        element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
        element.addContent(ExportImportUtil.exportToElement(TAG_PROPERTY_ID, getPropertyId()));
        element.addContent(ExportImportUtil.exportToElement(TAG_CONTRIBUTION_ID, getContributionId()));
        element.addContent(ExportImportUtil.exportToElement(TAG_PROP_VALUE, getPropValue()));
        element.addContent(ExportImportUtil.exportToElement(TAG_PROP_TYPE_CODE, getPropTypeCode()));
        element.setAttribute(ATTR_NAME, getName());
        element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
        element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
        element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
	} catch (Exception e) {
		throw ExportImportException.asExportImportException(e);
	}
}

/**
 * Reads back what export wrote: the version element fills originalVersionId rather than versionId,
 * the timestamp and user fill the original fields, and contributionId is never read because it
 * comes from the parent.
 */
public void overlay(org.jdom.Element element, ExportImportContext exportImportContext)throws ExportImportException
{
    try {
        setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
        setOriginalLastModified(ExportImportUtil.getTimestamp(element, "lastModified"));
        setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
        ID<POType.ContributionProperty> subPOId = ExportImportUtil.getID(POType.ContributionProperty, element, TAG_PROPERTY_ID);
        // A missing id element leaves the current propertyId in place rather than clearing it.
        if (subPOId != null) {
            setPropertyId(subPOId);
        }
        setPropValue(ExportImportUtil.getString(element, TAG_PROP_VALUE));
        setPropTypeCode(ExportImportUtil.getInteger(element, TAG_PROP_TYPE_CODE));
        setName(ExportImportUtil.getString(element, TAG_NAME));
        setDescription(ExportImportUtil.getString(element,TAG_DESCRIPTION));
        // With no guid element, a fresh UUID is set, so an imported record always ends up with a
        // guid.
        if (element.getChild(TAG_GUID) == null)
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
 * Lists each field with its modified flag in the form "name(true) = value", then appends super's
 * text.
 */
public String toString()
{
    StringBuilder buf = new StringBuilder();
    buf.append(PROPERTY_PROPERTY_ID + "(" + isPropertyModified(PROPERTY_PROPERTY_ID) + ") = " + propertyId);
    buf.append(", " + PROPERTY_CONTRIBUTION_ID + "(" + isPropertyModified(PROPERTY_CONTRIBUTION_ID) + ") = " + contributionId);
    buf.append(", " + PROPERTY_PROP_VALUE + "(" + isPropertyModified(PROPERTY_PROP_VALUE) + ") = " + propValue);
    buf.append(", " + PROPERTY_PROP_TYPE_CODE + "(" + isPropertyModified(PROPERTY_PROP_TYPE_CODE) + ") = " + propTypeCode);
    buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
    buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
    buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
    buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
    buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
    buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
    buf.append(", " + super.toString());
    return buf.toString();
}

// overriding the XMLMethods
public void toXML(Element root)
{
    // elements are added in the order they appear in the xml file
    root.addContent(createElementWithContent(PROPERTY_PROPERTY_ID, propertyId));
    // Unlike export, this writes the raw fields: the description in stored form and the current
    // lastModified and user id; super's elements follow after these.
    root.addContent(createElementWithContent(PROPERTY_CONTRIBUTION_ID, contributionId));
    root.addContent(createElementWithContent(PROPERTY_PROP_VALUE, propValue));
    root.addContent(createElementWithContent(PROPERTY_PROP_TYPE_CODE, propTypeCode));
    root.addContent(createElementWithContent(TAG_NAME, name));
    root.addContent(createElementWithContent(TAG_DESCRIPTION, description));
    root.addContent(createElementWithContent(TAG_GUID, guid));
    root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
    super.toXML(root);
}

/**
 * method to make a copy of this PO
 */
public AbstractPO clonePO() throws AlraNoException
{
    // The copy has no parent, so its contributionId is null, and no propertyId is set, so it
    // carries no id.
    ContributionProperty cloning = new ContributionProperty(null); 
    // the PO must now be aware of its context
    cloning.setVersioningContext(getVersioningContext());

    // these are all the properties that will remain unchanged from the original PO
    cloning.setPropValue(propValue);
    cloning.setPropTypeCode(propTypeCode);
    cloning.setName(name);
    cloning.setDescription(description);
    // A new guid keeps the copy from sharing identity with the source, while versionId and the
    // last-modified data are copied over.
    cloning.setGuid(TWUUID.newUUID().toString());
    cloning.setVersionId(versionId);
    cloning.setLastModified(lastModified);
    cloning.setLastModifiedByUserId(lastModifiedByUserId);

    // we will have to set the record state 
    cloning.setRecordState(RECORD_STATE_NEW);

    // The copy is marked new, so a later remove() only unlists it and does not mark it removed.
    return cloning;
}

}
