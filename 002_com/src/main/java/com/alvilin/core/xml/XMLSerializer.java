/*
 * Binds the generic AbstractXMLSerializer to JDOM, so elements, attributes and namespaces are JDOM
 * Element, Attribute and Namespace objects. Each hook the base class calls is a short delegation
 * to JDOM, and serialize and deserialize simply forward to the base implementation. The only state
 * of its own is the bpmWSEngine flag, false until setBpmWSEngine changes it, which the base reads
 * through isBpmWSEngine.
 */
package com.alvilin.core.xml;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Utility class used to consume and produce AlraNo business data from xml serialized files.
 */
public class XMLSerializer extends AbstractXMLSerializer<Element, Attribute, Namespace> {

    /**
     * Defaults to false; the base class sees it only through isBpmWSEngine.
     */
    private boolean bpmWSEngine = false;

    /**
     * Every constructor forwards to the matching base constructor; this one receives the class set
     * to map.
     */
    public XMLSerializer(VersioningContext context, Collection<TWClass> twClassSet) throws AlraNoException {
        super(context, twClassSet);
    }

    public XMLSerializer(VersioningContext versioningContext, String schemaNamespace) throws AlraNoException {
        super(versioningContext, schemaNamespace);
    }

    public XMLSerializer(VersioningContext versioningContext) throws AlraNoException {
        super(versioningContext);
    }

    /**
     * Reuses an already built descriptor context and, unlike the others, declares no
     * AlraNoException.
     */
    public XMLSerializer(XMLTypeDescriptorContext xmlContext, VersioningContext versioningContext) {
        super(xmlContext, versioningContext);
    }

    @Override
    public Element serialize(Object obj, TWClass twClass, boolean arrayExtraction, Element root) throws AlraNoException {
        return super.serialize(obj, twClass, arrayExtraction, root);
    }

    @Override
    public Object deserialize(Element xmlElement, TWClass twClass, boolean arrayExtraction) throws AlraNoException {
        return super.deserialize(xmlElement, twClass, arrayExtraction);
    }

    @Override
    protected Namespace createNamespace(String nsPrefix, String namespaceURI) {
        return Namespace.getNamespace(nsPrefix, namespaceURI);
    }

    @Override
    protected String getPrefix(Namespace namespace) {
        // A null namespace yields a null prefix instead of an exception; getURI below behaves the
        // same way.
        return namespace == null ? null : namespace.getPrefix();
    }

    @Override
    protected String getURI(Namespace namespace) {
        return namespace == null ? null : namespace.getURI();
    }

    @Override
    protected Attribute createAttribute(Namespace namespace, String name, String value) {
        // JDOM's constructor takes name, value, namespace, so the arguments are reordered here.
        return new Attribute(name, value, namespace);
    }

    @Override
    protected Namespace getAttributeNamespace(Attribute attribute) {
        return attribute.getNamespace();
    }

    @Override
    protected String getAttributeName(Attribute attribute) {
        return attribute.getName();
    }

    @Override
    protected String getAttributeValue(Attribute attribute) {
        return attribute.getValue();
    }

    @Override
    protected Element createElement(Namespace namespace, String name) {
        return new Element(name, namespace);
    }

    @Override
    protected String getName(Element element) {
        return element.getName();
    }

    @Override
    protected void setNamespace(Element element, Namespace namespace) {
        element.setNamespace(namespace);
    }

    @Override
    protected Namespace getNamespace(Element element) {
        return element.getNamespace();
    }

    @Override
    protected void addNamespaceDeclaration(Element element, Namespace namespace) {
        element.addNamespaceDeclaration(namespace);
    }

    @Override
    protected Iterable<Namespace> getNamespaceDeclarations(Element element) {
        // Collects the additional namespace declarations into a new list sized for one more and
        // appends the element's own namespace last, so the result always has at least one entry.
        List<Namespace> ns = element.getAdditionalNamespaces();
        List<Namespace> allNs = new ArrayList<Namespace>(ns.size() + 1);
        allNs.addAll(ns);
        allNs.add(element.getNamespace());
        return allNs;
    }

    @Override
    protected void addChildElement(Element element, Element child) {
        element.addContent(child);
    }

    @Override
    protected Iterable<Element> getChildElements(Element element) {
        return element.getChildren();
    }

    @Override
    protected Element getChildElement(Element element, Namespace namespace, String name) {
        // Without a namespace, JDOM's name-only lookup matches only a child in no namespace;
        // getAttribute below follows the same rule.
        return namespace == null ? element.getChild(name) : element.getChild(name, namespace);
    }

    @Override
    protected Element getParent(Element element) {
        return element.getParentElement();
    }

    @Override
    protected void addAttribute(Element element, Attribute attribute) {
        // JDOM setAttribute replaces an existing attribute with the same name and namespace rather
        // than adding a duplicate.
        element.setAttribute(attribute);
    }

    @Override
    protected Iterable<Attribute> getAttributes(Element element) {
        return element.getAttributes();
    }

    @Override
    protected Element toJDOM(Element element) {
        // Returns a detached deep copy, so changes to the result do not reach the caller's tree;
        // fromJDOM copies in the same way.
        return (Element) element.clone();
    }

    @Override
    protected Element fromJDOM(Element element) {
        return (Element) element.clone();
    }

    @Override
    protected Attribute getAttribute(Element element, Namespace namespace, String name) {
        return namespace == null ? element.getAttribute(name) : element.getAttribute(name, namespace);
    }

    @Override
    protected void setText(Element element, String text) {
        element.setText(text);
    }

    @Override
    protected String getText(Element element) {
        return element.getText();
    }

    /**
     * Answers whether the specified element name must be qualified.
     * <p/>
     * Automatic element qualification is turned off, so this always answers <code>false</code>.
     *
     * @param elementName the element name to test
     *
     * @return <code>true</code> if the element name must be qualified; otherwise, <code>false</code>
     */
    @Override
    protected boolean isQualified(String elementName) {
        // automatic element qualification is turned off
        return false;
    }

    /**
     * Disassociates (detaches) the specified element from its parent.
     *
     * @param element the element to detach
     *
     * @return <code>true</code> if the element was successfully detached (discarded);
     *         otherwise returns <code>false</code>
     */
    @Override
    protected boolean detachElement(Element element) {
        // A null element gives false; any other element is detached and reported as true, even if
        // it had no parent.
        boolean isDetached = false;
        if (null != element) {
            element.detach();
            isDetached = true;
        }
        return isDetached;
    }

    @Override
    protected boolean isBpmWSEngine() {
        return bpmWSEngine;
    }

    public void setBpmWSEngine(boolean bpmWSEngine) {
        this.bpmWSEngine = bpmWSEngine;
    }
}
