/*
 * Wraps a document whose root is the CustomHTML element, a restricted string type held by the
 * nested CustomHTMLImpl. getCustomHTML and setCustomHTML both address the first CustomHTML child.
 * The setter creates that child if it is missing and copies the given object's value into it.
 * addNewCustomHTML appends a fresh child every time it is called. All three methods take the
 * monitor and reject a detached node first.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.CustomHTMLDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class CustomHTMLDocumentImpl extends XmlComplexContentImpl implements CustomHTMLDocument {
   private static final QName CUSTOMHTML = new QName("http://alvilin.com/schema/coachdesigner",
                                                     "CustomHTML");

   public CustomHTMLDocumentImpl(SchemaType sType) {
      super(sType);
   }

   @Override
   public CustomHTMLDocument.CustomHTML getCustomHTML() {
      synchronized (monitor()) {
         check_orphaned();
         CustomHTMLDocument.CustomHTML target = null;
         target = (CustomHTMLDocument.CustomHTML) get_store().find_element_user(CUSTOMHTML, 0);
         // Returns null when the document holds no CustomHTML child.
         if (target == null) {
            return null;
         }
         return target;
      }
   }

   @Override
   public void setCustomHTML(CustomHTMLDocument.CustomHTML customHTML) {
      synchronized (monitor()) {
         check_orphaned();
         CustomHTMLDocument.CustomHTML target = null;
         target = (CustomHTMLDocument.CustomHTML) get_store().find_element_user(CUSTOMHTML, 0);
         // The setter reuses the existing first child, so repeated sets replace one element's
         // value instead of adding more.
         if (target == null) {
            target = (CustomHTMLDocument.CustomHTML) get_store().add_element_user(CUSTOMHTML);
         }
         target.set(customHTML);
      }
   }

   @Override
   public CustomHTMLDocument.CustomHTML addNewCustomHTML() {
      synchronized (monitor()) {
         check_orphaned();
         CustomHTMLDocument.CustomHTML target = null;
         // This appends unconditionally. On a document that already has the element it adds a
         // second one, and getCustomHTML keeps returning the first.
         target = (CustomHTMLDocument.CustomHTML) get_store().add_element_user(CUSTOMHTML);
         return target;
      }
   }
   /**
    * An XML CustomHTML element.
    *
    * This is a restricted String type.
    */
   public static class CustomHTMLImpl extends JavaStringHolderEx implements CustomHTMLDocument.CustomHTML {
      public CustomHTMLImpl(SchemaType sType) {
         // The public constructor passes true for the holder's boolean flag, while the protected
         // one below lets subclasses pass either value.
         super(sType, true);
      }

      protected CustomHTMLImpl(SchemaType sType, boolean b) {
         super(sType, b);
      }
   }
}
