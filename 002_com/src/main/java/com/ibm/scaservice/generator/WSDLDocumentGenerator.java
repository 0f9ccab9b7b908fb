/*
 * Builds a WSDL definitions document for one library item, either a process or a BPD transfer
 * helper. The constructor reads an optional WSDL annotation from the item's serialized XML and
 * installs a generator context that holds the definitions element, target namespace, parameter
 * maps and schemas to import. generate() then calls generateTypes, the generateMessage calls and
 * generatePortTypes in that order. The names these steps build must agree: port types refer to
 * messages by name, and message parts refer to top-level schema elements by name. BPD items get an
 * extra OneWay element, message and port type and no fault entries; other items get numbered fault
 * entries and no OneWay parts.
 */
package com.ibm.scaservice.generator;

import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AnnotationData;
import com.alvilin.client.persistence.common.WSDLAnnotation;
import com.alvilin.client.persistence.common.WSDLSerializationHandler;
import com.alvilin.client.persistence.common.XMLSerializationFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.scaconnector.persistence.SCAConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLArrayDescriptor;
import com.alvilin.core.xml.XMLConstants;
import com.alvilin.core.xml.XMLTypeDescriptor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jdom.Namespace;

public class WSDLDocumentGenerator extends AbstractGenerator {

	/**
	 * Used only to look up the file name of each type schema document when writing include and
	 * import schemaLocation attributes.
	 */
	private XSDGeneratorContext xsdContext;
	/**
	 * Holds user overrides read from the item's annotations, such as the operation name; the
	 * constructor replaces null with an empty annotation.
	 */
	protected WSDLAnnotation wsdlAnnotation = null;
	
	public WSDLDocumentGenerator(VersioningContext vc, XSDGeneratorContext xsdContext, AbstractLibraryPO libraryPO, Map<String, TWClass> inputs, Map<String, TWClass> outputs, Map<String, TWClass> faults, Set<AbstractLibraryPO> renamedPOs) throws AlraNoException {
		this.xsdContext = xsdContext;

    	// check for wsdl annotation
		WSDLSerializationHandler handler = (WSDLSerializationHandler) XMLSerializationFactory.getInstance().getXMLSerializationHandlerForLibraryItem(libraryPO);
		// When no serialization handler exists for the item, no annotation is read and the default
		// annotation below is used.
		if (handler != null) {
			String xmlString = null;			
			// If libraryPO is neither a TWProcess nor a BPDTransferDataHelper, xmlString stays
			// null and is still passed to the handler.
			if (libraryPO instanceof TWProcess) {
				xmlString = ((TWProcess) libraryPO).getXmlData();
			} else if (libraryPO instanceof BPDTransferDataHelper) { 
				xmlString = ((BPDTransferDataHelper) libraryPO).getXmlData();
			}
			AnnotationData annotations = (AnnotationData) handler.getModelFromSerializedForm(xmlString);
			wsdlAnnotation = (WSDLAnnotation) annotations.getAnnotationByType(WSDLAnnotation.ANNOTATION_TYPE);
		}
		// Covers both a missing handler and annotation data with no WSDL entry.
		if (wsdlAnnotation == null) {
			wsdlAnnotation = new WSDLAnnotation();
		}
		// Must run before any other method, because getContext() casts the context set here and
		// every generator step reads from it.
		setContext(new WSDLGeneratorContext(vc, libraryPO, xsdContext, inputs, outputs, faults, renamedPOs, wsdlAnnotation));
	}

	public void generate() throws AlraNoException {
		// The steps run in WSDL section order: types, then messages, then port types.
		generateTypes();
		String operationName = getOperationName();
		String inMsgName = generateMessage(operationName);
		// With operation name "invoke", this creates "invokeResponseMsg", whose part refers to the
		// "invokeResponse" element built in generateSchema.
		String outMsgName = generateMessage(operationName + "Response");
		String inMsgNameAsync = null;
		if (isBPD()) {
			// BPDs also get a one-way request message, for example "invokeOneWayMsg".
			inMsgNameAsync = generateMessage(new StringBuffer(operationName).append("OneWay").toString());
		}

		Map<String, XMLTypeDescriptor> faults = getContext().getFaults();
		if (!isBPD()) {
			// Fault numbers start at 1 and follow the map's key order.
			// generateFaultParameterElements and generatePortTypes number the same map the same
			// way, so with two faults all three produce Fault1 and Fault2 names that line up.
			int faultNumber = 1;
			for (String parameterName : faults.keySet()) {
				generateMessage(operationName + "Fault" + faultNumber);
				faultNumber++;
			}
		}
		generatePortTypes(inMsgName, outMsgName, inMsgNameAsync, faults);
	}


	protected void generateTypes() throws AlraNoException {
		// The types section holds one inline schema with the wrapper elements that the messages
		// point to.
		Element types = createElement(getContext().getDefinitions(), "types", WSDL_SCHEMA_NAMESPACE);
		generateSchema(types);
	}

	/**
	 * For "invoke" this returns "invokeMsg" with one part named "parameters" whose element is the
	 * target prefix plus ":invoke". partName must therefore equal a top-level element name created
	 * in generateSchema.
	 */
	protected String generateMessage(String partName) throws AlraNoException {
		String msgName = partName + "Msg";
		Element message = createElement(getContext().getDefinitions(), "message", WSDL_SCHEMA_NAMESPACE, new String[][] {
			{ "name",	msgName }
		});
		
		createElement(message, "part", new String [][] {
			{ "element", getContext().getTargetNS().getPrefix() + ":" + partName },
			{ "name",	"parameters" }
		});
			
		return msgName;
	}

	protected Element generateSchema(Element parent) throws AlraNoException {
		Element schema = createElement(parent, "schema", XML_SCHEMA_NAMESPACE, new String[][] {
			{
				"targetNamespace", getContext().getTargetNS().getURI()
			}});
		// Declares the target prefix on the schema so that the prefix-qualified type and element
		// references inside it resolve.
		schema.addNamespaceDeclaration(getContext().getTargetNS());
		// Imports and includes are generated before any element, because XML Schema requires them
		// to come first.
		generateImports(schema);
		String operationName = getOperationName();
		Element element = createElement(schema, "element", XML_SCHEMA_NAMESPACE, new String[][] {
			{
				"name", operationName 
			}
		});
		Element complexType = createElement(element, "complexType", XML_SCHEMA_NAMESPACE);
		Element sequence = createElement(complexType, "sequence", XMLConstants.XML_SCHEMA_NAMESPACE);
		// The request wrapper element carries one child element per input parameter.
		generateParameterElements(complexType, sequence, getContext().getInputs(), true);

		element = createElement(schema, "element", XML_SCHEMA_NAMESPACE, new String[][] {
			{
				"name", operationName + "Response"
			}
		});
		complexType = createElement(element, "complexType", XML_SCHEMA_NAMESPACE);
		sequence = createElement(complexType, "sequence", XMLConstants.XML_SCHEMA_NAMESPACE);
		// The response wrapper element carries one child element per output parameter.
		generateParameterElements(complexType, sequence, getContext().getOutputs(), false);
		
		if (!isBPD()) {
			// The response complexType is passed only as the context for resolving type names. The
			// fault elements themselves become top-level schema children.
			generateFaultParameterElements(complexType, schema, getContext().getFaults(), operationName);
		}
		
		if (isBPD()) {
			// create a oneway element
			element = createElement(schema, "element", XML_SCHEMA_NAMESPACE, new String[][] {
				{
					"name", new StringBuffer(operationName).append("OneWay").toString()
				}
			});
			complexType = createElement(element, "complexType", XML_SCHEMA_NAMESPACE);
			sequence = createElement(complexType, "sequence", XMLConstants.XML_SCHEMA_NAMESPACE);
			// The OneWay element repeats the input parameter sequence of the request element.
			generateParameterElements(complexType, sequence, getContext().getInputs(), true);
		}

		
		// Wrapper types for list parameters are added after all elements; they are referenced by
		// name from generateParameterElements.
		generateArrayWrapperTypes (schema, getContext().getInputs(), getContext().getOutputs());
		
		return schema;
	}


	/**
	 * If arrays are enabled, the wsdl requires the following wrapper types
	 * 
	 * <complexType name="ArrayOfAnAttachment">
	 *	  <sequence>
	 *	    <element name="anAttachment" type="ibmc0m:AnAttachment" minOccurs="0" maxOccurs="unbounded" nillable="true"/>
	 *	  </sequence>
	 *	</complexType>
	 *	
	 *	<complexType name="ArrayOfString">
	 *	  <sequence>
	 *	    <element name="string" type="xsd:string" minOccurs="0" maxOccurs="unbounded" nillable="false"/>
	 *	  </sequence>
	 *	</complexType>
	 * 
	 * @param schema
	 * @param inputTypes
	 * @param outputTypes
	 */
	private void generateArrayWrapperTypes(Element schema, Map<String, XMLTypeDescriptor> inputTypes, Map<String, XMLTypeDescriptor> outputTypes) throws AlraNoException {
		
		// Records qualified type names already wrapped, so a list type used by several parameters,
		// or by both inputs and outputs, yields one complexType.
		Set<String> processedTypes = new HashSet<String>();

		// Pass 0 covers the inputs and pass 1 the outputs; isInput selects which flag is given to
		// isListParameter.
		for (int i=0; i<2; i++) {
			
			boolean isInput = i==0;
			Map<String, XMLTypeDescriptor> types = isInput ? inputTypes : outputTypes;
			
			for (String parameterName : types.keySet()) {
				boolean isList = getContext().isListParameter(parameterName, isInput);
				if (!isList) {
					continue;
				}
				
				XMLTypeDescriptor typeDesc = types.get(parameterName);
				String typeQualifiedName = getQualifiedName(schema, typeDesc, typeDesc.getUnmangledType());
				// Set.add returns false for a duplicate, so that type is skipped.
				if (!processedTypes.add(typeQualifiedName)) {
					continue;
				}

				XMLArrayDescriptor arrayDesc = typeDesc.getArrayDescriptor();

				Element complexType = createElement(schema, "complexType", XMLConstants.XML_SCHEMA_NAMESPACE);
				// The wrapper is named by the array type's local part, for example
				// "ArrayOfString". generateParameterElements references the same name under the
				// target prefix.
				complexType.setAttribute("name", arrayDesc.getType().getLocalPart());

				Element sequence = createElement(complexType, "sequence", XMLConstants.XML_SCHEMA_NAMESPACE);

				Element itemElement = createElement(sequence, "element", XMLConstants.XML_SCHEMA_NAMESPACE, new String[][] {
                    {
                    	"name", arrayDesc.getItemName()
                    }, {
                    "minOccurs", "0"
                }, {
                	"maxOccurs", "unbounded"
                }, {
                	"nillable", Boolean.toString(arrayDesc.isItemNillable())
                }});
				// The item element's type is the parameter's own qualified type, for example
				// "xsd:string" for an ArrayOfString wrapper.
				itemElement.setAttribute("type", typeQualifiedName);
			}
		}
	}
	
	/**
	 * Adds one element per parameter to the given sequence, always nillable. The parent element is
	 * passed only as the context for resolving qualified type names.
	 */
	private void generateParameterElements(Element parent, Element sequence, Map<String, XMLTypeDescriptor> types, boolean isInput) throws AlraNoException {
		for (String parameterName : types.keySet()) {
			
			XMLTypeDescriptor typeDesc = types.get(parameterName);
			
			String typeQualifiedName=null;
			boolean isList = getContext().isListParameter(parameterName, isInput);
			// A list parameter is typed with its wrapper in the target namespace, for example
			// "tns:ArrayOfString", instead of its item type.
			if (isList) {
				XMLArrayDescriptor arrayDesc = typeDesc.getArrayDescriptor();
				typeQualifiedName = getContext().getTargetNS().getPrefix() + ":" + arrayDesc.getType().getLocalPart();
			} else {
				typeQualifiedName = getQualifiedName(parent, typeDesc, typeDesc.getUnmangledType());
			}
			
			Element element = createElement(sequence, "element", WSDLDocumentGenerator.XML_SCHEMA_NAMESPACE, new String[][] {
                {
                	"name", parameterName
                }, {
                	"nillable", Boolean.TRUE.toString()
                }, {
                	"type", typeQualifiedName
                }});
			
			String doc = getContext().getParameterDocumentation(parameterName, isInput);
			// An annotation with documentation is added only when the parameter's documentation is
			// not null or blank.
			if (!isEmpty(doc)) {
				Element annotation = createElement(element, "annotation", XML_SCHEMA_NAMESPACE);
				Element documentation = createElement(annotation, "documentation", XML_SCHEMA_NAMESPACE);
				documentation.setText(doc);
			}
		}
	}

	/**
	 * Creates top-level elements named operation plus "Fault" plus a number starting at 1, for
	 * example "invokeFault1". These are the elements that generate's fault messages refer to.
	 */
	private void generateFaultParameterElements(Element parent, Element schema, Map<String, XMLTypeDescriptor> types, String operation) throws AlraNoException {
		int faultNumber = 1;
		for (String parameterName : types.keySet()) {
			XMLTypeDescriptor typeDesc = types.get(parameterName);
			String typeQualifiedName = getQualifiedName(parent, typeDesc, typeDesc.getUnmangledType());
			createElement(schema, "element", XML_SCHEMA_NAMESPACE, new String[][] {
				{
					"name", operation + "Fault" + faultNumber
				}, {
					"nillable", Boolean.TRUE.toString()
				}, {
					"type", typeQualifiedName
				}});
			faultNumber++;
		}
	}
	/**
	 * {@inheritDoc}
	 */
	public WSDLGeneratorContext getContext() {
		// The cast holds because the constructor always installs a WSDLGeneratorContext.
		return (WSDLGeneratorContext) context;
	}

	
	protected void generateImports(Element parent) throws AlraNoException {
		// Namespace URIs of unbound schemas already imported into this schema, so each is imported
		// only once.
		List<String> unboundSchemasImported = new ArrayList<String>();
		//now the imports
		Iterator<Map.Entry<Element, Namespace>> it = getContext().getImportSchemas().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Element, Namespace> entry = it.next();
			String prefix = entry.getValue().getPrefix();
			String nsURI = entry.getValue().getURI();
			Element typeSchema = entry.getKey();
			// Entries with a null schema element are skipped.
			if (typeSchema != null) {
				if (getContext().isUnboundSchema(typeSchema)) {
					// since a referenced namespace might be unbound in more than one file, we must include the 
					// unbound schema once per file since they are not in the set of generated schema documents!
                    
					if (!unboundSchemasImported.contains(nsURI)){
						createElement(parent, "import", XML_SCHEMA_NAMESPACE, new String[][] {{"namespace", nsURI}});
						addNamespacePrefix(parent, Namespace.getNamespace(prefix, nsURI));
						// the unbound namespace has been imported - don't do it again ...
						unboundSchemasImported.add(nsURI);
					}
				} else if (!typeSchema.getContent().isEmpty()){
					// A schema in the target namespace must be included, because XML Schema import
					// only works across different namespaces. Other namespaces are imported with a
					// schemaLocation.
					if (nsURI != null && nsURI.equals(getContext().getTargetNS().getURI())) {
						createElement(parent, "include", XML_SCHEMA_NAMESPACE, new String[][] {
							{
								"schemaLocation", xsdContext.getFileName(typeSchema.getDocument())
							}
						});
					} else {
						createElement(parent, "import", XML_SCHEMA_NAMESPACE, new String[][] {
							{
								"namespace", nsURI
							}, {
								"schemaLocation", xsdContext.getFileName(typeSchema.getDocument())
							}
						});
					}
					// The prefix is declared for both include and import, so qualified names that
					// use it resolve.
					addNamespacePrefix(parent, Namespace.getNamespace(prefix, nsURI));
				}
			}
		}
	}

	protected void generatePortTypes(String inMsgName, String outMsgName, String inMsgNameAsync, Map<String, XMLTypeDescriptor> faults) throws AlraNoException {
		Element portType = createElement(getContext().getDefinitions(), "portType", new String[][] {
			{
				"name", getContext().getPortTypeNCName()
			}
		});
		// The item's documentation is attached only when it is not null or blank.
		String doc = getContext().getPODocumentation();

		Element operation = createElement(portType, "operation", new String[][] {
			{
				"name", getOperationName()
			}
		});
		if (!isEmpty(doc)) {
			Element documentation = createElement(operation, "documentation", WSDLDocumentGenerator.WSDL_SCHEMA_NAMESPACE);
			documentation.setText(doc);
		}
		createElement(operation, "input", new String[][] {
			{
				"message", getContext().getTargetNS().getPrefix() + ":" + inMsgName
			}
		});
		createElement(operation, "output", new String[][] {
			{
				"message", getContext().getTargetNS().getPrefix() + ":" + outMsgName
			}
		});
		
		
		if (!isBPD()) {
			int faultNumber = 1;
			for (String parameterName : faults.keySet()) {
				// Rebuilds the same name generate() gave the message, for example
				// "invokeFault2Msg" for the second key. The fault itself is named after the
				// parameter.
				String faultMsgName = getOperationName() + "Fault" + faultNumber + "Msg";
				faultNumber++;
				Element faultElement = createElement(operation, "fault", new String[][] {
					{
						"name", parameterName
					}, {
						"message", getContext().getTargetNS().getPrefix() + ":" + faultMsgName
					}
				});
	
				// Documentation is added when the fault parameter exists and has a non-null rich
				// description, even an empty one.
				TWProcessParameter faultParm = getContext().getFaultProcessParameter(parameterName);
				if (faultParm != null && faultParm.getRichDescription() != null) {
					Element documentation = createElement(faultElement, "documentation", WSDLDocumentGenerator.WSDL_SCHEMA_NAMESPACE);
					documentation.setText(faultParm.getRichDescription());
				}
			}
		}
		
		// Only BPDs pass a one-way message name. Their second port type, named with a "OneWay"
		// suffix, has an input and no output.
		if (inMsgNameAsync != null) {
			Element oneWayPortType = createElement(getContext().getDefinitions(), "portType", new String[][] {
				{
					"name", getContext().getPortTypeNCName()+"OneWay"
				}
			});
			String oneWayDoc = getContext().getPODocumentation();
			Element oneWayOperation = createElement(oneWayPortType, "operation", new String[][] {
				{
					"name", new StringBuffer(getOperationName()).append("OneWay").toString()
				}
			});
			if (!isEmpty(oneWayDoc)) {
				Element documentation = createElement(oneWayOperation, "documentation", WSDLDocumentGenerator.WSDL_SCHEMA_NAMESPACE);
				documentation.setText(oneWayDoc);
			}
			createElement(oneWayOperation, "input", new String[][] {
				{
					"message", getContext().getTargetNS().getPrefix() + ":" + inMsgNameAsync
				}
			});
		}
	}

	
	/**
	 * {@inheritDoc}
	 */
	public Namespace getDocumentNS() {
		return WSDL_SCHEMA_NAMESPACE;
	}

	private boolean isEmpty(String str) {
		// Treats null and whitespace-only strings as empty.
		return str == null || str.trim().length() == 0;
	}
	
	/**
	 * Decides between the BPD layout (OneWay parts, no faults) and the process layout (faults, no
	 * OneWay parts).
	 */
	private boolean isBPD() throws AlraNoException {
		// true when the library item we are generating from is a BPD
		return (getContext().getPO(null, null) instanceof BPDTransferDataHelper);	
	}

	
	/**
	 * Resolves the name in three steps: first the annotation's operation name, then the non-empty
	 * operation name of the first SCA connector item in a process, otherwise "invoke". It is
	 * called from several steps, so they all use the same name.
	 */
	private String getOperationName() throws AlraNoException {
		// check for annotation
        if (wsdlAnnotation != null && wsdlAnnotation.getOperationName() != null) {
			return wsdlAnnotation.getOperationName();
		}
		
		// if a process, find the port's operatio name
		if (getContext().getPO(null, null) instanceof TWProcess) {
			TWProcess twProcess = (TWProcess)getContext().getPO(null, null);
			List<TWProcessItem> processItems = twProcess.getProcessItems("SCAConnector");
			if (!processItems.isEmpty()) {
				// use the operation name of the first SCA connector
				TWProcessItem scaConnectorProcessItem = processItems.get(0);
				SCAConnector scaConnector = (SCAConnector)scaConnectorProcessItem.getTWComponentPO();
				String connectorOpName = scaConnector.getOperationName();
				if (connectorOpName != null && connectorOpName.length() > 0) {
					return connectorOpName;
				}
			}
		}
		
		// the default
		return "invoke";
	}


}
