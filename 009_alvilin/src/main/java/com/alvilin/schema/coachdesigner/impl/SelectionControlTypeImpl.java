/*
 * Implements a selection control as a list of StaticOption and DynamicOption child elements plus
 * at most one ContentDependency read, built on the labeled-control implementation it extends. Each
 * option kind has its own full set of list operations against the XMLBeans store: snapshot array,
 * indexed get and set, count, bulk replace, insert, append and remove. Every operation locks
 * monitor(), shared across the document, and calls check_orphaned() before using get_store().
 * Indexes count only elements of the one name, so StaticOption index 0 is the first StaticOption,
 * whatever DynamicOption elements sit around it.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.ContentDependencyType;
import com.alvilin.schema.coachdesigner.DynamicOptionDocument;
import com.alvilin.schema.coachdesigner.SelectionControlType;
import com.alvilin.schema.coachdesigner.StaticOptionDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

public class SelectionControlTypeImpl extends LabeledControlTypeImpl implements SelectionControlType
{
   /**
    * Element names for the three child kinds; every store call filters by one of them.
    */
   private static final QName STATICOPTION$0 = new QName("http://alvilin.com/schema/coachdesigner", "StaticOption");
private static final QName DYNAMICOPTION$2 = new QName("http://alvilin.com/schema/coachdesigner", "DynamicOption");
private static final QName CONTENTDEPENDENCY$4 = new QName("http://alvilin.com/schema/coachdesigner", "ContentDependency");

   public SelectionControlTypeImpl(SchemaType sType)
   {
      super(sType);
   }

   /**
    * Collects every StaticOption in document order into a new array; an empty array, not null, is
    * returned when there are none.
    */
   public StaticOptionDocument.StaticOption[] getStaticOptionArray()
   {
      synchronized (monitor())
      {
         check_orphaned();
         List<StaticOptionDocument.StaticOption> targetList = new ArrayList<StaticOptionDocument.StaticOption>();
         get_store().find_all_element_users(STATICOPTION$0, targetList);
         // The array is sized from the list just filled, so toArray copies into it instead of
         // allocating another.
         StaticOptionDocument.StaticOption[] result = new StaticOptionDocument.StaticOption[targetList.size()];
         targetList.toArray(result);
         return result;
      }
   }

   /**
    * Returns the i-th StaticOption; the store returns null for an index past the end, which is
    * turned into IndexOutOfBoundsException.
    */
   public StaticOptionDocument.StaticOption getStaticOptionArray(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         StaticOptionDocument.StaticOption target = null;
         target = (StaticOptionDocument.StaticOption) get_store().find_element_user(STATICOPTION$0, i);
         if (target == null)
         {
            throw new IndexOutOfBoundsException();
         }
         return target;
      }
   }

   public int sizeOfStaticOptionArray()
   {
      synchronized (monitor())
      {
         check_orphaned();
         return get_store().count_elements(STATICOPTION$0);
      }
   }

   /**
    * Replaces the whole StaticOption list with copies of the given array's values through
    * arraySetterHelper, leaving DynamicOption and ContentDependency children untouched.
    */
   public void setStaticOptionArray(StaticOptionDocument.StaticOption[] staticOptionArray)
   {
      synchronized (monitor())
      {
         check_orphaned();
         arraySetterHelper(staticOptionArray, STATICOPTION$0);
      }
   }

   /**
    * Overwrites an existing entry only; an index with no element throws rather than growing the
    * list.
    */
   public void setStaticOptionArray(int i, StaticOptionDocument.StaticOption staticOption)
   {
      synchronized (monitor())
      {
         check_orphaned();
         StaticOptionDocument.StaticOption target = null;
         target = (StaticOptionDocument.StaticOption) get_store().find_element_user(STATICOPTION$0, i);
         if (target == null)
         {
            throw new IndexOutOfBoundsException();
         }
         target.set(staticOption);
      }
   }

   /**
    * Inserts a new empty StaticOption at position i among the StaticOption elements, shifting
    * later ones up by one; for example, inserting at 1 in a list of three makes the old entry 1
    * become entry 2.
    */
   public StaticOptionDocument.StaticOption insertNewStaticOption(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         StaticOptionDocument.StaticOption target = null;
         target = (StaticOptionDocument.StaticOption) get_store().insert_element_user(STATICOPTION$0, i);
         return target;
      }
   }

   /**
    * Appends after the last StaticOption and returns the new, empty element for the caller to fill
    * in.
    */
   public StaticOptionDocument.StaticOption addNewStaticOption()
   {
      synchronized (monitor())
      {
         check_orphaned();
         StaticOptionDocument.StaticOption target = null;
         target = (StaticOptionDocument.StaticOption) get_store().add_element_user(STATICOPTION$0);
         return target;
      }
   }

   /**
    * Removes the i-th StaticOption; later entries move down one index, so removing in ascending
    * order skips elements.
    */
   public void removeStaticOption(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         get_store().remove_element(STATICOPTION$0, i);
      }
   }

   /**
    * Same snapshot approach as for static options: a fresh array, in document order, empty when
    * there are no DynamicOption elements.
    */
   public DynamicOptionDocument.DynamicOption[] getDynamicOptionArray()
   {
      synchronized (monitor())
      {
         check_orphaned();
         List<DynamicOptionDocument.DynamicOption> targetList = new ArrayList<DynamicOptionDocument.DynamicOption>();
         get_store().find_all_element_users(DYNAMICOPTION$2, targetList);
         DynamicOptionDocument.DynamicOption[] result = new DynamicOptionDocument.DynamicOption[targetList.size()];
         targetList.toArray(result);
         return result;
      }
   }

   /**
    * Out-of-range indexes throw IndexOutOfBoundsException instead of returning null.
    */
   public DynamicOptionDocument.DynamicOption getDynamicOptionArray(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         DynamicOptionDocument.DynamicOption target = null;
         target = (DynamicOptionDocument.DynamicOption) get_store().find_element_user(DYNAMICOPTION$2, i);
         if (target == null)
         {
            throw new IndexOutOfBoundsException();
         }
         return target;
      }
   }

   public int sizeOfDynamicOptionArray()
   {
      synchronized (monitor())
      {
         check_orphaned();
         return get_store().count_elements(DYNAMICOPTION$2);
      }
   }

   /**
    * Bulk replacement through arraySetterHelper; only DynamicOption elements are affected.
    */
   public void setDynamicOptionArray(DynamicOptionDocument.DynamicOption[] dynamicOptionArray)
   {
      synchronized (monitor())
      {
         check_orphaned();
         arraySetterHelper(dynamicOptionArray, DYNAMICOPTION$2);
      }
   }

   /**
    * The element must already exist at i; its content is overwritten by a copy of dynamicOption.
    */
   public void setDynamicOptionArray(int i, DynamicOptionDocument.DynamicOption dynamicOption)
   {
      synchronized (monitor())
      {
         check_orphaned();
         DynamicOptionDocument.DynamicOption target = null;
         target = (DynamicOptionDocument.DynamicOption) get_store().find_element_user(DYNAMICOPTION$2, i);
         if (target == null)
         {
            throw new IndexOutOfBoundsException();
         }
         target.set(dynamicOption);
      }
   }

   /**
    * Position i counts DynamicOption elements only.
    */
   public DynamicOptionDocument.DynamicOption insertNewDynamicOption(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         DynamicOptionDocument.DynamicOption target = null;
         target = (DynamicOptionDocument.DynamicOption) get_store().insert_element_user(DYNAMICOPTION$2, i);
         return target;
      }
   }

   public DynamicOptionDocument.DynamicOption addNewDynamicOption()
   {
      synchronized (monitor())
      {
         check_orphaned();
         DynamicOptionDocument.DynamicOption target = null;
         target = (DynamicOptionDocument.DynamicOption) get_store().add_element_user(DYNAMICOPTION$2);
         return target;
      }
   }

   /**
    * Shifts the following DynamicOption entries down by one index.
    */
   public void removeDynamicOption(int i)
   {
      synchronized (monitor())
      {
         check_orphaned();
         get_store().remove_element(DYNAMICOPTION$2, i);
      }
   }

   /**
    * A single optional child: returns the first ContentDependency, or null when there is none.
    */
   public ContentDependencyType getContentDependency()
   {
      synchronized (monitor())
      {
         check_orphaned();
         ContentDependencyType target = null;
         target = (ContentDependencyType) get_store().find_element_user(CONTENTDEPENDENCY$4, 0);
         if (target == null)
         {
            return null;
         }
         return target;
      }
   }

   /**
    * Reuses the first ContentDependency if present and otherwise creates one, then copies the
    * argument into it.
    */
   public void setContentDependency(ContentDependencyType contentDependency)
   {
      synchronized (monitor())
      {
         check_orphaned();
         ContentDependencyType target = null;
         target = (ContentDependencyType) get_store().find_element_user(CONTENTDEPENDENCY$4, 0);
         if (target == null)
         {
            target = (ContentDependencyType) get_store().add_element_user(CONTENTDEPENDENCY$4);
         }
         target.set(contentDependency);
      }
   }

   /**
    * Appends without checking for an existing ContentDependency, so two calls produce two
    * elements, while the getter sees only the first.
    */
   public ContentDependencyType addNewContentDependency()
   {
      synchronized (monitor())
      {
         check_orphaned();
         ContentDependencyType target = null;
         target = (ContentDependencyType) get_store().add_element_user(CONTENTDEPENDENCY$4);
         return target;
      }
   }
}
