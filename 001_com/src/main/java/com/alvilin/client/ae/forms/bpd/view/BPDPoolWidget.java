/*
 * Draws a pool as a rectangle split into a two-by-two grid. The grid holds a corner cell, a left
 * column with the pool name, a milestone header row across the top and a content area below that
 * row. PoolLayout places the four cells, and each cell's slot is filled through the constraint
 * passed to add. MilestoneHeaderLayout places figures added to the milestone header side by side.
 * Selection recolors the name column, and focus swaps the outer border.
 */
package com.alvilin.client.ae.forms.bpd.view;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.gef.widgets.SelectableWidget;
import com.alvilin.client.ae.gef.widgets.TWLabel;
import com.alvilin.client.ae.gef.widgets.TWNoMarqueeSelectionFigure;

import java.util.Iterator;

import org.eclipse.draw2d.AbstractHintLayout;
import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class BPDPoolWidget extends RectangleFigure implements SelectableWidget, TWNoMarqueeSelectionFigure {

    /**
     * Both borders are static, so every pool shares the same two instances; setFocus only swaps
     * which one is installed.
     */
    private static final LineBorder noFocusBorder = new LineBorder(ColorConstants.black, 0);
    private static final LineBorder focusBorder = new LineBorder(ColorConstants.blue, 0);

    private RectangleFigure milestoneHeaderRectangle;
    private RectangleFigure poolHeaderRectangle;
    private RectangleFigure contentRectangle;
    private TWLabel poolLabel;

    public BPDPoolWidget() {
        // The layout must be set before the add calls below, because each constraint is handed to
        // it and stored in one of its four cell slots.
        setLayoutManager(new PoolLayout());

        // The corner cell gets no children; it only fills the space where the name column and the
        // milestone row meet, in the unselected pool color.
        RectangleFigure cornerRectangle = new RectangleFigure();
        cornerRectangle.setBackgroundColor(AEConstants.COLOR_UNSELECTED_POOL);
        add(cornerRectangle, PoolLayout.TOP_LEFT);

        add(getPoolHeaderRectangle(), PoolLayout.BOTTOM_LEFT);
        add(getMilestoneHeaderRectangle(), PoolLayout.TOP_RIGHT);
        add(getContentRectangle(), PoolLayout.BOTTOM_RIGHT);
    }

    /**
     * Created once on the first call and reused, so callers that add milestone figures here get
     * the same figure the constructor put in the top right cell.
     */
    public RectangleFigure getMilestoneHeaderRectangle() {
        if ( milestoneHeaderRectangle == null ) {
            milestoneHeaderRectangle = new RectangleFigure();
            milestoneHeaderRectangle.setLayoutManager(new MilestoneHeaderLayout());
        }
        return milestoneHeaderRectangle;
    }

    private RectangleFigure getPoolHeaderRectangle() {
        if ( poolHeaderRectangle == null ) {
            poolHeaderRectangle = new RectangleFigure();
            // Leaves 6 pixels to the left and right of the name label and none above or below.
            poolHeaderRectangle.setBorder(new MarginBorder(new Insets(0, 6, 0, 6)));
            poolHeaderRectangle.setLayoutManager(new BorderLayout());
            poolHeaderRectangle.add(getPoolLabel(), BorderLayout.CENTER);
        }
        return poolHeaderRectangle;
    }

    public RectangleFigure getContentRectangle() {
        if ( contentRectangle == null ) {
            contentRectangle = new RectangleFigure();
            // Children are stacked along the layout's major axis and, with the minor axis
            // stretched, each takes the full extent of the content area across it.
            ToolbarLayout layout = new ToolbarLayout();
            layout.setStretchMinorAxis(true);
            contentRectangle.setLayoutManager(layout);
        }
        return contentRectangle;
    }

    /**
     * Works on any pool after construction, since the constructor builds the name column and with
     * it the label.
     */
    public void setName(String text) {
        poolLabel.setText(text);
    }

    private Label getPoolLabel() {
        if ( poolLabel == null ) {
            poolLabel = new TWLabel();
            poolLabel.setText("pool: fixMe");
            poolLabel.setRotate(true);
            poolLabel.setFont(AEConstants.FONT_HEADER_POOL);
            poolLabel.setForegroundColor(ColorConstants.white);
        }
        return poolLabel;
    }

    @Override
    public void setSelected(boolean b) {
        // Selected gives the selected pool color with white text, and unselected gives the
        // unselected color with black text.
        getPoolHeaderRectangle().setBackgroundColor(b ? AEConstants.COLOR_SELECTED_POOL : AEConstants.COLOR_UNSELECTED_POOL);
        getPoolLabel().setForegroundColor(b ? ColorConstants.white : ColorConstants.black);
        repaint();
    }

    @Override
    public void setFocus(boolean b) {
        setBorder(b ? focusBorder : noFocusBorder);
        repaint();
    }


    private class MilestoneHeaderLayout extends AbstractLayout {

        /**
         * Reports the children laid side by side: the sum of their preferred widths and the
         * tallest preferred height; an empty header gives 0 by 0.
         */
        protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
            int totalPreferredWidth = 0;
            int maxPreferredHeight = 0;
            for ( Iterator i = container.getChildren().iterator(); i.hasNext();) {
                IFigure figure = (IFigure) i.next();
                Dimension preferredSize = figure.getPreferredSize();
                totalPreferredWidth += preferredSize.width;
                maxPreferredHeight = Math.max(maxPreferredHeight, preferredSize.height);
            }
            return new Dimension(totalPreferredWidth, maxPreferredHeight);
        }

        @Override
        public void layout(IFigure container) {
            // Every child gets the full client-area height and starts where the previous one
            // ended.
            Rectangle rect = container.getClientArea();
            int availableWidth = rect.width;
            for ( Iterator i = container.getChildren().iterator(); i.hasNext();) {
                IFigure figure = (IFigure) i.next();
                Dimension preferredSize = figure.getPreferredSize();

                // All children but the last get their preferred width, capped by what is left, and
                // the last takes all remaining width. With 100 pixels and preferred widths 30, 50
                // and 10, the widths are 30, 50 and 20; with 80, 50 and 10 they are 80, 20 and 0.
                if ( i.hasNext() ) {
                    rect.width = Math.min(availableWidth, preferredSize.width);
                } else {
                    rect.width = availableWidth;
                }

                figure.setBounds(rect);
                availableWidth -= rect.width;
                rect.x += rect.width;
            }
        }
    }

    private static class PoolLayout extends AbstractHintLayout {

        /**
         * These are the constraint values for add; setConstraint switches on the numbers 0 to 3,
         * so its cases must stay in step with them.
         */
        public static final Integer TOP_LEFT = 0;
        public static final Integer TOP_RIGHT = 1;
        public static final Integer BOTTOM_LEFT = 2;
        public static final Integer BOTTOM_RIGHT = 3;

        /**
         * Each slot holds one figure per cell, filled by setConstraint and cleared by remove;
         * layout reads all four directly, so every cell must be set before the pool is laid out.
         */
        private IFigure topLeft;
        private IFigure topRight;
        private IFigure bottomLeft;
        private IFigure bottomRight;

        public PoolLayout() {
        }

        /**
         * The minimum size is the same as the preferred size.
         */
        protected Dimension calculateMinimumSize(IFigure container, int wHint, int hHint) {
            return calculatePreferredSize(container, wHint, hHint);
        }

        protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
            Dimension prefSize = new Dimension();

            Dimension topRightSize = topRight.getPreferredSize();
            // a milestone header without milestones takes no height but keeps its width
            if (topRight.getChildren().isEmpty()) {
                topRightSize.height = 0;
            }
            Dimension bottomRightSize = bottomRight.getPreferredSize();
            Dimension bottomLeftSize = bottomLeft.getPreferredSize();

            // the content may be wider than the milestone header
            prefSize.width = bottomLeftSize.width + Math.max(topRightSize.width + 27, bottomRightSize.width);

            // the height of the pool is the sum of the milestone header height and the content height
            prefSize.height = topRightSize.height + bottomRightSize.height;
            // Example: a name column 30 wide, a milestone header 200 by 20 and content 150 by 100
            // give 30 + max(227, 150) = 257 wide and 20 + 100 = 120 high; with no milestones the
            // height is 100. The 27 matches the 27 pixels that layout moves from the top right
            // cell to the top left cell.
            return prefSize;
        }

        @Override
        public void layout(IFigure container) {

            // determine the available area
            Rectangle area = container.getClientArea();
            int availableWidth = area.width;
            int availableHeight = area.height;

            // One rectangle serves the whole top row: its x is advanced from the top left cell to
            // the top right cell.
            Rectangle rect = new Rectangle();

            // top right should be equal to its preferred height
            int topRightHeight = Math.min(topRight.getPreferredSize().height, availableHeight);

            // bottom left should be equal to its preferred width
            int bottomLeftWidth = Math.min(bottomLeft.getPreferredSize().width, availableWidth);

            // layout top left, at the pool's own place
            rect.x = area.x;
            rect.y = area.y;
            rect.width = bottomLeftWidth;
            rect.height = topRightHeight;
            topLeft.setBounds(rect);

            // layout top right
            rect.x += rect.width;
            // The top right cell takes whatever width is left of the client area, never below
            // zero.
            rect.width = Math.max(0, availableWidth - (rect.x - area.x));
            topRight.setBounds(rect);


            // layout bottom left
            rect = new Rectangle(topLeft.getBounds());
            rect.y += rect.height;
            // The bottom left cell fills the rest of the height below the top row.
            rect.height = Math.max(0, availableHeight - (rect.y - area.y));
            bottomLeft.setBounds(rect);

            // layout bottom right
            rect.x = topRight.getBounds().x;
            rect.y = bottomLeft.getBounds().y;
            rect.width = topRight.getBounds().width;
            rect.height = bottomLeft.getBounds().height;
            bottomRight.setBounds(rect);

            // widen the top left cell by 27 at the expense of the top right cell
            topLeft.getBounds().width += 27;
            topRight.getBounds().x += 27;
            topRight.getBounds().width -= 27;
        }

        /**
         * Clears whichever slot holds the child; a figure in no slot is ignored.
         */
        public void remove(IFigure child) {
            if ( topLeft == child ) {
                topLeft = null;
            } else if ( topRight == child ) {
                topRight = null;
            } else if ( bottomLeft == child ) {
                bottomLeft = null;
            } else if ( bottomRight == child ) {
                bottomRight = null;
            }
        }

        @Override
        public void setConstraint(IFigure child, Object constraint) {
            // Clearing first keeps a figure moved to a new cell from also staying in its old one.
            remove(child);
            super.setConstraint(child, constraint);

            // A null constraint leaves the figure in no cell.
            if ( constraint == null ) {
                return;
            }

            // The cast throws ClassCastException for a constraint that is not an Integer; integers
            // other than 0 to 3 are rejected below.
            switch ((Integer) constraint) {
                case 0:
                    topLeft = child;
                    break;
                case 1:
                    topRight = child;
                    break;
                case 2:
                    bottomLeft = child;
                    break;
                case 3:
                    bottomRight = child;
                    break;
                default:
                    throw new IllegalArgumentException("Unrecognized constraint: " + constraint);
            }
        }

    }
}
