package com.alvilin.client.oslc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.filter.Filter;

/**
 * Utilities for parsing RDF XML
 */
public class RDFParsingUtil {
	/**
	 * Determine if an JDOM element matches the provided name and namespace
	 * @param element element to test
	 * @param expectedName expected name of the node
	 * @param expectedNamespace expected namespace of the node
	 * @return <true> if a match <false> if no match
	 */
	public static boolean matches(Element element, String expectedName,	String expectedNamespace) {
		// The name compares the local name only. A null expected namespace matches an element in
		// any namespace.
		boolean isNamedNode = false;
		if ((element != null) && (expectedName != null) && (expectedName.equals(element.getName()))) {
			if (expectedNamespace == null) {
				isNamedNode = true;
			} else if (Namespace.getNamespace(expectedNamespace).equals(element.getNamespace())) {
				isNamedNode = true;
			}
		}
		return isNamedNode;
	}

	/**
	 * Get the value of an attribute within an JDOM element
	 * @param element the element to process
	 * @param attrName the name of the attribute
	 * @param namespaceURI the namespace of the attribute
	 * @return the value of the element, or null if no value exists
	 */
	public static String getAttributeValue(Element element, String attrName, String namespaceURI) {
		String attrValue = null;
		if ((element != null) && (attrName != null)) {
			Attribute attr = null;
			// With a null namespace, only an attribute in no namespace is found.
			if (namespaceURI == null) {
				attr = element.getAttribute(attrName);
			} else {
				attr = element.getAttribute(attrName, Namespace.getNamespace(namespaceURI));
			}
			if (attr != null) {
				attrValue = attr.getValue();
			}
		}
		return attrValue;
	}

	/**
	 * Get the child element with the specified name and namespace
	 * @param element the parent element
	 * @param childName the name of the child element
	 * @param namespaceURI the namespace for the child element
	 * @return the child element, or null if the specified element cannot be found
	 */
	public static Element getChildElement(Element element, String childName, String namespaceURI) {
		Element childElement = null;
		if (element != null && childName != null) {
			// Only the first matching child is returned. A null namespace matches only children in
			// no namespace.
			if (namespaceURI == null) {
				childElement = element.getChild(childName);
			} else {
				childElement = element.getChild(childName, Namespace.getNamespace(namespaceURI));
			}
		}
		return childElement;
	}

	/**
	 * Get the string from the child element
	 * @param element the parent element
	 * @param childName the name of the child element
	 * @param namespaceURI the namespace for the child element
	 * @return the value of the child element, or null if no value exists
	 */
	public static String getChildElementValue(Element element, String childName, String namespaceURI) {
		Element childElement = getChildElement(element, childName, namespaceURI);
		if (childElement != null) {
			// getValue concatenates the text of all descendants, not just the direct text.
			return childElement.getValue();
		} else {
			return null;
		}
	}

	/**
	 * Method to get the list of elements that match the filter, including or
	 * excluding the child depending on the flag
	 * @param current element to start at
	 * @param filter filter to use
	 * @param deep <true> to get descendents, <false> to just elements
	 */
	public static List<Element> getChildElements(Element current, Filter filter, boolean deep) {
		List<Element> result = new ArrayList<Element>();
		// The deep branch keeps only Element results from the descendants. The shallow branch
		// returns direct children as filtered, so the filter must accept Elements only or callers
		// can fail when casting.
		if (deep) {
			@SuppressWarnings("unchecked")
			Iterator<Object> iterator = current.getDescendants(filter);
			Object thisObj = null;
			while (iterator.hasNext()) {
				thisObj = iterator.next();
				if (thisObj instanceof Element) {
					result.add((Element) thisObj);
				}
			}
		} else {
			@SuppressWarnings("unchecked")
			List<Element> lResult = (List<Element>) current.getContent(filter);
			result.addAll(lResult);
		}
		return result;
	}

	/**
	 * Get the title for the specified element
	 * @param element the element to process
	 * @return the title, or null if no title can be found
	 */
	public static String getTitle(Element element) {
		String title = null;
		if (element != null) {
			// First, check if there's a child element for this title
			Element titleEl = RDFParsingUtil.getChildElement(element, "title", Constants.DC_NS);
			// A dc:title child always takes precedence. If it has an rdf:parseType other than
			// Literal, the title is null and the attribute is not tried.
			if (titleEl != null) {
				String parseType = RDFParsingUtil.getAttributeValue(
						titleEl, "parseType", Constants.RDF_NS);
				if (parseType == null || "Literal".equals(parseType)) {
					title = titleEl.getValue();
				}
			} else {
				// See the title is an attribute
				title = RDFParsingUtil.getAttributeValue(element, "title", Constants.DC_NS);
			}
		}
		return title;
	}

	/**
	 * Get the publisher icon for a catalog or service provider
	 * @param element the element to get the publisher icon
	 * @return the path to the icon, or null if no icon
	 */
	public static String getPublisherIcon(Element element) {
		String icon = null;
		if (element != null) {
			Element childEl = RDFParsingUtil.getChildElement(element, "publisher", Constants.DC_NS);
			if (childEl != null) {
				childEl = RDFParsingUtil.getChildElement(childEl, "Publisher", Constants.OSLC_CORE_NS);
				if (childEl != null) {
					childEl = RDFParsingUtil.getChildElement(childEl, "icon", Constants.OSLC_CORE_NS);
					if (childEl != null) {
						icon = RDFParsingUtil.getAttributeValue(childEl, "resource", Constants.RDF_NS);
					}
				}
			}
		}
		return icon;
	}
	
	/**
	 * Get the publisher title for a catalog or service provider
	 * @param element the element to get the publisher title
	 * @return the title, or null if no title
	 */
	public static String getPublisherTitle(Element element) {
		// Reads the dc:title of dc:publisher/oslc:Publisher, with the same child-or-attribute
		// rules as getTitle.
		String title = null;
		if (element != null) {
			Element childEl = RDFParsingUtil.getChildElement(element, "publisher", Constants.DC_NS);
			if (childEl != null) {
				childEl = RDFParsingUtil.getChildElement(childEl, "Publisher", Constants.OSLC_CORE_NS);
				if (childEl != null) {
					title = getTitle(childEl);
				}
			}
		}
		return title;
	}
	
	/**
	 * Get the value of the rdf:resource attribute of the provided element
	 * @param element the element to process
	 * @return the value of the rdf:resource attribute, or null if no attribute
	 */
	public static String getRDFResourceValue(Element element) {
		// Returns null for a null element, so results of getChildElement can be passed straight
		// in.
		return getAttributeValue(element, "resource", Constants.RDF_NS);
	}
}
