/*
 * Wraps the array of MIME types as one serializable property of the authoring configuration; the
 * array is null until set and returned uncopied.
 */
package com.alvilin.core.config.author;

import java.io.Serializable;

/**
 * The MIME types offered for managed assets.
 */
public class MimeTypesConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private MimeTypeConfig[] mimeType;

    public MimeTypeConfig[] getMimeType() {
        return mimeType;
    }

    public void setMimeType(MimeTypeConfig[] mimeType) {
        this.mimeType = mimeType;
    }
}
