package com.alvilin.client.ae.forms.undercoveragent.wizard;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CreateNewUnderCoverAgentModel extends CreateNewBasicWizardModel
{
   /**
    * The name of the reference to the attached service
    */
   public static final String PROP_PROCESS_REF = "processRef";

   /**
    * The name of the reference to the schedule type (trigger condition)
    */
   public static final String PROP_TYPE = "type";

   /**
    * Null until the user picks a service. The page cannot complete while it stays null.
    */
   private Reference<POType.TWProcess> processRef;
   /**
    * The under cover agent schedule type
    */
   private BigDecimal type = BigDecimal.valueOf(1); /* TIME default*/

   /**
    * Retrieves the reference to the process for this wizard
    * model.
    *
    * @return the reference to the process associated with the
    *   process being created.
    */
   public Reference<POType.TWProcess> getProcessRef()
   {
      return processRef;
   }

   /**
    * Updates the reference to the process for this wizard
    * model.
    *
    * @param processRef - the reference to the process associated
    *   with the process being created
    */
   public void setProcessRef(Reference<POType.TWProcess> processRef)
   {
      // The old value is captured before assigning, so listeners receive both values for the
      // change event.
      Reference<POType.TWProcess> old = this.processRef;
      this.processRef = processRef;
      firePropertyChange(PROP_PROCESS_REF, old, this.processRef);
   }

   /**
    * @return the schedule type
    */
   public BigDecimal getType()
   {
      return type;
   }

   /**
    * @param type the schedule type
    */
   public void setType(BigDecimal type)
   {
      BigDecimal old = this.type;
      this.type = type;
      // The page listener treats a null new value as an incomplete page, so setting null here
      // disables Finish.
      firePropertyChange(PROP_TYPE, old, type);
   }



   /**
    * @see CreateNewBasicWizardModel#getPropertyNames()
    */
   public Collection<String> getPropertyNames()
   {
      // The base list is copied into a new list before these names are added, so the collection
      // the super call returned is never changed by this method.
      List<String> propertyNames = new ArrayList<String>(super.getPropertyNames());

      propertyNames.add(PROP_PROCESS_REF);
      propertyNames.add(PROP_TYPE);

      return propertyNames;
   }

   /**
    * @see CreateNewBasicWizardModel#getPropertyValue(String)
    */
   public Object getPropertyValue(String propertyName)
   {
      // Names not handled here fall through to the base model, so the two keys added above must
      // also be answered here.
      if (PROP_PROCESS_REF.equals(propertyName))
      {
         return getProcessRef();
      }
      if (PROP_TYPE.equals(propertyName))
      {
         return getType();
      }

      return super.getPropertyValue(propertyName);
   }

   /**
    * Creates a validator to use for the name property.
    *
    * @return the validator for the name property
    */
   protected TWPropertyValidator createNamePropertyValidator()
   {
      // Names are validated against UCA library items.
      LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator((POType) POType.UCA);
      validator.setPropertyName("name");

      return validator;
   }
}
