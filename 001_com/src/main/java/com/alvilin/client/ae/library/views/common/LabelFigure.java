package com.alvilin.client.ae.library.views.common;

import com.alvilin.client.ae.library.views.browser.popup.NameFilteredFigure;

import org.eclipse.swt.graphics.Image;

/**
 * Figure to contain a text label
 *
 */
public class LabelFigure<T> extends NameFilteredFigure<T> {
    /**
     * Puts the label text 22 pixels after the left figure's x, whether an image is present or not,
     * so text lines up.
     */
    private static final int CENTER_FIGURE_X_OFFSET = 22;

    /**
     * @param label The label to display.
     */
    public LabelFigure(String label, T dbObject) {
        super(label, null);
        setCenterFigureXOffset(CENTER_FIGURE_X_OFFSET);
        // Links the figure to its data object; the identifier is set last, after the offset.
        setIdentifier(dbObject);
    }

    /**
     * @param label The label to display.
     */
    public LabelFigure(String label, Image image, T dbObject) {
        super(label, image);
        setCenterFigureXOffset(CENTER_FIGURE_X_OFFSET);
        setIdentifier(dbObject);
    }

}
