package com.alvilin.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Globalizes a stylesheet whose visible text is held in a resource bundle: every marker
 * <code>${key}</code> in the stylesheet is replaced by the bundle's text for that key, escaped for
 * XML. "${" never occurs in an XSLT 1.0 stylesheet otherwise (attribute value templates read
 * "{$name}"), so the markers cannot be confused with stylesheet code. A key the bundle does not
 * hold is replaced by the key itself. The stylesheet is read as UTF-8.
 */
public class XsltI18NEnablement {

    /**
     * Keys consist of letters, digits, '_', '.' and '-'. For example "${title.main}" is replaced,
     * while "${a b}" stays as written.
     */
    private static final Pattern MARKER = Pattern.compile("\\$\\{([A-Za-z0-9_.\\-]+)\\}");

    private final ResourceBundle bundle;

    public XsltI18NEnablement(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Reads the stylesheet from the stream (which is closed) and returns it with its markers
     * replaced.
     */
    public String globalizeXslt(InputStream xslt) throws AlraNoException {
        String text;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = xslt.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            // The bytes are decoded only after the whole stream is read, so a multi-byte character
            // split across two chunks stays intact.
            text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AlraNoException("Cannot read the stylesheet to globalize", e);
        } finally {
            // The stream is closed whether or not reading failed; a failing close does not replace
            // the outcome of the read.
            try {
                xslt.close();
            } catch (IOException ignored) {
                // nothing more to read
            }
        }
        return globalize(text);
    }

    /**
     * The stylesheet text with its markers replaced.
     */
    public String globalize(String xsltText) {
        Matcher m = MARKER.matcher(xsltText);
        StringBuffer out = new StringBuffer(xsltText.length());
        while (m.find()) {
            // quoteReplacement stops '$' and '\' in the bundle text from being read as group
            // references.
            m.appendReplacement(out, Matcher.quoteReplacement(escape(lookup(m.group(1)))));
        }
        m.appendTail(out);
        return out.toString();
    }

    private String lookup(String key) {
        if (bundle == null) {
            return key;
        }
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            // A missing key puts the key name in place; for example "${x.y}" becomes "x.y".
            return key;
        }
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                // Escaping both quote characters lets the text sit in element content or in
                // attribute values of either quote style.
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
