/*
 * Writes a WSDL and an imported schema into a temporary folder and reads them back through
 * TWWSDLLocator and TWWSDLDataBuilder into the TWWSDLData model. read writes both files next to
 * each other, so the relative schemaLocation resolves, then parses the definition and builds the
 * metadata context. The tests check services, ports, bindings and operations, the document and rpc
 * parameter forms, header and fault parameters, and the schema types with their properties. A
 * separate test checks that two WSDL files importing each other are each read once.
 */
package com.alvilin.server.eai.soap.wsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.core.xml.util.XMLResourceResolver;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWOperationParameterData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWTypeData;
import com.alvilin.data.wsdl.TWTypePropertyData;
import com.alvilin.data.wsdl.TWWSDLData;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Reading a WSDL into the WSDL data model, as the web service connector does before it calls a service. */
public class TWWSDLDataBuilderTest {

    /**
     * Target namespace of both the WSDL and its inline schema.
     */
    private static final String NS = "urn:orders";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /**
     * A fresh folder for each test, deleted afterwards by JUnit.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A schema in urn:common with one simple type, a three-character token. The inline schema
     * imports it under the relative location common.xsd.
     */
    private static final String COMMON_XSD =
        "<xs:schema xmlns:xs='" + XSD + "' targetNamespace='urn:common'>"
        + "<xs:simpleType name='Currency'><xs:restriction base='xs:token'><xs:length value='3'/></xs:restriction></xs:simpleType>"
        + "</xs:schema>";

    /**
     * The port type has two operations: place, with a fault, and count. DocBinding binds place as
     * document style with a SOAP header part, and overrides the style of count to rpc with its own
     * body namespace. Soap12Binding binds count through the SOAP 1.2 extensions with rpc style set
     * on the binding element. The service exposes one port for each binding.
     */
    private static final String WSDL =
        "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
        + " xmlns:soap12='http://schemas.xmlsoap.org/wsdl/soap12/' xmlns:xs='" + XSD + "' xmlns:tns='" + NS + "'"
        + " xmlns:c='urn:common' targetNamespace='" + NS + "'>"
        + "<types><xs:schema targetNamespace='" + NS + "' elementFormDefault='qualified'>"
        + "<xs:import namespace='urn:common' schemaLocation='common.xsd'/>"
        + "<xs:complexType name='Order'><xs:sequence>"
        + "<xs:element name='id' type='xs:string'/>"
        + "<xs:element name='item' type='xs:string' minOccurs='0' maxOccurs='unbounded' nillable='true'/>"
        + "</xs:sequence><xs:attribute name='currency' type='c:Currency'/></xs:complexType>"
        + "<xs:complexType name='OrderList'><xs:sequence><xs:element name='order' type='tns:Order' maxOccurs='unbounded'/></xs:sequence></xs:complexType>"
        + "<xs:element name='placeOrder'><xs:complexType><xs:sequence><xs:element name='order' type='tns:Order'/></xs:sequence></xs:complexType></xs:element>"
        + "<xs:element name='orders' type='tns:OrderList'/>"
        + "<xs:element name='ticket' type='xs:string'/>"
        + "<xs:element name='rejected' type='xs:string'/>"
        + "</xs:schema></types>"
        + "<message name='placeIn'><part name='body' element='tns:placeOrder'/></message>"
        + "<message name='placeOut'><part name='body' element='tns:orders'/></message>"
        + "<message name='auth'><part name='ticket' element='tns:ticket'/></message>"
        + "<message name='fault'><part name='reason' element='tns:rejected'/></message>"
        + "<message name='countIn'><part name='from' type='xs:date'/><part name='list' type='tns:OrderList'/></message>"
        + "<message name='countOut'><part name='count' type='xs:int'/></message>"
        + "<portType name='OrderPort'>"
        + "<operation name='place'><documentation>Places an order</documentation><input message='tns:placeIn'/><output message='tns:placeOut'/>"
        + "<fault name='rejected' message='tns:fault'/></operation>"
        + "<operation name='count'><input message='tns:countIn'/><output message='tns:countOut'/></operation>"
        + "</portType>"
        + "<binding name='DocBinding' type='tns:OrderPort'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
        + "<operation name='place'><soap:operation soapAction='urn:place'/>"
        + "<input><soap:body use='literal'/><soap:header message='tns:auth' part='ticket' use='literal'/></input>"
        + "<output><soap:body use='literal'/></output><fault name='rejected'><soap:fault name='rejected' use='literal'/></fault></operation>"
        + "<operation name='count'><soap:operation soapAction='urn:count' style='rpc'/>"
        + "<input><soap:body use='literal' namespace='urn:count'/></input><output><soap:body use='literal' namespace='urn:count'/></output></operation>"
        + "</binding>"
        + "<binding name='Soap12Binding' type='tns:OrderPort'><soap12:binding style='rpc' transport='http://schemas.xmlsoap.org/soap/http'/>"
        + "<operation name='count'><soap12:operation soapAction='urn:count12'/>"
        + "<input><soap12:body use='literal'/></input><output><soap12:body use='literal'/></output></operation>"
        + "</binding>"
        + "<service name='Orders'>"
        + "<port name='DocPort' binding='tns:DocBinding'><soap:address location='http://example.com/orders'/></port>"
        + "<port name='Soap12Port' binding='tns:Soap12Binding'><soap12:address location='http://example.com/orders12'/></port>"
        + "</service></definitions>";

    /**
     * common.xsd must sit beside orders.wsdl, because the import names it by a relative path. The
     * entity resolver is based on the WSDL's URL for the same reason. XSC references are switched
     * on so that schemaTypesAreRead can resolve a type through resolveTypeByXSCRef.
     */
    private TWWSDLMetaDataContext read() throws Exception {
        File wsdl = tmp.newFile("orders.wsdl");
        write(wsdl, WSDL);
        write(new File(tmp.getRoot(), "common.xsd"), COMMON_XSD);
        URL url = wsdl.toURI().toURL();
        TWWSDLLocator locator = new TWWSDLLocator(url, null, null);
        Definition definition = locator.readWSDL();
        TWWSDLDataBuilder builder = new TWWSDLDataBuilder(definition, null);
        builder.setEntityResolver(new XMLResourceResolver(url.toURI(), null, null));
        builder.setXSCRefEnabled(true);
        return builder.buildWSDLMetaDataContext();
    }

    /**
     * Writes the text as UTF-8 bytes, replacing any earlier file content.
     */
    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void servicesPortsAndOperationsAreRead() throws Exception {
        TWWSDLData data = read().getWSDLMetaData();
        assertEquals(NS, data.getTargetNamespace());
        // True because the inline schema sets elementFormDefault to qualified.
        assertTrue(data.isQualified(NS));
        TWPortData port = data.getServiceByName(new QName(NS, "Orders")).getPortByName(new QName(NS, "DocPort"));
        assertEquals("http://example.com/orders", port.getAddress());
        assertEquals(new QName(NS, "OrderPort"), port.getPortTypeName());
        // The binding type is reported as the namespace URI of the SOAP binding extension, here
        // SOAP 1.1.
        assertEquals("http://schemas.xmlsoap.org/wsdl/soap/", port.getSoapBindingType());

        TWOperationData place = port.getOperationByName(new QName(NS, "place"));
        assertEquals("document", place.getStyle());
        assertEquals("urn:place", place.getSoapAction());
        assertEquals("Places an order", place.getDocumentation());
        assertEquals("literal", place.getInputUse());
        assertEquals(new QName(NS, "placeOrder"), place.getRootDocumentInputElement());
        assertEquals(new QName(NS, "orders"), place.getRootDocumentOutputElement());
        assertEquals(new QName(NS, "OrderList"), place.getRootDocumentOutputElementType());
        // Two input parameters: the body part, and the ticket part that the binding moves into a
        // SOAP header.
        assertEquals(2, place.getInputParameters().size());
        assertFalse(place.getInputParameters().get(0).isHeader());
        // The lookup namespace differs from the parameter's, and the parameter is still found
        // because it is matched by local name only.
        TWOperationParameterData header = place.getInputParameterByName(new QName("urn:other", "ticket"));
        assertTrue("found by its local name", header.isHeader());
        assertEquals(new QName(XSD, "string"), header.getType());
        // The output element's type OrderList holds an unbounded sequence of orders, so the output
        // parameter is an array.
        assertTrue("a literal array type makes an array parameter", place.getOutputParameters().get(0).isArray());
        // The fault parameter is named by its message part, "reason", and reports the element that
        // part refers to.
        assertEquals(new QName(NS, "rejected"), place.getFaultParameterByName(new QName("reason")).getFaultElementName());

        // rpc style: one parameter per part, the body namespace is the operation's
        TWOperationData count = port.getOperationByName(new QName(NS, "count"));
        // The operation-level style rpc overrides the binding's document style, and the namespace
        // comes from the soap:body element.
        assertEquals("rpc", count.getStyle());
        assertEquals("urn:count", count.getOperationNamespace());
        assertEquals(2, count.getInputParameters().size());
        assertEquals(new QName(XSD, "date"), count.getInputParameterByName(new QName("from")).getType());
        assertTrue(count.getInputParameterByName(new QName("list")).isArray());
        // In rpc style each part is its own parameter, so there is no root document element.
        assertNull(count.getRootDocumentInputElement());

        TWPortData soap12 = data.getServiceByName(new QName(NS, "Orders")).getPortByName(new QName(NS, "Soap12Port"));
        assertEquals("http://example.com/orders12", soap12.getAddress());
        assertEquals("http://schemas.xmlsoap.org/wsdl/soap12/", soap12.getSoapBindingType());
        // Here rpc comes from the SOAP 1.2 binding element, since the operation sets no style of
        // its own.
        assertEquals("rpc", soap12.getOperationByName(new QName(NS, "count")).getStyle());
        assertEquals("urn:count12", soap12.getOperationByName(new QName(NS, "count")).getSoapAction());
    }

    @Test
    public void schemaTypesAreRead() throws Exception {
        TWWSDLMetaDataContext context = read();
        TWWSDLData data = context.getWSDLMetaData();
        TWTypeData order = data.getXSDType(new QName(NS, "Order"));
        assertFalse(order.isArray());
        TWTypePropertyData id = order.getPropertyByName("id");
        // Element names are qualified by the target namespace because of elementFormDefault.
        assertEquals(new QName(NS, "id"), id.getXmlName());
        assertEquals(new QName(XSD, "string"), id.getXsdType());
        assertTrue(id.isSimpleType());
        assertFalse(id.isOptional() || id.isArray());
        TWTypePropertyData item = order.getPropertyByName("item");
        // minOccurs 0 makes the property optional, maxOccurs unbounded makes it an array, and
        // nillable is read as declared.
        assertTrue(item.isArray() && item.isOptional() && item.isNillable());
        assertEquals("sequence", item.getParentModelGroupCompositor());
        TWTypePropertyData currency = order.getPropertyByName("currency");
        // The attribute has no use="required", so it is optional. Its name has no namespace,
        // because only element form is set to qualified.
        assertTrue(currency.isAttribute() && currency.isOptional());
        assertEquals(new QName("", "currency"), currency.getXmlName());
        assertEquals(new QName("urn:common", "Currency"), currency.getXsdType());
        // The imported schema's type is in the model too, with the base of its restriction as its
        // root base type.
        TWTypeData currencyType = data.getXSDType(new QName("urn:common", "Currency"));
        assertTrue(currencyType.isSimpleType());
        assertEquals(new QName(XSD, "token"), currencyType.getRootBaseType());

        TWTypeData list = data.getXSDType(new QName(NS, "OrderList"));
        assertTrue(list.isArray());
        assertEquals(new QName(NS, "order"), list.getArrayItemQName());
        assertEquals(new QName(NS, "Order"), list.getArrayType());
        // The global element orders is typed by the same type object as the named type OrderList,
        // not by a copy.
        assertSame(list, data.getXSDElementType(new QName(NS, "orders")));

        TWTypeData placeOrder = data.getXSDElementType(new QName(NS, "placeOrder"));
        // The anonymous type of placeOrder is local and remembers the element that declares it.
        assertTrue(placeOrder.isLocal());
        assertEquals(new QName(NS, "placeOrder"), placeOrder.getElementName());
        // Resolving the type's XSC reference gives back the same object.
        assertSame(placeOrder, context.resolveTypeByXSCRef(placeOrder.getXSCRef()));
        assertSame(order, data.getXSDType(placeOrder.getPropertyByName("order").getXsdType()));
    }

    /** Two WSDL documents that import each other are each read once. */
    @Test(timeout = 10000)
    public void importCycleEnds() throws Exception {
        // a.wsdl imports b.wsdl and b.wsdl imports a.wsdl. The timeout fails the test if following
        // the imports never ends.
        String head = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' targetNamespace='urn:";
        write(new File(tmp.getRoot(), "b.wsdl"), head + "b'><import namespace='urn:a' location='a.wsdl'/></definitions>");
        File a = new File(tmp.getRoot(), "a.wsdl");
        write(a, head + "a'><import namespace='urn:b' location='b.wsdl'/></definitions>");
        URL url = a.toURI().toURL();
        WSDLHelper helper = new WSDLHelper(new TWWSDLLocator(url, null, null).readWSDL(), new XMLResourceResolver(url.toURI(), null, null));
        // Each of the two definitions is collected once.
        assertEquals(2, helper.getDefinitions().size());
    }
}
