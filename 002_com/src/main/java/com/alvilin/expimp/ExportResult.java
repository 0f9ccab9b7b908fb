package com.alvilin.expimp;

import java.io.Serializable;

/**
 * What the server returns for an export request.
 */
public class ExportResult implements Serializable {

    /**
     * Declares no fields. The fixed serial version id keeps serialized instances readable.
     */
    private static final long serialVersionUID = 1L;
}
