package com.alvilin.core.chart.jviews;

import ilog.views.chart.IlvScale;

import java.awt.Color;

/**
 * The axis scale of the charts of type 1, whose title is drawn in its own color (by default the
 * label color) rather than always in black. The color is a bean property, so a chart's style
 * sheet can set it ("titleColor: #336699").
 */
public class ColoredTitleScale extends IlvScale {

    /**
     * Null until set, meaning the title takes the label color; a style sheet sets it through the
     * bean setter.
     */
    private Color titleColor;

    public ColoredTitleScale() {
        super();
    }

    /**
     * The title color, or null to draw the title like the scale's labels.
     */
    public Color getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(Color titleColor) {
        this.titleColor = titleColor;
    }
}
