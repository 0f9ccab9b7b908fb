/*
 * Binds an XML document whose root is a single SectionTitle element to typed Java accessors backed
 * by the XMLBeans store. SectionTitleDocumentImpl manages that root element. SectionTitleImpl
 * holds the element's string content together with the optional cssStyleOverride and visible
 * attributes. Each method synchronizes on monitor(), which is shared by the whole tree, and runs
 * check_orphaned() before touching the store, so calls on a removed node fail up front.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.SectionTitleDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SectionTitleDocumentImpl extends XmlComplexContentImpl implements SectionTitleDocument
{
	/**
	 * Namespace plus local name identify the root; only elements matching both are found.
	 */
	private static final QName SECTIONTITLE$0 = new QName("http://alvilin.com/schema/coachdesigner", "SectionTitle");

	public SectionTitleDocumentImpl(SchemaType sType)
	{
		super(sType);
	}

	/**
	 * Yields the first SectionTitle child, or null while none has been added.
	 */
	public SectionTitle getSectionTitle()
	{
		synchronized (monitor())
		{
			check_orphaned();
			SectionTitle target = null;
			target = (SectionTitle) get_store().find_element_user(SECTIONTITLE$0, 0);
			if (target == null)
			{
				return null;
			}
			return target;
		}
	}

	/**
	 * Looks up the first element and adds one only if it is missing, then copies the argument's
	 * value into it; the document keeps exactly the one element this method touched.
	 */
	public void setSectionTitle(SectionTitle sectionTitle)
	{
		synchronized (monitor())
		{
			check_orphaned();
			SectionTitle target = null;
			target = (SectionTitle) get_store().find_element_user(SECTIONTITLE$0, 0);
			if (target == null)
			{
				target = (SectionTitle) get_store().add_element_user(SECTIONTITLE$0);
			}
			target.set(sectionTitle);
		}
	}

	/**
	 * Always adds a new element at the end, even when one exists, so calling it twice leaves two
	 * SectionTitle children, of which get and set use only the first.
	 */
	public SectionTitle addNewSectionTitle()
	{
		synchronized (monitor())
		{
			check_orphaned();
			SectionTitle target = null;
			target = (SectionTitle) get_store().add_element_user(SECTIONTITLE$0);
			return target;
		}
	}

	/**
	 * An XML SectionTitle(@http://alvilin.com/schema/coachdesigner).
	 * This is a complex type.
	 */
	public static class SectionTitleImpl extends JavaStringHolderEx implements SectionTitle
	{
		/**
		 * Qualified attribute names: attributes written without this namespace are invisible to
		 * every lookup below.
		 */
		private static final QName CSSSTYLEOVERRIDE$2 = new QName("http://alvilin.com/schema/coachdesigner", "cssStyleOverride");
		private static final QName VISIBLE$4 = new QName("http://alvilin.com/schema/coachdesigner", "visible");

		public SectionTitleImpl(SchemaType sType)
		{
			// Passes true to JavaStringHolderEx, whereas the protected constructor passes the
			// caller's flag through unchanged.
			super(sType, true);
		}

		protected SectionTitleImpl(SchemaType sType, boolean b)
		{
			super(sType, b);
		}

		/**
		 * Null here means the attribute is absent; an attribute present with empty text yields an
		 * empty string instead.
		 */
		public String getCssStyleOverride()
		{
			synchronized (monitor())
			{
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(CSSSTYLEOVERRIDE$2);
				if (target == null)
				{
					return null;
				}
				return target.getStringValue();
			}
		}

		/**
		 * Hands back the live attribute object from the store, or null; edits made through a
		 * non-null result change the document directly.
		 */
		public XmlNormalizedString xgetCssStyleOverride()
		{
			synchronized (monitor())
			{
				check_orphaned();
				XmlNormalizedString target = null;
				target = (XmlNormalizedString) get_store().find_attribute_user(CSSSTYLEOVERRIDE$2);
				return target;
			}
		}

		public boolean isSetCssStyleOverride()
		{
			synchronized (monitor())
			{
				check_orphaned();
				return get_store().find_attribute_user(CSSSTYLEOVERRIDE$2) != null;
			}
		}

		/**
		 * The attribute is created on the first call and reused afterwards, so the element never
		 * holds more than one cssStyleOverride.
		 */
		public void setCssStyleOverride(String cssStyleOverride)
		{
			synchronized (monitor())
			{
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(CSSSTYLEOVERRIDE$2);
				if (target == null)
				{
					target = (SimpleValue) get_store().add_attribute_user(CSSSTYLEOVERRIDE$2);
				}
				target.setStringValue(cssStyleOverride);
			}
		}

		public void xsetCssStyleOverride(XmlNormalizedString cssStyleOverride)
		{
			synchronized (monitor())
			{
				check_orphaned();
				XmlNormalizedString target = null;
				target = (XmlNormalizedString) get_store().find_attribute_user(CSSSTYLEOVERRIDE$2);
				if (target == null)
				{
					target = (XmlNormalizedString) get_store().add_attribute_user(CSSSTYLEOVERRIDE$2);
				}
				target.set(cssStyleOverride);
			}
		}

		/**
		 * After removal, isSetCssStyleOverride is false and getCssStyleOverride returns null.
		 */
		public void unsetCssStyleOverride()
		{
			synchronized (monitor())
			{
				check_orphaned();
				get_store().remove_attribute(CSSSTYLEOVERRIDE$2);
			}
		}

		/**
		 * Falls back to false when the attribute is missing, which is the same answer as an
		 * explicit visible="false"; use isSetVisible to separate the two cases.
		 */
		public boolean getVisible()
		{
			synchronized (monitor())
			{
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(VISIBLE$4);
				if (target == null)
				{
					return false;
				}
				return target.getBooleanValue();
			}
		}

		public XmlBoolean xgetVisible()
		{
			synchronized (monitor())
			{
				check_orphaned();
				XmlBoolean target = null;
				target = (XmlBoolean) get_store().find_attribute_user(VISIBLE$4);
				return target;
			}
		}

		public boolean isSetVisible()
		{
			synchronized (monitor())
			{
				check_orphaned();
				return get_store().find_attribute_user(VISIBLE$4) != null;
			}
		}

		/**
		 * Example: setVisible(false) on an element without the attribute adds it, so isSetVisible
		 * becomes true while getVisible still returns false.
		 */
		public void setVisible(boolean visible)
		{
			synchronized (monitor())
			{
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(VISIBLE$4);
				if (target == null)
				{
					target = (SimpleValue) get_store().add_attribute_user(VISIBLE$4);
				}
				target.setBooleanValue(visible);
			}
		}

		/**
		 * Copies the argument's boolean value into the stored attribute, creating the attribute
		 * first if needed.
		 */
		public void xsetVisible(XmlBoolean visible)
		{
			synchronized (monitor())
			{
				check_orphaned();
				XmlBoolean target = null;
				target = (XmlBoolean) get_store().find_attribute_user(VISIBLE$4);
				if (target == null)
				{
					target = (XmlBoolean) get_store().add_attribute_user(VISIBLE$4);
				}
				target.set(visible);
			}
		}

		public void unsetVisible()
		{
			synchronized (monitor())
			{
				check_orphaned();
				get_store().remove_attribute(VISIBLE$4);
			}
		}
	}
}
