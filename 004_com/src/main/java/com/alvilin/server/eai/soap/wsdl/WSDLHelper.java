/*
 * Collects every WSDL definition reachable through imports from a root definition, gathers the XML
 * schemas embedded in their types sections, and, when an entity resolver is present, follows
 * schema include, redefine and import references. All of that work happens in the constructor.
 * loadSchema then merges the sources added through addSchema, the sources resolved from references
 * and the embedded schemas, and builds one XSModel from them. Because references are followed only
 * during construction, the entity resolver must be passed to the constructor; calling
 * setEntityResolver later only affects loadSchema.
 */
package com.alvilin.server.eai.soap.wsdl;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.xml.schema.xs.XSDocumentLoader;
import com.alvilin.core.xml.schema.xs.XSLoader;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.io.IoUtils;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Types;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.schema.SchemaReference;

import org.apache.xerces.util.DOMInputSource;
import org.apache.xerces.util.XMLResourceIdentifierImpl;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.parser.XMLEntityResolver;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xs.XSModel;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class used to help process the WSDL.  All xml schemas will be collected
 * during processing, and can be loaded to XSModel by loadSchema.
 *
 */
public class WSDLHelper {
	
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
            "WLEPIIMessages");

	/**
	 * Passed as the source class to logp and throwing.
	 */
	private static final String CLASS_NAME = WSDLHelper.class.getName();

    /**
     * All WSDL definitions, the first element is root definition.
     */
    private List<Definition>			 definitions = new LinkedList<Definition>();

    /** All embedded XML schema definitions */
    private List<SchemaElement>			 schemas = new LinkedList<SchemaElement>();

    /**
     * Used during construction to fetch referenced schemas and in loadSchema by the XSLoader; when
     * null, referenced schemas are not followed.
     */
    private XMLEntityResolver entityResolver;
    /**
     * Filled by addSchema and by resolveSchemaRefs; as a HashSet it does not keep the order in
     * which sources were added.
     */
    private Set<XMLInputSource> schemaSources = new HashSet<XMLInputSource>();
    /**
     * Every referenced Schema object met while following references, added before the duplicate
     * check, so the same schema can appear more than once.
     */
    private List<javax.wsdl.extensions.schema.Schema> refSchemas = new ArrayList<Schema>();
    
    /**
     * Absolute URIs whose source was handed to schemaSources; a URI whose resolution threw is not
     * recorded, so it is attempted again if met again.
     */
    private HashSet<URI> reslovedSchemaRefs = new HashSet<URI>();

    /**
     * Works in two phases: first collect all definitions, then scan each one's types for schemas.
     */
    public WSDLHelper(Definition rootDefinition, XMLEntityResolver entityResovler) throws Exception {
        this.entityResolver = entityResovler;

        definitions.add(rootDefinition);
        Queue<Definition> processForIncludes = new LinkedList<Definition>();
        processForIncludes.add(rootDefinition);
        // Breadth-first walk of WSDL imports. A definition already collected is not added or
        // processed again, so an import cycle ends.
        while (!processForIncludes.isEmpty()) {
            Definition definition = processForIncludes.remove();
            if (definition.getImports() != null) {
                Map<String, List<Import>> imports = getImports(definition);

                for (Map.Entry<String, List<Import>> entry : imports.entrySet()) {
                    for (Import _import : entry.getValue()) {
                        Definition imported;
                        imported = _import.getDefinition();

                        // Keeps each definition once, so a cycle of WSDL imports ends and the list
                        // order stays breadth-first with the root at index 0.
                        if (!definitions.contains(imported)) {
                            definitions.add(imported);
                            processForIncludes.add(imported);
                        }
                    }
                }
            }
        }

        // Runs only after the import walk, so schemas are collected from every reachable
        // definition in list order.
        for (Definition definition : definitions) {
            Types types = definition.getTypes();
            if (types != null) {
                List typeElements = types.getExtensibilityElements();
                if (typeElements != null) {

                    for (int i = 0; i < typeElements.size(); i++) {
                        ExtensibilityElement current = (ExtensibilityElement) typeElements.get(i);
                        processTypesExtensibilityElement(definition, current);
                    }
                }
            }
        }

    }

    /**
     * Only affects later loadSchema calls, because the constructor has already followed schema
     * references.
     */
    public void setEntityResolver(XMLEntityResolver entityResolver) {
        this.entityResolver = entityResolver;
    }

    public XMLEntityResolver getEntityResolver() {
        return entityResolver;
    }
    
    public void addSchemas(Collection<XMLInputSource> schemaSources) {
        for (XMLInputSource schemaSource : schemaSources) {
            addSchema(schemaSource);
        }
    }

    public void addSchema(XMLInputSource schemaSource) {
        schemaSources.add(schemaSource);
    }

    private Map<String, List<Import>> getImports(Definition definition) {
        return definition.getImports();
    }

    // Copies the namespace prefix declarations of all ancestors onto the schema element,
    // taking into account that a prefix may be declared multiple times
    private void updateSchemaElementNamespaces(Element element) {
        NamedNodeMap attributes = element.getAttributes();
        Set<String> availablePrefixes = new TreeSet<String>();
        // First records the prefixes the schema element declares itself, so its own declarations
        // are never overwritten.
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr current = (Attr) attributes.item(i);
            if (current.getName().startsWith("xmlns:")) {
                availablePrefixes.add(current.getLocalName());
            }
        }
        Node node = element.getParentNode();
        Element parent = null;
        // If the schema element is the document element, parent stays null and nothing is copied.
        if (node instanceof Element) {
            parent = (Element) element.getParentNode();
        }
            
        while (parent != null) {
            for (int i = 0; i < parent.getAttributes().getLength(); i++) {
                Attr current = (Attr) parent.getAttributes().item(i);
                // if the prefix is already defined closer to the element, skip it
                if (current.getName().startsWith("xmlns:") && !availablePrefixes.contains(current.getLocalName())) {
                    availablePrefixes.add(current.getLocalName());
                    // The clone belongs to the same owner document, so it can be set directly on
                    // the schema element.
                    attributes.setNamedItemNS(current.cloneNode(true));
                }
            }
            // Stops at the document element so the cast below never sees the Document node.
            if (parent.getParentNode() instanceof Document) {
            	// the document element has been visited, stop here
                parent = null;
            } else {
                parent = (Element) parent.getParentNode();
            }
        }
    }

    public Definition getRootDefinition() {
        // The constructor always adds the root first, so the list is never empty.
        return definitions.get(0);
    }

    public Collection<Definition> getDefinitions() {
        // Returns the live internal list, not a copy.
        return definitions;
    }

    public Collection<SchemaElement> getSchemas() {
        return schemas;
    }

    public List<Schema> getRefSchemas() {
        return refSchemas;
    }

    public XSModel loadSchema() throws Exception {
        // Copies the explicit and resolved sources, then appends the embedded schemas; a new DOM
        // input source is created for each embedded schema on every call.
        List<XMLInputSource> sources = new ArrayList<XMLInputSource>(schemaSources);
        addSchemasFromDefinitions(sources);
        return loadSchema(sources);
    }

    private XSModel loadSchema(Collection<XMLInputSource> inputs) throws Exception {
        XSDocumentLoader xsDocLoader = null;
        try {
            xsDocLoader = new XSDocumentLoader();
            // Namespaces registered with the document loader before it processes the inputs.
            xsDocLoader.addNamespace("http://www.w3.org/2001/XMLSchema");// Schema namespace
            xsDocLoader.addNamespace("http://schemas.xmlsoap.org/soap/encoding/");
            // The inputs returned by the document loader, not the original ones, go to the
            // XSLoader.
            Collection<XMLInputSource> inputsToUse = xsDocLoader.load(inputs);
            XSLoader xsLoader = new XSLoader(getXsdLoaderFeatures());
            if (entityResolver != null) {
                xsLoader.setEntityResolver(entityResolver);
            }
            return xsLoader.load(inputsToUse);
        } finally {
            // Runs on success and on failure, closing the streams of the original inputs and
            // disposing the document loader.
            closeInputs(inputs);
            if (xsDocLoader != null) {
                xsDocLoader.dispose();
            }
        }
    }

    /**
     * Reads the XSD loader feature names from the server configuration; a null array gives an
     * empty set.
     */
    private Set<String> getXsdLoaderFeatures() {
         Set<String> featureSet = CollectionsFactory.newHashSet();
        String[] features = TWConfiguration.getInstance()
                .getServer()
                .getWebservices()
                .getXsdLoader()
                .getFeature();
         if (features != null) {
             Collections.addAll(featureSet, features);
        }
        return featureSet;
    }

    private void addSchemasFromDefinitions(List<XMLInputSource> schemaSources) throws Exception {
        for (SchemaElement schema : schemas) {
            // Each embedded schema becomes a DOM-based input source.
            XMLInputSource input = createInputSource(schema);
            schemaSources.add(input);
        }
    }

    private void processTypesExtensibilityElement(Definition definition, ExtensibilityElement element) throws Exception {
        final String METHOD_NAME = "processTypesExtensibilityElement";
        // The definition's document base URI is used as the fallback document URI for its embedded
        // schemas.
        String baseURI = definition.getDocumentBaseURI();

    	if (element instanceof Schema) {
            Element schemaElement = ((Schema) element).getElement();
            SchemaElement schema = processEmbeddedSchema(schemaElement, baseURI);
            schemas.add(schema);
            // after first level resolution, we need to do the deeply travel for the referenced schema.
            // we have to make sure there is a entitity resolver set before we do the referenced ones
            if (entityResolver != null) {
            	// Schemas reached through references are not added to the schemas list; they go to
            	// schemaSources and refSchemas instead.
            	resolveSchemaRefs((Schema)element);
            }
            else {
            	if (logger.isLoggable(Level.FINE)) {
            		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "There is no EntityResolver specified, ignore the deeply travel"
            				+ " for referenced schema");
            	}
            }
        } else if (element instanceof UnknownExtensibilityElement) {
            // try resolve xml schema embedded in the wsdl definition
            // Some of the javax.wsdl.extensions.UnknownExtensibilityElement can be embedded XSD
            // e.g. <xsd:schema/>

            if (element.getElementType().getNamespaceURI().equals("http://www.w3.org/2001/XMLSchema")
                    && element.getElementType().getLocalPart().equals("schema")) {
                Element schemaElement = ((UnknownExtensibilityElement) element).getElement();
                SchemaElement schema = processEmbeddedSchema(schemaElement, baseURI);
                schemas.add(schema);
            }
        }
    }

    private void resolveSchemaRefs(Schema parentSchema){
        final String METHOD_NAME = "resolveSchemaRefs";
    	List<SchemaReference> allSchemaRefs = new ArrayList<SchemaReference>();
    	
    	// Gathers includes, redefines and imports into one list; imports are a map whose values
    	// are lists of references, flattened below.
    	allSchemaRefs.addAll(parentSchema.getIncludes());
    	allSchemaRefs.addAll(parentSchema.getRedefines());
    	Collection<SchemaReference> importedSchemaRefs = parentSchema.getImports().values();
    	
    	//collection of Collection returned by the getXXX methods above
    	for (Iterator importsIterator = importedSchemaRefs.iterator(); importsIterator.hasNext();) {
    		allSchemaRefs.addAll((Collection)importsIterator.next());
    	}
    	
    	if (allSchemaRefs.size() == 0) {
    		//no elements in included, redefines, or imports
    		return;
    	}
    	
    	for (SchemaReference schemaRef : allSchemaRefs) {
    		String relativeLocation = schemaRef.getSchemaLocationURI();
    		String parentLocation = parentSchema.getDocumentBaseURI();
    		if (logger.isLoggable(Level.FINE)) {
    			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,"resolveURI uri=\""+relativeLocation+"\", relative to \""+parentLocation+"\"");
    		}
    		// An include may carry no target namespace, so only the schemaLocation decides whether
    		// there is anything to load.
    		if (relativeLocation == null || "".equals(relativeLocation)) {
    			// "targetNamespace" could be null in "include" element, we only need to check "schemaLocation" attribute
    			continue;
    		}
    		// This step is outside the try block, so a malformed location, or a relative one with
    		// no parent base URI, throws out of the constructor.
    		URI targetURI = resolveURI(URI.create(relativeLocation), parentLocation == null ? null : URI.create(parentLocation));
    		
    		javax.wsdl.extensions.schema.Schema schema = schemaRef.getReferencedSchema();
    		// Recorded before the duplicate check below.
    		refSchemas.add(schema);
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,"the target URI is \""+targetURI.toString()+"\"");
			}
    		//skip schemas that were already resolved
    		if (reslovedSchemaRefs.contains(targetURI)) {
    			continue;
    		}
    		
    		try {
        		// The identifier uses the target URI for all system ids and the referenced
        		// schema's targetNamespace as public id and namespace.
        		XMLResourceIdentifier xri = createEmbeddedSchemaIdentifier(
        				schema.getElement(), targetURI.toString());
        		
        		// The entity resolver turns the identifier into an input source, and that source
        		// is later passed to the loader in loadSchema.
        		schemaSources.add(this.entityResolver.resolveEntity(xri));
        		reslovedSchemaRefs.add(targetURI);
    		}
    		catch (Exception error) {
    			//a referred schema that can't be loaded is only logged, loading of the WSDL goes on
    			logger.warning("Can not load resource "+ targetURI + ", due to "+ error.getMessage());
        		logger.throwing(CLASS_NAME, METHOD_NAME, error);

    		}
    		//recursively call this method
    		resolveSchemaRefs(schema);
    	}
    }
    
    /**
     * A relative URI is resolved against the base; for example "types/a.xsd" against
     * ".../svc/service.wsdl" gives ".../svc/types/a.xsd". An absolute URI is returned unchanged.
     */
    private URI resolveURI(URI uri, URI baseURI) {
        URI resolvedURI = uri;
        if (!uri.isAbsolute()) {
            if (baseURI == null) {
                throw new IllegalStateException("Can't resolve URI because base URI is no specified: " + uri);
            }
            resolvedURI = baseURI.resolve(uri);
        }
        return resolvedURI;
    }

    /**
     * @param schemaElement schema element
     * @param baseURI The base URI dictates when resolving relative references
     * @return schema element (new)
     * @throws Exception --
     */
    private SchemaElement processEmbeddedSchema(Element schemaElement, String baseURI) throws Exception {
        // Sets the document URI only if it is missing, so every embedded schema of one document
        // shares the same URI.
        if (schemaElement.getOwnerDocument().getDocumentURI() == null) {
            schemaElement.getOwnerDocument().setDocumentURI(baseURI);
        }
        // Must run before the schema element is loaded on its own, so that prefixes declared on
        // WSDL ancestors still resolve.
        updateSchemaElementNamespaces(schemaElement);
        XMLResourceIdentifier xri = createEmbeddedSchemaIdentifier(
                schemaElement, schemaElement.getOwnerDocument().getDocumentURI());
        return new SchemaElement(xri, schemaElement);
    }
    private XMLResourceIdentifier createEmbeddedSchemaIdentifier(Element schemaElem, String uri) {
        // getAttribute returns an empty string when the attribute is absent, so the public id and
        // namespace are then empty rather than null.
        String targetNamespace = schemaElem.getAttribute("targetNamespace");
        XMLResourceIdentifier xri = new XMLResourceIdentifierImpl();
        xri.setLiteralSystemId(uri);
        xri.setExpandedSystemId(uri);
        xri.setBaseSystemId(uri);
        xri.setPublicId(targetNamespace);
        xri.setNamespace(targetNamespace);
        return xri;
    }
    private XMLInputSource createInputSource(SchemaElement schema) throws IOException {
        XMLResourceIdentifier xri = schema.getResourceIdentifier();
        XMLInputSource input = new DOMInputSource(schema.getElement());
        input.setPublicId(xri.getPublicId());
        // Prefers the literal system id and falls back to the expanded one.
        input.setSystemId(xri.getLiteralSystemId() != null ? xri.getLiteralSystemId() : xri.getExpandedSystemId());
        input.setBaseSystemId(xri.getBaseSystemId());
        return input;
    }

    private void closeInputs(Collection<XMLInputSource> inputs) {
        if (inputs != null) {
            for (XMLInputSource input : inputs) {
                closeInput(input);
            }
        }
    }

    private void closeInput(XMLInputSource input) {
        // Only one stream is closed, and the character stream takes precedence; a DOM input source
        // with neither stream is skipped.
        if (input.getCharacterStream() != null) {
            IoUtils.safeClose(input.getCharacterStream());
        } else if (input.getByteStream() != null) {
            IoUtils.safeClose(input.getByteStream());
        }
    }

    /**
     * Pairs an embedded schema element with the resource identifier built for it, giving the DOM
     * element its base URI and namespace when it is turned into an input source.
     */
    public static class SchemaElement {
        private XMLResourceIdentifier resourceIdentifier;
        private Element element;

        public SchemaElement(XMLResourceIdentifier resourceIdentifier, Element element) {
            this.resourceIdentifier = resourceIdentifier;
            this.element = element;
        }

        public XMLResourceIdentifier getResourceIdentifier() {
            return resourceIdentifier;
        }

        public Element getElement() {
            return element;
        }
    }
}
