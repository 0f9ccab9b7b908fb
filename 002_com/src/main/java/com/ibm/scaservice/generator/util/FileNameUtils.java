package com.ibm.scaservice.generator.util;

/**
 * File names for generated documents.
 */
public class FileNameUtils {

    /**
     * Returns a base file name for a library item name: characters that file systems or URIs do
     * not accept in a name (path separators, wildcards, quotes, control characters, white space)
     * become "_"; an empty name becomes "_".
     */
    public static String getFilename(String name) {
        // A name of only white space counts as empty.
        if (name == null || name.trim().length() == 0) {
            return "_";
        }
        String trimmed = name.trim();
        StringBuilder result = new StringBuilder(trimmed.length());
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            // Each rejected character becomes exactly one "_", so the trimmed length is kept: "
            // a/b c " becomes "a_b_c".
            if (c < 0x20 || Character.isWhitespace(c) || "\\/:*?\"<>|#%".indexOf(c) >= 0) {
                result.append('_');
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
