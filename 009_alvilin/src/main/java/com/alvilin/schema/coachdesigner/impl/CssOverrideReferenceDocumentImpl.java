/*
 * Wraps a document whose root is the CssOverrideReference element, a normalized-string element.
 * Its text can be read or replaced as a String or as an XmlNormalizedString. Every accessor holds
 * the node's monitor and calls check_orphaned before touching the store. Reads and writes go only
 * to the first CssOverrideReference child, and the setters create that child on first use, so the
 * document holds one element that later sets overwrite.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.CssOverrideReferenceDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class CssOverrideReferenceDocumentImpl extends XmlComplexContentImpl implements
        CssOverrideReferenceDocument {
   /**
    * This element name is distinct from CssOverride, so this document and the CssOverride document
    * never read each other's element.
    */
   private static final QName CSSOVERRIDEREFERENCE = new QName(
           "http://alvilin.com/schema/coachdesigner", "CssOverrideReference");

   public CssOverrideReferenceDocumentImpl(SchemaType sType) {
      super(sType);
   }

   @Override
   public String getCssOverrideReference() {
      synchronized (monitor()) {
         check_orphaned();
         SimpleValue target = null;
         target = (SimpleValue) get_store().find_element_user(CSSOVERRIDEREFERENCE, 0);
         // When the document has no CssOverrideReference child the getter returns null, while an
         // empty element returns an empty string.
         if (target == null) {
            return null;
         }
         return target.getStringValue();
      }
   }

   @Override
   public XmlNormalizedString xgetCssOverrideReference() {
      XmlNormalizedString target;
      synchronized (monitor()) {
         check_orphaned();
         // This getter does no default lookup, so an absent element yields null rather than an
         // empty value object.
         target = (XmlNormalizedString) get_store().find_element_user(CSSOVERRIDEREFERENCE, 0);
         return target;
      }
   }

   @Override
   public void setCssOverrideReference(String cssOverrideReference) {
      synchronized (monitor()) {
         check_orphaned();
         SimpleValue target = null;
         target = (SimpleValue) get_store().find_element_user(CSSOVERRIDEREFERENCE, 0);
         // The child is added only when none exists. Two calls in a row therefore leave one
         // element holding the second value.
         if (target == null) {
            target = (SimpleValue) get_store().add_element_user(CSSOVERRIDEREFERENCE);
         }
         target.setStringValue(cssOverrideReference);
      }
   }

   @Override
   public void xsetCssOverrideReference(XmlNormalizedString cssOverrideReference) {
      synchronized (monitor()) {
         check_orphaned();
         XmlNormalizedString target = null;
         target = (XmlNormalizedString) get_store().find_element_user(CSSOVERRIDEREFERENCE, 0);
         // This uses the same find-or-add step as the String setter, so both setters target the
         // same single child.
         if (target == null) {
            target = (XmlNormalizedString) get_store().add_element_user(CSSOVERRIDEREFERENCE);
         }
         target.set(cssOverrideReference);
      }
   }
}
