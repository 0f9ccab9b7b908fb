/*
 * Holds one shared formatter per view number and the string routines behind them. getFormatter
 * indexes the FORMATTERS array, so each constant's value must equal its position there. Each view
 * except RAW first asks isMarkup whether the value contains a tag or a character reference. If so,
 * the value is treated as HTML; if not, it is plain text, which toHtml escapes and toPlainText
 * returns unchanged. STORAGE runs toHtml and then clean.
 */
package com.alvilin.utility.richtext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The rich text formatters, by number:
 * <ul>
 * <li>0 PLAIN_TEXT: the text without markup, line breaks kept and character references decoded;</li>
 * <li>1 RAW: the text as stored;</li>
 * <li>2 STORAGE: the form a new value is stored in: HTML, plain text converted, scripts and event
 * handler attributes removed;</li>
 * <li>3 HTML: the text as HTML, plain text converted.</li>
 * </ul>
 */
public final class RichTextFormatterFactory {

    public static final int PLAIN_TEXT = 0;
    public static final int RAW = 1;
    public static final int STORAGE = 2;
    public static final int HTML = 3;

    /**
     * One match anywhere, such as a tag like "<b>" or a reference like "&amp;", makes the whole
     * value count as HTML; "2 < 3" does not match, since the character after "<" must be a letter
     * or "!".
     */
    private static final Pattern MARKUP = Pattern.compile("<\\s*/?\\s*[a-zA-Z!][^>]*>|&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");
    private static final Pattern LINE_BREAK_TAG = Pattern.compile(
        "<\\s*(br|/p|/div|/li|/tr|/h[1-6])\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]*>");
    private static final Pattern COMMENT = Pattern.compile("<!--.*?-->", Pattern.DOTALL);
    private static final Pattern SCRIPT = Pattern.compile(
        "<\\s*(script|style)\\b[^>]*>.*?<\\s*/\\s*\\1\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern EVENT_HANDLER = Pattern.compile(
        "[\\s/]+on[a-zA-Z]+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG_WITH_HANDLER = Pattern.compile("<[a-zA-Z][^>]*[\\s/]on[a-zA-Z]+\\s*=[^>]*>",
        Pattern.CASE_INSENSITIVE);
    private static final Pattern CHAR_REF = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");

    /**
     * The array order is the numbering: index 0 is PLAIN_TEXT, 1 RAW, 2 STORAGE, 3 HTML.
     */
    private static final RichTextFormatter[] FORMATTERS = {
        new RichTextFormatter() {
            public String format(String text) {
                return text == null ? null : toPlainText(text);
            }
        },
        new RichTextFormatter() {
            public String format(String text) {
                return text;
            }
        },
        new RichTextFormatter() {
            public String format(String text) {
                return text == null ? null : clean(toHtml(text));
            }
        },
        new RichTextFormatter() {
            public String format(String text) {
                return text == null ? null : toHtml(text);
            }
        },
    };

    private RichTextFormatterFactory() {
    }

    /**
     * Any number outside 0 to 3 is rejected rather than given a default view.
     */
    public static RichTextFormatter getFormatter(int kind) {
        if (kind < 0 || kind >= FORMATTERS.length) {
            throw new IllegalArgumentException("No rich text formatter " + kind);
        }
        return FORMATTERS[kind];
    }

    static boolean isMarkup(String text) {
        return MARKUP.matcher(text).find();
    }

    static String toHtml(String text) {
        if (isMarkup(text)) {
            return text;
        }
        // The 16 extra characters are only a starting margin, since escapes and breaks make the
        // result longer than the text.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            // A "\r\n" pair is consumed as one break, so "a\r\nb" gives "a<br/>b" rather than two
            // breaks.
            case '\r':
                if (i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                sb.append("<br/>");
                break;
            case '\n': sb.append("<br/>"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    static String clean(String html) {
        String previous;
        String result = html;
        // Repeats until a pass changes nothing, because one removal can join the text around it
        // into a new match: "<scr<script></script>ipt>x</script>" becomes "<script>x</script>"
        // after one pass and empty after the next.
        do {
            previous = result;
            result = SCRIPT.matcher(result).replaceAll("");
            Matcher m = TAG_WITH_HANDLER.matcher(result);
            StringBuffer sb = new StringBuffer(result.length());
            // Handler attributes are removed only inside a tag that TAG_WITH_HANDLER matches, so
            // "onclick=" in text between tags stays.
            while (m.find()) {
                m.appendReplacement(sb, Matcher.quoteReplacement(EVENT_HANDLER.matcher(m.group()).replaceAll("")));
            }
            m.appendTail(sb);
            result = sb.toString();
        } while (!result.equals(previous));
        return result;
    }

    static String toPlainText(String text) {
        if (!isMarkup(text)) {
            return text;
        }
        String result = COMMENT.matcher(text).replaceAll("");
        result = SCRIPT.matcher(result).replaceAll("");
        // Raw line breaks become spaces, as HTML renders them, before the break tags below become
        // "\n".
        result = result.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
        // Must run before TAG removes every tag, or the line breaks that "<br>" and "</p>" stand
        // for would be lost.
        result = LINE_BREAK_TAG.matcher(result).replaceAll("\n");
        result = TAG.matcher(result).replaceAll("");
        // Decoding comes after tag removal, so "&lt;b&gt;" ends as the literal text "<b>" instead
        // of being stripped as a tag.
        result = decodeCharRefs(result);
        return result.trim();
    }

    private static String decodeCharRefs(String text) {
        Matcher m = CHAR_REF.matcher(text);
        StringBuffer sb = new StringBuffer(text.length());
        while (m.find()) {
            String ref = m.group(1);
            String value;
            if (ref.charAt(0) == '#') {
                try {
                    // "&#x41;" parses "41" as hex and "&#65;" parses "65" as decimal; both give
                    // 65, which is "A".
                    int cp = ref.length() > 1 && (ref.charAt(1) == 'x' || ref.charAt(1) == 'X')
                        ? Integer.parseInt(ref.substring(2), 16) : Integer.parseInt(ref.substring(1));
                    value = new String(Character.toChars(cp));
                } catch (IllegalArgumentException e) {
                    value = m.group();
                }
            } else {
                value = namedEntity(ref);
                if (value == null) {
                    // Unknown names such as "&foo;" stay as written.
                    value = m.group();
                }
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Names are matched case-sensitively, so "&AMP;" is left undecoded.
     */
    private static String namedEntity(String name) {
        if ("amp".equals(name)) return "&";
        if ("lt".equals(name)) return "<";
        if ("gt".equals(name)) return ">";
        if ("quot".equals(name)) return "\"";
        if ("apos".equals(name)) return "'";
        if ("nbsp".equals(name)) return "\u00a0";
        if ("copy".equals(name)) return "\u00a9";
        if ("reg".equals(name)) return "\u00ae";
        if ("trade".equals(name)) return "\u2122";
        if ("hellip".equals(name)) return "\u2026";
        if ("mdash".equals(name)) return "\u2014";
        if ("ndash".equals(name)) return "\u2013";
        if ("lsquo".equals(name)) return "\u2018";
        if ("rsquo".equals(name)) return "\u2019";
        if ("ldquo".equals(name)) return "\u201c";
        if ("rdquo".equals(name)) return "\u201d";
        if ("bull".equals(name)) return "\u2022";
        if ("euro".equals(name)) return "\u20ac";
        return null;
    }
}
