/*
 * Holds a project dependency's persistent state, tracks which properties changed, and exposes
 * every field by string property name. Each setter passes old and new values to
 * firePropertyChange, which records the property in changedProperties; isPropertyModified and
 * toString read that set, and clearLocalModificationState empties it. The generic
 * getPropertyValue, setPropertyValue and getPropertyValidator methods dispatch on the same names
 * as the PROPERTY_ constants and pass unknown names to the superclass. The description is rich
 * text: it is kept in storage form once loaded, rendered as plain text or HTML on read, localized
 * in property lookups, and scanned for managed-asset links by the dependency methods. export
 * writes the state to an XML element, and overlay reads one back, placing the imported version and
 * modification data into the original* fields.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base for the entity; clonePO instantiates ProjectDependency, the subclass imported
 * above, as the concrete type.
 */
public abstract class ProjectDependencyAutoGen extends AbstractRootPO<POType.ProjectDependency>
    implements Serializable,ModificationAwarePO,NamedPO,DescribedPO,VersionedPO,LocalizablePO
{
    /**
     * Keys for change tracking, change events, toString and toXML. The generic property methods
     * match the same strings as literals, so a renamed constant must be changed there as well.
     */
    public static final String PROPERTY_PROJECT_DEPENDENCY_ID = "projectDependencyId";
    public static final String PROPERTY_LATEST_SNAPSHOT_SEQ_NUM = "latestSnapshotSeqNum";
    public static final String PROPERTY_RANK = "rank";
    public static final String PROPERTY_TARGET_SNAPSHOT_ID = "targetSnapshotId";
    /**
     * The key for the target field is "target", matching both the field name and the literal
     * accepted by getPropertyValue and setPropertyValue.
     */
    public static final String PROPERTY_VERSIONING_CONTEXT = "target";
    public static final String PROPERTY_IS_SYSTEM = "isSystem";
    public static final String PROPERTY_IS_ACTIVE = "isActive";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * Of these keys, only the two last-modified ones are handled by the generic property methods;
     * originalVersionId is reached only through its own getter and setter.
     */
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * Tags used by export and overlay. The last-modified-by tag is "lastModifiedBy" rather than
     * the property name, and ATTR_NAME is written as an attribute of the element, not as a child
     * element.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_PROJECT_DEPENDENCY_ID = "projectDependencyId";
    public static final String TAG_LATEST_SNAPSHOT_SEQ_NUM = "latestSnapshotSeqNum";	
    public static final String TAG_RANK = "rank";
    public static final String TAG_TARGET_SNAPSHOT_ID = "targetSnapshotId";
    public static final String TAG_IS_SYSTEM = "isSystem";
    public static final String TAG_IS_ACTIVE = "isActive";
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * overlay fills this from the imported lastModifiedBy entry, and export writes it back under
     * that tag, so it carries the imported copy's modifier rather than this object's
     * lastModifiedByUserId.
     */
    protected String originalLastModifiedByUser;
    /**
     * Validators are built lazily by getPropertyValidator. Because they are transient, they are
     * null after deserialization and are rebuilt on the first request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;

    protected ID<POType.ProjectDependency> projectDependencyId;
    /**
     * Primitive, so it is never null. setPropertyValue unboxes a Long into it, and a null value
     * there throws NullPointerException.
     */
    protected long latestSnapshotSeqNum;
    protected BigDecimal rank;
    protected ID<POType.Snapshot> targetSnapshotId;
    protected VersioningContext target;
    protected boolean isSystem;
    protected transient BooleanPropertyValidator isSystemValidator;
    protected boolean isActive;
    protected transient BooleanPropertyValidator isActiveValidator;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    protected TWUUID versionId;
    
    /**
     * Package-private, with final accessors. None of the property-name methods, export, overlay,
     * toXML or clonePO touch it.
     */
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;
    
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * Names of the properties changed since the last clearLocalModificationState. It stays null
     * until the first change or clear, and isPropertyModified treats null as nothing changed.
     */
    protected Set<String> changedProperties;

    /**
     * The generic id is an alias for projectDependencyId, so setId fires its change event under
     * the projectDependencyId key.
     */
    public ID<POType.ProjectDependency> getId()
    {
        return this.getProjectDependencyId();
    }

    public void setId(ID<POType.ProjectDependency> newValue)
    {
        this.setProjectDependencyId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    // Collects the managed-asset attachments referenced from the description.
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        // This object's id becomes the source of each dependency found. A description with no
        // resolvable links yields an empty list.
        internalFindDependencies( projectDependencyId, "", ret );
        return ret;
     }

    public String getRichDescription()
    {
        // export uses this, so the exported description is HTML rather than the stored form.
        return this.getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    public String getDescription(RichTextFormatter formatter)
    {
        // Formats the raw stored text on every call and never caches the result.
        return formatter.format(this.description);
    }

    public final POType getPOType() {
        return POType.ProjectDependency;
    }

    public final TWUUID getVersionSummaryId(){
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
	 * Appends one PODependency for each managed asset linked from the description, without
	 * clearing the caller's list. For example, a description linking one asset on a branch adds a
	 * single entry located at "managedAsset:" plus the asset's external id plus "/attachmentRef",
	 * whose reference holds both the asset id and the branch id.
	 */
	public void internalFindDependencies( ID sourceId, String location, List<PODependency> dependencies ) 
	{
        String temp = this.description;
        
	   // The resolver's result may be null; the check below treats null the same as an empty map.
	   Map<ID<POType.ManagedAsset>,ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve( temp );
	   
           if ( attachments != null && attachments.size() > 0 ) {
              for ( ID<POType.ManagedAsset> assetId : attachments.keySet() ) {
	          ID<POType.Branch> targetId = attachments.get(assetId);
                  AttachmentReference reference;
                  // The branch id is optional: when it is null, the reference is built from the
                  // asset id alone.
                  if ( targetId != null ) {
                     reference = new AttachmentReference( DependencyPath.EMPTY_PATH, assetId, targetId );
                  }
                  else {
                     reference = new AttachmentReference( DependencyPath.EMPTY_PATH, assetId );
                  }
                  String newLocation = "managedAsset:"+ID.toExternalString(assetId)+"/attachmentRef";
                  PODependency dependency = new PODependency( sourceId, newLocation, reference );
                  dependencies.add(dependency);
              }
           }
	}

	/**
	 * Rewrites managed-asset links in the description from the given old-to-new reference map and
	 * returns true only when the text actually changed. Entries for other types are ignored, so a
	 * map holding only snapshot references returns false without parsing the description.
	 */
	public boolean updateExternalDependencies( Map<Reference,Reference> dependencyUpdates ) {
	    boolean rc = false;
	    String temp = this.description;
	    String updatedDoc = temp;
	    Map<ID<POType.ManagedAsset>,ID<POType.Branch>> attachments = null;

	    Map<Reference,Reference> managedFileDependencyUpdates = new HashMap<Reference,Reference>();

	    Set keys = dependencyUpdates.keySet();

	    for ( Object thisKey : keys ) 
            {
	        // Keeps only managed-asset keys whose value is a different object. The != test is an
	        // identity check, so an entry mapped to itself is dropped, but an equal yet distinct
	        // replacement is kept.
	        if ( thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference)thisKey).getType()) && (thisKey != dependencyUpdates.get(thisKey)) )
		    managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
	    }

	    // The description is parsed only when there is at least one relevant update, and it is
	    // rewritten only when it actually links assets.
	    if ( managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty() ) {
		attachments = DescriptionDependencyResolver.resolve( temp );

		if ( attachments != null && !attachments.isEmpty() )
		    updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks( managedFileDependencyUpdates, temp, this );
		    
	    }

	    // A null result or unchanged text leaves the description as it is. The new text is
	    // assigned to the field directly rather than through setDescription, so no change event
	    // fires, changedProperties is not updated and no storage formatting is applied.
	    if ( updatedDoc != null && !updatedDoc.equals(temp) ) {
                this.description = updatedDoc;
		rc = true;
            }

	    return rc;
        }



    /**
     * Returns one cached validator per supported property, creating and binding it to this object
     * on first use. String validators get length limits: 64 for name, 4000 for description and 50
     * for originalLastModifiedByUser. Names without a branch here, such as rank or
     * projectDependencyId, go to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if ( propertyName.equals( "isSystem" ) )
        {
            if ( isSystemValidator == null )
            {
                isSystemValidator = new BooleanPropertyValidator();
                isSystemValidator.setPropertyName( propertyName );
                isSystemValidator.setModelObject( this );
            }
            return isSystemValidator;
        }
        if ( propertyName.equals( "isActive" ) )
        {
            if ( isActiveValidator == null )
            {
                isActiveValidator = new BooleanPropertyValidator();
                isActiveValidator.setPropertyName( propertyName );
                isActiveValidator.setModelObject( this );
            }
            return isActiveValidator;
        }
        if ( propertyName.equals( "name" ) )
        {
            if ( nameValidator == null )
            {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName( propertyName );
                nameValidator.setModelObject( this );
                nameValidator.setLength( 64 );
            }
            return nameValidator;
        }
        if ( propertyName.equals( "description" ) )
        {
            if ( descriptionValidator == null )
            {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName( propertyName );
                descriptionValidator.setModelObject( this );
                descriptionValidator.setLength( 4000 );
            }
            return descriptionValidator;
        }
        if ( propertyName.equals( "lastModified" ) )
        {
            if ( lastModifiedValidator == null )
            {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName( propertyName );
                lastModifiedValidator.setModelObject( this );
            }
            return lastModifiedValidator;
        }
        if ( propertyName.equals( "lastModifiedByUserId" ) )
        {
            if ( lastModifiedByUserIdValidator == null )
            {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName( propertyName );
                lastModifiedByUserIdValidator.setModelObject( this );
            }
            return lastModifiedByUserIdValidator;
        }

        
        if ( propertyName.equals( "originalLastModified" ) )
        {
            if ( originalLastModifiedValidator == null )
            {
            	originalLastModifiedValidator = new DatePropertyValidator();
            	originalLastModifiedValidator.setPropertyName( propertyName );
            	originalLastModifiedValidator.setModelObject( this );
            }
            return originalLastModifiedValidator;
        }        
        
        if ( propertyName.equals( "originalLastModifiedByUser" ) )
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
        
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Appends to the collection returned by the superclass, so that collection must accept
     * additions; these names follow the inherited ones in the order listed.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add( "projectDependencyId" );
        result.add( "latestSnapshotSeqNum" );
        result.add( "rank" );
        result.add( "targetSnapshotId" );
        result.add( "target" );
        result.add( "isSystem" );
        result.add( "isActive" );
        result.add( "name" );
        result.add( "description" );
        result.add( "versionId" );
        result.add( "lastModified" );
        result.add( "lastModifiedByUserId" );
        
        result.add( "originalLastModified" );
        result.add( "originalLastModifiedByUser" );
        
        return result;
    }

    /**
     * Returns the field for each known name, boxing the booleans. Unknown names go to the
     * superclass.
     */
    public Object getPropertyValue(String propertyName)
    {
        if ( propertyName.equals( "projectDependencyId" ) )
        {
            return projectDependencyId;
        }
        else if ( propertyName.equals( "latestSnapshotSeqNum" ) )
        {
            return latestSnapshotSeqNum;
        }
        else if ( propertyName.equals( "rank" ) )
        {
            return rank;
        }
        else if ( propertyName.equals( "targetSnapshotId" ) )
        {
            return targetSnapshotId;
        }
        else if ( propertyName.equals( "target" ) )
        {
            return target;
        }
        else if ( propertyName.equals( "isSystem" ) )
        {
            return isSystem ? Boolean.TRUE : Boolean.FALSE;
        }
        else if ( propertyName.equals( "isActive" ) )
        {
            return isActive ? Boolean.TRUE : Boolean.FALSE;
        }
        else if ( propertyName.equals( "name" ) )
        {
            return name;
        }
        else if ( propertyName.equals( "description" ) )
        {
            // A localized description for the current user's locale takes precedence when one
            // exists.
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null)
            {
                return descriptionNL;
            }

            // The fallback is the raw stored text, not the plain-text rendering that
            // getDescription returns.
            return description;
        }
        else if ( propertyName.equals( "versionId" ) )
        {
            return versionId;
        }
        else if ( propertyName.equals( "lastModified" ) )
        {
            return lastModified;
        }
        else if ( propertyName.equals( "lastModifiedByUserId" ) )
        {
            return lastModifiedByUserId;
        }
        
        else if ( propertyName.equals( "originalLastModified" ) )
        {
            return originalLastModified;
        }
        else if ( propertyName.equals( "originalLastModifiedByUser" ) )
        {
            return originalLastModifiedByUser;
        }
        else
            return super.getPropertyValue(propertyName);
    }

    @Override
    public String getPropertyValue(String propertyName, Locale locale)
    {
        if ( propertyName.equals( "description" ) )
        {
            // The lookup key is the external form of getId() followed by ".description", so the
            // localized text is keyed per dependency.
            return LibraryNLS.getString(ID.toExternalString(this.getId()) + ".description", locale);
        }
        else
            return super.getPropertyValue(propertyName, locale);
    }

    /**
     * Casts the value to each property's type and returns true for every name handled here. A
     * value of the wrong type throws ClassCastException, and a null for latestSnapshotSeqNum,
     * isSystem or isActive throws NullPointerException when it is unboxed.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if ( propertyName.equals( "projectDependencyId" ) )
        {
            setProjectDependencyId((ID<POType.ProjectDependency>) propertyValue);
            return true;
        }
        else if ( propertyName.equals( "latestSnapshotSeqNum" ) )
        {
            setLatestSnapshotSeqNum((Long)propertyValue);
            return true;
        }
        else if ( propertyName.equals( "rank" ) )
        {
            setRank((BigDecimal)propertyValue);
            return true;
        }
        else if ( propertyName.equals( "targetSnapshotId" ) )
        {
            setTargetSnapshotId((ID<POType.Snapshot>) propertyValue);
            return true;
        }
        else if ( propertyName.equals( "target" ) )
        {
            setTarget((VersioningContext)propertyValue);
            return true;
        }
        else if ( propertyName.equals( "isSystem" ) )
        {
            setIsSystem((Boolean)propertyValue);
            return true;
        }
        else if ( propertyName.equals( "isActive" ) )
        {
            setIsActive((Boolean)propertyValue);
            return true;
        }
        else if ( propertyName.equals( "name" ) )
        {
            setName((String)propertyValue);
            return true;
        }
        else if ( propertyName.equals( "description" ) )
        {
            // Goes through setDescription, so storage formatting applies when the object is
            // loaded.
            setDescription((String)propertyValue);
            return true;
        }
        else if ( propertyName.equals( "versionId" ) )
        {
            setVersionId((TWUUID)propertyValue);
            return true;
        }
        else if ( propertyName.equals( "lastModified" ) )
        {
            setLastModified((Timestamp)propertyValue);
            return true;
        }
        else if ( propertyName.equals( "lastModifiedByUserId" ) )
        {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        }
        
        else if ( propertyName.equals( "originalLastModified" ) )
        {
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        }
        else if ( propertyName.equals( "originalLastModifiedByUser" ) )
        {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }


    public void clearLocalModificationState()
    {
        // Resets the change set to an empty set rather than null; isPropertyModified then returns
        // false for every name.
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass always receives the event. The property is then marked modified unless both
     * values are non-null and equal. For example, setRank from 5 to 5 is not marked, from 5 to 6
     * is marked, and from null to null is marked because the equality test requires non-null
     * values.
     */
    protected void firePropertyChange( String propName, Object oldValue, Object newValue )
    {
        super.firePropertyChange( propName, oldValue, newValue );

        if ( oldValue != null && newValue != null && oldValue.equals(newValue) )
        {
            return;
        }
        setPropertyModified( propName, true );
    }

    protected void setPropertyModified( String property, boolean modified )
    {
        // The set is created on demand, so a change recorded before any clear still has a set to
        // go into.
        if ( changedProperties == null )
        {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if ( modified )
        {
            changedProperties.add( property );
        }
        else
        {
            changedProperties.remove( property );
        }
    }

    public boolean isPropertyModified( String property )
    {
        // Returns false when nothing has been recorded yet, including before the set exists.
        return changedProperties != null && changedProperties.contains( property );
    }

    public void setRecordStateRecursively( int newState )
    {
        super.setRecordStateRecursively( newState );
    }

    public ID<POType.ProjectDependency> getProjectDependencyId()
    {
        return projectDependencyId;
    }

    public void setProjectDependencyId(ID<POType.ProjectDependency> newValue)
    {
        ID oldValue = projectDependencyId;
        projectDependencyId = newValue;
        firePropertyChange( PROPERTY_PROJECT_DEPENDENCY_ID, oldValue, newValue );
    }




    public long getLatestSnapshotSeqNum()
    {
        return latestSnapshotSeqNum;
    }

    public void setLatestSnapshotSeqNum(long newValue)
    {
        long oldValue = latestSnapshotSeqNum;
        latestSnapshotSeqNum = newValue;
        // The primitive values are boxed for the event, so an equal old and new sequence number
        // compares equal and is not marked modified.
        firePropertyChange( PROPERTY_LATEST_SNAPSHOT_SEQ_NUM, oldValue, newValue );
    }




    public BigDecimal getRank()
    {
        return rank;
    }

    public void setRank(BigDecimal newValue)
    {
        BigDecimal oldValue = rank;
        rank = newValue;
        firePropertyChange( PROPERTY_RANK, oldValue, newValue );
    }




    public ID<POType.Snapshot> getTargetSnapshotId()
    {
        return targetSnapshotId;
    }

    public void setTargetSnapshotId(ID<POType.Snapshot> newValue)
    {
        ID oldValue = targetSnapshotId;
        targetSnapshotId = newValue;
        firePropertyChange( PROPERTY_TARGET_SNAPSHOT_ID, oldValue, newValue );
    }




    public VersioningContext getTarget()
    {
        return target;
    }

    public void setTarget(VersioningContext newValue)
    {
        VersioningContext oldValue = target;
        target = newValue;
        firePropertyChange( PROPERTY_VERSIONING_CONTEXT, oldValue, newValue );
    }




    public boolean getIsSystem()
    {
        return isSystem;
    }

    public void setIsSystem(boolean newValue)
    {
        // The old value is boxed before assignment and the stored field is passed as the new
        // value, so setting the same flag again compares equal and leaves the property unmarked.
        Boolean oldValue = isSystem;
        isSystem = newValue;
        firePropertyChange( PROPERTY_IS_SYSTEM, oldValue, isSystem );
    }




    public boolean getIsActive()
    {
        return isActive;
    }

    public void setIsActive(boolean newValue)
    {
        Boolean oldValue = isActive;
        isActive = newValue;
        firePropertyChange( PROPERTY_IS_ACTIVE, oldValue, isActive );
    }




    public String getName()
    {
        return name;
    }

    public void setName(String newValue)
    {
        // The superclass is told about the new name before the local field changes and the event
        // fires.
        super.setName(newValue);
        String oldValue = name;
        name = newValue;
        firePropertyChange( PROPERTY_NAME, oldValue, newValue );
    }




    public String getDescription()
    {
        // Plain-text rendering of the stored description; the raw stored form is available only
        // through toXML and toString.
        return this.getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDescription(String newValue)
    {
        String oldValue = description;

        // loaded is inherited. When it is set, the value is converted to storage form; otherwise
        // it is kept exactly as given. The event reports the value actually stored, not the
        // argument.
        if ( loaded )
        {
            description = RichTextFormatterFactory.getFormatter( RichTextFormatterFactory.STORAGE ).format(newValue);
        }
        else
        {
            description = newValue;
        }

        firePropertyChange( PROPERTY_DESCRIPTION, oldValue, description );
    }




    public TWUUID getVersionId()
    {
        return versionId;
    }

    public void setVersionId(TWUUID newValue)
    {
        TWUUID oldValue = versionId;
        versionId = newValue;
        firePropertyChange( PROPERTY_VERSION_ID, oldValue, newValue );
    }




    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue)
    {
        Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange( PROPERTY_LAST_MODIFIED, oldValue, newValue );
    }




    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue)
    {
        ID oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange( PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue );
    }


   
    /**
     * Writes the state to the element, mostly as child elements. Any failure is rethrown as
     * ExportImportException. target, lastModified and lastModifiedByUserId are not written, and
     * the description is written as HTML.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // The last-modified tags carry the original* values, which overlay reads back into the
            // same original* fields.
            element.addContent( ExportImportUtil.exportToElement(TAG_LAST_MODIFIED,getOriginalLastModified()) );
            element.addContent( ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER,getOriginalLastModifiedByUser()) );
            
            element.addContent( ExportImportUtil.exportToElement(TAG_PROJECT_DEPENDENCY_ID,getProjectDependencyId()) );
            element.addContent( ExportImportUtil.exportToElement(TAG_LATEST_SNAPSHOT_SEQ_NUM,Long.valueOf(getLatestSnapshotSeqNum())) );
            element.addContent( ExportImportUtil.exportToElement(TAG_RANK,getRank()) );
            element.addContent( ExportImportUtil.exportToElement(TAG_TARGET_SNAPSHOT_ID,getTargetSnapshotId()) );

            element.addContent( ExportImportUtil.exportToElement(TAG_IS_SYSTEM,getIsSystem()) );

            element.addContent( ExportImportUtil.exportToElement(TAG_IS_ACTIVE,getIsActive()) );
            // The name goes on the element itself as an attribute rather than as a child.
            element.setAttribute(ATTR_NAME,getName());
            element.addContent( ExportImportUtil.exportToElement(TAG_DESCRIPTION,getRichDescription()) );

            element.addContent( ExportImportUtil.exportToElement(TAG_VERSION_ID,getVersionId()) );
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
        
    }
    
    /**
     * Reads the element back into this object through the setters, so each value that changes
     * fires an event and is marked modified. projectDependencyId and versionId are left unchanged:
     * the exported version id is read into originalVersionId instead.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
        	setOriginalVersionId( ExportImportUtil.getTWUUID(element, TAG_VERSION_ID)) ;
        	setOriginalLastModified( ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED) );
        	setOriginalLastModifiedByUser( ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER)) ;
        	
            setLatestSnapshotSeqNum( ExportImportUtil.getLong(element, TAG_LATEST_SNAPSHOT_SEQ_NUM)) ;
            setRank( ExportImportUtil.getBigDecimal(element, TAG_RANK)) ;
            setTargetSnapshotId( ExportImportUtil.getID(POType.Snapshot, element, TAG_TARGET_SNAPSHOT_ID)) ;

            setIsSystem( ExportImportUtil.getBoolean(element, TAG_IS_SYSTEM)) ;

            setIsActive( ExportImportUtil.getBoolean(element, TAG_IS_ACTIVE)) ;
            setName(ExportImportUtil.getString(element, ATTR_NAME) );
            // The exported HTML passes through setDescription, so when the object is loaded it is
            // converted to storage form.
            setDescription( ExportImportUtil.getString(element, TAG_DESCRIPTION)) ;
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Each entry reads as the key, the modified flag in parentheses, then the value, for example
     * "rank(true) = 5", followed by the superclass's text. The original* fields are not included.
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append( PROPERTY_PROJECT_DEPENDENCY_ID + "(" + isPropertyModified( PROPERTY_PROJECT_DEPENDENCY_ID ) + ") = " + projectDependencyId);
        buf.append( ", " + PROPERTY_LATEST_SNAPSHOT_SEQ_NUM + "(" + isPropertyModified( PROPERTY_LATEST_SNAPSHOT_SEQ_NUM ) + ") = " + latestSnapshotSeqNum);
        buf.append( ", " + PROPERTY_RANK + "(" + isPropertyModified( PROPERTY_RANK ) + ") = " + rank);
        buf.append( ", " + PROPERTY_TARGET_SNAPSHOT_ID + "(" + isPropertyModified( PROPERTY_TARGET_SNAPSHOT_ID ) + ") = " + targetSnapshotId);
        buf.append( ", " + PROPERTY_VERSIONING_CONTEXT + "(" + isPropertyModified( PROPERTY_VERSIONING_CONTEXT ) + ") = " + target);
        buf.append( ", " + PROPERTY_IS_SYSTEM + "(" + isPropertyModified( PROPERTY_IS_SYSTEM ) + ") = " + isSystem);
        buf.append( ", " + PROPERTY_IS_ACTIVE + "(" + isPropertyModified( PROPERTY_IS_ACTIVE ) + ") = " + isActive);
        buf.append( ", " + PROPERTY_NAME + "(" + isPropertyModified( PROPERTY_NAME ) + ") = " + name);
        buf.append( ", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified( PROPERTY_DESCRIPTION ) + ") = " + description);
        buf.append( ", " + PROPERTY_VERSION_ID + "(" + isPropertyModified( PROPERTY_VERSION_ID ) + ") = " + versionId);
        buf.append( ", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified( PROPERTY_LAST_MODIFIED ) + ") = " + lastModified);
        buf.append( ", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified( PROPERTY_LAST_MODIFIED_BY_USER_ID ) + ") = " + lastModifiedByUserId);
        buf.append( ", " + super.toString());
        return buf.toString();
    }

    /**
     * Unlike export, this uses the property keys as element names and the raw fields, including
     * target and the stored-form description, then lets the superclass append its own content.
     */
    public void toXML(Element root)
    {
        root.addContent( createElementWithContent(PROPERTY_PROJECT_DEPENDENCY_ID, projectDependencyId ));
        root.addContent( createElementWithContent(PROPERTY_LATEST_SNAPSHOT_SEQ_NUM, latestSnapshotSeqNum ));
        root.addContent( createElementWithContent(PROPERTY_RANK, rank ));
        root.addContent( createElementWithContent(PROPERTY_TARGET_SNAPSHOT_ID, targetSnapshotId ));
        root.addContent( createElementWithContent(PROPERTY_VERSIONING_CONTEXT, target ));
        root.addContent( createElementWithContent(PROPERTY_IS_SYSTEM, isSystem ));
        root.addContent( createElementWithContent(PROPERTY_IS_ACTIVE, isActive ));
        root.addContent( createElementWithContent(PROPERTY_NAME, name ));
        root.addContent( createElementWithContent(PROPERTY_DESCRIPTION, description ));
        root.addContent( createElementWithContent(PROPERTY_VERSION_ID, versionId ));
        root.addContent( createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified ));
        root.addContent( createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId ));
        super.toXML(root);
    }

    /**
     * Builds a new ProjectDependency with the same versioning context and field values. The id,
     * the original* fields and versionSummaryId are not copied. Because the copy goes through the
     * setters, the copied values fire change events on the clone.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        ProjectDependency cloning = new ProjectDependency();
        cloning.setVersioningContext(this.getVersioningContext());
        // the primary key is not cloned
        cloning.setLatestSnapshotSeqNum(latestSnapshotSeqNum);
        cloning.setRank(rank);
        cloning.setTargetSnapshotId(targetSnapshotId);
        cloning.setTarget(target);
        cloning.setIsSystem(isSystem);
        cloning.setIsActive(isActive);
        cloning.setName(name);
        cloning.setDescription(description);
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        // The record state is set last, after all the setters, so the clone is returned as a new
        // record.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
