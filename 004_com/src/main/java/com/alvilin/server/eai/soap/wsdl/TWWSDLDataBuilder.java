/*
 * Reads a WSDL definition and every definition reachable through its imports into one TWWSDLData,
 * returned in a TWWSDLMetaDataContext together with the table of types by schema component
 * reference. buildWSDLMetaDataContext resets the per-build state, collects the definitions depth
 * first, loads all their inline schemas into a single Xerces XSModel, and builds the types before
 * the services. That order matters: partType and the parameter array flags look up the element and
 * type data already stored in wsdlData. getType memoizes types in builtTypes, and addProperties
 * and addAttribute call it recursively for nested declarations. setEntityResolver and
 * setXSCRefEnabled take effect only when called before the build.
 */
package com.alvilin.server.eai.soap.wsdl;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWOperationParameterData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWTypeData;
import com.alvilin.data.wsdl.TWTypePropertyData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.data.wsdl.TWWSDLDataOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Import;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Header;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.xml.namespace.QName;

import org.apache.xerces.dom.DOMInputImpl;
import org.apache.xerces.dom.DOMXSImplementationSourceImpl;
import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSImplementation;
import org.apache.xerces.xs.XSLoader;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSNamedMap;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSTerm;
import org.apache.xerces.xs.XSTypeDefinition;
import org.apache.xerces.xs.XSWildcard;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;
import org.w3c.dom.ls.LSSerializer;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads a WSDL definition (with the definitions it imports) into a TWWSDLData: its services, ports
 * and operations with their parameters, and the types of its schemas with their properties.
 */
public class TWWSDLDataBuilder {

    /**
     * Types in this namespace are built-ins: buildTypes skips them, and getType marks them simple,
     * without walking or registering them.
     */
    private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

    /**
     * A complex type derived from the Array type of this namespace is flagged as a SOAP-encoded
     * array.
     */
    private static final String SOAP_ENCODING_NS = "http://schemas.xmlsoap.org/soap/encoding/";

    /**
     * Stored on each port as its binding type; SOAP 1.1 unless the binding carries a SOAP 1.2
     * binding element.
     */
    private static final String SOAP11_BINDING_NS = "http://schemas.xmlsoap.org/wsdl/soap/";

    private static final String SOAP12_BINDING_NS = "http://schemas.xmlsoap.org/wsdl/soap12/";

    /**
     * The root definition: its target namespace names every operation, and header messages are
     * looked up only in it.
     */
    private final Definition definition;

    private final TWWSDLDataOptions options;

    /**
     * When null, no resource resolver is set on the schema loader.
     */
    private EntityResolver entityResolver;

    /**
     * False by default, in which case no type gets a reference and typesByXSCRef stays empty.
     */
    private boolean xscRefEnabled;

    /**
     * Per-build state, replaced at the start of each buildWSDLMetaDataContext, so the builder can
     * be run again.
     */
    private TWWSDLData wsdlData;

    private Map<String, TWTypeData> typesByXSCRef;

    /**
     * Memo of built types; an entry is added before a type is walked, so recursive types stop at
     * the same instance.
     */
    private Map<XSTypeDefinition, TWTypeData> builtTypes;

    /**
     * @param options the reading options, or null for the defaults
     */
    public TWWSDLDataBuilder(Definition definition, TWWSDLDataOptions options) {
        this.definition = definition;
        this.options = options;
    }

    /**
     * The resolver of the schema documents the WSDL's schemas import or include.
     */
    public void setEntityResolver(EntityResolver entityResolver) {
        this.entityResolver = entityResolver;
    }

    /**
     * Whether local (anonymous) types get schema component references by which they can be found.
     */
    public void setXSCRefEnabled(boolean xscRefEnabled) {
        this.xscRefEnabled = xscRefEnabled;
    }

    public TWWSDLDataOptions getOptions() {
        return options;
    }

    /**
     * Returns the WSDL data with the reference table that was filled while building types.
     */
    public TWWSDLMetaDataContext buildWSDLMetaDataContext() throws AlraNoException {
        wsdlData = new TWWSDLData();
        typesByXSCRef = new HashMap<String, TWTypeData>();
        builtTypes = new HashMap<XSTypeDefinition, TWTypeData>();
        wsdlData.setTargetNamespace(definition.getTargetNamespace());

        List<Definition> definitions = new ArrayList<Definition>();
        // Depth first from the root, so definitions holds the root at index 0 followed by its
        // imports in visiting order.
        collectDefinitions(definition, definitions);
        // Null when no definition has an inline schema; then no types are built and services still
        // are, with part types from elements resolving to null.
        XSModel model = loadSchemas(definitions);
        if (model != null) {
            buildTypes(model);
        }
        // A service present in several collected definitions is built once, from the first
        // definition in collection order.
        Set<QName> services = new HashSet<QName>();
        for (Definition def : definitions) {
            for (Object service : def.getServices().values()) {
                if (services.add(((Service) service).getQName())) {
                    buildService((Service) service, model);
                }
            }
        }
        return new TWWSDLMetaDataContext(wsdlData, typesByXSCRef);
    }

    /**
     * The contains check stops cycles where definitions import each other; getImports maps each
     * namespace to a list of Import objects.
     */
    private static void collectDefinitions(Definition def, List<Definition> definitions) {
        if (def == null || definitions.contains(def)) {
            return;
        }
        definitions.add(def);
        for (Object imports : def.getImports().values()) {
            for (Object anImport : (List<?>) imports) {
                collectDefinitions(((Import) anImport).getDefinition(), definitions);
            }
        }
    }

    // ---------------------------------------------------------------- schemas

    private XSModel loadSchemas(List<Definition> definitions) throws AlraNoException {
        List<LSInput> inputs = new ArrayList<LSInput>();
        for (Definition def : definitions) {
            // A definition without a types section contributes no schema.
            if (def.getTypes() == null) {
                continue;
            }
            for (Object element : def.getTypes().getExtensibilityElements()) {
                if (element instanceof Schema) {
                    Schema schema = (Schema) element;
                    Element schemaElement = schema.getElement();
                    // Recorded before loading so that addProperties can later decide whether local
                    // elements are namespace-qualified.
                    recordElementForm(schemaElement);
                    // The schema's own base URI is preferred, else the definition's, so relative
                    // imports and includes inside the schema resolve against the right location.
                    String base = schema.getDocumentBaseURI() != null ? schema.getDocumentBaseURI() : def.getDocumentBaseURI();
                    // Each schema is handed to Xerces as a standalone string, since inline schemas
                    // depend on namespace declarations of the enclosing WSDL; serialize adds them.
                    inputs.add(new DOMInputImpl(null, base, base, serialize(schemaElement), null));
                }
            }
        }
        // Without inputs no loader is created at all.
        if (inputs.isEmpty()) {
            return null;
        }
        try {
            XSImplementation implementation = (XSImplementation) new DOMXSImplementationSourceImpl().getDOMImplementation("XS-Loader"); //$NON-NLS-1$
            XSLoader loader = implementation.createXSLoader(null);
            DOMConfiguration config = loader.getConfig();
            if (entityResolver != null) {
                // Only with a resolver set do the loader's lookups of imported and included schema
                // documents go through resolve.
                config.setParameter("resource-resolver", new LSResourceResolver() { //$NON-NLS-1$
                    public LSInput resolveResource(String type, String namespaceURI, String publicId, String systemId, String baseURI) {
                        return resolve(publicId, systemId, baseURI);
                    }
                });
            }
            // All schemas are loaded as one list into one model, so a schema in one definition can
            // refer to types declared in another.
            return loader.loadInputList(implementation.createLSInputList(inputs.toArray(new LSInput[inputs.size()])));
        } catch (RuntimeException e) {
            // Runtime errors of Xerces are wrapped so callers see one checked exception type.
            throw new AlraNoException("The schemas of the WSDL could not be read: " + e.getMessage(), e); //$NON-NLS-1$
        }
    }

    private LSInput resolve(String publicId, String systemId, String baseURI) {
        if (systemId == null) {
            // Without a system id there is nothing to locate, so the loader gets no input from
            // here.
            return null;
        }
        String location = systemId;
        try {
            if (baseURI != null) {
                location = new java.net.URI(baseURI).resolve(systemId).toString();
            }
            InputSource source = entityResolver.resolveEntity(publicId, location);
            if (source == null) {
                return null;
            }
            // Keeps the system id the resolver reports when it gives one, else the resolved
            // location, so further relative references resolve from there.
            DOMInputImpl input = new DOMInputImpl(publicId, source.getSystemId() != null ? source.getSystemId() : location, baseURI);
            input.setByteStream(source.getByteStream());
            input.setCharacterStream(source.getCharacterStream());
            input.setEncoding(source.getEncoding());
            return input;
        } catch (Exception e) {
            // Any failure, such as a malformed URI or an exception from the resolver, is treated
            // the same as the resolver returning no source.
            return null;
        }
    }

    /**
     * The schema element as a document of its own, with the namespace declarations it inherits from
     * the WSDL.
     */
    private static String serialize(Element schemaElement) throws AlraNoException {
        // Works on a deep copy so the WSDL's own DOM is left unchanged.
        Element copy = (Element) schemaElement.cloneNode(true);
        // Walks the ancestors nearest first; because a declaration is only copied when the copy
        // lacks it, the schema's own declarations and those of nearer ancestors win over outer
        // ones with the same prefix.
        for (Node parent = schemaElement.getParentNode(); parent instanceof Element; parent = parent.getParentNode()) {
            NamedNodeMap attributes = parent.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Attr attribute = (Attr) attributes.item(i);
                String name = attribute.getName();
                if ((name.equals("xmlns") || name.startsWith("xmlns:")) && !copy.hasAttribute(name)) { //$NON-NLS-1$ //$NON-NLS-2$
                    // Declarations must go in the xmlns namespace to act as namespace declarations
                    // in the serialized document.
                    copy.setAttributeNS("http://www.w3.org/2000/xmlns/", name, attribute.getValue()); //$NON-NLS-1$
                }
            }
        }
        try {
            // Uses the Load and Save feature of the DOM implementation that owns the schema
            // element.
            DOMImplementationLS implementation = (DOMImplementationLS) schemaElement.getOwnerDocument().getImplementation()
                    .getFeature("LS", "3.0"); //$NON-NLS-1$ //$NON-NLS-2$
            LSSerializer serializer = implementation.createLSSerializer();
            // Without the declaration the string is just the schema element.
            serializer.getDomConfig().setParameter("xml-declaration", Boolean.FALSE); //$NON-NLS-1$
            return serializer.writeToString(copy);
        } catch (RuntimeException e) {
            throw new AlraNoException("A schema of the WSDL could not be read: " + e.getMessage(), e); //$NON-NLS-1$
        }
    }

    /**
     * A schema counts as qualified only when elementFormDefault is exactly qualified; a missing
     * attribute gives false. A second schema with the same target namespace overwrites the first
     * entry.
     */
    private void recordElementForm(Element schemaElement) {
        String namespace = schemaElement.getAttribute("targetNamespace"); //$NON-NLS-1$
        boolean qualified = "qualified".equals(schemaElement.getAttribute("elementFormDefault")); //$NON-NLS-1$ //$NON-NLS-2$
        wsdlData.getElementFormQualifiedMapping().put(namespace, qualified);
    }

    /**
     * Named types go first, then global elements; an anonymous type reached first through a named
     * type keeps that name.
     */
    private void buildTypes(XSModel model) {
        XSNamedMap types = model.getComponents(XSConstants.TYPE_DEFINITION);
        for (int i = 0; i < types.getLength(); i++) {
            XSTypeDefinition type = (XSTypeDefinition) types.item(i);
            if (!XSD_NS.equals(type.getNamespace())) {
                // Named types have no owner and no passed reference; getType makes the reference
                // from the type name.
                getType(type, null, null);
            }
        }
        XSNamedMap elements = model.getComponents(XSConstants.ELEMENT_DECLARATION);
        for (int i = 0; i < elements.getLength(); i++) {
            XSElementDeclaration element = (XSElementDeclaration) elements.item(i);
            QName elementName = new QName(nonNull(element.getNamespace()), element.getName());
            // An element's anonymous type is named after the element itself and gets the reference
            // element:{ns}name.
            TWTypeData type = getType(element.getTypeDefinition(), elementName, xscRef(null, element));
            if (type != null) {
                // Tags only anonymous types with the element that holds them; a named type shared
                // by several elements gets no element name here.
                if (type.isLocal() && type.getElementName() == null) {
                    type.setElementName(elementName);
                }
                wsdlData.addXSDElementType(elementName, type);
            }
        }
    }

    /**
     * The type data of a type definition, made on first use. An anonymous type is named after the
     * declaration that holds it (ownerName) and gets the reference xscRef.
     */
    private TWTypeData getType(XSTypeDefinition type, QName ownerName, String xscRef) {
        // A declaration without a type definition gives null, which callers store as a property
        // with no XSD type.
        if (type == null) {
            return null;
        }
        TWTypeData data = builtTypes.get(type);
        // The first call fixes name and reference; later callers' owner names and references for
        // the same type are ignored.
        if (data != null) {
            return data;
        }
        boolean local = type.getAnonymous();
        // Anonymous types take the owner's name, for example the anonymous type of item inside
        // global element Order in urn:x becomes {urn:x}Order_item; with no owner the local part is
        // anonymous.
        QName name = local ? (ownerName == null ? new QName(nonNull(type.getNamespace()), "anonymous") : ownerName) //$NON-NLS-1$
                : new QName(nonNull(type.getNamespace()), type.getName());
        data = new TWTypeData(name);
        // Stored before any properties are built so that a type referring to itself, directly or
        // through children, gets this same object back.
        builtTypes.put(type, data);
        // Built-ins return here without being added to wsdlData's types, so lookups of them by
        // name there go through this memo only.
        if (XSD_NS.equals(type.getNamespace()) && !local) {
            data.setSimpleType(true);
            data.setRootBaseType(name);
            return data;
        }
        data.setLocal(local);
        // Anonymous types reuse the path passed by their owner; named types get type:{ns}name.
        String ref = local ? xscRef : xscRef(type);
        if (xscRefEnabled && ref != null) {
            data.setXSCRef(ref);
            typesByXSCRef.put(ref, data);
        }
        // Only simple types are flagged simple; a complex type with simple content gets a root
        // base type but stays complex.
        if (type.getTypeCategory() == XSTypeDefinition.SIMPLE_TYPE) {
            data.setSimpleType(true);
            data.setRootBaseType(rootBaseType(type));
        } else {
            XSComplexTypeDefinition complex = (XSComplexTypeDefinition) type;
            if (complex.getContentType() == XSComplexTypeDefinition.CONTENTTYPE_SIMPLE) {
                data.setRootBaseType(rootBaseType(complex.getSimpleType()));
            }
            if (isSoapEncodedArray(complex)) {
                data.setArray(true);
            }
            XSParticle particle = complex.getParticle();
            if (particle != null) {
                // The content particle is walked before the attribute uses, so element properties
                // always precede attribute properties.
                addProperties(data, particle, false, null);
            }
            XSObjectList attributeUses = complex.getAttributeUses();
            for (int i = 0; i < attributeUses.getLength(); i++) {
                addAttribute(data, (XSAttributeUse) attributeUses.item(i));
            }
            // one repeated element and nothing else: a literal array of that element
            if (!data.isArray() && data.getProperties().size() == 1 && data.getProperties().get(0).isArray()
                    && !data.getProperties().get(0).isAttribute() && !data.getProperties().get(0).isWildcard()) {
                TWTypePropertyData item = data.getProperties().get(0);
                data.setArray(true);
                data.setArrayItemQName(item.getXmlName());
                data.setArrayType(item.getXsdType());
            }
        }
        // Added only after its properties are built, so while a recursive type is walked it is
        // reachable through builtTypes but not yet through wsdlData.
        wsdlData.addXSDType(data);
        return data;
    }

    /**
     * The repeated flag carries repetition down from enclosing groups: an element with maxOccurs 1
     * inside a sequence with maxOccurs unbounded still becomes an array property. The compositor
     * passed is that of the innermost enclosing group, null for the top particle.
     */
    private void addProperties(TWTypeData data, XSParticle particle, boolean repeated, String compositor) {
        boolean array = repeated || particle.getMaxOccursUnbounded() || particle.getMaxOccurs() > 1;
        XSTerm term = particle.getTerm();
        if (term instanceof XSModelGroup) {
            XSModelGroup group = (XSModelGroup) term;
            // Any compositor other than choice and all is named sequence.
            String groupCompositor = group.getCompositor() == XSModelGroup.COMPOSITOR_CHOICE ? "choice" //$NON-NLS-1$
                    : group.getCompositor() == XSModelGroup.COMPOSITOR_ALL ? "all" : "sequence"; //$NON-NLS-1$ //$NON-NLS-2$
            XSObjectList particles = group.getParticles();
            for (int i = 0; i < particles.getLength(); i++) {
                addProperties(data, (XSParticle) particles.item(i), array, groupCompositor);
            }
        } else if (term instanceof XSElementDeclaration) {
            XSElementDeclaration element = (XSElementDeclaration) term;
            // Global elements are always qualified; local ones follow the elementFormDefault
            // recorded for their namespace during loading.
            boolean qualified = element.getScope() == XSConstants.SCOPE_GLOBAL
                    || wsdlData.isQualified(nonNull(element.getNamespace()));
            // An unqualified element gets an empty namespace in its XML name.
            QName xmlName = new QName(qualified ? nonNull(element.getNamespace()) : "", element.getName()); //$NON-NLS-1$
            // Names a possible anonymous element type after its parent, for example {urn:x}Order
            // plus element item gives {urn:x}Order_item.
            QName ownerName = new QName(data.getName().getNamespaceURI(), data.getName().getLocalPart() + "_" + element.getName()); //$NON-NLS-1$
            // The child's reference extends the parent's with /{ns}name; when the parent has none,
            // the child's starts fresh with element:.
            TWTypeData elementType = getType(element.getTypeDefinition(), ownerName, xscRef(data.getXSCRef(), element));
            TWTypePropertyData property = new TWTypePropertyData();
            property.setName(element.getName());
            property.setXmlName(xmlName);
            // A missing type leaves the XSD type null and the property not simple.
            property.setXsdType(elementType == null ? null : elementType.getName());
            property.setSimpleType(elementType != null && elementType.isSimpleType());
            property.setArray(array);
            // Optional depends only on minOccurs of this particle, not on that of enclosing
            // groups.
            property.setOptional(particle.getMinOccurs() == 0);
            property.setNillable(element.getNillable());
            property.setParentModelGroupCompositor(compositor);
            data.addProperty(property);
        } else if (term instanceof XSWildcard) {
            // A wildcard becomes a property named any with no namespace and no XSD type.
            TWTypePropertyData property = new TWTypePropertyData();
            property.setName("any"); //$NON-NLS-1$
            property.setXmlName(new QName("", "any")); //$NON-NLS-1$ //$NON-NLS-2$
            property.setWildcard(true);
            property.setArray(array);
            property.setOptional(particle.getMinOccurs() == 0);
            property.setParentModelGroupCompositor(compositor);
            data.addProperty(property);
        }
    }

    private void addAttribute(TWTypeData data, XSAttributeUse use) {
        XSAttributeDeclaration attribute = use.getAttrDeclaration();
        boolean qualified = attribute.getScope() == XSConstants.SCOPE_GLOBAL;
        TWTypeData attributeType = getType(attribute.getTypeDefinition(),
                new QName(data.getName().getNamespaceURI(), data.getName().getLocalPart() + "_" + attribute.getName()), //$NON-NLS-1$
                xscRef(data.getXSCRef(), "@" + attribute.getName())); //$NON-NLS-1$
        TWTypePropertyData property = new TWTypePropertyData();
        property.setName(attribute.getName());
        property.setXmlName(new QName(qualified ? nonNull(attribute.getNamespace()) : "", attribute.getName())); //$NON-NLS-1$
        property.setXsdType(attributeType == null ? null : attributeType.getName());
        // Attributes are always recorded as simple, whatever type was found.
        property.setSimpleType(true);
        property.setAttribute(true);
        // Optional exactly when the attribute use is not required.
        property.setOptional(!use.getRequired());
        data.addProperty(property);
    }

    private static boolean isSoapEncodedArray(XSTypeDefinition type) {
        // Climbs the base types until the chain ends or a type is its own base, as the root any
        // type is.
        for (XSTypeDefinition t = type; t != null && t.getBaseType() != t; t = t.getBaseType()) {
            if (SOAP_ENCODING_NS.equals(t.getNamespace()) && "Array".equals(t.getName())) { //$NON-NLS-1$
                return true;
            }
        }
        return false;
    }

    /**
     * The built-in schema type the simple type finally derives from.
     */
    private static QName rootBaseType(XSTypeDefinition type) {
        XSTypeDefinition t = type;
        // Stops at the first built-in type, at a list type, which is returned itself, or at the
        // top of the chain; for example Code restricting Token restricting the built-in token
        // yields token.
        while (t != null && !XSD_NS.equals(t.getNamespace()) && t.getBaseType() != null && t.getBaseType() != t) {
            if (t instanceof XSSimpleTypeDefinition && ((XSSimpleTypeDefinition) t).getVariety() == XSSimpleTypeDefinition.VARIETY_LIST) {
                break;
            }
            t = t.getBaseType();
        }
        // A null result or an unnamed type, such as an anonymous list type, falls back to the
        // built-in string type.
        return t == null || t.getName() == null ? new QName(XSD_NS, "string") : new QName(nonNull(t.getNamespace()), t.getName()); //$NON-NLS-1$
    }

    private static String xscRef(XSTypeDefinition type) {
        // For example type:{urn:x}Order; a missing namespace gives empty braces.
        return "type:{" + nonNull(type.getNamespace()) + "}" + type.getName(); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static String xscRef(String parentRef, XSElementDeclaration element) {
        String step = "{" + nonNull(element.getNamespace()) + "}" + element.getName(); //$NON-NLS-1$ //$NON-NLS-2$
        // Top-level elements give element:{urn:x}order, nested ones extend the parent path, for
        // example element:{urn:x}order/{urn:x}item.
        return parentRef == null ? "element:" + step : parentRef + "/" + step; //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static String xscRef(String parentRef, String step) {
        // Returns null without a parent reference, so the attribute's type gets no reference.
        return parentRef == null ? null : parentRef + "/" + step; //$NON-NLS-1$
    }

    private static String nonNull(String s) {
        // Keeps QNames and references free of null namespaces.
        return s == null ? "" : s; //$NON-NLS-1$
    }

    // --------------------------------------------------------------- services

    private void buildService(Service service, XSModel model) {
        TWServiceData serviceData = new TWServiceData(service.getQName());
        wsdlData.addService(serviceData);
        for (Object portObject : service.getPorts().values()) {
            Port port = (Port) portObject;
            // The port name is qualified with the service's namespace.
            TWPortData portData = new TWPortData(new QName(service.getQName().getNamespaceURI(), port.getName()), serviceData);
            serviceData.addPort(portData);
            for (Object element : port.getExtensibilityElements()) {
                if (element instanceof SOAPAddress) {
                    // When a port has several address elements, the last one wins.
                    portData.setAddress(((SOAPAddress) element).getLocationURI());
                } else if (element instanceof SOAP12Address) {
                    portData.setAddress(((SOAP12Address) element).getLocationURI());
                }
            }
            Binding binding = port.getBinding();
            // A port without a binding keeps only its name and address.
            if (binding == null) {
                continue;
            }
            if (binding.getPortType() != null) {
                portData.setPortTypeName(binding.getPortType().getQName());
            }
            // Document style and SOAP 1.1 are the defaults; a binding element's style replaces the
            // style only when it states one.
            String bindingStyle = "document"; //$NON-NLS-1$
            portData.setSoapBindingType(SOAP11_BINDING_NS);
            for (Object element : binding.getExtensibilityElements()) {
                if (element instanceof javax.wsdl.extensions.soap.SOAPBinding) {
                    String style = ((javax.wsdl.extensions.soap.SOAPBinding) element).getStyle();
                    bindingStyle = style == null ? bindingStyle : style;
                } else if (element instanceof SOAP12Binding) {
                    String style = ((SOAP12Binding) element).getStyle();
                    bindingStyle = style == null ? bindingStyle : style;
                    portData.setSoapBindingType(SOAP12_BINDING_NS);
                }
            }
            for (Object operationObject : binding.getBindingOperations()) {
                portData.addOperation(buildOperation((BindingOperation) operationObject, portData, bindingStyle));
            }
        }
    }

    private TWOperationData buildOperation(BindingOperation bindingOperation, TWPortData portData, String bindingStyle) {
        // Operation names and the default operation namespace come from the root definition's
        // target namespace, even for operations declared in imported definitions.
        TWOperationData data = new TWOperationData(new QName(definition.getTargetNamespace(), bindingOperation.getName()), portData);
        String style = bindingStyle;
        for (Object element : bindingOperation.getExtensibilityElements()) {
            if (element instanceof SOAPOperation) {
                data.setSoapAction(((SOAPOperation) element).getSoapActionURI());
                // The operation's own style, when given, overrides the binding's.
                style = ((SOAPOperation) element).getStyle() == null ? style : ((SOAPOperation) element).getStyle();
            } else if (element instanceof SOAP12Operation) {
                data.setSoapAction(((SOAP12Operation) element).getSoapActionURI());
                style = ((SOAP12Operation) element).getStyle() == null ? style : ((SOAP12Operation) element).getStyle();
            }
        }
        data.setStyle(style);
        data.setOperationNamespace(definition.getTargetNamespace());
        Operation operation = bindingOperation.getOperation();
        if (operation != null && operation.getDocumentationElement() != null) {
            data.setDocumentation(operation.getDocumentationElement().getTextContent());
        }
        // Any style other than document is handled like rpc, one parameter per part.
        boolean document = "document".equals(style); //$NON-NLS-1$

        BindingInput bindingInput = bindingOperation.getBindingInput();
        if (operation != null && operation.getInput() != null) {
            data.setInputName(operation.getInput().getName());
            // With no binding input, body info stays empty, so use, namespace and part order are
            // all null.
            List<?> elements = bindingInput == null ? null : bindingInput.getExtensibilityElements();
            BodyInfo body = bodyInfo(elements);
            data.setInputUse(body.use);
            // Only the input body's namespace replaces the operation namespace; the output body's
            // namespace is not used.
            if (body.namespace != null) {
                data.setOperationNamespace(body.namespace);
            }
            Message message = operation.getInput().getMessage();
            for (TWOperationParameterData parameter : parameters(message, body.parts, document, true, data)) {
                data.addInputParameter(parameter);
            }
            // Header parameters are appended after the body parameters.
            for (TWOperationParameterData header : headers(elements)) {
                data.addInputParameter(header);
            }
        }
        BindingOutput bindingOutput = bindingOperation.getBindingOutput();
        if (operation != null && operation.getOutput() != null) {
            data.setOutputName(operation.getOutput().getName());
            List<?> elements = bindingOutput == null ? null : bindingOutput.getExtensibilityElements();
            BodyInfo body = bodyInfo(elements);
            Message message = operation.getOutput().getMessage();
            for (TWOperationParameterData parameter : parameters(message, body.parts, document, false, data)) {
                data.addOutputParameter(parameter);
            }
            for (TWOperationParameterData header : headers(elements)) {
                data.addOutputParameter(header);
            }
        }
        if (operation != null) {
            for (Object faultObject : operation.getFaults().values()) {
                Message message = ((Fault) faultObject).getMessage();
                if (message == null) {
                    continue;
                }
                // Each part of each fault message becomes a fault parameter named by the part with
                // no namespace, keeping its element name.
                for (Object partObject : message.getOrderedParts(null)) {
                    Part part = (Part) partObject;
                    TWOperationParameterData parameter = new TWOperationParameterData(new QName("", part.getName()), partType(part)); //$NON-NLS-1$
                    parameter.setFaultElementName(part.getElementName());
                    data.addFaultParameter(parameter);
                }
            }
        }
        return data;
    }

    /**
     * Fields stay null when the binding has no SOAP body element.
     */
    private static class BodyInfo {
        String use;
        String namespace;
        List<?> parts;
    }

    /**
     * If there are several body elements, the last one's values win.
     */
    private static BodyInfo bodyInfo(List<?> elements) {
        BodyInfo info = new BodyInfo();
        if (elements != null) {
            for (Object element : elements) {
                if (element instanceof SOAPBody) {
                    info.use = ((SOAPBody) element).getUse();
                    info.namespace = ((SOAPBody) element).getNamespaceURI();
                    info.parts = ((SOAPBody) element).getParts();
                } else if (element instanceof SOAP12Body) {
                    info.use = ((SOAP12Body) element).getUse();
                    info.namespace = ((SOAP12Body) element).getNamespaceURI();
                    info.parts = ((SOAP12Body) element).getParts();
                }
            }
        }
        return info;
    }

    /**
     * The parameters of the body of a message: for document style the one part (an element), which
     * is also the root document element of the operation; for rpc style one per part.
     */
    private List<TWOperationParameterData> parameters(Message message, List<?> bodyParts, boolean document, boolean input,
            TWOperationData operation) {
        List<TWOperationParameterData> parameters = new ArrayList<TWOperationParameterData>();
        if (message == null) {
            return parameters;
        }
        // The body's parts list, when the binding gives one, decides which parts appear and in
        // what order.
        for (Object partObject : message.getOrderedParts(bodyParts)) {
            Part part = (Part) partObject;
            QName type = partType(part);
            TWOperationParameterData parameter;
            // Only document style with an element part is named by its element and sets the
            // operation's root element; a document part declared by type is named by the part like
            // rpc, and sets no root.
            if (document && part.getElementName() != null) {
                parameter = new TWOperationParameterData(part.getElementName(), type);
                if (input) {
                    operation.setRootDocumentInputElement(part.getElementName());
                    operation.setRootDocumentInputElementType(type);
                } else {
                    operation.setRootDocumentOutputElement(part.getElementName());
                    operation.setRootDocumentOutputElementType(type);
                }
            } else {
                parameter = new TWOperationParameterData(new QName("", part.getName()), type); //$NON-NLS-1$
            }
            // The array flag comes from the built type; built-in types are not in wsdlData's
            // types, so they give false.
            TWTypeData typeData = type == null ? null : wsdlData.getXSDType(type);
            parameter.setArray(typeData != null && typeData.isArray());
            parameters.add(parameter);
            // Document style takes only the first part, whatever kind it is.
            if (document) {
                break;
            }
        }
        return parameters;
    }

    private List<TWOperationParameterData> headers(List<?> elements) {
        List<TWOperationParameterData> headers = new ArrayList<TWOperationParameterData>();
        if (elements == null) {
            return headers;
        }
        for (Object element : elements) {
            QName messageName = null;
            String partName = null;
            if (element instanceof SOAPHeader) {
                messageName = ((SOAPHeader) element).getMessage();
                partName = ((SOAPHeader) element).getPart();
            } else if (element instanceof SOAP12Header) {
                messageName = ((SOAP12Header) element).getMessage();
                partName = ((SOAP12Header) element).getPart();
            }
            // Header messages are looked up only in the root definition; a header whose message or
            // part is missing is skipped.
            Message message = messageName == null ? null : definition.getMessage(messageName);
            Part part = message == null || partName == null ? null : message.getPart(partName);
            if (part != null) {
                // A header is named by its element when it has one, else by its part name with no
                // namespace.
                QName name = part.getElementName() != null ? part.getElementName() : new QName("", part.getName()); //$NON-NLS-1$
                TWOperationParameterData header = new TWOperationParameterData(name, partType(part));
                header.setHeader(true);
                headers.add(header);
            }
        }
        return headers;
    }

    /**
     * The type of a part: its type, or the type of its element.
     */
    private QName partType(Part part) {
        // A declared type wins over an element; an element not found among the built global
        // elements gives null.
        if (part.getTypeName() != null) {
            return part.getTypeName();
        }
        if (part.getElementName() != null) {
            TWTypeData type = wsdlData.getXSDElementType(part.getElementName());
            return type == null ? null : type.getName();
        }
        return null;
    }
}
