package com.alvilin.core;

/**
 * Escapes user supplied text so that it cannot inject markup or script into a page.
 */
public final class StringEscapeUtilities {

    private StringEscapeUtilities() {
    }

    /**
     * Replaces &amp;, &lt;, &gt;, &quot;, ' and / with character entities.
     */
    public static String xssEscapeString(String s) {
        if (s == null) {
            return null;
        }
        // Leaves room for a few entities before the builder grows; each entity replaces one char
        // with up to six.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // &#x27; is used because &apos; is not defined in HTML 4.
                case '\'': sb.append("&#x27;"); break;
                case '/': sb.append("&#x2F;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
