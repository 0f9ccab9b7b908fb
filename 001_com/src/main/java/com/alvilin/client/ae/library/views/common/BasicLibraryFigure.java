package com.alvilin.client.ae.library.views.common;

import com.alvilin.client.ae.draw2d.treelist.AbstractItemFigure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LayoutListener;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

import alrano.ae.product.TWThemeResources;

/**
 * A basic figure used by many figures in the library.
 * The figure has a minimum size and includes a left figure, a center figure and a right figure.
 * The left and right figures can have a listener so mouse actions on them fire an "itemstate changed" event.
 */
public class BasicLibraryFigure<T> extends AbstractItemFigure<T> {
    /**
     * Child slots filled by the setters; any may be null, and layout() skips a null or hidden left
     * or right figure.
     */
    private Figure leftFigure;
    private Figure centerFigure;
    private Figure rightFigure;
    /**
     * Height given to the constructor; it is used both as the minimum height and as the height of
     * the center figure in layout().
     */
    private int height;
    private static final int BORDER = 6;
    private static final int PAD = 4;
    private static final int MINIMUM_WIDTH = 50;
    /**
     * Zero means the center figure follows the left figure's width plus PAD; any other value
     * replaces that gap entirely.
     */
    private int centerFigureXOffset = 0;
    /**
     * When false, layout() moves the right figure to just after the center figure instead of
     * leaving it at the right border.
     */
    private boolean rightFigureAtEdge = true;

    public void addLayoutListener(LayoutListener layoutListener) {
        super.addLayoutListener(layoutListener);
    }

    /**
     * Constructs a figure with the given height.
     * @param height
     */
    public BasicLibraryFigure(int height) {
        this.height = height;
        this.setFont(TWThemeResources.defaultFont);
    }

    /**
     * The hints are ignored: the minimum is always MINIMUM_WIDTH wide and the constructor height
     * tall.
     */
    public Dimension getMinimumSize(int wHint, int hHint) {
        return new Dimension(MINIMUM_WIDTH, height);
    }

    public Dimension getPreferredSize(int wHint, int hHint) {
        // Preferred size equals minimum size, so every instance asks for the same 50 pixel width
        // whatever its children need.
        return getMinimumSize(wHint, hHint);
    }

    /**
     * Center figure is displayed after a gap of PAD from the left figure.
     * When this offset is non-zero, the center figure is instead placed at this
     *  offset from the left figure's position.
     */
    public int getCenterFigureXOffset() {
        return centerFigureXOffset;
    }

    public void setCenterFigureXOffset(int centerFigureXOffset) {
        this.centerFigureXOffset = centerFigureXOffset;
    }

    public void paint(Graphics g) {
        //improve visual appearance
        g.setAntialias(SWT.ON);
        g.setTextAntialias(SWT.ON);
        super.paint(g);
    }

    /**
     * We override this so that we can make this control transparent but still paint.
     */
    protected void paintFigure(Graphics g) {
        // A transparent figure paints nothing itself, letting the parent show through while
        // children still paint via super.paint.
        if (isOpaque()) {
            Rectangle bounds = getBounds();
            // The translation is not undone here, so it relies on the caller's graphics state
            // being restored after paintFigure.
            g.translate(bounds.x, bounds.y);
            g.fillRectangle(0, 0, bounds.width, bounds.height);
        }
    }

    /**
     * Makes the figure opaque and sets its background color.
     * If color is null, the figure is made transparent.
     * @param color
     */
    public void setFillColor(Color color) {
        if (color != null) {
            setOpaque(true);
            setBackgroundColor(color);
        } else {
            setOpaque(false);
        }
        // Opacity changes do not repaint on their own here, so an explicit repaint makes the new
        // fill visible at once.
        repaint();
    }

    /**
     * Places and sizes the left, center and right figures
     */
    protected void layout() {
        Rectangle bounds = getBounds();
        // The x start includes the per-item indent from the tree list control, so layout needs the
        // figure to be attached to one.
        int xPos = bounds.x + BasicLibraryFigure.BORDER + this.getTreeListControl().getItemIndent(this);
        if (leftFigure != null && leftFigure.isVisible()) {
            Dimension dim = leftFigure.getPreferredSize();
            // Vertically centers the left figure: with bounds height 24 and preferred height 16 it
            // sits 4 pixels below the top.
            leftFigure.setBounds(new Rectangle(xPos, bounds.y + (bounds.height - dim.height) / 2, dim.width, dim.height));
            if (getCenterFigureXOffset() != 0) {
                xPos += getCenterFigureXOffset();
            } else {
                // Without an offset the center starts PAD after the left figure: a 16 wide icon
                // moves x by 20.
                xPos += dim.width + PAD;
            }
        } else {
            // A hidden or absent left figure still honours the offset, so centered text keeps its
            // column.
            xPos += getCenterFigureXOffset();
        }
        int right = bounds.x + bounds.width - BORDER;
        if (rightFigure != null && rightFigure.isVisible()) {
            Dimension dim = rightFigure.getPreferredSize();
            rightFigure.setBounds(new Rectangle(right - dim.width, bounds.y + (bounds.height - dim.height) / 2, dim.width, dim.height));
            // The right figure is laid out before the center so the center's width can stop PAD
            // short of it.
            right -= dim.width + PAD;
        }
        if (centerFigure != null) {
            int width = right - xPos;
            // The center figure is never narrower than 10 pixels, even if it then overlaps the
            // right figure.
            if (width < 10) {
                width = 10;
            }
            if (!rightFigureAtEdge && rightFigure != null) {
                Dimension dim = centerFigure.getPreferredSize();
                // Shrinks to the text's preferred width plus 2 so the right figure can follow the
                // text closely.
                width = Math.min(width, dim.width + 2);
                //adjust rightfigure position
                rightFigure.setLocation(new Point(xPos + width + PAD, rightFigure.getBounds().y));
            }
            // The center figure spans the full height given at construction, not the current
            // bounds height.
            centerFigure.setBounds(new Rectangle(xPos, bounds.y, width, height));
            // Truncated label text is offered in full as a tooltip; the tooltip is cleared once
            // the text fits again.
            if (centerFigure instanceof Label) {
                Label label = ((Label) centerFigure);
                if (label.isTextTruncated()) {
                    centerFigure.setToolTip(new Label(label.getText()));
                } else {
                    centerFigure.setToolTip(null);
                }
            }
        }
    }

    /**
     * A mouse listener on a child figure allows the item's moused-over state to be set correctly,
     *  this should be done if the child figure is visible.
     */
    private MouseMotionListener childFigureMouseListener = new MouseMotionListener() {


        public void mouseDragged(MouseEvent me) {

        }

        // Moving from the figure body onto a child can make the figure think the mouse left, so
        // the child tracks its own flag.
        public void mouseEntered(MouseEvent me) {
            //this triggers a mouseover event iff the mouse wasn't over the figure on mouseEntered
            boolean fireItemStateChanged = !isMouseOver();
            // The old hover state is read before setting the flag so the event fires only on a
            // real change.
            mouseOverChildFigure = true;
            if (fireItemStateChanged) {
                //the mouse was not over box (but is over in fact) so correct this
                fireItemStateChanged("mouseover");
            }
        }

        public void mouseExited(MouseEvent me) {
            // The flag is cleared first so isMouseOver reflects the new state before deciding
            // whether to fire.
            mouseOverChildFigure = false;
            boolean fireItemStateChanged = !isMouseOver();
            if (fireItemStateChanged) {
                //the mouse was over box (but isn't in fact) so correct this
                fireItemStateChanged("mouseover");
            }
        }

        public void mouseHover(MouseEvent me) {

        }

        public void mouseMoved(MouseEvent me) {

        }
    };

    /**
     * Sets the left figure.
     * @param figure
     * @param hasEventListener specifies whether the left figure should have an anonymous mouseMotionListener
     */
    public void setLeftFigure(Figure figure, boolean hasEventListener) {
        // The old figure is detached and loses the shared listener so it stops driving this
        // figure's hover state.
        if (leftFigure != null) {
            remove(leftFigure);
            leftFigure.removeMouseMotionListener(childFigureMouseListener);
        }
        this.leftFigure = figure;
        if (figure != null) {
            add(figure);
            if (hasEventListener) {
                // The same listener instance is shared by the left and right figures, and only
                // that instance is removed on replacement.
                figure.addMouseMotionListener(childFigureMouseListener);
            }
        }
    }

    public void setCenterFigure(Figure figure) {
        if (centerFigure != null) {
            remove(centerFigure);
        }
        this.centerFigure = figure;
        if (figure != null) {
            add(figure);
        }
    }

    /**
     * Sets the right figure.
     * @param figure
     * @param hasEventListener specifies whether the right figure should have an anonymous mouseMotionListener
     */
    public void setRightFigure(Figure figure, boolean hasEventListener) {
        if (rightFigure != null) {
            remove(rightFigure);
            rightFigure.removeMouseMotionListener(childFigureMouseListener);
        }
        this.rightFigure = figure;
        if (figure != null) {
            add(figure);
            if (hasEventListener) {
                figure.addMouseMotionListener(childFigureMouseListener);
            }
        }
    }

    public Figure getLeftFigure() {
        return leftFigure;
    }

    public Figure getCenterFigure() {
        return centerFigure;
    }

    public Figure getRightFigure() {
        return rightFigure;
    }

    private boolean mouseOverChildFigure;

    /**
     * Extends superclass behaviour to take into account the mouse being over a childFigure
     * @return
     */
    public boolean isMouseOver() {
        // Counts as hovered when the mouse is over a listening child even if the figure itself
        // reports otherwise.
        return (mouseOverChildFigure || super.isMouseOver());
    }

    /**
     * We don't handle the item state changed message. We assume that it may require specialist handling
     *   in the extending class (for instance, the appearance may need to change etc)
     * @param message
     */
    public void itemStateChanged(String message) {
    }

    public boolean isRightFigureAtEdge() {
        return rightFigureAtEdge;
    }

    /**
     * Toggles a flag that allows the right figure to displayed a PAD distance from the center figure, or displayed at the edge.
     *
     * @param rightFigureAtEdge
     */
    public void setRightFigureAtEdge(boolean rightFigureAtEdge) {
        if (rightFigureAtEdge != this.rightFigureAtEdge) {
            this.rightFigureAtEdge = rightFigureAtEdge;
            // Only a real change invalidates, so a repeated set does not trigger another layout.
            invalidate();
        }
    }
}
