/*
 * Binds XML data to typed Java accessors for a document whose root is one Validation element in
 * the coachdesigner namespace, and for that element's own content: an optional ClientScript child
 * and an optional boolean useBindingTypeValidation attribute. Every accessor takes the object's
 * monitor lock, checks that the object still belongs to its document, and then reads or writes
 * through the XMLBeans store under a fixed QName constant. Getters report absence as null, or as
 * false for the plain boolean read. Setters create the node on first use and overwrite it after
 * that, while the addNew methods always append a fresh node.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.ClientScriptDocument;
import com.alvilin.schema.coachdesigner.ValidationDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Validation(@http://alvilin.com/schema/coachdesigner) element.
 */
public class ValidationDocumentImpl extends XmlComplexContentImpl implements ValidationDocument {

    /**
     * The name under which the root element is stored; lookups and inserts both key on it, so
     * changing the namespace or local name makes existing documents read as empty.
     */
    private static final QName VALIDATION$0 = new QName("http://alvilin.com/schema/coachdesigner", "Validation");

    /**
     * The schema type passed in is what the store uses for this object's content model and for
     * attribute defaults.
     */
    public ValidationDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Returns the first Validation child, at index 0, or null when the document has none yet; the
     * returned object is a live view, so edits to it change this document.
     */
    public Validation getValidation() {
        synchronized (monitor()) {
            this.check_orphaned();
            Validation target = null;
            target = (Validation) this.get_store().find_element_user(ValidationDocumentImpl.VALIDATION$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Reuses the existing Validation element when there is one, otherwise appends one, then copies
     * the argument's contents over it, so calling this twice still leaves a single element.
     */
    public void setValidation(Validation validation) {
        synchronized (monitor()) {
            this.check_orphaned();
            Validation target = null;
            target = (Validation) this.get_store().find_element_user(ValidationDocumentImpl.VALIDATION$0, 0);
            if (target == null) {
                target = (Validation) this.get_store().add_element_user(ValidationDocumentImpl.VALIDATION$0);
            }
            target.set(validation);
        }
    }

    /**
     * Unlike setValidation, this always appends a new empty Validation element and returns it for
     * the caller to fill in.
     */
    public Validation addNewValidation() {
        synchronized (monitor()) {
            this.check_orphaned();
            Validation target = null;
            target = (Validation) this.get_store().add_element_user(ValidationDocumentImpl.VALIDATION$0);
            return target;
        }
    }

    /**
     * An XML Validation(@http://alvilin.com/schema/coachdesigner).
     *
     * This is a complex type.
     */
    public static class ValidationImpl extends XmlComplexContentImpl implements Validation {

        /**
         * Element name of the optional ClientScript child.
         */
        private static final QName CLIENTSCRIPT$0 = new QName("http://alvilin.com/schema/coachdesigner", "ClientScript");
        /**
         * Attribute name; the store keeps attributes apart from elements, so it is used only with
         * the attribute calls below.
         */
        private static final QName USEBINDINGTYPEVALIDATION$2 = new QName("http://alvilin.com/schema/coachdesigner", "useBindingTypeValidation");

        public ValidationImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Returns the first ClientScript child or null when absent; isSetClientScript answers the
         * same question without fetching the node.
         */
        public ClientScriptDocument.ClientScript getClientScript() {
            synchronized (monitor()) {
                this.check_orphaned();
                ClientScriptDocument.ClientScript target = null;
                target = (ClientScriptDocument.ClientScript) this.get_store().find_element_user(ValidationImpl.CLIENTSCRIPT$0, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Counts the ClientScript children instead of fetching one, and returns true for any count
         * above zero.
         */
        public boolean isSetClientScript() {
            synchronized (monitor()) {
                this.check_orphaned();
                return this.get_store().count_elements(ValidationImpl.CLIENTSCRIPT$0) != 0;
            }
        }

        /**
         * Replace-or-create in the same way as setValidation: it looks up index 0, appends only if
         * that is missing, then copies the argument's content into it.
         */
        public void setClientScript(ClientScriptDocument.ClientScript clientScript) {
            synchronized (monitor()) {
                this.check_orphaned();
                ClientScriptDocument.ClientScript target = null;
                target = (ClientScriptDocument.ClientScript) this.get_store().find_element_user(ValidationImpl.CLIENTSCRIPT$0, 0);
                if (target == null) {
                    target = (ClientScriptDocument.ClientScript) this.get_store().add_element_user(ValidationImpl.CLIENTSCRIPT$0);
                }
                target.set(clientScript);
            }
        }

        /**
         * Always appends another ClientScript child and returns it empty, even if one already
         * exists.
         */
        public ClientScriptDocument.ClientScript addNewClientScript() {
            synchronized (monitor()) {
                this.check_orphaned();
                ClientScriptDocument.ClientScript target = null;
                target = (ClientScriptDocument.ClientScript) this.get_store().add_element_user(ValidationImpl.CLIENTSCRIPT$0);
                return target;
            }
        }

        /**
         * Removes only the first ClientScript child, at index 0; any further ones added through
         * addNewClientScript stay.
         */
        public void unsetClientScript() {
            synchronized (monitor()) {
                this.check_orphaned();
                this.get_store().remove_element(ValidationImpl.CLIENTSCRIPT$0, 0);
            }
        }

        /**
         * Tries the attribute actually present, then the schema default, then false, so a missing
         * attribute with no default reads as false; for example, no attribute plus a schema
         * default of true returns true.
         */
        public boolean getUseBindingTypeValidation() {
            synchronized (monitor()) {
                this.check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) this.get_store().find_attribute_user(ValidationImpl.USEBINDINGTYPEVALIDATION$2);
                if (target == null) {
                    target = (SimpleValue) this.get_default_attribute_value(ValidationImpl.USEBINDINGTYPEVALIDATION$2);
                }
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Uses the same lookup order as the plain getter but returns the typed XmlBoolean node,
         * and yields null rather than false when there is neither an attribute nor a default.
         */
        public XmlBoolean xgetUseBindingTypeValidation() {
            synchronized (monitor()) {
                this.check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) this.get_store().find_attribute_user(ValidationImpl.USEBINDINGTYPEVALIDATION$2);
                if (target == null) {
                    target = (XmlBoolean) this.get_default_attribute_value(ValidationImpl.USEBINDINGTYPEVALIDATION$2);
                }
                return target;
            }
        }

        /**
         * Looks only at the attribute present in the document and ignores any schema default, so
         * this can be false while getUseBindingTypeValidation returns true.
         */
        public boolean isSetUseBindingTypeValidation() {
            synchronized (monitor()) {
                this.check_orphaned();
                return this.get_store().find_attribute_user(ValidationImpl.USEBINDINGTYPEVALIDATION$2) != null;
            }
        }

        /**
         * Creates the attribute on the first write and overwrites it afterwards; writing false
         * still counts as set for isSetUseBindingTypeValidation.
         */
        public void setUseBindingTypeValidation(boolean useBindingTypeValidation) {
            synchronized (monitor()) {
                this.check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) this.get_store().find_attribute_user(ValidationImpl.USEBINDINGTYPEVALIDATION$2);
                if (target == null) {
                    target = (SimpleValue) this.get_store().add_attribute_user(ValidationImpl.USEBINDINGTYPEVALIDATION$2);
                }
                target.setBooleanValue(useBindingTypeValidation);
            }
        }

        /**
         * Typed variant that copies the given XmlBoolean's value into the attribute, creating the
         * attribute first if needed.
         */
        public void xsetUseBindingTypeValidation(XmlBoolean useBindingTypeValidation) {
            synchronized (monitor()) {
                this.check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) this.get_store().find_attribute_user(ValidationImpl.USEBINDINGTYPEVALIDATION$2);
                if (target == null) {
                    target = (XmlBoolean) this.get_store().add_attribute_user(ValidationImpl.USEBINDINGTYPEVALIDATION$2);
                }
                target.set(useBindingTypeValidation);
            }
        }

        /**
         * Removes the attribute, so later reads fall back to the schema default or to false.
         */
        public void unsetUseBindingTypeValidation() {
            synchronized (monitor()) {
                this.check_orphaned();
                this.get_store().remove_attribute(ValidationImpl.USEBINDINGTYPEVALIDATION$2);
            }
        }
    }
}
