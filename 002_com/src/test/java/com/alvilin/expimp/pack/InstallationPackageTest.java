/*
 * Round-trips an installation package. An export package is written whose descriptor names a
 * target project, branch and snapshot. That package and a map of migration instructions are then
 * put into an installation zip. The zip is read three ways: as a jar for the raw instructions XML,
 * through the package reader, and through the helper for the snapshot id. A second test parses a
 * lowercase action under a Turkish default locale and puts the old locale back afterwards.
 */
package com.alvilin.expimp.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.PackageDocument;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarFile;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallationPackageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * External string forms of snapshot ids. SNAPSHOT is the export's target, and the OLD ids are
     * instruction keys, compared as strings after reading back.
     */
    private static final String SNAPSHOT = ID.toExternalString(ID.get(POType.Snapshot, "00000000-0000-0000-0000-000000000011"));
    private static final String OLD_1 = ID.toExternalString(ID.get(POType.Snapshot, "00000000-0000-0000-0000-000000000021"));
    private static final String OLD_2 = ID.toExternalString(ID.get(POType.Snapshot, "00000000-0000-0000-0000-000000000022"));
    private static final String OLD_3 = ID.toExternalString(ID.get(POType.Snapshot, "00000000-0000-0000-0000-000000000023"));

    /**
     * An installation package holds the export package and the migration instructions document; the
     * installer reads the snapshot id and the instructions back (LEAVE instructions are not stored).
     */
    @Test
    public void installationPackageCarriesExportAndMigrationInstructions() throws Exception {
        File export = tmp.newFile("export.twx");
        ExportImportPackageWriter exportWriter = new ExportImportPackage(export).createWriter();
        PackageDescriptor descriptor = PackageDocument.Factory.newInstance().addNewPackage();
        descriptor.addNewTarget().addNewProject().setId("prj");
        descriptor.getTarget().addNewBranch().setId("br");
        descriptor.getTarget().addNewSnapshot().setId(SNAPSHOT);
        exportWriter.setDescriptor(descriptor);
        // Closing the writer completes the export file before it is handed to the installation
        // writer below.
        exportWriter.close();

        File installFile = new File(tmp.newFolder("install"), "install.zip");
        InstallationPackageWriter writer = new InstallationPackage(installFile).createWriter();
        writer.setExportImportPackage(export);
        // A LinkedHashMap keeps insertion order, so the reader's list is expected as OLD_1 then
        // OLD_3 once OLD_2's leave entry is dropped. The three actions use three different cases.
        Map<String, String> instructions = new LinkedHashMap<String, String>();
        instructions.put(OLD_1, "MIGRATE");
        instructions.put(OLD_2, "leave");
        instructions.put(OLD_3, "Delete");
        writer.setMigrationInstruction(instructions);
        writer.close();

        // Reads the instructions entry straight from the zip as UTF-8 text, bypassing the reader,
        // to check the written document's root element.
        JarFile jar = new JarFile(installFile);
        String xml = IOUtils.toString(jar.getInputStream(jar.getJarEntry(InstallationPackage.MIGRATION_INSTRUCTIONS_XML)), "UTF-8");
        jar.close();
        assertTrue(xml, xml.contains("<p:migrationInstructions"));

        InstallationPackageReader reader = new InstallationPackage(installFile).createReader();
        try {
            List<MigrationInstruction> read = reader.getMigrationInstructions();
            // Three instructions went in and two come back.
            assertEquals(2, read.size());
            assertEquals(OLD_1, ID.toExternalString(read.get(0).getSnapshotId()));
            assertEquals(MigrationInstruction.Action.MIGRATE, read.get(0).getAction());
            assertEquals(OLD_3, ID.toExternalString(read.get(1).getSnapshotId()));
            assertEquals(MigrationInstruction.Action.DELETE, read.get(1).getAction());
        } finally {
            reader.close();
        }

        assertEquals(SNAPSHOT, InstallationPackageHelper.getSnapshotId(installFile));
        // Only install.zip may remain in the install folder after the helper has read the snapshot
        // id.
        assertEquals("the extracted export package is deleted again", 1, installFile.getParentFile().list().length);
    }

    @Test
    public void aLowerCaseActionReadsInATurkishLocale() throws Exception {
        com.alvilin.schema.alrano.x700.migrationInstructions.MigrationInstruction instruction =
            com.alvilin.schema.alrano.x700.migrationInstructions.MigrationInstruction.Factory.newInstance();
        instruction.setSnapshotId(OLD_1);
        // Lower case on purpose. In the Turkish locale, toUpperCase() without a locale turns i
        // into a dotted capital I, so "migrate" would miss MIGRATE unless the parse fixes its
        // locale.
        instruction.setAction("migrate");
        Locale old = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(MigrationInstruction.Action.MIGRATE, MigrationInstruction.getInsruction(instruction).getAction());
        } finally {
            // Restores the JVM-wide default so later tests do not run in Turkish.
            Locale.setDefault(old);
        }
    }
}
