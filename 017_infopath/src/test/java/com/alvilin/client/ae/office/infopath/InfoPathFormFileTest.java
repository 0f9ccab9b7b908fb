package com.alvilin.client.ae.office.infopath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A form template (a small cabinet made here) downloaded, unpacked and its manifest read, as the form import does. */
public class InfoPathFormFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String MANIFEST = "<xsf:xDocumentClass solutionVersion='1.0.0.7'"
        + " xmlns:xsf='http://schemas.microsoft.com/office/infopath/2003/solutionDefinition'>"
        + "<xsf:package><xsf:files>"
        + "<xsf:file name='MySchema.xsd'><xsf:fileProperties>"
        + "<xsf:property name='namespace' type='string' value='urn:claim'/>"
        + "<xsf:property name='rootElement' type='string' value='claim'/>"
        + "</xsf:fileProperties></xsf:file>"
        + "<xsf:file name='types.xsd'/>"
        + "</xsf:files></xsf:package>"
        + "<xsf:documentSchemas>"
        + "<xsf:documentSchema location='types.xsd'/>"
        + "<xsf:documentSchema location='urn:claim  myschema.xsd' rootSchema='yes'/>"
        + "</xsf:documentSchemas></xsf:xDocumentClass>";

    private static final String SCHEMA = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:claim'>"
        + "<xs:element name='claim' type='xs:string'/></xs:schema>";

    private static final String TYPES = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'/>";

    /** A cabinet block: checksum (not checked), compressed and uncompressed sizes, data. */
    private static void block(ByteArrayOutputStream out, byte[] data, int size) {
        u32(out, 0);
        u16(out, data.length);
        u16(out, size);
        out.write(data, 0, data.length);
    }

    private static void u16(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    private static void u32(ByteArrayOutputStream out, long v) {
        u16(out, (int) (v & 0xFFFF));
        u16(out, (int) (v >> 16));
    }

    /** An MSZIP block: "CK" and a raw deflate stream that may use the previous block's output as dictionary. */
    private static byte[] mszip(byte[] data, byte[] dictionary) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        if (dictionary != null) {
            deflater.setDictionary(dictionary);
        }
        deflater.setInput(data);
        deflater.finish();
        byte[] buf = new byte[data.length + 64];
        int n = deflater.deflate(buf);
        deflater.end();
        byte[] block = new byte[n + 2];
        block[0] = 'C';
        block[1] = 'K';
        System.arraycopy(buf, 0, block, 2, n);
        return block;
    }

    /**
     * A cabinet with a stored folder (the manifest) and an MSZIP folder of two blocks (the two schemas, the
     * second block compressed against the first).
     */
    private File cabinet(int storedCompression) throws IOException {
        byte[] manifest = MANIFEST.getBytes(StandardCharsets.UTF_8);
        byte[] schema = SCHEMA.getBytes(StandardCharsets.UTF_8);
        byte[] types = TYPES.getBytes(StandardCharsets.UTF_8);
        byte[] block1 = mszip(schema, null);
        byte[] block2 = mszip(types, schema);
        String[] names = { "manifest.xsf", "myschema.xsd", "types.xsd" };
        int headerSize = 36, foldersSize = 2 * 8;
        int filesSize = 0;
        for (String name : names) {
            filesSize += 16 + name.length() + 1;
        }
        int folder1 = headerSize + foldersSize + filesSize;
        int folder2 = folder1 + 8 + manifest.length;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('M'); out.write('S'); out.write('C'); out.write('F');
        u32(out, 0); u32(out, 0); u32(out, 0);
        u32(out, headerSize + foldersSize); // the file entries follow the folders
        u32(out, 0); out.write(3); out.write(1);
        u16(out, 2); u16(out, 3); u16(out, 0); // two folders, three files, no flags
        u16(out, 0); u16(out, 0);
        u32(out, folder1); u16(out, 1); u16(out, storedCompression);
        u32(out, folder2); u16(out, 2); u16(out, 1);
        int[][] entries = { { manifest.length, 0, 0 }, { schema.length, 0, 1 }, { types.length, schema.length, 1 } };
        for (int i = 0; i < names.length; i++) {
            u32(out, entries[i][0]); u32(out, entries[i][1]); u16(out, entries[i][2]);
            u16(out, 0); u16(out, 0); u16(out, 0);
            out.write(names[i].getBytes(StandardCharsets.US_ASCII), 0, names[i].length());
            out.write(0);
        }
        block(out, manifest, manifest.length);
        block(out, block1, schema.length);
        block(out, block2, types.length);
        File file = tmp.newFile();
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(out.toByteArray());
        fos.close();
        return file;
    }

    @Test
    public void templateIsUnpackedAndItsManifestRead() throws Exception {
        InfoPathFormFile form = new InfoPathFormFile("Claim", cabinet(0).toURI().toURL());
        assertFalse(form.exists());
        form.download();
        assertTrue(form.exists());
        assertEquals("1.0.0.7", form.getSolutionVersion());

        InfoPathFormFile.DocumentSchema[] schemas = form.getDocumentSchemas();
        assertEquals(2, schemas.length);
        assertEquals("types.xsd", schemas[0].getPackageFileName());
        assertEquals("myschema.xsd", schemas[1].getPackageFileName());
        assertSame(schemas[1], form.findRootDocumentSchema());
        assertEquals("urn:claim", schemas[1].getSchema().getDocumentElement().getAttribute("targetNamespace"));
        assertEquals("schema", schemas[0].getSchema().getDocumentElement().getLocalName());

        // the import takes the root element from the properties of the root schema's package file
        InfoPathFormFile.PackageFile packageFile = form.findPackageFile(schemas[1].getPackageFileName());
        assertEquals("claim", packageFile.findFileProperty("rootElement").getValue());
        assertNull(packageFile.findFileProperty("editability"));
        assertNull(form.findPackageFile("view1.xsl"));

        form.delete();
        assertFalse(form.exists());
    }

    @Test
    public void damagedOrUnsupportedTemplatesAreRefused() throws Exception {
        File notCabinet = tmp.newFile("form.xsn");
        FileOutputStream out = new FileOutputStream(notCabinet);
        out.write("PK\u0003\u0004 not a cabinet".getBytes(StandardCharsets.ISO_8859_1));
        out.close();
        for (File file : new File[] { notCabinet, cabinet(3) }) {
            InfoPathFormFile form = new InfoPathFormFile("Claim", file.toURI().toURL());
            try {
                form.download();
                fail("not readable: " + file);
            } catch (IOException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().startsWith("The form template Claim "));
            } finally {
                form.delete();
            }
        }
    }
}
