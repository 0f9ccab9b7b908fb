package com.alvilin.utility;

import java.util.Base64;

/**
 * Base64 encoding (RFC 4648, standard alphabet, with padding) of byte arrays.
 */
public final class Base64Encoder {

    private Base64Encoder() {
    }

    public static String byteArrayToBase64(byte[] data) {
        // The output is a single line with no line breaks.
        return Base64.getEncoder().encodeToString(data);
    }

    /** Decodes base64 text; line breaks and other whitespace in it are ignored. */
    public static byte[] base64ToByteArray(String base64) {
        // The MIME decoder skips every character outside the base64 alphabet, not only whitespace.
        return Base64.getMimeDecoder().decode(base64);
    }
}
