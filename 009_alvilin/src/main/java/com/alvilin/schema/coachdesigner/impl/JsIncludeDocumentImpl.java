/*
 * Exposes the text of a single JsInclude element in an XMLBeans store, as either a String or an
 * XmlNormalizedString. Each accessor holds the monitor() lock and calls check_orphaned() first.
 * Concurrent access to one document is therefore serialized, and a detached object is rejected
 * before the store is read. Both setters look up the first JsInclude element and add one only when
 * none exists, so a second set replaces the text instead of producing another element.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.JsIncludeDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one JsInclude element.
 * <p/>
 * This is a complex type.
 */
public class JsIncludeDocumentImpl extends XmlComplexContentImpl implements JsIncludeDocument {
  /**
   * Qualified name that must match the element in the document for any lookup or insertion here to
   * find it.
   */
  private static final QName JSINCLUDE$0 = new QName("http://alvilin.com/schema/coachdesigner", "JsInclude");

  public JsIncludeDocumentImpl(SchemaType sType) {
    super(sType);
  }

  public String getJsInclude() {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue) get_store().find_element_user(JSINCLUDE$0, 0);
      // Returns null when no JsInclude element exists, which keeps a missing include separate from
      // an empty one.
      return target == null ? null : target.getStringValue();
    }
  }

  public XmlNormalizedString xgetJsInclude() {
    synchronized (monitor()) {
      check_orphaned();
      XmlNormalizedString target = null;
      target = (XmlNormalizedString) get_store().find_element_user(JSINCLUDE$0, 0);
      return target;
    }
  }

  public void setJsInclude(String jsInclude) {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue) get_store().find_element_user(JSINCLUDE$0, 0);
      if (target == null) {
        target = (SimpleValue) get_store().add_element_user(JSINCLUDE$0);
      }
      target.setStringValue(jsInclude);
    }
  }

  public void xsetJsInclude(XmlNormalizedString jsInclude) {
    synchronized (monitor()) {
      check_orphaned();
      XmlNormalizedString target = null;
      target = (XmlNormalizedString) get_store().find_element_user(JSINCLUDE$0, 0);
      // The typed setter follows the same find-or-create order as setJsInclude, so both always
      // write to the first JsInclude element.
      if (target == null) {
        target = (XmlNormalizedString) get_store().add_element_user(JSINCLUDE$0);
      }
      target.set(jsInclude);
    }
  }
}
