package com.gartaro.jseditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.mozilla.javascript.CompilerEnvirons;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Parser;
import org.mozilla.javascript.ast.AstRoot;
import org.mozilla.javascript.ast.IdeErrorReporter;
import org.mozilla.javascript.ast.ParseProblem;
import org.mozilla.javascript.parser.JSToken;

/**
 * A script parsed for the editor: its syntax tree and its problems, at the offsets of the document.
 * In embedded mode only the script inside &lt;# ... #&gt; and &lt;#= ... #&gt; is parsed; the text
 * around it is blanked so that offsets stay the same, and each block ends a statement.
 */
public class JSProgram {

    /** The type of a token of plain text around the script in embedded mode. */
    public static final int TEXT_TOKEN = 9999;

    private static final String SOURCE_NAME = "script";

    private final String text;
    private final boolean embedded;
    private final AstRoot syntaxTree;
    private final List<ParseProblem> problems = new ArrayList<ParseProblem>();

    /**
     * Parses at once. In embedded mode the parsed script is as long as the text and keeps its line
     * breaks, so problem offsets fall on the document's own offsets.
     */
    JSProgram(String text, boolean embedded) {
        this.text = text;
        this.embedded = embedded;
        String script = embedded ? extractScript(text) : text;
        CompilerEnvirons env = CompilerEnvirons.ideEnvirons();
        Collector collector = new Collector();
        // The collector is both the environment's reporter and the parser's, so problems of either
        // kind end up in one list.
        env.setErrorReporter(collector);
        AstRoot root;
        try {
            root = new Parser(env, collector).parse(script, SOURCE_NAME, 1);
        } catch (EvaluatorException e) {
            // a problem the parser cannot recover from; it is already among the problems
            root = null;
        }
        this.syntaxTree = root;
    }

    /** The syntax tree, or null when the parser could not recover from a problem. */
    public AstRoot getSyntaxTree() {
        return syntaxTree;
    }

    /** The syntax errors and warnings, in the order found. */
    public List<ParseProblem> getProblems() {
        return Collections.unmodifiableList(problems);
    }

    /** The text of the token. */
    public String getTokenString(JSToken token) {
        return token.getText();
    }

    /**
     * The token that ends at the offset: in embedded mode outside the script, the plain text since
     * the last block, with a block just opened at the offset (a TEXT_TOKEN); otherwise the
     * identifier (with its dots) before the offset.
     */
    public JSToken tokenAt(int offset) {
        if (embedded) {
            // Searching from offset - 1 finds only markers that start before the offset; -1 means
            // there is none. Example: in "a <# b" at offset 4, blockStart is 2 and textStart is
            // -1. The opened text is "<#", so the token is the text token "a <#" at 0.
            int textStart = text.lastIndexOf("#>", offset - 1);
            int blockStart = text.lastIndexOf("<#", offset - 1);
            String opened = blockStart > textStart ? text.substring(blockStart, offset) : null;
            // a block opened right at the caret ("<#" or "<#=") still belongs to the text
            if (blockStart <= textStart || "<#".equals(opened) || "<#=".equals(opened)) {
                // A text token starts just after the last "#>", or at 0 when there is none.
                int start = textStart < 0 ? 0 : textStart + 2;
                return new TextToken(text.substring(start, offset), start);
            }
        }
        // Walks back over identifier characters and dots, so "tw.local.na" is a single token. The
        // offset must not exceed the text length.
        int start = offset;
        while (start > 0 && (Character.isJavaIdentifierPart(text.charAt(start - 1)) || text.charAt(start - 1) == '.')) {
            start--;
        }
        return new JSToken(text.substring(start, offset), start);
    }

    /**
     * The result is as long as the text. Plain text and the "<#" or "<#=" markers become blanks,
     * code is kept, and "; " takes the place of each "#>". Example: "Hi <#= x #>!" gives six
     * blanks, " x ", "; " and one blank, 12 characters like the input.
     */
    private static String extractScript(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        int pos = 0;
        while (pos < text.length()) {
            int open = text.indexOf("<#", pos);
            if (open < 0) {
                blank(sb, text, pos, text.length());
                break;
            }
            blank(sb, text, pos, open);
            int codeStart = open + 2;
            // An '=' right after "<#" makes an expression block; the '=' is blanked along with the
            // marker.
            if (codeStart < text.length() && text.charAt(codeStart) == '=') {
                codeStart++;
            }
            blank(sb, text, open, codeStart);
            int close = text.indexOf("#>", codeStart);
            int codeEnd = close < 0 ? text.length() : close;
            sb.append(text, codeStart, codeEnd);
            // A block with no "#>" runs to the end of the text.
            if (close < 0) {
                break;
            }
            // Two characters for the two of "#>", so later offsets stay aligned. The semicolon
            // ends the block's statement before the next block.
            sb.append("; ");
            pos = close + 2;
        }
        return sb.toString();
    }

    /**
     * Line breaks are kept so that line numbers in problems match the document.
     */
    private static void blank(StringBuilder sb, String text, int from, int to) {
        for (int i = from; i < to; i++) {
            char c = text.charAt(i);
            sb.append(c == '\n' || c == '\r' ? c : ' ');
        }
    }

    private class Collector implements IdeErrorReporter {

        public void warning(String message, String sourceName, int offset, int length) {
            problems.add(new ParseProblem(ParseProblem.Type.Warning, message, sourceName, offset, length));
        }

        public void error(String message, String sourceName, int offset, int length) {
            problems.add(new ParseProblem(ParseProblem.Type.Error, message, sourceName, offset, length));
        }

        /**
         * Problems reported by line rather than by offset get offset 0 and length 0.
         */
        public void warning(String message, String sourceName, int line, String lineSource, int lineOffset) {
            problems.add(new ParseProblem(ParseProblem.Type.Warning, message, sourceName, 0, 0));
        }

        public void error(String message, String sourceName, int line, String lineSource, int lineOffset) {
            problems.add(new ParseProblem(ParseProblem.Type.Error, message, sourceName, 0, 0));
        }

        public EvaluatorException runtimeError(String message, String sourceName, int line, String lineSource,
                int lineOffset) {
            return new EvaluatorException(message, sourceName, line, lineSource, lineOffset);
        }
    }

    /** A token of plain text in embedded mode. */
    private static class TextToken extends JSToken {

        TextToken(String text, int offset) {
            super(text, offset);
        }

        /**
         * Lets content assistants tell plain text in embedded mode from script tokens.
         */
        public int getToken() {
            return TEXT_TOKEN;
        }
    }
}
