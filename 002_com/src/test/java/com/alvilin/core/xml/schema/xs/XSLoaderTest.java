package com.alvilin.core.xml.schema.xs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.StringReader;
import java.util.Collections;

import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xs.XSModel;
import org.junit.Test;

/**
 * A schema whose load reports a warning and no error.
 */
public class XSLoaderTest {

    @Test
    public void aSchemaWithOnlyAWarningLoadsAndKeepsTheWarning() throws Exception {
        // the location of an import is only a hint: a document not found there is a warning
        String schema = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:orders'>"
            + "<xs:import namespace='urn:common' schemaLocation='missing-common.xsd'/>"
            + "<xs:element name='order' type='xs:string'/></xs:schema>";
        XSLoader loader = new XSLoader();
        XSModel model = loader.load(Collections.singletonList(
            new XMLInputSource(null, "file:///nowhere/orders.xsd", null, new StringReader(schema), null)));

        assertNotNull(model.getElementDeclaration("order", "urn:orders"));
        assertEquals(1, loader.getWarnings().size());
    }
}
