/*
 * Holds one table cell's text together with foreground and background colours for the normal and
 * selected states, plus an alignment value. Values are set through the constructors and setters
 * and read back by whatever renders the cell. toString returns the text, so code that prints the
 * object shows the cell value. The value stays null until setValue is called.
 */
package com.alvilin.client.ae.widgets.complex;

import org.eclipse.swt.graphics.Color;

public class KTableRichText {
    private String value;
    private Color foregroundColor;
    private Color selectedForegroundColor;
    private Color backgroundColor;
    private Color selectedBackgroundColor;
    private int alignment;

    public String getValue() {
        return value;
    }

    /**
     * Returns this so the text can be set in the same expression as the constructor, e.g. new
     * KTableRichText(fc, sfc, bc, sbc).setValue("x").
     */
    public KTableRichText setValue(String value) {
        this.value = value;
        return this;
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(Color foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public Color getSelectedForegroundColor() {
        return selectedForegroundColor;
    }

    public void setSelectedForegroundColor(Color selectedForegroundColor) {
        this.selectedForegroundColor = selectedForegroundColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Color getSelectedBackgroundColor() {
        return selectedBackgroundColor;
    }

    public void setSelectedBackgroundColor(Color selectedBackgroundColor) {
        this.selectedBackgroundColor = selectedBackgroundColor;
    }
    
    /**
     * Delegates with a fixed default alignment of 55.
     */
    public KTableRichText(Color fc, Color sfc, Color bc, Color sbc) {
        this(fc, sfc, bc, sbc, 55);
    }

    public KTableRichText(Color fc, Color sfc, Color bc, Color sbc, int alignment) {
        this.alignment = alignment;
        this.foregroundColor = fc;
        this.selectedForegroundColor = sfc;
        this.backgroundColor = bc;
        this.selectedBackgroundColor = sbc;
    }

    public String toString() {
        return value;
    }

    public int getAlignment() {
        return alignment;
    }
}
