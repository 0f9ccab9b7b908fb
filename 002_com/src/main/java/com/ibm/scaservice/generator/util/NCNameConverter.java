package com.ibm.scaservice.generator.util;

/**
 * Makes XML non-colonized names (NCName) from arbitrary text, for the names of generated WSDL
 * definitions, port types and operations.
 */
public class NCNameConverter {

    /**
     * True when the whole name is an NCName: non-empty, a start character first, name characters
     * after it; null gives false.
     */
    public static boolean isValidNCName(String name) {
        if (name == null || name.length() == 0 || !isNameStartChar(name.codePointAt(0))) {
            return false;
        }
        // Steps by code point, so a surrogate pair is checked as one character.
        for (int i = 0; i < name.length(); i += Character.charCount(name.codePointAt(i))) {
            if (!isNameChar(name.codePointAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Escapes every character that an NCName cannot hold (or cannot start with) as "_xHHHH_",
     * its code in hex, so different names stay different; "_" itself is kept. An empty name
     * becomes "_".
     */
    public static String stringToNcname(String name) {
        if (name == null || name.length() == 0) {
            return "_";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < name.length(); i += Character.charCount(name.codePointAt(i))) {
            int c = name.codePointAt(i);
            // Whether a character may start the name depends on the output so far; an escape
            // already starts with "_", so after it any name character is kept: "1a" becomes
            // "_x0031_a".
            boolean valid = result.length() == 0 ? isNameStartChar(c) : isNameChar(c);
            if (valid) {
                result.appendCodePoint(c);
            } else {
                // At least four hex digits: " " becomes "_x0020_"; code points above FFFF give
                // more digits.
                result.append("_x").append(String.format("%04X", c)).append('_');
            }
        }
        return result.toString();
    }

    /**
     * Makes a readable NCName: characters an NCName cannot hold are dropped, and a letter after
     * a dropped character is upper-cased ("my service" becomes "myService"); a name that would
     * start with a character an NCName cannot start with gets a leading "_". A name with nothing
     * left becomes "_".
     */
    public static String stringToReadableNcname(String name) {
        StringBuilder result = new StringBuilder();
        boolean upperNext = false;
        if (name != null) {
            for (int i = 0; i < name.length(); i += Character.charCount(name.codePointAt(i))) {
                int c = name.codePointAt(i);
                if (!isNameChar(c)) {
                    // Upper-case the next kept character only when something is already kept, so
                    // dropped characters at the start never capitalise the first letter.
                    upperNext = result.length() > 0;
                    continue;
                }
                // Only at the very start does a name character that cannot start a name (digit,
                // '-', '.') get a "_" before it: "1st" becomes "_1st".
                if (result.length() == 0 && !isNameStartChar(c)) {
                    result.append('_');
                }
                result.appendCodePoint(upperNext ? Character.toUpperCase(c) : c);
                upperNext = false;
            }
        }
        return result.length() == 0 ? "_" : result.toString();
    }

    /** XML 1.0 NameStartChar without ':'. */
    private static boolean isNameStartChar(int c) {
        return (c >= 'A' && c <= 'Z') || c == '_' || (c >= 'a' && c <= 'z') || (c >= 0xC0 && c <= 0xD6)
                || (c >= 0xD8 && c <= 0xF6) || (c >= 0xF8 && c <= 0x2FF) || (c >= 0x370 && c <= 0x37D)
                || (c >= 0x37F && c <= 0x1FFF) || (c >= 0x200C && c <= 0x200D) || (c >= 0x2070 && c <= 0x218F)
                || (c >= 0x2C00 && c <= 0x2FEF) || (c >= 0x3001 && c <= 0xD7FF) || (c >= 0xF900 && c <= 0xFDCF)
                || (c >= 0xFDF0 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0xEFFFF);
    }

    /** XML 1.0 NameChar without ':'. */
    private static boolean isNameChar(int c) {
        return isNameStartChar(c) || c == '-' || c == '.' || (c >= '0' && c <= '9') || c == 0xB7
                || (c >= 0x300 && c <= 0x36F) || (c >= 0x203F && c <= 0x2040);
    }
}
