package com.alvilin.utility;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks on JavaScript source text.
 */
public final class JavaScriptUtilities {

    /**
     * Includes the strict-mode reserved words (implements, let, yield and others), so names usable
     * only outside strict mode are refused.
     */
    private static final Set<String> RESERVED_WORDS = new HashSet<String>(Arrays.asList(
        "break", "case", "catch", "class", "const", "continue", "debugger", "default", "delete", "do",
        "else", "enum", "export", "extends", "false", "finally", "for", "function", "if", "import", "in",
        "instanceof", "new", "null", "return", "super", "switch", "this", "throw", "true", "try",
        "typeof", "var", "void", "while", "with", "implements", "interface", "let", "package",
        "private", "protected", "public", "static", "yield"));

    private JavaScriptUtilities() {
    }

    /**
     * True when the string can be used as a JavaScript variable name: a letter, '$' or '_' followed
     * by letters, digits, '$' or '_', and not a reserved word.
     */
    public static boolean isJSIdentifier(String s) {
        if (s == null || s.length() == 0 || RESERVED_WORDS.contains(s)) {
            return false;
        }
        // A digit may not start a name, though it may follow.
        if (!Character.isUnicodeIdentifierStart(s.charAt(0)) && s.charAt(0) != '$' && s.charAt(0) != '_') {
            return false;
        }
        for (int i = 1; i < s.length(); i++) {
            char c = s.charAt(i);
            // Ignorable characters such as format controls are refused, even though
            // isUnicodeIdentifierPart accepts them.
            if (!Character.isUnicodeIdentifierPart(c) && c != '$' || Character.isIdentifierIgnorable(c)) {
                return false;
            }
        }
        return true;
    }
}
