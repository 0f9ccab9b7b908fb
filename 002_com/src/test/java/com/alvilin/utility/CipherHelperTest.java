/*
 * Checks CipherHelper round trips: the shared instance encrypts to a different text each time, a
 * key store password set on PrivateKeyConfig decrypts back, and decrypt rejects text that encrypt
 * did not make.
 */
package com.alvilin.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alvilin.core.config.server.PrivateKeyConfig;

import org.junit.Test;

public class CipherHelperTest {

    @Test
    public void storedPasswordsDecryptWithTheSharedKeyOnly() {
        // Non-ASCII and punctuation characters make the round trip check the character encoding,
        // not only letters.
        String secret = "pa55w\u00f6rd:with/odd=chars";
        String stored = CipherHelper.getAlranoInstance().encrypt(secret);
        assertNotEquals(secret, stored);
        // a fresh IV each time, so equal passwords are not recognizable
        assertNotEquals(stored, CipherHelper.getAlranoInstance().encrypt(secret));

        // as the server reads a key store password from its configuration
        PrivateKeyConfig key = new PrivateKeyConfig();
        key.setPassword(stored);
        assertEquals(secret, key.getPasswordDecrypted());
        // encrypt passes null through as null.
        assertNull(CipherHelper.getAlranoInstance().encrypt(null));

        try {
            // A wrong key may yield some other text or throw IllegalArgumentException; either
            // passes, only getting the secret back fails.
            assertNotEquals(secret, CipherHelper.createInstance("another key").decrypt(stored));
        } catch (IllegalArgumentException expected) {
            // mostly the padding does not fit
        }
    }

    @Test
    public void textNotMadeByEncryptIsRejected() {
        CipherHelper cipher = CipherHelper.createInstance("k");
        // The third entry is a real ciphertext with its first four characters cut off, so decrypt
        // must detect damaged output of encrypt, not only foreign text.
        String[] bad = { "plain password", "c2hvcnQ=", cipher.encrypt("x").substring(4) };
        for (String s : bad) {
            try {
                cipher.decrypt(s);
                fail(s + " was not made by encrypt");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
