package com.alvilin.core.chart.jviews;

import java.util.Collection;

/**
 * Parsing of the list values of chart style sheets, such as "explodedSegments: 10, 0, 25".
 */
public final class JViewsStringUtils {

    private JViewsStringUtils() {
    }

    /**
     * Splits a list value into its entries and adds them, in order, to the result. Entries are
     * separated by commas; blanks around an entry are dropped, and where no comma is used blanks
     * separate entries too. An entry in single or double quotes may hold commas and blanks. An
     * empty entry (between two commas, or a trailing comma) is added as emptyEntry, so that every
     * entry keeps its position.
     *
     * @param text the list value; nothing is added for null
     * @param fromIndex where parsing starts in text
     * @param emptyEntry what is added for an empty entry
     * @param keepQuotes whether quoted entries keep their quotes
     * @param result receives the entries
     * @return the number of entries added
     */
    public static int parseStringList(String text, int fromIndex, String emptyEntry, boolean keepQuotes, Collection<String> result) {
        if (text == null) {
            return 0;
        }
        int added = 0;
        // A negative start is read as 0.
        int i = Math.max(0, fromIndex);
        int n = text.length();
        boolean expectEntry = false; // a comma was read, so an entry must follow
        while (true) {
            while (i < n && Character.isWhitespace(text.charAt(i))) {
                i++;
            }
            if (i >= n) {
                // A trailing comma still owes an entry: "a," gives "a" and emptyEntry, and ","
                // alone gives two emptyEntry values.
                if (expectEntry) {
                    result.add(emptyEntry);
                    added++;
                }
                return added;
            }
            char c = text.charAt(i);
            if (c == ',') {
                // an empty entry: a comma right after the previous comma (or at the start)
                result.add(emptyEntry);
                added++;
                i++;
                expectEntry = true;
                continue;
            }
            StringBuilder entry = new StringBuilder();
            if (c == '"' || c == '\'') {
                // Only a quote at the start of an entry opens a quoted entry. Without a closing
                // quote it runs to the end of text, and an empty quoted entry adds "" rather than
                // emptyEntry.
                int end = text.indexOf(c, i + 1);
                if (end < 0) {
                    end = n;
                }
                if (keepQuotes) {
                    entry.append(text, i, Math.min(end + 1, n));
                } else {
                    entry.append(text, i + 1, end);
                }
                i = Math.min(end + 1, n);
            } else {
                // An unquoted entry stops at a comma or a blank, so "a b" gives two entries.
                while (i < n && text.charAt(i) != ',' && !Character.isWhitespace(text.charAt(i))) {
                    entry.append(text.charAt(i));
                    i++;
                }
            }
            result.add(entry.toString());
            added++;
            // skip blanks and at most one comma after the entry
            while (i < n && Character.isWhitespace(text.charAt(i))) {
                i++;
            }
            // Without a comma the next entry needs none. "10, 0, 25" gives 10, 0 and 25; "a,,b"
            // gives a, emptyEntry and b.
            expectEntry = false;
            if (i < n && text.charAt(i) == ',') {
                i++;
                expectEntry = true;
            }
        }
    }
}
