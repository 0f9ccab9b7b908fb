package com.alvilin.utility.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Reader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Closes the stream, ignoring null and any failure to close.
     */
    public static void safeClose(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing more can be done with a stream that fails to close
            }
        }
    }

    /**
     * The remaining characters of the reader; the reader is not closed.
     */
    public static String readAll(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Reads in 4096-character chunks; memory grows with the text, without limit.
        char[] buf = new char[4096];
        int n;
        while ((n = reader.read(buf)) != -1) {
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }

    /**
     * The remaining bytes of the stream as UTF-8 text; the stream is not closed.
     */
    public static String readAll(InputStream in) throws IOException {
        // Decoded as UTF-8 whatever the platform charset; malformed bytes become replacement
        // characters.
        return readAll(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /**
     * Fills the buffer from the reader.
     * @throws EOFException when the reader ends before the buffer is full
     */
    public static void readFully(Reader reader, char[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            // read may return fewer characters than asked for, so the loop goes on until the
            // buffer is full.
            int n = reader.read(buf, off, buf.length - off);
            if (n == -1) {
                throw new EOFException("End of stream after " + off + " of " + buf.length + " characters");
            }
            off += n;
        }
    }

    /**
     * A deep copy of the object, made by serializing it and reading it back.
     * @throws IllegalArgumentException when the object cannot be serialized
     */
    public static Object cloneBySerialization(Object o) {
        // null clones to null.
        if (o == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject((Serializable) o);
            // Closing flushes the stream before its bytes are taken.
            out.close();
            // The object's own loader can see its classes when this class's loader cannot; null
            // means the bootstrap loader.
            final ClassLoader loader = o.getClass().getClassLoader();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    try {
                        // The default lookup comes first, though its loader may not see plug-in
                        // classes.
                        return super.resolveClass(desc);
                    } catch (ClassNotFoundException e) {
                        ClassLoader context = Thread.currentThread().getContextClassLoader();
                        // Falls back to the object's loader, or to the context loader when the
                        // object's class came from the bootstrap loader.
                        return Class.forName(desc.getName(), false, loader != null ? loader : context);
                    }
                }
            };
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Checked failures become unchecked ones naming the object's class.
            throw new IllegalArgumentException("Cannot clone " + o.getClass().getName() + " by serialization", e);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Cannot clone " + o.getClass().getName() + " by serialization", e);
        }
    }
}
