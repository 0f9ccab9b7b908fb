/*
 * Lets callers read and write a DependsOnControl element held in an XMLBeans store. That element
 * carries a child VisibilityCondition element and a visibility attribute. The outer document type
 * finds, replaces or appends the DependsOnControl child, and the nested element type does the same
 * for VisibilityCondition. The nested type also exposes visibility both as a Java enum and as the
 * schema-typed VisibilityType. Every accessor locks the store's monitor, checks that the object is
 * still attached, and then looks up the node by qualified name. Setters reuse a node they find and
 * create one only when none exists, so repeated set calls overwrite rather than add.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.DependsOnControlDocument;
import com.alvilin.schema.coachdesigner.VisibilityConditionDocument;
import com.alvilin.schema.coachdesigner.VisibilityType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one DependsOnControl element.
 *
 * This is a complex type.
 */
public class DependsOnControlDocumentImpl extends XmlComplexContentImpl implements DependsOnControlDocument {
    /**
     * Qualified name for every lookup of the child element; namespace and local name must match
     * the schema exactly, or the store finds nothing and the getter returns null.
     */
    private static final QName DEPENDSONCONTROL$0 = new QName(
            "http://alvilin.com/schema/coachdesigner", "DependsOnControl");

    public DependsOnControlDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Returns the first DependsOnControl child, or null while the document has none.
     */
    public DependsOnControlDocument.DependsOnControl getDependsOnControl() {
        // Locking on the store's monitor makes the lookup and any later change one step for other
        // threads sharing the same tree.
        synchronized (monitor()) {
            // Rejects use of this object once its node has been removed from the document, before
            // the store is touched.
            check_orphaned();
            DependsOnControlDocument.DependsOnControl target = null;
            // Index 0 selects the first child with this name; later children of the same name are
            // ignored here.
            target = (DependsOnControlDocument.DependsOnControl) get_store()
                    .find_element_user(DEPENDSONCONTROL$0, 0);
            return (target == null) ? null : target;
        }
    }

    /**
     * Writes the given element's content into the existing child, creating the child first only if
     * none exists.
     */
    public void setDependsOnControl(DependsOnControlDocument.DependsOnControl dependsOnControl) {
        synchronized (monitor()) {
            check_orphaned();
            DependsOnControlDocument.DependsOnControl target = null;
            target = (DependsOnControlDocument.DependsOnControl) get_store()
                    .find_element_user(DEPENDSONCONTROL$0, 0);
            // Adding only when the lookup misses keeps a single DependsOnControl child, so a
            // second set call replaces the first value instead of adding a sibling.
            if (target == null) {
                target = (DependsOnControlDocument.DependsOnControl) get_store()
                        .add_element_user(DEPENDSONCONTROL$0);
            }
            target.set(dependsOnControl);
        }
    }

    /**
     * Appends a new empty child on every call without looking for an existing one; callers fill in
     * the returned object.
     */
    public DependsOnControlDocument.DependsOnControl addNewDependsOnControl() {
        synchronized (monitor()) {
            check_orphaned();
            DependsOnControlDocument.DependsOnControl target = null;
            target = (DependsOnControlDocument.DependsOnControl) get_store()
                    .add_element_user(DEPENDSONCONTROL$0);
            return target;
        }
    }

    /**
     * An XML DependsOnControl element.
     *
     * This is a complex type.
     */
    public static class DependsOnControlImpl extends XmlComplexContentImpl implements DependsOnControlDocument.DependsOnControl {
        /**
         * Names the child element; VISIBILITY$2 below names an attribute, so the two are read
         * through different store calls.
         */
        private static final QName VISIBILITYCONDITION$0 = new QName(
                "http://alvilin.com/schema/coachdesigner", "VisibilityCondition");
        private static final QName VISIBILITY$2 = new QName(
                "http://alvilin.com/schema/coachdesigner", "visibility");

        public DependsOnControlImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Returns the first VisibilityCondition child element, or null if there is none.
         */
        public VisibilityConditionDocument.VisibilityCondition getVisibilityCondition() {
            synchronized (monitor()) {
                check_orphaned();
                VisibilityConditionDocument.VisibilityCondition target = null;
                target = (VisibilityConditionDocument.VisibilityCondition) get_store()
                        .find_element_user(VISIBILITYCONDITION$0, 0);
                return (target == null) ? null : target;
            }
        }

        /**
         * Same find-or-create pattern as the outer setter, applied to the VisibilityCondition
         * child.
         */
        public void setVisibilityCondition(VisibilityConditionDocument.VisibilityCondition visibilityCondition) {
            synchronized (monitor()) {
                check_orphaned();
                VisibilityConditionDocument.VisibilityCondition target = null;
                target = (VisibilityConditionDocument.VisibilityCondition) get_store()
                        .find_element_user(VISIBILITYCONDITION$0, 0);
                if (target == null) {
                    target = (VisibilityConditionDocument.VisibilityCondition) get_store()
                            .add_element_user(VISIBILITYCONDITION$0);
                }
                target.set(visibilityCondition);
            }
        }

        /**
         * Adds another VisibilityCondition on each call, so calling it after
         * setVisibilityCondition leaves two children, and the getter then reads only the first.
         */
        public VisibilityConditionDocument.VisibilityCondition addNewVisibilityCondition() {
            synchronized (monitor()) {
                check_orphaned();
                VisibilityConditionDocument.VisibilityCondition target = null;
                target = (VisibilityConditionDocument.VisibilityCondition) get_store()
                        .add_element_user(VISIBILITYCONDITION$0);
                return target;
            }
        }

        /**
         * Reads the attribute as an enum constant; an absent attribute gives null, because no
         * schema default is consulted here.
         */
        public VisibilityType.Enum getVisibility() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(VISIBILITY$2);
                return (target == null) ? null : (VisibilityType.Enum) target.getEnumValue();
            }
        }

        /**
         * Returns the attribute node itself with its schema type, or null if the attribute is
         * absent.
         */
        public VisibilityType xgetVisibility() {
            synchronized (monitor()) {
                check_orphaned();
                VisibilityType target = null;
                target = (VisibilityType) get_store().find_attribute_user(VISIBILITY$2);
                return target;
            }
        }

        /**
         * Creates the attribute on first use, so after this call xgetVisibility no longer returns
         * null.
         */
        public void setVisibility(VisibilityType.Enum visibility) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(VISIBILITY$2);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(VISIBILITY$2);
                }
                target.setEnumValue(visibility);
            }
        }

        /**
         * Typed counterpart of setVisibility; it takes the value from a VisibilityType object
         * rather than from an enum constant.
         */
        public void xsetVisibility(VisibilityType visibility) {
            synchronized (monitor()) {
                check_orphaned();
                VisibilityType target = null;
                target = (VisibilityType) get_store().find_attribute_user(VISIBILITY$2);
                if (target == null) {
                    target = (VisibilityType) get_store().add_attribute_user(VISIBILITY$2);
                }
                target.set(visibility);
            }
        }
    }
}
