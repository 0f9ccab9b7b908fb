package com.alvilin.client.ae.optimizer.util;

import org.eclipse.swt.graphics.Color;

/**
 * The colours of the heat maps: white for no effect, red and blue for the two ends of a scale,
 * and blends between two colours.
 */
public class ColorHelper
{
    /**
     * Created once and shared by every caller.
     */
    public static final Color COLOR_WHITE = new Color(null, 255, 255, 255);
    public static final Color COLOR_RED = new Color(null, 255, 0, 0);
    public static final Color COLOR_BLUE = new Color(null, 0, 0, 255);

    private ColorHelper()
    {
    }

    /**
     * Blends from one colour to another: 0 gives the first colour, 1 the second, values between
     * mix each channel in proportion (0.5 is halfway). Values outside 0..1 are clamped.
     */
    public static Color fadeColor(Color from, Color to, double fraction)
    {
        // Clamping keeps each channel between the two colours' own values, so it stays in 0..255.
        // For example, white to red at 0.5 gives (255, 128, 128), since 127.5 rounds up.
        double f = ComputationHelper.clampValue(fraction, 0, 1);
        return new Color(null,
                (int) Math.round(from.getRed() + (to.getRed() - from.getRed()) * f),
                (int) Math.round(from.getGreen() + (to.getGreen() - from.getGreen()) * f),
                (int) Math.round(from.getBlue() + (to.getBlue() - from.getBlue()) * f));
    }
}
