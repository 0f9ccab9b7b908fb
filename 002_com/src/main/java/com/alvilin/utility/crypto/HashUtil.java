package com.alvilin.utility.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Hashes for telling whether content changed.
 */
public final class HashUtil {

    private HashUtil() {
    }

    /**
     * The base64 form of the SHA-256 hash of the string's UTF-8 bytes.
     */
    public static String generateBase64EncodedHash(String s) {
        try {
            // Fixed UTF-8 gives the same hash on every platform; a null string throws
            // NullPointerException.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
