/*
 * For each folder given as an argument, rewrites old priority ids in the .xml files whose names
 * start with "1." or "25.". It collects the priorityId, newPriorityId and priority elements at any
 * depth. Any value of the form "30.<uuid>" whose UUID is one of five known values is replaced by
 * the external string of the matching Priority constant. A file is written back in place only when
 * at least one value changed, and any exception ends the whole run.
 */
package com.alvilin.tools;

import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jaxen.jdom.JDOMXPath;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Converts priority IDs in the 30.* namespace to the current priority ID values.
 */
public class PriorityUpgrader {

    public static void main(String[] args) throws Exception {
        for (String dir : args) {
            List<File> files = UtilityAllCore.listAllFilesInFolder(new File(dir), ".xml");
            for (File file : files) {
                // Files with any other prefix are skipped without being parsed.
                if (file.getName().startsWith("1.") || file.getName().startsWith("25.")) {
                    Document document = readDocument(file);

                    List<Element> priorityElements = new ArrayList<Element>();
                    priorityElements.addAll(selectNodes(document.getRootElement(), "//priorityId"));
                    priorityElements.addAll(selectNodes(document.getRootElement(), "//newPriorityId"));
                    priorityElements.addAll(selectNodes(document.getRootElement(), "//priority"));

                    boolean modified = false;
                    for (Element priorityElement : priorityElements) {
                        String id = priorityElement.getText();

                        // substring(3) drops the "30." prefix. A value of "30." followed by the
                        // NORMAL UUID becomes ID.toExternalString(Priority.PRIORITY_ID_NORMAL),
                        // while unknown UUIDs and other prefixes are left as they are.
                        if (id.startsWith("30.")) {
                            String uuid = id.substring(3);
                            String newId = null;
                            if ("a0e74005-c093-451e-9c19-506d3119d3ff".equals(uuid)) {
                                newId = ID.toExternalString(Priority.PRIORITY_ID_HIGHEST);
                            } else if ("1e221056-0a9a-44ba-aadf-50e1db68dee0".equals(uuid)) {
                                newId = ID.toExternalString(Priority.PRIORITY_ID_HIGH);
                            } else if ("adf69dcd-b3ca-4ee7-8a87-d2a9b5810bc5".equals(uuid)) {
                                newId = ID.toExternalString(Priority.PRIORITY_ID_NORMAL);
                            } else if ("d3cdaf6d-5b9f-491a-ac64-6627ef6ffb1e".equals(uuid)) {
                                newId = ID.toExternalString(Priority.PRIORITY_ID_LOW);
                            } else if ("31fb2aef-7f71-4465-b4e7-873cb809c896".equals(uuid)) {
                                newId = ID.toExternalString(Priority.PRIORITY_ID_LOWEST);
                            }

                            if (newId != null) {
                                priorityElement.setText(newId);
                                modified = true;
                            }
                        }
                    }

                    // Documents that were not changed are not rewritten, so their formatting stays
                    // untouched.
                    if (modified) {
                        writeDocument(document, file);
                    }
                }
            }
        }
    }

    /**
     * The whole file is buffered and decoded as UTF-8 before it is parsed.
     */
    private static Document readDocument(File file) throws Exception {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        UtilityAllCore.copyStream(bis, byteStream);
        String xml = new String(byteStream.toByteArray(), "UTF-8");
        StringReader sReader = new StringReader(xml);
        SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
        return builder.build(sReader);
    }

    private static void writeDocument(Document document, File file) throws Exception {
        // The raw format writes the content without adding indentation, and it overwrites the
        // source file.
        XMLOutputter out = new XMLOutputter(Format.getRawFormat());
        System.out.println("writing " + file);
        out.output(document, new FileOutputStream(file));
    }

    /**
     * Any failure while compiling or evaluating the XPath is wrapped as an AlraNoException.
     */
    private static List<Element> selectNodes(Element rootElement, String xpathExpr) throws AlraNoException {
        try {
            JDOMXPath xpath = new JDOMXPath( xpathExpr );
            return xpath.selectNodes(rootElement);
        } catch( Exception ex ) {
            throw AlraNoException.asAlraNoException( ex );
        }
    }

}
