/*
 * Parses a small WSDL document with JDOM, hands it to WSDLHelper.loadWSDL and checks the WSDL
 * model that comes back. The document has two messages and one port type, whose operation uses
 * them as input and output. The test checks that names come back qualified with the target
 * namespace, and that the operation points at the very message objects the helper lists.
 */
package com.ibm.scaservice.generator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.StringReader;

import javax.xml.namespace.QName;

import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.wst.wsdl.Message;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.PortType;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * A generated WSDL document read back into the WSDL model for the mapping generator.
 */
public class WSDLHelperTest {

    private static final String TNS = "http://Approve";

    @Test
    public void namesNamespaceAndMessagesAreRead() throws Exception {
        Document doc = new SAXBuilder().build(new StringReader(
            "<wsdl:definitions xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/' xmlns:tns='" + TNS + "' targetNamespace='" + TNS + "'>"
            + "<wsdl:message name='invokeMsg'><wsdl:part name='parameters' element='tns:invoke'/></wsdl:message>"
            + "<wsdl:message name='invokeResponseMsg'><wsdl:part name='parameters' element='tns:invokeResponse'/></wsdl:message>"
            + "<wsdl:portType name='ApprovePortType'><wsdl:operation name='invoke'>"
            + "<wsdl:input message='tns:invokeMsg'/><wsdl:output message='tns:invokeResponseMsg'/>"
            + "</wsdl:operation></wsdl:portType>"
            + "</wsdl:definitions>"));

        WSDLHelper helper = WSDLHelper.loadWSDL(doc, "Approve.wsdl", new ResourceSetImpl());

        assertEquals(TNS, helper.getDefinition().getTargetNamespace());
        // Messages are listed in document order, so index 0 is the input message and index 1 the
        // response.
        Message in = helper.getMessages().get(0);
        Message out = helper.getMessages().get(1);
        assertEquals(new QName(TNS, "invokeMsg"), in.getQName());
        assertEquals(new QName(TNS, "invokeResponseMsg"), out.getQName());
        PortType portType = helper.getPortTypes().get(0);
        assertEquals(new QName(TNS, "ApprovePortType"), portType.getQName());
        Operation operation = portType.getEOperations().get(0);
        assertEquals("invoke", operation.getName());
        // assertSame requires the operation's input and output to resolve to the listed message
        // objects themselves, not to copies.
        assertSame(in, operation.getEInput().getEMessage());
        assertSame(out, operation.getEOutput().getEMessage());
    }
}
