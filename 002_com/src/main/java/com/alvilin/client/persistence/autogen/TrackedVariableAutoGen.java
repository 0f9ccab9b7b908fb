package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.SimpleTrackedFieldPropertyValidator;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class TrackedVariableAutoGen extends AbstractPO<POType.TrackedVariable> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID {

    public static final String PROPERTY_TRACKED_VARIABLE_ID = "trackedVariableId";
    
    public static final String PROPERTY_TRACKING_GROUP_ID = "trackingGroupId";
    
    public static final String PROPERTY_EXTERNAL_UNIQUE_ID = "externalUniqueId";
    
    public static final String PROPERTY_NAME = "name";
    
    public static final String PROPERTY_DESCRIPTION = "description";
    
    public static final String PROPERTY_TYPE = "type";
    
    public static final String PROPERTY_GUID = "guid";
    
    public static final String PROPERTY_VERSION_ID = "versionId";
    
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    
    public static final String TAG_TRACKED_VARIABLE_ID = "trackedVariableId";
    
    public static final String TAG_TRACKING_GROUP_ID = "trackingGroupId";
    
    public static final String TAG_EXTERNAL_UNIQUE_ID = "externalUniqueId";
    
    public static final String ATTR_NAME = "name";

    public static final String TAG_NAME = "name";
    
    public static final String TAG_DESCRIPTION = "description";
    
    public static final String TAG_TYPE = "type";
    
    public static final String TAG_GUID = "guid";
    
    public static final String TAG_VERSION_ID = "versionId";
    
    public static final String TAG_LAST_MODIFIED = "lastModified";
    
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    
	/**
		 * Initializes a persistence-ready TrackedVariable.
     */
    public TrackedVariableAutoGen() {
		    super();
    }

	/**
		 * Initializes a persistence-ready TrackedVariable as a child of the given parent PO.
     */
    public TrackedVariableAutoGen(TrackingGroup parent) {
        this();
        // Goes through setParent so that trackingGroupId is filled from the parent's id.
        setParent(parent);
    }

	/**
	 * Returns the parent PO for this managed object.
	 * 
	 * @return the parent PO.
	 */
    public TrackingGroup getParent() {
        return parent;
    }
    
	/**
	 * Sets the parent PO for this managed object.
	 * 
	 * @param parent The parent PO.
	 */
    public void setParent(TrackingGroup parent) {
        this.parent = parent;
        // The stored trackingGroupId follows the parent at each set, and a null parent clears it,
        // so getParentId and the exported trackingGroupId agree with the parent assigned here.
        setTrackingGroupId(parent == null ? null : parent.getId());
    }
    
    /**
     * Returns the id of the parent PO for this managed object.
     * 
     * @return the id of the parent PO.
     */
    public ID<POType.TrackingGroup> getParentId() {
        // Without a live parent object this falls back to the stored trackingGroupId, such as one
        // set by overlay or setPropertyValue.
        return parent == null ? getTrackingGroupId() : parent.getId();
    }
    
    /**
     * Returns the id of this PO.
     * 
     * @return The id of this PO.
     */
    public ID<POType.TrackedVariable> getId() {
        return getTrackedVariableId();
    }
   
    /**
     * Sets the id of this PO.
     * 
     * @param newValue The new id of this PO.
     */
    public void setId(ID<POType.TrackedVariable> newValue) {
        setTrackedVariableId(newValue);
    }

    /**
     * Determines if a given persistent object is in a valid state vis-a-vis all
     * internal validation constraints for this object type itself. This method
     * should be overriden in descendent classes to add additional checks or to
     * override the defaults for this class. Any problems found with the
     * contents of the objects are appended to the provided validationErrors
     * collection.
     * 
     * @param validationErrors The destination to which to append any errors
     *            encountered indicating reasons these contents are not valid.
     */
    public void validate( Collection<ValidationError> validationErrors ) {
      super.validate(validationErrors);
    }
    
    public void setVersioningContext( VersioningContext context ) {
      super.setVersioningContext(context);
    }
    
    /**
     * Retrieves the rich text content of the Description property of this model object
     * 
     * @return the rich text content of the Description property of this model object
     */
    public String getRichDescription() {
        // Formatter 3 gives the rich form that export writes; the plain getDescription uses
        // formatter 0 instead.
        return getDescription( RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML) );
    }
    
    /**
     * Retrieves the content of the Description property of this model object, in the
     * format dictated by the supplied formatter
     */
    public String getDescription( RichTextFormatter formatter ) {
        return formatter.format( description );
    }

    /**
     * @return the POType uniquely identifying the type of model object this is
     */
    public final POType getPOType() {
        return POType.TrackedVariable;
    }

    /**
     * @return the originalLastModifiedByUser
     */
    public String getOriginalLastModifiedByUser() {
      return originalLastModifiedByUser;
    }
    
    /**
     * @param originalLastModifiedByUser the originalLastModifiedByUser to set
     */
    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
      this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    /**
     * @return the originalLastModified
     */
    public Timestamp getOriginalLastModified() {
      return originalLastModified;
    }

    /**
     * @param orignalLastModified the originalLastModified to set
     */
    public void setOriginalLastModified(Timestamp orignalLastModified) {
      this.originalLastModified = orignalLastModified;
    }
    
    /**
     * {@inheritDoc}
     */
    public void internalFindDependencies( ID sourceId, String location, List<PODependency> dependencies ) {
        String temp = description;

        // Each attachment found in the description becomes one dependency located at
        // "managedAsset:<external id>/attachmentRef". If the map gives a branch for the asset, the
        // reference includes that branch id.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if ( attachments != null && attachments.size() > 0 ) {
            for ( ID<POType.ManagedAsset> assetId : attachments.keySet() ) {
              AttachmentReference reference;
              ID<POType.Branch> targetId = attachments.get(assetId);
              if ( targetId != null ) {
                reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
              } else {
                reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
              }
              String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                // The double cast through Object is needed because AttachmentReference is not
                // statically assignable to Reference here.
                PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference );
                dependencies.add( dependency );
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    public boolean updateExternalDependencies( Map<Reference, Reference> dependencyUpdates ) {
        boolean rc = false;
        String temp = description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

        // Only managed-asset updates are relevant to description links. If there are none, the
        // description is not parsed at all.
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        Set keys = dependencyUpdates.keySet();
        for ( Object thisKey : keys ) {
            // Only entries keyed by a ManagedAsset reference whose mapped value is a different
            // object are kept; the check is by identity, so a key mapped to an equal but distinct
            // reference is still kept.
            if ( (thisKey instanceof Reference) && POType.ManagedAsset.equals(((Reference)thisKey).getType()) && (thisKey != dependencyUpdates.get(thisKey)) ) {
              managedFileDependencyUpdates.put( (Reference)thisKey, dependencyUpdates.get(thisKey) );
            }
        }

        if ( managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty() ) {
            attachments = DescriptionDependencyResolver.resolve(temp);
            if ( attachments != null && !attachments.isEmpty() ) {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }
        // The description is replaced and true returned only when the link rewrite produced
        // non-null text that differs from the current description. A null result from the rewrite
        // leaves the description unchanged.
        if ( updatedDoc != null && !updatedDoc.equals(temp) ) {
            this.description = updatedDoc;
            rc = true;
        }

        return rc;
    }
    
	protected TrackingGroup parent;
    
    /**
     * User name read from the "lastModifiedBy" tag of an imported element.
     */
    protected String originalLastModifiedByUser;

    /**
     * Validation information for the <code>originalLastModifiedByUser</code> property.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    /**
     * Timestamp read from the "lastModified" tag of an imported element.
     */
    protected Timestamp originalLastModified;

    /**
     * Validation information for the <code>originalLastModified</code> property.
     */
    protected transient DatePropertyValidator originalLastModifiedValidator;

    
    /**
     * Field local unique numeric identifier of this PO. This value is unique within the currently running system only.
     */
    protected ID<POType.TrackedVariable> trackedVariableId;

    /**
     * Validation information for the <code>trackedVariableId</code> property.
     */
    protected transient BigDecimalPropertyValidator trackedVariableIdValidator;

    
    /**
     * Id of the parent tracking group.
     */
    protected ID<POType.TrackingGroup> trackingGroupId;

    /**
     * Validation information for the <code>trackingGroupId</code> property.
     */
    protected transient BigDecimalPropertyValidator trackingGroupIdValidator;

    
    protected String externalUniqueId;

    /**
     * Validation information for the <code>externalUniqueId</code> property.
     */
    protected transient StringPropertyValidator externalUniqueIdValidator;

    
    protected String name;

    /**
     * Validation information for the <code>name</code> property.
     */
    protected transient SimpleTrackedFieldPropertyValidator nameValidator;

    
    protected String description;

    /**
     * Validation information for the <code>description</code> property.
     */
    protected transient StringPropertyValidator descriptionValidator;

    
    protected String type;

    /**
     * Validation information for the <code>type</code> property.
     */
    protected transient StringPropertyValidator typeValidator;

    
    /**
     * Globally unique identifier of this PO.
     */
    protected String guid = TWUUID.newUUID().toString();

    /**
     * Validation information for the <code>guid</code> property.
     */
    protected transient StringPropertyValidator guidValidator;

    
    protected TWUUID versionId;

    protected Timestamp lastModified;

    /**
     * Validation information for the <code>lastModified</code> property.
     */
    protected transient DatePropertyValidator lastModifiedValidator;

    
    protected ID<POType.User> lastModifiedByUserId;

    /**
     * Validation information for the <code>lastModifiedByUserId</code> property.
     */
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    
    TWUUID versionSummaryId;
    
    protected TWUUID originalVersionId;
    
    /**
     * Field contains an optional set of properties that have been modified as a result of local editing.
     */
    protected Set<String> changedProperties;
    
    /**
     * A shared function that maps a variable to getParentId, so it yields the stored
     * trackingGroupId when no parent object is attached.
     */
    public static final UnaryFunction<TrackedVariableAutoGen, ID<POType.TrackingGroup>, RuntimeException> getParentIdFunction =
        new UnaryFunction<TrackedVariableAutoGen, ID<POType.TrackingGroup>, RuntimeException>() {
        public ID<POType.TrackingGroup> execute(TrackedVariableAutoGen po) {
            return po.getParentId();
        }
    };

    /**
     * ManagedPO internal
     */
    public final TWUUID getVersionSummaryId() { return versionSummaryId; }
    
    /**
     * ManagedPO internal
     */
    public final void setVersionSummaryId( TWUUID versionSummaryId ) { this.versionSummaryId = versionSummaryId; }
    
    /**
     * Retrieves the id of the version in which this object originally was created or otherwise last modified.
     * 
     * @return The id of the version in which this object originally was created or otherwise last modified.
     */
    public TWUUID getOriginalVersionId() {
        return originalVersionId;
    }
    
    /**
     * Assigns the id of the version in which this object originally was created or otherwise last modified.
     * 
     * @param originalVersionId The id of the version in which this object originally was created or otherwise last modified.
     */
    public void setOriginalVersionId(TWUUID originalVersionId) {
        this.originalVersionId = originalVersionId;
    }

    /**
	 * Sets a property value using the name of the property. The name is expected to be the symbol name of the property as originally
	 * declared on this class. 
	 * 
	 * @param propertyName The name of the property to update.
	 * @param propertyValue The new value to set for the property.
	 */
    public boolean setPropertyValue( String propertyName, Object propertyValue ) {

        	        // Each branch goes through the matching setter, so change events and
        	        // modification tracking apply just as for direct calls.
        	        if( propertyName.equals("trackedVariableId") ) {
	            setTrackedVariableId((ID<POType.TrackedVariable>)propertyValue);
	            return true;
			}
	        	        if( propertyName.equals("trackingGroupId") ) {
	            setTrackingGroupId((ID<POType.TrackingGroup>)propertyValue);
	            return true;
			}
	        	        if( propertyName.equals("externalUniqueId") ) {
	            setExternalUniqueId((String)propertyValue);
	            return true;
			}
	        	        if( propertyName.equals("name") ) {
	            setName((String)propertyValue);
	            return true;
			}
	        	        if( propertyName.equals("description") ) {
	            setDescription((String)propertyValue);
	            return true;
			}
	        	        if( propertyName.equals("type") ) {
	            setType((String)propertyValue);
	            return true;
			}
	        	        if( propertyName.equals("guid") ) {
	            setGuid((String)propertyValue);
	            return true;
			}
	        	        if( propertyName.equals("versionId") ) {
	            setVersionId((TWUUID)propertyValue);
	            return true;
			}
	        	        if( propertyName.equals("lastModified") ) {
	            setLastModified((Timestamp)propertyValue);
	            return true;
			}
	        	        if( propertyName.equals("lastModifiedByUserId") ) {
	            setLastModifiedByUserId((ID<POType.User>)propertyValue);
	            return true;
			}
	        	
        if( propertyName.equals("originalLastModified") ) {
          setOriginalLastModified((Timestamp)propertyValue);
          return true;
      }

        if( propertyName.equals("originalLastModifiedByUser") ) {
          setOriginalLastModifiedByUser((String)propertyValue);
          return true;
        }
        
      // Names not handled here are delegated to the superclass, whose return value tells whether
      // the name was recognised. A value of the wrong type for a known name fails with
      // ClassCastException.
      return super.setPropertyValue( propertyName, propertyValue );		
	}
    
    /**
	 * Retrieves a property value using the name of the property. The name is expected to be the symbol name of the property as originally
	 * declared on this class. 
	 * 
	 * @param propertyName The name of the property to retrieve.
	 */
    public Object getPropertyValue(String propertyName) {       
        	        if ( propertyName.equals("trackedVariableId") ) {
            return trackedVariableId;
        } 
        	        if ( propertyName.equals("trackingGroupId") ) {
            return trackingGroupId;
        } 
        	        if ( propertyName.equals("externalUniqueId") ) {
            return externalUniqueId;
        } 
        	        if ( propertyName.equals("name") ) {
            return name;
        } 
        	        if ( propertyName.equals("description") ) {
            return description;
        } 
        	        if ( propertyName.equals("type") ) {
            return type;
        } 
        	        if ( propertyName.equals("guid") ) {
            return guid;
        } 
        	        if ( propertyName.equals("versionId") ) {
            return versionId;
        } 
        	        if ( propertyName.equals("lastModified") ) {
            return lastModified;
        } 
        	        if ( propertyName.equals("lastModifiedByUserId") ) {
            return lastModifiedByUserId;
        } 
				
      // The "originalLastModified" name returns the originalLastModified field that
      // setPropertyValue writes, so a value set through setPropertyValue under this
      // name reads back through this method.
      if ( propertyName.equals("originalLastModified") ) {
        return originalLastModified;
    } 
     
    if ( propertyName.equals("originalLastModifiedByUser") ) {
      return originalLastModifiedByUser;
  } 
     
return super.getPropertyValue( propertyName );
      		
    }
    
   /**
	 * Retrieves the validator for a property using the name of the property. The name is expected to be the symbol name of the property as originally
	 * declared on this class. 
	 * 
	 * @param propertyName The name of the property whose validator to retrieve.
	 */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        	        if( propertyName.equals("trackedVariableId") ) {
            // Each validator is built once on first request and cached in a transient field, so it
            // is rebuilt lazily after deserialization.
            if( trackedVariableIdValidator == null ) {
                trackedVariableIdValidator = new BigDecimalPropertyValidator();
                trackedVariableIdValidator.setPropertyName(propertyName);
				trackedVariableIdValidator.setModelObject(this);
            }
            return trackedVariableIdValidator;
        }
        	        if( propertyName.equals("trackingGroupId") ) {
            if( trackingGroupIdValidator == null ) {
                trackingGroupIdValidator = new BigDecimalPropertyValidator();
                trackingGroupIdValidator.setPropertyName(propertyName);
				trackingGroupIdValidator.setModelObject(this);
            }
            return trackingGroupIdValidator;
        }
        	        if( propertyName.equals("externalUniqueId") ) {
            if( externalUniqueIdValidator == null ) {
                externalUniqueIdValidator = new StringPropertyValidator();
                externalUniqueIdValidator.setPropertyName(propertyName);
				externalUniqueIdValidator.setModelObject(this);
				// Length limits: externalUniqueId 64, name 30, description 4000, type 8, guid 128,
				// originalLastModifiedByUser 50.
				externalUniqueIdValidator.setLength(64);
            }
            return externalUniqueIdValidator;
        }
        	        if( propertyName.equals("name") ) {
            if( nameValidator == null ) {
                nameValidator = new SimpleTrackedFieldPropertyValidator();
                nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				nameValidator.setLength(30);
            }
            return nameValidator;
        }
        	        if( propertyName.equals("description") ) {
            if( descriptionValidator == null ) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
				descriptionValidator.setModelObject(this);
				descriptionValidator.setLength(4000);
            }
            return descriptionValidator;
        }
        	        if( propertyName.equals("type") ) {
            if( typeValidator == null ) {
                typeValidator = new StringPropertyValidator();
                typeValidator.setPropertyName(propertyName);
				typeValidator.setModelObject(this);
				typeValidator.setLength(8);
            }
            return typeValidator;
        }
        	        if( propertyName.equals("guid") ) {
            if( guidValidator == null ) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
				guidValidator.setModelObject(this);
				guidValidator.setLength(128);
            }
            return guidValidator;
        }
        	        if( propertyName.equals("lastModified") ) {
            if( lastModifiedValidator == null ) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        	        if( propertyName.equals("lastModifiedByUserId") ) {
            if( lastModifiedByUserIdValidator == null ) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
        	    
        if( propertyName.equals("originalLastModified") ) {
            if( originalLastModifiedValidator == null ) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }

        if( propertyName.equals("originalLastModifiedByUser") ) {
          if( originalLastModifiedByUserValidator == null ) {
              originalLastModifiedByUserValidator = new StringPropertyValidator();
              originalLastModifiedByUserValidator.setPropertyName(propertyName);
              originalLastModifiedByUserValidator.setModelObject(this);
              originalLastModifiedByUserValidator.setLength(50);
      }
          return originalLastModifiedByUserValidator;
        }
        
    return super.getPropertyValidator( propertyName );
			
    }

   /**
	 * Populates a collection with the symbolic names of all the properties on this class.
	 */
    public Collection<String> getPropertyNames() {
        // Adds this class's names to the superclass's collection, which is then returned.
        Collection<String> result = super.getPropertyNames();
        	        result.add("trackedVariableId");
	        result.add("trackingGroupId");
	        result.add("externalUniqueId");
	        result.add("name");
	        result.add("description");
	        result.add("type");
	        result.add("guid");
	        result.add("versionId");
	        result.add("lastModified");
	        result.add("lastModifiedByUserId");
	      result.add("originalLastModified");
          result.add("originalLastModifiedByUser");	
        	    return result;
    }

    /**
	 * Clears the local modification state from this object and all its children.
	 */
    
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // A new empty set replaces the old one, so a set reference obtained earlier is not
        // cleared.
        changedProperties = CollectionsFactory.newHashSet();
    }
    
    /**
	 * Overrides the super implementation so we can track local modifications to our instances. 
	 */    
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Only equal, non-null old and new values skip the modification mark. A change to or from
        // null, or null to null, still marks the property as modified.
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified( propName, true );
    }
    
    protected void setPropertyModified( String property, boolean modified ) {
        // The set is created on first use because it is absent until a first change or a clear.
        if ( changedProperties == null ) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if ( modified ) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }
    
    public boolean isPropertyModified( String property) {
      // Before any change or clear has happened, every property reports as unmodified.
      return changedProperties != null && changedProperties.contains(property);
    }
    
    public void setRecordStateRecursively( int newState ) {
        super.setRecordStateRecursively(newState);
    }

    /**
     * Removes this PO from the persistent state of the system.
     */
    public void remove() {
        // Record state 1 is the state clonePO gives a new copy. Such an object is only unlisted
        // from its parent. Any other state is first marked 2 and then removed through the parent.
        // Both branches dereference parent, so it must be set before remove is called.
        if ( getRecordState() == RECORD_STATE_NEW ) {
            parent.unlistTrackedVariable((TrackedVariable)this);
        } else {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeTrackedVariable((TrackedVariable)this);
        }
    }
    
    /**
     * Resets this PO's local state to align with the persistent state after successfully persisting.
     * 
     * @param updates
     */
    public void syncWithServer( Map updates ) {
        // When a parent is attached, its id is copied back after the server sync and the record
        // state is reset to 0. Without a parent the record state is left as it was.
        super.syncWithServer(updates);
        if ( parent != null ) {
            this.setTrackingGroupId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }
    
    /**
	 * @return    the value of the field
	 */
	public ID<POType.TrackedVariable> getTrackedVariableId() {
		return this.trackedVariableId;
	}
           
	/**
	 * @param      trackedVariableId - assignment value for field
	 */
	public void setTrackedVariableId( ID<POType.TrackedVariable> newValue ) {
        ID<POType.TrackedVariable> oldValue = this.trackedVariableId;
        this.trackedVariableId = newValue;
        firePropertyChange("trackedVariableId", oldValue, newValue);
	}
    
	/**
	 * @return    the value of the field
	 */
	public ID<POType.TrackingGroup> getTrackingGroupId() {
		return this.trackingGroupId;
	}
           
	/**
	 * @param      trackingGroupId - assignment value for field
	 */
	public void setTrackingGroupId( ID<POType.TrackingGroup> newValue ) {
        ID<POType.TrackingGroup> oldValue = this.trackingGroupId;
        this.trackingGroupId = newValue;
        firePropertyChange("trackingGroupId", oldValue, newValue);
	}
    
	/**
	 * @return    the value of the field
	 */
	public String getExternalUniqueId() {
		return this.externalUniqueId;
	}
           
	/**
	 * @param      externalUniqueId - assignment value for field
	 */
	public void setExternalUniqueId( String newValue ) {
        String oldValue = this.externalUniqueId;
        this.externalUniqueId = newValue;
        firePropertyChange("externalUniqueId", oldValue, newValue);
	}
    
	/**
	 * @return    Returns the name.
	 */
    public String getName() {
      return name;
    }

	/**
	 * @param      name - the new name
	 */
    public void setName( String newValue ) {
      String oldValue  = this.name;
      this.name = newValue;
      firePropertyChange( "name", oldValue, newValue );
    }

	/**
	 * @return    Returns the description.
	 */
    public String getDescription() {
        return getDescription( RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT) );
    }

	/**
	 * @param      description - the new description
	 */
    public void setDescription( String newValue ) {
        String oldValue = this.description;
        // When loaded is true the incoming text is passed through formatter 2 before it is stored,
        // so the stored description may differ from the argument; when false it is stored as
        // given. The change event carries the stored value, not the argument.
        if ( loaded ) {
            this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format( newValue );
        } else {
            this.description = newValue;
        }
        firePropertyChange( "description", oldValue, this.description );
    }
    
	/**
	 * @return    the value of the field
	 */
	public String getType() {
		return this.type;
	}
           
	/**
	 * @param      type - assignment value for field
	 */
	public void setType( String newValue ) {
        String oldValue = this.type;
        this.type = newValue;
        firePropertyChange("type", oldValue, newValue);
	}
    
	/**
	 * @return    the value of the field
	 */
	public String getGuid() {
		return this.guid;
	}
           
	/**
	 * @param      guid - assignment value for field
	 */
	public void setGuid( String newValue ) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange("guid", oldValue, newValue);
	}
    
	/**
	 * @return    the value of the field
	 */
	public TWUUID getVersionId() {
		return this.versionId;
	}
           
	/**
	 * @param      versionId - assignment value for field
	 */
	public void setVersionId( TWUUID newValue ) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange("versionId", oldValue, newValue);
	}
    
	/**
	 * @return    the value of the field
	 */
	public Timestamp getLastModified() {
		return this.lastModified;
	}
           
	/**
	 * @param      lastModified - assignment value for field
	 */
	public void setLastModified( Timestamp newValue ) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange("lastModified", oldValue, newValue);
	}
    
	/**
	 * @return    the value of the field
	 */
	public ID<POType.User> getLastModifiedByUserId() {
		return this.lastModifiedByUserId;
	}
           
	/**
	 * @param      lastModifiedByUserId - assignment value for field
	 */
	public void setLastModifiedByUserId( ID<POType.User> newValue ) {
        ID<POType.User> oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange("lastModifiedByUserId", oldValue, newValue);
	}
	
	public void export( Element element, ExportImportContext exportImportContext ) throws ExportImportException {
		try {
				
			// Export writes the original* values under the lastModified and lastModifiedBy tags,
			// mirroring overlay, which reads these same tags back into the original* fields.
			element.addContent( ExportImportUtil.<Timestamp>exportToElement( "lastModified", getOriginalLastModified() ));
			element.addContent( ExportImportUtil.<String>exportToElement( "lastModifiedBy", getOriginalLastModifiedByUser() ));

				element.addContent( ExportImportUtil.<ID<POType.TrackedVariable>>exportToElement( "trackedVariableId", getTrackedVariableId() ) );
			element.addContent( ExportImportUtil.<ID<POType.TrackingGroup>>exportToElement( "trackingGroupId", getTrackingGroupId() ) );
		element.addContent( ExportImportUtil.<String>exportToElement( "externalUniqueId", getExternalUniqueId() ) );
		// The name is written as an attribute, while overlay reads "name" through
		// ExportImportUtil.getString on the same element.
		element.setAttribute( ATTR_NAME, getName() );
			// Description is exported in rich form (formatter 3), whereas toXML writes the raw
			// stored field.
			element.addContent( ExportImportUtil.<String>exportToElement( "description", getRichDescription() ) );
		element.addContent( ExportImportUtil.<String>exportToElement( "type", getType() ) );
		element.addContent( ExportImportUtil.<String>exportToElement( "guid", getGuid() ) );
		element.addContent( ExportImportUtil.<TWUUID>exportToElement( "versionId", getVersionId() ) );
			} catch ( Exception e ) {
			throw ExportImportException.asExportImportException(e);
		}
	}
	
	public void overlay( Element element, ExportImportContext exportImportContext ) throws ExportImportException {
		try {
			// The imported versionId, lastModified and lastModifiedBy values go into the original*
			// fields, not into versionId or lastModified, so the local modification metadata stays
			// separate from what the element carried.
			setOriginalVersionId( ExportImportUtil.getTWUUID(element, "versionId") );
  		setOriginalLastModified( ExportImportUtil.getTimestamp( element, "lastModified" ));
  		setOriginalLastModifiedByUser( ExportImportUtil.getString( element, "lastModifiedBy" ));

				ID<POType.TrackedVariable> subPOId = ExportImportUtil.getID( POType.TrackedVariable, element, "trackedVariableId" );
	      // A missing trackedVariableId in the element leaves the current id in place instead of
	      // overwriting it with null.
	      if ( subPOId != null ) {
	          setTrackedVariableId( subPOId ); 
	      }
			setExternalUniqueId( ExportImportUtil.getString( element, "externalUniqueId" ) );
			setName( ExportImportUtil.getString( element, "name" ) );
				setDescription( ExportImportUtil.getString( element, "description" ) );
			setType( ExportImportUtil.getString( element, "type" ) );
				// the guid might not exist in the element; generate a fresh one in that case
				if ( element.getChild( "guid" ) == null ) {
					setGuid( TWUUID.newUUID().toString() );
				} else {
					setGuid( ExportImportUtil.getString( element, "guid" ) );
				}
		      } catch ( Exception e ) {
			throw ExportImportException.asExportImportException(e);
		}
	}
    
    
    /**
     * Developer-grade unstructured rendering of the contents of this single PO.
     * 
     * @invariant  null != returnValue;
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        
        // Each field shows its modified flag in parentheses before its value. The original* fields
        // are not included.
        buf.append("trackedVariableId(" + isPropertyModified("trackedVariableId") + ") = " + this.trackedVariableId);
        buf.append(", trackingGroupId(" + isPropertyModified("trackingGroupId") + ") = " + this.trackingGroupId);
        buf.append(", externalUniqueId(" + isPropertyModified("externalUniqueId") + ") = " + this.externalUniqueId);
        buf.append(", name(" + isPropertyModified("name") + ") = " + this.name);
        buf.append(", description(" + isPropertyModified("description") + ") = " + this.description);
        buf.append(", type(" + isPropertyModified("type") + ") = " + this.type);
        buf.append(", guid(" + isPropertyModified("guid") + ") = " + this.guid);
        buf.append(", versionId(" + isPropertyModified("versionId") + ") = " + this.versionId);
        buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + this.lastModified);
        buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + this.lastModifiedByUserId);
        
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
	 * Populates the given DOM element with the contents of this PO.
     */
    public void toXML( Element root ) {
		
        // The stored description is written as is, not the rich form used by export.
        root.addContent( createElementWithContent("trackedVariableId", trackedVariableId) );
        root.addContent( createElementWithContent("trackingGroupId", trackingGroupId) );
        root.addContent( createElementWithContent("externalUniqueId", externalUniqueId) );
        root.addContent( createElementWithContent("name", name) );
        root.addContent( createElementWithContent("description", description) );
        root.addContent( createElementWithContent("type", type) );
        root.addContent( createElementWithContent("guid", guid) );
        root.addContent( createElementWithContent("versionId", versionId) );
        root.addContent( createElementWithContent("lastModified", lastModified) );
        root.addContent( createElementWithContent("lastModifiedByUserId", lastModifiedByUserId) );

	  super.toXML( root );
    }
    
    public AbstractPO clonePO() throws AlraNoException {
        // The copy starts with no parent, a fresh guid and record state 1, and the ids are not
        // copied, so it is treated as a new object. Other fields go through the setters, so each
        // is marked as modified on the copy.
        TrackedVariable cloning = new TrackedVariable( null );
        
        cloning.setVersioningContext( getVersioningContext() );

                cloning.setExternalUniqueId( this.externalUniqueId );
		cloning.setName( this.name );
		// setDescription on the clone may reformat the text if the clone counts as loaded.
		cloning.setDescription( this.description );
		cloning.setType( this.type );
		// A copy must not share a guid with its source, so a new UUID is generated.
		cloning.setGuid( TWUUID.newUUID().toString() );   // to ensure uniqueness
		cloning.setVersionId( this.versionId );
		cloning.setLastModified( this.lastModified );
		cloning.setLastModifiedByUserId( this.lastModifiedByUserId );
	
        cloning.setRecordState(RECORD_STATE_NEW);
		
        return cloning;
    }

}
