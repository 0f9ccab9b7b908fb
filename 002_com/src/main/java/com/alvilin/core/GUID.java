package com.alvilin.core;

import java.rmi.server.UID;
import java.security.SecureRandom;

/**
 * Generates globally unique ids of the form {@code guid:<host key>:<uid>}: a 16 hex digit key
 * drawn once per JVM, then a {@link UID} (unique on this host: a per-JVM number, the time and a
 * counter).
 */
public final class GUID {

    private static final String PREFIX = "guid:";

    private static final String HOST_KEY;

    static {
        // toHexString drops leading zeros (0xff gives "ff"), so the key is padded to 16 digits and
        // every id has the same shape.
        String key = Long.toHexString(new SecureRandom().nextLong());
        while (key.length() < 16) {
            key = "0" + key;
        }
        HOST_KEY = key;
    }

    private GUID() {
    }

    public static String generateGUID() {
        return PREFIX + HOST_KEY + ":" + new UID().toString();
    }
}
