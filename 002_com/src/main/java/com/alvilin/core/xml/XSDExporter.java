/*
 * Builds an XML Schema (a JDOM Document rooted at xsd:schema) describing a list of TWClass
 * definitions, using the type descriptors held by an XMLTypeDescriptorContext. doExport runs a
 * fixed pass order: it creates the root, emits complex and simple types for descriptors in the
 * target namespace, adds placeholder types for the Map, Record, XMLDocument, XMLElement and
 * XMLNodeList system classes that fields referred to, drains a queue of named array types,
 * declares top-level elements, and finally adds imports for foreign namespaces. The passes share
 * mutable instance state: dedupe sets for types and elements, the array queue, the URI-to-prefix
 * map with its counter, and the system-class slots filled while fields are walked. Each later pass
 * reads what earlier ones recorded, so the order in doExport carries meaning. Protected hooks let
 * subclasses change naming, filtering and how references are written.
 */
package com.alvilin.core.xml;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * All generation state lives in instance fields that the generate* methods fill and read, so the
 * private methods are only meaningful when called in the sequence doExport uses.
 */
public class XSDExporter
{
    private final static String CLASS_NAME = XSDExporter.class.getName();
    /**
     * Every trace call is wrapped in an isLoggable(FINE) check so parameter arrays and
     * concatenated strings are only built when tracing is enabled.
     */
    private final static Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Placed as a comment inside each generated xsd:import, because imports are written with only
     * a namespace attribute and no schemaLocation.
     */
    public final static String ADD_URI_LOCATION_OF_SCHEMA_COMMENT = "Add URI of the schema document for the imported namespace using 'schemaLocation' attribute.";

    /**
     * Single-class convenience entry: the descriptor is built only to read the namespace URI of
     * the class's own type, which becomes the target namespace (bound to prefix "tns" by the
     * three-argument constructor), and doExport is then run on a one-element class list.
     */
    public static Document exportXSD(TWClass twClass) throws AlraNoException
    {
        final String METHOD_NAME = "exportXSD(TWClass)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { twClass };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        XMLTypeDescriptor typeDescriptor = new XMLTypeDescriptor(twClass);
        Document document = new XSDExporter(twClass.getVersioningContext(),
                                            Collections.singletonList(twClass),
                                            typeDescriptor.getType().getNamespaceURI()).doExport();

        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "document = " + document);
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
        return document;
    }

    /**
     * Maps a namespace URI to the Namespace (prefix plus URI) used for it, so each URI is written
     * with one prefix throughout the schema; seeded with the schema and target namespaces, then
     * grown by resolveNamespace.
     */
    protected Map<String, Namespace> namespaces = CollectionsFactory.newHashMap();
    /**
     * Namespaces invented by resolveNamespace, in creation order; these are the only ones that
     * receive an xsd:import at the end of doExport.
     */
    protected List<Namespace> externalNamespaces = CollectionsFactory.newArrayList();
    protected Namespace targetNS;
    /**
     * Suffix for the next invented prefix, post-incremented per new URI: the first foreign URI
     * becomes ns0, the second ns1, and so on.
     */
    private int namespaceCounter = 0;
    protected Namespace xmlSchemaNamespace;
    /**
     * QNames of types already emitted, whether as top-level definitions or inline inside an
     * element; every emission path checks and adds to this set so a type reached from several
     * fields is written once.
     */
    protected Set<QName> generatedTypes = CollectionsFactory.newHashSet();
    /**
     * Element QNames already declared at top level, so generateElements does not repeat the
     * wrapper elements generateClassTypes created for anonymous global types.
     */
    protected Set<QName> generatedElements = CollectionsFactory.newHashSet();
    protected XMLTypeDescriptorContext typeMap;
    /**
     * FIFO queue of wrapped, non-anonymous array descriptors found while walking fields;
     * duplicates may be queued, and generateArrayTypes removes them by array type name when
     * draining.
     */
    protected LinkedList<XMLArrayDescriptor> arraysToGenerate = CollectionsFactory.newLinkedList();
    /**
     * Class list taken from the descriptor context; generateElements walks it to declare one
     * top-level element per class.
     */
    private List<TWClass> twClasses;

    /**
     * These five slots are set only inside generateComplexType, when a field's type is the system
     * class with the matching name; the last such field seen wins. A null slot makes the matching
     * generate*Type step in doExport emit nothing.
     */
    private TWClass xmlDocumentClass = null;
    private TWClass xmlElementClass = null;
    private TWClass xmlNodeListClass = null;
    private TWClass recordClass = null;
    private TWClass mapClass = null;

    /**
     * Root xsd:schema element, assigned in doExport before any generator runs; every top-level
     * definition is appended to it and every namespace declaration lands on it.
     */
    private Element schema;

    /**
     * Binds the target URI to the fixed prefix "tns" and uses XMLConstants.XML_SCHEMA_NAMESPACE
     * for all schema constructs.
     */
    public XSDExporter(VersioningContext versioningContext, List<TWClass> twClasses, String targetNamespaceURI)
            throws AlraNoException
    {
        this(versioningContext, twClasses, Namespace.getNamespace("tns", targetNamespaceURI), XMLConstants.XML_SCHEMA_NAMESPACE);
    }

    /**
     * Builds a descriptor context over the given classes with both boolean flags false; their
     * meaning belongs to XMLTypeDescriptorContext.
     */
    public XSDExporter(VersioningContext versioningContext,
                       List<TWClass> twClasses,
                       Namespace targetNamespace,
                       Namespace xmlSchemaNamespace)
            throws AlraNoException
    {
        this(new XMLTypeDescriptorContext(versioningContext, twClasses, false, false), targetNamespace, xmlSchemaNamespace);
    }

    /**
     * Core constructor; the other two delegate here. It only stores the arguments and seeds the
     * namespace map, so no schema content exists until export or exportXSD runs doExport.
     */
    public XSDExporter(XMLTypeDescriptorContext typeMap,
                       Namespace targetNamespace,
                       Namespace xmlSchemaNamespace)
            throws AlraNoException
    {
        final String METHOD_NAME = "XSDExporter(XMLTypeDescriptorContext, Namespace, Namespace)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { typeMap, targetNamespace, xmlSchemaNamespace };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        this.typeMap = typeMap;
        this.targetNS = targetNamespace;
        this.xmlSchemaNamespace = xmlSchemaNamespace;
        this.twClasses = typeMap.getTWClasses();

        // Registering both URIs up front makes resolveNamespace reuse their prefixes instead of
        // inventing nsN ones, so neither namespace is ever imported; if the two URIs are equal,
        // the second put leaves the target namespace in the map.
        namespaces.put(xmlSchemaNamespace.getURI(), xmlSchemaNamespace);
        namespaces.put(targetNamespace.getURI(), targetNamespace);

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * Exports all the type into an XSD.
     *
     * @return Document
     * @throws AlraNoException
     */
    public Document export()
            throws AlraNoException
    {
        final String METHOD_NAME = "export()";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        // Only adds entry and exit tracing around doExport.
        Document document = doExport();

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
        return document;
    }

    /**
     * Each step below depends on state written by earlier ones, so reordering changes the output.
     */
    private Document doExport()
            throws AlraNoException
    {
        final String METHOD_NAME = "doExport()";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        Document document = new Document();
        // createSchema must run first because every generator appends to the schema field it sets.
        schema = createSchema(document);
        // Class types come before the five system-type steps because this pass, through
        // generateComplexType, is what fills mapClass, recordClass and the other system-class
        // slots.
        generateClassTypes();

        // Each of these five steps emits a global complexType only when its slot was set during
        // the class-type pass; none of them consult generatedTypes.
        generateMapType();
        generateRecordType();
        generateXMLDocumentType();
        generateXMLElementType();
        generateXMLNodeListType();

        // Runs after class types because generateComplexType is what queues named wrapped arrays
        // into arraysToGenerate.
        generateArrayTypes();

        // Declares top-level elements after all types; it calls getQualifiedName, so it can still
        // register new external namespaces.
        generateElements();
        // Imports are built only after all types and elements, because getQualifiedName records
        // new external namespaces while they are generated; moving this call earlier would leave
        // later-found namespaces without an import.
        generateImportsForExternalNamespaces();

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
        return document;
    }

    /**
     * Sets elementFormDefault to qualified and attributeFormDefault to unqualified;
     * generateFormForElement and generateFormForAttribute only write a form attribute where a
     * field departs from these defaults.
     */
    protected Element createSchema(Document document)
    {
        final String METHOD_NAME = "createSchema(Document)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { document };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        Element schema = new Element("schema", xmlSchemaNamespace);
        schema.setAttribute("targetNamespace", targetNS.getURI());
        schema.setAttribute("elementFormDefault", "qualified");
        schema.setAttribute("attributeFormDefault", "unqualified");
        // Declares the "tns" prefix on the root so that the "tns:..." type references written by
        // getQualifiedName and generateMapType resolve.
        schema.addNamespaceDeclaration(targetNS);

        document.setRootElement(schema);

        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "schema = " + schema);
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
        return schema;
    }

    /**
     * Emits one top-level definition per descriptor in the context that is not yet generated and
     * passes shouldGenerateType; fields reached from these definitions are handled by
     * generateComplexType.
     */
    private void generateClassTypes()
            throws AlraNoException
    {
        final String METHOD_NAME = "generateClassTypes()";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        List<XMLTypeDescriptor> types = typeMap.getTypeDescriptors();
        for (XMLTypeDescriptor type : types)
        {
            QName typeName = getTypeName(type);
            // A descriptor is skipped if an earlier complex type already defined it inline as a
            // local field type, or if it is excluded or lies outside the target namespace.
            if (generatedTypes.contains(typeName) || !shouldGenerateType(type))
            {
                if (logger.isLoggable(Level.FINE))
                {
                    logger.log(Level.FINE, "typeName = " + typeName + ", continuing");
                }
                continue;
            }
            // Marked before generation so that any recursion through local field types sees it as
            // done and does not define it a second time.
            generatedTypes.add(typeName);
            Element parent = schema;

            if (logger.isLoggable(Level.FINE))
            {
                logger.log(Level.FINE, "type = " + type.getType() +
                                       ", isAnonymous = " + type.isAnonymous() +
                                       ", isLocal() = " + type.isLocal() +
                                       ", isComplexType() = " + type.isComplexType() +
                                       ", isSystem = " + type.getTWClass().getIsSystem());
            }

            // An anonymous type that is not local is defined inline inside a top-level xsd:element
            // named after the descriptor's element QName; recording that element stops
            // generateElements from declaring it again.
            if (type.isAnonymous() && !type.isLocal())
            {
                Element element = new Element("element", xmlSchemaNamespace);
                element.setAttribute("name", type.getElement().getLocalPart());
                schema.addContent(element);
                parent = element;
                generatedElements.add(type.getElement());
            }

            // Complex types and non-system simple types are emitted; a system simple type, or a
            // descriptor that is neither kind, emits nothing here even though its name is now in
            // generatedTypes.
            if (type.isComplexType())
            {
                generateComplexType(type, parent);
            }
            else if (type.isSimpleType() && !type.getTWClass().getIsSystem())
            {
                generateSimpleType(type, parent);
            }
        }
        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * Turns every namespace that resolveNamespace invented into a prefix declaration on the root
     * plus an xsd:import carrying the placeholder comment.
     */
    private void generateImportsForExternalNamespaces()
            throws AlraNoException
    {
        final String METHOD_NAME = "generateImportsForExternalNamespaces()";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        for (Namespace namespace : externalNamespaces)
        {
            // getQualifiedName normally declared this prefix already; addNamespaceDeclaration
            // makes the repeat a no-op when prefix and URI match.
            addNamespaceDeclaration(namespace);

            Element element = new Element("import", xmlSchemaNamespace);
            element.setAttribute("namespace", namespace.getURI());
            element.addContent(new Comment(ADD_URI_LOCATION_OF_SCHEMA_COMMENT));
            // Inserting at index 0 puts the imports ahead of all types and elements, as XML Schema
            // requires imports to come first; since each insert goes to the front, the final order
            // is reversed, so with ns0 then ns1 the ns1 import ends up first.
            schema.getChildren().add(0, element);
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }


    /**
     * Declares a prefix on the schema root at most once by scanning the root's additional
     * namespace declarations; the same prefix with the same URI is left alone, and a prefix that
     * is absent is added.
     */
    private void addNamespaceDeclaration(Namespace namespace)
    {
        final String METHOD_NAME = "addNamespaceDeclaration(Namespace)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { namespace };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        boolean namespaceFound = false;
        for (Object obj : schema.getAdditionalNamespaces())
        {
            // a prefix already bound to a different URI is an error
            final Namespace additionalNamespace = (Namespace) obj;
            // Matching is by prefix only, so a URI already declared under one prefix is still
            // declared again under a different prefix.
            if (namespace.getPrefix().equals(additionalNamespace.getPrefix()))
            {
                if (!namespace.getURI().equals(additionalNamespace.getURI()))
                {
                    throw new IllegalStateException("Namespace prefix '" + additionalNamespace.getPrefix() + "' collides with " +
                                                        "another namespace '" + additionalNamespace.getURI() + "'");
                }
                namespaceFound = true;
                break;
            }
        }
        if (!namespaceFound)
        {
            schema.addNamespaceDeclaration(namespace);
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * Only an empty-string namespace counts as unqualified here; a null namespace writes no form
     * attribute and so inherits the qualified default.
     */
    private void generateFormForElement(Element fieldElement, XMLFieldDescriptor field)
    {
        final String METHOD_NAME = "generateFormForElement(Element, XMLFieldDescriptor)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { fieldElement, field };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        // to ensure that elements inherit the elementFormDefault (or set it if it's unqualified)
        if ("".equals(field.getNamespace()))
        {
            fieldElement.setAttribute("form", "unqualified");
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * Any namespace value other than the empty string, null included, writes form="qualified";
     * only the empty string inherits the unqualified default.
     */
    private void generateFormForAttribute(Element fieldElement, XMLFieldDescriptor field)
    {
        final String METHOD_NAME = "generateFormForAttribute(Element, XMLFieldDescriptor)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { fieldElement, field };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        // to ensure that attributes inherit the attributeFormDefault (or set it if it's qualified)
        if (!"".equals(field.getNamespace()))
        {
            fieldElement.setAttribute("form", "qualified");
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * Writes one xsd:complexType under parent (the schema root for global types, or an element for
     * inline ones). Element fields go into an xsd:sequence and attribute fields follow as direct
     * children. Local field types, anonymous wrapped arrays and nested local types are defined
     * inline by recursion, named wrapped arrays are queued, and system-class fields are remembered
     * for doExport's later steps. A type flagged any gets a single wildcard instead of fields.
     */
    private void generateComplexType(XMLTypeDescriptor type, Element parent)
    {
        final String METHOD_NAME = "generateComplexType(XMLTypeDescriptor, Element)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { type, parent };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
            logger.log(Level.FINE, "type = " + type.getType());
        }

        Element complexType = new Element("complexType", xmlSchemaNamespace);
        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "type.isAnonymous() = " + type.isAnonymous() + ", type.isMixed() = " + type.isMixed());
        }

        if (shouldAddNameToComplexType(type))
        {
            complexType.setAttribute("name", type.getType().getLocalPart());
        }

        if (type.isMixed())
        {
            complexType.setAttribute("mixed", "true");
        }

        // Attached to parent before its children are built; the JDOM element is mutable, so
        // content added below still appears in the output.
        parent.addContent(complexType);

        Element sequence = null;
        // The sequence exists only when the type has element fields or is an any type; element
        // fields below append to it, while attribute fields do not use it.
        if (type.isHasElements() || type.isAny())
        {
            sequence = new Element("sequence", xmlSchemaNamespace);
            complexType.addContent(sequence);
        }

        if (!type.isAny())
        {
            XMLFieldDescriptor[] fields = type.getFieldDescriptors();
            for (XMLFieldDescriptor field : fields)
            {
                Element fieldElement;
                XMLTypeDescriptor fieldType = field.getTypeDescriptor();
                QName fieldTypeName = getTypeName(fieldType);
                if (logger.isLoggable(Level.FINE))
                {
                    logger.log(Level.FINE, "fieldTypeName = " + fieldTypeName);
                }

                if (field.isElement())
                {
                    fieldElement = new Element("element", xmlSchemaNamespace);
                    fieldElement.setAttribute("name", field.getName());
                    fieldElement.setAttribute("nillable", String.valueOf(field.isNillable()));
                    // No type attribute is written when the field type is local or the wrapped
                    // array type is anonymous, because in both cases an inline definition is added
                    // inside fieldElement further down.
                    if (!fieldType.isLocal() && !field.isArrayTypeAnonymous())
                    {
                        // A wrapped array field is typed by the array wrapper type rather than by
                        // its item type; the wrapper itself is defined later, either inline or
                        // from the queue.
                        if (field.isArray() && field.isWrapArray())
                        {
                            fieldElement.setAttribute("type", getQualifiedName(getArrayTypeName(field.getArrayDescriptor())));
                            if (logger.isLoggable(Level.FINE))
                            {
                                logger.log(Level.FINE, "fieldElement getArrayTypeName type = " + getQualifiedName(getArrayTypeName(field.getArrayDescriptor())));
                            }
                        }
                        else
                        {
                            setFieldTypeOrRef(fieldElement, field, fieldType);
                        }
                    }

                    fieldElement.setAttribute("minOccurs", String.valueOf(field.getMinOccurs()));
                    // Integer.MAX_VALUE stands for no upper bound: a field with maxOccurs 1 gets
                    // "1", while MAX_VALUE gets "unbounded".
                    fieldElement.setAttribute("maxOccurs",
                                              (field.getMaxOccurs() == Integer.MAX_VALUE) ? "unbounded" : String.valueOf(field.getMaxOccurs()));
                    // Element order inside the sequence follows the order of getFieldDescriptors.
                    sequence.addContent(fieldElement);
                    generateFormForElement(fieldElement, field);
                }
                else
                {
                    // Attribute fields get no nillable, minOccurs or maxOccurs; any array field,
                    // wrapped or not, is typed by its array type name, and the anonymous-array
                    // flag is not consulted in this branch.
                    fieldElement = new Element("attribute", xmlSchemaNamespace);
                    fieldElement.setAttribute("name", field.getName());
                    if (!fieldType.isLocal())
                    {
                        if (field.isArray())
                        {
                            fieldElement.setAttribute("type", getQualifiedName(getArrayTypeName(field.getArrayDescriptor())));
                        }
                        else
                        {
                            fieldElement.setAttribute("type", getQualifiedName(getTypeName(field.getTypeDescriptor())));
                        }
                    }
                    // Attributes are appended after the sequence, which was added before the loop,
                    // so they follow the content model as XML Schema expects.
                    complexType.addContent(fieldElement);
                    generateFormForAttribute(fieldElement, field);
                }

                if (logger.isLoggable(Level.FINE))
                {
                    logger.log(Level.FINE, "field.isArray() = " + field.isArray() +
                                           ", field.isWrapArray() = " + field.isWrapArray() +
                                           ", fieldType.isLocal() = " + fieldType.isLocal());
                }

                // Only wrapped arrays need a wrapper type: an anonymous one is written inline
                // inside this field's element, and a named one is queued for generateArrayTypes to
                // write at top level.
                if (field.isArray() && field.isWrapArray())
                {
                    if (field.isArrayTypeAnonymous())
                    {
                        if (logger.isLoggable(Level.FINE))
                        {
                            logger.log(Level.FINE, "field.isArrayTypeAnonymous() = true");
                        }
                        generateArrayType(field.getArrayDescriptor(), fieldElement);
                    }
                    else
                    {
                        if (shouldAddToArraysToGenerate(fieldType))
                        {
                            if (logger.isLoggable(Level.FINE))
                            {
                                logger.log(Level.FINE, "Adding to arraysToGenerate, " + field.getArrayDescriptor());
                            }
                            arraysToGenerate.add(field.getArrayDescriptor());
                        }
                    }
                }

                // A local field type is written inline inside this field's element only the first
                // time it is met anywhere in the export; recursing into generateComplexType
                // handles local types nested further down.
                if (fieldType.isLocal() && !generatedTypes.contains(fieldTypeName))
                {
                    generatedTypes.add(fieldTypeName);
                    if (fieldType.isComplexType())
                    {
                        generateComplexType(fieldType, fieldElement);
                    }
                    else if (fieldType.isSimpleType() && !fieldType.getTWClass().getIsSystem())
                    {
                        generateSimpleType(fieldType, fieldElement);
                    }
                }

                // Handle the system classes specially
                TWClass fieldClass = fieldType.getTWClass();
                // Records which system classes are referenced by name; the slots are read by the
                // generate*Type steps that doExport runs after the class-type pass, and they
                // include fields of nested inline types.
                if (fieldClass.isSystemClass())
                {
                    String twClassName = fieldClass.getName();
                    if (twClassName.equals("XMLDocument"))
                    {
                        xmlDocumentClass = fieldClass;
                    }
                    else if (twClassName.equals("XMLElement"))
                    {
                        xmlElementClass = fieldClass;
                    }
                    else if (twClassName.equals("XMLNodeList"))
                    {
                        xmlNodeListClass = fieldClass;
                    }
                    else if (twClassName.equals("Record"))
                    {
                        recordClass = fieldClass;
                    }
                    else if (twClassName.equals("Map"))
                    {
                        mapClass = fieldClass;
                    }
                }
            }
        }
        else
        {
            // An any type ignores its field descriptors and allows zero or more children from any
            // namespace, validated laxly.
            Element any = new Element("any", xmlSchemaNamespace);
            any.setAttribute("minOccurs", "0");
            any.setAttribute("maxOccurs", "unbounded");
            any.setAttribute("namespace", "##any");
            any.setAttribute("processContents", "lax");
            sequence.addContent(any);
        }
        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * When some field referred to the Map system class, emits two global types: the map type
     * holding zero or more "entry" children, and an entry type named by appending "Entry" to the
     * map type's local name. For a map type named Foo, entries are typed tns:FooEntry. Each entry
     * holds an optional, nillable key and value, both of schema anyType.
     */
    private void generateMapType()
    {
        final String METHOD_NAME = "generateMapType()";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        if (mapClass == null)
        {
            if (logger.isLoggable(Level.FINE))
            {
                logger.log(Level.FINE, "mapClass == null, returning");
                logger.exiting(CLASS_NAME, METHOD_NAME);
            }
            return;
        }

        // The type
        XMLTypeDescriptor type = typeMap.findTypeDescriptorByVersion(mapClass.getVersionId());

        String typeName = type.getType().getLocalPart();
        String entryTypeName = typeName + "Entry";

        Element complexType = new Element("complexType", xmlSchemaNamespace);
        complexType.setAttribute("name", typeName);
        schema.addContent(complexType);

        Element sequence = new Element("sequence", xmlSchemaNamespace);
        complexType.addContent(sequence);

        Element element = new Element("element", xmlSchemaNamespace);
        element.setAttribute("name", "entry");
        // The reference is built from the target prefix directly rather than through
        // getQualifiedName, so no namespace lookup or declaration happens for it.
        element.setAttribute("type", targetNS.getPrefix() + ":" + entryTypeName);
        element.setAttribute("minOccurs", "0");
        element.setAttribute("maxOccurs", "unbounded");
        sequence.addContent(element);

        // The entry type
        complexType = new Element("complexType", xmlSchemaNamespace);
        complexType.setAttribute("name", entryTypeName);
        schema.addContent(complexType);

        sequence = new Element("sequence", xmlSchemaNamespace);
        complexType.addContent(sequence);

        element = new Element("element", xmlSchemaNamespace);
        element.setAttribute("name", "key");
        // Also written directly with the schema prefix, bypassing getQualifiedName.
        element.setAttribute("type", xmlSchemaNamespace.getPrefix() + ":anyType");
        element.setAttribute("minOccurs", "0");
        element.setAttribute("maxOccurs", "1");
        element.setAttribute("nillable", "true");
        sequence.addContent(element);

        element = new Element("element", xmlSchemaNamespace);
        element.setAttribute("name", "value");
        element.setAttribute("type", xmlSchemaNamespace.getPrefix() + ":anyType");
        element.setAttribute("minOccurs", "0");
        element.setAttribute("maxOccurs", "1");
        element.setAttribute("nillable", "true");
        sequence.addContent(element);

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * For a referenced Record system class, emits a named complexType whose content is a lax
     * wildcard allowing zero or more children from any namespace.
     */
    private void generateRecordType()
    {
        final String METHOD_NAME = "generateRecordType()";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        if (recordClass == null)
        {
            if (logger.isLoggable(Level.FINE))
            {
                logger.log(Level.FINE, "recordClass == null, returning");
                logger.exiting(CLASS_NAME, METHOD_NAME);
            }
            return;
        }

        // The type
        XMLTypeDescriptor type = typeMap.findTypeDescriptorByVersion(recordClass.getVersionId());
        String typeName = type.getType().getLocalPart();

        Element complexType = new Element("complexType", xmlSchemaNamespace);
        complexType.setAttribute("name", typeName);
        schema.addContent(complexType);

        Element sequence = new Element("sequence", xmlSchemaNamespace);
        complexType.addContent(sequence);

        Element any = new Element("any", xmlSchemaNamespace);
        any.setAttribute("minOccurs", "0");
        any.setAttribute("maxOccurs", "unbounded");
        any.setAttribute("namespace", "##any");
        any.setAttribute("processContents", "lax");
        sequence.addContent(any);

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * For a referenced XMLDocument system class, emits a named complexType holding a lax wildcard
     * limited to at most one child, unlike the unbounded Record and XMLNodeList shapes.
     */
    private void generateXMLDocumentType()
    {
        final String METHOD_NAME = "generateXMLDocumentType()";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        if (xmlDocumentClass == null)
        {
            if (logger.isLoggable(Level.FINE))
            {
                logger.log(Level.FINE, "xmlDocumentClass == null, returning");
                logger.exiting(CLASS_NAME, METHOD_NAME);
            }
            return;
        }

        // The type
        XMLTypeDescriptor type = typeMap.findTypeDescriptorByVersion(xmlDocumentClass.getVersionId());
        String typeName = type.getType().getLocalPart();

        Element complexType = new Element("complexType", xmlSchemaNamespace);
        complexType.setAttribute("name", typeName);
        schema.addContent(complexType);

        Element sequence = new Element("sequence", xmlSchemaNamespace);
        complexType.addContent(sequence);

        Element any = new Element("any", xmlSchemaNamespace);
        any.setAttribute("minOccurs", "0");
        any.setAttribute("maxOccurs", "1");
        any.setAttribute("namespace", "##any");
        any.setAttribute("processContents", "lax");
        sequence.addContent(any);

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * For a referenced XMLElement system class, emits the same single-child lax wildcard shape as
     * the XMLDocument type.
     */
    private void generateXMLElementType()
    {
        final String METHOD_NAME = "generateXMLElementType()";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        if (xmlElementClass == null)
        {
            if (logger.isLoggable(Level.FINE))
            {
                logger.log(Level.FINE, "xmlElementClass == null, returning");
                logger.exiting(CLASS_NAME, METHOD_NAME);
            }
            return;
        }

        // The type
        XMLTypeDescriptor type = typeMap.findTypeDescriptorByVersion(xmlElementClass.getVersionId());
        String typeName = type.getType().getLocalPart();

        Element complexType = new Element("complexType", xmlSchemaNamespace);
        complexType.setAttribute("name", typeName);
        schema.addContent(complexType);

        Element sequence = new Element("sequence", xmlSchemaNamespace);
        complexType.addContent(sequence);

        Element any = new Element("any", xmlSchemaNamespace);
        any.setAttribute("minOccurs", "0");
        any.setAttribute("maxOccurs", "1");
        any.setAttribute("namespace", "##any");
        any.setAttribute("processContents", "lax");
        sequence.addContent(any);

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * For a referenced XMLNodeList system class, emits a named complexType with an unbounded lax
     * wildcard, the same shape as the Record type.
     */
    private void generateXMLNodeListType()
    {
        final String METHOD_NAME = "generateXMLNodeListType()";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        if (xmlNodeListClass == null)
        {
            if (logger.isLoggable(Level.FINE))
            {
                logger.log(Level.FINE, "xmlNodeListClass == null, returning");
                logger.exiting(CLASS_NAME, METHOD_NAME);
            }
            return;
        }

        // The type
        XMLTypeDescriptor type = typeMap.findTypeDescriptorByVersion(xmlNodeListClass.getVersionId());
        String typeName = type.getType().getLocalPart();

        Element complexType = new Element("complexType", xmlSchemaNamespace);
        complexType.setAttribute("name", typeName);
        schema.addContent(complexType);

        Element sequence = new Element("sequence", xmlSchemaNamespace);
        complexType.addContent(sequence);

        Element any = new Element("any", xmlSchemaNamespace);
        any.setAttribute("minOccurs", "0");
        any.setAttribute("maxOccurs", "unbounded");
        any.setAttribute("namespace", "##any");
        any.setAttribute("processContents", "lax");
        sequence.addContent(any);

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * Drains the queue front to back until it is empty. Writing an array type can define a local
     * item type inline through generateComplexType, which may queue further arrays; the isEmpty
     * check picks those up too, so nested arrays are also written.
     */
    private void generateArrayTypes()
    {
        final String METHOD_NAME = "generateArrayTypes()";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        while (!arraysToGenerate.isEmpty())
        {
            XMLArrayDescriptor array = arraysToGenerate.removeFirst();
            QName arrayType = getArrayTypeName(array);
            // The same descriptor is queued once per field that uses it, so the array type name is
            // the dedupe key; a second entry for an already written type is simply dropped.
            if (generatedTypes.contains(arrayType))
            {
                if (logger.isLoggable(Level.FINE))
                {
                    logger.log(Level.FINE, "generatedTypes contains " + arrayType + ", continuing");
                }
                continue;
            }
            generatedTypes.add(arrayType);
            generateArrayType(array, schema);
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * Writes a wrapper complexType, named unless the array is anonymous, holding one repeated item
     * element with minOccurs 0, maxOccurs unbounded and the array's item nillability. The item
     * type is defined inline when it is local and not yet generated; otherwise it is referenced by
     * qualified name, including a local type that was already written elsewhere.
     */
    private void generateArrayType(XMLArrayDescriptor array, Element parentElement)
    {
        final String METHOD_NAME = "generateArrayType(XMLArrayDescriptor, Element)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { array, parentElement };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        Element complexType = new Element("complexType", xmlSchemaNamespace);
        if (!array.isAnonymous())
        {
            complexType.setAttribute("name", getArrayTypeName(array).getLocalPart());
        }

        // parentElement is the schema root for queued named arrays, or the field element when
        // generateComplexType writes an anonymous array inline.
        parentElement.addContent(complexType);

        Element sequence = new Element("sequence", xmlSchemaNamespace);
        complexType.addContent(sequence);
        Element element = new Element("element", xmlSchemaNamespace);
        element.setAttribute("name", getArrayItemName(array));

        QName arrayItemType = getTypeName(array.getItemTypeDescriptor());
        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "array element name = " + getArrayItemName(array) +
                                   ", arrayItemType = " + getTypeName(array.getItemTypeDescriptor()) +
                                   ", array.getItemTypeDescriptor().isLocal() = " + array.getItemTypeDescriptor().isLocal() +
                                   ", generatedTypes.contains(" + arrayItemType + ") = " + generatedTypes.contains(arrayItemType));
        }
        if (array.getItemTypeDescriptor().isLocal() && !generatedTypes.contains(arrayItemType))
        {
            generatedTypes.add(arrayItemType);
            if (array.getItemTypeDescriptor().isComplexType())
            {
                generateComplexType(array.getItemTypeDescriptor(), element);
            }
            else if (array.getItemTypeDescriptor().isSimpleType() && !array.getItemTypeDescriptor().getTWClass().getIsSystem())
            {
                generateSimpleType(array.getItemTypeDescriptor(), element);
            }
        }
        else
        {
            if (logger.isLoggable(Level.FINE))
            {
                logger.log(Level.FINE, "array type = " + getQualifiedName(arrayItemType));
            }
            element.setAttribute("type", getQualifiedName(arrayItemType));
        }

        element.setAttribute("minOccurs", "0");
        element.setAttribute("maxOccurs", "unbounded");
        element.setAttribute("nillable", Boolean.toString(array.isItemNillable()));

        sequence.addContent(element);

        // When the item type's local name is anyType, whatever its namespace, the wrapper also
        // gets an attribute named "type" of schema string type.
        if ("anyType".equals(array.getItemType().getLocalPart()))
        {
            Element attribute = new Element("attribute", xmlSchemaNamespace);
            attribute.setAttribute("name", "type");
            attribute.setAttribute("type", xmlSchemaNamespace.getPrefix() + ":string");
            complexType.addContent(attribute);
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * Writes an xsd:simpleType whose restriction base is the schema prefix plus the local part of
     * the descriptor's base type; the base type's own namespace is not used. Facets come from the
     * class validator's elements: precision becomes totalDigits, scale becomes fractionDigits,
     * format is dropped, and option becomes an enumeration carrying its value attribute. All other
     * facets keep their names, and every kept facet is moved into the schema namespace.
     */
    private void generateSimpleType(XMLTypeDescriptor type, Element parent)
    {
        final String METHOD_NAME = "generateSimpleType(XMLTypeDescriptor, Element)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { type, parent };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        Element simpleType = new Element("simpleType", xmlSchemaNamespace);
        if (shouldAddNameToSimpleType(type))
        {
            simpleType.setAttribute("name", type.getType().getLocalPart());
        }
        parent.addContent(simpleType);

        String baseType = type.getBaseType().getLocalPart();
        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "xmlSchemaNamespace = " + xmlSchemaNamespace + ", baseType = " + baseType + ", xmlSchemaNamespace.getPrefix() = " + xmlSchemaNamespace.getPrefix());
        }

        Element restriction = new Element("restriction", xmlSchemaNamespace);
        // The prefix comes from an overridable hook, so a subclass can change how base types are
        // qualified.
        String basePrefix = getBasePrefix(xmlSchemaNamespace);
        restriction.setAttribute("base", basePrefix + ":" + baseType);
        simpleType.addContent(restriction);

        List facets = type.getTWClass().getValidator().getFacetElements();
        for (Iterator it = facets.iterator(); it.hasNext();)
        {
            // The validator's elements are renamed and re-namespaced in place rather than copied,
            // except for option, which is replaced by a newly built enumeration element.
            Element facet = (Element) it.next();
            String name = facet.getName();
            if (logger.isLoggable(Level.FINE))
            {
                logger.log(Level.FINE, "facet name = " + name);
            }
            if ("precision".equals(name))
            {
                facet.setName("totalDigits");
            }
            else if ("scale".equals(name))
            {
                facet.setName("fractionDigits");
            }
            else if ("format".equals(name))
            {
                // Format facets have no schema counterpart here and are skipped.
                continue;
            }
            else if ("option".equals(name))
            {
                Element enumeration = new Element("enumeration", xmlSchemaNamespace);
                enumeration.setAttribute("value", facet.getAttributeValue("value"));
                facet = enumeration;
            }
            facet.setNamespace(xmlSchemaNamespace);
            restriction.addContent(facet);
        }
        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * Declares one top-level element per class, named by the descriptor's element QName and typed
     * by its type name, skipping elements already created for anonymous types and excluded
     * descriptors. Unlike type generation, no target-namespace filter applies, so an element can
     * reference a foreign type; getQualifiedName then assigns it an nsN prefix and an import
     * follows.
     */
    private void generateElements()
    {
        final String METHOD_NAME = "generateElements()";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        for (TWClass twClass : twClasses)
        {
            XMLTypeDescriptor type = typeMap.findTypeDescriptorByVersion(twClass.getVersionId());
            if (!generatedElements.contains(type.getElement()) && shouldGenerateElement(type))
            {
                Element element = new Element("element", xmlSchemaNamespace);
                element.setAttribute("name", type.getElement().getLocalPart());
                element.setAttribute("type", getQualifiedName(getTypeName(type)));
                schema.addContent(element);
                generatedElements.add(type.getElement());
            }
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * Returns "prefix:localPart" for a QName and, as side effects, may invent and register a new
     * namespace and declares its prefix on the root. With the default constructor, a name in the
     * target URI yields "tns:Foo", while the first unseen URI yields "ns0:Foo" and later receives
     * an import.
     */
    protected String getQualifiedName(QName qname)
    {
        final String METHOD_NAME = "getQualifiedName(QName)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { qname };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        Namespace namespace = resolveNamespace(qname);
        addNamespaceDeclaration(namespace);
        String qualifiedName = namespace.getPrefix() + ":" + qname.getLocalPart();

        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "qualifiedName = " + qualifiedName);
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
        return qualifiedName;
    }

    /**
     * Resolves a URI to its Namespace through the shared map. An empty URI that is not registered
     * falls back to the target namespace, so unqualified names are written with the target prefix.
     * Any other unseen URI gets a new nsN namespace, which is recorded both in the map and in
     * externalNamespaces.
     */
    private Namespace resolveNamespace(QName qname)
    {
        final String METHOD_NAME = "resolveNamespace(QName)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { qname };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        Namespace namespace = namespaces.get(qname.getNamespaceURI());
        if (namespace == null && "".equals(qname.getNamespaceURI()))
        {
            namespace = targetNS;
        }
        else
        {
            if (namespace == null)
            {
                namespace = Namespace.getNamespace("ns" + String.valueOf(namespaceCounter++), qname.getNamespaceURI());
                externalNamespaces.add(namespace);
                namespaces.put(namespace.getURI(), namespace);
            }
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "namespace = " + namespace);
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
        return namespace;
    }

    /**
     * Hook returning the descriptor's own QName; its result is both the dedupe key in
     * generatedTypes and the name written in references, so an override changes both together.
     */
    protected QName getTypeName(XMLTypeDescriptor typeDesc)
    {
        final String METHOD_NAME = "getTypeName(XMLTypeDescriptor)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { typeDesc };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        QName typeName = typeDesc.getType();
        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "typeName = " + typeName);
        }
        return typeName;
    }

    /**
     * Hook for array wrapper type names; used for the wrapper's name attribute, for field
     * references and as the queue dedupe key.
     */
    protected QName getArrayTypeName(XMLArrayDescriptor arrayDesc)
    {
        final String METHOD_NAME = "getArrayTypeName(XMLArrayDescriptor)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { arrayDesc };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        QName arrayTypeName = arrayDesc.getType();
        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "arrayTypeName = " + arrayTypeName);
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
        return arrayTypeName;
    }

    /**
     * Hook for the element name given to each item inside an array wrapper type.
     */
    protected String getArrayItemName(XMLArrayDescriptor arrayDesc)
    {
        final String METHOD_NAME = "getArrayItemName(XMLArrayDescriptor)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { arrayDesc };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        String arrayItemName = arrayDesc.getItemName();
        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "arrayItemName = " + arrayItemName);
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
        return arrayItemName;
    }

    /**
     * A type is written only if it is not excluded and its namespace URI string equals the target
     * URI exactly; descriptors from other namespaces can still be referenced, but they are not
     * defined here.
     */
    protected boolean shouldGenerateType(XMLTypeDescriptor type)
    {
        final String METHOD_NAME = "shouldGenerateType(XMLTypeDescriptor)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { type };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        boolean shouldGenerateType = !type.isExclude() && getTypeName(type).getNamespaceURI().equals(targetNS.getURI());

        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "shouldGenerateType = " + shouldGenerateType);
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
        return shouldGenerateType;
    }

    /**
     * Element declaration checks only the exclude flag, with no namespace test.
     */
    protected boolean shouldGenerateElement(XMLTypeDescriptor type)
    {
        final String METHOD_NAME = "shouldGenerateElement(XMLTypeDescriptor)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { type };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        boolean shouldGenerateElement = !type.isExclude();

        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "shouldGenerateElement = " + shouldGenerateElement);
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
        return shouldGenerateElement;
    }

    /**
     * Always true here, so every named wrapped array is queued; a subclass returning false stops
     * the wrapper from being written while fields still reference it by name.
     */
    protected boolean shouldAddToArraysToGenerate(XMLTypeDescriptor type)
    {
        final String METHOD_NAME = "shouldAddToArraysToGenerate(XMLTypeDescriptor)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { type };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        boolean shouldAddToArraysToGenerate = true;

        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "shouldAddToArraysToGenerate = " + shouldAddToArraysToGenerate);
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
        return shouldAddToArraysToGenerate;
    }

    /**
     * Writes a type attribute from field.getTypeDescriptor(); generateComplexType passes that same
     * descriptor as fieldType, so the two agree in this class, and subclasses can override to
     * write the reference differently.
     */
    protected void setFieldTypeOrRef(Element fieldElement, XMLFieldDescriptor field, XMLTypeDescriptor fieldType)
    {
        final String METHOD_NAME = "setFieldTypeOrRef(Element, XMLFieldDescriptor, XMLTypeDescriptor)";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        fieldElement.setAttribute("type", getQualifiedName(getTypeName(field.getTypeDescriptor())));

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * Always true here, so simple types are named even when defined inline inside an element.
     */
    protected boolean shouldAddNameToSimpleType(XMLTypeDescriptor type)
    {
        final String METHOD_NAME = "shouldAddNameToSimpleType(XMLTypeDescriptor)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { type };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        boolean shouldAddNameToSimpleType = true;

        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "shouldAddNameToSimpleType = " + shouldAddNameToSimpleType);
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
        return shouldAddNameToSimpleType;
    }

    /**
     * Anonymous complex types stay unnamed because they are always defined inline, either in a
     * wrapper element or in a field element.
     */
    protected boolean shouldAddNameToComplexType(XMLTypeDescriptor type)
    {
        final String METHOD_NAME = "shouldAddNameToComplexType(XMLTypeDescriptor)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { type };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        boolean shouldAddNameToComplexType = !type.isAnonymous();

        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "shouldAddNameToComplexType = " + shouldAddNameToComplexType);
        }
        return shouldAddNameToComplexType;
    }

    /**
     * generateSimpleType passes the schema namespace, so by default restriction bases use the
     * schema prefix.
     */
    protected String getBasePrefix(Namespace namespace)
    {
        final String METHOD_NAME = "getBasePrefix(Namespace)";
        if (logger.isLoggable(Level.FINE))
        {
            Object[] params = { namespace };
            logger.entering(CLASS_NAME, METHOD_NAME, params);
        }

        String basePrefix = namespace.getPrefix();
        if (logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "basePrefix = " + basePrefix);
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
        return basePrefix;
    }

}
