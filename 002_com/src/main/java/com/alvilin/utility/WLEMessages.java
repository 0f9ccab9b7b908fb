package com.alvilin.utility;

import com.ibm.bpm.api.util.WLEMessageHelper;

/**
 * The product's messages by key, with their parameters filled in; a key that the messages lack
 * comes back enclosed in '!'. The lookup is WLEMessageHelper's.
 */
public final class WLEMessages {

    private WLEMessages() {
    }

    public static String getMessage(String key, Object... params) {
        // A null or empty parameter array goes to the one-argument lookup.
        return params == null || params.length == 0 ? WLEMessageHelper.getMessage(key)
            : WLEMessageHelper.getMessage(key, params);
    }
}
