/*
 * Wraps a document whose root is the CssOverride element, typed as an XML normalized string.
 * Callers can read or replace its text either as a String or as an XmlNormalizedString. All four
 * accessors lock the node's monitor, reject a detached node through check_orphaned, and address
 * only the first CssOverride child. The two setters add that child only when it is missing.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.CssOverrideDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class CssOverrideDocumentImpl extends XmlComplexContentImpl implements CssOverrideDocument {
   /**
    * The getters and setters all share this element name. A document that uses another namespace
    * or local part reads as having no override.
    */
   private static final QName CSSOVERRIDE = new QName("http://alvilin.com/schema/coachdesigner",
                                                      "CssOverride");

   public CssOverrideDocumentImpl(SchemaType sType) {
      super(sType);
   }

   @Override
   public String getCssOverride() {
      synchronized (monitor()) {
         check_orphaned();
         SimpleValue target = null;
         target = (SimpleValue) get_store().find_element_user(CSSOVERRIDE, 0);
         // A missing element maps to null, while an element with empty text returns an empty
         // string.
         if (target == null) {
            return null;
         }
         return target.getStringValue();
      }
   }

   @Override
   public XmlNormalizedString xgetCssOverride() {
      XmlNormalizedString target;
      synchronized (monitor()) {
         check_orphaned();
         // Returns the stored typed value, or null when there is no CssOverride child.
         target = (XmlNormalizedString) get_store().find_element_user(CSSOVERRIDE, 0);
         return target;
      }
   }

   @Override
   public void setCssOverride(String cssOverride) {
      synchronized (monitor()) {
         check_orphaned();
         SimpleValue target = null;
         target = (SimpleValue) get_store().find_element_user(CSSOVERRIDE, 0);
         // Without this step, target would stay null when the element is missing, and the
         // following setStringValue call would throw.
         if (target == null) {
            target = (SimpleValue) get_store().add_element_user(CSSOVERRIDE);
         }
         target.setStringValue(cssOverride);
      }
   }

   @Override
   public void xsetCssOverride(XmlNormalizedString cssOverride) {
      synchronized (monitor()) {
         check_orphaned();
         XmlNormalizedString target = null;
         target = (XmlNormalizedString) get_store().find_element_user(CSSOVERRIDE, 0);
         // This mirrors setCssOverride, so a typed set and a String set both land in the same
         // first child.
         if (target == null) {
            target = (XmlNormalizedString) get_store().add_element_user(CSSOVERRIDE);
         }
         target.set(cssOverride);
      }
   }
}
