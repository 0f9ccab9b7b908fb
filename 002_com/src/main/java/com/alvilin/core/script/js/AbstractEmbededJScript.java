package com.alvilin.core.script.js;

import java.io.Serializable;

/**
 * Text with embedded script, in the manner of a server page: literal text, {@code <# code #>}
 * blocks that run as statements, and {@code <#= expression #>} blocks whose value is inserted.
 * Code blocks may append to the output themselves through {@code buff.append(...)}.
 * <p>
 * getParsedScript gives the equivalent JavaScript: an expression that evaluates to the produced
 * text. Each part of it starts with a marker comment so that ReverseParseEmbededJScript can
 * recover the embedded text from it. Subclasses choose the output buffer.
 */
public abstract class AbstractEmbededJScript implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * OPEN is also a prefix of OPEN_EXPRESSION, so after finding OPEN the parser must check for
     * the expression form at the same position.
     */
    static final String OPEN = "<#";
    static final String OPEN_EXPRESSION = "<#=";
    static final String CLOSE = "#>";

    /**
     * These markers are block comments, so they do not change what the script does. They must
     * match, character for character, what ReverseParseEmbededJScript looks for.
     */
    static final String MARK_HEADER = "/*<#embedded*/";
    static final String MARK_TEXT = "/*<#T*/";
    static final String MARK_EXPRESSION = "/*<#=*/";
    static final String MARK_CODE = "/*<#*/";
    static final String MARK_CODE_END = "/*#>*/";
    static final String MARK_FOOTER = "/*#embedded>*/";

    private final String source;
    /**
     * Only the source is serialized. The converted script is rebuilt on first use after
     * deserialization.
     */
    private transient String parsedScript;

    protected AbstractEmbededJScript(String source) {
        this.source = source == null ? "" : source;
    }

    public String getSource() {
        return source;
    }

    /**
     * The JavaScript expression that evaluates to the text this embedded script produces. An
     * unterminated block runs to the end of the source.
     */
    public synchronized String getParsedScript() {
        // Synchronized so that each instance converts its source only once.
        if (parsedScript == null) {
            parsedScript = parse();
        }
        return parsedScript;
    }

    /**
     * The statement that creates the output buffer {@code buff}.
     */
    protected abstract String getBufferDeclaration();

    /**
     * The expression that gives the text collected in {@code buff}.
     */
    protected abstract String getBufferResult();

    private String parse() {
        StringBuilder sb = new StringBuilder(source.length() * 2 + 64);
        // The header ends with the first newline. The reverse parser skips to that newline, so
        // getBufferDeclaration must stay on one line.
        sb.append("(function() {").append(MARK_HEADER).append(getBufferDeclaration()).append('\n');
        int pos = 0;
        while (pos < source.length()) {
            int open = source.indexOf(OPEN, pos);
            if (open < 0) {
                appendText(sb, source.substring(pos));
                break;
            }
            if (open > pos) {
                appendText(sb, source.substring(pos, open));
            }
            boolean expression = source.startsWith(OPEN_EXPRESSION, open);
            int codeStart = open + (expression ? OPEN_EXPRESSION.length() : OPEN.length());
            int close = source.indexOf(CLOSE, codeStart);
            // A block with no closing marker takes the rest of the source as code. For example,
            // "a<#= x" gives the text "a" followed by the expression " x".
            String code = close < 0 ? source.substring(codeStart) : source.substring(codeStart, close);
            if (expression) {
                // The code sits on its own lines, so a trailing // comment in it cannot swallow
                // the closing parentheses. For example, "Hi <#= name #>!" gives a text part "Hi ",
                // an expression part " name " and a text part "!".
                sb.append(MARK_EXPRESSION).append("buff.append(String(\n").append(code).append("\n));\n");
            } else {
                // The reverse parser relies on exactly one newline on each side of the code.
                sb.append(MARK_CODE).append('\n').append(code).append('\n').append(MARK_CODE_END).append('\n');
            }
            pos = close < 0 ? source.length() : close + CLOSE.length();
        }
        sb.append(MARK_FOOTER).append("return ").append(getBufferResult()).append(";})()");
        return sb.toString();
    }

    private static void appendText(StringBuilder sb, String text) {
        sb.append(MARK_TEXT).append("buff.append(\"").append(escape(text)).append("\");\n");
    }

    /**
     * The text as the content of a double-quoted script string.
     */
    static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                // U+2028 and U+2029 end a line in JavaScript string literals, so they are written
                // as escapes. ReverseParseEmbededJScript.unescape reads them back.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return source;
    }
}
