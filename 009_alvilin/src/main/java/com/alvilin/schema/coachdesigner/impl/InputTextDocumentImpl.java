/*
 * Maps an InputText element to Java over an XMLBeans store. The document class holds one InputText
 * child, and InputTextImpl adds an optional Customization child plus the lines, format and
 * autoCompleteServiceRef attributes to the labeled-control accessors it inherits.
 * CustomizationImpl carries a single maxlength attribute. The getters for lines and
 * autoCompleteServiceRef fall back to the schema's default attribute value when the attribute is
 * absent, while format and maxlength return null. The isSet methods test only what is stored, so a
 * getter can return a default while its isSet reports false. Each accessor takes the monitor()
 * lock and calls check_orphaned() first.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.InputTextDocument;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one InputText element.
 * <p/>
 * This is a complex type.
 */
public class InputTextDocumentImpl extends XmlComplexContentImpl implements InputTextDocument {
  /**
   * Name of the InputText child element that every method of the document class addresses.
   */
  private static final QName INPUTTEXT$0 = new QName("http://alvilin.com/schema/coachdesigner", "InputText");

  public InputTextDocumentImpl(SchemaType sType) {
    super(sType);
  }

  public InputTextDocument.InputText getInputText() {
    synchronized (monitor()) {
      check_orphaned();
      InputTextDocument.InputText target = null;
      target = (InputTextDocument.InputText) get_store().find_element_user(INPUTTEXT$0, 0);
      // Only the first InputText child (index 0) is returned, or null when there is none.
      return target == null ? null : target;
    }
  }

  public void setInputText(InputTextDocument.InputText inputText) {
    synchronized (monitor()) {
      check_orphaned();
      InputTextDocument.InputText target = null;
      target = (InputTextDocument.InputText) get_store().find_element_user(INPUTTEXT$0, 0);
      // A missing child is created first, so setInputText fills either the existing first
      // InputText or a new one.
      if (target == null) {
        target = (InputTextDocument.InputText) get_store().add_element_user(INPUTTEXT$0);
      }
      target.set(inputText);
    }
  }

  public InputTextDocument.InputText addNewInputText() {
    synchronized (monitor()) {
      check_orphaned();
      InputTextDocument.InputText target = null;
      // Appends on every call without checking for an existing InputText. After two calls
      // getInputText still returns the first one.
      target = (InputTextDocument.InputText) get_store().add_element_user(INPUTTEXT$0);
      return target;
    }
  }

  /**
   * An XML InputText element.
   * <p/>
   * This is a complex type.
   */
  public static class InputTextImpl extends LabeledControlTypeImpl implements InputTextDocument.InputText {
    /**
     * Customization is a child element, while the other three names are attributes. Customization
     * therefore uses the element calls of the store (find, count, remove by index) and the others
     * use the attribute calls.
     */
    private static final QName CUSTOMIZATION$0 = new QName("http://alvilin.com/schema/coachdesigner", "Customization");
    private static final QName LINES$2 = new QName("http://alvilin.com/schema/coachdesigner", "lines");
    private static final QName FORMAT$4 = new QName("http://alvilin.com/schema/coachdesigner", "format");
    private static final QName AUTOCOMPLETESERVICEREF$6 = new QName("http://alvilin.com/schema/coachdesigner", "autoCompleteServiceRef");

    public InputTextImpl(SchemaType sType) {
      super(sType);
    }

    public InputTextDocument.InputText.Customization getCustomization() {
      synchronized (monitor()) {
        check_orphaned();
        InputTextDocument.InputText.Customization target = null;
        // Looks only at index 0; it returns null when no Customization child exists.
        target = (InputTextDocument.InputText.Customization) get_store().find_element_user(CUSTOMIZATION$0, 0);
        return target == null ? null : target;
      }
    }

    public boolean isSetCustomization() {
      synchronized (monitor()) {
        check_orphaned();
        // Presence is counted, not looked up. Any count above zero, including duplicates added
        // through addNewCustomization, reports true.
        return get_store().count_elements(CUSTOMIZATION$0) != 0;
      }
    }

    public void setCustomization(InputTextDocument.InputText.Customization customization) {
      synchronized (monitor()) {
        check_orphaned();
        InputTextDocument.InputText.Customization target = null;
        target = (InputTextDocument.InputText.Customization) get_store().find_element_user(CUSTOMIZATION$0, 0);
        if (target == null) {
          target = (InputTextDocument.InputText.Customization) get_store().add_element_user(CUSTOMIZATION$0);
        }
        target.set(customization);
      }
    }

    public InputTextDocument.InputText.Customization addNewCustomization() {
      synchronized (monitor()) {
        check_orphaned();
        InputTextDocument.InputText.Customization target = null;
        // Appends another Customization on each call. After two calls count_elements reports 2,
        // and getCustomization still yields the first.
        target = (InputTextDocument.InputText.Customization) get_store().add_element_user(CUSTOMIZATION$0);
        return target;
      }
    }

    public void unsetCustomization() {
      synchronized (monitor()) {
        check_orphaned();
        // Removes only index 0. If two Customization children were added, one remains and
        // isSetCustomization stays true.
        get_store().remove_element(CUSTOMIZATION$0, 0);
      }
    }

    public BigInteger getLines() {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(LINES$2);
        // When lines is absent from this element, the schema's declared default is used instead.
        // If the schema declares none, the lookup gives null and so does getLines.
        if (target == null) {
          target = (SimpleValue) get_default_attribute_value(LINES$2);
        }
        // The value comes back as a BigInteger, so large line counts are not cut to int range.
        return target == null ? null : target.getBigIntegerValue();
      }
    }

    public XmlPositiveInteger xgetLines() {
      synchronized (monitor()) {
        check_orphaned();
        XmlPositiveInteger target = null;
        target = (XmlPositiveInteger) get_store().find_attribute_user(LINES$2);
        // The typed view uses the same fallback, so the returned object may be the schema default
        // rather than an attribute held in this element.
        if (target == null) {
          target = (XmlPositiveInteger) get_default_attribute_value(LINES$2);
        }
        return target;
      }
    }

    public boolean isSetLines() {
      synchronized (monitor()) {
        check_orphaned();
        // Checks only the stored attribute. With lines absent and a default declared, getLines
        // returns that default while isSetLines is false.
        return get_store().find_attribute_user(LINES$2) != null;
      }
    }

    public void setLines(BigInteger lines) {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(LINES$2);
        // The attribute is created on first write, so setLines works whether or not lines was
        // already present.
        if (target == null) {
          target = (SimpleValue) get_store().add_attribute_user(LINES$2);
        }
        target.setBigIntegerValue(lines);
      }
    }

    public void xsetLines(XmlPositiveInteger lines) {
      synchronized (monitor()) {
        check_orphaned();
        XmlPositiveInteger target = null;
        target = (XmlPositiveInteger) get_store().find_attribute_user(LINES$2);
        if (target == null) {
          target = (XmlPositiveInteger) get_store().add_attribute_user(LINES$2);
        }
        target.set(lines);
      }
    }

    public void unsetLines() {
      synchronized (monitor()) {
        check_orphaned();
        // After removal, getLines reverts to the schema default if one is declared, and to null
        // otherwise.
        get_store().remove_attribute(LINES$2);
      }
    }

    public String getFormat() {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(FORMAT$4);
        // format has no default fallback, so an absent attribute reads as null.
        return target == null ? null : target.getStringValue();
      }
    }

    public XmlString xgetFormat() {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_attribute_user(FORMAT$4);
        return target;
      }
    }

    public boolean isSetFormat() {
      synchronized (monitor()) {
        check_orphaned();
        // A format attribute holding an empty string still counts as set.
        return get_store().find_attribute_user(FORMAT$4) != null;
      }
    }

    public void setFormat(String format) {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(FORMAT$4);
        if (target == null) {
          target = (SimpleValue) get_store().add_attribute_user(FORMAT$4);
        }
        target.setStringValue(format);
      }
    }

    public void xsetFormat(XmlString format) {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_attribute_user(FORMAT$4);
        if (target == null) {
          target = (XmlString) get_store().add_attribute_user(FORMAT$4);
        }
        target.set(format);
      }
    }

    public void unsetFormat() {
      synchronized (monitor()) {
        check_orphaned();
        get_store().remove_attribute(FORMAT$4);
      }
    }

    public String getAutoCompleteServiceRef() {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(AUTOCOMPLETESERVICEREF$6);
        if (target == null) {
          // The same default fallback as lines applies: a stored value wins, then the schema
          // default, then null.
          target = (SimpleValue) get_default_attribute_value(AUTOCOMPLETESERVICEREF$6);
        }
        return target == null ? null : target.getStringValue();
      }
    }

    public XmlString xgetAutoCompleteServiceRef() {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_attribute_user(AUTOCOMPLETESERVICEREF$6);
        if (target == null) {
          // May return the schema's default value instead of a stored attribute, just like
          // xgetLines.
          target = (XmlString) get_default_attribute_value(AUTOCOMPLETESERVICEREF$6);
        }
        return target;
      }
    }

    public boolean isSetAutoCompleteServiceRef() {
      synchronized (monitor()) {
        check_orphaned();
        // Ignores the default: a value seen through the getter does not imply that this returns
        // true.
        return get_store().find_attribute_user(AUTOCOMPLETESERVICEREF$6) != null;
      }
    }

    public void setAutoCompleteServiceRef(String autoCompleteServiceRef) {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_attribute_user(AUTOCOMPLETESERVICEREF$6);
        if (target == null) {
          target = (SimpleValue) get_store().add_attribute_user(AUTOCOMPLETESERVICEREF$6);
        }
        target.setStringValue(autoCompleteServiceRef);
      }
    }

    public void xsetAutoCompleteServiceRef(XmlString autoCompleteServiceRef) {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_attribute_user(AUTOCOMPLETESERVICEREF$6);
        if (target == null) {
          target = (XmlString) get_store().add_attribute_user(AUTOCOMPLETESERVICEREF$6);
        }
        target.set(autoCompleteServiceRef);
      }
    }

    public void unsetAutoCompleteServiceRef() {
      synchronized (monitor()) {
        check_orphaned();
        // After removal, the getter reports the schema default for autoCompleteServiceRef, if the
        // schema declares one.
        get_store().remove_attribute(AUTOCOMPLETESERVICEREF$6);
      }
    }

    /**
     * An XML Customization element.
     * <p/>
     * This is a complex type.
     */
    public static class CustomizationImpl extends XmlComplexContentImpl implements InputTextDocument.InputText.Customization {
      /**
       * maxlength is an attribute of the Customization element, not of InputText, so it exists
       * only once a Customization child has been added.
       */
      private static final QName MAXLENGTH$0 = new QName("http://alvilin.com/schema/coachdesigner", "maxlength");

      public CustomizationImpl(SchemaType sType) {
        super(sType);
      }

      public BigInteger getMaxlength() {
        synchronized (monitor()) {
          check_orphaned();
          SimpleValue target = null;
          target = (SimpleValue) get_store().find_attribute_user(MAXLENGTH$0);
          // No default lookup is done here: an absent maxlength yields null rather than a number,
          // so converting it to an int needs a null check.
          return target == null ? null : target.getBigIntegerValue();
        }
      }

      public XmlPositiveInteger xgetMaxlength() {
        synchronized (monitor()) {
          check_orphaned();
          XmlPositiveInteger target = null;
          target = (XmlPositiveInteger) get_store().find_attribute_user(MAXLENGTH$0);
          return target;
        }
      }

      public boolean isSetMaxlength() {
        synchronized (monitor()) {
          check_orphaned();
          return get_store().find_attribute_user(MAXLENGTH$0) != null;
        }
      }

      public void setMaxlength(BigInteger maxlength) {
        synchronized (monitor()) {
          check_orphaned();
          SimpleValue target = null;
          target = (SimpleValue) get_store().find_attribute_user(MAXLENGTH$0);
          // Creates maxlength on first write and overwrites it afterwards, so the element never
          // carries two maxlength attributes.
          if (target == null) {
            target = (SimpleValue) get_store().add_attribute_user(MAXLENGTH$0);
          }
          target.setBigIntegerValue(maxlength);
        }
      }

      public void xsetMaxlength(XmlPositiveInteger maxlength) {
        synchronized (monitor()) {
          check_orphaned();
          XmlPositiveInteger target = null;
          target = (XmlPositiveInteger) get_store().find_attribute_user(MAXLENGTH$0);
          if (target == null) {
            target = (XmlPositiveInteger) get_store().add_attribute_user(MAXLENGTH$0);
          }
          target.set(maxlength);
        }
      }

      public void unsetMaxlength() {
        synchronized (monitor()) {
          check_orphaned();
          // After removal, getMaxlength returns null and isSetMaxlength returns false.
          get_store().remove_attribute(MAXLENGTH$0);
        }
      }
    }
  }
}
