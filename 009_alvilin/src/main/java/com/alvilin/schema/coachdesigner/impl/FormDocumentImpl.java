/*
 * Binds a document rooted at one Form element to typed accessors over an XMLBeans store. The
 * nested FormImpl holds the form's children: five single text elements, an optional ClientScript
 * child and a repeatable sequence of Layout children. Single elements are written with a
 * find-first-or-append step and read as null when absent. Layout entries are addressed by
 * zero-based position in document order. Each accessor runs under the store's monitor after
 * checking that the object is still attached, so concurrent calls on one document run one at a
 * time.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.ClientScriptDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Form(@http://alvilin.com/schema/coachdesigner) element.
 */
public class FormDocumentImpl extends XmlComplexContentImpl implements FormDocument {
  /**
   * Key for the root Form element; the getter, setter and addNewForm act on the first child with
   * this name or on a newly appended one.
   */
  private static final QName FORM$0 = new QName("http://alvilin.com/schema/coachdesigner", "Form");

  /**
   * Constructor from parent element or attribute type.
   */
  public FormDocumentImpl(SchemaType parentType) {
    super(parentType);
  }

  /**
   * Returns the first Form child, or null while the document has none.
   */
  public FormDocument.Form getForm() {
    synchronized (monitor()) {
      check_orphaned();
      FormDocument.Form target = null;
      target = (FormDocument.Form) get_store().find_element_user(FORM$0, 0);
      if (target == null) {
        return null;
      }
      return target;
    }
  }

  /**
   * Finds the first Form or appends one, then copies form's content into it with set, so this
   * method never duplicates the root.
   */
  public void setForm(FormDocument.Form form) {
    synchronized (monitor()) {
      check_orphaned();
      FormDocument.Form target = null;
      target = (FormDocument.Form) get_store().find_element_user(FORM$0, 0);
      if (target == null) {
        target = (FormDocument.Form) get_store().add_element_user(FORM$0);
      }
      target.set(form);
    }
  }

  /**
   * Appends unconditionally; on a document that already has a Form this yields a second one that
   * getForm will not return.
   */
  public FormDocument.Form addNewForm() {
    synchronized (monitor()) {
      check_orphaned();
      FormDocument.Form target = null;
      target = (FormDocument.Form) get_store().add_element_user(FORM$0);
      return target;
    }
  }

  /**
   * An XML Form(@http://alvilin.com/schema/coachdesigner).
   * <p/>
   * This is a complex type.
   */
  public static class FormImpl extends XmlComplexContentImpl implements FormDocument.Form {
    /**
     * Element keys for the Form's children; the text values are child elements, not attributes,
     * and are always read and written at index 0.
     */
    private static final QName FORMTITLE$0 = new QName("http://alvilin.com/schema/coachdesigner", "FormTitle");
    private static final QName CSSOVERRIDE$2 = new QName("http://alvilin.com/schema/coachdesigner", "CssOverride");
    private static final QName CSSOVERRIDEREFERENCE$4 = new QName("http://alvilin.com/schema/coachdesigner", "CssOverrideReference");
    private static final QName JSINCLUDE$6 = new QName("http://alvilin.com/schema/coachdesigner", "JsInclude");
    private static final QName CSSINLINE$8 = new QName("http://alvilin.com/schema/coachdesigner", "CssInline");
    private static final QName CLIENTSCRIPT$10 = new QName("http://alvilin.com/schema/coachdesigner", "ClientScript");
    private static final QName LAYOUT$12 = new QName("http://alvilin.com/schema/coachdesigner", "Layout");

    /**
     * Constructor from parent element or attribute type.
     */
    public FormImpl(SchemaType parentType) {
      super(parentType);
    }

    /**
     * Returns the first FormTitle's text, or null when the element is absent; this class offers no
     * isSet or unset pair for the five text elements, so once written they can only be
     * overwritten.
     */
    public String getFormTitle() {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_element_user(FORMTITLE$0, 0);
        if (target == null) {
          return null;
        }
        return target.getStringValue();
      }
    }

    /**
     * Typed variant returning the stored XmlNormalizedString, or null when absent; under XML
     * Schema a normalizedString holds no tab, newline or carriage-return characters.
     */
    public XmlNormalizedString xgetFormTitle() {
      synchronized (monitor()) {
        check_orphaned();
        XmlNormalizedString target = null;
        target = (XmlNormalizedString) get_store().find_element_user(FORMTITLE$0, 0);
        return target;
      }
    }

    /**
     * Creates the element on first use and then sets its text; setFormTitle("A") followed by
     * setFormTitle("B") leaves one FormTitle holding B.
     */
    public void setFormTitle(String formTitle) {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_element_user(FORMTITLE$0, 0);
        if (target == null) {
          target = (SimpleValue) get_store().add_element_user(FORMTITLE$0);
        }
        target.setStringValue(formTitle);
      }
    }

    /**
     * Copies a typed XmlNormalizedString into the existing FormTitle, or into a newly appended one
     * when none exists.
     */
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

    /**
     * CssOverride, CssOverrideReference and JsInclude repeat the FormTitle pattern with their own
     * keys and the same normalized-string type.
     */
    public String getCssOverride() {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_element_user(CSSOVERRIDE$2, 0);
        if (target == null) {
          return null;
        }
        return target.getStringValue();
      }
    }

    public XmlNormalizedString xgetCssOverride() {
      synchronized (monitor()) {
        check_orphaned();
        XmlNormalizedString target = null;
        target = (XmlNormalizedString) get_store().find_element_user(CSSOVERRIDE$2, 0);
        return target;
      }
    }

    public void setCssOverride(String cssOverride) {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_element_user(CSSOVERRIDE$2, 0);
        if (target == null) {
          target = (SimpleValue) get_store().add_element_user(CSSOVERRIDE$2);
        }
        target.setStringValue(cssOverride);
      }
    }

    public void xsetCssOverride(XmlNormalizedString cssOverride) {
      synchronized (monitor()) {
        check_orphaned();
        XmlNormalizedString target = null;
        target = (XmlNormalizedString) get_store().find_element_user(CSSOVERRIDE$2, 0);
        if (target == null) {
          target = (XmlNormalizedString) get_store().add_element_user(CSSOVERRIDE$2);
        }
        target.set(cssOverride);
      }
    }

    public String getCssOverrideReference() {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_element_user(CSSOVERRIDEREFERENCE$4, 0);
        if (target == null) {
          return null;
        }
        return target.getStringValue();
      }
    }

    public XmlNormalizedString xgetCssOverrideReference() {
      synchronized (monitor()) {
        check_orphaned();
        XmlNormalizedString target = null;
        target = (XmlNormalizedString) get_store().find_element_user(CSSOVERRIDEREFERENCE$4, 0);
        return target;
      }
    }

    public void setCssOverrideReference(String cssOverrideReference) {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_element_user(CSSOVERRIDEREFERENCE$4, 0);
        if (target == null) {
          target = (SimpleValue) get_store().add_element_user(CSSOVERRIDEREFERENCE$4);
        }
        target.setStringValue(cssOverrideReference);
      }
    }

    public void xsetCssOverrideReference(XmlNormalizedString cssOverrideReference) {
      synchronized (monitor()) {
        check_orphaned();
        XmlNormalizedString target = null;
        target = (XmlNormalizedString) get_store().find_element_user(CSSOVERRIDEREFERENCE$4, 0);
        if (target == null) {
          target = (XmlNormalizedString) get_store().add_element_user(CSSOVERRIDEREFERENCE$4);
        }
        target.set(cssOverrideReference);
      }
    }

    public String getJsInclude() {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_element_user(JSINCLUDE$6, 0);
        if (target == null) {
          return null;
        }
        return target.getStringValue();
      }
    }

    public XmlNormalizedString xgetJsInclude() {
      synchronized (monitor()) {
        check_orphaned();
        XmlNormalizedString target = null;
        target = (XmlNormalizedString) get_store().find_element_user(JSINCLUDE$6, 0);
        return target;
      }
    }

    public void setJsInclude(String jsInclude) {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_element_user(JSINCLUDE$6, 0);
        if (target == null) {
          target = (SimpleValue) get_store().add_element_user(JSINCLUDE$6);
        }
        target.setStringValue(jsInclude);
      }
    }

    public void xsetJsInclude(XmlNormalizedString jsInclude) {
      synchronized (monitor()) {
        check_orphaned();
        XmlNormalizedString target = null;
        target = (XmlNormalizedString) get_store().find_element_user(JSINCLUDE$6, 0);
        if (target == null) {
          target = (XmlNormalizedString) get_store().add_element_user(JSINCLUDE$6);
        }
        target.set(jsInclude);
      }
    }

    /**
     * CssInline differs from the other four text elements because it is typed as plain XmlString,
     * so xgetCssInline and xsetCssInline take XmlString and its whitespace is kept as written
     * rather than normalized.
     */
    public String getCssInline() {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_element_user(CSSINLINE$8, 0);
        if (target == null) {
          return null;
        }
        return target.getStringValue();
      }
    }

    public XmlString xgetCssInline() {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_element_user(CSSINLINE$8, 0);
        return target;
      }
    }

    public void setCssInline(String cssInline) {
      synchronized (monitor()) {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_element_user(CSSINLINE$8, 0);
        if (target == null) {
          target = (SimpleValue) get_store().add_element_user(CSSINLINE$8);
        }
        target.setStringValue(cssInline);
      }
    }

    public void xsetCssInline(XmlString cssInline) {
      synchronized (monitor()) {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_element_user(CSSINLINE$8, 0);
        if (target == null) {
          target = (XmlString) get_store().add_element_user(CSSINLINE$8);
        }
        target.set(cssInline);
      }
    }

    /**
     * Returns the optional ClientScript child or null; isSetClientScript tests presence without
     * fetching it.
     */
    public ClientScriptDocument.ClientScript getClientScript() {
      synchronized (monitor()) {
        check_orphaned();
        ClientScriptDocument.ClientScript target = null;
        target = (ClientScriptDocument.ClientScript) get_store().find_element_user(CLIENTSCRIPT$10, 0);
        if (target == null) {
          return null;
        }
        return target;
      }
    }

    /**
     * True when one or more ClientScript elements exist; it does not check that there is only one.
     */
    public boolean isSetClientScript() {
      synchronized (monitor()) {
        check_orphaned();
        return get_store().count_elements(CLIENTSCRIPT$10) != 0;
      }
    }

    /**
     * Reuses the first ClientScript or appends one, then copies clientScript's content into it.
     */
    public void setClientScript(ClientScriptDocument.ClientScript clientScript) {
      synchronized (monitor()) {
        check_orphaned();
        ClientScriptDocument.ClientScript target = null;
        target = (ClientScriptDocument.ClientScript) get_store().find_element_user(CLIENTSCRIPT$10, 0);
        if (target == null) {
          target = (ClientScriptDocument.ClientScript) get_store().add_element_user(CLIENTSCRIPT$10);
        }
        target.set(clientScript);
      }
    }

    /**
     * Appends without checking for an existing ClientScript; getClientScript, setClientScript and
     * unsetClientScript act only on the first one.
     */
    public ClientScriptDocument.ClientScript addNewClientScript() {
      synchronized (monitor()) {
        check_orphaned();
        ClientScriptDocument.ClientScript target = null;
        target = (ClientScriptDocument.ClientScript) get_store().add_element_user(CLIENTSCRIPT$10);
        return target;
      }
    }

    /**
     * Removes only the ClientScript at index 0; if addNewClientScript had been called twice, one
     * remains and isSetClientScript stays true.
     */
    public void unsetClientScript() {
      synchronized (monitor()) {
        check_orphaned();
        get_store().remove_element(CLIENTSCRIPT$10, 0);
      }
    }

    /**
     * Collects every Layout child in document order into a list, then copies it into a typed array
     * of the same size; three Layout children give length 3, and none gives an empty array rather
     * than null.
     */
    public LayoutDocument.Layout[] getLayoutArray() {
      synchronized (monitor()) {
        check_orphaned();
        List targetList = new ArrayList();
        get_store().find_all_element_users(LAYOUT$12, targetList);
        LayoutDocument.Layout[] result = new LayoutDocument.Layout[targetList.size()];
        targetList.toArray(result);
        return result;
      }
    }

    /**
     * Zero-based lookup. An index with no Layout, such as 2 when there are two, gets null from the
     * store, which becomes an IndexOutOfBoundsException here.
     */
    public LayoutDocument.Layout getLayoutArray(int i) {
      synchronized (monitor()) {
        check_orphaned();
        LayoutDocument.Layout target = null;
        target = (LayoutDocument.Layout) get_store().find_element_user(LAYOUT$12, i);
        if (target == null) {
          throw new IndexOutOfBoundsException();
        }
        return target;
      }
    }

    /**
     * Number of Layout children; valid indexes for getLayoutArray(int) run from 0 to this value
     * minus one.
     */
    public int sizeOfLayoutArray() {
      synchronized (monitor()) {
        check_orphaned();
        return get_store().count_elements(LAYOUT$12);
      }
    }

    /**
     * Replaces the whole Layout sequence with the given array through arraySetterHelper, keyed by
     * the Layout element name.
     */
    public void setLayoutArray(LayoutDocument.Layout[] layoutArray) {
      synchronized (monitor()) {
        check_orphaned();
        arraySetterHelper(layoutArray, LAYOUT$12);
      }
    }

    /**
     * Overwrites the content of the existing Layout at index i; unlike insertNewLayout it never
     * adds an element, and it throws IndexOutOfBoundsException for a missing index.
     */
    public void setLayoutArray(int i, LayoutDocument.Layout layout) {
      synchronized (monitor()) {
        check_orphaned();
        LayoutDocument.Layout target = null;
        target = (LayoutDocument.Layout) get_store().find_element_user(LAYOUT$12, i);
        if (target == null) {
          throw new IndexOutOfBoundsException();
        }
        target.set(layout);
      }
    }

    /**
     * Inserts an empty Layout at position i and shifts later entries up by one; with layouts at 0
     * and 1, insertNewLayout(0) puts the new one at 0 and the old ones at 1 and 2.
     */
    public LayoutDocument.Layout insertNewLayout(int i) {
      synchronized (monitor()) {
        check_orphaned();
        LayoutDocument.Layout target = null;
        target = (LayoutDocument.Layout) get_store().insert_element_user(LAYOUT$12, i);
        return target;
      }
    }

    /**
     * Appends an empty Layout after the existing ones; afterwards its index equals
     * sizeOfLayoutArray() minus one.
     */
    public LayoutDocument.Layout addNewLayout() {
      synchronized (monitor()) {
        check_orphaned();
        LayoutDocument.Layout target = null;
        target = (LayoutDocument.Layout) get_store().add_element_user(LAYOUT$12);
        return target;
      }
    }

    /**
     * Removes the Layout at index i and shifts later entries down; removing index 0 from three
     * layouts leaves the former 1 and 2 at 0 and 1.
     */
    public void removeLayout(int i) {
      synchronized (monitor()) {
        check_orphaned();
        get_store().remove_element(LAYOUT$12, i);
      }
    }
  }
}
