package com.alvilin.data.wsdl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

/**
 * Representation of the data that describes a WSDL: its services (with their ports and
 * operations), the schema types and elements it declares, and the namespace information needed to
 * serialize messages for it.
 */
public class TWWSDLData implements Serializable {
    private static final long serialVersionUID = 1L;

    // target namespace of the WSDL definitions
    private String targetNamespace;
    // namespace prefixes in scope for the WSDL and its schemas
    private NamespaceContext nsCtx;
    // per schema namespace, whether its local elements are qualified (elementFormDefault)
    private Map<String, Boolean> elementFormQualifiedMapping = new HashMap<String, Boolean>();
    // services in declaration order
    private List<TWServiceData> services = new ArrayList<TWServiceData>();
    // schema types by type name, in declaration order
    private Map<QName, TWTypeData> xsdTypes = new LinkedHashMap<QName, TWTypeData>();
    // types of the global schema elements, by element name
    private Map<QName, TWTypeData> xsdElementTypes = new LinkedHashMap<QName, TWTypeData>();

    public String getTargetNamespace() {
        return targetNamespace;
    }

    public void setTargetNamespace(String targetNamespace) {
        this.targetNamespace = targetNamespace;
    }

    public NamespaceContext getNsCtx() {
        return nsCtx;
    }

    public void setNsCtx(NamespaceContext nsCtx) {
        this.nsCtx = nsCtx;
    }

    public Map<String, Boolean> getElementFormQualifiedMapping() {
        return elementFormQualifiedMapping;
    }

    public void setElementFormQualifiedMapping(Map<String, Boolean> elementFormQualifiedMapping) {
        this.elementFormQualifiedMapping = elementFormQualifiedMapping;
    }

    /** True when the local elements of the schema namespace are qualified. */
    public boolean isQualified(String namespace) {
        // A null map or an unknown namespace counts as unqualified (false).
        Boolean qualified = elementFormQualifiedMapping == null ? null : elementFormQualifiedMapping.get(namespace);
        return qualified != null && qualified.booleanValue();
    }

    public List<TWServiceData> getServices() {
        return services;
    }

    public void addService(TWServiceData service) {
        services.add(service);
    }

    /**
     * The first service with the given name, or null.
     */
    public TWServiceData getServiceByName(QName name) {
        // A null name throws NullPointerException once any service exists. The first match wins.
        for (TWServiceData service : services) {
            if (name.equals(service.getName())) {
                return service;
            }
        }
        return null;
    }

    /**
     * The schema type of the given name, or null when the WSDL declares none.
     */
    public TWTypeData getXSDType(QName typeName) {
        return typeName == null ? null : xsdTypes.get(typeName);
    }

    public void addXSDType(TWTypeData type) {
        // A type with the same name replaces the earlier one and keeps its place in iteration
        // order. A type with a null name is stored under the null key.
        xsdTypes.put(type.getName(), type);
    }

    public Collection<TWTypeData> getXSDTypesValues() {
        // A live view of the map: removing through it removes the type from this WSDL.
        return xsdTypes.values();
    }

    /**
     * The type of the global schema element of the given name, or null when the WSDL declares none.
     */
    public TWTypeData getXSDElementType(QName elementName) {
        return elementName == null ? null : xsdElementTypes.get(elementName);
    }

    public void addXSDElementType(QName elementName, TWTypeData type) {
        // An element name added again replaces the earlier type for that element.
        xsdElementTypes.put(elementName, type);
    }

    @Override
    public String toString() {
        // Types and namespace details are left out of this text.
        return "TWWSDLData(targetNamespace=" + targetNamespace + ", services=" + services + ")";
    }
}
