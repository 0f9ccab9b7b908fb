package com.alvilin.expimp.rbg;

import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Exports a localization resource (a resource bundle group) as a zip of properties files, one per
 * bundle, named after the bundle's locale (see ImportRBG).
 */
public final class ExportRBG {

    /** File name of the bundle with the root (empty) locale. */
    static final String ROOT_ENTRY_NAME = "default";

    static final String ENTRY_SUFFIX = ".properties";

    private ExportRBG() {
    }

    public static byte[] exportRBG(TWResourceBundleGroup group) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zipOut = new ZipOutputStream(bytes);
        for (TWResourceBundle bundle : group.getResourceBundles()) {
            Properties properties = new Properties();
            for (TWResourceBundleKey key : bundle.getResourceBundleKeys()) {
                // Properties rejects null keys and values, so such entries are dropped from the
                // export.
                if (key.getKey() != null && key.getValue() != null) {
                    properties.setProperty(key.getKey(), key.getValue());
                }
            }
            zipOut.putNextEntry(new ZipEntry(entryName(bundle.getLocale())));
            // store writes the group name as a comment line and does not close zipOut, so further
            // entries can follow.
            properties.store(zipOut, group.getName());
            zipOut.closeEntry();
        }
        // Closing writes the zip's central directory. Bytes taken before this do not form a
        // readable zip.
        zipOut.close();
        return bytes.toByteArray();
    }

    static String entryName(Locale locale) {
        // For example, German (Switzerland) gives "de_CH.properties", and a null or root locale
        // gives "default.properties".
        String name = locale == null ? "" : locale.toString();
        return (name.length() == 0 ? ROOT_ENTRY_NAME : name) + ENTRY_SUFFIX;
    }
}
