/*
 * Buffers every schema source into a byte array, reads the root element's targetNamespace from
 * those bytes with a StAX reader, and drops sources whose namespace was registered with
 * addNamespace. Each remaining source is replaced by a copy that reads from the buffer. The copies
 * are also remembered so that dispose can detach their byte streams, so addNamespace calls belong
 * before load, and callers must finish reading the returned sources before dispose.
 */
package com.alvilin.core.xml.schema.xs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.util.DOMInputSource;
import org.apache.xerces.xni.parser.XMLInputSource;

/**
 * Prepares schema sources for loading: each source is read once into memory (a DOM source's node
 * as written out), and schemas whose target namespace is one of the added namespaces (those the
 * loader knows already, such as the XML Schema namespace itself) are left out. The sources
 * returned can be read independently of the given ones; dispose drops the buffered content.
 */
public class XSDocumentLoader {

    /**
     * Target namespaces to leave out. The empty string here would also leave out schemas without a
     * targetNamespace, since those report "".
     */
    private final Set<String> skippedNamespaces = new HashSet<String>();
    /**
     * Every copy returned by load since the last dispose, across calls.
     */
    private final List<XMLInputSource> loaded = new ArrayList<XMLInputSource>();

    public void addNamespace(String namespace) {
        skippedNamespaces.add(namespace);
    }

    public Collection<XMLInputSource> load(Collection<XMLInputSource> inputs) throws IOException, XSException {
        List<XMLInputSource> result = new ArrayList<XMLInputSource>(inputs.size());
        for (XMLInputSource input : inputs) {
            byte[] content = read(input);
            String targetNamespace = getTargetNamespace(content, input.getSystemId());
            // Null means no start element was found, and such a source is always kept.
            if (targetNamespace != null && skippedNamespaces.contains(targetNamespace)) {
                continue;
            }
            // A character stream was encoded to UTF-8 bytes in read, so the copy declares UTF-8;
            // other sources keep the encoding they were given.
            XMLInputSource copy = new XMLInputSource(input.getPublicId(), input.getSystemId(), input.getBaseSystemId(),
                                                     new ByteArrayInputStream(content),
                                                     input.getCharacterStream() != null ? "UTF-8" : input.getEncoding());
            result.add(copy);
            loaded.add(copy);
        }
        return result;
    }

    public void dispose() {
        for (XMLInputSource source : loaded) {
            source.setByteStream(null);
        }
        loaded.clear();
    }

    private static byte[] read(XMLInputSource input) throws IOException {
        // DOM sources are checked first; the node is serialized with an identity transformer into
        // bytes.
        if (input instanceof DOMInputSource) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(((DOMInputSource) input).getNode()), new StreamResult(out));
            } catch (TransformerException e) {
                throw new IOException("Cannot read schema " + input.getSystemId() + ": " + e.getMessage(), e);
            }
            return out.toByteArray();
        }
        if (input.getCharacterStream() != null) {
            Reader reader = input.getCharacterStream();
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[8192];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
            return sb.toString().getBytes(StandardCharsets.UTF_8);
        }
        InputStream in = input.getByteStream();
        boolean opened = false;
        // Without a byte stream the system id is opened as a URL, resolved against the base system
        // id when there is one. For example, system id types.xsd with base file:/s/main.xsd opens
        // file:/s/types.xsd. With neither a stream nor a system id the source is rejected.
        if (in == null) {
            if (input.getSystemId() == null) {
                throw new IOException("Schema source without content or location");
            }
            URL url = input.getBaseSystemId() != null
                ? new URL(new URL(input.getBaseSystemId()), input.getSystemId()) : new URL(input.getSystemId());
            in = url.openStream();
            opened = true;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Only a stream opened here is closed; a caller's byte stream is read to its end but
            // left open.
            if (opened) {
                in.close();
            }
        }
    }

    /**
     * The targetNamespace of the document's root element ("" when it has none).
     */
    private static String getTargetNamespace(byte[] content, String systemId) throws XSException {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // DTD processing and external entities are switched off, so only the buffered bytes are
        // read.
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        try {
            XMLStreamReader reader = factory.createXMLStreamReader(new ByteArrayInputStream(content));
            try {
                while (reader.hasNext()) {
                    // Stops at the first start element, the root. For <xs:schema
                    // targetNamespace="urn:a"> this gives urn:a, and a root without the attribute
                    // gives the empty string.
                    if (reader.next() == XMLStreamConstants.START_ELEMENT) {
                        String tns = reader.getAttributeValue(null, "targetNamespace");
                        return tns == null ? "" : tns;
                    }
                }
                return null;
            } finally {
                reader.close();
            }
        } catch (XMLStreamException e) {
            // Malformed content is reported as an XSException naming the source's system id.
            throw new XSException("Cannot read schema " + systemId + ": " + e.getMessage(), e);
        }
    }
}
