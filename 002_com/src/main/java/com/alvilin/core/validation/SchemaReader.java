/*
 * Turns an XML schema document into validators keyed by type name. The input stream or reader is
 * parsed with a builder borrowed from DocumentBuilderPool, which is given back as soon as parsing
 * ends. Each simpleType found under a schema element is then handled in turn: its restriction base
 * chooses the Validator class, and each child element of the restriction becomes a facet. A
 * simpleType that is missing a name, a restriction, a base or a known base type is logged and
 * skipped rather than failing the whole read.
 */
package com.alvilin.core.validation;

import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.DocumentBuilderPool;
import com.alvilin.utility.WLELoggerUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SchemaReader {
    public static String fileVersion = "#%#Id#%#";

    private static Logger logger =
        Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = SchemaReader.class.getName();

    public SchemaReader() throws ValidatorException {
        // nothing
    }

    /**
     * Accepts a schema that holds at most one usable simpleType. If none is usable, the map is
     * empty, toArray fills the one-slot array with null, and the method returns null instead of
     * throwing.
     */
    public Validator getValidator(Reader r) throws ValidatorException {
        Map m = readSchema(new InputSource(r));
        if (m.size() > 1) {
            throw new ValidatorException("getValidator(...) found more than one");
        }

        Validator[] vals = new Validator[1];
        // Passing a one-element array lets toArray fill it in place when the map has exactly one
        // entry.
        vals = (Validator[])m.values().toArray(vals);
        return vals[0];
    }

    public Map readSchema(InputStream in) throws ValidatorException {
        return readSchema(new InputSource(in));
    }

    /**
     * Each parse or configuration failure is wrapped in a ValidatorException, so callers see a
     * single checked exception type. Because builder is set to null after the early return, the
     * finally block only gives it back when parse threw.
     */
    public Map readSchema(InputSource is) throws ValidatorException {

        Map validators = null;

        DocumentBuilder builder = null;

        try {
            builder = DocumentBuilderPool.getDocumentBuilder();
            Document doc = builder.parse(is);
            // give the builder back early; null it so finally doesn't return it twice
            DocumentBuilderPool.returnDocumentBuilder(builder);
            builder = null;

            // read the schema
            validators = readSchema(doc);
        }
        catch (ParserConfigurationException pce) {
            throw new ValidatorException("readSchema(...)", pce);
        }
        catch (SAXException se) {
            throw new ValidatorException("readSchema(...)", se);
        }
        catch (IOException ioe) {
            throw new ValidatorException("readSchema(...)", ioe);
        } finally {
            if (builder != null) {
                DocumentBuilderPool.returnDocumentBuilder(builder);
            }
        }

        return validators;
    }

    /**
     * getElementsByTagName searches all descendants, so simpleType elements nested at any depth
     * under a schema element are included, not just its direct children.
     */
    public Map readSchema(Document doc) {

        HashMap validators = new HashMap();

        NodeList schemaNodes = doc.getElementsByTagName("schema");
        int maxSchemaNodes = schemaNodes.getLength();
        for (int i = 0; i < maxSchemaNodes; ++i) {
            NodeList simpleTypeNodes =
                ((Element)schemaNodes.item(i)).getElementsByTagName("simpleType");
            int maxSimpleTypeNodes = simpleTypeNodes.getLength();
            for (int j = 0; j < maxSimpleTypeNodes; ++j) {
                processSimpleType(validators, (Element)simpleTypeNodes.item(j));
            }
        }

        return validators;

    }

    /**
     * Adds a validator to the map only when every step succeeds. Two simpleTypes with the same
     * name leave only the later one in the map, because put replaces the earlier entry.
     */
    private void processSimpleType(Map validators, Element el) {

        String name = el.getAttribute("name");
        if (name.equals("")) {
            logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CLNT_SIMPLETYPE_FOUND_NO_NAME");
            return;
        }

        // "children" of this element
        Element restriction = null;
        // Only the first restriction child element is used; any later one is ignored.
        NodeList nl = el.getChildNodes();
        int max = nl.getLength();
        for (int i = 0; i < max; ++i) {
            Node n = nl.item(i);
            if ((n.getNodeType() == Node.ELEMENT_NODE) &&
                (n.getNodeName().equals("restriction"))) {
                restriction = (Element)n;
                break;
            }
        }

        if (restriction == null) {
            logger.log(Level.SEVERE,
                "PROCESS_SERVER_SRC_CLNT_NO_RESTRICT_ELEM_FOUND_FOR_SIMPTYPE",
                new Object[] {name});
            return;
        }

        String base = restriction.getAttribute("base");
        if (base.equals("")) {
            logger.log(Level.SEVERE,
                "PROCESS_SERVER_SRC_CLNT_RESTRICT_HAS_NO_BASE_FOR_SIMPTYPE",
                new Object[] {name});
            return;
        }

        // A base that matches none of the known base names gives null here, and the type is logged
        // and dropped.
        Validator v = getValidator(base);
        if (v == null) {
            logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CLNT_CANT_BLD_VAL_FOR_SIMTYPE",
                new Object[] {base, name});
            return;
        }
        v.setName(name);

        nl = restriction.getChildNodes();
        max = nl.getLength();
        try {
            // Text and comment nodes between facets are skipped. A ValidatorException from any
            // facet drops the whole type, including facets already added.
            for (int i = 0; i < max; ++i) {
                Node n = nl.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    addFacet(v, (Element)n);
                }
            }
        }
        catch (ValidatorException ve) {
            WLELoggerUtils.logError(logger,
                "PROCESS_SERVER_SRC_CLNT_EXEC_ADDING_FACET",
                new Object[] {ve},
                ve);
            return;
        }

        validators.put(name, v);

    }

    /**
     * Compares base with each validator's base name in a fixed order and returns a new instance
     * for the first match, for example "Time" gives a TimeValidator. A constructor that throws is
     * logged and also yields null.
     */
    private Validator getValidator(String base)
    {
        String METHOD_NAME = "getValidator";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                "getValidator(" + base + ")");
        }

        try {
            if (base.equals(StringValidator.getStringBaseName()))
                return new StringValidator();
            if (base.equals(IntegerValidator.getIntegerBaseName()))
                return new IntegerValidator();
            if (base.equals(DecimalValidator.getDecimalBaseName()))
                return new DecimalValidator();
            if (base.equals(DateValidator.getDateBaseName()))
                return new DateValidator();
            if (base.equals(TimeValidator.getTimeBaseName()))
                return new TimeValidator();
            if (base.equals(SelectionValidator.getSelectionBaseName()))
                return new SelectionValidator();
            if (base.equals(BooleanValidator.getBooleanBaseName()))
                return new BooleanValidator();
        }
        catch (ValidatorException ve) {
            WLELoggerUtils.logError(logger,
                "PROCESS_SERVER_SRC_CLNT_COULDNT_BLD_VALIDATOR",
                new Object[] {base, ve},
                ve);
            return null;
        }
        return null;
    }

    /**
     * The facet name is the element's tag, so a child element such as a format element becomes
     * that facet id. A facet with an empty value attribute is logged and skipped, and the
     * validator is still kept.
     */
    private void addFacet(Validator v, Element el)
        throws ValidatorException {

        String name = el.getTagName();
        String value = el.getAttribute("value");
        String display = el.getAttribute("display");
        if (value.equals("")) {
            logger.log(Level.SEVERE,
                "PROCESS_SERVER_SRC_CLNT_NO_VALUE_FOR_FACET_FOR_SIMTYPE",
                new Object[] {name, v.getName()});
            return;
        }

        v.addFacet(name, value, display);
    }

}
