/*
 * Builds a SOAP 1.1 envelope that has one attribute-bearing element in the header and one in the
 * body, then reads them back through WebserviceResponseContext.getAttributes. The test expects the
 * second flag to choose the part: true gives the body element's attributes and false the header's.
 * It also expects the header map to hold no body attribute.
 */
package com.ibm.bpm.ws.jaxws.connector.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.junit.Test;

/**
 * The attributes of a web service's response, read for its return values.
 */
public class WebserviceResponseContextTest {

    @Test
    public void headerAttributesAreReadAfterBodyAttributes() {
        SOAPFactory factory = OMAbstractFactory.getSOAP11Factory();
        SOAPEnvelope envelope = factory.getDefaultEnvelope();
        OMNamespace ns = factory.createOMNamespace("urn:orders", "o");
        // addAttribute with a null namespace makes an unqualified attribute, so the lookups below
        // use a QName with only a local part.
        factory.createOMElement("ticket", ns, envelope.getHeader()).addAttribute("expires", "noon", null);
        factory.createOMElement("order", ns, envelope.getBody()).addAttribute("status", "open", null);

        WebserviceResponseContext context = new WebserviceResponseContext(envelope, null);
        Map<QName, OMAttribute> body = context.getAttributes(true, true);
        assertEquals("open", body.get(new QName("status")).getAttributeValue());
        Map<QName, OMAttribute> header = context.getAttributes(true, false);
        assertEquals("noon", header.get(new QName("expires")).getAttributeValue());
        assertNull(header.get(new QName("status")));
    }
}
