package com.alvilin.data.analysis.datasets.compressed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A byte store held in memory up to a limit; beyond it the bytes go to a temporary file.
 */
public class InMemoryLimitByteStore extends ByteStore {

    private final int limit;
    /**
     * Null once the bytes have spilled to the file or the store has been freed.
     */
    private ByteArrayOutputStream memory = new ByteArrayOutputStream();
    private File file;
    private OutputStream fileOut;
    private Writer writer;

    /** A store that keeps at most limit bytes in memory. */
    public InMemoryLimitByteStore(int limit) {
        this.limit = limit;
    }

    /** The file the bytes beyond the limit go to; a temporary file deleted when the JVM exits. */
    protected File createTempFile() throws IOException {
        File tmp = File.createTempFile("bytestore.", ".tmp");
        tmp.deleteOnExit();
        return tmp;
    }

    public synchronized Writer getWriter() {
        if (writer == null) {
            writer = new Writer() {
                public void write(int b) throws IOException {
                    // Single bytes take the same path, so the limit check applies to them.
                    write(new byte[] { (byte) b }, 0, 1);
                }

                public void write(byte[] b, int off, int len) throws IOException {
                    append(b, off, len);
                }

                public void flush() throws IOException {
                    if (fileOut != null) {
                        fileOut.flush();
                    }
                }

                public void close() throws IOException {
                    // Closing only flushes; the file stays open so it can still be read.
                    flush();
                }
            };
        }
        return writer;
    }

    private synchronized void append(byte[] b, int off, int len) throws IOException {
        // Spills when the write would pass the limit. With a limit of 100 and 90 bytes held, a
        // write of 20 moves all 110 bytes to the file, while reaching exactly 100 stays in memory.
        if (fileOut == null && memory != null && memory.size() + len > limit) {
            // spill what is in memory to the file, then keep writing there
            file = createTempFile();
            fileOut = new BufferedOutputStream(new FileOutputStream(file));
            memory.writeTo(fileOut);
            memory = null;
        }
        if (fileOut != null) {
            fileOut.write(b, off, len);
        } else if (memory != null) {
            memory.write(b, off, len);
        } else {
            throw new IOException("The byte store has been freed");
        }
    }

    public synchronized InputStream getInputStream() throws IOException {
        if (fileOut != null) {
            // Flushed so the file reader sees the buffered bytes.
            fileOut.flush();
            return new BufferedInputStream(new FileInputStream(file));
        }
        if (memory == null) {
            throw new IOException("The byte store has been freed");
        }
        // A copy, so bytes written later do not show in this stream.
        return new ByteArrayInputStream(memory.toByteArray());
    }

    public synchronized void free() {
        memory = null;
        if (fileOut != null) {
            try {
                fileOut.close();
            } catch (IOException e) {
                // the file is deleted anyway
            }
            fileOut = null;
        }
        // If the file cannot be deleted now, it is left for the JVM to delete at exit.
        if (file != null && !file.delete()) {
            file.deleteOnExit();
        }
        file = null;
    }
}
