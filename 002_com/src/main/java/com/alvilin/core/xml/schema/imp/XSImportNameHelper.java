package com.alvilin.core.xml.schema.imp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks and repairs the names that a schema import gives to business object types and their
 * properties. Those names are used in scripts (tw.local.order.lineItem), so they must be
 * JavaScript identifiers: a letter, '_' or '$' first, then letters, digits, '_' or '$', and not a
 * JavaScript reserved word. XML names may also hold '-', '.' and ':' and may start with other
 * characters, so such names are normalized.
 */
public final class XSImportNameHelper {

    private static final Set<String> RESERVED_WORDS = new HashSet<String>(Arrays.asList(
        "break", "case", "catch", "class", "const", "continue", "debugger", "default", "delete", "do",
        "else", "enum", "export", "extends", "false", "finally", "for", "function", "if", "import",
        "in", "instanceof", "new", "null", "return", "super", "switch", "this", "throw", "true",
        "try", "typeof", "var", "void", "while", "with"));

    private XSImportNameHelper() {
    }

    /**
     * What is wrong with the name; an empty list when it can be used as it is.
     */
    public static List<String> validateName(String name) {
        List<String> errors = new ArrayList<String>();
        if (name == null || name.length() == 0) {
            errors.add("The name is empty.");
            return errors;
        }
        // Only the first character is held to the start rule; each bad later character gets its
        // own message with a 1-based position.
        if (!isStart(name.charAt(0))) {
            errors.add("The name \"" + name + "\" does not start with a letter, '_' or '$'.");
        }
        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!isPart(c)) {
                errors.add("The name \"" + name + "\" contains the character '" + c + "' at position " + (i + 1) + ".");
            }
        }
        // Matched exactly and case-sensitively, so "Class" passes and "class" does not.
        if (RESERVED_WORDS.contains(name)) {
            errors.add("The name \"" + name + "\" is a reserved word.");
        }
        return errors;
    }

    /**
     * The name made valid: every character that may not stand in a name becomes '_', a name that
     * does not start with a letter, '_' or '$' gets a leading '_', and a reserved word gets a
     * trailing '_'. A valid name is returned unchanged; an empty name becomes "_".
     */
    public static String normalizeName(String name) {
        if (name == null || name.length() == 0) {
            return "_";
        }
        StringBuilder sb = new StringBuilder(name.length() + 1);
        // The first character is kept after the added '_' when it may stand inside a name: "1st"
        // becomes "_1st", "-x" becomes "__x".
        if (!isStart(name.charAt(0))) {
            sb.append('_');
            sb.append(isPart(name.charAt(0)) ? name.charAt(0) : '_');
        } else {
            sb.append(name.charAt(0));
        }
        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            sb.append(isPart(c) ? c : '_');
        }
        String normalized = sb.toString();
        // Checked after replacement, so "for" becomes "for_".
        if (RESERVED_WORDS.contains(normalized)) {
            normalized = normalized + "_";
        }
        return normalized;
    }

    private static boolean isStart(char c) {
        // Works on single chars: Unicode letters such as 'é' pass, but each half of a surrogate
        // pair fails and becomes '_'.
        return Character.isLetter(c) || c == '_' || c == '$';
    }

    private static boolean isPart(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$';
    }
}
