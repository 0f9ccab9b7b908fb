/*
 * Wraps one ClientScript element whose content is plain text, held by the nested ClientScriptImpl
 * on top of the XMLBeans string holder. The document-level methods lock the monitor, check that
 * the object is still attached, and work on the first ClientScript child. The setter copies the
 * argument into an existing or newly added element, whereas addNewClientScript always appends.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.ClientScriptDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one ClientScript(@http://alvilin.com/schema/coachdesigner) element.
 *
 * This is a complex type.
 */
public class ClientScriptDocumentImpl extends XmlComplexContentImpl implements ClientScriptDocument {

    private static final QName CLIENTSCRIPT_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "ClientScript");

    public ClientScriptDocumentImpl(SchemaType sType) {
        super(sType);
    }


    /**
     * Returns null when the document has no ClientScript child.
     */
    public ClientScript getClientScript() {
        synchronized (monitor()) {
            check_orphaned();
            ClientScript target = null;
            target = (ClientScript)get_store().find_element_user(CLIENTSCRIPT_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }


    /**
     * Finds or creates the first ClientScript, then copies into it, so repeated calls keep a
     * single element.
     */
    public void setClientScript(ClientScript clientScript) {
        synchronized (monitor()) {
            check_orphaned();
            ClientScript target = null;
            target = (ClientScript)get_store().find_element_user(CLIENTSCRIPT_QNAME, 0);
            if (target == null) {
                target = (ClientScript)get_store().add_element_user(CLIENTSCRIPT_QNAME);
            }
            target.set(clientScript);
        }
    }


    /**
     * Appends even when a ClientScript already exists, and getClientScript still returns the
     * first.
     */
    public ClientScript addNewClientScript() {
        synchronized (monitor()) {
            check_orphaned();
            ClientScript target = null;
            target = (ClientScript)get_store().add_element_user(CLIENTSCRIPT_QNAME);
            return target;
        }
    }


    
    /**
     * An XML ClientScript(@http://alvilin.com/schema/coachdesigner).
     *
     * This is an atomic string type.
     */
    public static class ClientScriptImpl extends JavaStringHolderEx implements ClientScriptDocument.ClientScript {

        /**
         * The public constructor fixes the holder's second flag to true, while the protected one
         * lets subclasses pass their own value.
         */
        public ClientScriptImpl(SchemaType sType) {
            super(sType, true);
        }

        protected ClientScriptImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}
