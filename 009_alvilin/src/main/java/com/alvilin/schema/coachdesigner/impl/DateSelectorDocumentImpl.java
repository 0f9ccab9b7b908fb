/*
 * Wraps a document whose root is the DateSelector element and supplies the nested DateSelectorImpl
 * for that element's complex content. The outer class only locates, replaces or appends the
 * DateSelector child, and get and set always use the first one. DateSelectorImpl extends
 * LabeledControlTypeImpl and adds three optional attributes. boundToDate is a boolean that falls
 * back to the schema default and then to false. evaluatedDateFormat and dateFormat are strings
 * that read as null when absent. Every accessor in either class takes the node's monitor and calls
 * check_orphaned before touching the store.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.DateSelectorDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DateSelectorDocumentImpl extends XmlComplexContentImpl implements DateSelectorDocument {
   private static final QName DATESELECTOR = new QName("http://alvilin.com/schema/coachdesigner",
                                                       "DateSelector");

   public DateSelectorDocumentImpl(SchemaType sType) {
      super(sType);
   }

   @Override
   public DateSelectorDocument.DateSelector getDateSelector() {
      synchronized (monitor()) {
         check_orphaned();
         DateSelectorDocument.DateSelector target = null;
         target = (DateSelectorDocument.DateSelector) get_store().find_element_user(DATESELECTOR, 0);
         // Returns null when the document holds no DateSelector child.
         if (target == null) {
            return null;
         }
         return target;
      }
   }

   @Override
   public void setDateSelector(DateSelectorDocument.DateSelector dateSelector) {
      synchronized (monitor()) {
         check_orphaned();
         DateSelectorDocument.DateSelector target = null;
         target = (DateSelectorDocument.DateSelector) get_store().find_element_user(DATESELECTOR, 0);
         // The setter reuses an existing first child, so repeated sets overwrite one element, and
         // the given selector's content is copied into it.
         if (target == null) {
            target = (DateSelectorDocument.DateSelector) get_store().add_element_user(DATESELECTOR);
         }
         target.set(dateSelector);
      }
   }

   @Override
   public DateSelectorDocument.DateSelector addNewDateSelector() {
      synchronized (monitor()) {
         check_orphaned();
         DateSelectorDocument.DateSelector target = null;
         // This appends regardless of existing children. With one already present, getDateSelector
         // still returns the older first one.
         target = (DateSelectorDocument.DateSelector) get_store().add_element_user(DATESELECTOR);
         return target;
      }
   }
   /**
    * An XML DateSelector element.
    *
    * This is a complex type.
    */
   public static class DateSelectorImpl extends LabeledControlTypeImpl implements DateSelector {
      /**
       * These are the attribute names for the three properties this element adds on top of those
       * it inherits from LabeledControlTypeImpl. Each name uses the same namespace as the element
       * itself.
       */
      private static final QName BOUNDTODATE = new QName("http://alvilin.com/schema/coachdesigner",
                                                         "boundToDate");
      private static final QName EVALUATEDDATEFORMAT = new QName("http://alvilin.com/schema/coachdesigner",
                                                                 "evaluatedDateFormat");
      private static final QName DATEFORMAT = new QName("http://alvilin.com/schema/coachdesigner",
                                                        "dateFormat");

      public DateSelectorImpl(SchemaType sType) {
         // The superclass constructor sets up the store-backed node, and this class keeps no state
         // beyond its static names.
         super(sType);
      }

      @Override
      public boolean getBoundToDate() {
         synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(BOUNDTODATE);
            // When the attribute is absent, the getter falls back to the default declared in the
            // schema type, if there is one.
            if (target == null) {
               target = (SimpleValue) get_default_attribute_value(BOUNDTODATE);
            }
            // With neither a stored value nor a schema default the getter reports false, so false
            // and absent look alike. Use isSetBoundToDate to tell them apart.
            if (target == null) {
               return false;
            }
            return target.getBooleanValue();
         }
      }

      @Override
      public XmlBoolean xgetBoundToDate() {
         XmlBoolean target;
         synchronized (monitor()) {
            check_orphaned();
            target = (XmlBoolean) get_store().find_attribute_user(BOUNDTODATE);
            // This uses the same default fallback as getBoundToDate. Without a default, however,
            // the result is null instead of false.
            if (target == null) {
               target = (XmlBoolean) get_default_attribute_value(BOUNDTODATE);
            }
            return target;
         }
      }

      @Override
      public boolean isSetBoundToDate() {
         synchronized (monitor()) {
            check_orphaned();
            // Only the stored attribute is checked; any schema default is ignored. For example,
            // with the attribute absent and a default declared, getBoundToDate returns the default
            // while this method returns false.
            return get_store().find_attribute_user(BOUNDTODATE) != null;
         }
      }

      @Override
      public void setBoundToDate(boolean boundToDate) {
         synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(BOUNDTODATE);
            // The attribute is created on first write, and later calls replace the boolean in
            // place.
            if (target == null) {
               target = (SimpleValue) get_store().add_attribute_user(BOUNDTODATE);
            }
            target.setBooleanValue(boundToDate);
         }
      }

      @Override
      public void xsetBoundToDate(XmlBoolean boundToDate) {
         synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(BOUNDTODATE);
            if (target == null) {
               target = (XmlBoolean) get_store().add_attribute_user(BOUNDTODATE);
            }
            target.set(boundToDate);
         }
      }

      @Override
      public void unsetBoundToDate() {
         synchronized (monitor()) {
            check_orphaned();
            // After removal, getBoundToDate falls back to the schema default or false rather than
            // keeping the last value set.
            get_store().remove_attribute(BOUNDTODATE);
         }
      }

      @Override
      public String getEvaluatedDateFormat() {
         synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(EVALUATEDDATEFORMAT);
            // There is no default lookup for this string attribute, so absence reads as null
            // rather than as any schema default.
            if (target == null) {
               return null;
            }
            return target.getStringValue();
         }
      }

      @Override
      public XmlString xgetEvaluatedDateFormat() {
         XmlString target;
         synchronized (monitor()) {
            check_orphaned();
            target = (XmlString) get_store().find_attribute_user(EVALUATEDDATEFORMAT);
            // Returns the stored value or null, and unlike xgetBoundToDate it does not consult a
            // schema default.
            return target;
         }
      }

      @Override
      public boolean isSetEvaluatedDateFormat() {
         synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(EVALUATEDDATEFORMAT) != null;
         }
      }

      @Override
      public void setEvaluatedDateFormat(String evaluatedDateFormat) {
         synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(EVALUATEDDATEFORMAT);
            // The find-then-add step keeps a single evaluatedDateFormat attribute that each call
            // rewrites.
            if (target == null) {
               target = (SimpleValue) get_store().add_attribute_user(EVALUATEDDATEFORMAT);
            }
            target.setStringValue(evaluatedDateFormat);
         }
      }

      @Override
      public void xsetEvaluatedDateFormat(XmlString evaluatedDateFormat) {
         synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(EVALUATEDDATEFORMAT);
            if (target == null) {
               target = (XmlString) get_store().add_attribute_user(EVALUATEDDATEFORMAT);
            }
            target.set(evaluatedDateFormat);
         }
      }

      @Override
      public void unsetEvaluatedDateFormat() {
         synchronized (monitor()) {
            check_orphaned();
            // After removal, getEvaluatedDateFormat returns null and isSetEvaluatedDateFormat
            // returns false.
            get_store().remove_attribute(EVALUATEDDATEFORMAT);
         }
      }

      @Override
      public String getDateFormat() {
         synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(DATEFORMAT);
            // dateFormat follows the same null-when-absent rule as evaluatedDateFormat. The two
            // are stored as separate attributes, and nothing here derives one from the other.
            if (target == null) {
               return null;
            }
            return target.getStringValue();
         }
      }

      @Override
      public XmlString xgetDateFormat() {
         XmlString target;
         synchronized (monitor()) {
            check_orphaned();
            target = (XmlString) get_store().find_attribute_user(DATEFORMAT);
            return target;
         }
      }

      @Override
      public boolean isSetDateFormat() {
         synchronized (monitor()) {
            check_orphaned();
            // This is a presence test on the stored attribute, so an empty format string still
            // counts as set.
            return get_store().find_attribute_user(DATEFORMAT) != null;
         }
      }

      @Override
      public void setDateFormat(String dateFormat) {
         synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(DATEFORMAT);
            if (target == null) {
               target = (SimpleValue) get_store().add_attribute_user(DATEFORMAT);
            }
            target.setStringValue(dateFormat);
         }
      }

      @Override
      public void xsetDateFormat(XmlString dateFormat) {
         synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(DATEFORMAT);
            // This shares the find-or-add step with setDateFormat, so both setters write the same
            // single attribute.
            if (target == null) {
               target = (XmlString) get_store().add_attribute_user(DATEFORMAT);
            }
            target.set(dateFormat);
         }
      }

      @Override
      public void unsetDateFormat() {
         synchronized (monitor()) {
            check_orphaned();
            // Clears only dateFormat; evaluatedDateFormat and boundToDate keep their stored
            // values.
            get_store().remove_attribute(DATEFORMAT);
         }
      }
   }
}
