/*
 * Adds two attributes, associateWithProcessInstance and matchingMode, to the
 * DocumentAttachmentPropertiesImpl type it extends. Unlike the plain attribute getters elsewhere,
 * both getters fall back to the schema's declared default when the attribute is absent. So a get
 * result can differ from what isSet reports. For example, if the attribute is unset but the schema
 * declares a default, get returns that default while isSet returns false. Setters create the
 * attribute on demand, and unset removes it so that the default applies again. Every method runs
 * under the store's monitor after an attachment check.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.DisplayProperties;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;

/**
 * An XML DisplayProperties type.
 *
 * This is a complex type.
 */
public class DisplayPropertiesImpl extends DocumentAttachmentPropertiesImpl implements DisplayProperties {
    /**
     * Attribute name for the boolean flag; the getters also use it to ask the schema for a default
     * value.
     */
    private static final QName ASSOCIATEWITHPROCESSINSTANCE$0 = new QName(
            "http://alvilin.com/schema/coachdesigner", "associateWithProcessInstance");
    private static final QName MATCHINGMODE$2 = new QName(
            "http://alvilin.com/schema/coachdesigner", "matchingMode");

    public DisplayPropertiesImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Looks up the stored attribute first and, when it is absent, the schema default; it returns
     * false only when both are missing.
     */
    public boolean getAssociateWithProcessInstance() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(ASSOCIATEWITHPROCESSINSTANCE$0);
            if (target == null) {
                // The default comes from the schema type, not from the document, so reading it
                // does not add the attribute.
                target = (SimpleValue) get_default_attribute_value(ASSOCIATEWITHPROCESSINSTANCE$0);
            }
            return (target == null) ? false : target.getBooleanValue();
        }
    }

    /**
     * Returns the stored XmlBoolean or, failing that, the schema's default value object; null only
     * when neither exists.
     */
    public XmlBoolean xgetAssociateWithProcessInstance() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(ASSOCIATEWITHPROCESSINSTANCE$0);
            if (target == null) {
                target = (XmlBoolean) get_default_attribute_value(ASSOCIATEWITHPROCESSINSTANCE$0);
            }
            return target;
        }
    }

    /**
     * Checks only the stored attribute, ignoring any default: after unset this returns false, even
     * though the getter may still return a default of true.
     */
    public boolean isSetAssociateWithProcessInstance() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(ASSOCIATEWITHPROCESSINSTANCE$0) != null;
        }
    }

    /**
     * Creates the attribute if needed, so isSetAssociateWithProcessInstance returns true
     * afterwards even when the value written equals the default.
     */
    public void setAssociateWithProcessInstance(boolean associateWithProcessInstance) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(ASSOCIATEWITHPROCESSINSTANCE$0);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(ASSOCIATEWITHPROCESSINSTANCE$0);
            }
            target.setBooleanValue(associateWithProcessInstance);
        }
    }

    /**
     * Typed setter taking an XmlBoolean.
     */
    public void xsetAssociateWithProcessInstance(XmlBoolean associateWithProcessInstance) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(ASSOCIATEWITHPROCESSINSTANCE$0);
            if (target == null) {
                target = (XmlBoolean) get_store().add_attribute_user(ASSOCIATEWITHPROCESSINSTANCE$0);
            }
            target.set(associateWithProcessInstance);
        }
    }

    /**
     * Removes the stored attribute, so later reads fall back to the schema default again.
     */
    public void unsetAssociateWithProcessInstance() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(ASSOCIATEWITHPROCESSINSTANCE$0);
        }
    }

    /**
     * Returns the stored text, otherwise the schema default text, otherwise null.
     */
    public String getMatchingMode() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(MATCHINGMODE$2);
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(MATCHINGMODE$2);
            }
            return (target == null) ? null : target.getStringValue();
        }
    }

    /**
     * Schema-typed view of matchingMode, falling back to the default value object when the
     * attribute is absent.
     */
    public XmlString xgetMatchingMode() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(MATCHINGMODE$2);
            if (target == null) {
                target = (XmlString) get_default_attribute_value(MATCHINGMODE$2);
            }
            return target;
        }
    }

    /**
     * True only when matchingMode is actually stored, whatever default exists.
     */
    public boolean isSetMatchingMode() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(MATCHINGMODE$2) != null;
        }
    }

    /**
     * Find-or-create, then store the string; the value replaces any default in later reads.
     */
    public void setMatchingMode(String matchingMode) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(MATCHINGMODE$2);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(MATCHINGMODE$2);
            }
            target.setStringValue(matchingMode);
        }
    }

    /**
     * Typed setter taking an XmlString.
     */
    public void xsetMatchingMode(XmlString matchingMode) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(MATCHINGMODE$2);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(MATCHINGMODE$2);
            }
            target.set(matchingMode);
        }
    }

    /**
     * Deletes matchingMode so that getMatchingMode falls back to the default.
     */
    public void unsetMatchingMode() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(MATCHINGMODE$2);
        }
    }
}
