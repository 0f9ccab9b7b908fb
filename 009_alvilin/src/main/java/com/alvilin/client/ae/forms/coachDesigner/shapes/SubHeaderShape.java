/*
 * Draws a sub-header: one black label, centered and stretched in a vertical toolbar layout inside
 * a 5-pixel margin. It sits over a rounded rectangle filled with the shape's fill color, with no
 * outline.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;

public class SubHeaderShape extends AbstractSectionPartShape
{

    private ToolbarLayout rootLayout;
    Label label;

    public SubHeaderShape()
    {
        setSize(100, 10);
        setBorder(new MarginBorder(5));
        setLayoutManager(rootLayout = new ToolbarLayout(false));
        rootLayout.setStretchMinorAxis(true);
        rootLayout.setMinorAlignment(ToolbarLayout.ALIGN_CENTER);
        rootLayout.setSpacing(5);
        rootLayout.setVertical(true);
        label = new Label();
        label.setFont(CoachDesignerColorConstants.LABEL_FONT);
        label.setForegroundColor(ColorConstants.black);
        add(label);
    }

    /**
     * Replaces only the label text; the font and color set in the constructor stay.
     */
    public void setSubHeaderText(String text)
    {
        label.setText(text);
    }

    protected void fillShape(Graphics graphics)
    {
        graphics.setBackgroundColor(getFillColor());
        graphics.fillRoundRectangle(getBounds(), 4, 4);
    }

    /**
     * Left empty so no border is drawn around the rounded fill.
     */
    protected void outlineShape(Graphics graphics)
    {
    }
}
