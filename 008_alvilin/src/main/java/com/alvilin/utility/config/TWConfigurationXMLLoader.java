package com.alvilin.utility.config;

import com.alvilin.utility.XMLBuilderFactory;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Merges the XML configuration files of a directory into one document. The files (*.xml) are read
 * in the order of their names; the first gives the document, and each later file is merged into it:
 * <ul>
 * <li>an element with merge="replace" replaces the element of the same name (and the same name or
 * id attribute, if it has one) in the document;</li>
 * <li>an element with merge="append" is added beside the elements of its name;</li>
 * <li>otherwise an element that matches one in the document is merged into it: its attributes are
 * set, its text replaces the text of a leaf, and its children are merged the same way; an element
 * that matches none is added.</li>
 * </ul>
 * The merge attribute itself is not copied into the result.
 */
public class TWConfigurationXMLLoader {

    public static final String MERGE_ATTRIBUTE = "merge";
    public static final String MERGE_REPLACE = "replace";
    public static final String MERGE_APPEND = "append";

    public TWConfigurationXMLLoader() {
    }

    public Document getXMLConfig(File configDir) throws JDOMException, IOException {
        // listFiles returns null when the path is no directory or cannot be read. The filter takes
        // only regular files whose names end in .xml, in any case.
        File[] files = configDir.listFiles(new FileFilter() {
            public boolean accept(File f) {
                return f.isFile() && f.getName().toLowerCase().endsWith(".xml");
            }
        });
        if (files == null || files.length == 0) {
            throw new IOException("No configuration files in " + configDir.getAbsolutePath());
        }
        // File order is by path name, compared as text, so 10-a.xml sorts before 2-b.xml. Pad
        // numeric prefixes with zeros to get the intended order.
        Arrays.sort(files);
        SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
        Document result = null;
        for (File file : files) {
            Document doc = builder.build(file);
            if (result == null) {
                result = doc;
                // The first file is stripped as well, so no file's merge attributes reach the
                // result.
                stripMergeAttributes(result.getRootElement());
            } else {
                merge(result.getRootElement(), doc.getRootElement());
            }
        }
        return result;
    }

    private void merge(Element target, Element overlay) {
        // Overlay attributes add or overwrite; target attributes the overlay lacks are kept.
        for (Object o : overlay.getAttributes()) {
            Attribute a = (Attribute) o;
            if (!MERGE_ATTRIBUTE.equals(a.getName())) {
                target.setAttribute(a.getName(), a.getValue(), a.getNamespace());
            }
        }
        List<Element> children = new ArrayList<Element>();
        for (Object o : overlay.getChildren()) {
            children.add((Element) o);
        }
        if (children.isEmpty()) {
            // A leaf replaces the text only if it has non-blank text or the target has no child
            // elements. So an empty overlay element never wipes out the target's children, since
            // setText removes all content.
            if (overlay.getTextTrim().length() > 0 || target.getChildren().isEmpty()) {
                target.setText(overlay.getText());
            }
            return;
        }
        for (Element child : children) {
            String mode = child.getAttributeValue(MERGE_ATTRIBUTE);
            // append skips matching, so its copy is always added. A replace that matches nothing
            // is added as well.
            Element match = MERGE_APPEND.equals(mode) ? null : findMatch(target, child);
            if (match == null) {
                target.addContent(copy(child));
            } else if (MERGE_REPLACE.equals(mode)) {
                // setContent at the match's index keeps the new element where the old one stood
                // among its siblings.
                target.setContent(target.indexOf(match), copy(child));
            } else {
                // A match without a merge mode is merged in depth, attributes and children alike.
                merge(match, child);
            }
        }
    }

    /**
     * Matches by name and namespace, then by key. A child without name or id matches the first
     * same-named child that also has neither; a keyed child matches only the same key.
     */
    private Element findMatch(Element parent, Element child) {
        String key = key(child);
        for (Object o : parent.getChildren(child.getName(), child.getNamespace())) {
            Element candidate = (Element) o;
            if (key == null ? key(candidate) == null : key.equals(key(candidate))) {
                return candidate;
            }
        }
        return null;
    }

    private static String key(Element e) {
        String name = e.getAttributeValue("name");
        // name wins over id, so an element that has both is keyed by name alone.
        return name != null ? name : e.getAttributeValue("id");
    }

    private static Element copy(Element e) {
        // Cloned so that the overlay's element stays in its own document; the detached clone can
        // be added to the target.
        Element copy = (Element) e.clone();
        stripMergeAttributes(copy);
        return copy;
    }

    private static void stripMergeAttributes(Element e) {
        // Recurses through all descendants; removing an attribute that is not there changes
        // nothing.
        e.removeAttribute(MERGE_ATTRIBUTE);
        for (Object o : e.getChildren()) {
            stripMergeAttributes((Element) o);
        }
    }
}
