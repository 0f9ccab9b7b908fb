/*
 * Reads and writes the text of a single FormTitle element in an XMLBeans store, as either a plain
 * String or a typed XmlNormalizedString view of the same node. Every accessor locks on monitor()
 * and calls check_orphaned() before it touches get_store(). As a result, calls on one document run
 * one at a time and fail once the object has been detached. Both setters reuse the first FormTitle
 * element if there is one and create it otherwise, so repeated sets overwrite the value instead of
 * appending elements.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.FormTitleDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one FormTitle element.
 * <p/>
 * This is a complex type.
 */
public class FormTitleDocumentImpl extends XmlComplexContentImpl implements FormTitleDocument {
  /**
   * Namespace and local name used for every lookup and insertion; if either part differs from the
   * document, the getters see no element.
   */
  private static final QName FORMTITLE$0 = new QName("http://alvilin.com/schema/coachdesigner", "FormTitle");

  public FormTitleDocumentImpl(SchemaType sType) {
    super(sType);
  }

  public String getFormTitle() {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue) get_store().find_element_user(FORMTITLE$0, 0);
      // A missing element gives null, not an empty string, so callers can tell absent from blank.
      return target == null ? null : target.getStringValue();
    }
  }

  public XmlNormalizedString xgetFormTitle() {
    synchronized (monitor()) {
      check_orphaned();
      XmlNormalizedString target = null;
      target = (XmlNormalizedString) get_store().find_element_user(FORMTITLE$0, 0);
      return target;
    }
  }

  public void setFormTitle(String formTitle) {
    synchronized (monitor()) {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue) get_store().find_element_user(FORMTITLE$0, 0);
      // Creating the element on first write lets setFormTitle work on an empty document.
      if (target == null) {
        target = (SimpleValue) get_store().add_element_user(FORMTITLE$0);
      }
      target.setStringValue(formTitle);
    }
  }

  public void xsetFormTitle(XmlNormalizedString formTitle) {
    synchronized (monitor()) {
      check_orphaned();
      XmlNormalizedString target = null;
      target = (XmlNormalizedString) get_store().find_element_user(FORMTITLE$0, 0);
      if (target == null) {
        target = (XmlNormalizedString) get_store().add_element_user(FORMTITLE$0);
      }
      target.set(formTitle);
    }
  }
}
