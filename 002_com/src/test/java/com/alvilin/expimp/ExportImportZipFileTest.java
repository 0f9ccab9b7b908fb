/*
 * Packs a process definitions element, description, warnings, meta-inf text and extra files into
 * zip bytes with createZip, and reopens those bytes with the byte-array constructor. The entries
 * are expected in a fixed order, with added files under "files/" with their paths normalized. A
 * streamed variant writes the definitions through an XmlDumper, and createZip completes that zip
 * only once. A zip missing the definitions entry is rejected, and normalizePath is checked on its
 * own.
 */
package com.alvilin.expimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.core.AlraNoException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jdom.Element;
import org.junit.Test;

public class ExportImportZipFileTest {

    /**
     * Names are collected in the order the entries are stored in the zip.
     */
    private static List<String> entryNames(byte[] zip) throws IOException {
        List<String> names = new ArrayList<String>();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        for (ZipEntry e; (e = in.getNextEntry()) != null;) {
            names.add(e.getName());
        }
        return names;
    }

    /** The export writes the definitions element and its text files and web files; the import reads them back. */
    @Test
    public void exportedZipReadsBack() throws Exception {
        Element root = new Element("processDefinitions");
        root.addContent(new Element("process").setAttribute("name", "Claims"));
        ExportImportZipFile export = new ExportImportZipFile(root);
        export.setDescription("Claims handling");
        export.setMetaInf("<meta version=\"7\"/>");
        // The Java string is C:\web\\img\logo.png: the drive is dropped, the doubled backslash
        // collapses, and the entry lands at files/web/img/logo.png.
        export.addFile("C:\\web\\\\img\\logo.png", new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
        byte[] zip = export.createZip();

        // The four fixed entries come first in this order, then the added files.
        assertEquals(java.util.Arrays.asList("ProcessDefinitions.xml", "Description.txt", "Warnings.txt",
                "META-INF/AlraNoMetaInf.xml", "files/web/img/logo.png"), entryNames(zip));

        ExportImportZipFile imported = new ExportImportZipFile(zip);
        assertEquals("Claims handling", imported.getDescription());
        // No warning was set, so the warning reads back as an empty string.
        assertEquals("", imported.getWarning());
        assertEquals("<meta version=\"7\"/>", imported.getMetaInf());
        // Built from an Element, the definitions get an XML declaration in front.
        assertTrue(imported.getProcessDefinitionsXML().startsWith("<?xml version=\"1.0\"?>"));
        assertTrue(imported.getProcessDefinitionsXML().contains("<process name=\"Claims\""));

        // Reads the definitions straight from the zip bytes, without building an
        // ExportImportZipFile.
        BufferedReader reader = ExportImportZipFile.getProcessDefinitionsXmlReader(zip);
        assertEquals("<?xml version=\"1.0\"?>", reader.readLine());
        reader.close();
        assertTrue(ExportImportZipFile.getProcessDefinitionsXmlReaderFromZip(zip).readLine().startsWith("<?xml"));
    }

    /** A streamed export: the dumper writes the body after the declaration; createZip completes that zip once. */
    @Test
    public void streamedDefinitionsAreCompletedByCreateZip() throws Exception {
        // The no-argument constructor has no definitions until the dumper fills them.
        ExportImportZipFile export = new ExportImportZipFile();
        export.populateProcessDefinitionsXml(new ExportImportZipFile.XmlDumper() {
            public void dumpXml(OutputStream out) throws IOException {
                out.write("<defs/>".getBytes("UTF-8"));
            }
        });
        export.setWarning("w");
        ExportImportZipFile imported = new ExportImportZipFile(export.createZip());
        // The declaration and a newline are written before what the dumper wrote.
        assertEquals("<?xml version=\"1.0\"?>\n<defs/>", imported.getProcessDefinitionsXML());
        assertEquals("w", imported.getWarning());
        try {
            // The streamed zip was already closed by the first createZip and nothing else is left
            // to write from, so the second call must throw.
            export.createZip();
            fail("the streamed zip is closed and there is no other content");
        } catch (IllegalStateException expected) {
        }
        // a raw XML string is written as it is
        assertEquals("<x/>", new ExportImportZipFile(new ExportImportZipFile("<x/>").createZip()).getProcessDefinitionsXML());
    }

    /** A zip that lacks one of the four entries is not an export file; a zip without definitions has no reader. */
    @Test
    public void incompleteZipIsRejected() throws Exception {
        // A zip holding three of the four fixed entries, each with the text "x", and no
        // ProcessDefinitions.xml.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        for (String name : new String[] { "Description.txt", "Warnings.txt", "META-INF/AlraNoMetaInf.xml" }) {
            out.putNextEntry(new ZipEntry(name));
            out.write("x".getBytes("UTF-8"));
        }
        out.close();
        try {
            // The constructor throws AlraNoException with a message.
            new ExportImportZipFile(bytes.toByteArray());
            fail("no ProcessDefinitions.xml");
        } catch (AlraNoException expected) {
            assertNotNull(expected.getMessage());
        }
        // The static readers return null instead of throwing.
        assertNull(ExportImportZipFile.getProcessDefinitionsXmlReader(bytes.toByteArray()));
        assertNull(ExportImportZipFile.getProcessDefinitionsXmlReaderFromZip(bytes.toByteArray()));
    }

    @Test
    public void normalizePathDropsVolumeAndLeadingSeparators() {
        // The volume "c:" is dropped with the separator after it, whether slash or backslash.
        assertEquals("Windows", ExportImportZipFile.normalizePath("c:/Windows"));
        assertEquals("Windows", ExportImportZipFile.normalizePath("c:\\Windows"));
        // All leading slashes are dropped.
        assertEquals("opt/resource", ExportImportZipFile.normalizePath("///opt/resource"));
        // The Java string is Windows\\foo\bar: a run of backslashes becomes one slash.
        assertEquals("Windows/foo/bar", ExportImportZipFile.normalizePath("Windows\\\\foo\\bar"));
        // The Java string is a\/b: the backslash becomes a slash next to the real one, giving two.
        assertEquals("a//b", ExportImportZipFile.normalizePath("a\\/b"));
    }
}
