/*
 * Wraps a document whose root is the CssInline element and exposes that element's text either as a
 * plain String or as an XmlString value object. Each accessor locks the node's monitor and rejects
 * a detached node. It then works on the first CssInline child only, at index 0. The setters create
 * that child when none exists, so the document gains one on its first write.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.CssInlineDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class CssInlineDocumentImpl extends XmlComplexContentImpl implements CssInlineDocument {
   private static final QName CSSINLINE = new QName("http://alvilin.com/schema/coachdesigner",
                                                    "CssInline");

   public CssInlineDocumentImpl(SchemaType sType) {
      super(sType);
   }

   @Override
   public String getCssInline() {
      synchronized (monitor()) {
         check_orphaned();
         SimpleValue target = null;
         target = (SimpleValue) get_store().find_element_user(CSSINLINE, 0);
         // With no CssInline element, the getter returns null. An element with empty text returns
         // an empty string instead.
         if (target == null) {
            return null;
         }
         return target.getStringValue();
      }
   }

   @Override
   public XmlString xgetCssInline() {
      XmlString target;
      synchronized (monitor()) {
         check_orphaned();
         // Returns the stored value object, or null when the element is absent; no default is
         // substituted.
         target = (XmlString) get_store().find_element_user(CSSINLINE, 0);
         return target;
      }
   }

   @Override
   public void setCssInline(String cssInline) {
      synchronized (monitor()) {
         check_orphaned();
         SimpleValue target = null;
         target = (SimpleValue) get_store().find_element_user(CSSINLINE, 0);
         // The element is created lazily, so reading before any set never changes the document.
         if (target == null) {
            target = (SimpleValue) get_store().add_element_user(CSSINLINE);
         }
         target.setStringValue(cssInline);
      }
   }

   @Override
   public void xsetCssInline(XmlString cssInline) {
      synchronized (monitor()) {
         check_orphaned();
         XmlString target = null;
         target = (XmlString) get_store().find_element_user(CSSINLINE, 0);
         // This uses the same find-or-add order as setCssInline, so both setters update one shared
         // element rather than adding a second.
         if (target == null) {
            target = (XmlString) get_store().add_element_user(CSSINLINE);
         }
         target.set(cssInline);
      }
   }
}
