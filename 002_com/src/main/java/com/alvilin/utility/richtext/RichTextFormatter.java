package com.alvilin.utility.richtext;

/**
 * One view of a rich text (description or documentation) value. The stored value is HTML, or plain
 * text for values stored before formatting; a formatter turns it into the view it stands for.
 * Null gives null.
 */
public interface RichTextFormatter {

    /**
     * One instance serves all callers, so an implementation keeps no state between calls.
     */
    String format(String text);
}
