package com.alvilin.core;

import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class Elements {
    private static final String CLASS_NAME = Elements.class.getName();
    
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    
    public static Element toElement(String xml) throws JDOMException, IOException {
        Document doc = toDocument(xml, false);
        return doc.getRootElement();
    }
    
    public static Document toDocument(String xml, boolean validate) throws JDOMException, IOException {
        Document doc;
        StringReader input = new StringReader(xml);
        SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
        // The validate flag is set on the builder before every build, so each call's own argument
        // governs that parse.
        builder.setValidation(validate);
        // Malformed XML surfaces as JDOMException and read failures as IOException, both passed to
        // the caller.
        doc = builder.build(input);
        return doc;
    }
}
