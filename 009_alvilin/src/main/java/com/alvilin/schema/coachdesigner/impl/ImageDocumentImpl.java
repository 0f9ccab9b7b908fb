/*
 * Binds an Image element and its three optional string attributes to Java accessors over an
 * XMLBeans store. The outer document class finds, replaces or appends the Image child element. The
 * nested ImageImpl inherits the labeled-control accessors from LabeledControlTypeImpl and adds the
 * reference, imageName and altText attributes. Each attribute gets a String getter, a typed
 * XmlString getter, a presence test, String and typed setters that create the attribute on first
 * write, and an unset that removes it. Every method takes the monitor() lock and calls
 * check_orphaned() before it reaches the store.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.ImageDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Image element.
 * <p/>
 * This is a complex type.
 */
public class ImageDocumentImpl extends XmlComplexContentImpl implements ImageDocument {
  /**
   * Name of the Image child element; getImage, setImage and addNewImage all address the element
   * under this name.
   */
  private static final QName IMAGE$0 = new QName("http://alvilin.com/schema/coachdesigner", "Image");

  public ImageDocumentImpl(SchemaType sType) {
    super(sType);
  }

  public ImageDocument.Image getImage() {
    synchronized (monitor()) {
      check_orphaned();
      ImageDocument.Image target = null;
      // Only the first Image child (index 0) is examined; if the store holds several, the later
      // ones cannot be reached through this getter.
      target = (ImageDocument.Image) get_store().find_element_user(IMAGE$0, 0);
      return target == null ? null : target;
    }
  }

  public void setImage(ImageDocument.Image image) {
    synchronized (monitor()) {
      check_orphaned();
      ImageDocument.Image target = null;
      target = (ImageDocument.Image) get_store().find_element_user(IMAGE$0, 0);
      // With no Image present, an empty one is added first, so setImage works on an empty document
      // and otherwise writes into the existing first Image.
      if (target == null) {
        target = (ImageDocument.Image) get_store().add_element_user(IMAGE$0);
      }
      target.set(image);
    }
  }

  public ImageDocument.Image addNewImage() {
    synchronized (monitor()) {
      check_orphaned();
      ImageDocument.Image target = null;
      // Unlike setImage, this appends without looking for an existing Image. Calling it twice
      // leaves two Image children, and getImage still returns the first. The new, empty node is
      // returned for the caller to fill in.
      target = (ImageDocument.Image) get_store().add_element_user(IMAGE$0);
      return target;
    }
  }

  /**
   * An XML Image element.
   * <p/>
   * This is a complex type.
   */
  public static class ImageImpl extends LabeledControlTypeImpl implements ImageDocument.Image {
    /**
     * These three are attribute names, not child elements, which is why ImageImpl uses the
     * attribute calls of the store.
     */
    private static final QName REFERENCE$0 = new QName("http://alvilin.com/schema/coachdesigner", "reference");
    private static final QName IMAGENAME$2 = new QName("http://alvilin.com/schema/coachdesigner", "imageName");
    private static final QName ALTTEXT$4 = new QName("http://alvilin.com/schema/coachdesigner", "altText");

    public ImageImpl(SchemaType sType) {
      super(sType);
    }

    public String getReference() {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(REFERENCE$0);
        // An absent reference attribute reads as null; no schema default is consulted here.
        return target == null ? null : target.getStringValue();
      }
    }

    public XmlString xgetReference() {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_attribute_user(REFERENCE$0);
        return target;
      }
    }

    public boolean isSetReference() {
      synchronized (monitor()) {
        check_orphaned();
        // A pure presence test: an attribute holding an empty string still counts as set.
        return get_store().find_attribute_user(REFERENCE$0) != null;
      }
    }

    public void setReference(String reference) {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(REFERENCE$0);
        // The attribute is created on first write, so the setter works whether or not reference is
        // already present.
        if (target == null) {
          target = (SimpleValue) get_store().add_attribute_user(REFERENCE$0);
        }
        target.setStringValue(reference);
      }
    }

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

    public void unsetReference() {
      synchronized (monitor()) {
        check_orphaned();
        // After removal, getReference returns null and isSetReference returns false.
        get_store().remove_attribute(REFERENCE$0);
      }
    }

    public String getImageName() {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(IMAGENAME$2);
        // imageName follows the same rules as reference: null when absent, with no default
        // fallback.
        return target == null ? null : target.getStringValue();
      }
    }

    public XmlString xgetImageName() {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_attribute_user(IMAGENAME$2);
        return target;
      }
    }

    public boolean isSetImageName() {
      synchronized (monitor()) {
        check_orphaned();
        return get_store().find_attribute_user(IMAGENAME$2) != null;
      }
    }

    public void setImageName(String imageName) {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(IMAGENAME$2);
        // Creates imageName on first write, then overwrites it on later calls, so at most one
        // imageName attribute exists.
        if (target == null) {
          target = (SimpleValue) get_store().add_attribute_user(IMAGENAME$2);
        }
        target.setStringValue(imageName);
      }
    }

    public void xsetImageName(XmlString imageName) {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_attribute_user(IMAGENAME$2);
        if (target == null) {
          target = (XmlString) get_store().add_attribute_user(IMAGENAME$2);
        }
        target.set(imageName);
      }
    }

    public void unsetImageName() {
      synchronized (monitor()) {
        check_orphaned();
        // Removing imageName makes getImageName return null and isSetImageName false.
        get_store().remove_attribute(IMAGENAME$2);
      }
    }

    public String getAltText() {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(ALTTEXT$4);
        // altText also has no default lookup, so a missing attribute reads as null.
        return target == null ? null : target.getStringValue();
      }
    }

    public XmlString xgetAltText() {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_attribute_user(ALTTEXT$4);
        return target;
      }
    }

    public boolean isSetAltText() {
      synchronized (monitor()) {
        check_orphaned();
        return get_store().find_attribute_user(ALTTEXT$4) != null;
      }
    }

    public void setAltText(String altText) {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(ALTTEXT$4);
        // Find-or-create order matches the other setters, so setAltText never adds a duplicate
        // attribute.
        if (target == null) {
          target = (SimpleValue) get_store().add_attribute_user(ALTTEXT$4);
        }
        target.setStringValue(altText);
      }
    }

    public void xsetAltText(XmlString altText) {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_attribute_user(ALTTEXT$4);
        if (target == null) {
          target = (XmlString) get_store().add_attribute_user(ALTTEXT$4);
        }
        target.set(altText);
      }
    }

    public void unsetAltText() {
      synchronized (monitor()) {
        // After this, isSetAltText is false until setAltText or xsetAltText recreates the
        // attribute.
        check_orphaned();
        get_store().remove_attribute(ALTTEXT$4);
      }
    }
  }
}
