package com.alvilin.data;

import java.io.Serializable;

/**
 * What syncing the settings of one snapshot to another would change, as previewed by the server.
 */
public class SyncSnapshotPreview implements Serializable {
    /**
     * Fixed, so serialized instances stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
}
