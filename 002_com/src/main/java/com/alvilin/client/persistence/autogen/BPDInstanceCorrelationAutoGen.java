/*
 * Holds one correlation record as a persistent object: a primary key, a BPD id, a BPD instance id,
 * a name, a value, a hash-code string and an integer type. Each typed setter stores the new value
 * and then calls firePropertyChange, which notifies the superclass and adds the property name to
 * changedProperties when the value differs. A new object starts with all seven names already
 * recorded. The by-name methods getPropertyValue, setPropertyValue and getPropertyValidator map
 * names onto these fields and pass any name they do not know to the superclass.
 * clearLocalModificationState empties the record, while toString, toXML and clonePO read the
 * current values through the getters.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.BPDInstanceCorrelation;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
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
 * Persistent object for a BPD instance correlation.  Construct new instances and use setters to initialize
 * their state.
 *
 */
@SuppressWarnings({ "UnusedDeclaration", "UnnecessaryBoxing" })
public abstract class BPDInstanceCorrelationAutoGen extends AbstractRootPO<POType.BPDInstanceCorrelation> implements Serializable, UnversionedPO
{
   // These names are the keys used by the by-name accessors and by changedProperties, and the
   // first argument toXML passes to createElementWithContent, so renaming one changes all of those
   // at once.
   public final static String PROPERTY_CORRELATION_PK = "correlationPk";
   public final static String PROPERTY_BPD_ID = "bpdId";
   public final static String PROPERTY_BPD_INSTANCE_ID = "bpdInstanceId";
   public final static String PROPERTY_CORRELATION_NAME = "correlationName";
   public final static String PROPERTY_CORRELATION_VALUE = "correlationValue";
   public final static String PROPERTY_HASH_CODE = "hashCode";
   public final static String PROPERTY_CORRELATION_TYPE = "correlationType";

   protected ID<POType.BPDInstanceCorrelation> correlationPk;
   // Validator fields are transient, so Java serialization skips them and they are null after
   // deserialization; getPropertyValidator rebuilds them the next time they are requested.
   protected transient BigDecimalPropertyValidator correlationPkValidator;
   // bpdId has no validator field, so a validator request for it falls through to the superclass.
   protected ID<POType.BPD> bpdId;
   protected ID<POType.BPDInstance> bpdInstanceId;
   protected transient BigDecimalPropertyValidator bpdInstanceIdValidator;
   protected String correlationName;
   protected transient StringPropertyValidator correlationNameValidator;
   protected String correlationValue;
   protected transient StringPropertyValidator correlationValueValidator;
   protected String hashCode;
   protected transient StringPropertyValidator hashCodeValidator;
   protected Integer correlationType;
   protected transient BigDecimalPropertyValidator correlationTypeValidator;

    // Holds the names of properties set since the last clearLocalModificationState. It is not
    // transient, so it is serialized with the object, and the methods below tolerate it being
    // null.
    protected Set<String> changedProperties = new HashSet<String>();

   // Every one of the seven properties is marked modified before any setter runs, so
   // hasPropertiesChanged is true until clearLocalModificationState is called.
   public BPDInstanceCorrelationAutoGen()
   {
      super();
      changedProperties.add(PROPERTY_CORRELATION_PK);
      changedProperties.add(PROPERTY_BPD_ID);
      changedProperties.add(PROPERTY_BPD_INSTANCE_ID);
      changedProperties.add(PROPERTY_CORRELATION_NAME);
      changedProperties.add(PROPERTY_CORRELATION_VALUE);
      changedProperties.add(PROPERTY_HASH_CODE);
      changedProperties.add(PROPERTY_CORRELATION_TYPE);
   }


   // The object's identity is its correlationPk, and setId goes through setCorrelationPk, so it
   // also marks that property modified.
   public ID<POType.BPDInstanceCorrelation> getId()
   {
      return getCorrelationPk();
   }


   public void setId(ID<POType.BPDInstanceCorrelation> newValue)
   {
      setCorrelationPk(newValue);
   }


   public void validate(Collection<ValidationError> validationErrors)
   {
      super.validate(validationErrors);
   }


   public void setVersioningContext(VersioningContext context)
   {
      super.setVersioningContext(context);
   }


   // Starts the dependency search at the primary key. Because internalFindDependencies adds
   // nothing as declared here, the returned list is empty.
   public List<PODependency> getExternalDependencies()
   {
      List<PODependency> ret = CollectionsFactory.newArrayList();
      internalFindDependencies(correlationPk, "", ret);
      return ret;
   }

   public final POType getPOType()
   {
      return POType.BPDInstanceCorrelation;
   }

   // As declared here this adds nothing to l, so callers that rely on it collect no dependencies
   // from this type.
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
   {
   }                                                  

   // Applies none of the given updates and returns false, which reports that no reference was
   // rewritten.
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
       // Each branch builds its validator on the first request and caches it in the matching
       // transient field, so later calls return the same instance. A null propertyName throws
       // NullPointerException at this first equals call.
       if (propertyName.equals(PROPERTY_CORRELATION_PK))
       {
           if (correlationPkValidator == null)
           {
                correlationPkValidator = new BigDecimalPropertyValidator();
                correlationPkValidator.setPropertyName(propertyName);
                correlationPkValidator.setModelObject(this);
           }
           return correlationPkValidator;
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
       else if (propertyName.equals(PROPERTY_CORRELATION_NAME))
       {
           if (correlationNameValidator == null)
           {
                correlationNameValidator = new StringPropertyValidator();
                correlationNameValidator.setPropertyName(propertyName);
                correlationNameValidator.setModelObject(this);
                // Gives correlationName a length limit of 512; correlationValue below gets no
                // setLength call at all.
                correlationNameValidator.setLength(512);
           }
           return correlationNameValidator;
       }
       else if (propertyName.equals(PROPERTY_CORRELATION_VALUE))
       {
           if (correlationValueValidator == null)
           {
                correlationValueValidator = new StringPropertyValidator();
                correlationValueValidator.setPropertyName(propertyName);
                correlationValueValidator.setModelObject(this);
           }
           return correlationValueValidator;
       }
       else if (propertyName.equals(PROPERTY_HASH_CODE))
       {
           if (hashCodeValidator == null)
           {
                hashCodeValidator = new StringPropertyValidator();
                hashCodeValidator.setPropertyName(propertyName);
                hashCodeValidator.setModelObject(this);
                // hashCode gets a limit of 32, the tightest one set in this method.
                hashCodeValidator.setLength(32);
           }
           return hashCodeValidator;
       }
       else if (propertyName.equals(PROPERTY_CORRELATION_TYPE))
       {
           if (correlationTypeValidator == null)
           {
                correlationTypeValidator = new BigDecimalPropertyValidator();
                correlationTypeValidator.setPropertyName(propertyName);
                correlationTypeValidator.setModelObject(this);
           }
           return correlationTypeValidator;
       }

       // Any name without a branch above, including bpdId, is resolved by the superclass.
       return super.getPropertyValidator(propertyName);
   }


   public Collection<String> getPropertyNames()
   {
      // Takes the superclass collection, appends this class's seven names after its entries, and
      // returns that same collection.
      Collection<String> result = super.getPropertyNames();
      result.add(PROPERTY_CORRELATION_PK);
      result.add(PROPERTY_BPD_ID);
      result.add(PROPERTY_BPD_INSTANCE_ID);
      result.add(PROPERTY_CORRELATION_NAME);
      result.add(PROPERTY_CORRELATION_VALUE);
      result.add(PROPERTY_HASH_CODE);
      result.add(PROPERTY_CORRELATION_TYPE);
      return result;
   }


   public Object getPropertyValue(String propertyName)
   {
      // Returns the raw field for each of the seven names; an unknown name is answered by the
      // superclass.
      if (propertyName.equals(PROPERTY_CORRELATION_PK))
         return correlationPk;
      else if (propertyName.equals(PROPERTY_BPD_ID))
         return bpdId;
      else if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID))
         return bpdInstanceId;
      else if (propertyName.equals(PROPERTY_CORRELATION_NAME))
         return correlationName;
      else if (propertyName.equals(PROPERTY_CORRELATION_VALUE))
         return correlationValue;
      else if (propertyName.equals(PROPERTY_HASH_CODE))
         return hashCode;
      else if (propertyName.equals(PROPERTY_CORRELATION_TYPE))
         return correlationType;
            
      return super.getPropertyValue(propertyName);
   }


   public boolean setPropertyValue(String propertyName, Object propertyValue)
   {
      // Each branch casts the value and calls the typed setter, so writes by name also fire change
      // events and update changedProperties. A value of the wrong type fails with
      // ClassCastException, and true means this class handled the name.
      if (propertyName.equals(PROPERTY_CORRELATION_PK))
      {
         setCorrelationPk((ID<POType.BPDInstanceCorrelation>) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_BPD_ID))
      {
         setBpdId((ID<POType.BPD>) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_BPD_INSTANCE_ID))
      {
         setBpdInstanceId((ID<POType.BPDInstance>) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_CORRELATION_NAME))
      {
         setCorrelationName((String) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_CORRELATION_VALUE))
      {
         setCorrelationValue((String) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_HASH_CODE))
      {
         setHashCode((String) propertyValue);
         return true;
      }
      else if (propertyName.equals(PROPERTY_CORRELATION_TYPE))
      {
         setCorrelationType((Integer) propertyValue);
         return true;
      }
      
      return super.setPropertyValue(propertyName, propertyValue);
   }

   /**
    * Resets state that tracks any local modifications to this object as data set via setXXX methods.
    */
   public void clearLocalModificationState()
   {
      // Replaces the set with a new empty one after the superclass reset. From then on,
      // isPropertyModified is false for every name until a setter changes a value.
      super.clearLocalModificationState();
      changedProperties = CollectionsFactory.newHashSet();
   }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // The superclass is notified first, and then the modified flag is decided. A null on
        // either side counts as a change, so setting null over null still marks the property.
        // Otherwise equals decides, so replacing Integer 5 with another Integer 5 adds nothing.
        super.firePropertyChange(propName, oldValue, newValue);
        //Only mark the property modified if its value actually changed.
        if((oldValue == null || newValue == null) || (!oldValue.equals(newValue)))
            setPropertyModified(propName, true);
    }  

    protected void setPropertyModified(String property, boolean modified)
    {
        // If the set is null, an empty one is created first so the add and remove below can run.
        if(changedProperties == null)
        {
            changedProperties = CollectionsFactory.newHashSet();
        }
        // Passing false removes the name, which lets one property read as unmodified again without
        // clearing the others.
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
        // A null set counts as no modifications.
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

   public ID<POType.BPDInstanceCorrelation> getCorrelationPk()
   {
        return correlationPk;
   }

   public void setCorrelationPk(ID<POType.BPDInstanceCorrelation> newValue)
   {
        // The field is assigned before firePropertyChange runs, so anything that call reaches
        // through getCorrelationPk already sees newValue; every setter below follows the same
        // order.
        ID oldValue = correlationPk;
        correlationPk = newValue;
        firePropertyChange(PROPERTY_CORRELATION_PK, oldValue, newValue);
   }

   public ID<POType.BPD> getBpdId()
   {
        return bpdId;
   }

   public void setBpdId(ID<POType.BPD> newValue)
   {
        ID oldValue = bpdId;
        bpdId = newValue;
        firePropertyChange(PROPERTY_BPD_ID, oldValue, newValue);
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

   public String getCorrelationName()
   {
        return correlationName;
   }

   public void setCorrelationName(String newValue)
   {
        String oldValue = correlationName;
        correlationName = newValue;
        firePropertyChange(PROPERTY_CORRELATION_NAME, oldValue, newValue);
   }

   public String getCorrelationValue()
   {
        return correlationValue;
   }

   public void setCorrelationValue(String newValue)
   {
        String oldValue = correlationValue;
        correlationValue = newValue;
        firePropertyChange(PROPERTY_CORRELATION_VALUE, oldValue, newValue);
   }

   public String getHashCode()
   {
        return hashCode;
   }

   public void setHashCode(String newValue)
   {
        String oldValue = hashCode;
        hashCode = newValue;
        firePropertyChange(PROPERTY_HASH_CODE, oldValue, newValue);
   }

   public Integer getCorrelationType()
   {
        return correlationType;
   }

   public void setCorrelationType(Integer newValue)
   {
        Integer oldValue = correlationType;
        correlationType = newValue;
        firePropertyChange(PROPERTY_CORRELATION_TYPE, oldValue, newValue);
   }

    // Each entry shows the modified flag in parentheses, for example correlationName(true) = abc.
    // The superclass string and the raw changedProperties set come after them.
    public String toString()
    {
        StringBuilder buf = new StringBuilder();

        buf.append("correlationPk(" + isPropertyModified(PROPERTY_CORRELATION_PK) +  ") = " + getCorrelationPk());
        buf.append(", bpdId(" + isPropertyModified(PROPERTY_BPD_ID) +  ") = " + getBpdId());
        buf.append(", bpdInstanceId(" + isPropertyModified(PROPERTY_BPD_INSTANCE_ID) +  ") = " + getBpdInstanceId());
        buf.append(", correlationName(" + isPropertyModified(PROPERTY_CORRELATION_NAME) +  ") = " + getCorrelationName());
        buf.append(", correlationValue(" + isPropertyModified(PROPERTY_CORRELATION_VALUE) +  ") = " + getCorrelationValue());
        buf.append(", hashCode(" + isPropertyModified(PROPERTY_HASH_CODE) +  ") = " + getHashCode());
        buf.append(", correlationType(" + isPropertyModified(PROPERTY_CORRELATION_TYPE) +  ") = " + getCorrelationType());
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
      // Calls createElementWithContent once per property, in declaration order, and then lets the
      // superclass append its own content after them.
      root.addContent(createElementWithContent(PROPERTY_CORRELATION_PK, getCorrelationPk()));
      root.addContent(createElementWithContent(PROPERTY_BPD_ID, getBpdId()));
      root.addContent(createElementWithContent(PROPERTY_BPD_INSTANCE_ID, getBpdInstanceId()));
      root.addContent(createElementWithContent(PROPERTY_CORRELATION_NAME, getCorrelationName()));
      root.addContent(createElementWithContent(PROPERTY_CORRELATION_VALUE, getCorrelationValue()));
      root.addContent(createElementWithContent(PROPERTY_HASH_CODE, getHashCode()));
      root.addContent(createElementWithContent(PROPERTY_CORRELATION_TYPE, getCorrelationType()));
      super.toXML(root);
   }


    /**
     * Creates a copy of a POType.BPDInstanceCorrelation without its primary key.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        // The copy gets the versioning context first, then every property except correlationPk,
        // which this method leaves unset. setRecordState runs last with RECORD_STATE_NEW, so the
        // copy is marked new whatever state this object is in.
        BPDInstanceCorrelation cloning = new BPDInstanceCorrelation();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setBpdId(getBpdId());
        cloning.setBpdInstanceId(getBpdInstanceId());
        cloning.setCorrelationName(getCorrelationName());
        cloning.setCorrelationValue(getCorrelationValue());
        cloning.setHashCode(getHashCode());
        cloning.setCorrelationType(getCorrelationType());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
