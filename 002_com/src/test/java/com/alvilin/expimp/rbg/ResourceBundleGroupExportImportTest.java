/*
 * Exports a resource bundle group to a zip of properties files and imports such zips back. The
 * import is tried on an empty group and on a group that already has a root bundle. The bundle
 * helper builds each locale's bundle from alternating keys and values. The tests check entry
 * names, escaping of values, and the parent chain that lookups fall back through. They also check
 * how the import's third argument (null, FALSE or TRUE) decides whether existing values are kept.
 */
package com.alvilin.expimp.rbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class ResourceBundleGroupExportImportTest {

    /**
     * keysAndValues alternates key and value, so it needs an even length; an odd one fails at
     * index i + 1. The variant is always empty, so these locales differ only by language and
     * country.
     */
    private static TWResourceBundle bundle(TWResourceBundleGroup group, String language, String country, String... keysAndValues) {
        TWResourceBundle bundle = group.addResourceBundle();
        bundle.setLocaleLanguage(language);
        bundle.setLocaleCountry(country);
        bundle.setLocaleVariant("");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            TWResourceBundleKey key = bundle.addResourceBundleKey();
            key.setKey(keysAndValues[i]);
            key.setValue(keysAndValues[i + 1]);
        }
        return bundle;
    }

    /** Export writes one properties file per locale; import into an empty group rebuilds the bundles and their tree. */
    @Test
    public void exportedGroupImportsIntoNewGroup() throws Exception {
        TWResourceBundleGroup group = new TWResourceBundleGroup();
        group.setName("Labels");
        bundle(group, "de", "", "greeting", "Hallo");
        bundle(group, "de", "AT", "greeting", "Servus");
        // Empty language and country make this the root bundle. "Bye é=" mixes a non-ASCII letter
        // with a key separator to test escaping both ways, and "empty" has a null value.
        TWResourceBundle root = bundle(group, "", "", "greeting", "Hello", "bye", "Bye \u00e9=", "empty", null);
        assertSame(root, group.getRootBundle());

        byte[] zip = ExportRBG.exportRBG(group);
        List<String> names = new ArrayList<String>();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        for (ZipEntry e; (e = in.getNextEntry()) != null;) {
            names.add(e.getName());
        }
        // The entries come in this order, and the root is written as default.properties rather
        // than under an empty locale name.
        assertEquals(Arrays.asList("de.properties", "de_AT.properties", "default.properties"), names);

        TWResourceBundleGroup imported = new TWResourceBundleGroup();
        // A null override flag on an empty group, where there is nothing to override.
        ImportRBG.importRBG(imported, zip, null);
        assertEquals(3, imported.getResourceBundles().size());
        assertEquals(new Locale(""), imported.getRootBundle().getLocale());
        assertEquals("Bye \u00e9=", imported.getMessage(new Locale(""), "bye"));
        assertNull("keys without a value are not exported", imported.getRootBundle().getMessage("empty"));
        TWResourceBundle austria = imported.findBundleByLocale(new Locale("de", "AT"));
        assertEquals("Servus", austria.getMessage("greeting"));
        // de_AT falls back to de and from there to the root, so "bye", held only by the root, is
        // found through the Austrian bundle.
        assertSame(imported.findBundleByLocale(new Locale("de")), austria.getParentResourceBundle());
        assertEquals("Bye \u00e9=", austria.getMessage("bye"));
    }

    /** Existing keys keep their values unless the import overrides; new bundles do not displace the root. */
    @Test
    public void importAddsKeysAndOverridesOnlyWhenAsked() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        // The root entry sits under a folder prefix and is still read as the root. readme.txt
        // lacks the .properties suffix and must be skipped, as the count of two bundles shows.
        out.putNextEntry(new ZipEntry("bundles/default.properties"));
        // Text is encoded as ISO-8859-1, the encoding Properties.load(InputStream) expects.
        out.write("greeting=Hi\nnewKey=New\n".getBytes("ISO-8859-1"));
        out.putNextEntry(new ZipEntry("fr_CA.properties"));
        out.write("greeting=Allo\n".getBytes("ISO-8859-1"));
        out.putNextEntry(new ZipEntry("readme.txt"));
        out.write("greeting=ignored\n".getBytes("ISO-8859-1"));
        out.close();

        TWResourceBundleGroup group = new TWResourceBundleGroup();
        TWResourceBundle root = bundle(group, "", "", "greeting", "Hello");
        // With FALSE the existing greeting stays Hello while newKey is added. There is no fr
        // bundle, so fr_CA hangs directly under the root.
        ImportRBG.importRBG(group, bytes.toByteArray(), Boolean.FALSE);
        assertSame(root, group.getRootBundle());
        assertEquals("Hello", root.getMessage("greeting"));
        assertEquals("New", root.getMessage("newKey"));
        TWResourceBundle canada = group.findBundleByLocale(new Locale("fr", "CA"));
        assertEquals("Allo", canada.getMessage("greeting"));
        assertSame(root, canada.getParentResourceBundle());
        assertEquals(2, group.getResourceBundles().size());

        // The same zip again with TRUE replaces Hello with Hi. The key count staying at 2 shows
        // that a repeated import does not duplicate keys.
        ImportRBG.importRBG(group, bytes.toByteArray(), Boolean.TRUE);
        assertEquals("Hi", root.getMessage("greeting"));
        assertEquals(2, root.getResourceBundleKeys().size());
    }
}
