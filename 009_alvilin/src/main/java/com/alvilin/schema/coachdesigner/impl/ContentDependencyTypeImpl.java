/*
 * Holds two optional string attributes, controlId and srcServiceRef, directly on its XMLBeans
 * store with no child elements. Each accessor locks the object's monitor and calls check_orphaned
 * first, so it fails once the object is detached. Each attribute has the same five operations: a
 * String getter that returns null when the attribute is absent, a typed XmlString getter, a
 * presence test, find-or-create setters in String and typed form, and an unset that removes the
 * attribute.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.ContentDependencyType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ContentDependencyType(@http://alvilin.com/schema/coachdesigner).
 *
 * This is a complex type.
 */
public class ContentDependencyTypeImpl extends XmlComplexContentImpl implements ContentDependencyType {

    private static final QName CONTROLID_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "controlId");
    private static final QName SRCSERVICEREF_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "srcServiceRef");

    public ContentDependencyTypeImpl(SchemaType sType) {
        super(sType);
    }


    /**
     * Returns null when controlId is absent, which keeps missing distinct from an empty value.
     */
    public String getControlId() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(CONTROLID_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }


    /**
     * Returns the typed XmlString, or null when absent, and never adds the attribute.
     */
    public XmlString xgetControlId() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(CONTROLID_QNAME);
            return target;
        }
    }


    /**
     * Presence test: an attribute that holds an empty string is still set.
     */
    public boolean isSetControlId() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(CONTROLID_QNAME) != null;
        }
    }

    /**
     * Reuses an existing attribute or adds one, so repeated calls never duplicate controlId.
     */
    public void setControlId(String controlId) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(CONTROLID_QNAME);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(CONTROLID_QNAME);
            }
            target.setStringValue(controlId);
        }
    }


    /**
     * Finds or creates the attribute, then copies the given XmlString into it.
     */
    public void xsetControlId(XmlString controlId) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(CONTROLID_QNAME);
            if (target == null) {
                target = (XmlString)get_store().add_attribute_user(CONTROLID_QNAME);
            }
            target.set(controlId);
        }
    }


    /**
     * Afterwards getControlId returns null and isSetControlId returns false.
     */
    public void unsetControlId() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(CONTROLID_QNAME);
        }
    }


    /**
     * Returns null when srcServiceRef is missing.
     */
    public String getSrcServiceRef() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(SRCSERVICEREF_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }


    /**
     * Typed read that returns null when the attribute is absent and never creates it.
     */
    public XmlString xgetSrcServiceRef() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(SRCSERVICEREF_QNAME);
            return target;
        }
    }


    /**
     * True whenever the attribute exists, whatever its value.
     */
    public boolean isSetSrcServiceRef() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(SRCSERVICEREF_QNAME) != null;
        }
    }

    /**
     * Finds or creates srcServiceRef, then stores the converted String.
     */
    public void setSrcServiceRef(String srcServiceRef) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(SRCSERVICEREF_QNAME);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(SRCSERVICEREF_QNAME);
            }
            target.setStringValue(srcServiceRef);
        }
    }


    /**
     * Finds or creates the attribute, then copies the typed value into it.
     */
    public void xsetSrcServiceRef(XmlString srcServiceRef) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(SRCSERVICEREF_QNAME);
            if (target == null) {
                target = (XmlString)get_store().add_attribute_user(SRCSERVICEREF_QNAME);
            }
            target.set(srcServiceRef);
        }
    }


    /**
     * Removes srcServiceRef so that isSetSrcServiceRef returns false afterwards.
     */
    public void unsetSrcServiceRef() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(SRCSERVICEREF_QNAME);
        }
    }

}
