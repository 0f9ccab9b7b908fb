/*
 * For each folder given as an argument, rewrites tracking point components to refer to tracking
 * groups and tracked variables by id instead of by external id. The first pass indexes the 14.*
 * files by their trackingGroup externalUniqueId. The second pass finds, in each 1.* file, the
 * TWComponent of every item whose tWComponentName is TrackingPoint. For each one it adds
 * trackingGroupId and trackedVariableId children taken from the indexed group and removes the
 * external id elements. The index must be complete before the second pass starts.
 */
package com.alvilin.tools;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jaxen.jdom.JDOMXPath;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Replaces the external ids of tracking groups and tracked variables in tracking point
 * components of 1.* files with ids looked up in the 14.* tracking group files of the same folder.
 */
public class TrackingPointUpgrader {

    public static void main(String[] args) throws Exception {
        for (String dir : args) {
            List<File> files = UtilityAllCore.listAllFilesInFolder(new File(dir), ".xml");
            // The index is rebuilt for each folder, so a tracking point can only refer to groups
            // in its own folder.
            Map<String, Document> trackingGroupDocuments = new HashMap<String, Document>();
            for (File file : files) {
                if (file.getName().startsWith("14.")) {
                    Document document = readDocument(file);
                    // If two group files share an external id, the file read later replaces the
                    // earlier one.
                    String euid = selectNode(document.getRootElement(), "/alrano/trackingGroup/externalUniqueId").getText();
                    trackingGroupDocuments.put(euid, document);
                }
            }
            for (File file : files) {
                if (file.getName().startsWith("1.")) {
                    Document document = readDocument(file);
                    // The .. step goes back to the item, so the query returns the TWComponent
                    // sibling of each TrackingPoint name element.
                    List<Element> twComponentElements = selectNodes(document.getRootElement(), "/alrano/process/item/tWComponentName[text()='TrackingPoint']/../TWComponent");
                    if (!twComponentElements.isEmpty()) {
                        upgradeService(twComponentElements, trackingGroupDocuments);
                        // Written whenever any tracking point component exists, whether or not its
                        // values changed.
                        writeDocument(document, file);
                    }
                }
            }
        }
    }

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
        XMLOutputter out = new XMLOutputter(Format.getRawFormat());
        System.out.println("writing " + file);
        out.output(document, new FileOutputStream(file));
    }

    private static void upgradeService(List<Element> twComponentElements, Map<String, Document> trackingGroupDocuments) throws Exception {
        for (Element twComponentElement : twComponentElements) {
            Element trackingGroupExternalIdElement = twComponentElement.getChild("trackingGroupExternalId");
            String trackingGroupExternalId = trackingGroupExternalIdElement.getText();
            Document trackingGroupDocument = trackingGroupDocuments.get(trackingGroupExternalId);
            Element trackingGroupElement = selectNode(trackingGroupDocument.getRootElement(), "/alrano/trackingGroup");
            // The group id gets a leading slash, so a trackingGroupId of "abc" is stored as
            // "/abc". Tracked variable ids are copied without a prefix.
            addElement(twComponentElement, "trackingGroupId", "/" + trackingGroupElement.getChild("trackingGroupId").getText());
            List<Element> trackedVariableUseElements = twComponentElement.getChildren("trackedVariableUse");
            for (Element trackedVariableUseElement : trackedVariableUseElements) {
                Element trackedVariableExternalIdElement = trackedVariableUseElement.getChild("trackedVariableExternalId");
                String trackedVariableExternalId = trackedVariableExternalIdElement.getText();
                // The relative path starts at the trackingGroup element, finds the
                // externalUniqueId equal to the used id, and steps up to its trackedVariable.
                Element trackedVariableElement = selectNode(trackingGroupElement, "trackedVariable/externalUniqueId[text()='" + trackedVariableExternalId + "']/..");
                // When no variable matches, no trackedVariableId is added, but the external id is
                // still removed.
                if (trackedVariableElement != null) {
                    addElement(trackedVariableUseElement, "trackedVariableId", trackedVariableElement.getChild("trackedVariableId").getText());
                }
                removeElement(trackedVariableExternalIdElement);
            }
            // The group's external id is removed only after all of its variable uses have been
            // handled.
            removeElement(trackingGroupExternalIdElement);
        }
    }

    /**
     * Returns the first match in document order, or null when nothing matches.
     */
    private static Element selectNode(Element rootElement, String xpathExpr) throws AlraNoException {
        List<Element> results = selectNodes(rootElement, xpathExpr);
        return results == null || results.isEmpty() ? null : results.get(0);
    }

    private static List<Element> selectNodes(Element rootElement, String xpathExpr) throws AlraNoException {
        try {
            JDOMXPath xpath = new JDOMXPath( xpathExpr );
            return xpath.selectNodes(rootElement);
        } catch( Exception ex ) {
            throw AlraNoException.asAlraNoException( ex );
        }
    }

    /**
     * The new element is appended as the parent's last child.
     */
    private static Element addElement(Element parent, String name, String text) {
        Element element = new Element(name);
        element.setText(text);
        parent.addContent(element);
        return element;
    }

    /**
     * Detaches the element from whichever parent holds it.
     */
    private static void removeElement(Element element) {
        element.getParent().removeContent(element);
    }

}
