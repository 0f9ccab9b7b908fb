package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * The XML catalogs used to resolve schema and document locations: the catalog files (paths or
 * URLs) and whether public identifiers are preferred over system identifiers.
 */
public class XmlCatalogManagerConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Catalog paths or URLs, kept as given. The array is null until set.
     */
    private String[] catalogFile;
    /**
     * True by default, so public identifiers win unless the configuration turns this off.
     */
    private boolean preferPublic = true;

    public String[] getCatalogFile() {
        return catalogFile;
    }

    public void setCatalogFile(String[] catalogFile) {
        this.catalogFile = catalogFile;
    }

    public boolean isPreferPublic() {
        return preferPublic;
    }

    public void setPreferPublic(boolean preferPublic) {
        this.preferPublic = preferPublic;
    }
}
