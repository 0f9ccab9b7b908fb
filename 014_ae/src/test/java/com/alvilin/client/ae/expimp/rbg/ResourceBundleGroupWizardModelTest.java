/*
 * Checks the file rules of the two wizard models through their validity checks:
 * ExportModel.hasValidFile for a destination to write and ImportModel.hasValidReadFile for a file
 * to read. Each test sets several destinations one after another on one model, so each assertion
 * judges only the destination set last. TemporaryFolder supplies real files and folders for the
 * checks.
 */
package com.alvilin.client.ae.expimp.rbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The file rules of the localization resource export and import wizards, which decide when their pages are complete. */
public class ResourceBundleGroupWizardModelTest {

    /**
     * The rule makes a fresh folder for each test, so names such as labels.zip never clash between
     * tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void exportTakesANewOrWritableFileInAnExistingFolder() throws Exception {
        ExportModel model = new ExportModel();
        assertFalse("no file chosen", model.hasValidFile());
        model.setDestination(tmp.newFile("labels.zip"));
        assertTrue("an existing file is overwritten", model.hasValidFile());
        model.setDestination(new File(tmp.getRoot(), "new.zip"));
        assertTrue("a new file in an existing folder", model.hasValidFile());
        // The parent folder "missing" was never made, so the new file has nowhere to go.
        model.setDestination(new File(tmp.getRoot(), "missing/new.zip"));
        assertFalse(model.hasValidFile());
        model.setDestination(tmp.getRoot());
        assertFalse("a folder is not a file", model.hasValidFile());
        // The folder set last is still stored as the destination property although it is rejected,
        // so the model keeps an invalid choice.
        assertEquals(tmp.getRoot(), model.getPropertyValue(AbstractModel.PROPERTY_DESTINATION));
    }

    @Test
    public void importTakesAnExistingReadableFile() throws Exception {
        ImportModel model = new ImportModel();
        assertEquals("existing keys are kept unless asked", Boolean.FALSE, model.getPropertyValue(ImportModel.PROPERTY_OVERRIDE_DATA));
        assertFalse(model.hasValidReadFile());
        model.setDestination(tmp.newFile("labels.zip"));
        assertTrue(model.hasValidReadFile());
        model.setDestination(new File(tmp.getRoot(), "missing.zip"));
        assertFalse("a file that does not exist cannot be imported", model.hasValidReadFile());
        model.setDestination(tmp.getRoot());
        assertFalse(model.hasValidReadFile());
    }
}
