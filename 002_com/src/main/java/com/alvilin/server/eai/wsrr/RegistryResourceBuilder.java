/*
 * Parses registry XML text into RegistryResource objects and keeps those from every loadResources
 * call in one map keyed by bsrURI, in the order they were first seen. The content comes through
 * the constructor or setResourceXMLContent and must be set before loadResources or
 * loadRelationship, both of which parse it afresh through parse. loadResources adds to the shared
 * map. loadRelationship builds one resource from the whole document and returns it without storing
 * it. readInto is the step both share, copying property and relationship elements into a resource.
 */
package com.alvilin.server.eai.wsrr;

import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;

/**
 * Reads the resources out of the XML the service registry answers with: every &lt;resource&gt;
 * element, with its bsrURI attribute, its &lt;property name= value=&gt; children and its
 * &lt;relationship name= targetBsrURI=&gt; children. The resources of each content loaded are
 * collected, by bsrURI.
 */
public class RegistryResourceBuilder {

    private String resourceXMLContent;
    /**
     * A LinkedHashMap keeps insertion order; a resource whose bsrURI is already present replaces
     * the old value but keeps its original position.
     */
    private final Map<String, RegistryResource> registryResources = new LinkedHashMap<String, RegistryResource>();

    public RegistryResourceBuilder() {
    }

    public RegistryResourceBuilder(String resourceXMLContent) {
        this.resourceXMLContent = resourceXMLContent;
    }

    public void setResourceXMLContent(String resourceXMLContent) {
        this.resourceXMLContent = resourceXMLContent;
    }

    /** Adds the resources of the current content to those collected. */
    public void loadResources() throws JDOMException {
        Document document = parse();
        // getDescendants searches the whole tree, so resource elements at any depth are found, not
        // just children of the root.
        Iterator<?> it = document.getDescendants(new ElementFilter("resource"));
        while (it.hasNext()) {
            Element element = (Element) it.next();
            String bsrURI = element.getAttributeValue("bsrURI");
            // Resource elements without a bsrURI attribute are skipped without any error.
            if (bsrURI == null) {
                continue;
            }
            RegistryResource resource = new RegistryResource(bsrURI);
            readInto(element, resource);
            registryResources.put(bsrURI, resource);
        }
    }

    /** The resource of the given bsrURI holding the relationships found in the current content. */
    public RegistryResource loadRelationship(String bsrURI) throws JDOMException {
        RegistryResource resource = new RegistryResource(bsrURI);
        // Reads from the root, so every property and relationship element in the document goes
        // into this one resource, whichever resource it sits under; the bsrURI given is not
        // checked against the content.
        readInto(parse().getRootElement(), resource);
        return resource;
    }

    public Map<String, RegistryResource> getRegistryResources() {
        return registryResources;
    }

    public RegistryResource getRegistryResource(String bsrURI) {
        return registryResources.get(bsrURI);
    }

    private Document parse() throws JDOMException {
        // Raised as a JDOMException, so callers handle missing content and parse errors through
        // the one checked exception.
        if (resourceXMLContent == null) {
            throw new JDOMException("No registry content to read");
        }
        try {
            SAXBuilder builder = new SAXBuilder();
            // These three features stop the parser from loading external entities or an external
            // DTD, so only the given string is read.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return builder.build(new StringReader(resourceXMLContent));
        } catch (IOException e) {
            throw new JDOMException("Reading the registry content failed", e);
        }
    }

    private static void readInto(Element element, RegistryResource resource) {
        // Also searched by descendants, so property elements at any depth count. A later property
        // with the same name overwrites the earlier one, and a missing value attribute stores
        // null.
        Iterator<?> properties = element.getDescendants(new ElementFilter("property"));
        while (properties.hasNext()) {
            Element property = (Element) properties.next();
            if (property.getAttributeValue("name") != null) {
                resource.setProperty(property.getAttributeValue("name"), property.getAttributeValue("value"));
            }
        }
        Iterator<?> relationships = element.getDescendants(new ElementFilter("relationship"));
        while (relationships.hasNext()) {
            Element relationship = (Element) relationships.next();
            // Relationships are keyed by name in the resource, so a repeated name keeps the last
            // one, and a missing targetBsrURI is kept as null.
            if (relationship.getAttributeValue("name") != null) {
                resource.addRelationship(new RegistryResource.Relationship(relationship.getAttributeValue("name"),
                        relationship.getAttributeValue("targetBsrURI")));
            }
        }
    }
}
