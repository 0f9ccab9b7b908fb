package com.alvilin.core;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks of names used as script or Java identifiers, and byte-limited truncation.
 */
public final class StringUtils {

    /**
     * Also holds the globals undefined, NaN and Infinity, which are not keywords but are names a
     * variable should not shadow.
     */
    private static final Set<String> JAVASCRIPT_RESERVED_WORDS = new HashSet<String>(Arrays.asList(
        "abstract", "boolean", "break", "byte", "case", "catch", "char", "class", "const", "continue",
        "debugger", "default", "delete", "do", "double", "else", "enum", "export", "extends", "false",
        "final", "finally", "float", "for", "function", "goto", "if", "implements", "import", "in",
        "instanceof", "int", "interface", "long", "native", "new", "null", "package", "private",
        "protected", "public", "return", "short", "static", "super", "switch", "synchronized", "this",
        "throw", "throws", "transient", "true", "try", "typeof", "var", "void", "volatile", "while",
        "with", "let", "yield", "undefined", "NaN", "Infinity"));

    /**
     * true, false and null are literals, not keywords, yet they still cannot be identifiers.
     */
    private static final Set<String> JAVA_RESERVED_WORDS = new HashSet<String>(Arrays.asList(
        "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
        "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
        "for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long", "native",
        "new", "package", "private", "protected", "public", "return", "short", "static", "strictfp",
        "super", "switch", "synchronized", "this", "throw", "throws", "transient", "try", "void",
        "volatile", "while", "true", "false", "null"));

    /** The root of the product's script namespace (tw.local, tw.system, ...). */
    private static final Set<String> ALRANO_RESERVED_WORDS = new HashSet<String>(Arrays.asList("tw"));

    private StringUtils() {
    }

    public static boolean isJavaScriptReservedWord(String s) {
        // The match is case-sensitive, so "Class" is not reserved.
        return s != null && JAVASCRIPT_RESERVED_WORDS.contains(s);
    }

    public static boolean isJavaReservedWord(String s) {
        return s != null && JAVA_RESERVED_WORDS.contains(s);
    }

    public static boolean isAlranoReservedWord(String s) {
        return s != null && ALRANO_RESERVED_WORDS.contains(s);
    }

    /**
     * True when s is a Java identifier: a Java letter first, then Java letters or digits. Null and
     * empty strings are not.
     */
    public static boolean containsOnlyValidJavaIdentifierCharacters(String s) {
        // isJavaIdentifierStart accepts '$', '_' and Unicode letters. Reserved words are not
        // checked here, so "class" passes.
        if (s == null || s.length() == 0 || !Character.isJavaIdentifierStart(s.charAt(0))) {
            return false;
        }
        for (int i = 1; i < s.length(); i++) {
            if (!Character.isJavaIdentifierPart(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when s is a script identifier: a letter, '$' or '_' first, then letters, digits, '$' or
     * '_'.
     */
    public static boolean containsOnlyValidJavascriptIdentifierCharacters(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        char first = s.charAt(0);
        // isLetter accepts Unicode letters such as "é", not only ASCII; a leading digit is
        // refused.
        if (!(Character.isLetter(first) || first == '$' || first == '_')) {
            return false;
        }
        for (int i = 1; i < s.length(); i++) {
            char c = s.charAt(i);
            // isLetterOrDigit also accepts non-ASCII digits, such as Arabic-Indic ones.
            if (!(Character.isLetterOrDigit(c) || c == '$' || c == '_')) {
                return false;
            }
        }
        return true;
    }

    /**
     * Cuts s so that its UTF-8 form is at most maxBytes long, without splitting a character.
     */
    public static String truncateUtf8String(String s, int maxBytes) {
        // For example, "aé€" with 4 bytes gives "aé", because adding "€" would make 6.
        return StringUtilities.substringByUTF8Bytes(s, maxBytes);
    }
}
