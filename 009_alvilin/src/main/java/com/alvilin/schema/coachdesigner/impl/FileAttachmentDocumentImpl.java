/*
 * Binds a document whose root is a single FileAttachment element to typed Java accessors over an
 * XMLBeans store. The outer class reads, replaces or appends that root element. The nested
 * FileAttachmentImpl builds on LabeledControlTypeImpl and adds three optional string attributes,
 * each with plain-text, typed XmlString, presence and removal accessors. Every accessor takes the
 * store's monitor and checks that the object is still attached before it touches the store, so
 * calls from different threads on one document run one at a time.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.FileAttachmentDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one FileAttachment(@http://alvilin.com/schema/coachdesigner) element.
 */
public class FileAttachmentDocumentImpl extends XmlComplexContentImpl implements FileAttachmentDocument {
  /**
   * Qualified name used as the store lookup key for the root element; a QName matches only on both
   * namespace and local part, so a changed spelling or namespace would make the getter return
   * null.
   */
  private static final QName FILEATTACHMENT$0 = new QName("http://alvilin.com/schema/coachdesigner", "FileAttachment");

  /**
   * Constructor from parent element or attribute type.
   */
  public FileAttachmentDocumentImpl(SchemaType parentType) {
    super(parentType);
  }

  /**
   * Returns the first FileAttachment child found in the store, or null when the document has none
   * yet, so callers must null-check before reading attributes.
   */
  public FileAttachmentDocument.FileAttachment getFileAttachment() {
    synchronized (monitor()) {
      check_orphaned();
      FileAttachmentDocument.FileAttachment target = null;
      target = (FileAttachmentDocument.FileAttachment) get_store().find_element_user(FILEATTACHMENT$0, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  /**
   * Replace-or-create: reuses the first existing element and appends one only when none exists, so
   * repeated calls never leave two roots.
   */
  public void setFileAttachment(FileAttachmentDocument.FileAttachment fileAttachment) {
    synchronized (monitor()) {
      check_orphaned();
      FileAttachmentDocument.FileAttachment target = null;
      target = (FileAttachmentDocument.FileAttachment) get_store().find_element_user(FILEATTACHMENT$0, 0);
      if (target == null) {
        target = (FileAttachmentDocument.FileAttachment) get_store().add_element_user(FILEATTACHMENT$0);
      }
      // set copies the argument's contents into the stored element; the caller's object itself is
      // not inserted into the document.
      target.set(fileAttachment);
    }
  }

  /**
   * Always appends a fresh, empty FileAttachment, even if one already exists; getFileAttachment
   * and setFileAttachment only ever reach the first one.
   */
  public FileAttachmentDocument.FileAttachment addNewFileAttachment() {
    synchronized (monitor()) {
      check_orphaned();
      FileAttachmentDocument.FileAttachment target = null;
      target = (FileAttachmentDocument.FileAttachment) get_store().add_element_user(FILEATTACHMENT$0);
      return target;
    }
  }

  /**
   * An XML FileAttachment(@http://alvilin.com/schema/coachdesigner).
   * <p/>
   * This is a complex type.
   */
  public static class FileAttachmentImpl extends LabeledControlTypeImpl implements FileAttachmentDocument.FileAttachment {
    /**
     * Keys for the three optional attributes; find_attribute_user yields null for an absent
     * attribute, which the getters below pass on as null.
     */
    private static final QName REFERENCE$0 = new QName("http://alvilin.com/schema/coachdesigner", "reference");
    private static final QName FILENAME$2 = new QName("http://alvilin.com/schema/coachdesigner", "filename");
    private static final QName ANCHORTEXT$4 = new QName("http://alvilin.com/schema/coachdesigner", "anchorText");

    /**
     * Constructor from parent element or attribute type.
     */
    public FileAttachmentImpl(SchemaType parentType) {
      super(parentType);
    }

    /**
     * Returns the attribute's lexical text, or null when reference is not present, so null means
     * absent rather than empty.
     */
    public String getReference() {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(REFERENCE$0);
        if (target == null) {
          return null;
        }
        return target.getStringValue();
      }
    }

    /**
     * Typed counterpart of getReference: returns the stored XmlString itself, or null when absent,
     * without converting it to text.
     */
    public XmlString xgetReference() {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_attribute_user(REFERENCE$0);
        return target;
      }
    }

    /**
     * Presence test only; it is also true for an attribute that is present but empty.
     */
    public boolean isSetReference() {
      synchronized (monitor()) {
        check_orphaned();
        return get_store().find_attribute_user(REFERENCE$0) != null;
      }
    }

    /**
     * Creates the attribute on first use and then overwrites its text, so two calls leave one
     * attribute holding the last value.
     */
    public void setReference(String reference) {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(REFERENCE$0);
        if (target == null) {
          target = (SimpleValue) get_store().add_attribute_user(REFERENCE$0);
        }
        target.setStringValue(reference);
      }
    }

    /**
     * Same find-or-add step as setReference, but copies a typed XmlString in with set instead of
     * assigning text.
     */
    public void xsetReference(XmlString reference) {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_attribute_user(REFERENCE$0);
        if (target == null) {
          target = (XmlString) get_store().add_attribute_user(REFERENCE$0);
        }
        target.set(reference);
      }
    }

    /**
     * After removal, getReference and xgetReference return null and isSetReference returns false
     * until the attribute is set again.
     */
    public void unsetReference() {
      synchronized (monitor()) {
        check_orphaned();
        get_store().remove_attribute(REFERENCE$0);
      }
    }

    /**
     * The filename and anchorText accessors below repeat the reference pattern exactly, differing
     * only in the attribute key they pass to the store.
     */
    public String getFilename() {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(FILENAME$2);
        if (target == null) {
          return null;
        }
        return target.getStringValue();
      }
    }

    public XmlString xgetFilename() {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_attribute_user(FILENAME$2);
        return target;
      }
    }

    public boolean isSetFilename() {
      synchronized (monitor()) {
        check_orphaned();
        return get_store().find_attribute_user(FILENAME$2) != null;
      }
    }

    public void setFilename(String filename) {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(FILENAME$2);
        if (target == null) {
          target = (SimpleValue) get_store().add_attribute_user(FILENAME$2);
        }
        target.setStringValue(filename);
      }
    }

    public void xsetFilename(XmlString filename) {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_attribute_user(FILENAME$2);
        if (target == null) {
          target = (XmlString) get_store().add_attribute_user(FILENAME$2);
        }
        target.set(filename);
      }
    }

    public void unsetFilename() {
      synchronized (monitor()) {
        check_orphaned();
        get_store().remove_attribute(FILENAME$2);
      }
    }

    public String getAnchorText() {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(ANCHORTEXT$4);
        if (target == null) {
          return null;
        }
        return target.getStringValue();
      }
    }

    public XmlString xgetAnchorText() {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_attribute_user(ANCHORTEXT$4);
        return target;
      }
    }

    public boolean isSetAnchorText() {
      synchronized (monitor()) {
        check_orphaned();
        return get_store().find_attribute_user(ANCHORTEXT$4) != null;
      }
    }

    /**
     * Example: setAnchorText("Download") on an element without the attribute adds it; a later
     * setAnchorText("Open") finds that attribute and replaces its text.
     */
    public void setAnchorText(String anchorText) {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(ANCHORTEXT$4);
        if (target == null) {
          target = (SimpleValue) get_store().add_attribute_user(ANCHORTEXT$4);
        }
        target.setStringValue(anchorText);
      }
    }

    public void xsetAnchorText(XmlString anchorText) {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_attribute_user(ANCHORTEXT$4);
        if (target == null) {
          target = (XmlString) get_store().add_attribute_user(ANCHORTEXT$4);
        }
        target.set(anchorText);
      }
    }

    public void unsetAnchorText() {
      synchronized (monitor()) {
        check_orphaned();
        get_store().remove_attribute(ANCHORTEXT$4);
      }
    }
  }
}
