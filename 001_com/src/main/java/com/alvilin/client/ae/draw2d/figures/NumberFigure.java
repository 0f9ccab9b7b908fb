/*
 * A filled pill-shaped badge that shows an integer in the theme's bold font. The constructor sets
 * the theme colors and sizes the figure to fit the text. setNumber resizes and repaints only when
 * the value changes, and paintFigure draws the rounded fill and then the digits.
 */
package com.alvilin.client.ae.draw2d.figures;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

import alrano.ae.product.TWThemeResources;

/**
 * Rounded rectangle figure that represents a number. 
 */
public class NumberFigure extends RoundedRectangle {
    private int number;

    public NumberFigure(int number) {
        this.number = number;
        // A 13 by 13 corner on a 16 pixel high figure rounds the ends almost into semicircles.
        corner = new Dimension(13, 13);
        setFill(true);
        setOutline(false);
        setFont(TWThemeResources.defaultFontBold);
        setForegroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_BACKGROUND));
        setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.EDITOR_TOOLBAR_C2));
        updateSize();
    }

    public void updateSize() {
        // The width is the text width plus 8 pixels of padding on each side, to match the text
        // offset of 8 in paintFigure. For example, text 14 pixels wide gives a 30 by 16
        // preference.
        setPreferredSize(FigureUtilities.getTextExtents(String.valueOf(number), getFont()).width + 16, 16);
    }

    public void setNumber(int number) {
        if (number != this.number) {
            this.number = number;
            updateSize();
            repaint();
        }
    }

    public void paintFigure(Graphics graphics) {
        graphics.setAntialias(SWT.ON);
        super.paintFigure(graphics);
        Rectangle r = getBounds();
        // Moving the origin to the figure's corner lets the text be placed at figure-relative
        // coordinates. The extra 1 pixel upward shift centres the glyphs visually.
        graphics.translate(r.x, r.y - 1);
        graphics.drawText(String.valueOf(number), 8, 1);
    }
}
