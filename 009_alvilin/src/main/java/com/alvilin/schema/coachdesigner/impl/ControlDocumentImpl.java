/*
 * Maps a Control element of the coachdesigner XML namespace onto typed Java accessors, so callers
 * read and edit its child elements and attributes without walking the XML themselves. The outer
 * type wraps a document whose top element is one Control. The nested type exposes that Control's
 * content: text elements, the repeated Override and EventHandler lists, single complex children,
 * and attributes for id, styling and grid placement. Every accessor locks the object's monitor,
 * calls check_orphaned, and then works through the shared store from get_store(), finding children
 * by the QName constants. Single-valued children are read at index 0, setters create a missing
 * child before copying the value in, and rowspan and colspan fall back to a schema default when
 * they are absent.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.BooleanChoiceDocument;
import com.alvilin.schema.coachdesigner.ButtonGroupDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.CustomHTMLDocument;
import com.alvilin.schema.coachdesigner.DateSelectorDocument;
import com.alvilin.schema.coachdesigner.DocumentAttachmentDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;
import com.alvilin.schema.coachdesigner.FileAttachmentDocument;
import com.alvilin.schema.coachdesigner.ImageDocument;
import com.alvilin.schema.coachdesigner.InputTextDocument;
import com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument;
import com.alvilin.schema.coachdesigner.MultipleSelectDocument;
import com.alvilin.schema.coachdesigner.OutputTextDocument;
import com.alvilin.schema.coachdesigner.OverrideDocument;
import com.alvilin.schema.coachdesigner.PaddingDocument;
import com.alvilin.schema.coachdesigner.ReportDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;
import com.alvilin.schema.coachdesigner.TableDocument;
import com.alvilin.schema.coachdesigner.UserRoleInputTextDocument;
import com.alvilin.schema.coachdesigner.VisibilityDocument;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document holding a "Control" element.
 * <p/>
 * This is a complex type.
 */
public class ControlDocumentImpl extends XmlComplexContentImpl implements ControlDocument {
    /**
     * The SchemaType handed in describes the Control document type; the base class keeps it and
     * uses it to type the children that the store creates under this object.
     */
    public ControlDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Qualified name of the top element. Both the namespace and the local name must match for
     * find_element_user to see an element, so a Control element in some other namespace is ignored
     * by every accessor here.
     */
    private static final QName CONTROL$0 = new QName("http://alvilin.com/schema/coachdesigner", "Control");

    /**
     * Gets the "Control" element
     */
    public Control getControl() {
        // Locks on the monitor shared with the store so this lookup cannot interleave with another
        // thread's edit made under the same lock; check_orphaned runs first and throws if this
        // object has been cut loose from its tree, so no read is made on a detached node.
        synchronized (monitor()) {
            check_orphaned();
            Control target = null;
            // Index 0 takes the first Control child. When there is none the store answers null and
            // that null goes back to the caller, so callers must test the result before use.
            target = (Control) get_store().find_element_user(CONTROL$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "Control" element
     */
    public void setControl(Control control) {
        // Finds the existing Control, or creates one when the document is empty, and then copies
        // the argument into it with set. The argument is not attached itself, so editing it
        // afterwards leaves this document unchanged.
        synchronized (monitor()) {
            check_orphaned();
            Control target = null;
            target = (Control) get_store().find_element_user(CONTROL$0, 0);
            if (target == null) {
                target = (Control) get_store().add_element_user(CONTROL$0);
            }
            target.set(control);
        }
    }

    /**
     * Appends and returns a new empty "Control" element
     */
    public Control addNewControl() {
        // Adds a fresh, empty Control through add_element_user without first looking for one. On a
        // document that already holds a Control this adds a second one, and getControl and
        // setControl go on working with the first.
        Control target = null;
        synchronized (monitor()) {
            check_orphaned();
            target = (Control) get_store().add_element_user(CONTROL$0);
            return target;
        }
    }
    /**
     * An XML Control(@http://alvilin.com/schema/coachdesigner).
     * <p/>
     * This is a complex type.
     */
    public static class ControlImpl extends XmlComplexContentImpl implements ControlDocument.Control {
        /**
         * The store builds this object with the schema type of the Control element. Every accessor
         * below reads and writes that store; the class declares no instance fields, only the
         * static QName constants.
         */
        public ControlImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Names of the Control element's children, all in the coachdesigner namespace. Each
         * accessor passes one of these to the store, so a namespace or spelling that differs from
         * the XML makes lookups return nothing and makes adds create elements under the wrong
         * name.
         */
        private static final QName DOCUMENTATION$0 = new QName("http://alvilin.com/schema/coachdesigner", "Documentation");
        private static final QName PALETTEICON$2 = new QName("http://alvilin.com/schema/coachdesigner", "PaletteIcon");
        private static final QName OVERRIDE$4 = new QName("http://alvilin.com/schema/coachdesigner", "Override");
        private static final QName VISIBILITY$6 = new QName("http://alvilin.com/schema/coachdesigner", "Visibility");
        private static final QName EVENTHANDLER$8 = new QName("http://alvilin.com/schema/coachdesigner", "EventHandler");
        private static final QName PADDING$10 = new QName("http://alvilin.com/schema/coachdesigner", "Padding");
        private static final QName OUTPUTTEXT$12 = new QName("http://alvilin.com/schema/coachdesigner", "OutputText");
        private static final QName DATESELECTOR$14 = new QName("http://alvilin.com/schema/coachdesigner", "DateSelector");
        private static final QName BOOLEANCHOICE$16 = new QName("http://alvilin.com/schema/coachdesigner", "BooleanChoice");
        private static final QName INPUTTEXT$18 = new QName("http://alvilin.com/schema/coachdesigner", "InputText");
        private static final QName USERROLEINPUTTEXT$20 = new QName("http://alvilin.com/schema/coachdesigner", "UserRoleInputText");
        private static final QName SINGLESELECT$22 = new QName("http://alvilin.com/schema/coachdesigner", "SingleSelect");
        private static final QName MULTIPLESELECT$24 = new QName("http://alvilin.com/schema/coachdesigner", "MultipleSelect");
        private static final QName TABLE$26 = new QName("http://alvilin.com/schema/coachdesigner", "Table");
        private static final QName SECTION$28 = new QName("http://alvilin.com/schema/coachdesigner", "Section");
        private static final QName CUSTOMHTML$30 = new QName("http://alvilin.com/schema/coachdesigner", "CustomHTML");
        private static final QName LABELEDCUSTOMHTML$32 = new QName("http://alvilin.com/schema/coachdesigner", "LabeledCustomHTML");
        private static final QName BUTTONGROUP$34 = new QName("http://alvilin.com/schema/coachdesigner", "ButtonGroup");
        private static final QName REPORT$36 = new QName("http://alvilin.com/schema/coachdesigner", "Report");
        private static final QName DOCUMENTATTACHMENT$38 = new QName("http://alvilin.com/schema/coachdesigner", "DocumentAttachment");
        private static final QName IMAGE$40 = new QName("http://alvilin.com/schema/coachdesigner", "Image");
        private static final QName FILEATTACHMENT$42 = new QName("http://alvilin.com/schema/coachdesigner", "FileAttachment");
        /**
         * Attribute names. These carry the coachdesigner namespace too, so find_attribute_user
         * matches only attributes qualified with that namespace, and a bare id or row attribute
         * without it goes unseen.
         */
        private static final QName ID$44 = new QName("http://alvilin.com/schema/coachdesigner", "id");
        private static final QName STYLECLASS$46 = new QName("http://alvilin.com/schema/coachdesigner", "styleClass");
        private static final QName CSSSTYLEOVERRIDE$48 = new QName("http://alvilin.com/schema/coachdesigner", "cssStyleOverride");
        private static final QName ROWSPAN$50 = new QName("http://alvilin.com/schema/coachdesigner", "rowspan");
        private static final QName COLSPAN$52 = new QName("http://alvilin.com/schema/coachdesigner", "colspan");
        private static final QName ROW$54 = new QName("http://alvilin.com/schema/coachdesigner", "row");
        private static final QName COL$56 = new QName("http://alvilin.com/schema/coachdesigner", "col");

        /**
         * Gets the "Documentation" element
         */
        public String getDocumentation() {
            // Reads the text of the first Documentation child. Null is returned only when no such
            // element exists, so null means absent, while an element that is present but holds no
            // text gives its string value instead.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(DOCUMENTATION$0, 0);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "Documentation" element
         */
        public org.apache.xmlbeans.XmlString xgetDocumentation() {
            // Returns the store's own XmlString node, or null when absent, with no default
            // applied. Unlike getDocumentation this hands out a live object, so changes made
            // through it are written straight into the document.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_element_user(DOCUMENTATION$0, 0);
                return target;
            }
        }

        /**
         * True if has "Documentation" element
         */
        public boolean isSetDocumentation() {
            // Counts Documentation children and reports true for any count above zero, including
            // an element created by setDocumentation with an empty string.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(DOCUMENTATION$0) != 0;
            }
        }

        /**
         * Sets the "Documentation" element
         */
        public void setDocumentation(String documentation) {
            // Reuses the first Documentation child, or creates one when there is none, so repeated
            // calls rewrite one element rather than adding more. Example: calling it with "a" and
            // then with "b" leaves a single element holding "b".
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(DOCUMENTATION$0, 0);
                if (target == null) {
                    target = (SimpleValue) get_store().add_element_user(DOCUMENTATION$0);
                }
                target.setStringValue(documentation);
            }
        }

        /**
         * Sets (as xml) the "Documentation" element
         */
        public void xsetDocumentation(org.apache.xmlbeans.XmlString documentation) {
            // Typed counterpart of setDocumentation: the same create-if-missing step, then set
            // copies the given XmlString's value into the stored child.
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_element_user(DOCUMENTATION$0, 0);
                if (target == null) {
                    target = (XmlString) get_store().add_element_user(DOCUMENTATION$0);
                }
                target.set(documentation);
            }
        }

        /**
         * Unsets the "Documentation" element
         */
        public void unsetDocumentation() {
            // Removes the Documentation child at index 0. When there was only one,
            // isSetDocumentation afterwards returns false and getDocumentation returns null.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(DOCUMENTATION$0, 0);
            }
        }

        /**
         * Gets the "PaletteIcon" element
         */
        public String getPaletteIcon() {
            // Same lookup as for Documentation. The element's schema type is a normalized string,
            // but this method hands back the plain string value, or null when the element is
            // missing.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(PALETTEICON$2, 0);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "PaletteIcon" element
         */
        public XmlNormalizedString xgetPaletteIcon() {
            // The cast relies on the store creating PaletteIcon children with the
            // XmlNormalizedString type. The result is the live node, or null when there is no
            // PaletteIcon.
            synchronized (monitor()) {
                check_orphaned();
                XmlNormalizedString target = null;
                target = (XmlNormalizedString) get_store().find_element_user(PALETTEICON$2, 0);
                return target;
            }
        }

        /**
         * True if has "PaletteIcon" element
         */
        public boolean isSetPaletteIcon() {
            // True while at least one PaletteIcon child exists. Removing it with unsetPaletteIcon
            // makes this false again.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(PALETTEICON$2) != 0;
            }
        }

        /**
         * Sets the "PaletteIcon" element
         */
        public void setPaletteIcon(String paletteIcon) {
            // Rewrites the single PaletteIcon in place, adding it on first use. An XML normalized
            // string holds no tab, carriage return or line feed, so values of that type are
            // single-line text.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(PALETTEICON$2, 0);
                if (target == null) {
                    target = (SimpleValue) get_store().add_element_user(PALETTEICON$2);
                }
                target.setStringValue(paletteIcon);
            }
        }

        /**
         * Sets (as xml) the "PaletteIcon" element
         */
        public void xsetPaletteIcon(XmlNormalizedString paletteIcon) {
            // Copies the given XmlNormalizedString's value into the existing or newly added
            // PaletteIcon, leaving the argument itself outside this document.
            synchronized (monitor()) {
                check_orphaned();
                XmlNormalizedString target = null;
                target = (XmlNormalizedString) get_store().find_element_user(PALETTEICON$2, 0);
                if (target == null) {
                    target = (XmlNormalizedString) get_store().add_element_user(PALETTEICON$2);
                }
                target.set(paletteIcon);
            }
        }

        /**
         * Unsets the "PaletteIcon" element
         */
        public void unsetPaletteIcon() {
            // Removes only the first PaletteIcon, at index 0; getPaletteIcon returns null once no
            // PaletteIcon is left.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(PALETTEICON$2, 0);
            }
        }

        /**
         * Gets array of all "Override" elements
         */
        public OverrideDocument.Override[] getOverrideArray() {
            // Collects every Override child, in document order, into a new list and copies it into
            // an array sized to fit. With no Override children the result is an empty array, not
            // null. The array is new on each call, but its elements are the document's own
            // objects, so editing one of them changes the document.
            synchronized (monitor()) {
                check_orphaned();
                List<OverrideDocument.Override> targetList = new ArrayList<OverrideDocument.Override>();
                get_store().find_all_element_users(OVERRIDE$4, targetList);
                OverrideDocument.Override[] result = new OverrideDocument.Override[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "Override" element
         */
        public OverrideDocument.Override getOverrideArray(int i) {
            // Looks up the i-th Override, counting from zero. Example: with two Override children,
            // index 1 returns the second, while index 2 finds nothing and the method throws
            // IndexOutOfBoundsException instead of returning null.
            synchronized (monitor()) {
                check_orphaned();
                OverrideDocument.Override target = null;
                target = (OverrideDocument.Override) get_store().find_element_user(OVERRIDE$4, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "Override" element
         */
        public int sizeOfOverrideArray() {
            // Counts Override children in the store without building an array. Valid indexes for
            // getOverrideArray(i), setOverrideArray(i, ...) and removeOverride run from 0 to this
            // count minus one.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(OVERRIDE$4);
            }
        }

        /**
         * Sets array of all "Override" element
         */
        public void setOverrideArray(OverrideDocument.Override[] overrideArray) {
            // Hands the whole array to arraySetterHelper, which replaces the Override children
            // with the array's contents so that their number matches its length. All of it runs
            // under one lock, so code locking the same monitor never sees the list half replaced.
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(overrideArray, OVERRIDE$4);
            }
        }

        /**
         * Sets ith "Override" element
         */
        public void setOverrideArray(int i, OverrideDocument.Override override) {
            // Overwrites the content of an existing i-th Override only; it never grows the list.
            // An index equal to sizeOfOverrideArray therefore throws IndexOutOfBoundsException,
            // and new entries go through addNewOverride or insertNewOverride.
            synchronized (monitor()) {
                check_orphaned();
                OverrideDocument.Override target = null;
                target = (OverrideDocument.Override) get_store().find_element_user(OVERRIDE$4, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(override);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "Override" element
         */
        public OverrideDocument.Override insertNewOverride(int i) {
            // Inserts an empty Override at position i among the Override children and returns it
            // to be filled in. Example: with children A, B and C, insertNewOverride(1) gives A,
            // new, B, C, so B moves from index 1 to index 2.
            synchronized (monitor()) {
                check_orphaned();
                OverrideDocument.Override target = null;
                target = (OverrideDocument.Override) get_store().insert_element_user(OVERRIDE$4, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "Override" element
         */
        public OverrideDocument.Override addNewOverride() {
            // Adds an empty Override after the existing ones. With n children before the call, the
            // returned element then sits at index n and the count becomes n + 1.
            synchronized (monitor()) {
                check_orphaned();
                OverrideDocument.Override target = null;
                target = (OverrideDocument.Override) get_store().add_element_user(OVERRIDE$4);
                return target;
            }
        }

        /**
         * Removes the ith "Override" element
         */
        public void removeOverride(int i) {
            // Deletes the i-th Override, and every later one moves down one index. Example:
            // removing index 0 of A, B, C leaves B at 0 and C at 1, so a loop that removes several
            // should run from the highest index down.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(OVERRIDE$4, i);
            }
        }

        /**
         * Gets the "Visibility" element
         */
        public VisibilityDocument.Visibility getVisibility() {
            // Returns the first Visibility child itself, not a copy, or null when there is none.
            // Changes made through the returned object land in this Control.
            synchronized (monitor()) {
                check_orphaned();
                VisibilityDocument.Visibility target = null;
                target = (VisibilityDocument.Visibility) get_store().find_element_user(VISIBILITY$6, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "Visibility" element
         */
        public boolean isSetVisibility() {
            // True once at least one Visibility child exists, whether it came from parsed XML,
            // from setVisibility or from addNewVisibility.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(VISIBILITY$6) != 0;
            }
        }

        /**
         * Sets the "Visibility" element
         */
        public void setVisibility(VisibilityDocument.Visibility visibility) {
            // Creates the Visibility child only when it is missing, then copies the argument into
            // it, so the object passed in stays apart from this document and later edits to it
            // have no effect here.
            synchronized (monitor()) {
                check_orphaned();
                VisibilityDocument.Visibility target = null;
                target = (VisibilityDocument.Visibility) get_store().find_element_user(VISIBILITY$6, 0);
                if (target == null) {
                    target = (VisibilityDocument.Visibility) get_store().add_element_user(VISIBILITY$6);
                }
                target.set(visibility);
            }
        }

        /**
         * Appends and returns a new empty "Visibility" element
         */
        public VisibilityDocument.Visibility addNewVisibility() {
            // Adds an empty Visibility without checking for an existing one. On a Control that
            // already has one this makes a second, while getVisibility, setVisibility and
            // unsetVisibility keep working on the one at index 0.
            synchronized (monitor()) {
                check_orphaned();
                VisibilityDocument.Visibility target = null;
                target = (VisibilityDocument.Visibility) get_store().add_element_user(VISIBILITY$6);
                return target;
            }
        }

        /**
         * Unsets the "Visibility" element
         */
        public void unsetVisibility() {
            // Removes the Visibility at index 0. If two were present, the second becomes index 0
            // and is what getVisibility returns next.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(VISIBILITY$6, 0);
            }
        }

        /**
         * Gets array of all "EventHandler" elements
         */
        public EventHandlerDocument.EventHandler[] getEventHandlerArray() {
            // Builds a snapshot of all EventHandler children in document order. The list and array
            // are rebuilt on each call, so an array kept from an earlier call misses children
            // added or removed since then.
            synchronized (monitor()) {
                check_orphaned();
                List<EventHandlerDocument.EventHandler> targetList = new ArrayList<EventHandlerDocument.EventHandler>();
                get_store().find_all_element_users(EVENTHANDLER$8, targetList);
                EventHandlerDocument.EventHandler[] result = new EventHandlerDocument.EventHandler[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "EventHandler" element
         */
        public EventHandlerDocument.EventHandler getEventHandlerArray(int i) {
            // Throws IndexOutOfBoundsException for any index with no matching EventHandler; on a
            // Control with no handlers even index 0 throws.
            synchronized (monitor()) {
                check_orphaned();
                EventHandlerDocument.EventHandler target = null;
                target = (EventHandlerDocument.EventHandler) get_store().find_element_user(EVENTHANDLER$8, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "EventHandler" element
         */
        public int sizeOfEventHandlerArray() {
            // Counts EventHandler children in the store and allocates no list or array, unlike
            // getEventHandlerArray().length.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(EVENTHANDLER$8);
            }
        }

        /**
         * Sets array of all "EventHandler" element
         */
        public void setEventHandlerArray(EventHandlerDocument.EventHandler[] eventHandlerArray) {
            // Replaces the EventHandler children with the array's contents through
            // arraySetterHelper, under the same monitor as every other accessor.
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(eventHandlerArray, EVENTHANDLER$8);
            }
        }

        /**
         * Sets ith "EventHandler" element
         */
        public void setEventHandlerArray(int i, EventHandlerDocument.EventHandler eventHandler) {
            // Copies the argument into the existing i-th EventHandler. The element keeps its
            // position among the handlers and only its content changes.
            synchronized (monitor()) {
                check_orphaned();
                EventHandlerDocument.EventHandler target = null;
                target = (EventHandlerDocument.EventHandler) get_store().find_element_user(EVENTHANDLER$8, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(eventHandler);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "EventHandler" element
         */
        public EventHandlerDocument.EventHandler insertNewEventHandler(int i) {
            // Inserts an empty EventHandler at index i and shifts later ones up. Example: with
            // three handlers, insertNewEventHandler(0) puts the new one first and the old first
            // handler moves to index 1.
            synchronized (monitor()) {
                check_orphaned();
                EventHandlerDocument.EventHandler target = null;
                target = (EventHandlerDocument.EventHandler) get_store().insert_element_user(EVENTHANDLER$8, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "EventHandler" element
         */
        public EventHandlerDocument.EventHandler addNewEventHandler() {
            // Returns the new handler already attached to this Control, so it is filled in through
            // the returned object; no separate set call is needed.
            synchronized (monitor()) {
                check_orphaned();
                EventHandlerDocument.EventHandler target = null;
                target = (EventHandlerDocument.EventHandler) get_store().add_element_user(EVENTHANDLER$8);
                return target;
            }
        }

        /**
         * Removes the ith "EventHandler" element
         */
        public void removeEventHandler(int i) {
            // Removes the i-th handler and closes the gap, so sizeOfEventHandlerArray drops by
            // one. Example: removing index 0 of three handlers leaves two, with the old second
            // handler now at index 0.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(EVENTHANDLER$8, i);
            }
        }

        /**
         * Gets the "Padding" element
         */
        public PaddingDocument.Padding getPadding() {
            // Gives the first Padding child or null. A caller that needs a Padding to write into
            // can call addNewPadding when this returns null.
            synchronized (monitor()) {
                check_orphaned();
                PaddingDocument.Padding target = null;
                target = (PaddingDocument.Padding) get_store().find_element_user(PADDING$10, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "Padding" element
         */
        public boolean isSetPadding() {
            // Counts Padding children and reports true for any count above zero.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(PADDING$10) != 0;
            }
        }

        /**
         * Sets the "Padding" element
         */
        public void setPadding(PaddingDocument.Padding padding) {
            // Creates Padding on first use and copies the argument in. Example: two calls with
            // different Padding values leave one Padding holding the second value, because the
            // second call finds the child at index 0.
            synchronized (monitor()) {
                check_orphaned();
                PaddingDocument.Padding target = null;
                target = (PaddingDocument.Padding) get_store().find_element_user(PADDING$10, 0);
                if (target == null) {
                    target = (PaddingDocument.Padding) get_store().add_element_user(PADDING$10);
                }
                target.set(padding);
            }
        }

        /**
         * Appends and returns a new empty "Padding" element
         */
        public PaddingDocument.Padding addNewPadding() {
            // Adds an empty Padding even when one exists; only the one at index 0 is seen by
            // getPadding and setPadding.
            synchronized (monitor()) {
                check_orphaned();
                PaddingDocument.Padding target = null;
                target = (PaddingDocument.Padding) get_store().add_element_user(PADDING$10);
                return target;
            }
        }

        /**
         * Unsets the "Padding" element
         */
        public void unsetPadding() {
            // Removes the Padding at index 0; after that getPadding returns null when it was the
            // only one.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(PADDING$10, 0);
            }
        }

        /**
         * Gets the "OutputText" element
         */
        public OutputTextDocument.OutputText getOutputText() {
            // Null means no OutputText child; isSetOutputText gives the same answer without
            // handing out the object.
            synchronized (monitor()) {
                check_orphaned();
                OutputTextDocument.OutputText target = null;
                target = (OutputTextDocument.OutputText) get_store().find_element_user(OUTPUTTEXT$12, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "OutputText" element
         */
        public boolean isSetOutputText() {
            // Counts rather than fetches, so it gives a yes or no answer without exposing the live
            // OutputText node.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(OUTPUTTEXT$12) != 0;
            }
        }

        /**
         * Sets the "OutputText" element
         */
        public void setOutputText(OutputTextDocument.OutputText outputText) {
            // Example: calling setOutputText twice with different values leaves one OutputText
            // holding the second value, because the first call creates the child and the second
            // finds it at index 0 and copies over it.
            synchronized (monitor()) {
                check_orphaned();
                OutputTextDocument.OutputText target = null;
                target = (OutputTextDocument.OutputText) get_store().find_element_user(OUTPUTTEXT$12, 0);
                if (target == null) {
                    target = (OutputTextDocument.OutputText) get_store().add_element_user(OUTPUTTEXT$12);
                }
                target.set(outputText);
            }
        }

        /**
         * Appends and returns a new empty "OutputText" element
         */
        public OutputTextDocument.OutputText addNewOutputText() {
            // Returns the new OutputText already attached, so it is filled in through the returned
            // object.
            synchronized (monitor()) {
                check_orphaned();
                OutputTextDocument.OutputText target = null;
                target = (OutputTextDocument.OutputText) get_store().add_element_user(OUTPUTTEXT$12);
                return target;
            }
        }

        /**
         * Unsets the "OutputText" element
         */
        public void unsetOutputText() {
            // Removes the OutputText at index 0; isSetOutputText becomes false when no other
            // OutputText remains.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(OUTPUTTEXT$12, 0);
            }
        }

        /**
         * Gets the "DateSelector" element
         */
        public DateSelectorDocument.DateSelector getDateSelector() {
            // Returns the live first DateSelector child, or null when there is none; no default is
            // supplied for a missing element.
            synchronized (monitor()) {
                check_orphaned();
                DateSelectorDocument.DateSelector target = null;
                target = (DateSelectorDocument.DateSelector) get_store().find_element_user(DATESELECTOR$14, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "DateSelector" element
         */
        public boolean isSetDateSelector() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(DATESELECTOR$14) != 0;
            }
        }

        /**
         * Sets the "DateSelector" element
         */
        public void setDateSelector(DateSelectorDocument.DateSelector dateSelector) {
            // Finds or creates the DateSelector, then copies the argument's content into it.
            synchronized (monitor()) {
                check_orphaned();
                DateSelectorDocument.DateSelector target = null;
                target = (DateSelectorDocument.DateSelector) get_store().find_element_user(DATESELECTOR$14, 0);
                if (target == null) {
                    target = (DateSelectorDocument.DateSelector) get_store().add_element_user(DATESELECTOR$14);
                }
                target.set(dateSelector);
            }
        }

        /**
         * Appends and returns a new empty "DateSelector" element
         */
        public DateSelectorDocument.DateSelector addNewDateSelector() {
            // Adds a DateSelector unconditionally; calling it when getDateSelector is non-null
            // leaves two, and single-element accessors keep using the first.
            synchronized (monitor()) {
                check_orphaned();
                DateSelectorDocument.DateSelector target = null;
                target = (DateSelectorDocument.DateSelector) get_store().add_element_user(DATESELECTOR$14);
                return target;
            }
        }

        /**
         * Unsets the "DateSelector" element
         */
        public void unsetDateSelector() {
            // Removes the DateSelector at index 0.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(DATESELECTOR$14, 0);
            }
        }

        /**
         * Gets the "BooleanChoice" element
         */
        public BooleanChoiceDocument.BooleanChoice getBooleanChoice() {
            // Returns the live first BooleanChoice, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                BooleanChoiceDocument.BooleanChoice target = null;
                target = (BooleanChoiceDocument.BooleanChoice) get_store().find_element_user(BOOLEANCHOICE$16, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "BooleanChoice" element
         */
        public boolean isSetBooleanChoice() {
            // True while any BooleanChoice child is present; after unsetBooleanChoice removes the
            // last one it reports false.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(BOOLEANCHOICE$16) != 0;
            }
        }

        /**
         * Sets the "BooleanChoice" element
         */
        public void setBooleanChoice(BooleanChoiceDocument.BooleanChoice booleanChoice) {
            // Creates the BooleanChoice when missing and copies the argument in; the argument
            // stays outside the document.
            synchronized (monitor()) {
                check_orphaned();
                BooleanChoiceDocument.BooleanChoice target = null;
                target = (BooleanChoiceDocument.BooleanChoice) get_store().find_element_user(BOOLEANCHOICE$16, 0);
                if (target == null) {
                    target = (BooleanChoiceDocument.BooleanChoice) get_store().add_element_user(BOOLEANCHOICE$16);
                }
                target.set(booleanChoice);
            }
        }

        /**
         * Appends and returns a new empty "BooleanChoice" element
         */
        public BooleanChoiceDocument.BooleanChoice addNewBooleanChoice() {
            synchronized (monitor()) {
                check_orphaned();
                BooleanChoiceDocument.BooleanChoice target = null;
                target = (BooleanChoiceDocument.BooleanChoice) get_store().add_element_user(BOOLEANCHOICE$16);
                return target;
            }
        }

        /**
         * Unsets the "BooleanChoice" element
         */
        public void unsetBooleanChoice() {
            // Removes only index 0; if addNewBooleanChoice left two, one BooleanChoice is still
            // present afterwards and isSetBooleanChoice stays true.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(BOOLEANCHOICE$16, 0);
            }
        }

        /**
         * Gets the "InputText" element
         */
        public InputTextDocument.InputText getInputText() {
            // Returns the live first InputText, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                InputTextDocument.InputText target = null;
                target = (InputTextDocument.InputText) get_store().find_element_user(INPUTTEXT$18, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "InputText" element
         */
        public boolean isSetInputText() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(INPUTTEXT$18) != 0;
            }
        }

        /**
         * Sets the "InputText" element
         */
        public void setInputText(InputTextDocument.InputText inputText) {
            // Reuses an existing InputText or adds one, then copies the argument's content, so
            // repeated calls never produce more than the one element.
            synchronized (monitor()) {
                check_orphaned();
                InputTextDocument.InputText target = null;
                target = (InputTextDocument.InputText) get_store().find_element_user(INPUTTEXT$18, 0);
                if (target == null) {
                    target = (InputTextDocument.InputText) get_store().add_element_user(INPUTTEXT$18);
                }
                target.set(inputText);
            }
        }

        /**
         * Appends and returns a new empty "InputText" element
         */
        public InputTextDocument.InputText addNewInputText() {
            // Appends a fresh InputText and returns it attached; fields set on it appear in the
            // document at once.
            synchronized (monitor()) {
                check_orphaned();
                InputTextDocument.InputText target = null;
                target = (InputTextDocument.InputText) get_store().add_element_user(INPUTTEXT$18);
                return target;
            }
        }

        /**
         * Unsets the "InputText" element
         */
        public void unsetInputText() {
            // Removes the InputText at index 0.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(INPUTTEXT$18, 0);
            }
        }

        /**
         * Gets the "UserRoleInputText" element
         */
        public UserRoleInputTextDocument.UserRoleInputText getUserRoleInputText() {
            // Returns the live first UserRoleInputText, or null when the Control has none.
            synchronized (monitor()) {
                check_orphaned();
                UserRoleInputTextDocument.UserRoleInputText target = null;
                target = (UserRoleInputTextDocument.UserRoleInputText) get_store().find_element_user(USERROLEINPUTTEXT$20, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "UserRoleInputText" element
         */
        public boolean isSetUserRoleInputText() {
            // Counts UserRoleInputText children; any count above zero reports true.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(USERROLEINPUTTEXT$20) != 0;
            }
        }

        /**
         * Sets the "UserRoleInputText" element
         */
        public void setUserRoleInputText(UserRoleInputTextDocument.UserRoleInputText userRoleInputText) {
            // Finds or creates the UserRoleInputText, then copies the argument into it.
            synchronized (monitor()) {
                check_orphaned();
                UserRoleInputTextDocument.UserRoleInputText target = null;
                target = (UserRoleInputTextDocument.UserRoleInputText) get_store().find_element_user(USERROLEINPUTTEXT$20, 0);
                if (target == null) {
                    target = (UserRoleInputTextDocument.UserRoleInputText) get_store().add_element_user(USERROLEINPUTTEXT$20);
                }
                target.set(userRoleInputText);
            }
        }

        /**
         * Appends and returns a new empty "UserRoleInputText" element
         */
        public UserRoleInputTextDocument.UserRoleInputText addNewUserRoleInputText() {
            // Adds a new empty UserRoleInputText and returns it attached.
            synchronized (monitor()) {
                check_orphaned();
                UserRoleInputTextDocument.UserRoleInputText target = null;
                target = (UserRoleInputTextDocument.UserRoleInputText) get_store().add_element_user(USERROLEINPUTTEXT$20);
                return target;
            }
        }

        /**
         * Unsets the "UserRoleInputText" element
         */
        public void unsetUserRoleInputText() {
            // Removes the UserRoleInputText at index 0; getUserRoleInputText returns null
            // afterwards when that was the only one.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(USERROLEINPUTTEXT$20, 0);
            }
        }

        /**
         * Gets the "SingleSelect" element
         */
        public SingleSelectDocument.SingleSelect getSingleSelect() {
            // Returns the live first SingleSelect, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SingleSelectDocument.SingleSelect target = null;
                target = (SingleSelectDocument.SingleSelect) get_store().find_element_user(SINGLESELECT$22, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "SingleSelect" element
         */
        public boolean isSetSingleSelect() {
            // Reports presence by counting SingleSelect children, so it agrees with
            // getSingleSelect being non-null.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(SINGLESELECT$22) != 0;
            }
        }

        /**
         * Sets the "SingleSelect" element
         */
        public void setSingleSelect(SingleSelectDocument.SingleSelect singleSelect) {
            // Example: on a Control with no SingleSelect the first call adds one and copies the
            // argument in; a second call finds that element at index 0 and overwrites its content,
            // leaving one SingleSelect.
            synchronized (monitor()) {
                check_orphaned();
                SingleSelectDocument.SingleSelect target = null;
                target = (SingleSelectDocument.SingleSelect) get_store().find_element_user(SINGLESELECT$22, 0);
                if (target == null) {
                    target = (SingleSelectDocument.SingleSelect) get_store().add_element_user(SINGLESELECT$22);
                }
                target.set(singleSelect);
            }
        }

        /**
         * Appends and returns a new empty "SingleSelect" element
         */
        public SingleSelectDocument.SingleSelect addNewSingleSelect() {
            // Adds an empty SingleSelect and returns it attached to this Control.
            synchronized (monitor()) {
                check_orphaned();
                SingleSelectDocument.SingleSelect target = null;
                target = (SingleSelectDocument.SingleSelect) get_store().add_element_user(SINGLESELECT$22);
                return target;
            }
        }

        /**
         * Unsets the "SingleSelect" element
         */
        public void unsetSingleSelect() {
            // Removes the SingleSelect at index 0.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(SINGLESELECT$22, 0);
            }
        }

        /**
         * Gets the "MultipleSelect" element
         */
        public MultipleSelectDocument.MultipleSelect getMultipleSelect() {
            // Returns the live first MultipleSelect, or null when absent; edits through the result
            // change this Control.
            synchronized (monitor()) {
                check_orphaned();
                MultipleSelectDocument.MultipleSelect target = null;
                target = (MultipleSelectDocument.MultipleSelect) get_store().find_element_user(MULTIPLESELECT$24, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "MultipleSelect" element
         */
        public boolean isSetMultipleSelect() {
            // True while any MultipleSelect child exists.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(MULTIPLESELECT$24) != 0;
            }
        }

        /**
         * Sets the "MultipleSelect" element
         */
        public void setMultipleSelect(MultipleSelectDocument.MultipleSelect multipleSelect) {
            // Creates the MultipleSelect when missing, then copies the argument's content into it.
            synchronized (monitor()) {
                check_orphaned();
                MultipleSelectDocument.MultipleSelect target = null;
                target = (MultipleSelectDocument.MultipleSelect) get_store().find_element_user(MULTIPLESELECT$24, 0);
                if (target == null) {
                    target = (MultipleSelectDocument.MultipleSelect) get_store().add_element_user(MULTIPLESELECT$24);
                }
                target.set(multipleSelect);
            }
        }

        /**
         * Appends and returns a new empty "MultipleSelect" element
         */
        public MultipleSelectDocument.MultipleSelect addNewMultipleSelect() {
            // Adds a new MultipleSelect whether or not one exists; the returned element is
            // attached and ready to fill in.
            synchronized (monitor()) {
                check_orphaned();
                MultipleSelectDocument.MultipleSelect target = null;
                target = (MultipleSelectDocument.MultipleSelect) get_store().add_element_user(MULTIPLESELECT$24);
                return target;
            }
        }

        /**
         * Unsets the "MultipleSelect" element
         */
        public void unsetMultipleSelect() {
            // Removes the MultipleSelect at index 0.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(MULTIPLESELECT$24, 0);
            }
        }

        /**
         * Gets the "Table" element
         */
        public TableDocument.Table getTable() {
            // Returns the live first Table child, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                TableDocument.Table target = null;
                target = (TableDocument.Table) get_store().find_element_user(TABLE$26, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "Table" element
         */
        public boolean isSetTable() {
            // Counts Table children; true for any count above zero.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(TABLE$26) != 0;
            }
        }

        /**
         * Sets the "Table" element
         */
        public void setTable(TableDocument.Table table) {
            // Reuses or creates the Table, then copies the argument into it; the passed Table is
            // not attached, so later changes to it do not reach this Control.
            synchronized (monitor()) {
                check_orphaned();
                TableDocument.Table target = null;
                target = (TableDocument.Table) get_store().find_element_user(TABLE$26, 0);
                if (target == null) {
                    target = (TableDocument.Table) get_store().add_element_user(TABLE$26);
                }
                target.set(table);
            }
        }

        /**
         * Appends and returns a new empty "Table" element
         */
        public TableDocument.Table addNewTable() {
            // Adds an empty Table and returns it attached.
            synchronized (monitor()) {
                check_orphaned();
                TableDocument.Table target = null;
                target = (TableDocument.Table) get_store().add_element_user(TABLE$26);
                return target;
            }
        }

        /**
         * Unsets the "Table" element
         */
        public void unsetTable() {
            // Removes the Table at index 0; getTable returns null afterwards when it was the only
            // one.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(TABLE$26, 0);
            }
        }

        /**
         * Gets the "Section" element
         */
        public SectionDocument.Section getSection() {
            // Returns the live first Section, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SectionDocument.Section target = null;
                target = (SectionDocument.Section) get_store().find_element_user(SECTION$28, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "Section" element
         */
        public boolean isSetSection() {
            // True while any Section child exists.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(SECTION$28) != 0;
            }
        }

        /**
         * Sets the "Section" element
         */
        public void setSection(SectionDocument.Section section) {
            // Finds or creates the Section, then copies the argument's content in.
            synchronized (monitor()) {
                check_orphaned();
                SectionDocument.Section target = null;
                target = (SectionDocument.Section) get_store().find_element_user(SECTION$28, 0);
                if (target == null) {
                    target = (SectionDocument.Section) get_store().add_element_user(SECTION$28);
                }
                target.set(section);
            }
        }

        /**
         * Appends and returns a new empty "Section" element
         */
        public SectionDocument.Section addNewSection() {
            // Adds another Section even when one exists; getSection keeps returning the first, so
            // the new one is reachable only through the returned reference.
            synchronized (monitor()) {
                check_orphaned();
                SectionDocument.Section target = null;
                target = (SectionDocument.Section) get_store().add_element_user(SECTION$28);
                return target;
            }
        }

        /**
         * Unsets the "Section" element
         */
        public void unsetSection() {
            // Removes the Section at index 0.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(SECTION$28, 0);
            }
        }

        /**
         * Gets the "CustomHTML" element
         */
        public CustomHTMLDocument.CustomHTML getCustomHTML() {
            // Returns the live first CustomHTML, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                CustomHTMLDocument.CustomHTML target = null;
                target = (CustomHTMLDocument.CustomHTML) get_store().find_element_user(CUSTOMHTML$30, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "CustomHTML" element
         */
        public boolean isSetCustomHTML() {
            // Counts CustomHTML children, so it reports true both for a parsed element and for one
            // added empty by addNewCustomHTML.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(CUSTOMHTML$30) != 0;
            }
        }

        /**
         * Sets the "CustomHTML" element
         */
        public void setCustomHTML(CustomHTMLDocument.CustomHTML customHTML) {
            // Creates the CustomHTML when missing and copies the argument's content into it.
            synchronized (monitor()) {
                check_orphaned();
                CustomHTMLDocument.CustomHTML target = null;
                target = (CustomHTMLDocument.CustomHTML) get_store().find_element_user(CUSTOMHTML$30, 0);
                if (target == null) {
                    target = (CustomHTMLDocument.CustomHTML) get_store().add_element_user(CUSTOMHTML$30);
                }
                target.set(customHTML);
            }
        }

        /**
         * Appends and returns a new empty "CustomHTML" element
         */
        public CustomHTMLDocument.CustomHTML addNewCustomHTML() {
            // Adds an empty CustomHTML and returns it attached.
            synchronized (monitor()) {
                check_orphaned();
                CustomHTMLDocument.CustomHTML target = null;
                target = (CustomHTMLDocument.CustomHTML) get_store().add_element_user(CUSTOMHTML$30);
                return target;
            }
        }

        /**
         * Unsets the "CustomHTML" element
         */
        public void unsetCustomHTML() {
            // Removes the CustomHTML at index 0.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(CUSTOMHTML$30, 0);
            }
        }

        /**
         * Gets the "LabeledCustomHTML" element
         */
        public LabeledCustomHTMLDocument.LabeledCustomHTML getLabeledCustomHTML() {
            // Returns the live first LabeledCustomHTML, or null; it is looked up under its own
            // QName, separate from CustomHTML, so the two never stand in for each other.
            synchronized (monitor()) {
                check_orphaned();
                LabeledCustomHTMLDocument.LabeledCustomHTML target = null;
                target = (LabeledCustomHTMLDocument.LabeledCustomHTML) get_store().find_element_user(LABELEDCUSTOMHTML$32, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "LabeledCustomHTML" element
         */
        public boolean isSetLabeledCustomHTML() {
            // True while any LabeledCustomHTML child exists.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(LABELEDCUSTOMHTML$32) != 0;
            }
        }

        /**
         * Sets the "LabeledCustomHTML" element
         */
        public void setLabeledCustomHTML(LabeledCustomHTMLDocument.LabeledCustomHTML labeledCustomHTML) {
            // Finds or creates the LabeledCustomHTML, then copies the argument in.
            synchronized (monitor()) {
                check_orphaned();
                LabeledCustomHTMLDocument.LabeledCustomHTML target = null;
                target = (LabeledCustomHTMLDocument.LabeledCustomHTML) get_store().find_element_user(LABELEDCUSTOMHTML$32, 0);
                if (target == null) {
                    target = (LabeledCustomHTMLDocument.LabeledCustomHTML) get_store().add_element_user(LABELEDCUSTOMHTML$32);
                }
                target.set(labeledCustomHTML);
            }
        }

        /**
         * Appends and returns a new empty "LabeledCustomHTML" element
         */
        public LabeledCustomHTMLDocument.LabeledCustomHTML addNewLabeledCustomHTML() {
            // Adds an empty LabeledCustomHTML and returns it already part of this Control.
            synchronized (monitor()) {
                check_orphaned();
                LabeledCustomHTMLDocument.LabeledCustomHTML target = null;
                target = (LabeledCustomHTMLDocument.LabeledCustomHTML) get_store().add_element_user(LABELEDCUSTOMHTML$32);
                return target;
            }
        }

        /**
         * Unsets the "LabeledCustomHTML" element
         */
        public void unsetLabeledCustomHTML() {
            // Removes the LabeledCustomHTML at index 0.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(LABELEDCUSTOMHTML$32, 0);
            }
        }

        /**
         * Gets the "ButtonGroup" element
         */
        public ButtonGroupDocument.ButtonGroup getButtonGroup() {
            // Returns the live first ButtonGroup, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                ButtonGroupDocument.ButtonGroup target = null;
                target = (ButtonGroupDocument.ButtonGroup) get_store().find_element_user(BUTTONGROUP$34, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "ButtonGroup" element
         */
        public boolean isSetButtonGroup() {
            // Counts ButtonGroup children; true for any count above zero.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(BUTTONGROUP$34) != 0;
            }
        }

        /**
         * Sets the "ButtonGroup" element
         */
        public void setButtonGroup(ButtonGroupDocument.ButtonGroup buttonGroup) {
            // Reuses or creates the ButtonGroup, then copies the argument's content in.
            synchronized (monitor()) {
                check_orphaned();
                ButtonGroupDocument.ButtonGroup target = null;
                target = (ButtonGroupDocument.ButtonGroup) get_store().find_element_user(BUTTONGROUP$34, 0);
                if (target == null) {
                    target = (ButtonGroupDocument.ButtonGroup) get_store().add_element_user(BUTTONGROUP$34);
                }
                target.set(buttonGroup);
            }
        }

        /**
         * Appends and returns a new empty "ButtonGroup" element
         */
        public ButtonGroupDocument.ButtonGroup addNewButtonGroup() {
            // Adds an empty ButtonGroup and returns it attached.
            synchronized (monitor()) {
                check_orphaned();
                ButtonGroupDocument.ButtonGroup target = null;
                target = (ButtonGroupDocument.ButtonGroup) get_store().add_element_user(BUTTONGROUP$34);
                return target;
            }
        }

        /**
         * Unsets the "ButtonGroup" element
         */
        public void unsetButtonGroup() {
            // Removes the ButtonGroup at index 0; with one present, isSetButtonGroup then returns
            // false.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(BUTTONGROUP$34, 0);
            }
        }

        /**
         * Gets the "Report" element
         */
        public ReportDocument.Report getReport() {
            // Returns the live first Report, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                ReportDocument.Report target = null;
                target = (ReportDocument.Report) get_store().find_element_user(REPORT$36, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "Report" element
         */
        public boolean isSetReport() {
            // True while any Report child exists; a Report added empty by addNewReport also
            // counts.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(REPORT$36) != 0;
            }
        }

        /**
         * Sets the "Report" element
         */
        public void setReport(ReportDocument.Report report) {
            // Example: with no Report, the first call adds one and copies the argument in; a later
            // call overwrites that same element instead of adding another.
            synchronized (monitor()) {
                check_orphaned();
                ReportDocument.Report target = null;
                target = (ReportDocument.Report) get_store().find_element_user(REPORT$36, 0);
                if (target == null) {
                    target = (ReportDocument.Report) get_store().add_element_user(REPORT$36);
                }
                target.set(report);
            }
        }

        /**
         * Appends and returns a new empty "Report" element
         */
        public ReportDocument.Report addNewReport() {
            // Adds an empty Report and returns it attached.
            synchronized (monitor()) {
                check_orphaned();
                ReportDocument.Report target = null;
                target = (ReportDocument.Report) get_store().add_element_user(REPORT$36);
                return target;
            }
        }

        /**
         * Unsets the "Report" element
         */
        public void unsetReport() {
            // Removes the Report at index 0.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(REPORT$36, 0);
            }
        }

        /**
         * Gets the "DocumentAttachment" element
         */
        public DocumentAttachmentDocument.DocumentAttachment getDocumentAttachment() {
            // Returns the live first DocumentAttachment, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                DocumentAttachmentDocument.DocumentAttachment target = null;
                target = (DocumentAttachmentDocument.DocumentAttachment) get_store().find_element_user(DOCUMENTATTACHMENT$38, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "DocumentAttachment" element
         */
        public boolean isSetDocumentAttachment() {
            // Counts DocumentAttachment children; true for any count above zero.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(DOCUMENTATTACHMENT$38) != 0;
            }
        }

        /**
         * Sets the "DocumentAttachment" element
         */
        public void setDocumentAttachment(DocumentAttachmentDocument.DocumentAttachment documentAttachment) {
            // Finds or creates the DocumentAttachment, then copies the argument in.
            synchronized (monitor()) {
                check_orphaned();
                DocumentAttachmentDocument.DocumentAttachment target = null;
                target = (DocumentAttachmentDocument.DocumentAttachment) get_store().find_element_user(DOCUMENTATTACHMENT$38, 0);
                if (target == null) {
                    target = (DocumentAttachmentDocument.DocumentAttachment) get_store().add_element_user(DOCUMENTATTACHMENT$38);
                }
                target.set(documentAttachment);
            }
        }

        /**
         * Appends and returns a new empty "DocumentAttachment" element
         */
        public DocumentAttachmentDocument.DocumentAttachment addNewDocumentAttachment() {
            // Adds an empty DocumentAttachment unconditionally and returns it attached.
            synchronized (monitor()) {
                check_orphaned();
                DocumentAttachmentDocument.DocumentAttachment target = null;
                target = (DocumentAttachmentDocument.DocumentAttachment) get_store().add_element_user(DOCUMENTATTACHMENT$38);
                return target;
            }
        }

        /**
         * Unsets the "DocumentAttachment" element
         */
        public void unsetDocumentAttachment() {
            // Removes the DocumentAttachment at index 0.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(DOCUMENTATTACHMENT$38, 0);
            }
        }

        /**
         * Gets the "Image" element
         */
        public ImageDocument.Image getImage() {
            // Returns the live first Image, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                ImageDocument.Image target = null;
                target = (ImageDocument.Image) get_store().find_element_user(IMAGE$40, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "Image" element
         */
        public boolean isSetImage() {
            // True while any Image child exists.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(IMAGE$40) != 0;
            }
        }

        /**
         * Sets the "Image" element
         */
        public void setImage(ImageDocument.Image image) {
            // Creates the Image when missing and copies the argument's content into it, so the
            // Control ends with one Image holding the given value.
            synchronized (monitor()) {
                check_orphaned();
                ImageDocument.Image target = null;
                target = (ImageDocument.Image) get_store().find_element_user(IMAGE$40, 0);
                if (target == null) {
                    target = (ImageDocument.Image) get_store().add_element_user(IMAGE$40);
                }
                target.set(image);
            }
        }

        /**
         * Appends and returns a new empty "Image" element
         */
        public ImageDocument.Image addNewImage() {
            // Adds an empty Image and returns it attached; a second call adds a second Image.
            synchronized (monitor()) {
                check_orphaned();
                ImageDocument.Image target = null;
                target = (ImageDocument.Image) get_store().add_element_user(IMAGE$40);
                return target;
            }
        }

        /**
         * Unsets the "Image" element
         */
        public void unsetImage() {
            // Removes the Image at index 0; getImage then returns null when it was the only one.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(IMAGE$40, 0);
            }
        }

        /**
         * Gets the "FileAttachment" element
         */
        public FileAttachmentDocument.FileAttachment getFileAttachment() {
            // Returns the live first FileAttachment, a child separate from DocumentAttachment
            // under its own QName, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                FileAttachmentDocument.FileAttachment target = null;
                target = (FileAttachmentDocument.FileAttachment) get_store().find_element_user(FILEATTACHMENT$42, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "FileAttachment" element
         */
        public boolean isSetFileAttachment() {
            // Counts FileAttachment children; true for any count above zero.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(FILEATTACHMENT$42) != 0;
            }
        }

        /**
         * Sets the "FileAttachment" element
         */
        public void setFileAttachment(FileAttachmentDocument.FileAttachment fileAttachment) {
            // Finds or creates the FileAttachment, then copies the argument's content in.
            synchronized (monitor()) {
                check_orphaned();
                FileAttachmentDocument.FileAttachment target = null;
                target = (FileAttachmentDocument.FileAttachment) get_store().find_element_user(FILEATTACHMENT$42, 0);
                if (target == null) {
                    target = (FileAttachmentDocument.FileAttachment) get_store().add_element_user(FILEATTACHMENT$42);
                }
                target.set(fileAttachment);
            }
        }

        /**
         * Appends and returns a new empty "FileAttachment" element
         */
        public FileAttachmentDocument.FileAttachment addNewFileAttachment() {
            // Adds an empty FileAttachment and returns it attached to this Control.
            synchronized (monitor()) {
                check_orphaned();
                FileAttachmentDocument.FileAttachment target = null;
                target = (FileAttachmentDocument.FileAttachment) get_store().add_element_user(FILEATTACHMENT$42);
                return target;
            }
        }

        /**
         * Unsets the "FileAttachment" element
         */
        public void unsetFileAttachment() {
            // Removes the FileAttachment at index 0.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(FILEATTACHMENT$42, 0);
            }
        }

        /**
         * Gets the "id" attribute
         */
        public String getId() {
            // Attributes are found by name alone with find_attribute_user, which answers null when
            // the attribute is absent. There is no index because an XML element carries a given
            // attribute at most once.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ID$44);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "id" attribute
         */
        public XmlID xgetId() {
            // Returns the live XmlID node or null. An XML ID value must be an NCName, and under
            // validation it must be unique among the IDs of the whole document.
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                target = (XmlID) get_store().find_attribute_user(ID$44);
                return target;
            }
        }

        /**
         * Sets the "id" attribute
         */
        public void setId(String id) {
            // Adds the id attribute on first use and rewrites it afterwards, so repeated calls
            // keep a single id holding the last value.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ID$44);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(ID$44);
                }
                target.setStringValue(id);
            }
        }

        /**
         * Sets (as xml) the "id" attribute
         */
        public void xsetId(XmlID id) {
            // Typed counterpart of setId: creates the attribute when missing, then copies the
            // XmlID's value into it.
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                target = (XmlID) get_store().find_attribute_user(ID$44);
                if (target == null) {
                    target = (XmlID) get_store().add_attribute_user(ID$44);
                }
                target.set(id);
            }
        }

        /**
         * Gets the "styleClass" attribute
         */
        public String getStyleClass() {
            // Reads the styleClass attribute as a plain string, or null when it is absent; no
            // default is looked up for this attribute.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(STYLECLASS$46);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "styleClass" attribute
         */
        public XmlNCName xgetStyleClass() {
            // The value is an XML NCName, which has no colon or whitespace and cannot start with a
            // digit, so one styleClass holds one name and not a space-separated list.
            synchronized (monitor()) {
                check_orphaned();
                XmlNCName target = null;
                target = (XmlNCName) get_store().find_attribute_user(STYLECLASS$46);
                return target;
            }
        }

        /**
         * True if has "styleClass" attribute
         */
        public boolean isSetStyleClass() {
            // Tests for the attribute node instead of counting, since an attribute is present once
            // or not at all.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(STYLECLASS$46) != null;
            }
        }

        /**
         * Sets the "styleClass" attribute
         */
        public void setStyleClass(String styleClass) {
            // Creates styleClass on first use, then writes the string; a second call replaces the
            // earlier value.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(STYLECLASS$46);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(STYLECLASS$46);
                }
                target.setStringValue(styleClass);
            }
        }

        /**
         * Sets (as xml) the "styleClass" attribute
         */
        public void xsetStyleClass(XmlNCName styleClass) {
            // Copies the given XmlNCName's value into the existing or newly added styleClass
            // attribute.
            synchronized (monitor()) {
                check_orphaned();
                XmlNCName target = null;
                target = (XmlNCName) get_store().find_attribute_user(STYLECLASS$46);
                if (target == null) {
                    target = (XmlNCName) get_store().add_attribute_user(STYLECLASS$46);
                }
                target.set(styleClass);
            }
        }

        /**
         * Unsets the "styleClass" attribute
         */
        public void unsetStyleClass() {
            // remove_attribute takes no index because only one styleClass can exist; afterwards
            // getStyleClass returns null and isSetStyleClass false.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(STYLECLASS$46);
            }
        }

        /**
         * Gets the "cssStyleOverride" attribute
         */
        public String getCssStyleOverride() {
            // Returns the cssStyleOverride text, or null when the attribute is absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(CSSSTYLEOVERRIDE$48);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "cssStyleOverride" attribute
         */
        public XmlNormalizedString xgetCssStyleOverride() {
            // Returns the live XmlNormalizedString node or null. A normalized string has no tab,
            // carriage return or line feed, so the style text is held as a single line.
            synchronized (monitor()) {
                check_orphaned();
                XmlNormalizedString target = null;
                target = (XmlNormalizedString) get_store().find_attribute_user(CSSSTYLEOVERRIDE$48);
                return target;
            }
        }

        /**
         * True if has "cssStyleOverride" attribute
         */
        public boolean isSetCssStyleOverride() {
            // Presence test on the attribute node itself; no default is consulted.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(CSSSTYLEOVERRIDE$48) != null;
            }
        }

        /**
         * Sets the "cssStyleOverride" attribute
         */
        public void setCssStyleOverride(String cssStyleOverride) {
            // Creates cssStyleOverride when missing and replaces its text on later calls.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(CSSSTYLEOVERRIDE$48);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(CSSSTYLEOVERRIDE$48);
                }
                target.setStringValue(cssStyleOverride);
            }
        }

        /**
         * Sets (as xml) the "cssStyleOverride" attribute
         */
        public void xsetCssStyleOverride(XmlNormalizedString cssStyleOverride) {
            // Copies the typed value into the existing or new cssStyleOverride attribute.
            synchronized (monitor()) {
                check_orphaned();
                XmlNormalizedString target = null;
                target = (XmlNormalizedString) get_store().find_attribute_user(CSSSTYLEOVERRIDE$48);
                if (target == null) {
                    target = (XmlNormalizedString) get_store().add_attribute_user(CSSSTYLEOVERRIDE$48);
                }
                target.set(cssStyleOverride);
            }
        }

        /**
         * Unsets the "cssStyleOverride" attribute
         */
        public void unsetCssStyleOverride() {
            // Removes cssStyleOverride; getCssStyleOverride returns null afterwards.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(CSSSTYLEOVERRIDE$48);
            }
        }

        /**
         * Gets the "rowspan" attribute
         */
        public BigInteger getRowspan() {
            // Unlike the attributes above, rowspan falls back to the schema's declared default
            // when it is absent, and null is returned only when neither exists. Example: after
            // setRowspan(BigInteger.valueOf(3)) this returns 3; after unsetRowspan it returns the
            // schema default if one is declared.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ROWSPAN$50);
                if (target == null) {
                    // get_default_attribute_value builds a value from the schema default for
                    // rowspan, or gives null when the schema declares none; it does not add the
                    // attribute to the document.
                    target = (SimpleValue) get_default_attribute_value(ROWSPAN$50);
                }
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "rowspan" attribute
         */
        public XmlPositiveInteger xgetRowspan() {
            // May return the default value object while isSetRowspan is false, so a non-null
            // result does not mean rowspan is written in the XML.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(ROWSPAN$50);
                if (target == null) {
                    target = (XmlPositiveInteger) get_default_attribute_value(ROWSPAN$50);
                }
                return target;
            }
        }

        /**
         * True if has "rowspan" attribute
         */
        public boolean isSetRowspan() {
            // Looks only at the stored attribute and ignores the default, which makes it the way
            // to tell an explicit rowspan from one supplied by the schema.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ROWSPAN$50) != null;
            }
        }

        /**
         * Sets the "rowspan" attribute
         */
        public void setRowspan(BigInteger rowspan) {
            // XmlPositiveInteger admits only whole numbers of 1 or more. Example:
            // setRowspan(BigInteger.valueOf(2)) leaves rowspan with value 2, and a later
            // getRowspan returns 2 without touching the default.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ROWSPAN$50);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(ROWSPAN$50);
                }
                target.setBigIntegerValue(rowspan);
            }
        }

        /**
         * Sets (as xml) the "rowspan" attribute
         */
        public void xsetRowspan(XmlPositiveInteger rowspan) {
            // Copies the given XmlPositiveInteger's value into the existing or newly created
            // rowspan attribute.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(ROWSPAN$50);
                if (target == null) {
                    target = (XmlPositiveInteger) get_store().add_attribute_user(ROWSPAN$50);
                }
                target.set(rowspan);
            }
        }

        /**
         * Unsets the "rowspan" attribute
         */
        public void unsetRowspan() {
            // Once the attribute is removed, getRowspan goes back to the schema default, not null,
            // when the schema declares one.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ROWSPAN$50);
            }
        }

        /**
         * Gets the "colspan" attribute
         */
        public BigInteger getColspan() {
            // Same fallback as rowspan: the stored colspan first, then the schema default, then
            // null when neither exists.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(COLSPAN$52);
                if (target == null) {
                    target = (SimpleValue) get_default_attribute_value(COLSPAN$52);
                }
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "colspan" attribute
         */
        public XmlPositiveInteger xgetColspan() {
            // The typed getter applies the default too, so the returned node may come from the
            // schema rather than from this element.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(COLSPAN$52);
                if (target == null) {
                    target = (XmlPositiveInteger) get_default_attribute_value(COLSPAN$52);
                }
                return target;
            }
        }

        /**
         * True if has "colspan" attribute
         */
        public boolean isSetColspan() {
            // Reports only an explicit colspan; a colspan supplied by the schema default reads as
            // not set.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(COLSPAN$52) != null;
            }
        }

        /**
         * Sets the "colspan" attribute
         */
        public void setColspan(BigInteger colspan) {
            // Creates colspan on first use and writes the number; a second call overwrites it, so
            // the element keeps one colspan.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(COLSPAN$52);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(COLSPAN$52);
                }
                target.setBigIntegerValue(colspan);
            }
        }

        /**
         * Sets (as xml) the "colspan" attribute
         */
        public void xsetColspan(XmlPositiveInteger colspan) {
            // Copies the typed XmlPositiveInteger into the existing or new colspan attribute.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(COLSPAN$52);
                if (target == null) {
                    target = (XmlPositiveInteger) get_store().add_attribute_user(COLSPAN$52);
                }
                target.set(colspan);
            }
        }

        /**
         * Unsets the "colspan" attribute
         */
        public void unsetColspan() {
            // Removes colspan; later reads return the schema default, if there is one, and
            // otherwise null.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(COLSPAN$52);
            }
        }

        /**
         * Gets the "row" attribute
         */
        public BigInteger getRow() {
            // Unlike rowspan and colspan, row has no default lookup: an absent row gives null, so
            // callers converting with intValue must check for null first.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ROW$54);
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "row" attribute
         */
        public XmlPositiveInteger xgetRow() {
            // Returns the stored XmlPositiveInteger node or null; no default node is built for
            // row.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(ROW$54);
                return target;
            }
        }

        /**
         * True if has "row" attribute
         */
        public boolean isSetRow() {
            // True exactly when the row attribute is stored on this element, matching getRow being
            // non-null.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ROW$54) != null;
            }
        }

        /**
         * Sets the "row" attribute
         */
        public void setRow(BigInteger row) {
            // Adds row when missing, then writes the number. Example:
            // setRow(BigInteger.valueOf(4)) followed by getRow returns 4.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ROW$54);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(ROW$54);
                }
                target.setBigIntegerValue(row);
            }
        }

        /**
         * Sets (as xml) the "row" attribute
         */
        public void xsetRow(XmlPositiveInteger row) {
            // Copies the typed value into the existing or newly created row attribute.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(ROW$54);
                if (target == null) {
                    target = (XmlPositiveInteger) get_store().add_attribute_user(ROW$54);
                }
                target.set(row);
            }
        }

        /**
         * Unsets the "row" attribute
         */
        public void unsetRow() {
            // Removes row, after which getRow returns null because there is no default to fall
            // back on.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ROW$54);
            }
        }

        /**
         * Gets the "col" attribute
         */
        public BigInteger getCol() {
            // Like row, col has no default fallback: an absent attribute gives null.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(COL$56);
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "col" attribute
         */
        public XmlPositiveInteger xgetCol() {
            // Returns the live col node or null, with no default applied.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(COL$56);
                return target;
            }
        }

        /**
         * True if has "col" attribute
         */
        public boolean isSetCol() {
            // True exactly when col is stored on this element.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(COL$56) != null;
            }
        }

        /**
         * Sets the "col" attribute
         */
        public void setCol(BigInteger col) {
            // Creates col on first use and writes the number; a later call replaces it.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(COL$56);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(COL$56);
                }
                target.setBigIntegerValue(col);
            }
        }

        /**
         * Sets (as xml) the "col" attribute
         */
        public void xsetCol(XmlPositiveInteger col) {
            // Copies the given XmlPositiveInteger's value into the existing or newly created col
            // attribute.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(COL$56);
                if (target == null) {
                    target = (XmlPositiveInteger) get_store().add_attribute_user(COL$56);
                }
                target.set(col);
            }
        }

        /**
         * Unsets the "col" attribute
         */
        public void unsetCol() {
            // Removes col; getCol and xgetCol return null afterwards.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(COL$56);
            }
        }
    }
}
