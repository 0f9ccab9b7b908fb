package com.alvilin.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Turns objects into bytes for the generic remote call and back. The serialized form is a pair
 * {Boolean compressed, byte[] data}: the Java serialization of the object, gzip-compressed when it
 * is larger than COMPRESSION_THRESHOLD bytes.
 */
public final class SerializationUtils {

    /**
     * Payloads of up to 8192 bytes are sent raw; only larger ones are gzipped.
     */
    public static final int COMPRESSION_THRESHOLD = 8192;

    private SerializationUtils() {
    }

    /** The serialized form of the call's parameters. */
    public static Object[] serializeParams(Object[] params) throws IOException {
        return serializeObject(params);
    }

    /** The return value of a generic call, from its serialized form. */
    public static Object deserializeReturn(Object[] serialized) throws IOException, ClassNotFoundException {
        return deserializeObject(serialized);
    }

    /**
     * Gives {Boolean.FALSE, bytes} for 8192 bytes or fewer, else {Boolean.TRUE, gzip of the
     * bytes}.
     */
    public static Object[] serializeObject(Object o) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(o);
        // Closing flushes the object stream's buffer; taking the bytes before it could give a
        // short array.
        out.close();
        byte[] data = bytes.toByteArray();
        if (data.length <= COMPRESSION_THRESHOLD) {
            return new Object[] {Boolean.FALSE, data};
        }
        // Sized for about 4:1 compression, e.g. 40000 bytes start with a 10000-byte buffer, which
        // grows when needed.
        ByteArrayOutputStream compressed = new ByteArrayOutputStream(data.length / 4);
        GZIPOutputStream gzip = new GZIPOutputStream(compressed);
        gzip.write(data);
        // close() writes the gzip trailer; without it the data cannot be read back.
        gzip.close();
        return new Object[] {Boolean.TRUE, compressed.toByteArray()};
    }

    public static Object deserializeObject(Object[] serialized) throws IOException, ClassNotFoundException {
        // A null form stands for a null object.
        if (serialized == null) {
            return null;
        }
        // Anything but Boolean.TRUE in slot 0, null included, is read as uncompressed.
        boolean compressed = Boolean.TRUE.equals(serialized[0]);
        InputStream in = new ByteArrayInputStream((byte[]) serialized[1]);
        if (compressed) {
            in = new GZIPInputStream(in);
        }
        ObjectInputStream objects = new ContextObjectInputStream(in);
        try {
            return objects.readObject();
        } finally {
            objects.close();
        }
    }

    /**
     * Resolves classes through the thread's context class loader first, then this class's loader,
     * so that classes of other plug-ins are found.
     */
    private static class ContextObjectInputStream extends ObjectInputStream {

        ContextObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            ClassLoader context = Thread.currentThread().getContextClassLoader();
            if (context != null) {
                try {
                    // false: the class is loaded but not initialized while it is resolved.
                    return Class.forName(desc.getName(), false, context);
                } catch (ClassNotFoundException e) {
                    // try the next loader
                }
            }
            try {
                return Class.forName(desc.getName(), false, SerializationUtils.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                // Last resort: the default lookup, which also knows primitive type names such as
                // "int".
                return super.resolveClass(desc);
            }
        }
    }
}
