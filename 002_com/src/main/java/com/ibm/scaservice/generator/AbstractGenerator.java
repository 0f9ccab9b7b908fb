package com.ibm.scaservice.generator;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLTypeDescriptor;

import javax.xml.namespace.QName;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Base of the generators that build the XSD and WSDL documents of library items: it holds the
 * generator context and builds the elements of the documents.
 */
public abstract class AbstractGenerator implements GeneratorConstants {

    /**
     * Set through setContext; generate writes its documents into it.
     */
    protected AbstractGeneratorContext context;

    /**
     * Generates the documents into the context.
     */
    public abstract void generate() throws AlraNoException;

    public AbstractGeneratorContext getContext() {
        return context;
    }

    protected void setContext(AbstractGeneratorContext context) {
        this.context = context;
    }

    /**
     * The namespace of the documents' root elements: WSDL definitions unless a generator builds
     * another kind of document.
     */
    public Namespace getDocumentNS() {
        // Override in generators whose root is not a WSDL definition; elements created without a
        // parent take this namespace.
        return WSDL_SCHEMA_NAMESPACE;
    }

    /**
     * Adds a child element in the namespace of its parent (in the document namespace when there is
     * no parent).
     */
    protected Element createElement(Element parent, String name) {
        // Without a parent the element is left unattached in the document namespace; root elements
        // are made this way.
        return createElement(parent, name, parent != null ? parent.getNamespace() : getDocumentNS(), null);
    }

    protected Element createElement(Element parent, String name, Namespace namespace) {
        return createElement(parent, name, namespace, null);
    }

    protected Element createElement(Element parent, String name, String[][] attrValuePairs) {
        return createElement(parent, name, parent != null ? parent.getNamespace() : getDocumentNS(), attrValuePairs);
    }

    /**
     * Adds a child element with the attributes; each pair is the attribute name and value, and a
     * pair without a value sets no attribute.
     */
    protected Element createElement(Element parent, String name, Namespace namespace, String[][] attrValuePairs) {
        Element element = new Element(name, namespace);
        if (attrValuePairs != null) {
            for (String[] pair : attrValuePairs) {
                // A pair with a null value is skipped, so optional attributes can be listed
                // unchecked. Each pair needs at least two entries, or indexing fails.
                if (pair[1] != null) {
                    element.setAttribute(pair[0], pair[1]);
                }
            }
        }
        // A null parent leaves the element unattached, and the caller must add it.
        if (parent != null) {
            parent.addContent(element);
        }
        return element;
    }

    /**
     * Declares the namespace on the element unless the prefix is already declared there.
     */
    protected void addNamespacePrefix(Element element, Namespace namespace) {
        // Only prefixes are compared: a declaration with the same prefix but another URI still
        // stops the new one.
        for (Object declared : element.getAdditionalNamespaces()) {
            if (((Namespace) declared).getPrefix().equals(namespace.getPrefix())) {
                return;
            }
        }
        // The element's own namespace already binds its prefix, so that prefix is not declared
        // again.
        if (element.getNamespace().getPrefix().equals(namespace.getPrefix())) {
            return;
        }
        element.addNamespaceDeclaration(namespace);
    }

    /**
     * Returns the type name qualified with the prefix that the enclosing schema binds to the
     * type's namespace.
     */
    protected String getQualifiedName(Element parent, XMLTypeDescriptor type, QName qname) throws AlraNoException {
        // The context must be set first; the prefix comes from it.
        return context.getQualifiedName(parent, type, qname);
    }
}
