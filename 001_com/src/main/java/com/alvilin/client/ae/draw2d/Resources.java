/*
 * Shared static colors for the draw2d figures, built when the class first loads from the default
 * Display or taken from ColorConstants. Several fields alias the same white constant.
 */
package com.alvilin.client.ae.draw2d;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class Resources {
	/**
	 * Because 205 is an int widened to float next to two float arguments, this calls SWT's hue,
	 * saturation and brightness RGB constructor: hue 205 degrees, saturation 0.33, brightness
	 * 0.55.
	 */
	public static final Color categoryTextColor = new Color(Display.getDefault(), new RGB(205, .33f, .55f));
	public static final Color categoryTextColor2 = ColorConstants.white;
	public static final Color categoryToggleColor = new Color(Display.getDefault(), 153, 171, 197);

	public static final Color s_categoryTextColor = ColorConstants.white;
	public static final Color s_categoryTextColor2 = new Color(Display.getDefault(), 153, 171, 197);
	public static final Color s_categoryToggleColor = ColorConstants.white;
	public static final Color s_libraryTextColor = ColorConstants.white;

	/**
	 * Default fill for RoundedActionFigure, set in its constructor.
	 */
	public static final Color s_backgroundDark = new Color(Display.getDefault(), 160, 160, 160);
	public static final Color s_backgroundLight = new Color(Display.getDefault(), 210, 210, 210);
}
