/*
 * Builds one Apache resolver CatalogManager on the first request and hands the same one to every
 * later caller. Its catalog list and preferPublic setting are read from the server configuration
 * at that moment, so configuration changes made afterwards are not seen.
 */
package com.alvilin.core.xml.catalog;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.XmlCatalogManagerConfig;
import com.alvilin.core.config.server.ServerConfig;

import org.apache.xml.resolver.CatalogManager;

/**
 * The catalog manager shared by the XML resolvers. Its catalogs are those of the server
 * configuration (xmlCatalogManager); a process without server configuration has none.
 */
public final class XMLCatalogManager {

    private static XMLCatalogManager instance;

    private final CatalogManager catalogManager;

    private XMLCatalogManager() {
        catalogManager = new CatalogManager();
        // Lets the manager work without a CatalogManager.properties file.
        catalogManager.setIgnoreMissingProperties(true);
        catalogManager.setUseStaticCatalog(false);
        catalogManager.setRelativeCatalogs(true);
        StringBuilder files = new StringBuilder();
        ServerConfig server = TWConfiguration.getInstance().getServer();
        XmlCatalogManagerConfig config = server == null ? null : server.getXmlCatalogManager();
        if (config != null) {
            if (config.getCatalogFile() != null) {
                // Entries are trimmed and joined with ';', so [" a.xml", "b.xml "] becomes
                // "a.xml;b.xml". With no configuration, or no catalog files, the list stays the
                // empty string.
                for (String file : config.getCatalogFile()) {
                    if (files.length() > 0) {
                        files.append(';');
                    }
                    files.append(file.trim());
                }
            }
            // preferPublic is set only when configuration exists; otherwise the library default
            // stays.
            catalogManager.setPreferPublic(config.isPreferPublic());
        }
        catalogManager.setCatalogFiles(files.toString());
    }

    /**
     * Synchronized so that two concurrent first calls cannot build two managers.
     */
    public static synchronized XMLCatalogManager getInstance() {
        if (instance == null) {
            instance = new XMLCatalogManager();
        }
        return instance;
    }

    public CatalogManager getCatalogManager() {
        return catalogManager;
    }
}
