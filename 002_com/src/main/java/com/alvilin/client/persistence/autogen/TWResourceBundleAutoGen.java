/*
 * Holds the stored state of one resource bundle: its own id and its group's id, a locale split
 * into language, country and variant, a guid, version and last-modified data, and a list of
 * resource bundle keys that it owns. The nine property setters all pass through
 * firePropertyChange, which records the property name in changedProperties until
 * clearLocalModificationState resets it; isPropertyModified and toString read that set. Lifecycle
 * calls such as validate, setVersioningContext, prepareSave, syncWithServer and
 * setRecordStateRecursively act on the bundle first and then on each key. Keys dropped with
 * removeResourceBundleKey wait in a separate list until syncWithServer marks them REMOVED.
 * export/overlay and toXML write or read these fields as JDOM elements.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * <p>
 * Auto generated super class which contains all the simple properties in the
 * class
 * </p>
 *
 */
public abstract class TWResourceBundleAutoGen
    extends AbstractPO<POType.ResourceBundle>
    implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
    /**
     * This is a property name representing the property ResourceBundleId
     */
    public static final String PROPERTY_RESOURCE_BUNDLE_ID = "resourceBundleId";

    /**
     * This is a property name representing the property ResourceBundleGroupId
     */
    public static final String PROPERTY_RESOURCE_BUNDLE_GROUP_ID = "resourceBundleGroupId";

    /**
     * This is a property name representing the property LocaleLanguage
     */
    public static final String PROPERTY_LOCALE_LANGUAGE = "localeLanguage";

    /**
     * This is a property name representing the property LocaleCountry
     */
    public static final String PROPERTY_LOCALE_COUNTRY = "localeCountry";

    /**
     * This is a property name representing the property LocaleVariant
     */
    public static final String PROPERTY_LOCALE_VARIANT = "localeVariant";

    /**
     * This is a property name representing the property Guid
     */
    public static final String PROPERTY_GUID = "guid";

    /**
     * This is a property name representing the property VersionId
     */
    public static final String PROPERTY_VERSION_ID = "versionId";

    /**
     * This is a property name representing the property LastModified
     */
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";

    /**
     * This is a property name representing the property LastModifiedByUserId
     */
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * This is a property name representing the property OriginalVersionId. This
     * property is not returned by "getPropertyNames"
     */
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";

    /**
     * This is a property name representing the property OriginalLastModified.
     */
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";

    /**
     * This is a property name representing the property
     * OriginalLastModifiedByUser.
     */
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * <p>Name of the lastModifiedBy Tag</p>
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

    /**
     * <p>
     * Collection <code>resourceBundleKeys</code>
     * </p>
     */
    public static final String COLLECTION_RESOURCE_BUNDLE_KEYS = "resourceBundleKeys";

    /**
     * <p>Name of the ResourceBundleId Tag</p>
     */
    public final static String TAG_RESOURCE_BUNDLE_ID = "resourceBundleId";

    /**
     * <p>Name of the ResourceBundleGroupId Tag</p>
     */
    public final static String TAG_RESOURCE_BUNDLE_GROUP_ID = "resourceBundleGroupId";

    /**
     * <p>Name of the LocaleLanguage Tag</p>
     */
    public final static String TAG_LOCALE_LANGUAGE = "localeLanguage";

    /**
     * <p>Name of the LocaleCountry Tag</p>
     */
    public final static String TAG_LOCALE_COUNTRY = "localeCountry";

    /**
     * <p>Name of the LocaleVariant Tag</p>
     */
    public final static String TAG_LOCALE_VARIANT = "localeVariant";

    /**
     * <p>Name of the Guid Tag</p>
     */
    public final static String TAG_GUID = "guid";

    /**
     * <p>Name of the VersionId Tag</p>
     */
    public final static String TAG_VERSION_ID = "versionId";

    /**
     * <p>Name of the LastModified Tag</p>
     */
    public final static String TAG_LAST_MODIFIED = "lastModified";

    /**
     * <p>Name of the LastModifiedByUserId Tag</p>
     */
    public final static String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * <p>
     * Name of the ResourceBundleKey Tag
     * </p>
     */
    public final static String TAG_RESOURCE_BUNDLE_KEY = "resourceBundleKey";

    /**
     *
     * <p>
     * OriginalLastModifiedByUser property. This property has a getter,
     * setter and validator handy for use.
     * </p>
     */
    protected String originalLastModifiedByUser;

    /**
     * <p><code>PropertyValidator</code> associated with the property 'originalLastModifiedByUser'.</p>
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    /**
     *
     * <p>
     * OriginalLastModified property. This property has a getter, setter and
     * validator handy for use.
     * </p>
     */
    protected Timestamp originalLastModified;

    /**
     * <p><code>PropertyValidator</code> associated with the property 'originalLastModified'.</p>
     */
    protected transient DatePropertyValidator originalLastModifiedValidator;

    /**
     * Primary id of the bundle. getId and setId read and write it, and overlay replaces it only
     * when the imported element carries one.
     */
    protected ID<POType.ResourceBundle> resourceBundleId;

    /**
     * Id of the owning group. setParent and syncWithServer keep it in step with the parent object,
     * and getParentId returns it only when no parent object is set.
     */
    protected ID<POType.ResourceBundleGroup> resourceBundleGroupId;

    /**
     *
     * <p>
     * LocaleLanguage property. This property has a getter, setter and
     * validator handy for use.
     * </p>
     */
    protected String localeLanguage;

    /**
     * <p><code>PropertyValidator</code> associated with the property 'localeLanguage'.</p>
     */
    protected transient StringPropertyValidator localeLanguageValidator;

    /**
     *
     * <p>
     * LocaleCountry property. This property has a getter, setter and
     * validator handy for use.
     * </p>
     */
    protected String localeCountry;

    /**
     * <p><code>PropertyValidator</code> associated with the property 'localeCountry'.</p>
     */
    protected transient StringPropertyValidator localeCountryValidator;

    /**
     *
     * <p>
     * LocaleVariant property. This property has a getter, setter and
     * validator handy for use.
     * </p>
     */
    protected String localeVariant;

    /**
     * <p><code>PropertyValidator</code> associated with the property 'localeVariant'.</p>
     */
    protected transient StringPropertyValidator localeVariantValidator;

    /**
     *
     * <p>
     * Guid property. This property has a getter, setter and
     * validator handy for use.
     * </p>
     */
    protected String guid = TWUUID.newUUID().toString();

    /**
     * <p><code>PropertyValidator</code> associated with the property 'guid'.</p>
     */
    protected transient StringPropertyValidator guidValidator;

    /**
     *
     * <p>
     * VersionId property. This property has a getter and setter.
     * </p>
     */
    protected TWUUID versionId;

    /**
     *
     * <p>
     * LastModified property. This property has a getter, setter and
     * validator handy for use.
     * </p>
     */
    protected Timestamp lastModified;

    /**
     * <p><code>PropertyValidator</code> associated with the property 'lastModified'.</p>
     */
    protected transient DatePropertyValidator lastModifiedValidator;

    /**
     *
     * <p>
     * LastModifiedByUserId property. This property has a getter, setter and
     * validator handy for use.
     * </p>
     */
    protected ID<POType.User> lastModifiedByUserId;

    /**
     * <p><code>PropertyValidator</code> associated with the property 'lastModifiedByUserId'.</p>
     */
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * <p>Version Summary ID</p>
     */
    TWUUID versionSummaryId;

    /**
     * <p>Version ID of the source server version this PO is based upon</p>
     */
    protected TWUUID originalVersionId;

    /**
     * <p>
     * list of resourceBundleKeys
     * <p>
     *
     */
    protected List<TWResourceBundleKey> resourceBundleKeys;

    /**
     * <p>
     * removed_resourceBundleKeys
     * <p>
     *
     */
    protected List<TWResourceBundleKey> removed_resourceBundleKeys;

    /**
     * Names of properties changed since the last clearLocalModificationState. setPropertyModified
     * creates the set on first use, so it may be null before any change; isPropertyModified treats
     * null as "nothing modified".
     */
    protected Set<String> changedProperties;

    /**
     * Owning group object. It may be null, in which case getParentId falls back to
     * resourceBundleGroupId, but remove dereferences it without a check.
     */
    protected TWResourceBundleGroup parent;

    /**
     * Function returning the parent id of a resource bundle
     */
    public static final UnaryFunction<TWResourceBundleAutoGen, ID<POType.ResourceBundleGroup>, RuntimeException> getParentIdFunction =
        new UnaryFunction<TWResourceBundleAutoGen, ID<POType.ResourceBundleGroup>, RuntimeException>()
    {
        public ID<POType.ResourceBundleGroup> execute( TWResourceBundleAutoGen po )
        {
            // Delegates to getParentId, so a bundle without a parent object still yields its
            // stored group id. Callers that take a UnaryFunction can use it to map bundles to
            // their group ids.
            return po.getParentId();
        }
    };


    /**
     * Leaves parent unset. guid already holds a new UUID from its field initializer, and
     * resourceBundleKeys stays null until first accessed.
     */
    public TWResourceBundleAutoGen()
    {
        super();
    }

    public TWResourceBundleAutoGen( TWResourceBundleGroup parent )
    {
        this();
        // Goes through setParent rather than the field, so the group id is copied from the parent
        // and recorded as a change.
        setParent( parent );
    }

    public TWResourceBundleGroup getParent()
    {
        // Returns the linked object only. A bundle built without a parent, or one produced by
        // clonePO, answers null here even when resourceBundleGroupId is set.
        return parent;
    }

    public void setParent( TWResourceBundleGroup parent )
    {
        this.parent = parent;
        // Copies the parent's id through the setter, so it is tracked as a change. A null parent
        // clears the stored group id as well.
        setResourceBundleGroupId( parent == null ? null : parent.getId() );
    }

    public ID<POType.ResourceBundleGroup> getParentId()
    {
        // The live parent's id wins over the stored one. The stored id is used only when no parent
        // object is linked, for example after construction with no parent.
        return parent == null ? getResourceBundleGroupId() : parent.getId();
    }

    /**
     * This method is required by AbstractPO.
     *
     * @see com.alvilin.client.persistence.common.AbstractPO#getId()
     */
    public ID<POType.ResourceBundle> getId()
    {
        // The object's identity is resourceBundleId. setId writes the same field through its
        // setter, so assigning an id is recorded in changedProperties.
        return this.getResourceBundleId();
    }

    public void setId( ID<POType.ResourceBundle> newValue )
    {
        setResourceBundleId( newValue );
    }

    public void validate( Collection<ValidationError> validationErrors )
    {
        // Superclass checks run first. Errors from the bundle and from every key then accumulate
        // in the same collection.
        super.validate( validationErrors );
        if ( getResourceBundleKeys() != null )
        {
            for ( Iterator iterator = getResourceBundleKeys().iterator(); iterator.hasNext(); )
            {
                // Each element is cast to TWResourceBundleKey. An object of any other type in the
                // list would throw ClassCastException here.
                TWModelObject child = ( TWResourceBundleKey )iterator.next();
                child.validate( validationErrors );
            }
        }
    }

    public void setVersioningContext( final VersioningContext context )
    {
        // Every listed key shares the bundle's context. Keys added later through
        // addResourceBundleKey() pick it up there, but the overload that takes an existing key
        // does not set it.
        super.setVersioningContext( context );
        if ( getResourceBundleKeys() != null )
        {
            for ( TWResourceBundleKey child :  getResourceBundleKeys() )
            {
                child.setVersioningContext( context );
            }
        }
    }

    public final POType getPOType()
    {
        // Fixed for this type and final, so subclasses cannot report a different POType.
        return POType.ResourceBundle;
    }

    public final TWUUID getVersionSummaryId()
    {
        // Not among the tracked properties and not reported by getPropertyNames, getPropertyValue
        // or toString.
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId)
    {
        // Plain assignment with no change event, so this field never appears in changedProperties.
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * @see VersionedPO#getOriginalVersionId()
     */
    public TWUUID getOriginalVersionId()
    {
        // Filled by overlay from the imported versionId tag. It is not listed by getPropertyNames,
        // so unknown-name lookups for it go to the superclass.
        return originalVersionId;
    }

    /**
     * @see VersionedPO#setOriginalVersionId(com.alvilin.core.TWUUID)
     */
    public void setOriginalVersionId( TWUUID originalVersionId )
    {
        // No change event fires here, so isPropertyModified stays false for this name.
        this.originalVersionId = originalVersionId;
    }

    /**
     * @see com.alvilin.client.persistence.common.mixin.ModificationAwarePO#getOriginalLastModifiedByUser()
     */
    public String getOriginalLastModifiedByUser()
    {
        // Filled by overlay from the lastModifiedBy tag and written back under that tag by export.
        return this.originalLastModifiedByUser;
    }

    /**
     * @see com.alvilin.client.persistence.common.mixin.ModificationAwarePO#setOriginalLastModifiedByUser(java.lang.String)
     */
    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
    {
        // Plain assignment, unlike the nine tracked setters. Setting it through setPropertyValue
        // therefore leaves isPropertyModified false for this name.
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    /**
     * @see com.alvilin.client.persistence.common.mixin.ModificationAwarePO#getOriginalLastModified()
     */
    public Timestamp getOriginalLastModified()
    {
        // Exported under the lastModified tag in place of the current lastModified value.
        return this.originalLastModified;
    }

    /**
     * @see com.alvilin.client.persistence.common.mixin.ModificationAwarePO#setOriginalLastModified(java.sql.Timestamp)
     */
    public void setOriginalLastModified(Timestamp orignalLastModified)
    {
        // No change event fires here either, so this value is never marked as modified.
        this.originalLastModified = orignalLastModified;
    }

    public void internalFindDependencies(
        ID sourceId,
        String location,
        List<PODependency> dependencies )

    {
        // process collection resourceBundleKeys (PODependency)
        if ( getResourceBundleKeys() != null )
        {
            // The bundle adds no dependencies of its own; it only extends the location path handed
            // to each key. With location "" and a key whose external id string is K, the key
            // receives "resourceBundleKey:K/" and appends its findings beneath that path.
            for ( TWResourceBundleKey child: getResourceBundleKeys() )
            {
                String newlocation = location + TAG_RESOURCE_BUNDLE_KEY + ":" + ID.toExternalString( child.getId() )+ "/";
                child.internalFindDependencies( sourceId, newlocation, dependencies );
            }
        }
    }

    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
    {
        // Starts false and becomes true when at least one key reports that it replaced a
        // reference.
        boolean rc = false;

        // process collection resourceBundleKeys (PODependency)
        if ( getResourceBundleKeys() != null )
        {
            for ( TWResourceBundleKey child: getResourceBundleKeys() )
            {
                // The non-short-circuit |= keeps calling every key even after an earlier one has
                // returned true, so all keys see the update map.
                rc |= child.updateExternalDependencies( dependencyUpdates );
            }
        }

        return rc;
    }

    /**
     * @see AbstractPO#getPropertyValidator(String)
     */
    public TWPropertyValidator getPropertyValidator( String propertyName )
    {
        // Each validator is built on first request and then cached. The fields are transient, so
        // after deserialization they are null and are rebuilt here. Names are matched against
        // literals equal to the PROPERTY_ constants, and a null name throws NullPointerException
        // from equals.
        if ( propertyName.equals( "localeLanguage" ))
        {
            if ( localeLanguageValidator == null )
            {
                localeLanguageValidator = new StringPropertyValidator();
                localeLanguageValidator.setPropertyName( propertyName );
                localeLanguageValidator.setModelObject( this );
                // Language and country are limited to length 2, variant to 32, guid to 128 and
                // originalLastModifiedByUser to 50. Length is the only constraint configured on
                // these string validators.
                localeLanguageValidator.setLength( 2 );
            }
            return localeLanguageValidator;
        }
        if ( propertyName.equals( "localeCountry" ))
        {
            if ( localeCountryValidator == null )
            {
                localeCountryValidator = new StringPropertyValidator();
                localeCountryValidator.setPropertyName( propertyName );
                localeCountryValidator.setModelObject( this );
                localeCountryValidator.setLength( 2 );
            }
            return localeCountryValidator;
        }
        if ( propertyName.equals( "localeVariant" ))
        {
            if ( localeVariantValidator == null )
            {
                localeVariantValidator = new StringPropertyValidator();
                localeVariantValidator.setPropertyName( propertyName );
                localeVariantValidator.setModelObject( this );
                localeVariantValidator.setLength( 32 );
            }
            return localeVariantValidator;
        }
        if ( propertyName.equals( "guid" ))
        {
            if ( guidValidator == null )
            {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName( propertyName );
                guidValidator.setModelObject( this );
                guidValidator.setLength( 128 );
            }
            return guidValidator;
        }
        if ( propertyName.equals( "lastModified" ))
        {
            if ( lastModifiedValidator == null )
            {
                // Date and number validators receive only the property name and the owning object;
                // no length is set.
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName( propertyName );
                lastModifiedValidator.setModelObject( this );
            }
            return lastModifiedValidator;
        }
        if ( propertyName.equals( "lastModifiedByUserId" ))
        {
            if ( lastModifiedByUserIdValidator == null )
            {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName( propertyName );
                lastModifiedByUserIdValidator.setModelObject( this );
            }
            return lastModifiedByUserIdValidator;
        }
        if ( propertyName.equals( "originalLastModified" ))
        {
            if ( originalLastModifiedValidator == null )
            {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName( propertyName );
                originalLastModifiedValidator.setModelObject( this );
            }
            return originalLastModifiedValidator;
        }
        if ( propertyName.equals( "originalLastModifiedByUser" ))
        {
            if ( originalLastModifiedByUserValidator == null )
            {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName( propertyName );
                originalLastModifiedByUserValidator.setModelObject( this );
                originalLastModifiedByUserValidator.setLength( 50 );
            }
            return originalLastModifiedByUserValidator;
        }
        // Names not handled above, including resourceBundleId, resourceBundleGroupId, versionId
        // and originalVersionId, fall through to the superclass.
        return super.getPropertyValidator( propertyName );       
    }

    /**
     * @see AbstractPO#getPropertyNames()
     */
    public Collection<String> getPropertyNames()
    {
        // Relies on the superclass returning a collection that can be added to. Eleven names are
        // appended, and originalVersionId is not among them.
        Collection<String> result = super.getPropertyNames();
        result.add( PROPERTY_RESOURCE_BUNDLE_ID );
        result.add( PROPERTY_RESOURCE_BUNDLE_GROUP_ID );
        result.add( PROPERTY_LOCALE_LANGUAGE );
        result.add( PROPERTY_LOCALE_COUNTRY );
        result.add( PROPERTY_LOCALE_VARIANT );
        result.add( PROPERTY_GUID );
        result.add( PROPERTY_VERSION_ID );
        result.add( PROPERTY_LAST_MODIFIED );
        result.add( PROPERTY_LAST_MODIFIED_BY_USER_ID );
        result.add( PROPERTY_ORIGINAL_LAST_MODIFIED );
        result.add( PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER );

        return result;
    }

    /**
     * @see AbstractPO#getPropertyValue(String)
     */
    public Object getPropertyValue( String propertyName )
    {
        // Returns the field itself for each of the eleven names listed by getPropertyNames. Every
        // other name is answered by the superclass.
        if ( propertyName.equals( PROPERTY_RESOURCE_BUNDLE_ID ) )
        {
            return resourceBundleId;
        }
        if ( propertyName.equals( PROPERTY_RESOURCE_BUNDLE_GROUP_ID ) )
        {
            return resourceBundleGroupId;
        }
        if ( propertyName.equals( PROPERTY_LOCALE_LANGUAGE ) )
        {
            return localeLanguage;
        }
        if ( propertyName.equals( PROPERTY_LOCALE_COUNTRY ) )
        {
            return localeCountry;
        }
        if ( propertyName.equals( PROPERTY_LOCALE_VARIANT ) )
        {
            return localeVariant;
        }
        if ( propertyName.equals( PROPERTY_GUID ) )
        {
            return guid;
        }
        if ( propertyName.equals( PROPERTY_VERSION_ID ) )
        {
            return versionId;
        }
        if ( propertyName.equals( PROPERTY_LAST_MODIFIED ) )
        {
            return lastModified;
        }
        if ( propertyName.equals( PROPERTY_LAST_MODIFIED_BY_USER_ID ) )
        {
            return lastModifiedByUserId;
        }
        if ( propertyName.equals( PROPERTY_ORIGINAL_LAST_MODIFIED ) )
        {
            return originalLastModified;
        }
        if ( propertyName.equals( PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER ) )
        {
            return originalLastModifiedByUser;
        }
        return super.getPropertyValue( propertyName );
    }

    /**
     * @see AbstractPO#setPropertyValue(String, Object)
     */
    public boolean setPropertyValue( String propertyName, Object propertyValue )
    {
        // Each known name is routed through its setter and then returns true, so change tracking
        // applies wherever that setter fires it. A value of the wrong type fails the cast with
        // ClassCastException before any field changes.
        if ( propertyName.equals( PROPERTY_RESOURCE_BUNDLE_ID ) )
        {
            setResourceBundleId( ( ID<POType.ResourceBundle> ) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_RESOURCE_BUNDLE_GROUP_ID ) )
        {
            setResourceBundleGroupId( ( ID<POType.ResourceBundleGroup> ) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_LOCALE_LANGUAGE ) )
        {
            setLocaleLanguage( ( String ) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_LOCALE_COUNTRY ) )
        {
            setLocaleCountry( ( String ) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_LOCALE_VARIANT ) )
        {
            setLocaleVariant( ( String ) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_GUID ) )
        {
            setGuid( ( String ) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_VERSION_ID ) )
        {
            setVersionId( ( TWUUID ) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_LAST_MODIFIED ) )
        {
            setLastModified( ( Timestamp ) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_LAST_MODIFIED_BY_USER_ID ) )
        {
            setLastModifiedByUserId( ( ID<POType.User> ) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_ORIGINAL_LAST_MODIFIED ) )
        {
            setOriginalLastModified( ( Timestamp ) propertyValue );
            return true;
        }
        if ( propertyName.equals( PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER ) )
        {
            setOriginalLastModifiedByUser( ( String ) propertyValue );
            return true;
        }
        // Unknown names, including originalVersionId, are handed to the superclass, and its result
        // is returned unchanged.
        return super.setPropertyValue( propertyName, propertyValue );
    }

    public boolean isLocallyModified()
    {
        // The check short-circuits: the bundle's own state comes first, then keys in list order,
        // stopping at the first modified key. Keys held in removed_resourceBundleKeys are not
        // consulted.
        if ( super.isLocallyModified() )
        {
            return true;
        }
        for ( TWResourceBundleKey current : getResourceBundleKeys() )
        {
            if ( current.isLocallyModified() )
            {
                return true;
            }
        }
        return false;
    }

    public void prepareSave() {
        // Superclass preparation runs before the keys' preparation. Removed keys outside the live
        // list are not prepared.
        super.prepareSave();
        for ( TWResourceBundleKey current: getResourceBundleKeys() )
        {
            current.prepareSave();
        }
    }

    public void clearLocalModificationState()
    {
        // Resets the bundle, then each listed key, and finally replaces changedProperties with an
        // empty set. After this, isPropertyModified reports false for every name.
        super.clearLocalModificationState();
        for ( TWResourceBundleKey current: getResourceBundleKeys() )
        {
            current.clearLocalModificationState();
        }
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange( String propName, Object oldValue, Object newValue )
    {
        // The event is always forwarded first; only the modified mark can be skipped, and only
        // when both values are non-null and equal. Setting null over null still marks the
        // property, as do null to "en" and "en" to null.
        super.firePropertyChange( propName, oldValue, newValue );
        if ( oldValue != null && newValue != null && oldValue.equals( newValue ) )
        {
            return;
        }
        setPropertyModified( propName, true );
    }

    protected void setPropertyModified(String property, boolean modified)
    {
        if ( changedProperties == null )
        {
            // The set is created here on first use, so toString and isPropertyModified work before
            // any change has happened.
            changedProperties = CollectionsFactory.newHashSet();
        }
        // true adds the name and false removes it. Repeated adds, or removing a name that is
        // absent, leave the set as it was.
        if ( modified == true )
        {
            changedProperties.add( property );
        }
        else
        {
            changedProperties.remove( property );
        }
    }
     
    public boolean isPropertyModified(String property)
    {
        // Null-safe, because the set may not exist before the first change.
        return changedProperties != null && changedProperties.contains( property );
    }

    public void setRecordStateRecursively(int newState)
    {
        // Keys take the same state as the bundle. Keys waiting in the removed list keep their own
        // state.
        super.setRecordStateRecursively(newState);
        if ( getResourceBundleKeys() != null )
        {
            for ( TWResourceBundleKey current : getResourceBundleKeys() )
            {
                current.setRecordStateRecursively(newState);
            }
        }
    }

    public void remove() {
        // A bundle still in state NEW is only unlisted from the group. Any other bundle is first
        // marked REMOVED and then passed to the group's removeResourceBundle. This mirrors
        // unlistResourceBundleKey and removeResourceBundleKey at key level, and a null parent
        // throws NullPointerException in either branch.
        if ( getRecordState() == RECORD_STATE_NEW )
        {
            parent.unlistResourceBundle( ( TWResourceBundle )this);
        }
        else
        {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeResourceBundle( ( TWResourceBundle )this);
        }
    }

    public void syncWithServer(Map updates)
    {
        // The superclass applies server updates first. The group id is then copied again from the
        // parent object, so the stored id matches whatever id the parent holds after the sync, and
        // the bundle is marked up to date. Without a parent, neither step happens.
        super.syncWithServer(updates);
        if (parent != null)
        {
            setResourceBundleGroupId( parent.getId() );
            setRecordState( RECORD_STATE_UP_TO_DATE );
        }

        // Live keys sync after the bundle, receiving the same update map.
        for ( TWResourceBundleKey current: getResourceBundleKeys() )
        {
            current.syncWithServer(updates);
        }

        if (removed_resourceBundleKeys != null)
        {
            // Keys removed since the last sync are now marked REMOVED and the list is dropped.
            // Re-adding one of them later takes the REMOVED branch of
            // addResourceBundleKey(existing) and becomes NEW again.
            for ( TWResourceBundleKey current: removed_resourceBundleKeys )
            {
                current.setRecordState( RECORD_STATE_REMOVED );
            }
            removed_resourceBundleKeys = null;
        }
    }

    /**
     * Getter for ResourceBundleId
     */
    public ID<POType.ResourceBundle> getResourceBundleId()
    {
        return resourceBundleId;
    }

    /**
     * Setter for ResourceBundleId
     */
    public void setResourceBundleId( ID<POType.ResourceBundle> newValue )
    {
        // The old value is captured before assignment so firePropertyChange can compare it with
        // the new one. The same pattern repeats in every tracked setter below.
        ID oldValue = resourceBundleId;
        this.resourceBundleId = newValue;
        firePropertyChange( PROPERTY_RESOURCE_BUNDLE_ID, oldValue, newValue);
    }

    /**
     * Getter for ResourceBundleGroupId
     */
    public ID<POType.ResourceBundleGroup> getResourceBundleGroupId()
    {
        return resourceBundleGroupId;
    }

    /**
     * Setter for ResourceBundleGroupId
     */
    public void setResourceBundleGroupId( ID<POType.ResourceBundleGroup> newValue )
    {
        ID oldValue = resourceBundleGroupId;
        this.resourceBundleGroupId = newValue;
        // Also reached through setParent and syncWithServer, so those paths mark
        // resourceBundleGroupId as changed unless the id stays equal and non-null.
        firePropertyChange( PROPERTY_RESOURCE_BUNDLE_GROUP_ID, oldValue, newValue);
    }

    /**
     * Getter for LocaleLanguage
     */
    public String getLocaleLanguage()
    {
        return localeLanguage;
    }

    /**
     * Setter for LocaleLanguage
     */
    public void setLocaleLanguage( String newValue )
    {
        String oldValue = localeLanguage;
        this.localeLanguage = newValue;
        firePropertyChange( PROPERTY_LOCALE_LANGUAGE, oldValue, newValue);
    }

    /**
     * Getter for LocaleCountry
     */
    public String getLocaleCountry()
    {
        return localeCountry;
    }

    /**
     * Setter for LocaleCountry
     */
    public void setLocaleCountry( String newValue )
    {
        String oldValue = localeCountry;
        this.localeCountry = newValue;
        firePropertyChange( PROPERTY_LOCALE_COUNTRY, oldValue, newValue);
    }

    /**
     * Getter for LocaleVariant
     */
    public String getLocaleVariant()
    {
        return localeVariant;
    }

    /**
     * Setter for LocaleVariant
     */
    public void setLocaleVariant( String newValue )
    {
        String oldValue = localeVariant;
        this.localeVariant = newValue;
        firePropertyChange( PROPERTY_LOCALE_VARIANT, oldValue, newValue);
    }

    /**
     * Getter for Guid
     */
    public String getGuid()
    {
        return guid;
    }

    /**
     * Setter for Guid
     */
    public void setGuid( String newValue )
    {
        String oldValue = guid;
        this.guid = newValue;
        // Replacing the guid is tracked like any other property. overlay and clonePO both assign
        // freshly generated guids through this setter.
        firePropertyChange( PROPERTY_GUID, oldValue, newValue);
    }

    /**
     * Getter for VersionId
     */
    public TWUUID getVersionId()
    {
        return versionId;
    }

    /**
     * Setter for VersionId
     */
    public void setVersionId( TWUUID newValue )
    {
        TWUUID oldValue = versionId;
        this.versionId = newValue;
        firePropertyChange( PROPERTY_VERSION_ID, oldValue, newValue);
    }

    /**
     * Getter for LastModified
     */
    public Timestamp getLastModified()
    {
        return lastModified;
    }

    /**
     * Setter for LastModified
     */
    public void setLastModified( Timestamp newValue )
    {
        Timestamp oldValue = lastModified;
        this.lastModified = newValue;
        firePropertyChange( PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    /**
     * Getter for LastModifiedByUserId
     */
    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    /**
     * Setter for LastModifiedByUserId
     */
    public void setLastModifiedByUserId( ID<POType.User> newValue )
    {
        ID oldValue = lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange( PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * <p>
     * Getter for ResourceBundleKey
     * </p>
     *
     */
    public List<TWResourceBundleKey> getResourceBundleKeys()
    {
        // The list is created on first access, so this never returns null and the loops elsewhere
        // can iterate it directly. Callers get the live list, and changes made to it directly skip
        // fireObjectAdded and fireObjectRemoved.
        if ( this.resourceBundleKeys == null )
        {
            this.resourceBundleKeys = CollectionsFactory.newArrayList();
        }
        return resourceBundleKeys;
    }

    /**
     * <p>
     * Getter for removed ResourceBundleKey
     * </p>
     *
     */
    public List<TWResourceBundleKey> getRemovedResourceBundleKeys()
    {
        // May be null. The list exists only between a removeResourceBundleKey call and the next
        // syncWithServer.
        return removed_resourceBundleKeys;
    }

    /**
     * <p>
     * Add a <b>TWResourceBundleKey</b> PO
     * </p>
     *
     */
    public TWResourceBundleKey addResourceBundleKey()
    {
        // The key is constructed with this bundle, and setParent is still called after it is
        // added. The cast requires the runtime object to be a TWResourceBundle, otherwise
        // ClassCastException.
        TWResourceBundleKey result = new TWResourceBundleKey((TWResourceBundle)this);
        if ( resourceBundleKeys == null )
        {
            resourceBundleKeys = CollectionsFactory.newArrayList();
        }
        resourceBundleKeys.add( result );
        result.setParent( ( TWResourceBundle )this );
        // The new key inherits the bundle's current versioning context.
        result.setVersioningContext( (( TWResourceBundle )this).getVersioningContext());
        // Listeners hear of the key only after it is in the list and linked to this bundle.
        fireObjectAdded( result );
        return result;
    }

    /**
     * <p>
     * Add an existing <b>TWResourceBundleKey</b> PO
     * </p>
     *
     */
    public TWResourceBundleKey addResourceBundleKey(TWResourceBundleKey result)
    {
        if ( resourceBundleKeys == null )
        {
            resourceBundleKeys = CollectionsFactory.newArrayList();
        }
        // A key removed since the last sync is still in the removed list. Taking it back out marks
        // it MODIFIED, for example remove then re-add before sync yields MODIFIED.
        if ( removed_resourceBundleKeys != null && removed_resourceBundleKeys.remove( result ) )
        {
            result.setRecordState( RECORD_STATE_MODIFIED );
        }
        // After a sync the key is REMOVED and no longer tracked, so it and its children become NEW
        // again through setRecordStateRecursively.
        if ( result.getRecordState() == RECORD_STATE_REMOVED )
        {
            result.setRecordStateRecursively( RECORD_STATE_NEW );
        }
        // No check for an existing entry is made before the add.
        resourceBundleKeys.add( result );
        // Unlike the no-argument form, the versioning context is not set here.
        result.setParent( ( TWResourceBundle )this );
        fireObjectAdded( result );
        return result;
    }

    /**
     * <p>
     * Unlist <b>TWResourceBundleKey</b> PO
     * </p>
     */
    public void unlistResourceBundleKey(TWResourceBundleKey obj)
    {
        if ( resourceBundleKeys == null )
        {
            return;
        }
        // Drops the key without remembering it, so the next sync does not mark it removed.
        // fireObjectRemoved runs even when obj was not in the list.
        resourceBundleKeys.remove( obj );
        fireObjectRemoved( obj );
    }

    /**
     * Remove <b>TWResourceBundleKey</b> PO
     *
     */
    public void removeResourceBundleKey(TWResourceBundleKey obj)
    {
        if ( resourceBundleKeys == null )
        {
            return;
        }
        // The key is remembered so the next syncWithServer can mark it REMOVED. Its own record
        // state is not changed here, and a null list returns early without tracking anything.
        resourceBundleKeys.remove( obj );
        if ( removed_resourceBundleKeys == null )
        {
              removed_resourceBundleKeys  = new ArrayList<TWResourceBundleKey>();
        }
        removed_resourceBundleKeys.add( obj );
        fireObjectRemoved( obj );
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // The lastModified and lastModifiedBy tags carry the original-modification values, not
            // lastModified and lastModifiedByUserId. overlay reads them back into the same
            // original fields, so the pair round-trips.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_RESOURCE_BUNDLE_ID, getResourceBundleId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_RESOURCE_BUNDLE_GROUP_ID, getResourceBundleGroupId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LOCALE_LANGUAGE, getLocaleLanguage()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LOCALE_COUNTRY, getLocaleCountry()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LOCALE_VARIANT, getLocaleVariant()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            // versionId is written under its own tag, but overlay stores that tag into
            // originalVersionId rather than versionId.
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));

            // Each key is written into its own resourceBundleKey child element, after all the
            // simple fields.
            for (TWResourceBundleKey current : getResourceBundleKeys())
            {
                Element newElement = new Element(TAG_RESOURCE_BUNDLE_KEY);
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }
        }
        catch (Exception e)
        {
            // Any failure, checked or runtime, is converted to an ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // Import fills the original* fields from the tags and leaves versionId, lastModified
            // and lastModifiedByUserId as they were.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            ID<POType.ResourceBundle> subPOId = ExportImportUtil.getID(POType.ResourceBundle, element, TAG_RESOURCE_BUNDLE_ID);
            // An absent id keeps the current one instead of clearing it. The group id is never
            // read from the element.
            if (subPOId!=null)
            {
                setResourceBundleId(subPOId);
            }
            // The locale fields are overwritten unconditionally with whatever getString returns,
            // even when a tag is absent.
            setLocaleLanguage(ExportImportUtil.getString(element, TAG_LOCALE_LANGUAGE));
            setLocaleCountry(ExportImportUtil.getString(element, TAG_LOCALE_COUNTRY));
            setLocaleVariant(ExportImportUtil.getString(element, TAG_LOCALE_VARIANT));
            // A missing guid tag yields a newly generated guid instead of keeping the one assigned
            // at construction.
            if (element.getChild(TAG_GUID)==null)
            {
                setGuid(TWUUID.newUUID().toString());
            }
            else
            {
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }

            // Each element adds a new key, and existing keys are not cleared. Overlaying into a
            // bundle that already has keys therefore appends to them.
            for (Element currentElement : (List<Element>)element.getChildren(TAG_RESOURCE_BUNDLE_KEY))
            {
                TWResourceBundleKey current = addResourceBundleKey();
                current.overlay(currentElement, exportImportContext);
            }
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * This method is needed to print the PO for debugging
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Each entry reads name(modified) = value, for example localeLanguage(true) = en after the
        // language was set since the last reset. The original* fields and versionSummaryId are not
        // shown.
        buf.append(PROPERTY_RESOURCE_BUNDLE_ID + "("  +  isPropertyModified(PROPERTY_RESOURCE_BUNDLE_ID)  + ") = "+resourceBundleId);
        buf.append(", " + PROPERTY_RESOURCE_BUNDLE_GROUP_ID + "("  +  isPropertyModified(PROPERTY_RESOURCE_BUNDLE_GROUP_ID)  + ") = "+resourceBundleGroupId);
        buf.append(", " + PROPERTY_LOCALE_LANGUAGE + "("  +  isPropertyModified(PROPERTY_LOCALE_LANGUAGE)  + ") = "+localeLanguage);
        buf.append(", " + PROPERTY_LOCALE_COUNTRY + "("  +  isPropertyModified(PROPERTY_LOCALE_COUNTRY)  + ") = "+localeCountry);
        buf.append(", " + PROPERTY_LOCALE_VARIANT + "("  +  isPropertyModified(PROPERTY_LOCALE_VARIANT)  + ") = "+localeVariant);
        buf.append(", " + PROPERTY_GUID + "("  +  isPropertyModified(PROPERTY_GUID)  + ") = "+guid);
        buf.append(", " + PROPERTY_VERSION_ID + "("  +  isPropertyModified(PROPERTY_VERSION_ID)  + ") = "+versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "("  +  isPropertyModified(PROPERTY_LAST_MODIFIED)  + ") = "+lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "("  +  isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)  + ") = "+lastModifiedByUserId);
        // Superclass text follows the bundle's own fields. Keys are not printed.
        buf.append(", "+ super.toString());
        return buf.toString();
    }

    /**
     * This method creates an XML fragment
     */
    public void toXML(Element root)
    {
        // Unlike export, this writes the current lastModified and lastModifiedByUserId rather than
        // the original values.
        root.addContent(createElementWithContent(TAG_RESOURCE_BUNDLE_ID, resourceBundleId));
        root.addContent(createElementWithContent(TAG_RESOURCE_BUNDLE_GROUP_ID, resourceBundleGroupId));
        root.addContent(createElementWithContent(TAG_LOCALE_LANGUAGE, localeLanguage));
        root.addContent(createElementWithContent(TAG_LOCALE_COUNTRY, localeCountry));
        root.addContent(createElementWithContent(TAG_LOCALE_VARIANT, localeVariant));
        root.addContent(createElementWithContent(TAG_GUID, guid));
        root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        for ( TWResourceBundleKey current: getResourceBundleKeys() )
        {
            Element newElement = new Element( TAG_RESOURCE_BUNDLE_KEY );
            // The element is attached to root before the key fills it.
            root.addContent(newElement);
            current.toXML(newElement);
        }

        // Superclass content is appended after the bundle's fields and keys.
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The clone starts with no parent object and shares this bundle's versioning context.
        TWResourceBundle cloning = new TWResourceBundle(null);
        cloning.setVersioningContext(getVersioningContext());

        // Values pass through the clone's setters, so change events fire on it as for any edit.
        // resourceBundleId and resourceBundleGroupId are not copied.
        cloning.setLocaleLanguage( localeLanguage );
        cloning.setLocaleCountry( localeCountry );
        cloning.setLocaleVariant( localeVariant );
        // A fresh guid keeps the clone distinct from the source, even though versionId and the
        // modification data are copied.
        cloning.setGuid( TWUUID.newUUID().toString() );
        cloning.setVersionId( versionId );
        cloning.setLastModified( lastModified );
        cloning.setLastModifiedByUserId( lastModifiedByUserId );

        // A new list is assigned directly, so the clone never shares keys with the source. Each
        // key's parent field is set to the clone without going through setParent or
        // fireObjectAdded.
        cloning.resourceBundleKeys = CollectionsFactory.newArrayList();
        for ( TWResourceBundleKey current: getResourceBundleKeys() )
        {
           TWResourceBundleKey currentCloning = (TWResourceBundleKey)current.clonePO();
           currentCloning.parent = cloning;
           cloning.resourceBundleKeys.add(currentCloning);
        }

        // The clone is marked NEW last, after all setters have run. The cloned keys keep whatever
        // state their own clonePO gave them.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
