/*
 * Builds a form template cabinet in memory, writes it to a temporary file, and has
 * InfoPathFormFile download it, then checks what the manifest and schemas yield. cabinet() writes
 * the header, two folder entries, three file entries and the folder data, filling in offsets once
 * their positions are known. download() passes the bytes to the class under test through a file
 * URL. The three tests cover a good template, two damaged ones, and a schema whose entity names a
 * local file.
 */
package com.alvilin.client.ae.office.infopath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.Deflater;

import org.junit.Test;

/**
 * The import job reads the published form template: a cabinet holding the manifest and the
 * schemas, here one folder stored and one compressed with MSZIP in two blocks.
 */
public class InfoPathFormFileTest
{
    private static final String MANIFEST = "<xsf:xDocumentClass solutionVersion=\"1.0.0.7\" "
        + "xmlns:xsf=\"http://schemas.microsoft.com/office/infopath/2003/solutionDefinition\">"
        + "<xsf:package><xsf:files>"
        + "<xsf:file name=\"myschema.xsd\"><xsf:fileProperties>"
        + "<xsf:property name=\"namespace\" type=\"string\" value=\"urn:order\"/>"
        + "<xsf:property name=\"rootElement\" type=\"string\" value=\"order\"/>"
        + "</xsf:fileProperties></xsf:file>"
        + "</xsf:files></xsf:package>"
        + "<xsf:documentSchemas>"
        + "<xsf:documentSchema location=\"urn:common common.xsd\"/>"
        + "<xsf:documentSchema rootSchema=\"yes\" location=\"urn:order myschema.xsd\"/>"
        + "</xsf:documentSchemas></xsf:xDocumentClass>";

    /**
     * Returns a schema whose root has exactly 40 element children, named name0 to name39, so tests
     * can count children and read the last one; for example, schema("order") ends with order39.
     */
    private static String schema(String name)
    {
        StringBuilder sb = new StringBuilder("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">");
        for (int i = 0; i < 40; i++)
            sb.append("<xs:element name=\"").append(name).append(i).append("\" type=\"xs:string\"/>");
        return sb.append("</xs:schema>").toString();
    }

    /** A cabinet of three files: the manifest stored, the two schemas in an MSZIP folder. */
    private static byte[] cabinet(String[] names, byte[][] files)
    {
        // File 0 goes alone into the uncompressed folder; files 1 and 2 are joined into one byte
        // run that the compressed folder splits into two blocks.
        byte[] stored = files[0];
        byte[] packed = new byte[files[1].length + files[2].length];
        System.arraycopy(files[1], 0, packed, 0, files[1].length);
        System.arraycopy(files[2], 0, packed, files[1].length, files[2].length);
        // The split is at half the joined length, rounded down: 3001 bytes give a first block of
        // 1500 and a second of 1501. The boundary therefore falls wherever that midpoint lands,
        // not at a file edge.
        byte[] block1 = Arrays.copyOf(packed, packed.length / 2);
        byte[] block2 = Arrays.copyOfRange(packed, block1.length, packed.length);

        // Fields go little-endian into a fixed 65536-byte buffer; a larger cabinet makes put throw
        // BufferOverflowException, so test files must stay small.
        ByteBuffer b = ByteBuffer.allocate(65536).order(ByteOrder.LITTLE_ENDIAN);
        b.put("MSCF".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0);
        // The files-offset field is written as 0 and its position kept, then overwritten once the
        // file entries' start is known.
        int filesOffsetAt = b.position();
        b.putInt(0).putInt(0).put((byte) 3).put((byte) 1);
        // The header declares 2 folders and 3 files; the remaining three shorts stay zero.
        b.putShort((short) 2).putShort((short) 3).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        // Each folder entry is a data offset (filled in later), a block count and a compression
        // type: folder 0 has 1 block of type 0, folder 1 has 2 blocks of type 1.
        int folder0 = b.position();
        b.putInt(0).putShort((short) 1).putShort((short) 0);
        int folder1 = b.position();
        b.putInt(0).putShort((short) 2).putShort((short) 1);
        // The file entries begin here, so this position becomes the header's files offset.
        b.putInt(filesOffsetAt, b.position());
        int offset = 0;
        for (int i = 0; i < 3; i++)
        {
            // Each entry gives size, offset inside its folder and folder index. The manifest sits
            // at offset 0 of folder 0; for the schemas the offset runs 0, then the first schema's
            // length, matching their order in the joined run. The name that follows is
            // zero-terminated UTF-8.
            b.putInt(files[i].length).putInt(i == 0 ? 0 : offset).putShort((short) (i == 0 ? 0 : 1));
            b.putShort((short) 0).putShort((short) 0).putShort((short) 0);
            b.put(names[i].getBytes(StandardCharsets.UTF_8)).put((byte) 0);
            if (i > 0)
                offset += files[i].length;
        }
        // Folder 0's data starts here as one block with a zero checksum; its packed and unpacked
        // sizes both equal the manifest length, since the manifest is stored as is.
        b.putInt(folder0, b.position());
        b.putInt(0).putShort((short) stored.length).putShort((short) stored.length).put(stored);
        // Folder 1's data follows directly after the stored block.
        b.putInt(folder1, b.position());
        byte[] previous = null;
        for (byte[] block : new byte[][] {block1, block2})
        {
            // each block is a whole deflate stream that may refer back into the block before
            Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
            // The dictionary is set before any output is produced; the first block has none.
            if (previous != null)
                deflater.setDictionary(previous);
            deflater.setInput(block);
            deflater.finish();
            // Each block's data is the two bytes C and K, then raw deflate output; the nowrap flag
            // keeps that output free of a zlib header and checksum.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write('C');
            out.write('K');
            byte[] buf = new byte[4096];
            // Drains the deflater in 4096-byte steps until the finished stream has been written
            // out whole.
            while (!deflater.finished())
                out.write(buf, 0, deflater.deflate(buf));
            // end frees the deflater's native memory; a new deflater is made for each block.
            deflater.end();
            // Block header: a zero checksum, the packed size including the two marker bytes, then
            // the unpacked size. Both sizes are cast to short, so each must stay within 65535.
            b.putInt(0).putShort((short) out.size()).putShort((short) block.length).put(out.toByteArray());
            previous = block;
        }
        // Trims the buffer to the bytes actually written.
        return Arrays.copyOf(b.array(), b.position());
    }

    private static InfoPathFormFile download(byte[] cab) throws IOException
    {
        // The template goes to a temporary .xsn file that is removed at JVM exit. The form is
        // built with the name Order and that file's URL, and is downloaded before being returned.
        File f = File.createTempFile("form", ".xsn");
        f.deleteOnExit();
        Files.write(f.toPath(), cab);
        InfoPathFormFile form = new InfoPathFormFile("Order", f.toURI().toURL());
        form.download();
        return form;
    }

    @Test
    public void readsTheManifestAndSchemasOfTheTemplate() throws Exception
    {
        String common = schema("common"), order = schema("order");
        InfoPathFormFile form = download(cabinet(new String[] {"manifest.xsf", "common.xsd", "MySchema.xsd"},
            new byte[][] {MANIFEST.getBytes("UTF-8"), common.getBytes("UTF-8"), order.getBytes("UTF-8")}));
        // After delete, the same call must report false, as the end of the test checks.
        assertTrue(form.exists());
        assertEquals("1.0.0.7", form.getSolutionVersion());
        InfoPathFormFile.DocumentSchema[] schemas = form.getDocumentSchemas();
        // Two schemas in manifest order, common first and the root schema second; the archive
        // names MySchema.xsd while the manifest says myschema.xsd.
        assertEquals(2, schemas.length);
        assertEquals("common.xsd", schemas[0].getPackageFileName());
        assertSame(schemas[1], form.findRootDocumentSchema());
        // the second schema crosses the MSZIP block boundary; names match whatever their case
        assertEquals("order39", ((org.w3c.dom.Element) schemas[1].getSchema().getDocumentElement().getLastChild()).getAttribute("name"));
        // 40 children, one per element that schema() writes, show the common schema was decoded
        // whole.
        assertEquals(40, schemas[0].getSchema().getDocumentElement().getChildNodes().getLength());
        // Looks up the package file entry by name and reads its rootElement property from the
        // manifest.
        assertEquals("order", form.findPackageFile("MYSCHEMA.XSD").findFileProperty("rootElement").getValue());
        form.delete();
        assertFalse(form.exists());
    }

    @Test
    public void aDamagedTemplateIsRefused() throws Exception
    {
        byte[] cab = cabinet(new String[] {"manifest.xsf", "a.xsd", "b.xsd"},
            new byte[][] {MANIFEST.getBytes("UTF-8"), schema("a").getBytes("UTF-8"), schema("b").getBytes("UTF-8")});
        // Changing only the first signature byte is enough for download to refuse the file.
        byte[] notCab = cab.clone();
        notCab[0] = 'X';
        try
        {
            download(notCab);
            fail();
        }
        catch (IOException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("not a cabinet"));
        }
        // the manifest names a root schema that the cabinet lacks
        try
        {
            // The archive holds a.xsd and b.xsd, but the manifest's root schema is myschema.xsd.
            // The IOException may come from download or from getSchema, since only its message is
            // checked.
            download(cab).findRootDocumentSchema().getSchema();
            fail();
        }
        catch (IOException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("no file myschema.xsd"));
        }
    }

    /** A schema's entity that names a file of this machine is not filled in from that file. */
    @Test
    public void anEntityOfALocalFileIsNotRead() throws Exception
    {
        File local = File.createTempFile("local", ".txt");
        local.deleteOnExit();
        Files.write(local.toPath(), "local text".getBytes("UTF-8"));
        // The DOCTYPE goes before the schema root and declares entity local with the temporary
        // file's URI; the schema's documentation element then refers to it.
        String order = "<!DOCTYPE xs:schema [<!ENTITY local SYSTEM \"" + local.toURI() + "\">]>"
            + schema("order").replace("</xs:schema>", "<xs:annotation><xs:documentation>&local;</xs:documentation></xs:annotation></xs:schema>");
        InfoPathFormFile form = download(cabinet(new String[] {"manifest.xsf", "common.xsd", "myschema.xsd"},
            new byte[][] {MANIFEST.getBytes("UTF-8"), schema("common").getBytes("UTF-8"), order.getBytes("UTF-8")}));
        org.w3c.dom.Document schema = form.findRootDocumentSchema().getSchema();
        // 41 children, the 40 elements plus the added annotation, show the document still parses
        // while the file's text stays out of it.
        assertEquals(41, schema.getDocumentElement().getChildNodes().getLength());
        assertFalse(schema.getDocumentElement().getTextContent().contains("local text"));
        form.delete();
    }
}
