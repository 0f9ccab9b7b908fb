package com.alvilin.utility;

import java.io.StringReader;

import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Creates the JDOM builders for parsing the product's XML.
 */
public final class XMLBuilderFactory {

    private XMLBuilderFactory() {
    }

    /**
     * A non-validating builder that reads no external DTD and resolves no external entities, for
     * XML from files, the server and users.
     */
    public static SAXBuilder getSAXBuilder() {
        // false: the document is not validated against its DTD.
        SAXBuilder builder = new SAXBuilder(false);
        // A non-validating parser still fetches the external DTD named in DOCTYPE unless this is
        // off.
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // the builder turns external general entities back on while it expands entities, so they are read as empty
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        return builder;
    }

    /** A builder with the parser's default settings. */
    public static SAXBuilder getDefaultSAXBuilder() {
        // Unlike getSAXBuilder, nothing here turns off external DTDs or entities.
        return new SAXBuilder();
    }
}
