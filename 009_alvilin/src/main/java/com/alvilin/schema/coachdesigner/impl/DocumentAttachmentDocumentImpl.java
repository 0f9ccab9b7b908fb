/*
 * Binds a DocumentAttachment element in an XMLBeans store. The outer document type finds, replaces
 * or appends that single element. The nested element type extends LabeledControlTypeImpl, so it
 * keeps the labelled-control accessors defined there. It adds two child elements,
 * DisplayProperties and UploadProperties, each with a get, set and addNew method. Lookups read the
 * first child with the matching name, and setters create the child only when it is missing. Every
 * call locks the store's monitor and checks that the object is still attached.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.DisplayProperties;
import com.alvilin.schema.coachdesigner.DocumentAttachmentDocument;
import com.alvilin.schema.coachdesigner.UploadProperties;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one DocumentAttachment element.
 *
 * This is a complex type.
 */
public class DocumentAttachmentDocumentImpl extends XmlComplexContentImpl implements DocumentAttachmentDocument {
    /**
     * Qualified name of the DocumentAttachment element; any namespace mismatch makes the getter
     * return null.
     */
    private static final QName DOCUMENTATTACHMENT$0 = new QName(
            "http://alvilin.com/schema/coachdesigner", "DocumentAttachment");

    public DocumentAttachmentDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Returns the first DocumentAttachment child, or null if there is none.
     */
    public DocumentAttachmentDocument.DocumentAttachment getDocumentAttachment() {
        synchronized (monitor()) {
            check_orphaned();
            DocumentAttachmentDocument.DocumentAttachment target = null;
            target = (DocumentAttachmentDocument.DocumentAttachment) get_store()
                    .find_element_user(DOCUMENTATTACHMENT$0, 0);
            return (target == null) ? null : target;
        }
    }

    /**
     * Writes into the existing DocumentAttachment, adding one first only when the lookup finds
     * nothing.
     */
    public void setDocumentAttachment(DocumentAttachmentDocument.DocumentAttachment documentAttachment) {
        synchronized (monitor()) {
            check_orphaned();
            DocumentAttachmentDocument.DocumentAttachment target = null;
            target = (DocumentAttachmentDocument.DocumentAttachment) get_store()
                    .find_element_user(DOCUMENTATTACHMENT$0, 0);
            if (target == null) {
                target = (DocumentAttachmentDocument.DocumentAttachment) get_store()
                        .add_element_user(DOCUMENTATTACHMENT$0);
            }
            target.set(documentAttachment);
        }
    }

    /**
     * Appends a new DocumentAttachment on each call without checking for an existing one.
     */
    public DocumentAttachmentDocument.DocumentAttachment addNewDocumentAttachment() {
        synchronized (monitor()) {
            check_orphaned();
            DocumentAttachmentDocument.DocumentAttachment target = null;
            target = (DocumentAttachmentDocument.DocumentAttachment) get_store()
                    .add_element_user(DOCUMENTATTACHMENT$0);
            return target;
        }
    }

    /**
     * An XML DocumentAttachment element.
     *
     * This is a complex type.
     */
    public static class DocumentAttachmentImpl extends LabeledControlTypeImpl implements DocumentAttachmentDocument.DocumentAttachment {
        /**
         * Names the two child elements; they are stored as elements, so lookups use index 0 rather
         * than attribute calls.
         */
        private static final QName DISPLAYPROPERTIES$0 = new QName(
                "http://alvilin.com/schema/coachdesigner", "DisplayProperties");
        private static final QName UPLOADPROPERTIES$2 = new QName(
                "http://alvilin.com/schema/coachdesigner", "UploadProperties");

        public DocumentAttachmentImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Returns the first DisplayProperties child, or null; no default applies to elements here.
         */
        public DisplayProperties getDisplayProperties() {
            synchronized (monitor()) {
                check_orphaned();
                DisplayProperties target = null;
                target = (DisplayProperties) get_store().find_element_user(DISPLAYPROPERTIES$0, 0);
                return (target == null) ? null : target;
            }
        }

        /**
         * Find-or-create, then write the given DisplayProperties value, so the attachment keeps
         * one such child across repeated calls.
         */
        public void setDisplayProperties(DisplayProperties displayProperties) {
            synchronized (monitor()) {
                check_orphaned();
                DisplayProperties target = null;
                target = (DisplayProperties) get_store().find_element_user(DISPLAYPROPERTIES$0, 0);
                if (target == null) {
                    target = (DisplayProperties) get_store().add_element_user(DISPLAYPROPERTIES$0);
                }
                target.set(displayProperties);
            }
        }

        /**
         * Adds another DisplayProperties child on every call; if one already existed,
         * getDisplayProperties still returns the first.
         */
        public DisplayProperties addNewDisplayProperties() {
            synchronized (monitor()) {
                check_orphaned();
                DisplayProperties target = null;
                target = (DisplayProperties) get_store().add_element_user(DISPLAYPROPERTIES$0);
                return target;
            }
        }

        /**
         * Returns the first UploadProperties child, or null when none has been added.
         */
        public UploadProperties getUploadProperties() {
            synchronized (monitor()) {
                check_orphaned();
                UploadProperties target = null;
                target = (UploadProperties) get_store().find_element_user(UPLOADPROPERTIES$2, 0);
                return (target == null) ? null : target;
            }
        }

        /**
         * Same find-or-create pattern as setDisplayProperties, for UploadProperties.
         */
        public void setUploadProperties(UploadProperties uploadProperties) {
            synchronized (monitor()) {
                check_orphaned();
                UploadProperties target = null;
                target = (UploadProperties) get_store().find_element_user(UPLOADPROPERTIES$2, 0);
                if (target == null) {
                    target = (UploadProperties) get_store().add_element_user(UPLOADPROPERTIES$2);
                }
                target.set(uploadProperties);
            }
        }

        /**
         * Appends a new empty UploadProperties child and returns it for the caller to fill in.
         */
        public UploadProperties addNewUploadProperties() {
            synchronized (monitor()) {
                check_orphaned();
                UploadProperties target = null;
                target = (UploadProperties) get_store().add_element_user(UPLOADPROPERTIES$2);
                return target;
            }
        }
    }
}
