/*
 * Gives typed read and write access to a Button element in the coach designer namespace, with
 * every value kept in an XMLBeans store rather than in Java fields. The outer document class wraps
 * a single root Button. ButtonImpl reads and edits that element's Label child, its repeating
 * EventHandler children, and the attributes id, styleClass, decisionPoint, isCancel and
 * expression. Each accessor locks the store's monitor and calls check_orphaned, then finds, adds
 * or removes nodes by the QName constants. styleClass, decisionPoint, isCancel and expression also
 * have isSet/unset methods, and the getters for the last three fall back to a schema default when
 * the attribute is absent.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;
import com.alvilin.schema.coachdesigner.LabelDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Button(@http://alvilin.com/schema/coachdesigner) element.
 *
 * This is a complex type.
 */
public class ButtonDocumentImpl extends XmlComplexContentImpl implements ButtonDocument {

    /**
     * Name of the root element. Store lookups match both the namespace and the local name, so a
     * Button element in any other namespace is not found here.
     */
    private static final QName BUTTON$0 =
            new QName("http://alvilin.com/schema/coachdesigner", "Button");

    /**
     * Takes the schema type that describes this document. The class declares no instance fields,
     * so all of its state lives in the store the base class attaches.
     */
    public ButtonDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Returns the first Button child, or null when the document has none yet. The monitor lock
     * keeps this read consistent with writers on the same store, and check_orphaned fails fast if
     * this object has been detached from its tree.
     */
    public ButtonDocument.Button getButton() {
        synchronized (monitor()) {
            check_orphaned();
            ButtonDocument.Button target = null;
            target = (ButtonDocument.Button) get_store().find_element_user(BUTTON$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Overwrites the first Button child with the argument's content, creating that child first
     * when it is absent. Repeated calls therefore never add a second root element.
     */
    public void setButton(ButtonDocument.Button button) {
        synchronized (monitor()) {
            check_orphaned();
            ButtonDocument.Button target = null;
            target = (ButtonDocument.Button) get_store().find_element_user(BUTTON$0, 0);
            if (target == null) {
                target = (ButtonDocument.Button) get_store().add_element_user(BUTTON$0);
            }
            target.set(button);
        }
    }

    /**
     * Appends an empty Button without checking for an existing one. After two calls the store
     * holds two Button elements, and getButton still returns only the first.
     */
    public ButtonDocument.Button addNewButton() {
        synchronized (monitor()) {
            check_orphaned();
            ButtonDocument.Button target = null;
            target = (ButtonDocument.Button) get_store().add_element_user(BUTTON$0);
            return target;
        }
    }

    /**
     * An XML Button(@http://alvilin.com/schema/coachdesigner).
     *
     * This is a complex type.
     */
    public static class ButtonImpl extends XmlComplexContentImpl implements ButtonDocument.Button {

        /**
         * Child element names. The attribute names that follow are namespace-qualified as well, so
         * an unprefixed attribute in a document, which has no namespace, will not match them.
         */
        private static final QName LABEL$0 =
                new QName("http://alvilin.com/schema/coachdesigner", "Label");
        private static final QName EVENTHANDLER$2 =
                new QName("http://alvilin.com/schema/coachdesigner", "EventHandler");
        private static final QName ID$4 =
                new QName("http://alvilin.com/schema/coachdesigner", "id");
        private static final QName STYLECLASS$6 =
                new QName("http://alvilin.com/schema/coachdesigner", "styleClass");
        private static final QName DECISIONPOINT$8 =
                new QName("http://alvilin.com/schema/coachdesigner", "decisionPoint");
        private static final QName ISCANCEL$10 =
                new QName("http://alvilin.com/schema/coachdesigner", "isCancel");
        private static final QName EXPRESSION$12 =
                new QName("http://alvilin.com/schema/coachdesigner", "expression");

        public ButtonImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Returns the first Label child, or null when there is none. Absence is not an error here.
         */
        public LabelDocument.Label getLabel() {
            synchronized (monitor()) {
                check_orphaned();
                LabelDocument.Label target = null;
                target = (LabelDocument.Label) get_store().find_element_user(LABEL$0, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Writes the argument into the first Label, adding one only if none exists. Any further
         * Label children are left untouched.
         */
        public void setLabel(LabelDocument.Label label) {
            synchronized (monitor()) {
                check_orphaned();
                LabelDocument.Label target = null;
                target = (LabelDocument.Label) get_store().find_element_user(LABEL$0, 0);
                if (target == null) {
                    target = (LabelDocument.Label) get_store().add_element_user(LABEL$0);
                }
                target.set(label);
            }
        }

        /**
         * Always appends a new empty Label, even when one is already present.
         */
        public LabelDocument.Label addNewLabel() {
            synchronized (monitor()) {
                check_orphaned();
                LabelDocument.Label target = null;
                target = (LabelDocument.Label) get_store().add_element_user(LABEL$0);
                return target;
            }
        }

        /**
         * Collects every EventHandler child, in document order, into a new array sized to the
         * count found. Replacing a slot in the array does not change the document, but each
         * element refers to its node, so editing an element edits the XML.
         */
        public EventHandlerDocument.EventHandler[] getEventHandlerArray() {
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                get_store().find_all_element_users(EVENTHANDLER$2, targetList);
                EventHandlerDocument.EventHandler[] result =
                        new EventHandlerDocument.EventHandler[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Uses a zero-based index. With two handlers, i = 2 finds nothing and throws
         * IndexOutOfBoundsException, rather than returning null as getLabel does.
         */
        public EventHandlerDocument.EventHandler getEventHandlerArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                EventHandlerDocument.EventHandler target = null;
                target = (EventHandlerDocument.EventHandler) get_store().find_element_user(EVENTHANDLER$2, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Counts the EventHandler children currently in the store. This count is the exclusive
         * upper bound for the indexed methods.
         */
        public int sizeOfEventHandlerArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(EVENTHANDLER$2);
            }
        }

        /**
         * arraySetterHelper makes the EventHandler children match b, adding or removing nodes so
         * that their count ends up equal to b.length.
         */
        public void setEventHandlerArray(EventHandlerDocument.EventHandler[] b) {
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(b, EVENTHANDLER$2);
            }
        }

        /**
         * Never grows the list: the index must already exist. With three handlers only 0 to 2 are
         * accepted, and any other index throws.
         */
        public void setEventHandlerArray(int i, EventHandlerDocument.EventHandler b) {
            synchronized (monitor()) {
                check_orphaned();
                EventHandlerDocument.EventHandler target = null;
                target = (EventHandlerDocument.EventHandler) get_store().find_element_user(EVENTHANDLER$2, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(b);
            }
        }

        /**
         * Places a new empty handler at position i and shifts the former i-th handler and all
         * later ones up by one.
         */
        public EventHandlerDocument.EventHandler insertNewEventHandler(int i) {
            synchronized (monitor()) {
                check_orphaned();
                EventHandlerDocument.EventHandler target = null;
                target = (EventHandlerDocument.EventHandler) get_store().insert_element_user(EVENTHANDLER$2, i);
                return target;
            }
        }

        /**
         * Appends a new empty handler after all existing ones.
         */
        public EventHandlerDocument.EventHandler addNewEventHandler() {
            synchronized (monitor()) {
                check_orphaned();
                EventHandlerDocument.EventHandler target = null;
                target = (EventHandlerDocument.EventHandler) get_store().add_element_user(EVENTHANDLER$2);
                return target;
            }
        }

        /**
         * Later handlers shift down by one. When removing several handlers by index, work from the
         * highest index to the lowest so the remaining indexes stay valid.
         */
        public void removeEventHandler(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(EVENTHANDLER$2, i);
            }
        }

        /**
         * Returns the id attribute's string, or null when it is absent. No schema default is
         * consulted, unlike for decisionPoint.
         */
        public String getId() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ID$4);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Returns the typed XmlID node, or null when the attribute is absent. The node is part of
         * the document, so changing it changes the attribute.
         */
        public XmlID xgetId() {
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                target = (XmlID) get_store().find_attribute_user(ID$4);
                return target;
            }
        }

        /**
         * Adds the id attribute if needed, then writes the string into it.
         */
        public void setId(String id) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ID$4);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(ID$4);
                }
                target.setStringValue(id);
            }
        }

        /**
         * Finds or creates the id attribute, then sets it from the given XmlID's value.
         */
        public void xsetId(XmlID id) {
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                target = (XmlID) get_store().find_attribute_user(ID$4);
                if (target == null) {
                    target = (XmlID) get_store().add_attribute_user(ID$4);
                }
                target.set(id);
            }
        }

        /**
         * Returns the styleClass string, or null when the attribute is absent. There is no default
         * fallback.
         */
        public String getStyleClass() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(STYLECLASS$6);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Returns the typed NCName node for styleClass, or null when it is absent.
         */
        public XmlNCName xgetStyleClass() {
            synchronized (monitor()) {
                check_orphaned();
                XmlNCName target = null;
                target = (XmlNCName) get_store().find_attribute_user(STYLECLASS$6);
                return target;
            }
        }

        /**
         * True only when the attribute is physically present on the element.
         */
        public boolean isSetStyleClass() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(STYLECLASS$6) != null;
            }
        }

        /**
         * Finds or creates the styleClass attribute, then writes the string.
         */
        public void setStyleClass(String styleClass) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(STYLECLASS$6);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(STYLECLASS$6);
                }
                target.setStringValue(styleClass);
            }
        }

        /**
         * Typed counterpart of setStyleClass: finds or creates the node, then copies the given
         * NCName's value into it.
         */
        public void xsetStyleClass(XmlNCName styleClass) {
            synchronized (monitor()) {
                check_orphaned();
                XmlNCName target = null;
                target = (XmlNCName) get_store().find_attribute_user(STYLECLASS$6);
                if (target == null) {
                    target = (XmlNCName) get_store().add_attribute_user(STYLECLASS$6);
                }
                target.set(styleClass);
            }
        }

        /**
         * Removes the attribute. Afterwards getStyleClass returns null and isSetStyleClass returns
         * false.
         */
        public void unsetStyleClass() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(STYLECLASS$6);
            }
        }

        /**
         * Resolves the value in three steps: the explicit attribute, then the schema default, then
         * false. If the attribute is absent and the schema default is true, this returns true even
         * though isSetDecisionPoint is false.
         */
        public boolean getDecisionPoint() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(DECISIONPOINT$8);
                if (target == null) {
                    target = (SimpleValue) get_default_attribute_value(DECISIONPOINT$8);
                }
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Uses the same fallback, but returns null instead of false when neither an attribute nor
         * a default exists. A default value returned here is not a node of this document.
         */
        public XmlBoolean xgetDecisionPoint() {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(DECISIONPOINT$8);
                if (target == null) {
                    target = (XmlBoolean) get_default_attribute_value(DECISIONPOINT$8);
                }
                return target;
            }
        }

        /**
         * Checks explicit presence only and ignores any schema default.
         */
        public boolean isSetDecisionPoint() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(DECISIONPOINT$8) != null;
            }
        }

        /**
         * Always writes an explicit attribute, even when the value equals the default, so
         * isSetDecisionPoint becomes true.
         */
        public void setDecisionPoint(boolean decisionPoint) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(DECISIONPOINT$8);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(DECISIONPOINT$8);
                }
                target.setBooleanValue(decisionPoint);
            }
        }

        /**
         * Finds or creates the decisionPoint attribute, then copies the given XmlBoolean's value
         * into it.
         */
        public void xsetDecisionPoint(XmlBoolean decisionPoint) {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(DECISIONPOINT$8);
                if (target == null) {
                    target = (XmlBoolean) get_store().add_attribute_user(DECISIONPOINT$8);
                }
                target.set(decisionPoint);
            }
        }

        /**
         * Removes the attribute. getDecisionPoint then reverts to the schema default, or to false
         * when there is none.
         */
        public void unsetDecisionPoint() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(DECISIONPOINT$8);
            }
        }

        /**
         * Follows the same order as getDecisionPoint: the explicit attribute, then the schema
         * default, then false.
         */
        public boolean getIsCancel() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ISCANCEL$10);
                if (target == null) {
                    target = (SimpleValue) get_default_attribute_value(ISCANCEL$10);
                }
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Returns the stored node or the schema default, or null when neither exists.
         */
        public XmlBoolean xgetIsCancel() {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISCANCEL$10);
                if (target == null) {
                    target = (XmlBoolean) get_default_attribute_value(ISCANCEL$10);
                }
                return target;
            }
        }

        /**
         * Checks explicit presence only and ignores any schema default.
         */
        public boolean isSetIsCancel() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ISCANCEL$10) != null;
            }
        }

        /**
         * Writes an explicit attribute, so isSetIsCancel becomes true even when the value matches
         * the default.
         */
        public void setIsCancel(boolean isCancel) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ISCANCEL$10);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(ISCANCEL$10);
                }
                target.setBooleanValue(isCancel);
            }
        }

        /**
         * Finds or creates the isCancel attribute, then copies the given XmlBoolean's value into
         * it.
         */
        public void xsetIsCancel(XmlBoolean isCancel) {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISCANCEL$10);
                if (target == null) {
                    target = (XmlBoolean) get_store().add_attribute_user(ISCANCEL$10);
                }
                target.set(isCancel);
            }
        }

        /**
         * Removes the attribute. getIsCancel then reverts to the default, or to false.
         */
        public void unsetIsCancel() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ISCANCEL$10);
            }
        }

        /**
         * Checks the explicit attribute first, then the schema default, and returns null when
         * neither exists.
         */
        public String getExpression() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(EXPRESSION$12);
                if (target == null) {
                    target = (SimpleValue) get_default_attribute_value(EXPRESSION$12);
                }
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Returns the stored node or the schema default, or null when neither exists.
         */
        public XmlString xgetExpression() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(EXPRESSION$12);
                if (target == null) {
                    target = (XmlString) get_default_attribute_value(EXPRESSION$12);
                }
                return target;
            }
        }

        /**
         * Returns false whenever only a schema default supplies the value.
         */
        public boolean isSetExpression() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(EXPRESSION$12) != null;
            }
        }

        /**
         * Finds or creates the expression attribute, then writes the string.
         */
        public void setExpression(String expression) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(EXPRESSION$12);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(EXPRESSION$12);
                }
                target.setStringValue(expression);
            }
        }

        /**
         * Finds or creates the expression attribute, then copies the given XmlString's value into
         * it.
         */
        public void xsetExpression(XmlString expression) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(EXPRESSION$12);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(EXPRESSION$12);
                }
                target.set(expression);
            }
        }

        /**
         * Removes the attribute. getExpression then reverts to the default, or to null.
         */
        public void unsetExpression() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(EXPRESSION$12);
            }
        }
    }
}
