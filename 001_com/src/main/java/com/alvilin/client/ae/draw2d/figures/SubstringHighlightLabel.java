package com.alvilin.client.ae.draw2d.figures;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

/**
 * Label draw2d control that supports highlighting of a substring that's a part
 * of the label text.
 */
public class SubstringHighlightLabel extends Label {
    /**
     * Size of the rounding of the highlight rectangle corners.
     */
    private int ROUND_SIZE = 2;
    /**
     * An index of the string within the label text at which highlighting is supposed 
     * to start. A negative value means highlight is turned off.
     */
    private int highlightFrom;
    /**
     * A size of the highlighted string (how many characters are supposed to
     * be highlighted).
     */
    private int highlightLength;
    /**
     * A flag that invalidates highlight boundaries, prompting recalculation
     * on next paint.
     */
    private boolean highlightBoundsInvalid = true;
    /**
     * A rectangle that represents boundaries of all highlighted objects.
     */
    private Rectangle highlightBounds;

    /**
     * Constructs a default instance of <code>SubstringHighlightLabel</code>.
     */
    public SubstringHighlightLabel() {
        // The margin equals ROUND_SIZE, leaving room for the highlight rectangle that is expanded
        // by ROUND_SIZE around the text.
        setBorder(new MarginBorder(ROUND_SIZE));
    }

    /**
     * Constructs an instance of <code>SubstringHighlightLabel</code> with
     * a specified text.
     * @param text label string
     */
    public SubstringHighlightLabel(String text) {
        super(text);
        setBorder(new MarginBorder(ROUND_SIZE));
    }

    /**
     * Constructs an instance of <code>SubstringHighlightLabel</code> with
     * a specified image.
     * @param image an image
     */
    public SubstringHighlightLabel(Image image) {
        super(image);
        setBorder(new MarginBorder(ROUND_SIZE));
    }

    /**
     * Constructs an instance of <code>SubstringHighlightLabel</code> with
     * a specified text and image.
     * @param text label string
     * @param image an image
     */
    public SubstringHighlightLabel(String text, Image image) {
        super(text, image);
        setBorder(new MarginBorder(ROUND_SIZE));
    }

    /* (non-Javadoc)
     * @see org.eclipse.draw2d.Label#paintFigure(org.eclipse.draw2d.Graphics)
     */
    protected void paintFigure(Graphics graphics) {
        // Bounds are recomputed lazily, only after invalidate or setHighlight, because text extent
        // measurement costs time.
        if (highlightBoundsInvalid) {
            highlightBoundsInvalid = false;
            highlightBounds = null;
            // A negative start or a non-positive length means no highlight, and highlightBounds
            // stays null.
            if (highlightFrom >= 0 && highlightLength > 0) {
                String displayedString = getSubStringText();
                int start = highlightFrom;
                int end = highlightFrom + highlightLength;
                int stringLength = displayedString.length();
                // When the text is truncated, a highlight that reaches into the ellipsis is
                // extended to cover the whole ellipsis. A start beyond the visible text is pulled
                // back to the ellipsis start. For example, with length 10 and an ellipsis of 3, a
                // highlight from 8 to 12 becomes 7 to 10.
                if (isTextTruncated()) {
                    int truncStringlength = "...".length(); // the ellipsis Draw2d 3.2 appends
                    if (end > stringLength - truncStringlength) {
                        end = stringLength;
                    }
                    if (start > stringLength - truncStringlength) {
                        start = stringLength - truncStringlength;
                    }
                }
                // Clamps end to the displayed length so that substring does not throw; start is
                // not clamped when the text is not truncated.
                if (end > stringLength) {
                    end = stringLength;
                }
                
                Dimension startDim = FigureUtilities.getTextExtents(displayedString.substring(0, start), getFont());
                Dimension endDim = FigureUtilities.getTextExtents(displayedString.substring(0, end), getFont());
                // The rectangle spans the pixel width between the prefix up to start and the
                // prefix up to end, then is moved to label coordinates and grown by ROUND_SIZE on
                // each side.
                highlightBounds = new Rectangle(startDim.width, 0, endDim.width - startDim.width, endDim.height);
                highlightBounds.translate(getTextLocation());
                highlightBounds.expand(ROUND_SIZE, ROUND_SIZE);
            }
        }
        // The highlight is filled before super paints the text, so the text appears on top.
        if (highlightBounds != null) {
            graphics.setAntialias(SWT.ON);
            graphics.fillRoundRectangle(highlightBounds.getCopy().translate(bounds.x, bounds.y), ROUND_SIZE, ROUND_SIZE);
        }
        super.paintFigure(graphics);
    }

    /* (non-Javadoc)
     * @see org.eclipse.draw2d.Label#invalidate()
     */
    public void invalidate() {
        // Any layout change, such as new text, font or bounds, can move the text, so the highlight
        // must be remeasured.
        highlightBoundsInvalid = true;
        super.invalidate();
    }

    /**
     * Invokes highlighting of a string within the label. Note that it is assumed
     * that highlighted area always coincides with the text content of the
     * label. In other words, it is assumed that the text displayed in the
     * label always includes the highlighted area.
     * @param highlightFrom an index of a character within the label at 
     *      which highlighting is supposed to start.
     * @param size the length of the highlighted string.
     */
    public void setHighlight(int highlightFrom, int size) {
        // Only a real change marks the bounds stale and triggers a repaint.
        if (highlightFrom != this.highlightFrom || size != highlightLength) {
            this.highlightFrom = highlightFrom;
            highlightLength = size;
            highlightBoundsInvalid = true;
            repaint();
        }
    }
}
