package com.alvilin.client.ae.library.views.common;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;

import alrano.ae.product.TWThemeResources;

/**
 * A figure which shows a grouping header.
 */
public class GroupingFigure extends BasicLibraryFigure {
    private Label label;
    /**
     * Fixed header height in pixels passed up as the figure height.
     */
    private static final int HEIGHT = 24;
    private boolean showWhenEmpty;

    public GroupingFigure(String label) {
        this(label, false);
    }

    /**
     * Creates a new GroupingFigure.
     * @param label the header
     * @param showWhenEmpty if true, the group should always be shown, even if there are no objects in the group
     */
    public GroupingFigure(String label, boolean showWhenEmpty) {
        super(HEIGHT);
        this.showWhenEmpty = showWhenEmpty;
        // Sets the header background and makes the figure opaque.
        setFillColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND_HEADER));
        this.label = new Label() {
            // Paints the text twice: light gray one pixel lower, then the theme text color on top,
            // giving a shadow effect.
            protected void paintFigure(Graphics graphics) {
                graphics.setForegroundColor(ColorConstants.lightGray);
                graphics.translate(0, 1);
                super.paintFigure(graphics);
                graphics.setForegroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR));
                // Undoes the earlier translation so later painting is not shifted.
                graphics.translate(0, -1);
                super.paintFigure(graphics);
            }
        };
        // The label field must already exist here, since setText writes to it directly.
        setText(label);
        this.label.setFont(TWThemeResources.defaultFontBold);
        this.label.setLabelAlignment(Label.LEFT);
        setCenterFigure(this.label);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public String getText() {
        return label.getText();
    }

    /**
     * If true, the group should always be shown, even if there are no objects in the group
     */
    public boolean isShowWhenEmpty() {
        return showWhenEmpty;
    }
}
