/*
 * Holds the persisted fields of the ILOG connector component and exposes them through typed
 * getters and setters. It also offers name-based access through getPropertyNames,
 * getPropertyValue, setPropertyValue and getPropertyValidator, which fall through to the
 * superclass for names not handled here. Each typed setter keeps the old value and calls
 * firePropertyChange, which notifies the superclass and records the name in changedProperties;
 * clearLocalModificationState empties that set. export and overlay move fields to and from
 * import/export XML, toXML writes the current values, and clonePO builds an ILOGConnector copy
 * with a new guid. The original* fields hold values read from an imported element and are set
 * without change tracking.
 */
package com.alvilin.component.ilogconnector.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.ilogconnector.persistence.ILOGConnector;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * clonePO constructs an ILOGConnector directly, so a clone is of that concrete type whatever the
 * runtime subclass is.
 */
public abstract class ILOGConnectorAutoGen 
     extends  com.alvilin.component.common.persistence.TWComponentPOImpl<POType.Component.ILOGConnector>
implements Serializable,
           com.alvilin.client.persistence.common.mixin.ModificationAwarePO,
           com.alvilin.client.persistence.common.mixin.VersionedPO,
           com.alvilin.client.persistence.common.mixin.POWithGUID
{
   
   /* The following constants correspond to JavaBean names for the property.
    */
   public static final String PROPERTY_ILOG_CONNECTOR_ID = "ilogConnectorId";
   /**
    * The PROPERTY_ names double as child element names in export and overlay; their strings match
    * the TAG_ constants of the same property.
    */
   public static final String PROPERTY_DEFINITION = "definition";
   public static final String PROPERTY_GUID = "guid";
   public static final String PROPERTY_VERSION_ID = "versionId";
   public static final String PROPERTY_LAST_MODIFIED = "lastModified";
   public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
   public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
   public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
   
   /**
    * Element name that export and overlay use for originalLastModifiedByUser; its string differs
    * from PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER.
    */
   public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

   /* The following constants define the xml tag defined in the XML representation of the
    * PO.
    */

   public static final String TAG_ILOG_CONNECTOR_ID = "ilogConnectorId";
   public static final String TAG_DEFINITION = "definition";
   public static final String TAG_GUID = "guid";
   public static final String TAG_VERSION_ID = "versionId";
   public static final String TAG_LAST_MODIFIED = "lastModified";
   public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
 

   /**
    * The primary key is ilogConnectorId; getId and setId are aliases for it, so setId also marks
    * ilogConnectorId as modified.
    */
   public ID<POType.Component.ILOGConnector> getId()
   {
      return getIlogConnectorId();
   }

   /**
    * Update the id of this PO.
    */
   public void setId(ID<POType.Component.ILOGConnector> newValue)
   {
      setIlogConnectorId(newValue);
   }
   
   
   /**
    * Properties validated. 
    */
   public void validate(Collection<ValidationError> validationErrors)
   {
       // Adds no checks of its own; ILOGConnector.validate runs its server check before calling
       // this.
       super.validate(validationErrors);
   }

   public void setVersioningContext(VersioningContext context)
   {
      super.setVersioningContext(context);
   }

   
   
   
   // 
   // Members as well as Getters and Setters for each of the properties
   //

   protected String originalLastModifiedByUser;
   /**
    * Validators are transient and built on first request by getPropertyValidator, so each
    * instance, including a deserialized one, creates its own.
    */
   protected transient StringPropertyValidator originalLastModifiedByUserValidator;
   protected Timestamp originalLastModified;
   protected transient DatePropertyValidator originalLastModifiedValidator;
   protected ID<POType.Component.ILOGConnector> ilogConnectorId;
   protected String definition;
   /**
    * A random guid is assigned at construction; overlay and setGuid may replace it.
    */
   protected String guid = TWUUID.newUUID().toString();
   protected transient StringPropertyValidator guidValidator;
   protected TWUUID versionId;
   protected java.sql.Timestamp lastModified;
   protected transient DatePropertyValidator lastModifiedValidator;
   protected ID<POType.User> lastModifiedByUserId;
   protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
   

   /**
    * Package-private, and its setter fires no change event, unlike the property setters further
    * down.
    */
   TWUUID versionSummaryId;
   protected TWUUID originalVersionId;
   /**
    * Names of properties changed since the last clearLocalModificationState; it is null until the
    * first change or clear, and isPropertyModified treats null as nothing modified.
    */
   protected Set<String> changedProperties;

   public ILOGConnectorAutoGen()
   {
   }

   public List<PODependency> getExternalDependencies()
   {
      // internalFindDependencies as written here adds nothing, so the list returned is empty.
      List<PODependency> ret = CollectionsFactory.newArrayList(); 
      internalFindDependencies(this.ilogConnectorId, "", ret);
      return ret;
   }


   public final POType getPOType()
   {
      // Final, so subclasses cannot report a different type.
      return POType.Component.ILOGConnector;
   }

   public final TWUUID getVersionSummaryId()
   {
      return versionSummaryId;
   }

   public final void setVersionSummaryId(TWUUID versionSummaryId)
   {
      this.versionSummaryId = versionSummaryId;
   }

   
  

   /**
    * @return Returns the originalVersionId.
    */
   public TWUUID getOriginalVersionId()
   {
      return originalVersionId;
   }

  
   /**
    * @param originalVersionId The originalVersionId to set.
    */
   public void setOriginalVersionId(TWUUID originalVersionId)
   {
      // Plain assignment: the original* setters bypass firePropertyChange, so overlay does not
      // mark these fields as modified.
      this.originalVersionId = originalVersionId;
   }

   
   /**
    * @return the originalLastModifiedByUser
    */
   public String getOriginalLastModifiedByUser()
   {
      return originalLastModifiedByUser;
   }

   
   /**
    * @param originalLastModifiedByUser the originalLastModifiedByUser to set
    */ 
   public void setOriginalLastModifiedByUser(
         String originalLastModifiedByUser)
   {
      this.originalLastModifiedByUser = originalLastModifiedByUser;
   }

   /**
    * @return the orignalLastModified
    */
   public Timestamp getOriginalLastModified()
   {
      return originalLastModified;
   }

   
   /**
    * @param orignalLastModified the orignalLastModified to set
    */ 
   public void setOriginalLastModified(Timestamp orignalLastModified)
   {
      this.originalLastModified = orignalLastModified;
   }

   /**
    * Empty body: no dependencies are collected from this component's fields.
    */
   public void internalFindDependencies(ID sourceId,String location,List<PODependency> l)
   {
   }

   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
   {
      // Nothing here holds references to rewrite, so false is returned and no field changes.
      boolean rc = false;

      return rc;
   }


   
   //
   // Getters for property validators for each of the properties
   //
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      // Each branch builds its validator once and caches it in the matching transient field. A
      // null propertyName throws NullPointerException at this first equals. Names not listed here,
      // such as definition or versionId, get the superclass validator.
      if (propertyName.equals("guid"))
      {
    	  if(guidValidator == null) {
    		  guidValidator = new StringPropertyValidator();
        	  guidValidator.setPropertyName(propertyName);
        	  guidValidator.setModelObject(this);
        	  // guid is checked against a length of 128.
        	  guidValidator.setLength(128);
    	  }
    	  return guidValidator;
      }
      if (propertyName.equals("lastModified"))
      {
         if(lastModifiedValidator == null) {
            lastModifiedValidator = new DatePropertyValidator();
            lastModifiedValidator.setPropertyName(propertyName);
            lastModifiedValidator.setModelObject(this);
         }
         return lastModifiedValidator;
      }
      if (propertyName.equals("lastModifiedByUserId"))
      {
    	  if(lastModifiedByUserIdValidator == null) {
    		  lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
    		  lastModifiedByUserIdValidator.setPropertyName(propertyName);
    		  lastModifiedByUserIdValidator.setModelObject(this);
    	  }
    	  return lastModifiedByUserIdValidator;
      }
      if (propertyName.equals("originalLastModified"))
      {
    	  if(originalLastModifiedValidator == null) {
    		  originalLastModifiedValidator = new DatePropertyValidator();
    		  originalLastModifiedValidator.setPropertyName(propertyName);
    		  originalLastModifiedValidator.setModelObject(this);
    	  }
    	  return originalLastModifiedValidator;
      }
      if (propertyName.equals("originalLastModifiedByUser"))
      {
    	  if(originalLastModifiedByUserValidator == null) {
    		  originalLastModifiedByUserValidator = new StringPropertyValidator();
    	      originalLastModifiedByUserValidator.setPropertyName(propertyName);
    	      originalLastModifiedByUserValidator.setModelObject(this);
    	      // originalLastModifiedByUser is checked against a length of 50.
    	      originalLastModifiedByUserValidator.setLength(50);
    	  }
    	  return originalLastModifiedByUserValidator;
      }
  

      return super.getPropertyValidator(propertyName);
   }

   //
   // Getters and setters for all of the properties associated with this PO
   //


   public Collection<String> getPropertyNames()
   {
      // Appends to the collection the superclass returns, so that collection must be mutable; the
      // eight names are the ones getPropertyValue and setPropertyValue handle.
      Collection<String> result = super.getPropertyNames();
      result.add("ilogConnectorId");
      result.add("definition");
      result.add("guid");
      result.add("versionId");
      result.add("lastModified");
      result.add("lastModifiedByUserId");
      result.add("originalLastModified");
      result.add("originalLastModifiedByUser");
      return result;
   }  


   public Object getPropertyValue(final String propertyName)
   {
    // Returns the field itself; the Timestamp values are mutable objects, so callers share them
    // with this PO.
    if ( propertyName.equals( "ilogConnectorId" ) )
    {
      return ilogConnectorId;
    }
    if ( propertyName.equals( "definition" ) )
    {
      return definition;
    }
    if ( propertyName.equals( "guid" ) )
    {
      return guid;
    }
    if ( propertyName.equals( "versionId" ) )
    {
      return versionId;
    }
    if ( propertyName.equals( "lastModified" ) )
    {
      return lastModified;
    }
    if ( propertyName.equals( "lastModifiedByUserId" ) )
    {
      return lastModifiedByUserId;
    }
    if ( propertyName.equals( "originalLastModified" ) )
    {
      return originalLastModified;
    }
    if ( propertyName.equals( "originalLastModifiedByUser" ) )
    {
      return originalLastModifiedByUser;
    }
   
    return super.getPropertyValue( propertyName );
  }

  public boolean setPropertyValue( final String propertyName, final Object propertyValue )
  {
      // Casts without checking, so a value of the wrong type throws ClassCastException. true means
      // this class handled the name; the handled setters fire change events, except the two
      // original* ones.
      if (propertyName.equals("ilogConnectorId"))
      {
         setIlogConnectorId((ID) propertyValue);
         return true;
      }
      if (propertyName.equals("definition"))
      {
         setDefinition((String) propertyValue);
         return true;
      }
      if (propertyName.equals("guid"))
      {
         setGuid((String) propertyValue);
         return true;
      }
      if (propertyName.equals("versionId"))
      {
         setVersionId((TWUUID) propertyValue);
         return true;
      }
      if (propertyName.equals("lastModified"))
      {
         setLastModified((Timestamp) propertyValue);
         return true;
      }
      if (propertyName.equals("lastModifiedByUserId"))
      {
         setLastModifiedByUserId((ID) propertyValue);
         return true;
      }
      if (propertyName.equals("originalLastModified"))
      {
         setOriginalLastModified((Timestamp) propertyValue);
         return true;
      }
      if (propertyName.equals("originalLastModifiedByUser"))
      {
         setOriginalLastModifiedByUser((String) propertyValue);
         return true;
      }
    
      return super.setPropertyValue( propertyName, propertyValue );
  }


   public void clearLocalModificationState()
   {
      super.clearLocalModificationState();
      // A fresh empty set, so isPropertyModified returns false for every name until the next
      // change.
      changedProperties = CollectionsFactory.newHashSet();
   }

   protected void firePropertyChange(String propName, Object oldValue, Object newValue)
   {
      super.firePropertyChange(propName, oldValue, newValue);

      // Listeners hear every call, but the modified flag is filtered. For example, setGuid("x")
      // when guid is already "x" leaves guid unmarked. A change from null to null, or from null to
      // a value, still marks it, because the equality test needs both sides non-null.
      if ((oldValue != null) && (newValue != null) && (oldValue.equals(newValue)))
      {
         return;
      }

      setPropertyModified(propName, true);
   }

   protected void setPropertyModified(String property, boolean modified)
   {
      // Created lazily because a new object has no set until its first change or clear.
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
         // Passing false unmarks a property; firePropertyChange itself only ever passes true.
         changedProperties.remove(property);
      }
   }

   /**
    * Consults only this class's changedProperties set.
    */
   public boolean isPropertyModified(String property)
   {
      return (changedProperties != null) && (changedProperties.contains(property));
   }

   public void setRecordStateRecursively(int newState)
   {
      super.setRecordStateRecursively(newState);
   }
   
   
   /* Property ilog_connector_id	 */

   public ID<POType.Component.ILOGConnector> getIlogConnectorId()
   {
      return ilogConnectorId;
   }

   public void setIlogConnectorId(ID<POType.Component.ILOGConnector> newValue)
   {
      // Every setter follows the same pattern: keep the old value, assign, then fire so listeners
      // and the modified set see both values.
      final ID<POType.Component.ILOGConnector> oldValue = ilogConnectorId;
      ilogConnectorId = newValue;
      firePropertyChange("ilogConnectorId", oldValue, newValue);
   }

    /* Property definition	 */

   public String getDefinition()
   {
      return definition;
   }

   /**
    * Assigning a different String reference here makes ILOGConnector reparse its cached element
    * and configuration on next access.
    */
   public void setDefinition(String newValue)
   {
      final String oldValue = definition;
      definition = newValue;
      firePropertyChange("definition", oldValue, newValue);
   }

    /* Property guid	 */

   public String getGuid()
   {
      return guid;
   }

   public void setGuid(String newValue)
   {
      final String oldValue = guid;
      guid = newValue;
      firePropertyChange("guid", oldValue, newValue);
   }

    /* Property versionId	 */

   public TWUUID getVersionId()
   {
      return versionId;
   }

   public void setVersionId(TWUUID newValue)
   {
      final TWUUID oldValue = versionId;
      versionId = newValue;
      firePropertyChange("versionId", oldValue, newValue);
   }

    /* Property lastModified	 */

   public java.sql.Timestamp getLastModified()
   {
      return lastModified;
   }

   public void setLastModified(java.sql.Timestamp newValue)
   {
      final java.sql.Timestamp oldValue = lastModified;
      lastModified = newValue;
      firePropertyChange("lastModified", oldValue, newValue);
   }

    /* Property lastModifiedByUserId	 */

   public  ID< POType.User > getLastModifiedByUserId()
   {
      return lastModifiedByUserId;
   }

   public void setLastModifiedByUserId( ID< POType.User > newValue)
   {
      final ID< POType.User > oldValue = lastModifiedByUserId;
      lastModifiedByUserId = newValue;
      firePropertyChange("lastModifiedByUserId", oldValue, newValue);
   }



   //
   // importExport code
   //

   /**
    * @param element
    * @throws ExportImportException
    * 
    * export code for ILOGConnector!
    */
  
   public void export( Element element, ExportImportContext exportImportContext ) throws ExportImportException
   {
    try
    {
      // The original* values, not lastModified and lastModifiedByUserId, are written under
      // lastModified and lastModifiedBy, and overlay reads them back into the same original*
      // fields.
      element.addContent( ExportImportUtil.exportToElement( TAG_LAST_MODIFIED, getOriginalLastModified() ) );
      element.addContent( ExportImportUtil.exportToElement( TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser() ) );
      element.addContent( ExportImportUtil.exportToElement( PROPERTY_ILOG_CONNECTOR_ID, getIlogConnectorId() ) );
      element.addContent( ExportImportUtil.exportToElement( PROPERTY_DEFINITION, getDefinition() ) );
      element.addContent( ExportImportUtil.exportToElement( PROPERTY_GUID, getGuid() ) );
      element.addContent( ExportImportUtil.exportToElement( PROPERTY_VERSION_ID, getVersionId() ) );
    }
    catch ( Exception e )
    {
      // Any failure is wrapped in ExportImportException; elements added before the failure stay in
      // element.
      throw ExportImportException.asExportImportException(e);
    }
   }

  /**
   * @param element
   * @throws ExportImportException
   * 
   * overlay code for ILOGConnector!
   */
  
  public void overlay( Element element, ExportImportContext exportImportContext ) throws ExportImportException
  {
    try
    {
      // The imported versionId goes into originalVersionId, while versionId, ilogConnectorId,
      // lastModified and lastModifiedByUserId keep their current values.
      setOriginalVersionId(ExportImportUtil.getTWUUID( element, PROPERTY_VERSION_ID ) ) ;
      setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED ));
      setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER ) );
      // definition goes through its setter, so it is marked modified when it differs from the
      // current value.
      setDefinition(ExportImportUtil.getString( element, PROPERTY_DEFINITION ) );
      // With no guid child the object gets a fresh random guid rather than keeping the one from
      // construction; the test and the read both use the name guid.
      if(element.getChild(TAG_GUID) == null) {
        setGuid(TWUUID.newUUID().toString());
      } else
      {
        setGuid(ExportImportUtil.getString( element, PROPERTY_GUID ) );
      }
    }
    catch ( Exception e )
    {
      // A failure part-way leaves the setters that already ran applied.
      throw ExportImportException.asExportImportException(e);
    }
  }
  
   public String toString()
   {
      StringBuilder buf = new StringBuilder();

       // Each entry shows whether that property is in changedProperties; the original* fields are
       // left out, and the superclass text is appended last.
       buf.append( "ilogConnectorId(" +isPropertyModified("ilogConnectorId")+ ") = " + ilogConnectorId );
       buf.append( ", definition(" +isPropertyModified("definition")+ ") = " + definition );
       buf.append( ", guid(" +isPropertyModified("guid")+ ") = " + guid );
       buf.append( ", versionId(" +isPropertyModified("versionId")+ ") = " + versionId );
       buf.append( ", lastModified(" +isPropertyModified("lastModified")+ ") = " + lastModified );
       buf.append( ", lastModifiedByUserId(" +isPropertyModified("lastModifiedByUserId")+ ") = " + lastModifiedByUserId );
     
       buf.append( ", " + super.toString() );

      return buf.toString();
  }

   public void toXML(Element root)
   {
        // Writes the six persisted fields, leaving out the original* values, before the superclass
        // adds its own elements.
        root.addContent( createElementWithContent( TAG_ILOG_CONNECTOR_ID, ilogConnectorId ) );
        root.addContent( createElementWithContent( TAG_DEFINITION, definition ) );
        root.addContent( createElementWithContent( TAG_GUID, guid ) );
        root.addContent( createElementWithContent( TAG_VERSION_ID, versionId ) );
        root.addContent( createElementWithContent( TAG_LAST_MODIFIED, lastModified ) );
        root.addContent( createElementWithContent( TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId ) );

     super.toXML( root );
  
  }
  
  public AbstractPO clonePO() throws AlraNoException
  {
		// Same steps as ILOGConnector.cloneTWComponentPO: a new guid, copied definition, version
		// and last-modified data, RECORD_STATE_NEW, and no copy of the id.
		ILOGConnector cloning = new ILOGConnector();
		cloning.setVersioningContext(getVersioningContext());
		cloning.setDefinition(definition);
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
  }

}
