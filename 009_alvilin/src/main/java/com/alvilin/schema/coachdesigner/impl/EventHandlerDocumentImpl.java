/*
 * Maps an EventHandler document onto typed accessors over the XMLBeans store: the outer class
 * reaches the first EventHandler child, and the nested class reads and writes that handler's
 * ClientScript child element and its event attribute. Element children are looked up at index 0,
 * while event is located by name and created on first write. Every accessor takes the lock from
 * monitor() and calls check_orphaned() before touching the store.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.ClientScriptDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class EventHandlerDocumentImpl extends XmlComplexContentImpl implements EventHandlerDocument {
    /**
     * Name of the child the outer accessors look up, always at index 0.
     */
    private static final QName EVENTHANDLER$0 = new QName("http://alvilin.com/schema/coachdesigner", "EventHandler");

    /**
     * Maps one EventHandler element; event has no isSet or unset method, so once written it can
     * only be overwritten through this class.
     */
    public static class EventHandlerImpl extends XmlComplexContentImpl implements EventHandlerDocument.EventHandler {
        /**
         * ClientScript is a child element and event is an attribute, which is why they go through
         * element and attribute store calls respectively.
         */
        private static final QName CLIENTSCRIPT$0 = new QName("http://alvilin.com/schema/coachdesigner", "ClientScript");

        private static final QName EVENT$2 = new QName("http://alvilin.com/schema/coachdesigner", "event");

        public EventHandlerImpl(SchemaType sType) {
            super(sType);
        }

        public ClientScriptDocument.ClientScript getClientScript() {
            synchronized (monitor()) {
                check_orphaned();
                ClientScriptDocument.ClientScript clientScript = null;
                // Reads only the first ClientScript child; null when the handler has none.
                ClientScriptDocument.ClientScript clientScript2 = (ClientScriptDocument.ClientScript) get_store().find_element_user(CLIENTSCRIPT$0, 0);

                return clientScript2 == null ? null : clientScript2;
            }
        }

        public void setClientScript(ClientScriptDocument.ClientScript clientScript) {
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                ClientScriptDocument.ClientScript clientScript2 = (ClientScriptDocument.ClientScript) get_store().find_element_user(CLIENTSCRIPT$0, 0);

                if (clientScript2 == null) {
                    // Created on demand so the setter also works on a handler that has no
                    // ClientScript yet.
                    clientScript2 = (ClientScriptDocument.ClientScript) get_store().add_element_user(CLIENTSCRIPT$0);
                }
                // Writes the argument's value into the first ClientScript child, keeping its
                // position.
                clientScript2.set(clientScript);
            }
        }

        public ClientScriptDocument.ClientScript addNewClientScript() {
            ClientScriptDocument.ClientScript added;
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                // Always appends; a second ClientScript added this way is not reached by
                // getClientScript or setClientScript, which use index 0.
                added = (ClientScriptDocument.ClientScript) get_store().add_element_user(CLIENTSCRIPT$0);
            }
            return added;
        }

        public String getEvent() {
            synchronized (monitor()) {
                check_orphaned();
                String str = null;
                SimpleValue value = (SimpleValue) get_store().find_attribute_user(EVENT$2);

                // Null when the event attribute is absent, since no default is applied here.
                return value != null ? value.getStringValue() : null;
            }
        }

        public XmlNormalizedString xgetEvent() {
            XmlNormalizedString normalizedString;
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                // Returns the typed attribute value held by the store, or null when absent; the
                // read creates nothing.
                normalizedString = (XmlNormalizedString) get_store().find_attribute_user(EVENT$2);
            }
            return normalizedString;
        }

        public void setEvent(String str) {
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                SimpleValue value = (SimpleValue) get_store().find_attribute_user(EVENT$2);

                if (value == null) {
                    // The first write adds the event attribute; later writes replace its text on
                    // the same attribute.
                    value = (SimpleValue) get_store().add_attribute_user(EVENT$2);
                }
                value.setStringValue(str);
            }
        }

        public void xsetEvent(XmlNormalizedString xmlNormalizedString) {
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                XmlNormalizedString normalizedString = (XmlNormalizedString) get_store().find_attribute_user(EVENT$2);

                if (normalizedString == null) {
                    normalizedString = (XmlNormalizedString) get_store().add_attribute_user(EVENT$2);
                }
                // Writes the argument's typed value into this handler's own event attribute.
                normalizedString.set(xmlNormalizedString);
            }
        }
    }

    public EventHandlerDocumentImpl(SchemaType sType) {
        super(sType);
    }

    public EventHandlerDocument.EventHandler getEventHandler() {
        synchronized (monitor()) {
            check_orphaned();
            EventHandlerDocument.EventHandler eventHandler = null;
            // Only the first EventHandler child is read; null when there is none.
            EventHandlerDocument.EventHandler eventHandler2 = (EventHandlerDocument.EventHandler) get_store().find_element_user(EVENTHANDLER$0, 0);

            return eventHandler2 == null ? null : eventHandler2;
        }
    }

    public void setEventHandler(EventHandlerDocument.EventHandler eventHandler) {
        synchronized (monitor()) {
            check_orphaned();
            Object obj = null;
            EventHandlerDocument.EventHandler eventHandler2 = (EventHandlerDocument.EventHandler) get_store().find_element_user(EVENTHANDLER$0, 0);

            if (eventHandler2 == null) {
                // Appended when missing, so after this call the document holds at least one
                // EventHandler.
                eventHandler2 = (EventHandlerDocument.EventHandler) get_store().add_element_user(EVENTHANDLER$0);
            }
            // Overwrites the first handler's content with the argument's value.
            eventHandler2.set(eventHandler);
        }
    }

    public EventHandlerDocument.EventHandler addNewEventHandler() {
        EventHandlerDocument.EventHandler added;
        synchronized (monitor()) {
            check_orphaned();
            Object obj = null;
            // Appends a fresh, empty EventHandler; if one already existed, getEventHandler keeps
            // returning that earlier one.
            added = (EventHandlerDocument.EventHandler) get_store().add_element_user(EVENTHANDLER$0);
        }
        return added;
    }
}
