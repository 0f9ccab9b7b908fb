/*
 * Maps a DynamicOption document and the attributes of its DynamicOption element onto typed Java
 * accessors over the XMLBeans store. The outer class reaches the first DynamicOption child, and
 * the nested class handles four attributes: binding, valueBinding, displayBinding and
 * cssStyleOverride. For each attribute a plain getter returns text or null when absent, an
 * x-getter returns the typed XML value, and both setters create the attribute on first write and
 * reuse it afterwards. Every member takes the lock from monitor() and calls check_orphaned()
 * before touching the store, so calls on one document from several threads run one at a time.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.DynamicOptionDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.XmlToken;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DynamicOptionDocumentImpl extends XmlComplexContentImpl implements DynamicOptionDocument {
    /**
     * Element name matched by the outer accessors, which always look at index 0 when reading or
     * setting.
     */
    private static final QName DYNAMICOPTION$0 = new QName("http://alvilin.com/schema/coachdesigner", "DynamicOption");

    /**
     * Maps one DynamicOption element; binding has no isSet or unset method, so once written it can
     * only be overwritten through this class, while the other three attributes can be tested for
     * presence and removed.
     */
    public static class DynamicOptionImpl extends XmlComplexContentImpl implements DynamicOptionDocument.DynamicOption {
        /**
         * The three binding names are typed as tokens in the x-accessors, cssStyleOverride as a
         * normalized string.
         */
        private static final QName BINDING$0 = new QName("http://alvilin.com/schema/coachdesigner", "binding");

        private static final QName VALUEBINDING$2 = new QName("http://alvilin.com/schema/coachdesigner", "valueBinding");

        private static final QName DISPLAYBINDING$4 = new QName("http://alvilin.com/schema/coachdesigner", "displayBinding");

        private static final QName CSSSTYLEOVERRIDE$6 = new QName("http://alvilin.com/schema/coachdesigner", "cssStyleOverride");

        public DynamicOptionImpl(SchemaType sType) {
            super(sType);
        }

        public String getBinding() {
            synchronized (monitor()) {
                check_orphaned();
                String str = null;
                // Returns null when the attribute is absent rather than throwing, so callers must
                // check for null.
                SimpleValue value = (SimpleValue) get_store().find_attribute_user(BINDING$0);

                return value != null ? value.getStringValue() : null;
            }
        }

        public XmlToken xgetBinding() {
            XmlToken token;
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                // Returns the attribute object held by the store, or null when absent; nothing is
                // created by this read.
                token = (XmlToken) get_store().find_attribute_user(BINDING$0);
            }
            return token;
        }

        public void setBinding(String str) {
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                SimpleValue value = (SimpleValue) get_store().find_attribute_user(BINDING$0);

                // The first write creates the attribute and later writes reuse it, so the element
                // never gains a second binding attribute through this setter.
                if (value == null) {
                    value = (SimpleValue) get_store().add_attribute_user(BINDING$0);
                }
                value.setStringValue(str);
            }
        }

        public void xsetBinding(XmlToken xmlToken) {
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                XmlToken token = (XmlToken) get_store().find_attribute_user(BINDING$0);

                if (token == null) {
                    token = (XmlToken) get_store().add_attribute_user(BINDING$0);
                }
                // Writes the argument's value into the attribute owned by this element, creating
                // it first when needed.
                token.set(xmlToken);
            }
        }

        public String getValueBinding() {
            synchronized (monitor()) {
                check_orphaned();
                String str = null;
                SimpleValue value = (SimpleValue) get_store().find_attribute_user(VALUEBINDING$2);

                return value != null ? value.getStringValue() : null;
            }
        }

        public XmlToken xgetValueBinding() {
            XmlToken token;
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                token = (XmlToken) get_store().find_attribute_user(VALUEBINDING$2);
            }
            return token;
        }

        public boolean isSetValueBinding() {
            boolean z;
            synchronized (monitor()) {
                check_orphaned();
                z = true;
                // Presence test only: an attribute that exists counts as set whatever its value.
                if (get_store().find_attribute_user(VALUEBINDING$2) == null) {
                    z = false;
                }
            }
            return z;
        }

        public void setValueBinding(String str) {
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                SimpleValue value = (SimpleValue) get_store().find_attribute_user(VALUEBINDING$2);

                if (value == null) {
                    // Same create-on-first-write rule as setBinding, applied to valueBinding.
                    value = (SimpleValue) get_store().add_attribute_user(VALUEBINDING$2);
                }
                value.setStringValue(str);
            }
        }

        public void xsetValueBinding(XmlToken xmlToken) {
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                XmlToken token = (XmlToken) get_store().find_attribute_user(VALUEBINDING$2);

                if (token == null) {
                    token = (XmlToken) get_store().add_attribute_user(VALUEBINDING$2);
                }
                token.set(xmlToken);
            }
        }

        public void unsetValueBinding() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal getValueBinding and xgetValueBinding return null and
                // isSetValueBinding returns false until a setter runs again.
                get_store().remove_attribute(VALUEBINDING$2);
            }
        }

        public String getDisplayBinding() {
            synchronized (monitor()) {
                check_orphaned();
                String str = null;
                SimpleValue value = (SimpleValue) get_store().find_attribute_user(DISPLAYBINDING$4);

                // Null when displayBinding is absent, including after unsetDisplayBinding.
                return value != null ? value.getStringValue() : null;
            }
        }

        public XmlToken xgetDisplayBinding() {
            XmlToken token;
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                token = (XmlToken) get_store().find_attribute_user(DISPLAYBINDING$4);
            }
            return token;
        }

        public boolean isSetDisplayBinding() {
            boolean z;
            synchronized (monitor()) {
                check_orphaned();
                z = true;
                // Same presence rule as isSetValueBinding, applied to displayBinding.
                if (get_store().find_attribute_user(DISPLAYBINDING$4) == null) {
                    z = false;
                }
            }
            return z;
        }

        public void setDisplayBinding(String str) {
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                SimpleValue value = (SimpleValue) get_store().find_attribute_user(DISPLAYBINDING$4);

                if (value == null) {
                    // Added only when missing, so repeated calls keep a single displayBinding
                    // attribute.
                    value = (SimpleValue) get_store().add_attribute_user(DISPLAYBINDING$4);
                }
                value.setStringValue(str);
            }
        }

        public void xsetDisplayBinding(XmlToken xmlToken) {
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                XmlToken token = (XmlToken) get_store().find_attribute_user(DISPLAYBINDING$4);

                if (token == null) {
                    token = (XmlToken) get_store().add_attribute_user(DISPLAYBINDING$4);
                }
                // Copies in the typed token value, creating the attribute first if this element
                // has none.
                token.set(xmlToken);
            }
        }

        public void unsetDisplayBinding() {
            synchronized (monitor()) {
                check_orphaned();
                // Clears displayBinding so the getters return null and isSetDisplayBinding returns
                // false.
                get_store().remove_attribute(DISPLAYBINDING$4);
            }
        }

        public String getCssStyleOverride() {
            synchronized (monitor()) {
                check_orphaned();
                String str = null;
                SimpleValue value = (SimpleValue) get_store().find_attribute_user(CSSSTYLEOVERRIDE$6);

                return value != null ? value.getStringValue() : null;
            }
        }

        /**
         * Cast to a normalized-string type, unlike the token-typed binding attributes, so the
         * x-getter type differs while the plain getter still returns text.
         */
        public XmlNormalizedString xgetCssStyleOverride() {
            XmlNormalizedString normalizedString;
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                normalizedString = (XmlNormalizedString) get_store().find_attribute_user(CSSSTYLEOVERRIDE$6);
            }
            return normalizedString;
        }

        public boolean isSetCssStyleOverride() {
            boolean z;
            synchronized (monitor()) {
                check_orphaned();
                z = true;
                // An existing cssStyleOverride counts as set regardless of its content.
                if (get_store().find_attribute_user(CSSSTYLEOVERRIDE$6) == null) {
                    z = false;
                }
            }
            return z;
        }

        public void setCssStyleOverride(String str) {
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                SimpleValue value = (SimpleValue) get_store().find_attribute_user(CSSSTYLEOVERRIDE$6);

                if (value == null) {
                    // Created on demand like the binding attributes, then written through the same
                    // string path.
                    value = (SimpleValue) get_store().add_attribute_user(CSSSTYLEOVERRIDE$6);
                }
                value.setStringValue(str);
            }
        }

        public void xsetCssStyleOverride(XmlNormalizedString xmlNormalizedString) {
            synchronized (monitor()) {
                check_orphaned();
                Object obj = null;
                XmlNormalizedString normalizedString = (XmlNormalizedString) get_store().find_attribute_user(CSSSTYLEOVERRIDE$6);

                if (normalizedString == null) {
                    normalizedString = (XmlNormalizedString) get_store().add_attribute_user(CSSSTYLEOVERRIDE$6);
                }
                // Writes the typed normalized-string value into this element's cssStyleOverride
                // attribute.
                normalizedString.set(xmlNormalizedString);
            }
        }

        public void unsetCssStyleOverride() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal the style getters return null and isSetCssStyleOverride returns
                // false.
                get_store().remove_attribute(CSSSTYLEOVERRIDE$6);
            }
        }
    }

    public DynamicOptionDocumentImpl(SchemaType sType) {
        super(sType);
    }

    public DynamicOptionDocument.DynamicOption getDynamicOption() {
        synchronized (monitor()) {
            check_orphaned();
            DynamicOptionDocument.DynamicOption dynamicOption = null;
            // Only the first DynamicOption child (index 0) is read; null comes back when there is
            // none.
            DynamicOptionDocument.DynamicOption dynamicOption2 = (DynamicOptionDocument.DynamicOption) get_store().find_element_user(DYNAMICOPTION$0, 0);

            return dynamicOption2 == null ? null : dynamicOption2;
        }
    }

    public void setDynamicOption(DynamicOptionDocument.DynamicOption dynamicOption) {
        synchronized (monitor()) {
            check_orphaned();
            Object obj = null;
            DynamicOptionDocument.DynamicOption dynamicOption2 = (DynamicOptionDocument.DynamicOption) get_store().find_element_user(DYNAMICOPTION$0, 0);

            if (dynamicOption2 == null) {
                // With no child yet, a new one is appended and then filled, so after this call at
                // least one DynamicOption child exists.
                dynamicOption2 = (DynamicOptionDocument.DynamicOption) get_store().add_element_user(DYNAMICOPTION$0);
            }
            // Overwrites the first child's content with the argument's, keeping that child's place
            // in the document.
            dynamicOption2.set(dynamicOption);
        }
    }

    public DynamicOptionDocument.DynamicOption addNewDynamicOption() {
        DynamicOptionDocument.DynamicOption added;
        synchronized (monitor()) {
            check_orphaned();
            Object obj = null;
            // Appends unconditionally, even when a DynamicOption already exists; getDynamicOption
            // and setDynamicOption keep working on the first one.
            added = (DynamicOptionDocument.DynamicOption) get_store().add_element_user(DYNAMICOPTION$0);
        }
        return added;
    }
}
