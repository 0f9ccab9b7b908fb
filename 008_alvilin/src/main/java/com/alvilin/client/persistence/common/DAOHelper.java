package com.alvilin.client.persistence.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Conversions between the values of persisted objects and the forms stored in the database: text as
 * UTF-8 bytes, objects as serialized (and, when large, compressed) bytes.
 */
public final class DAOHelper {
    /** Serialized objects larger than this are compressed. */
    public static final int COMPRESSION_THRESHOLD = 4096;

    private DAOHelper() {
    }

    /** @return the text of UTF-8 bytes; null for null */
    public static String byteArrayToString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** @return the UTF-8 bytes of the text; null for null */
    public static byte[] stringToByteArray(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    /** @return the serialized form of the object; null for null */
    public static byte[] serializeObject(Object o) {
        if (o == null)
            return null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // An object that is not Serializable fails here with ClassCastException, not with the
            // IllegalStateException below.
            out.writeObject((Serializable) o);
            // Closing flushes the stream's buffered data; taking the bytes before this would lose
            // the end of the object.
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot serialize " + o.getClass().getName(), e);
        }
    }

    /**
     * @return the serialized form of the object, GZIP-compressed when it is larger than
     * COMPRESSION_THRESHOLD (compressed data starts with the GZIP magic bytes 0x1f 0x8b); null for null
     */
    public static byte[] serializeAndCompressIfNeeded(Object o) {
        byte[] serialized = serializeObject(o);
        // Forms of up to 4096 bytes stay uncompressed; e.g. 4096 bytes are stored plain and 4097
        // are compressed.
        if (serialized == null || serialized.length <= COMPRESSION_THRESHOLD)
            return serialized;
        try {
            // Half the serialized size is only an initial capacity guess; the buffer grows when
            // the output is larger.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(serialized.length / 2);
            GZIPOutputStream gzip = new GZIPOutputStream(bytes);
            gzip.write(serialized);
            // close writes the GZIP trailer; without it the data could not be read back.
            gzip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot compress " + o.getClass().getName(), e);
        }
    }

    /**
     * @return the object whose serialized form (compressed or not, see serializeAndCompressIfNeeded) the
     * bytes are; null for null
     */
    public static Object loadObject(byte[] bytes) {
        if (bytes == null)
            return null;
        try {
            InputStream in = new ByteArrayInputStream(bytes);
            // Java serialization streams start with 0xac 0xed, so the two GZIP magic bytes tell
            // the two forms apart. Data shorter than two bytes is read as uncompressed.
            if (bytes.length > 1 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b)
                in = new GZIPInputStream(in);
            ObjectInputStream objects = new ObjectInputStream(in);
            try {
                return objects.readObject();
            } finally {
                // Closes the stream whether or not readObject succeeds.
                objects.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read a serialized object", e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read a serialized object", e);
        }
    }
}
