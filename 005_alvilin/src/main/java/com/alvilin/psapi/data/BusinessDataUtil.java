package com.alvilin.psapi.data;

/**
 * Reads the parts of business data property names of the form "[businessData.]name@Type".
 */
public final class BusinessDataUtil implements SearchConstants {

    private BusinessDataUtil() {
    }

    /**
     * The variable name without the "businessData." prefix and without the type part.
     */
    public static String extractPureName(String name) {
        if (name == null) {
            return null;
        }
        // Only a leading prefix is removed: "businessData.amount@Decimal" becomes
        // "amount@Decimal".
        String pure = name.startsWith(BUSINESS_DATA_PREFIX) ? name.substring(BUSINESS_DATA_PREFIX.length()) : name;
        // The last '@' counts, so "a@b@String" gives the name "a@b".
        int separator = pure.lastIndexOf(TYPE_SEPARATOR);
        return separator < 0 ? pure : pure.substring(0, separator);
    }

    /**
     * The type named after the last '@' (UNKNOWN for a type name that is not known), or null when
     * the name carries no type.
     */
    public static BusinessDataType extractBDTypeFromName(String name) {
        // A null name is treated as one without a type.
        int separator = name == null ? -1 : name.lastIndexOf(TYPE_SEPARATOR);
        if (separator < 0) {
            return null;
        }
        return BusinessDataType.fromJavaScriptName(name.substring(separator + 1));
    }

    /**
     * The name of a variable qualified by its type: "name@Type".
     */
    public static String qualifiedName(String variableName, BusinessDataType type) {
        return variableName + TYPE_SEPARATOR + type.getJavaScriptName();
    }
}
