package com.alvilin.client.ilog;

import com.alvilin.core.xml.XMLConstants;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Wraps the schemas generated for a rule vocabulary so that each one reaches all the others: only
 * one schema is handed to the rule builder, and the types of every variable must be found through
 * it. Each schema gets an xs:import of every other target namespace it does not import yet, and an
 * xs:include of every other schema of its own namespace that it does not include yet.
 */
public class ILOGVocabXSDWrapperUtil {

    private ILOGVocabXSDWrapperUtil() {
    }

    /**
     * @param filenameToSchemaStrMap schema file name to schema text; the texts are replaced by
     *        the wrapped schemas
     */
    public static void addXSDWrappers(Map<String, String> filenameToSchemaStrMap)
            throws JDOMException, IOException {
        // Every schema is parsed before any is changed, so all target namespaces are known. A
        // parse error throws before the map is touched.
        Map<String, Document> documents = new HashMap<String, Document>();
        for (Map.Entry<String, String> entry : filenameToSchemaStrMap.entrySet()) {
            documents.put(entry.getKey(), new SAXBuilder().build(new StringReader(entry.getValue())));
        }
        for (Map.Entry<String, Document> entry : documents.entrySet()) {
            Element schema = entry.getValue().getRootElement();
            // A schema without a targetNamespace counts as the empty namespace.
            String namespace = schema.getAttributeValue("targetNamespace", "");
            Set<String> imported = new HashSet<String>();
            Set<String> included = new HashSet<String>();
            for (Object child : schema.getChildren("import", XMLConstants.XML_SCHEMA_NAMESPACE)) {
                imported.add(((Element) child).getAttributeValue("namespace", ""));
            }
            for (Object child : schema.getChildren("include", XMLConstants.XML_SCHEMA_NAMESPACE)) {
                included.add(((Element) child).getAttributeValue("schemaLocation"));
            }
            boolean changed = false;
            for (Map.Entry<String, Document> other : documents.entrySet()) {
                if (other.getKey().equals(entry.getKey())) {
                    continue;
                }
                String otherNamespace = other.getValue().getRootElement().getAttributeValue("targetNamespace", "");
                Element reference;
                if (otherNamespace.equals(namespace)) {
                    // Includes are matched by schemaLocation, which must equal the file name for
                    // an existing include to be recognized.
                    if (!included.add(other.getKey())) {
                        continue;
                    }
                    reference = new Element("include", XMLConstants.XML_SCHEMA_NAMESPACE);
                } else {
                    // Only one import is made per namespace. When several schemas share it, the
                    // one met first in the hash map's iteration gives the schemaLocation.
                    if (!imported.add(otherNamespace)) {
                        continue;
                    }
                    reference = new Element("import", XMLConstants.XML_SCHEMA_NAMESPACE);
                    // A schema with no namespace is imported without a namespace attribute.
                    if (otherNamespace.length() > 0) {
                        reference.setAttribute("namespace", otherNamespace);
                    }
                }
                reference.setAttribute("schemaLocation", other.getKey());
                // imports and includes come before the definitions of a schema
                schema.addContent(0, reference);
                changed = true;
            }
            // Schemas that needed nothing keep their original text.
            if (changed) {
                filenameToSchemaStrMap.put(entry.getKey(), new XMLOutputter().outputString(entry.getValue()));
            }
        }
    }
}
