/*
 * Checks whether a file on disk is a zip that carries BPMN 2.0 content. hasSupportedContent opens
 * the zip and walks its entries. It passes each non-directory entry whose lowercased name ends in
 * .bpmn or .xml to isBPMNDefinitions, which streams the entry with StAX and looks only at the
 * first start element. The first match stops the walk. Any IOException gives false, including the
 * one raised when the file is not a zip.
 */
package com.alvilin.expimp.ibmInterchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Recognizes a BPMN 2.0 interchange zip: one whose .bpmn or .xml entries hold BPMN definitions.
 */
public class BPMNZipFileHandler {

    /** Namespace of the BPMN 2.0 model. */
    public static final String BPMN20_MODEL_NAMESPACE = "http://www.omg.org/spec/BPMN/20100524/MODEL";

    private final File file;

    public BPMNZipFileHandler(File file) {
        this.file = file;
    }

    /**
     * True when some .bpmn or .xml entry of the zip has a BPMN 2.0 "definitions" root element; a file
     * that is no zip, or cannot be read, is not supported.
     */
    public boolean hasSupportedContent() {
        // A null path, a missing file or a directory is rejected before any zip is opened.
        if (file == null || !file.isFile()) {
            return false;
        }
        try {
            ZipFile zip = new ZipFile(file);
            try {
                for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
                    ZipEntry entry = entries.nextElement();
                    // Lowercasing makes the suffix test ignore case, so an entry named
                    // "Model.BPMN" qualifies.
                    String name = entry.getName().toLowerCase();
                    if (!entry.isDirectory() && (name.endsWith(".bpmn") || name.endsWith(".xml"))
                            && isBPMNDefinitions(zip, entry)) {
                        return true;
                    }
                }
                return false;
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isBPMNDefinitions(ZipFile zip, ZipEntry entry) throws IOException {
        InputStream in = zip.getInputStream(entry);
        try {
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // DTD and external entity support are switched off on the factory before any reader is
            // made from it.
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader reader = factory.createXMLStreamReader(in);
            try {
                while (reader.hasNext()) {
                    // Only the first start element counts. A root "definitions" element in the
                    // model namespace passes, whatever its prefix; a matching element nested
                    // deeper does not.
                    if (reader.next() == XMLStreamConstants.START_ELEMENT) {
                        return "definitions".equals(reader.getLocalName())
                                && BPMN20_MODEL_NAMESPACE.equals(reader.getNamespaceURI());
                    }
                }
                return false;
            } finally {
                reader.close();
            }
        } catch (XMLStreamException e) {
            // Malformed XML gives false for this entry only, so the walk in hasSupportedContent
            // goes on to the next entry.
            return false;
        } finally {
            in.close();
        }
    }
}
