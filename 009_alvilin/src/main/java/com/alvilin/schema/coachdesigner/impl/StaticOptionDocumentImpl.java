/*
 * Binds the StaticOption element of the coachdesigner namespace to an XMLBeans-backed object. The
 * outer document class holds one StaticOption root child. The nested StaticOptionImpl keeps the
 * element's text as its string value and exposes two optional attributes, value and
 * cssStyleOverride, typed as XmlNormalizedString. Neither attribute consults a schema default, so
 * absent attributes read as null. Every accessor locks monitor() and calls check_orphaned() before
 * touching the store.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.StaticOptionDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class StaticOptionDocumentImpl extends XmlComplexContentImpl implements StaticOptionDocument
{
    /**
     * Qualified name of the root child; a mismatch with the XML makes getStaticOption() return
     * null.
     */
    private static final QName STATICOPTION$0 = new QName("http://alvilin.com/schema/coachdesigner","StaticOption");

    public StaticOptionDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    public StaticOptionDocument.StaticOption getStaticOption()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            StaticOptionDocument.StaticOption target = null;
            // Returns the first StaticOption child, or null when the document has none.
            target = (StaticOptionDocument.StaticOption)this.get_store().find_element_user(STATICOPTION$0, 0);
            if (target == null)
            {
                return null;
            }
            else
            {
                return target;
            }
        }
    }

    public void setStaticOption(StaticOptionDocument.StaticOption staticOption)
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            StaticOptionDocument.StaticOption target = null;
            // Reuses the first existing child, so repeated sets overwrite one element; the
            // argument's content is copied in, not attached.
            target = (StaticOptionDocument.StaticOption)this.get_store().find_element_user(STATICOPTION$0, 0);
            if (target == null)
            {
                target = (StaticOptionDocument.StaticOption)this.get_store().add_element_user(STATICOPTION$0);
            }
            target.set(staticOption);
        }
    }

    public StaticOptionDocument.StaticOption addNewStaticOption()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            StaticOptionDocument.StaticOption target = null;
            // Appends unconditionally: calling it twice yields two StaticOption children, and the
            // getter sees only the first.
            target = (StaticOptionDocument.StaticOption)this.get_store().add_element_user(STATICOPTION$0);
            return target;
        }
    }
    /**
     * An XML StaticOption(@http://alvilin.com/schema/coachdesigner).
     */
    public static class StaticOptionImpl extends JavaStringHolderEx implements StaticOptionDocument.StaticOption
    {
        /**
         * Namespace-qualified attribute names. The attribute called value is separate from the
         * element's own text, which the string base class holds.
         */
        private static final QName VALUE$0 = new QName("http://alvilin.com/schema/coachdesigner","value");
        private static final QName CSSSTYLEOVERRIDE$2 = new QName("http://alvilin.com/schema/coachdesigner","cssStyleOverride");

        public StaticOptionImpl(SchemaType sType)
        {
            // The public constructor fixes the base-class flag to true, while the protected
            // constructor lets a subclass pass its own.
            super(sType, true);
        }

        protected StaticOptionImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }

        public String getValue()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)this.get_store().find_attribute_user(VALUE$0);
                // With no default lookup, an absent value attribute gives null, while a present
                // but empty one gives an empty string.
                if (target == null)
                {
                    return null;
                }
                else
                {
                    return target.getStringValue();
                }
            }
        }

        public XmlNormalizedString xgetValue()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                XmlNormalizedString target = null;
                // Returns the stored attribute object or null; no default is substituted.
                target = (XmlNormalizedString)this.get_store().find_attribute_user(VALUE$0);
                return target;
            }
        }

        public boolean isSetValue()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // True only when a value attribute is present in the store.
                return this.get_store().find_attribute_user(VALUE$0) != null;
            }
        }

        public void setValue(String value)
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)this.get_store().find_attribute_user(VALUE$0);
                if (target == null)
                {
                    // Created on the first write; later calls overwrite the same attribute.
                    target = (SimpleValue)this.get_store().add_attribute_user(VALUE$0);
                }
                target.setStringValue(value);
            }
        }

        public void xsetValue(XmlNormalizedString value)
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                XmlNormalizedString target = null;
                target = (XmlNormalizedString)this.get_store().find_attribute_user(VALUE$0);
                if (target == null)
                {
                    // Adds the attribute when it is missing, then copies the given
                    // XmlNormalizedString into it.
                    target = (XmlNormalizedString)this.get_store().add_attribute_user(VALUE$0);
                }
                target.set(value);
            }
        }

        public void unsetValue()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // After removal, getValue() returns null because no default is consulted.
                this.get_store().remove_attribute(VALUE$0);
            }
        }

        public String getCssStyleOverride()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                SimpleValue target = null;
                // The cssStyleOverride accessors mirror the value group: an absent attribute gives
                // null, and nothing is read from a schema default.
                target = (SimpleValue)this.get_store().find_attribute_user(CSSSTYLEOVERRIDE$2);
                if (target == null)
                {
                    return null;
                }
                else
                {
                    return target.getStringValue();
                }
            }
        }

        public XmlNormalizedString xgetCssStyleOverride()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                XmlNormalizedString target = null;
                // Null when the attribute is absent.
                target = (XmlNormalizedString)this.get_store().find_attribute_user(CSSSTYLEOVERRIDE$2);
                return target;
            }
        }

        public boolean isSetCssStyleOverride()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // Reports presence in the store only.
                return this.get_store().find_attribute_user(CSSSTYLEOVERRIDE$2) != null;
            }
        }

        public void setCssStyleOverride(String cssStyleOverride)
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)this.get_store().find_attribute_user(CSSSTYLEOVERRIDE$2);
                if (target == null)
                {
                    // Creates the attribute on first use and replaces its text afterwards.
                    target = (SimpleValue)this.get_store().add_attribute_user(CSSSTYLEOVERRIDE$2);
                }
                target.setStringValue(cssStyleOverride);
            }
        }

        public void xsetCssStyleOverride(XmlNormalizedString cssStyleOverride)
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                XmlNormalizedString target = null;
                target = (XmlNormalizedString)this.get_store().find_attribute_user(CSSSTYLEOVERRIDE$2);
                if (target == null)
                {
                    // Adds the attribute if needed, then copies the passed value into it.
                    target = (XmlNormalizedString)this.get_store().add_attribute_user(CSSSTYLEOVERRIDE$2);
                }
                target.set(cssStyleOverride);
            }
        }

        public void unsetCssStyleOverride()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // Once removed, getCssStyleOverride() returns null.
                this.get_store().remove_attribute(CSSSTYLEOVERRIDE$2);
            }
        }
    }
}
