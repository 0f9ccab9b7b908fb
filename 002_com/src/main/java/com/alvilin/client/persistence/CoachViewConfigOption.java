/*
 * A config option of a coach view. It sorts by seq within its parent, validates its name and label
 * with lazily built validators, and checks that its name is unique among the parent view's
 * options. CoachView.isUnique performs the same check from the view's side.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.client.persistence.autogen.CoachViewConfigOptionAutoGen;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.CoachViewOptionNameValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.UniqueNameContext;

import java.util.Collection;
import java.util.Iterator;

public class CoachViewConfigOption extends CoachViewConfigOptionAutoGen implements Comparable<CoachViewConfigOption>, Sequence, UniqueNameContext
{
   private transient CoachViewOptionNameValidator validator;
   /**
    * Both validators are built on first request and reused; being transient, they are rebuilt
    * after deserialization.
    */
   private transient CoachViewOptionlabelValidator labelValidator;

   public CoachViewConfigOption()
   {
   }

   public CoachViewConfigOption(CoachView parent)
   {
      super(parent);
   }

   /**
    * A null seq sorts after any numbered option, and two nulls compare equal, so options without
    * seq end up last in CoachView.getConfigOptions.
    */
   @Override
   public int compareTo(CoachViewConfigOption o)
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
      // "name" and "label" each get their own validator, configured with length 64. Any other
      // property goes to the base class.
      if ("name".equals(propertyName))
      {
         if (validator == null)
         {
            validator = new CoachViewOptionNameValidator();
            validator.setPropertyName(propertyName);
            validator.setModelObject(this);
            validator.setLength(64);
         }
         return validator;
      }
      else if ("label".equals(propertyName))
      {
         if (labelValidator == null)
         {
            labelValidator = new CoachViewOptionlabelValidator();
            labelValidator.setPropertyName(propertyName);
            labelValidator.setModelObject(this);
            labelValidator.setLength(64);
         }
         return labelValidator;
      }
      else
      {
         return super.getPropertyValidator(propertyName);
      }
   }

   /**
    * Only delegates to StringPropertyValidator, so label checks are those of the base validator
    * plus the length set above.
    */
   private class CoachViewOptionlabelValidator extends StringPropertyValidator
   {
      @Override
      protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors)
      {
         return super.do_isPartiallyValid(value, validationErrors);
      }
   }

   @Override
   public boolean isUnique(String name, Object source, String propertyName)
   {
      if (source instanceof CoachViewConfigOption)
      {
         // Ensure that the server side names for config options are unique
         CoachViewConfigOption option = (CoachViewConfigOption)source;
         // The parent of the option being checked is used, not this object's, so the siblings of
         // source are compared. An option named "x" clashes when another option of that view is
         // also named "x".
         CoachView view = option.getParent();

         for (Iterator iter = view.getConfigOptions().iterator(); iter.hasNext(); )
         {
            CoachViewConfigOption item = (CoachViewConfigOption) iter.next();
            if (item != source && name.equals(item.getName()))
            {
               return false;
            }
         }
         return true;
      }
      // Only coach view config options are checked for uniqueness
      return true;
   }
}
