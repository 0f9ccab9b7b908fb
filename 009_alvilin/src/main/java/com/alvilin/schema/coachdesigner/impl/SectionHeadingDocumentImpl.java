/*
 * Gives typed access to an XML document whose root is one SectionHeading element, by way of the
 * XMLBeans store. The outer class finds, replaces or appends that element. The nested
 * SectionHeadingImpl is the element itself: a string-valued holder with two optional namespaced
 * attributes, cssStyleOverride and visible. Every accessor first takes the shared monitor() lock
 * and then calls check_orphaned(). As a result, access to one document tree is serialized, and a
 * node already detached from its tree throws instead of reading stale data.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.SectionHeadingDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SectionHeadingDocumentImpl extends XmlComplexContentImpl implements SectionHeadingDocument
{
	/**
	 * Store lookups match both namespace and local name, so an element with the same local name in
	 * another namespace is never found.
	 */
	private static final QName SECTIONHEADING$0 = new QName("http://alvilin.com/schema/coachdesigner", "SectionHeading");

	public SectionHeadingDocumentImpl(SchemaType sType)
	{
		super(sType);
	}

	/**
	 * Reads only the first occurrence (index 0) and returns null when the document has no
	 * SectionHeading yet.
	 */
	public SectionHeading getSectionHeading()
	{
		synchronized (monitor())
		{
			check_orphaned();
			SectionHeading target = null;
			target = (SectionHeading) get_store().find_element_user(SECTIONHEADING$0, 0);
			if (target == null)
			{
				return null;
			}
			return target;
		}
	}

	/**
	 * Copies the given value onto the existing first element, creating an empty one only when none
	 * exists, so repeated calls overwrite and never add a second element.
	 */
	public void setSectionHeading(SectionHeading sectionHeading)
	{
		synchronized (monitor())
		{
			check_orphaned();
			SectionHeading target = null;
			target = (SectionHeading) get_store().find_element_user(SECTIONHEADING$0, 0);
			if (target == null)
			{
				target = (SectionHeading) get_store().add_element_user(SECTIONHEADING$0);
			}
			target.set(sectionHeading);
		}
	}

	/**
	 * Appends unconditionally without checking for an existing element; if one is already present
	 * the document then holds two, and getSectionHeading still returns the first.
	 */
	public SectionHeading addNewSectionHeading()
	{
		synchronized (monitor())
		{
			check_orphaned();
			SectionHeading target = null;
			target = (SectionHeading) get_store().add_element_user(SECTIONHEADING$0);
			return target;
		}
	}

	/**
	 * An XML SectionHeading(@http://alvilin.com/schema/coachdesigner).
	 * This is a complex type.
	 */
	public static class SectionHeadingImpl extends JavaStringHolderEx implements SectionHeading
	{
		/**
		 * Both attribute names carry the namespace, so an unprefixed cssStyleOverride or visible
		 * attribute in the XML is not matched by these lookups.
		 */
		private static final QName CSSSTYLEOVERRIDE$2 = new QName("http://alvilin.com/schema/coachdesigner", "cssStyleOverride");
		private static final QName VISIBLE$4 = new QName("http://alvilin.com/schema/coachdesigner", "visible");

		public SectionHeadingImpl(SchemaType sType)
		{
			// Passes true to JavaStringHolderEx; the protected overload below lets a subclass
			// choose that flag itself.
			super(sType, true);
		}

		protected SectionHeadingImpl(SchemaType sType, boolean b)
		{
			super(sType, b);
		}

		/**
		 * Returns the attribute text, or null when the attribute is absent, so "not set" stays
		 * distinguishable from an empty string.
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
		 * Returns the store's own attribute object rather than its text, so a non-null result is
		 * live and null means the attribute is absent.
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
		 * Creates the attribute on first use, then overwrites its text; two calls leave one
		 * attribute holding the second value.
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

		public void unsetCssStyleOverride()
		{
			synchronized (monitor())
			{
				check_orphaned();
				get_store().remove_attribute(CSSSTYLEOVERRIDE$2);
			}
		}

		/**
		 * An absent attribute reads as false, so only isSetVisible can tell "not set" apart from
		 * "set to false".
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
		 * Example: with no visible attribute, setVisible(true) adds it and getVisible returns
		 * true; a later unsetVisible makes getVisible return false again.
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
		 * The value of the given XmlBoolean is copied into the stored attribute; the argument
		 * object itself is not attached to the tree.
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
