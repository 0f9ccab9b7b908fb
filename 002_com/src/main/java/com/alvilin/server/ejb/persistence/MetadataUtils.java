package com.alvilin.server.ejb.persistence;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import com.alvilin.core.AlraNoException;

/**
 * Turns the metadata elements of an export package (tags, blueprint attributes, asset types,
 * relation types, tag groups) into the strings the persistence service stores, and back. Each
 * kind is stored as the XML text of its element.
 */
public class MetadataUtils {

    private static final String TAGS = "tags";
    private static final String TAG = "tag";

    private MetadataUtils() {
    }

    /** Encodes the &lt;tag&gt; children of a &lt;tags&gt; element. */
    public static String encodeTags(Element tags) {
        // Only direct <tag> children count. Each text is trimmed first, so surrounding whitespace
        // is lost.
        List<String> names = new ArrayList<String>();
        for (Object child : tags.getChildren(TAG)) {
            names.add(((Element) child).getTextTrim());
        }
        return encodeTags(names);
    }

    public static String encodeTags(List<String> tags) {
        Element root = new Element(TAGS);
        // The compact format normalizes whitespace in text, so inner runs of spaces decode as one.
        // An empty list decodes back empty.
        for (String tag : tags) {
            root.addContent(new Element(TAG).setText(tag));
        }
        return toText(root);
    }

    /** The tags of an encodeTags string, in their order; a new list the caller may change. */
    public static List<String> decodeTags(String encoded) throws JDOMException, IOException {
        List<String> tags = new ArrayList<String>();
        // Failures reach the caller as JDOM or IO exceptions, unlike toXML. The root's name is not
        // checked.
        Document document = new SAXBuilder().build(new StringReader(encoded));
        for (Object child : document.getRootElement().getChildren(TAG)) {
            tags.add(((Element) child).getText());
        }
        return tags;
    }

    public static String encodeAttributes(Element attributes) {
        return toText(attributes);
    }

    public static String encodeLinks(Element assetTypes) {
        return toText(assetTypes);
    }

    public static String encodeRelationship(Element relationTypes) {
        return toText(relationTypes);
    }

    public static String encodeTagGroups(Element tagGroups) {
        return toText(tagGroups);
    }

    /** The &lt;tags&gt; element of an encodeTags string. */
    public static Element tagsToXML(String encoded) throws AlraNoException {
        return toXML(encoded);
    }

    public static Element attributesToXML(String encoded) throws AlraNoException {
        return toXML(encoded);
    }

    public static Element linksToXML(String encoded) throws AlraNoException {
        return toXML(encoded);
    }

    public static Element relationshipToXML(String encoded) throws AlraNoException {
        return toXML(encoded);
    }

    public static Element tagGroupsToXML(String encoded) throws AlraNoException {
        return toXML(encoded);
    }

    private static Element toXML(String encoded) throws AlraNoException {
        try {
            // The root stays attached to its Document. JDOM rejects adding an element that has a
            // parent, so detach it first.
            return new SAXBuilder().build(new StringReader(encoded)).getRootElement();
        } catch (Exception ex) {
            // Every failure becomes an AlraNoException, a parse error or a null string included.
            throw AlraNoException.asAlraNoException(ex);
        }
    }

    private static String toText(Element element) {
        // No XML declaration is written, so the stored text is just the element.
        return new XMLOutputter(Format.getCompactFormat().setOmitDeclaration(true)).outputString(element);
    }
}
