package com.alvilin.core.script.js;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Recovers the embedded script text ({@code <# #>} form) from the JavaScript an embedded script
 * was converted to (see AbstractEmbededJScript.getParsedScript). Any other script throws
 * IllegalArgumentException, which tells callers the script cannot be shown in embedded form.
 * <p>
 * A pre/post assignment script is a series of {@code target = <converted script>;} statements;
 * each target and its recovered text go into the multi map. reverseParseMultiScript adds one named
 * entry to the same map.
 */
public class ReverseParseEmbededJScript {

    /**
     * This matches the opening written by AbstractEmbededJScript.parse up to the buffer
     * declaration. The declaration itself is skipped, so either buffer variant reads back.
     */
    private static final String START = "(function() {" + AbstractEmbededJScript.MARK_HEADER;
    private static final String END = ";})()";

    private final boolean prePost;
    /**
     * This map is kept across calls and never cleared, so one instance collects entries from
     * several calls. A repeated target replaces its text but keeps its first position.
     */
    private final Map<String, String> multiMap = new LinkedHashMap<String, String>();

    public ReverseParseEmbededJScript() {
        this(false);
    }

    public ReverseParseEmbededJScript(boolean prePost) {
        this.prePost = prePost;
    }

    /**
     * The embedded text of a converted script; for pre/post assignments, one line
     * {@code target = text} per assignment (the pairs also go into the multi map).
     */
    public String reverseParseSript(String script) {
        if (script == null) {
            throw new IllegalArgumentException("No script");
        }
        if (!prePost) {
            // The whole trimmed script must be exactly one converted script.
            return reverse(script.trim());
        }
        StringBuilder result = new StringBuilder();
        int pos = 0;
        while (true) {
            int start = script.indexOf(START, pos);
            if (start < 0) {
                // Only whitespace may follow the last assignment.
                if (script.substring(pos).trim().length() > 0) {
                    throw new IllegalArgumentException("Not an assignment of a converted embedded script: " + script.substring(pos));
                }
                break;
            }
            String lead = script.substring(pos, start).trim();
            // Everything since the previous assignment must end with "=" and have a target before
            // it. A lone "=" is rejected.
            if (!lead.endsWith("=") || lead.length() < 2) {
                throw new IllegalArgumentException("Not an assignment of a converted embedded script: " + lead);
            }
            String target = lead.substring(0, lead.length() - 1).trim();
            // The converted script ends at the first ";})()" after the first footer marker
            // following start.
            int end = findEnd(script, start);
            String text = reverse(script.substring(start, end));
            multiMap.put(target, text);
            if (result.length() > 0) {
                result.append('\n');
            }
            result.append(target).append(" = ").append(text);
            pos = end;
            // Semicolons and whitespace between assignments are skipped, so both "a = X; b = Y;"
            // and one assignment per line are accepted.
            while (pos < script.length() && (script.charAt(pos) == ';' || Character.isWhitespace(script.charAt(pos)))) {
                pos++;
            }
        }
        if (multiMap.isEmpty()) {
            throw new IllegalArgumentException("No converted embedded script found");
        }
        return result.toString();
    }

    /**
     * Recovers the embedded text of a converted script and keeps it in the multi map under the
     * given name.
     */
    public void reverseParseMultiScript(String name, String script) {
        if (script == null) {
            throw new IllegalArgumentException("No script");
        }
        // The script is trimmed as in the single-script case. An existing entry under the same
        // name is replaced.
        multiMap.put(name, reverse(script.trim()));
    }

    /**
     * The recovered texts by target (or name), in the order they were found.
     */
    public Map<String, String> getMultiMap() {
        // This is the live map, not a copy, so callers' changes show in later calls.
        return multiMap;
    }

    private static int findEnd(String script, int start) {
        int footer = script.indexOf(AbstractEmbededJScript.MARK_FOOTER, start);
        int end = footer < 0 ? -1 : script.indexOf(END, footer);
        if (end < 0) {
            throw new IllegalArgumentException("Unterminated converted embedded script");
        }
        return end + END.length();
    }

    /**
     * The embedded text of exactly one converted script.
     */
    private static String reverse(String converted) {
        if (!converted.startsWith(START) || !converted.endsWith(END)) {
            throw new IllegalArgumentException("Not a converted embedded script");
        }
        // Skips past the buffer declaration without checking it.
        int pos = converted.indexOf('\n', START.length());
        if (pos < 0) {
            throw new IllegalArgumentException("Not a converted embedded script");
        }
        pos++;
        StringBuilder text = new StringBuilder();
        while (true) {
            if (converted.startsWith(AbstractEmbededJScript.MARK_FOOTER, pos)) {
                int end = converted.indexOf(END, pos);
                // The footer's ";})()" must be the last thing in the string. The return expression
                // between them is not checked.
                if (end != converted.length() - END.length()) {
                    throw new IllegalArgumentException("Text after the converted embedded script");
                }
                return text.toString();
            } else if (converted.startsWith(AbstractEmbededJScript.MARK_TEXT, pos)) {
                pos = expect(converted, pos + AbstractEmbededJScript.MARK_TEXT.length(), "buff.append(\"");
                StringBuilder literal = new StringBuilder();
                pos = unescape(converted, pos, literal);
                pos = expect(converted, pos, "\");\n");
                text.append(literal);
            } else if (converted.startsWith(AbstractEmbededJScript.MARK_EXPRESSION, pos)) {
                pos = expect(converted, pos + AbstractEmbededJScript.MARK_EXPRESSION.length(), "buff.append(String(\n");
                // The expression code may itself contain "\n));\n", so only an occurrence followed
                // by the next part's marker ends it.
                int end = findSegmentEnd(converted, pos, "\n));\n");
                text.append(AbstractEmbededJScript.OPEN_EXPRESSION).append(converted, pos, end).append(AbstractEmbededJScript.CLOSE);
                pos = end + "\n));\n".length();
            } else if (converted.startsWith(AbstractEmbededJScript.MARK_CODE, pos)) {
                pos = expect(converted, pos + AbstractEmbededJScript.MARK_CODE.length(), "\n");
                String closing = "\n" + AbstractEmbededJScript.MARK_CODE_END + "\n";
                int end = converted.indexOf(closing, pos);
                if (end < 0) {
                    throw new IllegalArgumentException("Unterminated code block");
                }
                text.append(AbstractEmbededJScript.OPEN).append(converted, pos, end).append(AbstractEmbededJScript.CLOSE);
                pos = end + closing.length();
            } else {
                throw new IllegalArgumentException("Unexpected content in converted embedded script at " + pos);
            }
        }
    }

    /**
     * The position of the closing sequence that is followed by the next part's marker.
     */
    private static int findSegmentEnd(String converted, int from, String closing) {
        int end = converted.indexOf(closing, from);
        while (end >= 0) {
            int next = end + closing.length();
            if (converted.startsWith("/*<#", next) || converted.startsWith(AbstractEmbededJScript.MARK_FOOTER, next)) {
                return end;
            }
            end = converted.indexOf(closing, end + 1);
        }
        throw new IllegalArgumentException("Unterminated expression block");
    }

    private static int expect(String s, int pos, String expected) {
        if (!s.startsWith(expected, pos)) {
            throw new IllegalArgumentException("Not a converted embedded script: expected " + expected.trim() + " at " + pos);
        }
        return pos + expected.length();
    }

    /**
     * Reads the content of a double-quoted string up to its closing quote.
     */
    private static int unescape(String s, int pos, StringBuilder out) {
        while (pos < s.length()) {
            char c = s.charAt(pos);
            if (c == '"') {
                return pos;
            }
            // A backslash as the last character is kept as it is. The loop then ends without a
            // closing quote and throws.
            if (c == '\\' && pos + 1 < s.length()) {
                char n = s.charAt(++pos);
                switch (n) {
                    case 'n': out.append('\n'); break;
                    case 'r': out.append('\r'); break;
                    case 't': out.append('\t'); break;
                    case 'u':
                        out.append((char) Integer.parseInt(s.substring(pos + 1, pos + 5), 16));
                        pos += 4;
                        break;
                    default: out.append(n);
                }
            } else {
                out.append(c);
            }
            pos++;
        }
        throw new IllegalArgumentException("Unterminated string");
    }
}
