package com.alvilin.schema.snapshotchangedata;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xmlbeans.XmlException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The change data of a snapshot, as the server stores it with the snapshot: a snapshotChangeData
 * element holding addedItem, changedItem and deletedItem elements, each with an id and a name
 * (as attributes or as child elements). Namespaces are ignored.
 */
public class SnapshotChangeDataDocument
{
    private final SnapshotChangeData snapshotChangeData;

    private SnapshotChangeDataDocument(SnapshotChangeData snapshotChangeData)
    {
        this.snapshotChangeData = snapshotChangeData;
    }

    public SnapshotChangeData getSnapshotChangeData()
    {
        return snapshotChangeData;
    }

    /**
     * The items added, changed and deleted, each list in document order.
     */
    public static class SnapshotChangeData
    {
        private final List<AddedItem> addedItems = new ArrayList<AddedItem>();
        private final List<ChangedItem> changedItems = new ArrayList<ChangedItem>();
        private final List<DeletedItem> deletedItems = new ArrayList<DeletedItem>();

        public List<AddedItem> getAddedItemList()
        {
            return Collections.unmodifiableList(addedItems);
        }

        public List<ChangedItem> getChangedItemList()
        {
            return Collections.unmodifiableList(changedItems);
        }

        public List<DeletedItem> getDeletedItemList()
        {
            return Collections.unmodifiableList(deletedItems);
        }
    }

    public static final class Factory
    {
        private Factory()
        {
        }

        /**
         * Reads a change data document from its XML text.
         */
        public static SnapshotChangeDataDocument parse(String xml) throws XmlException
        {
            Element root;
            try
            {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                factory.setExpandEntityReferences(false);
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
            }
            catch (Exception e)
            {
                throw new XmlException("Cannot parse snapshot change data: " + e.getMessage(), e);
            }
            if (!"snapshotChangeData".equals(localName(root)))
            {
                throw new XmlException("Not snapshot change data: " + localName(root));
            }
            SnapshotChangeData data = new SnapshotChangeData();
            for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
            {
                if (!(node instanceof Element))
                {
                    continue;
                }
                Element item = (Element) node;
                String name = localName(item);
                if ("addedItem".equals(name))
                {
                    data.addedItems.add(new AddedItem(value(item, "id"), value(item, "name")));
                }
                else if ("changedItem".equals(name))
                {
                    data.changedItems.add(new ChangedItem(value(item, "id"), value(item, "name")));
                }
                else if ("deletedItem".equals(name))
                {
                    data.deletedItems.add(new DeletedItem(value(item, "id"), value(item, "name")));
                }
            }
            return new SnapshotChangeDataDocument(data);
        }

        private static String localName(Node node)
        {
            return (node.getLocalName() != null) ? node.getLocalName() : node.getNodeName();
        }

        /**
         * The attribute of that name, else the text of the child element of that name, else null.
         */
        private static String value(Element element, String name)
        {
            if (element.hasAttribute(name))
            {
                return element.getAttribute(name);
            }
            for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
            {
                if (node instanceof Element && name.equals(localName(node)))
                {
                    return node.getTextContent().trim();
                }
            }
            return null;
        }
    }
}
