/*
 * Binds the Sql element of the coachdesigner namespace to an XMLBeans-backed object. The outer
 * document holds a single Sql root child. The nested SqlImpl keeps the element's text as a string
 * value through JavaStringHolderEx and adds three attributes: enabled, executeOnEveryDisplay and
 * jndiName. The two boolean attributes fall back to the schema default when absent, and to false
 * when there is no default. The string attribute has no default lookup and yields null. Each
 * accessor locks monitor(), checks attachment with check_orphaned(), and then reads or writes the
 * store by qualified name.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.SqlDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SqlDocumentImpl extends XmlComplexContentImpl implements SqlDocument
{
    /**
     * Qualified name of the root child; it must match the XML namespace and local name exactly for
     * the lookups below to find anything.
     */
    private static final QName SQL$0 = new QName("http://alvilin.com/schema/coachdesigner","Sql");

    public SqlDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    public SqlDocument.Sql getSql()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            SqlDocument.Sql target = null;
            // Index 0 picks the first Sql child; a document without one yields null.
            target = (SqlDocument.Sql)this.get_store().find_element_user(SQL$0, 0);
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

    /**
     * Copies the argument's content into the existing Sql child, or into a newly appended one, so
     * the argument itself stays outside this document.
     */
    public void setSql(SqlDocument.Sql sql)
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            SqlDocument.Sql target = null;
            // Checking for an existing child first means repeated calls overwrite one Sql element
            // instead of appending more.
            target = (SqlDocument.Sql)this.get_store().find_element_user(SQL$0, 0);
            if (target == null)
            {
                target = (SqlDocument.Sql)this.get_store().add_element_user(SQL$0);
            }
            target.set(sql);
        }
    }

    /**
     * Appends without looking for an existing Sql child, so calling it twice leaves two, and
     * getSql() keeps returning the first.
     */
    public SqlDocument.Sql addNewSql()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            SqlDocument.Sql target = null;
            target = (SqlDocument.Sql)this.get_store().add_element_user(SQL$0);
            return target;
        }
    }
    /**
     * An XML Sql(@http://alvilin.com/schema/coachdesigner).
     */
    public static class SqlImpl extends JavaStringHolderEx implements SqlDocument.Sql
    {
        /**
         * These attribute names carry the coachdesigner namespace, so only attributes in that
         * namespace match; an unprefixed attribute of the same local name is not found.
         */
        private static final QName ENABLED$0 = new QName("http://alvilin.com/schema/coachdesigner","enabled");
        private static final QName EXECUTEONEVERYDISPLAY$2 = new QName("http://alvilin.com/schema/coachdesigner","executeOnEveryDisplay");
        private static final QName JNDINAME$4 = new QName("http://alvilin.com/schema/coachdesigner","jndiName");

        public SqlImpl(SchemaType sType)
        {
            // The public constructor always passes true to JavaStringHolderEx, while the protected
            // one below forwards the flag so a subclass can choose it.
            super(sType, true);
        }

        protected SqlImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }

        public boolean getEnabled()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                SimpleValue target = null;
                // Lookup order is the stored attribute, then the schema default for enabled, then
                // false. Example: with no enabled attribute and a schema default of true, this
                // returns true even though isSetEnabled() returns false.
                target = (SimpleValue)this.get_store().find_attribute_user(ENABLED$0);
                if (target == null)
                {
                    target = (SimpleValue)this.get_default_attribute_value(ENABLED$0);
                }
                if (target == null)
                {
                    return false;
                }
                else
                {
                    return target.getBooleanValue();
                }
            }
        }

        public XmlBoolean xgetEnabled()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)this.get_store().find_attribute_user(ENABLED$0);
                if (target == null)
                {
                    // When the attribute is absent the default-valued object is returned instead;
                    // the result is null only when the schema defines no default, so callers must
                    // still allow for null.
                    target = (XmlBoolean)this.get_default_attribute_value(ENABLED$0);
                }
                return target;
            }
        }

        public boolean isSetEnabled()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // Looks at the store only and ignores defaults, so it can be false while
                // getEnabled() reports true.
                return this.get_store().find_attribute_user(ENABLED$0) != null;
            }
        }

        public void setEnabled(boolean enabled)
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)this.get_store().find_attribute_user(ENABLED$0);
                if (target == null)
                {
                    // The attribute is created on the first write; later writes find it and
                    // overwrite its value.
                    target = (SimpleValue)this.get_store().add_attribute_user(ENABLED$0);
                }
                target.setBooleanValue(enabled);
            }
        }

        public void xsetEnabled(XmlBoolean enabled)
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)this.get_store().find_attribute_user(ENABLED$0);
                if (target == null)
                {
                    // Copies the XmlBoolean's value into this element's own attribute rather than
                    // attaching the passed object.
                    target = (XmlBoolean)this.get_store().add_attribute_user(ENABLED$0);
                }
                target.set(enabled);
            }
        }

        public void unsetEnabled()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // After removal, getEnabled() falls back to the schema default again rather than
                // keeping the last written value.
                this.get_store().remove_attribute(ENABLED$0);
            }
        }

        public boolean getExecuteOnEveryDisplay()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                SimpleValue target = null;
                // Same three-step fallback as getEnabled(): stored attribute, then schema default,
                // then false.
                target = (SimpleValue)this.get_store().find_attribute_user(EXECUTEONEVERYDISPLAY$2);
                if (target == null)
                {
                    target = (SimpleValue)this.get_default_attribute_value(EXECUTEONEVERYDISPLAY$2);
                }
                if (target == null)
                {
                    return false;
                }
                else
                {
                    return target.getBooleanValue();
                }
            }
        }

        public XmlBoolean xgetExecuteOnEveryDisplay()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)this.get_store().find_attribute_user(EXECUTEONEVERYDISPLAY$2);
                if (target == null)
                {
                    // Substitutes the schema default when the attribute is missing, and returns
                    // null if there is no default either.
                    target = (XmlBoolean)this.get_default_attribute_value(EXECUTEONEVERYDISPLAY$2);
                }
                return target;
            }
        }

        public boolean isSetExecuteOnEveryDisplay()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // Reports only an attribute actually present in the store, not one supplied by a
                // default.
                return this.get_store().find_attribute_user(EXECUTEONEVERYDISPLAY$2) != null;
            }
        }

        public void setExecuteOnEveryDisplay(boolean executeOnEveryDisplay)
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                SimpleValue target = null;
                // Creates the attribute on first use and overwrites it afterwards.
                target = (SimpleValue)this.get_store().find_attribute_user(EXECUTEONEVERYDISPLAY$2);
                if (target == null)
                {
                    target = (SimpleValue)this.get_store().add_attribute_user(EXECUTEONEVERYDISPLAY$2);
                }
                target.setBooleanValue(executeOnEveryDisplay);
            }
        }

        public void xsetExecuteOnEveryDisplay(XmlBoolean executeOnEveryDisplay)
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)this.get_store().find_attribute_user(EXECUTEONEVERYDISPLAY$2);
                if (target == null)
                {
                    // Adds the attribute before copying when it is missing, so the copy always has
                    // a target.
                    target = (XmlBoolean)this.get_store().add_attribute_user(EXECUTEONEVERYDISPLAY$2);
                }
                target.set(executeOnEveryDisplay);
            }
        }

        public void unsetExecuteOnEveryDisplay()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // Removing it reverts reads to the default-or-false fallback.
                this.get_store().remove_attribute(EXECUTEONEVERYDISPLAY$2);
            }
        }

        public String getJndiName()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)this.get_store().find_attribute_user(JNDINAME$4);
                // No default lookup here: an absent jndiName gives null, while a present but empty
                // attribute gives an empty string.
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

        public XmlString xgetJndiName()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                XmlString target = null;
                // Returns null when the attribute is absent, unlike xgetEnabled(), which tries the
                // schema default first.
                target = (XmlString)this.get_store().find_attribute_user(JNDINAME$4);
                return target;
            }
        }

        public boolean isSetJndiName()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // True only when the attribute exists in the store.
                return this.get_store().find_attribute_user(JNDINAME$4) != null;
            }
        }

        public void setJndiName(String jndiName)
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)this.get_store().find_attribute_user(JNDINAME$4);
                if (target == null)
                {
                    // Creates the attribute on the first write; later calls replace its string
                    // value.
                    target = (SimpleValue)this.get_store().add_attribute_user(JNDINAME$4);
                }
                target.setStringValue(jndiName);
            }
        }

        public void xsetJndiName(XmlString jndiName)
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                XmlString target = null;
                target = (XmlString)this.get_store().find_attribute_user(JNDINAME$4);
                if (target == null)
                {
                    // Adds the attribute when it is missing, then copies the XmlString's value
                    // into it.
                    target = (XmlString)this.get_store().add_attribute_user(JNDINAME$4);
                }
                target.set(jndiName);
            }
        }

        public void unsetJndiName()
        {
            synchronized (monitor())
            {
                this.check_orphaned();
                // After removal, getJndiName() and xgetJndiName() both return null.
                this.get_store().remove_attribute(JNDINAME$4);
            }
        }
    }
}
