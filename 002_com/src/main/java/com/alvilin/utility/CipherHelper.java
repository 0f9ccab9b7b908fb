package com.alvilin.utility;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts short secrets (passwords) for storing them in configuration and
 * preferences. The text form is base64 of a random 16-byte IV followed by the AES/CBC cipher text;
 * the AES key is taken from the key phrase (the first 16 bytes of its SHA-256 digest).
 */
public final class CipherHelper {

    /** The system property that sets the key phrase of the shared instance. */
    public static final String KEY_PROPERTY = "alrano.cipherKey";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * AES works on 16-byte blocks, and the IV is one block.
     */
    private static final int IV_LENGTH = 16;

    /**
     * The field is volatile so that the double-checked locking below publishes a fully built
     * instance to other threads.
     */
    private static volatile CipherHelper alranoInstance;

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    private CipherHelper(String keyPhrase) {
        try {
            // SHA-256 gives 32 bytes, and the first 16 make an AES-128 key. Any phrase length
            // works, and the same phrase always gives the same key. A null phrase throws
            // NullPointerException here.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyPhrase.getBytes(StandardCharsets.UTF_8));
            this.key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static CipherHelper createInstance(String keyPhrase) {
        return new CipherHelper(keyPhrase);
    }

    /**
     * The instance shared by the client and the server, keyed by the system property
     * alrano.cipherKey (the class name when it is not set).
     */
    public static CipherHelper getAlranoInstance() {
        if (alranoInstance == null) {
            synchronized (CipherHelper.class) {
                if (alranoInstance == null) {
                    // The property is read once, when the shared instance is first built. Later
                    // changes to the property do not reach it.
                    alranoInstance = new CipherHelper(System.getProperty(KEY_PROPERTY, CipherHelper.class.getName()));
                }
            }
        }
        return alranoInstance;
    }

    /** The encrypted text form of the plain text; null gives null. */
    public String encrypt(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV is drawn for every call, so the same text encrypts differently each time.
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            // PKCS5 padding rounds the text up to whole blocks. A 5-byte text gives 16 bytes, plus
            // the 16-byte IV makes 32 bytes, which is 44 base64 characters.
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(encrypted, 0, all, iv.length, encrypted.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    /**
     * The plain text of text made by encrypt with the same key; null gives null.
     * @throws IllegalArgumentException when the text was not made that way
     */
    public String decrypt(String encryptedText) {
        if (encryptedText == null) {
            return null;
        }
        byte[] all;
        try {
            // The strict decoder is used here. Surrounding blanks are trimmed, but line breaks
            // inside the text are rejected.
            all = Base64.getDecoder().decode(encryptedText.trim());
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Not an encrypted value", e);
        }
        // The text needs the IV plus at least one byte of cipher text, so exactly 16 bytes is
        // rejected.
        if (all.length <= IV_LENGTH) {
            throw new IllegalArgumentException("Not an encrypted value");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(all, 0, IV_LENGTH));
            return new String(cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // A wrong key or altered text mostly fails on padding here. It is reported like
            // malformed input.
            throw new IllegalArgumentException("Cannot decrypt the value", e);
        }
    }
}
