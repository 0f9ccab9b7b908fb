package com.alvilin.data;

import java.io.Serializable;

/**
 * A file attached to a task, with its content.
 */
public class TaskAttachment implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String fileName;
    private final String contentType;
    private final byte[] data;

    public TaskAttachment(String fileName, String contentType, byte[] data) {
        this.fileName = fileName;
        this.contentType = contentType;
        // The array is stored as given and getData returns it itself, so changes made by either
        // side show through.
        this.data = data;
    }

    public String getFileName() {
        return fileName;
    }

    /** MIME type of the content. */
    public String getContentType() {
        return contentType;
    }

    public byte[] getData() {
        return data;
    }
}
