/*
 * Exposes the optional cssStyleOverride attribute of a node, either as a plain String or as an
 * XmlNormalizedString. isSet and unset methods let callers tell an absent attribute from one that
 * is present with an empty value. Each method locks the node's monitor and checks the node is
 * still attached before touching the store. The setters look the attribute up first and add it
 * only when it is absent, so later writes replace the existing value.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.CssStyleOverrideAttribute;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class CssStyleOverrideAttributeImpl extends XmlComplexContentImpl implements
        CssStyleOverrideAttribute {
   /**
    * Every accessor looks the attribute up by this one name. Because the getters, isSet and unset
    * all use it, they always agree on whether the attribute exists.
    */
   private static final QName CSSSTYLEOVERRIDE = new QName(
           "http://alvilin.com/schema/coachdesigner",
           "cssStyleOverride");

   public CssStyleOverrideAttributeImpl(SchemaType sType) {
      super(sType);
   }

   @Override
   public String getCssStyleOverride() {
      synchronized (monitor()) {
         check_orphaned();
         SimpleValue target = null;
         target = (SimpleValue) get_store().find_attribute_user(CSSSTYLEOVERRIDE);
         // An absent attribute reads as null. isSetCssStyleOverride reports the same case as
         // false.
         if (target == null) {
            return null;
         }
         return target.getStringValue();
      }
   }

   @Override
   public XmlNormalizedString xgetCssStyleOverride() {
      XmlNormalizedString target;
      synchronized (monitor()) {
         check_orphaned();
         // Returns the stored typed value or null; no schema default is consulted here.
         target = (XmlNormalizedString) get_store().find_attribute_user(CSSSTYLEOVERRIDE);
         return target;
      }
   }

   @Override
   public boolean isSetCssStyleOverride() {
      synchronized (monitor()) {
         check_orphaned();
         // This tests presence only, so an attribute set to an empty string still counts as set.
         return get_store().find_attribute_user(CSSSTYLEOVERRIDE) != null;
      }
   }

   @Override
   public void setCssStyleOverride(String cssStyleOverride) {
      synchronized (monitor()) {
         check_orphaned();
         SimpleValue target = null;
         target = (SimpleValue) get_store().find_attribute_user(CSSSTYLEOVERRIDE);
         // The attribute is created on first write, and afterwards it is overwritten in place.
         if (target == null) {
            target = (SimpleValue) get_store().add_attribute_user(CSSSTYLEOVERRIDE);
         }
         target.setStringValue(cssStyleOverride);
      }
   }

   @Override
   public void xsetCssStyleOverride(XmlNormalizedString cssStyleOverride) {
      synchronized (monitor()) {
         check_orphaned();
         XmlNormalizedString target = null;
         target = (XmlNormalizedString) get_store().find_attribute_user(CSSSTYLEOVERRIDE);
         // This shares the find-or-add step with setCssStyleOverride, so the typed and String
         // setters write the same attribute.
         if (target == null) {
            target = (XmlNormalizedString) get_store().add_attribute_user(CSSSTYLEOVERRIDE);
         }
         target.set(cssStyleOverride);
      }
   }

   @Override
   public void unsetCssStyleOverride() {
      synchronized (monitor()) {
         check_orphaned();
         // Removes the attribute entirely. Afterwards the getters return null and
         // isSetCssStyleOverride returns false.
         get_store().remove_attribute(CSSSTYLEOVERRIDE);
      }
   }
}
