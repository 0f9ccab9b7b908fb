package com.alvilin.server.eai.wsrr;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A resource of the service registry (e.g. a WSDL service or document), identified by its bsrURI,
 * with its properties and its relationships to other resources.
 */
public class RegistryResource implements Serializable {

    private static final long serialVersionUID = 1L;

    /** A named relationship to another resource. */
    public static class Relationship implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String name;
        private final String targetBsrURI;

        public Relationship(String name, String targetBsrURI) {
            this.name = name;
            this.targetBsrURI = targetBsrURI;
        }

        public String getName() {
            return name;
        }

        public String getTargetBsrURI() {
            return targetBsrURI;
        }
    }

    private final String bsrURI;
    /**
     * One value per property name; setting a name again replaces its value.
     */
    private final Map<String, String> properties = new HashMap<String, String>();
    /**
     * Keyed by relationship name, so only one target is kept per name. Adding a second
     * relationship with the same name replaces the first.
     */
    private final Map<String, Relationship> relationships = new HashMap<String, Relationship>();
    private String wsdlServiceName;

    public RegistryResource(String bsrURI) {
        this.bsrURI = bsrURI;
    }

    public String getBsrURI() {
        return bsrURI;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public String getName() {
        // Read from the "name" and "namespace" properties; null when the registry did not supply
        // them.
        return getProperty("name");
    }

    public String getNamespace() {
        return getProperty("namespace");
    }

    /** The qualified name of the WSDL service, "{namespace}local name"; null until set. */
    public String getWsdlServiceName() {
        return wsdlServiceName;
    }

    public void setWsdlServiceName(String wsdlServiceName) {
        this.wsdlServiceName = wsdlServiceName;
    }

    public Relationship getRelationship(String name) {
        return relationships.get(name);
    }

    public void addRelationship(Relationship relationship) {
        relationships.put(relationship.getName(), relationship);
    }

    public String toString() {
        // Relationships and the WSDL service name are not included.
        return "RegistryResource(" + bsrURI + ", " + properties + ")";
    }
}
