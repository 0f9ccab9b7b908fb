package com.alvilin.data.analysis.datasets.compressed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A store of bytes written once, through its writer, and then read as often as needed.
 */
public abstract class ByteStore {

    /**
     * Appends to the store. Closing it ends the writing.
     */
    public abstract static class Writer extends OutputStream {
    }

    /** The writer of the store; there is one. */
    public abstract Writer getWriter() throws IOException;

    /** A stream over everything written so far, from the start. */
    public abstract InputStream getInputStream() throws IOException;

    /** Releases the memory and files of the store; it cannot be used afterwards. */
    public abstract void free();
}
