package com.alvilin.client.ae;

import com.alvilin.client.ae.core.CoreMessages;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Category;

/**
 * Class for handling the Authoring Environment-specific messages (different from those in the "Core")
 */
public class AEMessages extends CoreMessages {
    private static final Category logger = Category.getInstance(AEMessages.class);

    /**
     * Eager singleton, so the bundle loads when the class is first used.
     */
    private static AEMessages thisInstance = new AEMessages();

    private AEMessages() {
        // load the i18n messages file.
        try {
            resourceBundle = ResourceBundle.getBundle("com.alvilin.client.ae.i18n.messages");
        } catch (MissingResourceException x) {
            x.printStackTrace();
            // A missing bundle is logged as a stack trace and leaves resourceBundle null instead
            // of stopping class loading.
            resourceBundle = null;
        }
    }

    public static AEMessages getInstance() {
        return thisInstance;
    }

    /**
     * Gets the message for the given key and formats it with the given arguments.
     * The message is only formatted when it is not null.
     *
     * @param key the key for the desired string
     * @param args the parameter strings (see {@link MessageFormat})
     * @return the formatted string for the given key, or null if there is none
     */
    public static String getString(String key, Object[] args) {
        String messageString = AEMessages.getInstance().getString(key);
        // With no message for the key, null is returned unformatted, so MessageFormat never gets a
        // null pattern.
        if (messageString != null) {
            return MessageFormat.format(messageString, args);
        }
        return messageString;
    }
}
