/*
 * Adapts the Apache Axiom object model to the generic serializer base, so that shared
 * serialization logic can build and read XML trees made of OMElement, OMAttribute and OMNamespace
 * nodes. Most protected methods wrap a single Axiom factory or element call, with entry, result
 * and exit logged at FINE level. Conversion to and from JDOM works by writing the tree out as text
 * and parsing it again on the other side. Three settable fields change the answers of
 * isTypeSubstitution, isBpmWSEngine and isQualified. They start as null or false, so the defaults
 * hold until the setters are called.
 */
package com.alvilin.core.xml;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMContainer;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.jdom.Element;

/**
 * Binds the base class's element, attribute and namespace type parameters to Axiom's types. The
 * methods below supply the tree operations those parameters need.
 */
public class AxiomXMLSerializer extends
		AbstractXMLSerializer<OMElement, OMAttribute, OMNamespace> {
	private static final String CLASS_NAME = AxiomXMLSerializer.class
			.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * Created once per serializer and shared by every create method. Every element, attribute and
	 * namespace made here comes from the same Axiom implementation.
	 */
	private final OMFactory factory = OMAbstractFactory.getOMFactory();
	/**
	 * While null, isTypeSubstitution answers true for every property. Once a set is given, only
	 * the QNames in it count.
	 */
	private Set<QName> typeSubstitution = null;
	/**
	 * Stays false until setBpmWSEngine is called. Nothing in this class reads it except its own
	 * getter.
	 */
	private boolean bpmWSEngine = false;
	/**
	 * While null, isQualified answers false for every namespace.
	 */
	private Map<String, Boolean> elementFormQualifyMap = null;

	/**
	 * Builds the base state from a versioning context and a class collection. The FINE log only
	 * records the arguments and has no other effect.
	 */
	public AxiomXMLSerializer(VersioningContext versioningContext,
			Collection<TWClass> twClasses) throws AlraNoException {
		super(versioningContext, twClasses);
		if (logger.isLoggable(Level.FINE)) {
			final String METHOD_NAME = "AxiomXMLSerializer(VersioningContext, Collection<TWClass>)";
			Object[] params = { versioningContext, twClasses };
			logger.logp(Level.FINE, CLASS_NAME,
					"AxiomXMLSerializer(VersioningContext, Collection<TWClass>)",
					"constructor", params);
		}
	}

	/**
	 * Same as the other constructors, except the base is seeded from a namespace string instead of
	 * a class collection.
	 */
	public AxiomXMLSerializer(VersioningContext versioningContext,
			String namespace) throws AlraNoException {
		super(versioningContext, namespace);
		if (logger.isLoggable(Level.FINE)) {
			final String METHOD_NAME = "AxiomXMLSerializer(VersioningContext, String)";
			Object[] params = { versioningContext, namespace };
			logger.logp(Level.FINE, CLASS_NAME,
					"AxiomXMLSerializer(VersioningContext, String)",
					"constructor", params);
		}
	}

	public AxiomXMLSerializer(VersioningContext versioningContext)
			throws AlraNoException {
		super(versioningContext);
		if (logger.isLoggable(Level.FINE)) {
			final String METHOD_NAME = "AxiomXMLSerializer(VersioningContext)";
			Object[] params = { versioningContext };
			logger.logp(Level.FINE, CLASS_NAME,
					"AxiomXMLSerializer(VersioningContext)", "constructor",
					params);
		}
	}

	/**
	 * The only constructor that declares no checked exception. It takes a ready-made descriptor
	 * context instead of building one.
	 */
	public AxiomXMLSerializer(
			XMLTypeDescriptorContext xmlTypeDescriptorContext,
			VersioningContext versioningContext) {
		super(xmlTypeDescriptorContext, versioningContext);
		if (logger.isLoggable(Level.FINE)) {
			final String METHOD_NAME = "AxiomXMLSerializer(XMLTypeDescriptorContext, VersioningContext)";
			Object[] params = { xmlTypeDescriptorContext, versioningContext };
			logger.logp(
					Level.FINE,
					CLASS_NAME,
					"AxiomXMLSerializer(XMLTypeDescriptorContext, VersioningContext)",
					"constructor", params);
		}
	}

	protected OMNamespace createNamespace(String prefix, String uri) {
		final String METHOD_NAME = "createNamespace(String, String)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { prefix, uri };
			logger.entering(CLASS_NAME, "createNamespace(String, String)",
					params);
		}
		// Axiom's createOMNamespace takes the URI first and the prefix second, while this method
		// takes the prefix first. Swapping these arguments would silently produce namespaces with
		// prefix and URI exchanged.
		OMNamespace ns = factory.createOMNamespace(uri, prefix);
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "ns = " + ns);
			logger.exiting(CLASS_NAME, "createNamespace(String, String)");
		}
		return ns;
	}

	protected String getPrefix(OMNamespace namespace) {
		final String METHOD_NAME = "getPrefix(OMNamespace)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { namespace };
			logger.entering(CLASS_NAME, "getPrefix(OMNamespace)", params);
		}
		// A null namespace gives a null prefix instead of throwing, so elements and attributes
		// with no namespace can pass straight through.
		String prefix = (namespace == null) ? null : namespace.getPrefix();
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "prefix = " + prefix);
			logger.exiting(CLASS_NAME, "getPrefix(OMNamespace)");
		}
		return prefix;
	}

	protected String getURI(OMNamespace namespace) {
		final String METHOD_NAME = "getURI(OMNamespace)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { namespace };
			logger.entering(CLASS_NAME, "getURI(OMNamespace)", params);
		}
		// Same null rule as getPrefix: no namespace means a null URI.
		String uri = (namespace == null) ? null : namespace.getNamespaceURI();
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "uri = " + uri);
			logger.exiting(CLASS_NAME, "getURI(OMNamespace)");
		}
		return uri;
	}

	protected OMAttribute createAttribute(OMNamespace namespace, String name,
			String value) {
		final String METHOD_NAME = "createAttribute(OMNamespace, String, String)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { namespace, name, value };
			logger.entering(CLASS_NAME,
					"createAttribute(OMNamespace, String, String)", params);
		}
		// The attribute is created on its own and is not attached to any element. addAttribute
		// must be called to put it on one.
		OMAttribute attribute = factory.createOMAttribute(name, namespace,
				value);
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "attribute = " + attribute);
			logger.exiting(CLASS_NAME,
					"createAttribute(OMNamespace, String, String)");
		}
		return attribute;
	}

	protected OMNamespace getAttributeNamespace(OMAttribute attribute) {
		final String METHOD_NAME = "getAttributeNamespace(OMAttribute)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { attribute };
			logger.entering(CLASS_NAME, "getAttributeNamespace(OMAttribute)",
					params);
		}
		// Unlike getPrefix and getURI, there is no null check, so the attribute must be non-null.
		OMNamespace attributeNamespace = attribute.getNamespace();
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "attributeNamespace = " + attributeNamespace);
			logger.exiting(CLASS_NAME, "getAttributeNamespace(OMAttribute)");
		}
		return attributeNamespace;
	}

	protected String getAttributeName(OMAttribute attribute) {
		final String METHOD_NAME = "getAttributeName(OMAttribute)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { attribute };
			logger.entering(CLASS_NAME, "getAttributeName(OMAttribute)", params);
		}
		// Returns only the local part; any prefix is not included.
		String attributeName = attribute.getLocalName();
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "attributeName = " + attributeName);
			logger.exiting(CLASS_NAME, "getAttributeName(OMAttribute)");
		}
		return attributeName;
	}

	protected String getAttributeValue(OMAttribute attribute) {
		final String METHOD_NAME = "getAttributeValue(OMAttribute)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { attribute };
			logger.entering(CLASS_NAME, "getAttributeValue(OMAttribute)",
					params);
		}
		String attributeValue = attribute.getAttributeValue();
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "attributeValue = " + attributeValue);
			logger.exiting(CLASS_NAME, "getAttributeValue(OMAttribute)");
		}
		return attributeValue;
	}

	protected OMElement createElement(OMNamespace namespace, String name) {
		final String METHOD_NAME = "createElement(OMNamespace, String)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { namespace, name };
			logger.entering(CLASS_NAME, "createElement(OMNamespace, String)",
					params);
		}
		// The new element has no parent. Use the three-argument overload or addChildElement to
		// place it in a tree.
		OMElement element = factory.createOMElement(name, namespace);
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "element = " + element);
			logger.exiting(CLASS_NAME, "createElement(OMNamespace, String)");
		}
		return element;
	}

	protected OMElement createElement(OMNamespace namespace, String name,
			OMElement parent) {
		final String METHOD_NAME = "createElement(OMNamespace, String, OMElement)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { namespace, name, parent };
			logger.entering(CLASS_NAME,
					"createElement(OMNamespace, String, OMElement)", params);
		}
		// Creates the element and appends it under the parent in one step, so the parent must be
		// non-null. The returned element is already the parent's last child.
		OMElement om = factory.createOMElement(name, namespace);
		parent.addChild(om);
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "om = " + om);
			logger.exiting(CLASS_NAME,
					"createElement(OMNamespace, String, OMElement)");
		}
		return om;
	}

	protected String getName(OMElement element) {
		final String METHOD_NAME = "getName(OMElement)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { element };
			logger.entering(CLASS_NAME, "getName(OMElement)", params);
		}
		// Local name only. Two elements in different namespaces can return the same name here.
		String name = element.getLocalName();
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "name = " + name);
			logger.exiting(CLASS_NAME, "getName(OMElement)");
		}
		return name;
	}

	protected void setNamespace(OMElement element, OMNamespace namespace) {
		final String METHOD_NAME = "setNamespace(OMElement, OMNamespace)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { element, namespace };
			logger.entering(CLASS_NAME,
					"setNamespace(OMElement, OMNamespace)", params);
		}
		// Changes the namespace of the element itself; the namespace is not added as a separate
		// declaration.
		element.setNamespace(namespace);
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, "setNamespace(OMElement, OMNamespace)");
		}
	}

	protected OMNamespace getNamespace(OMElement element) {
		final String METHOD_NAME = "getNamespace(OMElement)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { element };
			logger.entering(CLASS_NAME, "getNamespace(OMElement)", params);
		}
		OMNamespace namespace = element.getNamespace();
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "namespace = " + namespace);
			logger.exiting(CLASS_NAME, "getNamespace(OMElement)");
		}
		return namespace;
	}

	protected void addNamespaceDeclaration(OMElement element,
			OMNamespace namespace) {
		final String METHOD_NAME = "addNamespaceDeclaration(OMElement, OMNamespace)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { element, namespace };
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}
		// Declares the namespace on this element without changing the element's own namespace.
		// This lets descendants use the prefix.
		element.declareNamespace(namespace);
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME,
					"addNamespaceDeclaration(OMElement, OMNamespace)");
		}
	}

	protected Iterable<OMNamespace> getNamespaceDeclarations(
			final OMElement element) {
		final String METHOD_NAME = "getNamespaceDeclarations(OMElement)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { element };
			logger.entering(CLASS_NAME, "getNamespaceDeclarations(OMElement)",
					params);
		}
		// The Iterable is lazy: each iterator() call asks the element again. Declarations added
		// after this method returns still show up, and the view can be iterated more than once.
		// The cast from Axiom's raw Iterator is unchecked.
		Iterable<OMNamespace> namespaceDeclarations = new Iterable<OMNamespace>() {
			public Iterator<OMNamespace> iterator() {
				return (Iterator<OMNamespace>) element.getAllDeclaredNamespaces();
			}

		};
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "namespaceDeclarations = "
					+ namespaceDeclarations);
			logger.exiting(CLASS_NAME, "getNamespaceDeclarations(OMElement)");
		}
		return namespaceDeclarations;
	}

	protected void addChildElement(OMElement parent, OMElement child) {
		final String METHOD_NAME = "addChildElement(OMElement, OMElement)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { parent, child };
			logger.entering(CLASS_NAME, "addChildElement(OMElement, OMElement)", params);
		}
		// Appends the child after any existing children, so the order of calls sets the document
		// order.
		parent.addChild(child);
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, "addChildElement(OMElement, OMElement)");
		}
	}

	protected Iterable<OMElement> getChildElements(final OMElement parent) {
		final String METHOD_NAME = "getChildElements(OMElement)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { parent };
			logger.entering(CLASS_NAME, "getChildElements(OMElement)", params);
		}
		// Lazy view, like the namespace declarations one. Axiom's getChildElements yields only
		// element children, so text and comment nodes are skipped.
		Iterable<OMElement> childElements = new Iterable<OMElement>() {
			public Iterator<OMElement> iterator() {
				return (Iterator<OMElement>) parent.getChildElements();
			}
		};
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "childElements = " + childElements);
			logger.exiting(CLASS_NAME, "getChildElements(OMElement)");
		}
		return childElements;
	}

	protected OMElement getChildElement(OMElement element,
			OMNamespace namespace, String name) {
		final String METHOD_NAME = "getChildELement(OMElement, OMNamespace, String)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { element, namespace, name };
			logger.entering(CLASS_NAME,
					"getChildELement(OMElement, OMNamespace, String)", params);
		}
		// With no namespace the QName holds only the local name, so only children without a
		// namespace match. Otherwise the URI and the local name must both match. QName equality
		// ignores the prefix: for URI "urn:a", prefix "p" and name "item", a child written as
		// q:item in urn:a still matches.
		QName qname = (namespace == null) ? new QName(name) : new QName(
				namespace.getNamespaceURI(), name, namespace.getPrefix());
		// Returns the first matching child in document order, or null if there is none.
		OMElement childElement = element.getFirstChildWithName(qname);
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "childElement = " + childElement);
			logger.exiting(CLASS_NAME,
					"getChildELement(OMElement, OMNamespace, String)");
		}
		return childElement;
	}

	protected OMElement getParent(OMElement element) {
		final String METHOD_NAME = "getParent(OMElement)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { element };
			logger.entering(CLASS_NAME, "getParent(OMElement)", params);
		}
		// A root element's container can be a document rather than an element. That case returns
		// null, just as a detached element does, so callers cannot tell the two apart.
		OMContainer parent = element.getParent();
		OMElement parentElement = (parent instanceof OMElement) ? (OMElement) parent
				: null;
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "parentElement = " + parentElement);
			logger.exiting(CLASS_NAME, "getParent(OMElement)");
		}
		return parentElement;
	}

	protected void addAttribute(OMElement element, OMAttribute attribute) {
		final String METHOD_NAME = "addAttribute(OMElement, OMAttribute)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { element, attribute };
			logger.entering(CLASS_NAME, "addAttribute(OMElement, OMAttribute)", params);
		}
		// Attaches an attribute made by createAttribute to this element.
		element.addAttribute(attribute);
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, "addAttribute(OMElement, OMAttribute)");
		}
	}

	@SuppressWarnings("unchecked")
	protected Iterable<OMAttribute> getAttributes(final OMElement element) {
		final String METHOD_NAME = "getAttributes(OMElement)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { element };
			logger.entering(CLASS_NAME, "getAttributes(OMElement)", params);
		}
		// Lazy, repeatable view over the element's attributes. The unchecked cast is why the
		// method suppresses warnings.
		Iterable<OMAttribute> attributes = new Iterable<OMAttribute>() {
			public Iterator<OMAttribute> iterator() {
				return (Iterator<OMAttribute>) element.getAllAttributes();
			}
		};
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "attributes = " + attributes);
			logger.exiting(CLASS_NAME, "getAttributes(OMElement)");
		}
		return attributes;
	}

	protected Element toJDOM(OMElement element) {
		final String METHOD_NAME = "toJDOM(OMElement)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { element };
			logger.entering(CLASS_NAME, "toJDOM(OMElement)", params);
		}
		Element jdomElement = null;
		try {
			StringWriter stringWriter = new StringWriter();
			// serializeAndConsume writes the tree without caching it. If the element is still
			// backed by an unread parser stream, that part may not be readable after this call, so
			// treat the element as spent.
			element.serializeAndConsume(stringWriter);
			// The JDOM element is parsed from the written text. It is a separate copy, and later
			// changes on either side do not reach the other.
			jdomElement = XMLUtilities.stringToElement(stringWriter.toString());
			return jdomElement;
		} catch (Exception e) {
			// Any writing or parsing failure becomes an unchecked exception. The finally block
			// still logs, with jdomElement left null.
			throw new RuntimeException(e);
		} finally {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "jdomElement = " + jdomElement);
				logger.exiting(CLASS_NAME, "toJDOM(OMElement)");
			}
		}
	}

	protected OMElement fromJDOM(Element element) {
		final String METHOD_NAME = "fromJDOM(Element)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { element };
			logger.entering(CLASS_NAME, "fromJDOM(Element)", params);
		}
		OMElement omElement = null;
		try {
			// The JDOM element is turned into text and encoded as UTF-8 bytes. A fresh Axiom tree
			// is then built from those bytes, so the result shares no nodes with the input.
			String xmlAsString = XMLUtilities.getXMLAsString(element);
			byte[] bytes = xmlAsString.getBytes("UTF-8");
			StAXOMBuilder builder = new StAXOMBuilder(
					new ByteArrayInputStream(bytes));
			// StAXOMBuilder builds the tree on demand from the in-memory stream. Only the document
			// element is returned.
			omElement = builder.getDocumentElement();
			return omElement;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "omElement = " + omElement);
				logger.exiting(CLASS_NAME, "fromJDOM(Element)");
			}
		}
	}

	protected OMAttribute getAttribute(OMElement element,
			OMNamespace namespace, String name) {
		final String METHOD_NAME = "getAttribute(OMElement, OMNamespace, String)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { element, namespace, name };
			logger.entering(CLASS_NAME,
					"getAttribute(OMElement, OMNamespace, String)", params);
		}
		// Same QName rule as getChildElement: a null namespace matches only unqualified
		// attributes, and the prefix never affects the match.
		QName qname = (namespace == null) ? new QName(name) : new QName(
				namespace.getNamespaceURI(), name, namespace.getPrefix());
		// Returns null when the element has no such attribute.
		OMAttribute attribute = element.getAttribute(qname);
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "attribute = " + attribute);
			logger.exiting(CLASS_NAME,
					"getAttribute(OMElement, OMNamespace, String)");
		}
		return attribute;
	}

	protected void setText(OMElement element, String text) {
		final String METHOD_NAME = "setText(OMElement, String)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { element, text };
			logger.entering(CLASS_NAME, "setText(OMElement, String)", params);
		}
		// Axiom replaces the element's existing content with this text instead of appending to it.
		element.setText(text);
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, "setText(OMElement, String)");
		}
	}

	protected String getText(OMElement element) {
		final String METHOD_NAME = "getText(OMElement)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { element };
			logger.entering(CLASS_NAME, "getText(OMElement)", params);
		}
		// Axiom returns the text of the element's direct text children, joined together. Text
		// inside child elements is not included.
		String text = element.getText();
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "text = " + text);
			logger.exiting(CLASS_NAME, "getText(OMElement)");
		}
		return text;
	}

	protected boolean isTypeSubstitution(OMElement parentElement,
			String propertyName) {
		final String METHOD_NAME = "isTypeSubstitution(OMElement, String)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { parentElement, propertyName };
			logger.entering(CLASS_NAME, "isTypeSubstitution(OMElement, String)", params);
		}
		// With no set configured, every property counts as type-substituted.
		if (typeSubstitution == null) {
			if ( logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "typeSubstitution == null, returning true");
				logger.exiting(CLASS_NAME, "isTypeSubstitution(OMElement, String)");
			}
			return true;
		}
		QName name = null;
		// The key is the parent element's namespace URI plus the property name. If there is no
		// parent, or the parent has no namespace, the empty URI is used. For example, parent in
		// "urn:x" with property "amount" looks up {urn:x}amount. The prefix never takes part.
		if (parentElement != null && parentElement.getNamespace() != null)
			name = new QName(parentElement.getNamespace().getNamespaceURI(),
					propertyName);
		else
			name = new QName("", propertyName);
		boolean isTypeSubstitution = typeSubstitution.contains(name);
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "isTypeSubstitution = " + isTypeSubstitution);
			logger.exiting(CLASS_NAME, "isTypeSubstitution(OMElement, String)");
		}
		return isTypeSubstitution;
	}

	public void setTypeSubstitution(Set<QName> typeSubstitution) {
		final String METHOD_NAME = "setTypeSubstitution(Set<QName>)";
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "typeSubstitution = " + typeSubstitution);
		}
		// Stores the given set itself, not a copy, so later changes to it affect lookups. Passing
		// null restores the answer-true default.
		this.typeSubstitution = typeSubstitution;
	}

	protected boolean isBpmWSEngine() {
		final String METHOD_NAME = "isBpmWSEngine()";
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "bpmWSEngine = " + bpmWSEngine);
		}
		return bpmWSEngine;
	}

	public void setBpmWSEngine(boolean bpmWSEngine) {
		final String METHOD_NAME = "setBpmWSEngine(boolean)";
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "bpmWSEngine = " + bpmWSEngine);
		}
		// Only records the flag for isBpmWSEngine to return.
		this.bpmWSEngine = bpmWSEngine;
	}

	protected boolean isQualified(final String namespace) {
		final String METHOD_NAME = "isQualified(String)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { namespace };
			logger.entering(CLASS_NAME, "isQualified(String)", params);
		}
		// With no map configured, no namespace is qualified.
		if (elementFormQualifyMap == null) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "isQualified = false");
				logger.exiting(CLASS_NAME, "isQualified(String)");
			}
			return false;
		}
		// A namespace missing from the map counts as unqualified. For example, with the map
		// {"urn:a" -> true}, "urn:a" gives true and "urn:b" gives false. A stored false also gives
		// false.
		Boolean b = elementFormQualifyMap.get(namespace);
		if (b == null) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "isQualified = false");
				logger.exiting(CLASS_NAME, "isQualified(String)");
			}
			return false;
		} else {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "b = " + b );
				logger.exiting(CLASS_NAME, "isQualified(String)");
			}
			return b;
		}
	}

	public void setElementFormQualifyMap(Map<String, Boolean> elementFormQualifyMap) {
		final String METHOD_NAME = "setElementFormQualifyMap(Map<String, Boolean>)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { elementFormQualifyMap };
			logger.entering(CLASS_NAME, "setElementFormQualifyMap(Map<String, Boolean>)", params);
		}
		// Keeps a reference to the caller's map, so later changes to it are seen by isQualified.
		this.elementFormQualifyMap = elementFormQualifyMap;		
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, "setElementFormQualifyMap(Map<String, Boolean>)");
		}
	}

	@Override
	protected boolean detachElement(OMElement element) {
		final String METHOD_NAME = "detachElement(OMElement)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = { element } ;
			logger.entering(CLASS_NAME, "detachElement(OMElement)", params);
		}
		boolean isDetached = false;
		// A null element is ignored and reported as false. Any other element is detached and
		// reported as true, even if it had no parent to begin with.
		if (element != null ) {
			element.detach();
			isDetached = true;
		}		
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "isDetached = " + isDetached);
			logger.exiting(CLASS_NAME, "detachElement(OMElement)");
		}
		return isDetached;
	}
}
