/*
 * Checks the formatters that RichTextFormatterFactory hands out by kind: STORAGE cleans incoming
 * HTML of scripts and event handler attributes and turns plain text into HTML, while PLAIN_TEXT,
 * RAW and HTML are views of a stored value; kinds 0 to 3 are valid and 4 is rejected.
 */
package com.alvilin.utility.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class RichTextFormatterFactoryTest {

    private static String format(int kind, String text) {
        return RichTextFormatterFactory.getFormatter(kind).format(text);
    }

    @Test
    public void storageKeepsMarkupButDropsScriptsAndEventHandlers() {
        assertEquals("<a href=\"x\">link</a>",
                format(RichTextFormatterFactory.STORAGE, "<a href=\"x\" onclick=\"evil()\">link</a><script>alert(1)</script>"));
        // Uppercase tags and unquoted attributes stay as written; only the ONERROR handler goes,
        // so handlers are found whatever their case.
        assertEquals("<IMG SRC=x>", format(RichTextFormatterFactory.STORAGE, "<IMG SRC=x ONERROR=alert(1)>"));
        assertEquals("<div class=\"c\">t</div>", format(RichTextFormatterFactory.STORAGE, "<div onmouseover='x()' class=\"c\">t</div>"));
        assertEquals("<p>One</p><p>Two &amp; three</p>", format(RichTextFormatterFactory.STORAGE, "<p>One</p><p>Two &amp; three</p>"));
        // plain text is stored as HTML
        assertEquals("a &lt; b &amp; c<br/>d<br/>e", format(RichTextFormatterFactory.STORAGE, "a < b & c\r\nd\ne"));
    }

    @Test
    public void viewsOfAStoredValue() {
        // The stored value mixes a comment, a br without slash, decimal and hex character
        // references and an escaped less-than sign.
        String stored = "<!-- note --><p>One</p><p>Two &amp; three<br>&#65;&#x42;&lt;</p>";
        // The comment is dropped, paragraphs and br become line breaks and the references are
        // decoded, so "&#65;&#x42;&lt;" becomes "AB<".
        assertEquals("One\nTwo & three\nAB<", format(RichTextFormatterFactory.PLAIN_TEXT, stored));
        assertEquals(stored, format(RichTextFormatterFactory.RAW, stored));
        assertEquals(stored, format(RichTextFormatterFactory.HTML, stored));
        // values stored before formatting are plain text
        assertEquals("a < b\nc", format(RichTextFormatterFactory.PLAIN_TEXT, "a < b\nc"));
        // The HTML view escapes plain text and turns its newline into <br/>, as STORAGE does.
        assertEquals("a &lt; b<br/>c", format(RichTextFormatterFactory.HTML, "a < b\nc"));
        // null gives null for every valid kind.
        for (int kind = 0; kind < 4; kind++)
            assertNull(format(kind, null));
        try {
            RichTextFormatterFactory.getFormatter(4);
            fail("there are four formatters");
        } catch (IllegalArgumentException expected) {
        }
    }
}
