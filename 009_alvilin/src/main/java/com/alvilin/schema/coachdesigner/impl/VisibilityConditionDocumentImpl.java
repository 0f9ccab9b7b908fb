/*
 * Maps a document whose root is one VisibilityCondition element onto Java objects in three nested
 * layers. The outer layer is the root document. The middle layer is the VisibilityCondition, with
 * a Condition child and a controlId attribute of XML ID type. The inner layer is the Condition,
 * with a string Value child and an enumerated operator attribute. Each accessor takes the object's
 * monitor lock, checks that the object is still attached, and then finds, adds or removes nodes in
 * the XMLBeans store under a fixed QName. Getters report absence as null, setters create the node
 * the first time and overwrite it after that, and operator reads fall back to the schema's default
 * when the attribute is missing.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.VisibilityConditionDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one VisibilityCondition(@http://alvilin.com/schema/coachdesigner) element.
 */
public class VisibilityConditionDocumentImpl extends XmlComplexContentImpl implements VisibilityConditionDocument {

    /**
     * Root element name; every read and write of the root keys on this QName, so a different
     * namespace or local name would not match existing documents.
     */
    private static final QName VISIBILITYCONDITION$0 = new QName("http://alvilin.com/schema/coachdesigner", "VisibilityCondition");

    public VisibilityConditionDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Returns the first VisibilityCondition element, at index 0, or null on an empty document.
     */
    public VisibilityCondition getVisibilityCondition() {
        synchronized (monitor()) {
            this.check_orphaned();
            VisibilityCondition target = null;
            target = (VisibilityCondition) this.get_store().find_element_user(VisibilityConditionDocumentImpl.VISIBILITYCONDITION$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Overwrites the existing root element if one is found, otherwise appends one first, then
     * copies the argument's content into it, so repeated calls keep a single root.
     */
    public void setVisibilityCondition(VisibilityCondition visibilityCondition) {
        synchronized (monitor()) {
            this.check_orphaned();
            VisibilityCondition target = null;
            target = (VisibilityCondition) this.get_store().find_element_user(VisibilityConditionDocumentImpl.VISIBILITYCONDITION$0, 0);
            if (target == null) {
                target = (VisibilityCondition) this.get_store().add_element_user(VisibilityConditionDocumentImpl.VISIBILITYCONDITION$0);
            }
            target.set(visibilityCondition);
        }
    }

    /**
     * Always appends a new, empty VisibilityCondition and hands it back without looking for an
     * existing one.
     */
    public VisibilityCondition addNewVisibilityCondition() {
        synchronized (monitor()) {
            this.check_orphaned();
            VisibilityCondition target = null;
            target = (VisibilityCondition) this.get_store().add_element_user(VisibilityConditionDocumentImpl.VISIBILITYCONDITION$0);
            return target;
        }
    }

    /**
     * An XML VisibilityCondition(@http://alvilin.com/schema/coachdesigner).
     *
     * This is a complex type.
     */
    public static class VisibilityConditionImpl extends XmlComplexContentImpl implements VisibilityCondition {

        /**
         * Child element name for the nested Condition.
         */
        private static final QName CONDITION$0 = new QName("http://alvilin.com/schema/coachdesigner", "Condition");
        /**
         * Attribute name; xgetControlId treats it as an xs:ID, whose rules call for a value unique
         * within the document.
         */
        private static final QName CONTROLID$2 = new QName("http://alvilin.com/schema/coachdesigner", "controlId");

        public VisibilityConditionImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Returns the first Condition child, or null when there is none.
         */
        public Condition getCondition() {
            synchronized (monitor()) {
                this.check_orphaned();
                Condition target = null;
                target = (Condition) this.get_store().find_element_user(VisibilityConditionImpl.CONDITION$0, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Finds the Condition at index 0 or appends one when it is missing, then copies the given
         * value into it.
         */
        public void setCondition(Condition condition) {
            synchronized (monitor()) {
                this.check_orphaned();
                Condition target = null;
                target = (Condition) this.get_store().find_element_user(VisibilityConditionImpl.CONDITION$0, 0);
                if (target == null) {
                    target = (Condition) this.get_store().add_element_user(VisibilityConditionImpl.CONDITION$0);
                }
                target.set(condition);
            }
        }

        /**
         * Always appends another Condition child and returns it empty.
         */
        public Condition addNewCondition() {
            synchronized (monitor()) {
                this.check_orphaned();
                Condition target = null;
                target = (Condition) this.get_store().add_element_user(VisibilityConditionImpl.CONDITION$0);
                return target;
            }
        }

        /**
         * Returns the controlId text, or null when the attribute is absent; unlike getOperator,
         * there is no fallback to a schema default here.
         */
        public String getControlId() {
            synchronized (monitor()) {
                this.check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) this.get_store().find_attribute_user(VisibilityConditionImpl.CONTROLID$2);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Typed form of the same attribute; returns the stored XmlID node, or null when absent.
         */
        public XmlID xgetControlId() {
            synchronized (monitor()) {
                this.check_orphaned();
                XmlID target = null;
                target = (XmlID) this.get_store().find_attribute_user(VisibilityConditionImpl.CONTROLID$2);
                return target;
            }
        }

        /**
         * Creates the attribute on first use, then stores the given string as its text; later
         * calls overwrite that text.
         */
        public void setControlId(String controlId) {
            synchronized (monitor()) {
                this.check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) this.get_store().find_attribute_user(VisibilityConditionImpl.CONTROLID$2);
                if (target == null) {
                    target = (SimpleValue) this.get_store().add_attribute_user(VisibilityConditionImpl.CONTROLID$2);
                }
                target.setStringValue(controlId);
            }
        }

        /**
         * Copies the value of the given XmlID into the attribute, creating the attribute first if
         * it does not exist.
         */
        public void xsetControlId(XmlID controlId) {
            synchronized (monitor()) {
                this.check_orphaned();
                XmlID target = null;
                target = (XmlID) this.get_store().find_attribute_user(VisibilityConditionImpl.CONTROLID$2);
                if (target == null) {
                    target = (XmlID) this.get_store().add_attribute_user(VisibilityConditionImpl.CONTROLID$2);
                }
                target.set(controlId);
            }
        }

        /**
         * An XML Condition(@http://alvilin.com/schema/coachdesigner).
         *
         * This is a complex type.
         */
        public static class ConditionImpl extends XmlComplexContentImpl implements Condition {

            /**
             * Value is a child element, not an attribute, so it is handled with the element calls
             * below.
             */
            private static final QName VALUE$0 = new QName("http://alvilin.com/schema/coachdesigner", "Value");
            /**
             * Attribute name of the comparison operator, whose values are limited to the
             * enumeration held by OperatorImpl.
             */
            private static final QName OPERATOR$2 = new QName("http://alvilin.com/schema/coachdesigner", "operator");

            public ConditionImpl(SchemaType sType) {
                super(sType);
            }

            /**
             * Returns the text of the first Value child, or null when no such child exists.
             */
            public String getValue() {
                synchronized (monitor()) {
                    this.check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) this.get_store().find_element_user(ConditionImpl.VALUE$0, 0);
                    if (target == null) {
                        return null;
                    }
                    return target.getStringValue();
                }
            }

            /**
             * Typed form that returns the XmlString node itself, or null when absent.
             */
            public XmlString xgetValue() {
                synchronized (monitor()) {
                    this.check_orphaned();
                    XmlString target = null;
                    target = (XmlString) this.get_store().find_element_user(ConditionImpl.VALUE$0, 0);
                    return target;
                }
            }

            /**
             * Finds the Value child or appends one, then writes the string into it, so repeated
             * calls keep one element and replace its text.
             */
            public void setValue(String value) {
                synchronized (monitor()) {
                    this.check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) this.get_store().find_element_user(ConditionImpl.VALUE$0, 0);
                    if (target == null) {
                        target = (SimpleValue) this.get_store().add_element_user(ConditionImpl.VALUE$0);
                    }
                    target.setStringValue(value);
                }
            }

            /**
             * Same find-or-append step as setValue, but copies the given XmlString's value instead
             * of a plain string.
             */
            public void xsetValue(XmlString value) {
                synchronized (monitor()) {
                    this.check_orphaned();
                    XmlString target = null;
                    target = (XmlString) this.get_store().find_element_user(ConditionImpl.VALUE$0, 0);
                    if (target == null) {
                        target = (XmlString) this.get_store().add_element_user(ConditionImpl.VALUE$0);
                    }
                    target.set(value);
                }
            }

            /**
             * Reads the attribute in the document, else the schema default, else returns null; a
             * found value comes back as the Operator.Enum constant matching its text.
             */
            public Operator.Enum getOperator() {
                synchronized (monitor()) {
                    this.check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) this.get_store().find_attribute_user(ConditionImpl.OPERATOR$2);
                    if (target == null) {
                        target = (SimpleValue) this.get_default_attribute_value(ConditionImpl.OPERATOR$2);
                    }
                    if (target == null) {
                        return null;
                    }
                    return (Operator.Enum) target.getEnumValue();
                }
            }

            /**
             * Applies the same attribute-then-default fallback as getOperator but returns the
             * typed Operator node, or null when neither exists.
             */
            public Operator xgetOperator() {
                synchronized (monitor()) {
                    this.check_orphaned();
                    Operator target = null;
                    target = (Operator) this.get_store().find_attribute_user(ConditionImpl.OPERATOR$2);
                    if (target == null) {
                        target = (Operator) this.get_default_attribute_value(ConditionImpl.OPERATOR$2);
                    }
                    return target;
                }
            }

            /**
             * Only the attribute actually written in the document counts, so a schema default
             * alone never makes this true.
             */
            public boolean isSetOperator() {
                synchronized (monitor()) {
                    this.check_orphaned();
                    return this.get_store().find_attribute_user(ConditionImpl.OPERATOR$2) != null;
                }
            }

            /**
             * Creates the attribute if it is absent, then stores the given enum constant as its
             * value.
             */
            public void setOperator(Operator.Enum operator) {
                synchronized (monitor()) {
                    this.check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue) this.get_store().find_attribute_user(ConditionImpl.OPERATOR$2);
                    if (target == null) {
                        target = (SimpleValue) this.get_store().add_attribute_user(ConditionImpl.OPERATOR$2);
                    }
                    target.setEnumValue(operator);
                }
            }

            /**
             * Typed variant that copies another Operator value into the attribute, creating the
             * attribute when needed.
             */
            public void xsetOperator(Operator operator) {
                synchronized (monitor()) {
                    this.check_orphaned();
                    Operator target = null;
                    target = (Operator) this.get_store().find_attribute_user(ConditionImpl.OPERATOR$2);
                    if (target == null) {
                        target = (Operator) this.get_store().add_attribute_user(ConditionImpl.OPERATOR$2);
                    }
                    target.set(operator);
                }
            }

            /**
             * Removes the attribute; getOperator then falls back to the schema default, or returns
             * null when there is none.
             */
            public void unsetOperator() {
                synchronized (monitor()) {
                    this.check_orphaned();
                    this.get_store().remove_attribute(ConditionImpl.OPERATOR$2);
                }
            }

            /**
             * An XML operator(@http://alvilin.com/schema/coachdesigner).
             *
             * This is an atomic string enumeration type.
             */
            public static class OperatorImpl extends JavaStringEnumerationHolderEx implements Operator {

                /**
                 * Holds one operator value as a string enumeration; the public constructor always
                 * passes false as the base class's second flag.
                 */
                public OperatorImpl(SchemaType sType) {
                    super(sType, false);
                }

                /**
                 * Lets a subclass pass the base class's second flag itself instead of the fixed
                 * false.
                 */
                protected OperatorImpl(SchemaType sType, boolean b) {
                    super(sType, b);
                }
            }
        }
    }
}
