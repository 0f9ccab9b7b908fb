package com.alvilin.core.util;

/**
 * Makes the messages of a message store as it reads them.
 */
public interface TWMessageFactory {

    /**
     * Called on every lookup of a key the store has no entry for.
     */
    TWMessage newMessage(String key);

    TWMessage newMessage(String number, String key, String text, String description);
}
