/*
 * Exports one complex type whose XML annotation puts it in "urn:customers" into a schema for
 * "urn:orders". The test then checks that the prefix of the element's type resolves to the
 * customer namespace and that the import of that namespace is the schema's first child. The server
 * signed in to before the test is stopped after it.
 */
package com.alvilin.core.xml;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.server.StandinServerFixture;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Collections;

import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The schema of variable types written for another namespace: each namespace it refers to is imported.
 */
public class XSDExporterTest {

    private static final VersioningContext TIP = VersioningContext.forTipOfBranch(ID.get(POType.Branch, "6b0a8c1e-0f3a-4d5e-9c1b-000000000001"));

    @BeforeClass
    public static void signIn() throws Exception {
        StandinServerFixture.signIn();
    }

    @AfterClass
    public static void noServer() {
        StandinServerFixture.stop();
    }

    @Test
    public void theNamespaceOfAnExportedElementsTypeIsImported() throws Exception {
        TWClass customer = TWClassFactory.getInstance().createTWClass();
        customer.setVersioningContext(TIP);
        customer.setName("Customer");
        customer.setType(TWClass.COMPLEX_TYPE);
        // Passing true creates the annotation when the new definition has none, so the namespace
        // can be set on it.
        XMLTypeAnnotation.getXMLTypeAnnotation(customer.getDefinition(), true).setNamespace("urn:customers");

        Element schema = new XSDExporter(TIP, Collections.singletonList(customer), "urn:orders").export().getRootElement();
        Element element = schema.getChild("element", XMLConstants.XML_SCHEMA_NAMESPACE);
        // The type attribute is a qualified name of the form prefix:name, and the part before the
        // colon is looked up among the namespaces declared on the schema.
        String prefix = element.getAttributeValue("type").split(":")[0];
        assertEquals("urn:customers", schema.getNamespace(prefix).getURI());
        // imported ahead of every type and element, as a schema must
        Element first = (Element) schema.getChildren().get(0);
        assertEquals("import", first.getName());
        assertEquals("urn:customers", first.getAttributeValue("namespace"));
    }
}
