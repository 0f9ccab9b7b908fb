/*
 * Holds one block of extended data for a BPD instance as a persistent object: its own key, the
 * owning BPD instance id, a raw byte array and an integer type. Typed setters store the value and
 * then call firePropertyChange, which forwards to the superclass and adds the property name to
 * changedProperties when the value differs. A new object starts with all four names present. The
 * by-name methods getPropertyValue, setPropertyValue and getPropertyValidator map names onto these
 * fields and pass unknown names to the superclass, while toString, toXML and clonePO read values
 * through the getters.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.BPDInstanceExtData;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Persistent object for BPD instance extended data.  Construct new instances and use setters to initialize
 * their state.
 *
 */
@SuppressWarnings({ "UnusedDeclaration", "UnnecessaryBoxing" })
public abstract class BPDInstanceExtDataAutoGen extends AbstractRootPO<POType.BPDInstanceExtData> implements Serializable, UnversionedPO
{
   // These names are the keys for the by-name accessors and for changedProperties, and the first
   // argument toXML passes to createElementWithContent.
   public final static String PROPERTY_BPD_EXTENDED_DATA_ID = "bpdExtendedDataId";
   public final static String PROPERTY_BPD_INSTANCE_ID = "bpdInstanceId";
   public final static String PROPERTY_DATA = "data";
   public final static String PROPERTY_TYPE = "type";

   protected ID<POType.BPDInstanceExtData> bpdExtendedDataId;
   protected transient BigDecimalPropertyValidator bpdExtendedDataIdValidator;
   protected ID<POType.BPDInstance> bpdInstanceId;
   protected transient BigDecimalPropertyValidator bpdInstanceIdValidator;
   // data has no validator field, so a validator request for it is answered by the superclass.
   protected byte[] data;
   protected Integer type;
   // Validators are transient, so they are null after deserialization and getPropertyValidator
   // rebuilds them when they are next requested.
   protected transient BigDecimalPropertyValidator typeValidator;

    // Names of properties changed since the last clearLocalModificationState. This set is
    // serialized with the object.
    protected Set<String> changedProperties = new HashSet<String>();

   // All four properties start out marked modified, so a new object reports hasPropertiesChanged
   // as true before any setter runs.
   public BPDInstanceExtDataAutoGen()
   {
      super();
      changedProperties.add(PROPERTY_BPD_EXTENDED_DATA_ID);
      changedProperties.add(PROPERTY_BPD_INSTANCE_ID);
      changedProperties.add(PROPERTY_DATA);
      changedProperties.add(PROPERTY_TYPE);
   }


   // The primary key serves as the id, and setId marks bpdExtendedDataId modified through its
   // setter.
   public ID<POType.BPDInstanceExtData> getId()
   {
      return getBpdExtendedDataId();
   }


   public void setId(ID<POType.BPDInstanceExtData> newValue)
   {
      setBpdExtendedDataId(newValue);
   }


   public void validate(Collection<ValidationError> validationErrors)
   {
      super.validate(validationErrors);
   }


   public void setVersioningContext(VersioningContext context)
   {
      super.setVersioningContext(context);
   }


   // Starts the dependency search at the primary key. Since internalFindDependencies adds nothing
   // as declared here, the list comes back empty.
   public List<PODependency> getExternalDependencies()
   {
      List<PODependency> ret = CollectionsFactory.newArrayList();
      internalFindDependencies(bpdExtendedDataId, "", ret);
      return ret;
   }

   public final POType getPOType()
   {
      return POType.BPDInstanceExtData;
   }

   public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
   {
   }                                                  

   // Ignores the map and returns false, meaning no reference was rewritten.
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
   {
      boolean rc = false;
   
      return rc;
   }

   /**
    * Returns the lazily created validator for the given property.
    */
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
       // Each validator is built once and cached, and none of the three gets a setLength call. A
       // null propertyName throws NullPointerException here.
       if (propertyName.equals(PROPERTY_BPD_EXTENDED_DATA_ID))
       {
           if (bpdExtendedDataIdValidator == null)
           {
                bpdExtendedDataIdValidator = new BigDecimalPropertyValidator();
                bpdExtendedDataIdValidator.setPropertyName(propertyName);
                bpdExtendedDataIdValidator.setModelObject(this);
           }
           return bpdExtendedDataIdValidator;
       }
       else if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID))
       {
           if (bpdInstanceIdValidator == null)
           {
                bpdInstanceIdValidator = new BigDecimalPropertyValidator();
                bpdInstanceIdValidator.setPropertyName(propertyName);
                bpdInstanceIdValidator.setModelObject(this);
           }
           return bpdInstanceIdValidator;
       }
       else if (propertyName.equals(PROPERTY_TYPE))
       {
           if (typeValidator == null)
           {
                typeValidator = new BigDecimalPropertyValidator();
                typeValidator.setPropertyName(propertyName);
                typeValidator.setModelObject(this);
           }
           return typeValidator;
       }

       // Names without a branch above, including data, go to the superclass.
       return super.getPropertyValidator(propertyName);
   }


   public Collection<String> getPropertyNames()
   {
      // Appends the four names after whatever the superclass put in the collection, and returns
      // that same collection.
      Collection<String> result = super.getPropertyNames();
      result.add(PROPERTY_BPD_EXTENDED_DATA_ID);
      result.add(PROPERTY_BPD_INSTANCE_ID);
      result.add(PROPERTY_DATA);
      result.add(PROPERTY_TYPE);
      return result;
   }


   public Object getPropertyValue(String propertyName)
   {
      if (propertyName.equals(PROPERTY_BPD_EXTENDED_DATA_ID))
         return bpdExtendedDataId;
      else if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID))
         return bpdInstanceId;
      else if (propertyName.equals(PROPERTY_DATA))
         return data;
      else if (propertyName.equals(PROPERTY_TYPE))
         return type;
            
      return super.getPropertyValue(propertyName);
   }


   public boolean setPropertyValue(String propertyName, Object propertyValue)
   {
      // A value of the wrong type fails with ClassCastException in the cast. True signals that the
      // name was handled here, and the typed setter also updates changedProperties.
      if (propertyName.equals(PROPERTY_BPD_EXTENDED_DATA_ID))
      {
         setBpdExtendedDataId((ID<POType.BPDInstanceExtData>) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID))
      {
         setBpdInstanceId((ID<POType.BPDInstance>) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_DATA))
      {
         setData((byte[]) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_TYPE))
      {
         setType((Integer) propertyValue);
         return true;
      }
      
      return super.setPropertyValue(propertyName, propertyValue);
   }

   /**
    * Resets state that tracks any local modifications to this object as data set via setXXX methods.
    */
   public void clearLocalModificationState()
   {
      // Swaps in a new empty set after the superclass reset, so every property reads as unmodified
      // until the next change.
      super.clearLocalModificationState();
      changedProperties = CollectionsFactory.newHashSet();
   }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // Arrays compare by identity under equals. So setData with a different array holding the
        // same bytes still marks data modified, while passing the same array instance back does
        // not; a null on either side always marks the property.
        super.firePropertyChange(propName, oldValue, newValue);
        //Only mark the property modified if its value actually changed.
        if((oldValue == null || newValue == null) || (!oldValue.equals(newValue)))
            setPropertyModified(propName, true);
    }  

    protected void setPropertyModified(String property, boolean modified)
    {
        // Creates the set if it is null so that add and remove below can run.
        if(changedProperties == null)
        {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if(modified)
        {
            changedProperties.add(property);
        }
        else
        {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property)
    {
        // A missing set means no property is reported modified.
        return (changedProperties != null && changedProperties.contains(property));
    }

    public boolean hasPropertiesChanged()
    {
        return (changedProperties != null && !changedProperties.isEmpty());
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
        return;
    }

   public ID<POType.BPDInstanceExtData> getBpdExtendedDataId()
   {
        return bpdExtendedDataId;
   }

   public void setBpdExtendedDataId(ID<POType.BPDInstanceExtData> newValue)
   {
        ID oldValue = bpdExtendedDataId;
        bpdExtendedDataId = newValue;
        firePropertyChange(PROPERTY_BPD_EXTENDED_DATA_ID, oldValue, newValue);
   }

   public ID<POType.BPDInstance> getBpdInstanceId()
   {
        return bpdInstanceId;
   }

   public void setBpdInstanceId(ID<POType.BPDInstance> newValue)
   {
        ID oldValue = bpdInstanceId;
        bpdInstanceId = newValue;
        firePropertyChange(PROPERTY_BPD_INSTANCE_ID, oldValue, newValue);
   }

   public byte[] getData()
   {
        // Returns the stored array itself, so a caller that writes into it changes this object's
        // data without a property change being fired.
        return data;
   }

   public void setData(byte[] newValue)
   {
        byte[] oldValue = data;
        data = newValue;
        firePropertyChange(PROPERTY_DATA, oldValue, newValue);
   }

   public Integer getType()
   {
        return type;
   }

   public void setType(Integer newValue)
   {
        Integer oldValue = type;
        type = newValue;
        firePropertyChange(PROPERTY_TYPE, oldValue, newValue);
   }

    public String toString()
    {
        StringBuilder buf = new StringBuilder();

        buf.append("bpdExtendedDataId(" + isPropertyModified(PROPERTY_BPD_EXTENDED_DATA_ID) +  ") = " + getBpdExtendedDataId());
        buf.append(", bpdInstanceId(" + isPropertyModified(PROPERTY_BPD_INSTANCE_ID) +  ") = " + getBpdInstanceId());
        // Concatenating the array prints its type code and identity hash, not the bytes it holds.
        buf.append(", data(" + isPropertyModified(PROPERTY_DATA) +  ") = " + getData());
        buf.append(", type(" + isPropertyModified(PROPERTY_TYPE) +  ") = " + getType());
        buf.append(", " + super.toString());

        buf.append(", changedProperties: ").append(changedProperties);
        return buf.toString();
    }

   /**
    * Sets the PO state into the Element passed in.
    *
    * @param root
    */
   public void toXML(Element root)
   {
      // Calls createElementWithContent once per property, passing data as the raw array, and then
      // the superclass appends its content.
      root.addContent(createElementWithContent(PROPERTY_BPD_EXTENDED_DATA_ID, getBpdExtendedDataId()));
      root.addContent(createElementWithContent(PROPERTY_BPD_INSTANCE_ID, getBpdInstanceId()));
      root.addContent(createElementWithContent(PROPERTY_DATA, getData()));
      root.addContent(createElementWithContent(PROPERTY_TYPE, getType()));
      super.toXML(root);
   }


    /**
     * Creates a copy of a POType.BPDInstanceExtData without its primary key.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        // Sets the versioning context first, then copies every property except bpdExtendedDataId.
        // setData receives this object's own array, so both objects refer to the same bytes. The
        // copy is marked RECORD_STATE_NEW at the end.
        BPDInstanceExtData cloning = new BPDInstanceExtData();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setBpdInstanceId(getBpdInstanceId());
        cloning.setData(getData());
        cloning.setType(getType());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
