/*
 * Builds an EMF WSDL Definition from a JDOM document by walking its elements recursively and
 * dispatching on each element's local name. The handlers share state through fields: the
 * definition created at the root, the port types and messages read so far, and the current
 * operation. Document order matters. The definitions element must be handled first. Operations
 * join the most recently read port type. Input and output elements resolve only messages that
 * appear earlier in the document. An embedded schema is parsed separately through EMFUtils and
 * attached to the types element.
 */
package com.ibm.scaservice.generator.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.Input;
import org.eclipse.wst.wsdl.Message;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.Output;
import org.eclipse.wst.wsdl.Part;
import org.eclipse.wst.wsdl.PortType;
import org.eclipse.wst.wsdl.Types;
import org.eclipse.wst.wsdl.WSDLFactory;
import org.eclipse.wst.wsdl.XSDSchemaExtensibilityElement;
import org.eclipse.wst.wsdl.util.WSDLResourceImpl;
import org.eclipse.xsd.XSDSchema;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * <p>
 * Helper to get Definition
 * </p>
 */
public class WSDLHelper {
	ResourceSet resourceSet = null;
	URI uri = null;
	Definition definition = null;
	/**
	 * Kept in document order; handleOperation always attaches to the last entry.
	 */
	List<PortType> portTypes = new ArrayList(2);
	/**
	 * Searched by findMessage, so it holds only the messages met before the current input or
	 * output.
	 */
	List<Message> messages= new ArrayList(2);
	Part part = null;
	Operation operation = null;
	Input input = null;
	Output output = null;
	XSDSchema xsdSchema = null;
	Types types = null;
	
	
	/**
	 * The resourceSet must be non-null whenever the root is a definitions element, because
	 * handleDefinitions adds the new resource to it.
	 */
	public static WSDLHelper loadWSDL(Document document, String uri,ResourceSet resourceSet) {
		WSDLHelper helper = new WSDLHelper(uri,resourceSet);
		helper.load(document);
		return helper;
	}
	
	
	public WSDLHelper(String uri,ResourceSet resourceSet) {
		this.uri = URI.createURI(uri);
		this.resourceSet = resourceSet;
	}
	
	public void load(Document doc){
		traverse (Collections.singletonList(doc.getRootElement()));
	}

	public Definition getDefinition() {
		return definition;
	}

	public List<PortType> getPortTypes() {
		return portTypes;
	}

	public XSDSchema getSchema() {
		return xsdSchema;
	}

	public Types getTypes() {
		return types;
	}
	
	
	/**
	 * Elements whose local name matches no handler are skipped together with their whole subtree,
	 * so elements such as bindings are never read. An exception thrown by a handler ends this
	 * sibling loop, leaving the remaining siblings unread.
	 */
	private void traverse(List nodes) {

		try {
			for (int i = 0; nodes != null && i < nodes.size(); i++) {
				Element node = (Element) nodes.get(i);
				
				if ("definitions".equals(node.getName()))
					handleDefinitions(node);
				else if ("portType".equals(node.getName()))
					handlePortType(node);
				else if ("input".equals(node.getName()))
					handleInput(node);
				else if ("output".equals(node.getName()))
					handleOutput(node);
				else if ("operation".equals(node.getName()))
					handleOperation(node);
				else if ("types".equals(node.getName()))
					handleTypes(node);
				else if ("schema".equals(node.getName()))
					handleSchema(node);
				else if ("message".equals(node.getName()))
					handleMessage(node);
				else if ("part".equals(node.getName()))
					handlePart(node);
				}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void handleDefinitions(Element node) { 
		WSDLResourceImpl res = new WSDLResourceImpl (uri);	
		resourceSet.getResources().add(res);
		// The definition is created before the children are traversed, so nested handlers can read
		// its target namespace.
		definition =  WSDLFactory.eINSTANCE.createDefinition();
		definition.setTargetNamespace(node.getAttributeValue("targetNamespace"));
		res.getContents().add(definition);
		traverse(node.getChildren());
	}
	
	private void handlePortType(Element node) { 
		PortType portType =  WSDLFactory.eINSTANCE.createPortType();
		portType.setQName(new QName(definition.getTargetNamespace(), node.getAttributeValue("name")));
		portTypes.add(portType); 
		definition.addPortType(portType);
		
		traverse(node.getChildren());
	}
	
	private void handleOperation(Element node) { 
		operation =  WSDLFactory.eINSTANCE.createOperation();
		operation.setName(node.getAttributeValue("name"));
		// An operation read before any portType indexes -1 and throws, which stops that traversal
		// level.
		portTypes.get(portTypes.size()-1).addOperation(operation);
		
		traverse(node.getChildren());
	}
	
	private void handleInput(Element node) { 
		input =  WSDLFactory.eINSTANCE.createInput();
		// A message declared later in the document is not found yet, so the input gets a null
		// message.
		input.setEMessage(findMessage(node));
		operation.setEInput(input);
		
		traverse(node.getChildren());
	}
	

	private void handleOutput(Element node) { 
		// The children are visited before the output is created, which is the reverse of
		// handleInput's order.
		traverse(node.getChildren());
		output =  WSDLFactory.eINSTANCE.createOutput();
		output.setEMessage(findMessage(node));
		operation.setEOutput(output);
	}

	/**
	 * The message named by the node's prefixed message attribute, among the messages read so far;
	 * null when none matches.
	 */
	private Message findMessage(Element node) {
		String ref = node.getAttributeValue("message", "");
		// The prefix is resolved against the namespaces in scope at the node. For example,
		// "tns:OrderMsg" uses the URI bound to tns with local part OrderMsg. A value with no colon
		// looks up the default namespace and keeps the whole string, since indexOf gives -1 and
		// the substring starts at 0.
		Namespace ns = node.getNamespace(ref.indexOf(':') < 0 ? "" : ref.substring(0, ref.indexOf(':')));
		QName name = new QName(ns == null ? null : ns.getURI(), ref.substring(ref.indexOf(':') + 1));
		for (Message message : messages) {
			if (name.equals(message.getQName()))
				return message;
		}
		return null;
	}
	
	private void handleMessage(Element node) { 
		Message message =  WSDLFactory.eINSTANCE.createMessage();
		message.setQName(new QName(definition.getTargetNamespace(), node.getAttributeValue("name")));
		messages.add(message); 
		definition.addMessage(message);
		
		traverse(node.getChildren());
	}
	
	private void handlePart(Element node) { 
		part =  WSDLFactory.eINSTANCE.createPart();
	}
	
	private void handleTypes(Element node) { 
		types =   WSDLFactory.eINSTANCE.createTypes();
		definition.setETypes(types);
		traverse(node.getChildren());
	}	
	
	public List<Message> getMessages() {
		return messages;
	}
	
	private void handleSchema(Element node) { 
		try {
			// The schema element is serialized and reparsed on its own. A failed load leaves
			// xsdSchema null, and the extension element then carries no schema. Types must already
			// exist, which holds when the schema sits inside a types element.
			xsdSchema = EMFUtils.loadSchema(node, uri);
			XSDSchemaExtensibilityElement extElement = WSDLFactory.eINSTANCE.createXSDSchemaExtensibilityElement();
			extElement.setEnclosingDefinition(definition);
			types.getEExtensibilityElements().add(extElement);
			extElement.setSchema(xsdSchema);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
