/*
 * Writes a .twx package into a temporary folder the way an export does. The package holds a
 * descriptor, object XML keyed by ID or external id string, an attached file, per-object metadata,
 * and a toolkit nested one level deep. It is then read back through ExportImportPackageReader.
 * Replacements and new tags made on a reader stay with the package and show again in a later
 * reader, for the package and for its toolkit. Further checks cover how missing objects, files,
 * toolkits and the wrong versioning contexts are reported.
 */
package com.alvilin.expimp.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.PackageDocument;
import com.alvilin.server.ejb.persistence.MetadataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;

import org.apache.commons.io.IOUtils;
import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportImportPackageTest {

    /**
     * JUnit makes a fresh folder for each test and removes it after, so each test writes its own
     * package.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final ID<POType.Snapshot> ROOT = ID.get(POType.Snapshot, "00000000-0000-0000-0000-000000000001");
    private static final ID<POType.Snapshot> TOOLKIT = ID.get(POType.Snapshot, "00000000-0000-0000-0000-000000000002");
    private static final ID<POType.TWProcess> SERVICE = ID.get(POType.TWProcess, "00000000-0000-0000-0000-0000000000a1");
    private static final ID<POType.TWProcess> PLAIN = ID.get(POType.TWProcess, "00000000-0000-0000-0000-0000000000a2");

    /**
     * The root package is written with a dependency on the toolkit snapshot, the toolkit without
     * one; the dependency's snapshot id is read back through getDependencyArray(0).
     */
    private static PackageDescriptor descriptor(ID<POType.Snapshot> snapshot, ID<POType.Snapshot> dependency) {
        PackageDescriptor d = PackageDocument.Factory.newInstance().addNewPackage();
        d.setBuildVersion("8.0");
        d.addNewTarget().addNewProject().setId("prj");
        d.getTarget().addNewBranch().setId("br");
        d.getTarget().addNewSnapshot().setId(ID.toExternalString(snapshot));
        if (dependency != null) {
            org.apache.xmlbeans.XmlObject dep = d.addNewDependencies().addNewDependency();
            com.alvilin.schema.alrano.x700.xpackage.PackageDependency p =
                (com.alvilin.schema.alrano.x700.xpackage.PackageDependency) dep;
            p.addNewProject().setId("tkprj");
            p.addNewSnapshot().setId(ID.toExternalString(dependency));
        }
        return d;
    }

    /** Writes a package with a nested toolkit the way an export does. */
    private ExportImportPackage writePackage() throws Exception {
        // The package is bound to a new empty file in the temporary folder.
        ExportImportPackage pack = new ExportImportPackage(tmp.newFile("export.twx"));
        ExportImportPackageWriter writer = pack.createWriter();
        writer.setDescriptor(descriptor(ROOT, TOOLKIT));
        // Objects can be written by ID or, as for the toolkit below, by external id string.
        writer.setObjectXml(SERVICE, new Element("process").setAttribute("name", "Approve"));
        writer.setObjectXml(PLAIN, new Element("process").setAttribute("name", "Plain"));
        File attachment = tmp.newFile("logo.png");
        FileOutputStream out = new FileOutputStream(attachment);
        out.write(new byte[] { 7, 8, 9 });
        out.close();
        // Attaches the file under SERVICE at the path "img/logo.png", the same pair a reader asks
        // for.
        writer.addExternalFile(attachment, SERVICE, "img/logo.png");
        assertFalse("a file from the temporary folder is deleted once added", attachment.exists());
        Map<ID, Map<String, String>> metadata = new HashMap<ID, Map<String, String>>();
        Map<String, String> serviceMetadata = new HashMap<String, String>();
        serviceMetadata.put("tags", MetadataUtils.encodeTags(Arrays.asList("finance")));
        serviceMetadata.put("pre70Name", "Approve Old");
        metadata.put(SERVICE, serviceMetadata);
        // PLAIN gets an empty map; a reader later reports only SERVICE, so empty metadata is not
        // kept.
        metadata.put(PLAIN, new HashMap<String, String>());
        writer.setMetadata(metadata);

        // A nested writer for the toolkit snapshot, given its own descriptor and its own copy of
        // SERVICE.
        ExportImportPackageWriter toolkit = writer.getToolkitWriter(VersioningContext.forSnapshot(TOOLKIT));
        toolkit.setDescriptor(descriptor(TOOLKIT, null));
        toolkit.setObjectXml(ID.toExternalString(SERVICE), new Element("process").setAttribute("name", "Toolkit copy"));
        try {
            // A toolkit writer cannot itself open a toolkit: nesting stops at one level.
            toolkit.getToolkitWriter(VersioningContext.forSnapshot(ROOT));
            fail("toolkits nest only one level");
        } catch (IllegalStateException expected) {
        }
        // The toolkit writer is closed before the outer one, and the package is read only after
        // both are closed.
        toolkit.close();
        writer.close();
        return pack;
    }

    @Test
    public void packageWrittenByExportReadsBack() throws Exception {
        ExportImportPackage pack = writePackage();
        // The package is a plain jar whose descriptor entry holds the "p:package" XML.
        JarFile jar = new JarFile(pack.getFile());
        assertTrue(IOUtils.toString(jar.getInputStream(jar.getJarEntry(ExportImportPackage.DESCRIPTOR_NAME)), "UTF-8")
            .contains("<p:package"));
        jar.close();

        // The reader is closed in finally whatever assertion fails.
        ExportImportPackageReader reader = pack.createReader();
        try {
            PackageDescriptor d = reader.getDescriptor();
            assertEquals(ID.toExternalString(ROOT), d.getTarget().getSnapshot().getId());
            assertEquals(ID.toExternalString(TOOLKIT), d.getDependencies().getDependencyArray(0).getSnapshot().getId());
            assertEquals("Approve", reader.getObjectXml(SERVICE).getAttributeValue("name"));
            // Objects written by ID can be read by external id string.
            assertEquals("Plain", reader.getObjectXml(ID.toExternalString(PLAIN)).getAttributeValue("name"));
            InputStream in = reader.getObjectFileInputStream(SERVICE, "img/logo.png");
            assertTrue(Arrays.equals(new byte[] { 7, 8, 9 }, IOUtils.toByteArray(in)));
            in.close();
            // The size matches the three bytes written.
            assertEquals(3, reader.getObjectFileSize(SERVICE, "img/logo.png"));

            Map<ID, Map<String, String>> metadata = reader.getMetadata();
            // Only SERVICE has metadata; PLAIN's empty map is not stored.
            assertEquals(1, metadata.size());
            assertEquals(Arrays.asList("finance"), MetadataUtils.decodeTags(metadata.get(SERVICE).get("tags")));
            assertEquals("Approve Old", metadata.get(SERVICE).get("pre70Name"));

            // The same reader returns the same toolkit reader for a snapshot.
            ExportImportPackageReader toolkit = reader.getToolkitReader(TOOLKIT);
            assertSame("toolkit readers are cached", toolkit, reader.getToolkitReader(TOOLKIT));
            assertEquals(ID.toExternalString(TOOLKIT), toolkit.getDescriptor().getTarget().getSnapshot().getId());
            // The toolkit reader serves the toolkit's own copy of SERVICE, not the root's
            // "Approve".
            assertEquals("Toolkit copy", toolkit.getObjectXml(SERVICE).getAttributeValue("name"));
            try {
                // Only a package reader resolves toolkits; a toolkit reader must throw.
                toolkit.getAllToolkitReaders();
                fail("a toolkit reader resolves no toolkits");
            } catch (IllegalStateException expected) {
            }
            toolkit.close();
        } finally {
            reader.close();
        }
    }

    /** Import transformations replace descriptors, objects and tags in memory, per package and per toolkit. */
    @Test
    public void replacementsAndAddedTagsOutliveTheReader() throws Exception {
        ExportImportPackage pack = writePackage();
        ExportImportPackageReader reader = pack.createReader();
        Element transformed = new Element("process").setAttribute("name", "Transformed");
        // The replacement is held in memory, not written into the file, yet must still show in a
        // reader created later.
        reader.replaceObjectXml(SERVICE, transformed);
        // The new descriptor names no dependency, so a later reader sees null dependencies.
        reader.replaceDescriptor(descriptor(ROOT, null));
        ExportImportPackageReader toolkit = reader.getToolkitReader(TOOLKIT);
        toolkit.replaceObjectXml(SERVICE, new Element("process").setAttribute("name", "Toolkit transformed"));
        reader.generateNewTag(SERVICE, "imported", ID.toExternalString(ROOT));
        reader.generateNewTag(PLAIN, "imported", ID.toExternalString(ROOT));
        // The third argument is the snapshot whose tags are changed: the "other" tag for TOOLKIT
        // never shows in the root package's metadata.
        reader.generateNewTag(PLAIN, "other", ID.toExternalString(TOOLKIT));
        toolkit.close();
        reader.close();

        ExportImportPackageReader again = pack.createReader();
        try {
            // The replaced Element itself comes back, not a copy, whether asked for by ID or by
            // external id string.
            assertSame(transformed, again.getObjectXml(SERVICE));
            assertSame(transformed, again.getObjectXml(ID.toExternalString(SERVICE)));
            assertNull(again.getDescriptor().getDependencies());
            // The toolkit stays reachable although the replaced descriptor names no dependency.
            ExportImportPackageReader toolkitAgain = again.getToolkitReader(TOOLKIT);
            // A new package reader builds its own toolkit reader, yet the earlier toolkit
            // replacement still shows.
            assertNotSame(toolkit, toolkitAgain);
            assertEquals("Toolkit transformed", toolkitAgain.getObjectXml(SERVICE).getAttributeValue("name"));
            assertEquals(ID.toExternalString(TOOLKIT), toolkitAgain.getDescriptor().getTarget().getSnapshot().getId());
            toolkitAgain.close();

            Map<ID, Map<String, String>> metadata = again.getMetadata();
            // New tags are appended after the existing ones, so SERVICE reads "finance" then
            // "imported".
            assertEquals(Arrays.asList("finance", "imported"), MetadataUtils.decodeTags(metadata.get(SERVICE).get("tags")));
            assertEquals(Arrays.asList("imported"), MetadataUtils.decodeTags(metadata.get(PLAIN).get("tags")));
        } finally {
            again.close();
        }
    }

    @Test
    public void aToolkitReaderReadsItsOwnReplacementByExternalId() throws Exception {
        ExportImportPackage pack = writePackage();
        ExportImportPackageReader reader = pack.createReader();
        try {
            // Replacing the root package's SERVICE leaves the toolkit's own copy untouched, as the
            // next check expects.
            reader.replaceObjectXml(SERVICE, new Element("process").setAttribute("name", "Transformed"));
            ExportImportPackageReader toolkit = reader.getToolkitReader(TOOLKIT);
            assertEquals("Toolkit copy", toolkit.getObjectXml(ID.toExternalString(SERVICE)).getAttributeValue("name"));
            toolkit.replaceObjectXml(SERVICE, new Element("process").setAttribute("name", "Toolkit transformed"));
            // The toolkit's replacement is found by external id string as well.
            assertEquals("Toolkit transformed", toolkit.getObjectXml(ID.toExternalString(SERVICE)).getAttributeValue("name"));
            toolkit.close();
        } finally {
            reader.close();
        }
    }

    @Test
    public void missingEntriesAndWrongContextsAreReported() throws Exception {
        ExportImportPackage pack = writePackage();
        ExportImportPackageReader reader = pack.createReader();
        try {
            ID<POType.TWProcess> missing = ID.get(POType.TWProcess, "00000000-0000-0000-0000-0000000000ff");
            try {
                reader.getObjectXml(missing);
                fail();
            } catch (AlraNoException expected) {
                // The message names the missing entry's path, "objects/" plus the external id plus
                // ".xml".
                assertTrue(expected.getMessage().contains("objects/" + ID.toExternalString(missing) + ".xml"));
            }
            try {
                reader.getObjectFileInputStream(SERVICE, "img/none.png");
                fail();
            } catch (AlraNoException expected) {
                // The message names the missing file's path.
                assertTrue(expected.getMessage().contains("img/none.png"));
            }
            try {
                // A snapshot that is not a toolkit of this package is reported with
                // AlraNoException.
                reader.getToolkitReader(ID.get(POType.Snapshot, "00000000-0000-0000-0000-0000000000fe"));
                fail();
            } catch (AlraNoException expected) {
            }
        } finally {
            reader.close();
        }
        ExportImportPackageWriter writer = new ExportImportPackage(tmp.newFile("other.twx")).createWriter();
        try {
            // A tip-of-branch context is refused with IllegalArgumentException; the writer is
            // closed in finally either way.
            writer.getToolkitWriter(VersioningContext.forTipOfBranch(ID.get(POType.Branch, "00000000-0000-0000-0000-0000000000b1")));
            fail("only a snapshot can be added as a toolkit");
        } catch (IllegalArgumentException expected) {
        } finally {
            writer.close();
        }
    }
}
