package com.alvilin.client;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Bidirectional text settings of the signed-in user.
 */
public final class BidiUtils {

    private static final String CLASS_NAME = BidiUtils.class.getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /** The preference key of the default base text direction. */
    public static final String DEFAULT_BASE_TEXT_DIRECTION = "generalPreference.fields.baseTextDir.default";

    private BidiUtils() {
    }

    /**
     * The current user's "Base Text Direction" attribute: one of the preference keys
     * generalPreference.fields.baseTextDir.default, .ltr, .rtl or .contextual. A missing or empty
     * attribute, or a failed lookup, gives the default key; never null.
     */
    public static String getBaseTextDirection() {
        String baseTextDir = null;
        try {
            SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
            ID<POType.User> currentUserId = securityDelegate.getCurrentUserId(null);
            // With no signed-in user the value stays null and becomes the default key below.
            if (currentUserId != null) {
                Map<String, String> userAttrs = securityDelegate.getUserAttributes(currentUserId);
                if (userAttrs != null) {
                    // The attribute name must match the stored user attribute exactly, spaces
                    // included.
                    baseTextDir = userAttrs.get("Base Text Direction");
                }
            }
        } catch (Exception e) {
            // Any failure is only logged and falls through to the default below, so callers never
            // see an exception.
            logger.logp(Level.WARNING, CLASS_NAME, "getBaseTextDirection", "The user's base text direction could not be read", e);
        }
        // An empty attribute counts as unset, the same as a missing one.
        if (baseTextDir == null || baseTextDir.length() == 0) {
            baseTextDir = DEFAULT_BASE_TEXT_DIRECTION;
        }
        return baseTextDir;
    }
}
