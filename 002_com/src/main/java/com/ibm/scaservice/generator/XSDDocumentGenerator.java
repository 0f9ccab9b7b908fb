/*
 * Builds XML Schema content into schema elements held by an XSDGeneratorContext, which each
 * constructor creates and installs as the shared state. generate() runs fixed passes: import and
 * include statements, named complex and simple types, array complex types, a loop over type
 * descriptors, then top-level wrapper elements. The context supplies every pass with type, array
 * and generation descriptors, the schema element each piece belongs in, file names and namespace
 * URIs. Type references are written as prefix:localPart strings, and the wrapper-element pass
 * looks up array prefixes among namespaces that the import pass declared on each schema.
 */
package com.ibm.scaservice.generator;

import com.ibm.scaservice.generator.XSDGeneratorContext.DocumentEntry;
import com.ibm.scaservice.generator.util.IFileNameProvider;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLArrayDescriptor;
import com.alvilin.core.xml.XMLConstants;
import com.alvilin.core.xml.XMLFieldDescriptor;
import com.alvilin.core.xml.XMLTypeDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jdom.Namespace;

public class XSDDocumentGenerator extends AbstractGenerator {	
	
	/**
	 * Constructor
	 * @param classes
	 * @param genDescriptors
	 * @param fileNameProvider
	 * @throws AlraNoException
	 */
	public XSDDocumentGenerator(List<TWClass> classes, List<XSDGenerationDescriptor> genDescriptors, IFileNameProvider fileNameProvider) throws AlraNoException {
        // Unlike the other constructors, this one passes generation descriptors and a file-name
        // provider and gives no versioning context.
        final XSDGeneratorContext context = new XSDGeneratorContext(null, classes, genDescriptors, fileNameProvider);
        setContext(context);
    }

	/**
	 * Constructor
	 * @param vc
	 * @param classes
	 * @throws AlraNoException
	 */
	public XSDDocumentGenerator(final VersioningContext vc, final List<TWClass> classes) throws AlraNoException {
		// Only the versioning context and classes are given; descriptors and file-name provider
		// are passed as null.
		setContext(new XSDGeneratorContext(vc, classes, null, null));
	}
	
	/**
	 * Constructor with Renamed Complex Objects
	 * @param vc
	 * @param classes
	 * @param renamedClasses
	 * @throws AlraNoException
	 */
	public XSDDocumentGenerator(final VersioningContext vc, final List<TWClass> classes, final Set<TWClass> renamedClasses) throws AlraNoException {
		setContext(new XSDGeneratorContext(vc, classes, null, null));
		// The renamed classes are set after the context is built, so anything the context's
		// constructor computes is done without them.
		getContext().setRenamedPOs(renamedClasses);		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.scaservice.generator.AbstractGenerator#generate()
	 */
	@Override
	public void generate() throws AlraNoException {
		// Imports run first because they call addNamespaceDeclaration on each schema, and
		// generateGlobalElements later searches those declared namespaces to find the prefix for
		// an array type.
		generateImportsIncludes();
		generateClassTypes();
        generateArrayTypes();
        generateElements();
        generateGlobalElements();
    }
    
    private void generateGlobalElements() throws AlraNoException{
    	// Descriptors not flagged as needing a wrapper are skipped; each remaining one adds a
    	// top-level xs:element to the schema of the document entry keyed by its usage UUID.
    	for( Iterator i = getContext().getGenerationDescriptors().iterator(); i.hasNext() ; ) {
    		XSDGenerationDescriptor gd = (XSDGenerationDescriptor) i.next();
    		if( !gd.isWrapperElementNeeded() ) 
    			continue;
    		
    		DocumentEntry globalElementDocEntry = getContext().getDocumentEntries().get(gd.getUsageUUID());
    		Element schema = globalElementDocEntry.schema;
    		XMLTypeDescriptor type = getContext().getTypeDescriptor(gd.getClassDef());
    		String typeName = null;
    		// For arrays the prefix is found by matching the array namespace URI against the
    		// schema's declared namespaces, e.g. a URI bound to "ns1" with local part "ArrayOfX"
    		// gives "ns1:ArrayOfX"; if no declared namespace matches, typeName stays null.
    		if( gd.isGenerateArray() ) {
    			String typeNSURI = getContext().getNSURIForArray(type.getArrayDescriptor());
    			for( Iterator nsIterator = schema.getAdditionalNamespaces().iterator() ; nsIterator.hasNext(); ) {
    				Namespace namespace = (Namespace) nsIterator.next();
    				if( namespace.getURI().equals(typeNSURI)) {
    					typeName = namespace.getPrefix() + ":" + type.getArrayDescriptor().getType().getLocalPart();
    					break;
    				}
    			}
    		}
    		else {
    			// Non-array types are named by their unmangled type, resolved against the target
    			// schema.
    			typeName = getQualifiedName(schema, type, type.getUnmangledType());
    		}
    		
    		createElement(schema, "element", new String[][] { { "name", gd.getGlobalElementName() }, { "type", typeName }});
    	}
    }
    
    /**
     * Wildcard allowing any number of elements from any namespace, validated laxly.
     */
    private Element generateAny(Element parent) {
        return createElement(parent, "any", new String[][] { { "minOccurs", "0" }, { "maxOccurs", "unbounded" }, {
				"namespace", "##any" }, { "processContents", "lax" } });
    }
    
    /**
     * Generates complex type to represent an array. 
     * @param array
     * @param parent
     * @throws AlraNoException
     */
    public void generateArrayType(XMLArrayDescriptor array, Element parent) throws AlraNoException {
        // Builds a complexType with one repeating item element; an anonymous array gets no name
        // attribute, which is how generateFields nests it inside the field element that uses it.
        Element complexType = createElement(parent, "complexType");
        if( !array.isAnonymous() ) {
        	complexType.setAttribute("name", array.getType().getLocalPart());
        }
		Element sequence = createElement(complexType, "sequence", XMLConstants.XML_SCHEMA_NAMESPACE);
		// minOccurs 0 with maxOccurs unbounded accepts empty arrays; nillable comes from the
		// descriptor, e.g. true becomes "true".
		Element element = createElement(sequence, "element", new String[][] {
                { "name", array.getItemName() },
                { "minOccurs", "0" },
                { "maxOccurs", "unbounded" },
                { "nillable", Boolean.toString(array.isItemNillable()) } 
		});
        
        // The item type name is resolved with the new item element as the context element.
        element.setAttribute("type", getQualifiedName(element, array.getItemTypeDescriptor(),
                	    array.getItemType())); 
      
        // arrays of anyType get an additional "type" attribute
        if ("anyType".equals(array.getItemType().getLocalPart())) {
        	createElement(complexType, "attribute", new String[][] {
                    { "name", "type" },
                    { "type", "xs:string" }
        	});    
        }
    }
    
    private void generateArrayTypes() throws AlraNoException {
        // Arrays that come from a field go into the schema of the type that owns the field; the
        // rest go into the schema of the generation descriptor found for the item's class.
        for (Iterator i = getContext().getArrays().iterator(); i.hasNext();) {
            	XMLArrayDescriptor array = (XMLArrayDescriptor) i.next();
            	
            	if (array.getItemFieldDescriptor() != null) {
            		generateArrayType(array, getContext().getSchema(array.getItemFieldDescriptor().getParentTypeDescriptor()));
            	} else {
            		XSDGenerationDescriptor gd = getContext().getGenerationDescriptorForClass(
                			array.getItemTypeDescriptor().getTWClass(),true);
            		generateArrayType(array, getContext().getSchemaForGenDescriptor(gd));
            	}
            	
        }
    }
    
    private void generateClassTypes() throws AlraNoException {
		// Complex types always get a definition here, simple types only when their class is not a
		// system class, and any other kind of type is passed over.
		for (Iterator i = getContext().getTypeDescriptors().iterator(); i.hasNext();) {
            XMLTypeDescriptor type = (XMLTypeDescriptor) i.next();
            
            Element schema = getContext().getSchema(type);
            Element parent = schema;
            if (type.isComplexType()) {
                generateComplexType(type, parent);
            }
            else  if (type.isSimpleType() && ! type.getTWClass().getIsSystem()){
                generateSimpleType(type, parent);
            }
        }
    }

    private void generateComplexType(XMLTypeDescriptor type, Element parent) throws AlraNoException {
		// Unbound types get no complexType at all.
		if (XSDGeneratorContext.isUnboundType(type.getTWClass())) {
			return;
		}
		
		final Element complexType = createElement(parent, "complexType");	
			
		// The annotation is created before the sequence so that it is the first child, the
		// position XML Schema requires.
		String doc = type.getTWClass().getRichDescription();
		if( !isEmpty(doc) ) {
			Element annotation = createElement(complexType, "annotation", GeneratorConstants.XML_SCHEMA_NAMESPACE);
			Element documentation = createElement(annotation, "documentation", GeneratorConstants.XML_SCHEMA_NAMESPACE);
			documentation.setText(doc);
		}
		
		final XMLTypeDescriptor td = type;
		complexType.setAttribute("name", td.getUnmangledType().getLocalPart());
		if( type.isMixed() ) {
			complexType.setAttribute("mixed", "true");
		}
		Element sequence = null;
		// Without elements or a wildcard no sequence is made, and null is passed on as the element
		// parent.
		if (type.isHasElements() || type.isAny()) {
		    sequence = createElement(complexType, "sequence");
		}
		
		// A wildcard type gets only the xs:any content and none of its field descriptors.
		if( !type.isAny() )
			generateFields(sequence, complexType, td);
		else
			generateAny(sequence);
    }

    private void generateElements() throws AlraNoException{
    	for (Iterator i = getContext().getTypeDescriptors().iterator(); i.hasNext();) {
            XMLTypeDescriptor type = (XMLTypeDescriptor) i.next();
            
            Element schema = getContext().getSchema(type);
            
            if (schema != null) {
                if (type.isExclude()) continue;         
            }
    	}
    }
    
    private void generateFormForElement(Element fieldElement, XMLFieldDescriptor field) {
        // Only an empty namespace marks an element as unqualified; any other value adds no form
        // attribute.
        if ("".equals(field.getNamespace())) {
            fieldElement.setAttribute("form", "unqualified");
        }    	    
    }
    
    private void generateFormForAttribute(Element fieldElement, XMLFieldDescriptor field) {
        // The rule is the reverse of elements: a non-empty namespace marks an attribute as
        // qualified.
        if (!"".equals(field.getNamespace())) {
            fieldElement.setAttribute("form", "qualified");
        }
    }

    private void generateFields(Element parent, Element xsdType, XMLTypeDescriptor type) throws AlraNoException{
    	XMLFieldDescriptor field;
    	// Element fields go into the sequence passed as parent; attribute fields are added to the
    	// complexType itself.
    	XMLFieldDescriptor[] fields = type.getFieldDescriptors();
		for (int i = 0; i < fields.length; i++) {
			field = fields[i];
		    final Element fieldElement;
		    XMLTypeDescriptor fieldType = field.getTypeDescriptor();

		    if (field.isElement()) {
		        // A maxOccurs of Integer.MAX_VALUE is written as "unbounded", while e.g. 5 is
		        // written as "5".
		        fieldElement = createElement(parent, "element", new String[][] {
		                { "name", field.getName() },
		                { "minOccurs", String.valueOf(field.getMinOccurs()) },
		                { "maxOccurs", field.getMaxOccurs() != Integer.MAX_VALUE ? 
		                        		String.valueOf(field.getMaxOccurs()) : "unbounded" },
		                { "nillable", String.valueOf(field.isNillable()) } });
		        
		        // An anonymous array type gets no type attribute; its complexType is nested inside
		        // the element further down. Wrapped named arrays reference the array type through
		        // the context, other fields their own unmangled type.
		        if (!field.isArrayTypeAnonymous()) {
		        	if (field.isArray() && field.isWrapArray() ) {
		        		fieldElement.setAttribute("type", getContext().getArrayQualifiedNameForFieldType(fieldElement, type, field.getArrayDescriptor().getType()));
		        	} else {
		        		fieldElement.setAttribute("type", getQualifiedName(fieldElement, fieldType,
		        				field.getUnmangledType()));
		        	}
		        }
		        generateFormForElement(fieldElement, field);
		    }
		    else {
		    	// Attributes of a local type are written without a type attribute.
		    	if (!fieldType.isLocal()) {
		    		fieldElement = createElement(xsdType, "attribute", new String[][] {
		    				{ "name", field.getName() },
			                { "type", getQualifiedName(xsdType, fieldType, field.getUnmangledType()) }});
		    	}
		    	else {
		    		fieldElement = createElement(xsdType, "attribute", new String[][] {
			                { "name", field.getName() } });
		    	}
		    	generateFormForAttribute(fieldElement, field);
		    }

		    // Puts the anonymous array complexType directly inside the field element.
		    if (field.isArray() && field.isWrapArray() && field.isArrayTypeAnonymous()) {
		        generateArrayType(field.getArrayDescriptor(), fieldElement);
		    }
		    
		    if (field.getProperty()!=null) {
		    	String doc = field.getProperty().getRichDescription();
		    	if( !isEmpty(doc)) {
		    		Element annotation = new Element("annotation", GeneratorConstants.XML_SCHEMA_NAMESPACE);
		    		// Inserted at index 0 so the annotation precedes any nested array type added
		    		// above, as XML Schema requires.
		    		fieldElement.getChildren().add(0, annotation);
		    		Element documentation = createElement(annotation, "documentation", GeneratorConstants.XML_SCHEMA_NAMESPACE);
		    		documentation.setText(doc);
		    	}
		    }
		}
    }
    
    private void generateImportsIncludes() throws AlraNoException {
    	// Each document entry gets one xs:import per imported entry and one xs:include per
    	// included entry. Every statement is inserted at index 0, so they end up in reverse order,
    	// with includes ahead of imports, and all of them before the types added by later passes.
    	for(Iterator i = getContext().getDocumentEntries().entrySet().iterator(); i.hasNext(); ) {
    		// Recreated per document, so the duplicate check for unbound namespaces only applies
    		// within one schema.
    		List<String> unboundDocsImported = new ArrayList<String>();
    		Element importElement = null;
    		DocumentEntry doc = (DocumentEntry) ((Map.Entry)i.next()).getValue();
    		Element schema = doc.schema;
    		for( Iterator j = doc.importSchemas.keySet().iterator(); j.hasNext(); )  {
    			DocumentEntry entry = (DocumentEntry) j.next();
    			Namespace ns = doc.importSchemas.get(entry);
    			importElement = new Element("import", XMLConstants.XML_SCHEMA_NAMESPACE);
    			importElement.setAttribute("namespace", ns.getURI());
   
    			// Generate schemaLocation attribute for the import statement
    			boolean addImportToSchema = true;
    			// Unbound documents are imported by namespace only, with no schemaLocation. The
    			// list is kept per document, so an unbound namespace is imported once per schema.
    			// Later references in the same schema reuse that import and namespace
    			// declaration.
    			if(getContext().isUnboundDoc(entry)) {
    				if (!unboundDocsImported.contains(ns.getURI())) {
    					unboundDocsImported.add(ns.getURI());
    				}
    				else {
    					addImportToSchema = false;
    				}
    			}
    			else {
    				// Bound documents get a schemaLocation relative to the importing document's
    				// file.
    				importElement.setAttribute("schemaLocation", getSchemaLocation(doc, entry));
    			}
    	
    			if (addImportToSchema) {
    				schema.getChildren().add(0, importElement);
    				// The namespace declaration is added only alongside an import that is actually
    				// written.
    				schema.addNamespaceDeclaration(ns);
    			}
    		}
    		
    		for(Iterator j = doc.includeSchemas.iterator(); j.hasNext(); )  {
    			DocumentEntry includeDocEntry = (DocumentEntry) j.next();
    			// A document listing itself among its includes is skipped.
    			if( doc.equals(includeDocEntry)) {
    				continue;
    			}
    			importElement = new Element("include", XMLConstants.XML_SCHEMA_NAMESPACE);
    			importElement.setAttribute("schemaLocation", getSchemaLocation(doc, includeDocEntry));
    			schema.getChildren().add(0, importElement);
    		}
    		
    	}
    }
    
    private String getSchemaLocation(DocumentEntry entry, DocumentEntry referenceEntry) {
    	// Builds a path from the source file's folder to the target file by dropping the shared
    	// leading segments and climbing out of the source's remaining folders.
    	String source = getContext().getFileName(entry.schema.getDocument());
    	String target = getContext().getFileName(referenceEntry.schema.getDocument());
    	
    	// When either file name is unknown, the target name is returned unchanged, which may
    	// itself be null.
    	if( source == null || target == null ) 
    		return target;
    	
    	String[] sourceSegments = source.split("/");
    	String[] targetSegments = target.split("/");
    	int i = 0;
    	// Counts matching leading segments, e.g. "a/b/x.xsd" and "a/c/y.xsd" share one, so i is 1.
    	for( ; i < sourceSegments.length && i < targetSegments.length && sourceSegments[i].equals(targetSegments[i]) ; i++ );
    	
    	StringBuffer location = new StringBuffer();
    	// One "../" per source folder past the common part, excluding the file name; in the
    	// example j runs from 1 to below 2, giving "../".
    	for( int j = i ; j < sourceSegments.length - 1; j++ ) {
    		location.append("../");
    	}
    	// Appends the remaining target segments joined by "/", giving "../c/y.xsd"; for "a/x.xsd"
    	// and "a/y.xsd" the result is just "y.xsd".
    	for( int j = i ; j < targetSegments.length; j++ ) {
    		location.append(targetSegments[j]);
    		if( j < targetSegments.length - 1 ) {
    			location.append("/");
    		}
    	}
    	return location.toString();
    }
    
    private void generateMapType(XMLTypeDescriptor type) throws AlraNoException {
    	String typeName = type.getType().getLocalPart();
		Element schema = getContext().getSchema(type);		
		String entryTypeName = typeName + "Entry";
		Element complexType = createElement(schema, "complexType", new String[][] {
                { "name", typeName } });
		Element sequence = createElement(complexType, "sequence", XMLConstants.XML_SCHEMA_NAMESPACE);
		createElement(sequence, "element", new String[][] {
                { "name", "entry" },
                { "type", "tns:" + entryTypeName },
                { "minOccurs", "0" },
                { "maxOccurs", "unbounded" } });	
		
		complexType = createElement(schema, "complexType", new String[][] {
                { "name", entryTypeName } });
		sequence = createElement(complexType, "sequence", XMLConstants.XML_SCHEMA_NAMESPACE);
		createElement(sequence, "element", new String[][] {
                { "name", "key" },
                { "type", "xs:anyType" },
                { "minOccurs", "0" },
                { "maxOccurs", "1" },
                { "nillable", "true" } });	
		createElement(sequence, "element", new String[][] {
                { "name", "value" },
                { "type", "xs:anyType" },
                { "minOccurs", "0" },
                { "maxOccurs", "1" },
                { "nillable", "true" } });	
    }
	
	private void generateRecordType(XMLTypeDescriptor type) throws AlraNoException {
		Element schema = getContext().getSchema(type);
		String typeName = type.getType().getLocalPart();
		Element complexType = createElement(schema, "complexType", new String[][] {
                { "name", typeName } });
		Element sequence = createElement(complexType, "sequence", XMLConstants.XML_SCHEMA_NAMESPACE);
		createElement(sequence, "any", new String[][] { { "minOccurs", "0" }, { "maxOccurs", "unbounded" }, {
				"namespace", "##any" }, { "processContents", "lax" } });
		
	}
    
    private void generateSimpleType(XMLTypeDescriptor type, Element parent) {
        // The simple type restricts the xs-prefixed base type, and its facets come from the class
        // validator's facet elements.
        Element simpleType = createElement(parent, "simpleType", new String[][] {
                {
                        "name", type.getUnmangledType().getLocalPart() } });

        Element restriction = createElement(simpleType, "restriction", new String[][] {
            { "base", XMLConstants.XML_SCHEMA_NAMESPACE.getPrefix() +":" + type.getBaseType().getLocalPart() }
        });
        
        List facets = type.getTWClass().getValidator().getFacetElements();
        
        for (Iterator j = facets.iterator() ; j.hasNext();) {
            Element facet = (Element) j.next();
            
            String name = facet.getName();
            // Validator facet names are mapped to XML Schema ones: precision to totalDigits, scale
            // to fractionDigits, option to enumeration; format is dropped and any other name is
            // kept as it is.
            if ("precision".equals(name)) {
                facet.setName("totalDigits");                
            }
            else if ("scale".equals(name)) {
                facet.setName("fractionDigits");                
            }
            else if ("format".equals(name)) {
                continue; // not supported in XML Schema
            }
            else if ("option".equals(name)) {
                // A fresh enumeration element replaces the option facet, carrying over only its
                // value attribute.
                Element enumeration = new Element("enumeration", XMLConstants.XML_SCHEMA_NAMESPACE);
                enumeration.setAttribute("value", facet.getAttributeValue("value"));
                facet = enumeration;
            }
            
            // Applies to every kept facet, whether it was renamed, rebuilt or passed through.
            facet.setNamespace(XMLConstants.XML_SCHEMA_NAMESPACE); // move to the http://www.w3.org/2001/XMLSchema namespace
            restriction.addContent(facet);
        }
    }
    
    private void generateXMLDocumentType(XMLTypeDescriptor type) throws AlraNoException {
		Element schema = getContext().getSchema(type);
		String typeName = type.getType().getLocalPart();
		Element complexType = createElement(schema, "complexType", new String[][] {
                { "name", typeName } });
		Element sequence = createElement(complexType, "sequence");
		createElement(sequence, "any", new String[][] { { "minOccurs", "0" }, { "maxOccurs", "1" }, {
		"namespace", "##any" }, { "processContents", "lax" } });
	}
	
	private void generateXMLElementType(XMLTypeDescriptor type) throws AlraNoException {
		Element schema = getContext().getSchema(type);
		String typeName = type.getType().getLocalPart();
		Element complexType = createElement(schema, "complexType", new String[][] {
                { "name", typeName } });
		Element sequence = createElement(complexType, "sequence");
		createElement(sequence, "any", new String[][] { { "minOccurs", "0" }, { "maxOccurs", "1" }, { "namespace", "##any" }, { "processContents", "lax" } });
									
	}
	
	private void generateXMLNodeListType(XMLTypeDescriptor type) throws AlraNoException {		
		Element schema = getContext().getSchema(type);
		String typeName = type.getType().getLocalPart();
		Element complexType = createElement(schema, "complexType", new String[][] {
                { "name", typeName } });
		Element sequence = createElement(complexType, "sequence");
		createElement(sequence, "any", new String[][] { { "minOccurs", "0" }, { "maxOccurs", "unbounded" }, { "namespace", "##any" }, { "processContents", "lax" } });
									
	}

	/* (non-Javadoc)
	 * @see com.ibm.scaservice.generator.AbstractGenerator#getContext()
	 */
	@Override
	public XSDGeneratorContext getContext() {
		// Each constructor here installs an XSDGeneratorContext, which this cast relies on.
		return (XSDGeneratorContext)context;
	}
	
    /* (non-Javadoc)
     * @see com.ibm.scaservice.generator.AbstractGenerator#getDocumentNS()
     */
    @Override
    public Namespace getDocumentNS() {
        return GeneratorConstants.XML_SCHEMA_NAMESPACE;
    }
    
    private boolean isEmpty(String str) {
    	// Whitespace-only text counts as empty, so no blank documentation element is written.
    	return (str == null || str.trim().length() == 0);
    }

}
