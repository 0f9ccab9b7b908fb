/*
 * Binds a DependsOnRole element in an XMLBeans store. The outer document type finds, replaces or
 * appends the single DependsOnRole child. The nested element type handles three attributes: role,
 * participantReference and visibility. Each attribute has a string or enum getter and setter, plus
 * an x-variant that works on the schema-typed node. role and participantReference also have isSet
 * and unset methods, so callers can tell an absent attribute from a present one and remove it.
 * Every accessor runs under the store's monitor after an attachment check, and setters create an
 * attribute only when it is missing.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.DependsOnRoleDocument;
import com.alvilin.schema.coachdesigner.VisibilityType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one DependsOnRole element.
 *
 * This is a complex type.
 */
public class DependsOnRoleDocumentImpl extends XmlComplexContentImpl implements DependsOnRoleDocument {
    /**
     * Qualified name of the DependsOnRole element in the coach designer namespace, used by all
     * three outer accessors.
     */
    private static final QName DEPENDSONROLE$0 = new QName(
            "http://alvilin.com/schema/coachdesigner", "DependsOnRole");

    public DependsOnRoleDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Returns the first DependsOnRole child, or null when the document holds none.
     */
    public DependsOnRoleDocument.DependsOnRole getDependsOnRole() {
        synchronized (monitor()) {
            check_orphaned();
            DependsOnRoleDocument.DependsOnRole target = null;
            target = (DependsOnRoleDocument.DependsOnRole) get_store()
                    .find_element_user(DEPENDSONROLE$0, 0);
            return (target == null) ? null : target;
        }
    }

    /**
     * Finds the existing child or adds one, then writes the given value into it, so the document
     * keeps one DependsOnRole after repeated calls.
     */
    public void setDependsOnRole(DependsOnRoleDocument.DependsOnRole dependsOnRole) {
        synchronized (monitor()) {
            check_orphaned();
            DependsOnRoleDocument.DependsOnRole target = null;
            target = (DependsOnRoleDocument.DependsOnRole) get_store()
                    .find_element_user(DEPENDSONROLE$0, 0);
            if (target == null) {
                target = (DependsOnRoleDocument.DependsOnRole) get_store()
                        .add_element_user(DEPENDSONROLE$0);
            }
            target.set(dependsOnRole);
        }
    }

    /**
     * Appends a new empty DependsOnRole on every call, even when one is already present.
     */
    public DependsOnRoleDocument.DependsOnRole addNewDependsOnRole() {
        synchronized (monitor()) {
            check_orphaned();
            DependsOnRoleDocument.DependsOnRole target = null;
            target = (DependsOnRoleDocument.DependsOnRole) get_store()
                    .add_element_user(DEPENDSONROLE$0);
            return target;
        }
    }

    /**
     * An XML DependsOnRole element.
     *
     * This is a complex type.
     */
    public static class DependsOnRoleImpl extends XmlComplexContentImpl implements DependsOnRoleDocument.DependsOnRole {
        /**
         * The three attribute names share one namespace; their order in the store does not matter,
         * because each is found by name.
         */
        private static final QName ROLE$0 = new QName("http://alvilin.com/schema/coachdesigner",
                "role");
        private static final QName PARTICIPANTREFERENCE$2 = new QName(
                "http://alvilin.com/schema/coachdesigner", "participantReference");
        private static final QName VISIBILITY$4 = new QName(
                "http://alvilin.com/schema/coachdesigner", "visibility");

        public DependsOnRoleImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Returns the role text, or null when the attribute is absent; no default is looked up.
         */
        public String getRole() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ROLE$0);
                return (target == null) ? null : target.getStringValue();
            }
        }

        /**
         * Returns the role attribute as an XmlNormalizedString node, or null when it is absent.
         */
        public XmlNormalizedString xgetRole() {
            synchronized (monitor()) {
                check_orphaned();
                XmlNormalizedString target = null;
                target = (XmlNormalizedString) get_store().find_attribute_user(ROLE$0);
                return target;
            }
        }

        /**
         * True only if the attribute is present in the store; present with an empty value still
         * counts as set.
         */
        public boolean isSetRole() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ROLE$0) != null;
            }
        }

        /**
         * Adds the attribute on first use, then stores the string; for example, setRole("x")
         * followed by isSetRole() gives true.
         */
        public void setRole(String role) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ROLE$0);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(ROLE$0);
                }
                target.setStringValue(role);
            }
        }

        /**
         * Typed setter: the value comes from an XmlNormalizedString object instead of a plain
         * string.
         */
        public void xsetRole(XmlNormalizedString role) {
            synchronized (monitor()) {
                check_orphaned();
                XmlNormalizedString target = null;
                target = (XmlNormalizedString) get_store().find_attribute_user(ROLE$0);
                if (target == null) {
                    target = (XmlNormalizedString) get_store().add_attribute_user(ROLE$0);
                }
                target.set(role);
            }
        }

        /**
         * Removes the attribute, after which getRole returns null and isSetRole returns false.
         */
        public void unsetRole() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ROLE$0);
            }
        }

        /**
         * Same lookup as getRole, applied to participantReference: the text, or null when the
         * attribute is absent.
         */
        public String getParticipantReference() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(PARTICIPANTREFERENCE$2);
                return (target == null) ? null : target.getStringValue();
            }
        }

        /**
         * Schema-typed view of participantReference, or null when it is absent.
         */
        public XmlNormalizedString xgetParticipantReference() {
            synchronized (monitor()) {
                check_orphaned();
                XmlNormalizedString target = null;
                target = (XmlNormalizedString) get_store().find_attribute_user(PARTICIPANTREFERENCE$2);
                return target;
            }
        }

        /**
         * Reports only whether participantReference is present, not whether its value is empty.
         */
        public boolean isSetParticipantReference() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(PARTICIPANTREFERENCE$2) != null;
            }
        }

        /**
         * Find-or-create, then write the string, so a second call overwrites the first value.
         */
        public void setParticipantReference(String participantReference) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(PARTICIPANTREFERENCE$2);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(PARTICIPANTREFERENCE$2);
                }
                target.setStringValue(participantReference);
            }
        }

        /**
         * Typed counterpart of setParticipantReference.
         */
        public void xsetParticipantReference(XmlNormalizedString participantReference) {
            synchronized (monitor()) {
                check_orphaned();
                XmlNormalizedString target = null;
                target = (XmlNormalizedString) get_store().find_attribute_user(PARTICIPANTREFERENCE$2);
                if (target == null) {
                    target = (XmlNormalizedString) get_store().add_attribute_user(PARTICIPANTREFERENCE$2);
                }
                target.set(participantReference);
            }
        }

        /**
         * Deletes participantReference, so both getters return null until it is set again.
         */
        public void unsetParticipantReference() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(PARTICIPANTREFERENCE$2);
            }
        }

        /**
         * Returns the visibility enum, or null when the attribute is absent; unlike role, there is
         * no isSet or unset pair for it.
         */
        public VisibilityType.Enum getVisibility() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(VISIBILITY$4);
                return (target == null) ? null : (VisibilityType.Enum) target.getEnumValue();
            }
        }

        /**
         * Returns the visibility attribute node with its schema type, or null.
         */
        public VisibilityType xgetVisibility() {
            synchronized (monitor()) {
                check_orphaned();
                VisibilityType target = null;
                target = (VisibilityType) get_store().find_attribute_user(VISIBILITY$4);
                return target;
            }
        }

        /**
         * Creates visibility on first use and stores the enum constant.
         */
        public void setVisibility(VisibilityType.Enum visibility) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(VISIBILITY$4);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(VISIBILITY$4);
                }
                target.setEnumValue(visibility);
            }
        }

        /**
         * Writes visibility from a VisibilityType object, creating the attribute if it is missing.
         */
        public void xsetVisibility(VisibilityType visibility) {
            synchronized (monitor()) {
                check_orphaned();
                VisibilityType target = null;
                target = (VisibilityType) get_store().find_attribute_user(VISIBILITY$4);
                if (target == null) {
                    target = (VisibilityType) get_store().add_attribute_user(VISIBILITY$4);
                }
                target.set(visibility);
            }
        }
    }
}
