package com.alvilin.expimp.rbg;

import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Imports the properties files of a zip written by ExportRBG into a resource bundle group, in
 * memory; the caller saves the group.
 */
public final class ImportRBG {

    private ImportRBG() {
    }

    /**
     * Each properties entry goes into the bundle of its locale, which is added when missing. Keys
     * not yet in the bundle are added; the values of existing keys are replaced only when
     * overrideData is true.
     */
    public static void importRBG(TWResourceBundleGroup group, byte[] contents, Boolean overrideData) throws IOException {
        // A null overrideData counts as false.
        boolean override = Boolean.TRUE.equals(overrideData);
        ZipInputStream zipIn = new ZipInputStream(new ByteArrayInputStream(contents));
        try {
            for (ZipEntry entry; (entry = zipIn.getNextEntry()) != null;) {
                String name = entry.getName();
                // Skips directories and entries other than properties files.
                if (entry.isDirectory() || !name.endsWith(ExportRBG.ENTRY_SUFFIX)) {
                    continue;
                }
                Properties properties = new Properties();
                // ZipInputStream ends at the end of the current entry, so load reads only this
                // entry. load leaves the stream open for the next entry.
                properties.load(zipIn);
                // Drops any folder path and the suffix. For example, "rb/de_CH.properties" gives
                // "de_CH".
                TWResourceBundle bundle = findOrAddBundle(group, toLocale(name.substring(name.lastIndexOf('/') + 1,
                    name.length() - ExportRBG.ENTRY_SUFFIX.length())));
                for (String key : properties.stringPropertyNames()) {
                    TWResourceBundleKey bundleKey = findKey(bundle, key);
                    // When the bundle holds the same key twice, only the first match is updated.
                    if (bundleKey == null) {
                        bundleKey = bundle.addResourceBundleKey();
                        bundleKey.setKey(key);
                        bundleKey.setValue(properties.getProperty(key));
                    } else if (override) {
                        bundleKey.setValue(properties.getProperty(key));
                    }
                }
            }
        } finally {
            zipIn.close();
        }
        // Rebuilds the bundle tree once all bundles and keys are in place.
        group.buildResourceBundleTree();
    }

    private static Locale toLocale(String name) {
        if (ExportRBG.ROOT_ENTRY_NAME.equals(name)) {
            // The root bundle's entry name stands for the empty locale.
            return new Locale("");
        }
        // Limit 3 keeps any further underscores in the variant. For example, "de_CH_A_B" gives
        // variant "A_B", and "de" gives empty country and variant.
        String[] parts = name.split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }

    private static TWResourceBundle findOrAddBundle(TWResourceBundleGroup group, Locale locale) {
        TWResourceBundle bundle = group.findBundleByLocale(locale);
        if (bundle == null) {
            // adding a bundle makes it the root; only the bundle of the empty locale stays root
            TWResourceBundle root = group.getRootBundle();
            bundle = group.addResourceBundle();
            bundle.setLocaleLanguage(locale.getLanguage());
            bundle.setLocaleCountry(locale.getCountry());
            bundle.setLocaleVariant(locale.getVariant());
            // Only a bundle with an empty language keeps the root role that adding it gave.
            if (root != null && locale.getLanguage().length() > 0) {
                group.setRootBundle(root);
            }
        }
        return bundle;
    }

    /**
     * A linear scan that returns the first bundle key with an equal name, or null.
     */
    private static TWResourceBundleKey findKey(TWResourceBundle bundle, String key) {
        for (TWResourceBundleKey bundleKey : bundle.getResourceBundleKeys()) {
            if (key.equals(bundleKey.getKey())) {
                return bundleKey;
            }
        }
        return null;
    }
}
