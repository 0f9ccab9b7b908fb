/*
 * Serializable object for an import request, with a static helper that loads a file's bytes into
 * memory.
 */
package com.alvilin.expimp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * What an import request hands to the server.
 */
public class TWImportInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Reads the whole file into memory.
     */
    public static ByteArrayOutputStream readBinaryFile(File file) throws IOException {
        // The initial buffer size is the file length clamped to 0..Integer.MAX_VALUE so the long
        // fits the int constructor; the stream still grows if the file turns out longer.
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(0, Math.min(file.length(), Integer.MAX_VALUE)));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out;
    }
}
