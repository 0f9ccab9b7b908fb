package com.alvilin.expimp;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Import context that also records the GUIDs given anew to imported items, so references to the
 * old GUIDs in the imported XML can be mapped to the new ones.
 */
public class PSExportImportContext extends ExportImportContext {

    private final Map<String, String> guidMappings = new HashMap<String, String>();

    public PSExportImportContext(VersioningContext versioningContext) {
        super(versioningContext);
    }

    public void registerGUIDMapping(String oldGUID, String newGUID) {
        // Registering the same old GUID again replaces the earlier mapping.
        guidMappings.put(oldGUID, newGUID);
    }

    /**
     * The GUID registered for the given old GUID; a GUID with no mapping is returned unchanged.
     */
    public String getNewGUIDFor(String oldGUID) {
        String newGUID = guidMappings.get(oldGUID);
        // Callers can pass any GUID. A GUID with no mapping, null included, comes back as it was
        // given.
        return newGUID != null ? newGUID : oldGUID;
    }
}
