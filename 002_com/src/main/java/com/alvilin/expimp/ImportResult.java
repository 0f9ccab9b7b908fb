package com.alvilin.expimp;

import java.io.Serializable;

/**
 * What the server returns for an import request.
 */
public class ImportResult implements Serializable {

    /**
     * Declares no fields. The fixed serial version id keeps serialized instances readable.
     */
    private static final long serialVersionUID = 1L;
}
