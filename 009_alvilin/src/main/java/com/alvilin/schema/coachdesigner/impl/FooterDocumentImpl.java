/*
 * Wraps a document whose single root element, Footer, has type CellContainer, with lock-protected
 * accessors that read it, replace its content or append a new one.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.CellContainer;
import com.alvilin.schema.coachdesigner.FooterDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Footer(@http://alvilin.com/schema/coachdesigner) element.
 */
public class FooterDocumentImpl extends XmlComplexContentImpl implements FooterDocument {
  private static final QName FOOTER$0 = new QName("http://alvilin.com/schema/coachdesigner", "Footer");

  /**
   * Constructor from parent element or attribute type.
   */
  public FooterDocumentImpl(SchemaType parentType) {
    super(parentType);
  }

  /**
   * Returns the first Footer, or null when none exists yet.
   */
  public CellContainer getFooter() {
    synchronized (monitor()) {
      check_orphaned();
      CellContainer target = null;
      target = (CellContainer) get_store().find_element_user(FOOTER$0, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  /**
   * Reuses the first Footer or appends one, then copies footer's content into it, so repeated
   * calls keep a single Footer.
   */
  public void setFooter(CellContainer footer) {
    synchronized (monitor()) {
      check_orphaned();
      CellContainer target = null;
      target = (CellContainer) get_store().find_element_user(FOOTER$0, 0);
      if (target == null) {
        target = (CellContainer) get_store().add_element_user(FOOTER$0);
      }
      target.set(footer);
    }
  }

  /**
   * Appends unconditionally; if a Footer already existed, getFooter still returns the first.
   */
  public CellContainer addNewFooter() {
    synchronized (monitor()) {
      check_orphaned();
      CellContainer target = null;
      target = (CellContainer) get_store().add_element_user(FOOTER$0);
      return target;
    }
  }
}
