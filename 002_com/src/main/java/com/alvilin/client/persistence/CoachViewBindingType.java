/*
 * A binding type entry of a coach view. It sorts by seq like the view's other child lists, checks
 * its name with a lazily built validator and allows duplicate names.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.client.persistence.autogen.CoachViewBindingTypeAutoGen;
import com.alvilin.client.persistence.common.validator.CoachViewBindingNameValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.UniqueNameContext;

public class CoachViewBindingType extends CoachViewBindingTypeAutoGen implements Comparable<CoachViewBindingType>, Sequence, UniqueNameContext
{
   /**
    * Built on first request for "name" and reused; transient, so it is rebuilt after
    * deserialization.
    */
   private transient CoachViewBindingNameValidator validator;

   public CoachViewBindingType()
   {
   }

   public CoachViewBindingType(CoachView parent)
   {
      super(parent);
   }

   /**
    * A null seq sorts after any numbered entry, and two nulls compare equal, which keeps
    * CoachView.getBindingTypes ordering total.
    */
   @Override
   public int compareTo(CoachViewBindingType o)
   {
      if (getSeq() == null)
      {
         return o.getSeq() == null ? 0 : 1;
      }
      if (o.getSeq() == null)
      {
         return -1;
      }
      return getSeq().compareTo(o.getSeq());
   }

   @Override
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
      // Only "name" gets the binding-name validator, configured with length 64. Other properties
      // go to the base class.
      if ("name".equals(propertyName))
      {
         if (validator == null)
         {
            validator = new CoachViewBindingNameValidator();
            validator.setPropertyName(propertyName);
            validator.setModelObject(this);
            validator.setLength(64);
         }
         return validator;
      }
      else
      {
         return super.getPropertyValidator(propertyName);
      }
   }

   @Override
   public boolean isUnique(String name, Object source, String propertyName)
   {
      // Binding type names are not required to be unique
      return true;
   }
}
