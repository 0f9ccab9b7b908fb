/*
 * Reads and writes the optional binding attribute of a schema-typed XML node, held in the XmlBeans
 * store that the base class owns. Each accessor takes the node's monitor and calls check_orphaned,
 * which fails if the node has been detached from its document. It then looks the attribute up by
 * one fixed qualified name. The setters create the attribute on first write, and unsetBinding
 * removes it, so isSetBinding and the getters report it as absent again.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.ControlType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlToken;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ControlTypeImpl extends XmlComplexContentImpl implements ControlType {
   /**
    * All six accessors use this qualified name, so they all read and write the same attribute.
    * Changing the namespace or local part changes which attribute every one of them sees.
    */
   private static final QName BINDING = new QName("http://alvilin.com/schema/coachdesigner",
                                                  "binding");

   public ControlTypeImpl(SchemaType sType) {
      super(sType);
   }

   @Override
   public String getBinding() {
      synchronized (monitor()) {
         check_orphaned();
         SimpleValue target = null;
         target = (SimpleValue) get_store().find_attribute_user(BINDING);
         // An absent attribute gives null. An attribute that is present but empty gives an empty
         // string, so the two cases stay distinguishable.
         if (target == null) {
            return null;
         }
         return target.getStringValue();
      }
   }

   @Override
   public XmlToken xgetBinding() {
      XmlToken target;
      synchronized (monitor()) {
         check_orphaned();
         target = (XmlToken) get_store().find_attribute_user(BINDING);
         return target;
      }
   }

   @Override
   public boolean isSetBinding() {
      synchronized (monitor()) {
         check_orphaned();
         return get_store().find_attribute_user(BINDING) != null;
      }
   }

   @Override
   public void setBinding(String binding) {
      synchronized (monitor()) {
         check_orphaned();
         SimpleValue target = null;
         target = (SimpleValue) get_store().find_attribute_user(BINDING);
         // The setter looks the attribute up first and adds it only when missing. Repeated calls
         // therefore overwrite the one value in place.
         if (target == null) {
            target = (SimpleValue) get_store().add_attribute_user(BINDING);
         }
         target.setStringValue(binding);
      }
   }

   @Override
   public void xsetBinding(XmlToken binding) {
      synchronized (monitor()) {
         check_orphaned();
         XmlToken target = null;
         target = (XmlToken) get_store().find_attribute_user(BINDING);
         // This uses the same find-or-add step as setBinding, so the String and typed setters
         // update the same attribute.
         if (target == null) {
            target = (XmlToken) get_store().add_attribute_user(BINDING);
         }
         target.set(binding);
      }
   }

   @Override
   public void unsetBinding() {
      synchronized (monitor()) {
         check_orphaned();
         get_store().remove_attribute(BINDING);
      }
   }
}
