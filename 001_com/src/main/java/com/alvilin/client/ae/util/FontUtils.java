/*
 * Returns the pixel width of text drawn in an SWT font, measured through draw2d FigureUtilities,
 * with null text measured as zero.
 */
package com.alvilin.client.ae.util;

import org.apache.log4j.Category;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.swt.graphics.Font;

/**
 * Font utilities.
 */
public class FontUtils
{
    private static final Category logger = Category.getInstance(FontUtils.class);

    public static int calculateStringWidth(String s, Font font)
    {
        if (s == null) return 0;
        return FigureUtilities.getTextWidth(s, font);
    }
}
