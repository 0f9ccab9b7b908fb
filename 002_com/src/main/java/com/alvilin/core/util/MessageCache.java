package com.alvilin.core.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Localized message texts by key, with arguments filled in. The texts come from the source the
 * configurator names; the parsed formats are kept per locale and key.
 */
public class MessageCache {

    private final PropertyMessageConfigurator configurator;
    private final Map<String, MessageFormat> formats = new ConcurrentHashMap<String, MessageFormat>();

    public MessageCache(PropertyMessageConfigurator configurator) {
        this.configurator = configurator;
    }

    /**
     * The message for the key in the locale with the arguments filled in, or null when the key
     * is unknown.
     */
    public String getMessage(String key, Locale locale, Object[] args) {
        if (key == null) {
            return null;
        }
        Locale l = locale == null ? Locale.getDefault() : locale;
        // The newline keeps the locale and key parts apart, e.g. "en_US\nerror.save".
        String cacheKey = l + "\n" + key;
        MessageFormat format = formats.get(cacheKey);
        // Two threads may both parse the same pattern. The later put wins, and both formats are
        // built from the same text.
        if (format == null) {
            ResourceBundle bundle = configurator.getBundle(l);
            if (bundle == null) {
                return null;
            }
            String pattern;
            try {
                pattern = bundle.getString(key);
            } catch (MissingResourceException e) {
                // Unknown keys are not cached, so each call looks them up in the bundle again.
                return null;
            }
            format = new MessageFormat(pattern, l);
            formats.put(cacheKey, format);
        }
        // MessageFormat instances are not thread-safe, and a cached format is shared by all
        // callers.
        synchronized (format) {
            // Null means no arguments; placeholders without an argument stay in the text as
            // written, e.g. "{0}".
            return format.format(args == null ? new Object[0] : args);
        }
    }

    /**
     * The message of a major/minor pair: the key is major.minor.
     */
    public String getMessage(Locale locale, String major, String minor, Object[] args) {
        // For example, major "error" and minor "save" give the key "error.save".
        return getMessage(major + "." + minor, locale, args);
    }
}
