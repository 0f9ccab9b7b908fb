package com.alvilin.client.ae.forms.bpd.heatmap.marker.figures;

import static org.junit.Assert.assertEquals;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.Test;

/**
 * The heat map's halo mask, built around the shapes of a figure.
 */
public class HaloTest
{
    @Test
    public void aShapeInsideAFigureIsMaskedWhereItSitsInThatFigure()
    {
        Figure figure = new Figure();
        figure.setBounds(new Rectangle(100, 100, 60, 40));
        RectangleFigure shape = new RectangleFigure();
        shape.setBounds(new Rectangle(110, 120, 10, 10));
        figure.add(shape);

        Halo.Builder builder = new Halo.Builder();
        // Only the figure is added; its child shape is found through it. With 2 added on each
        // side: 10-2 = 8, 20-2 = 18, 10+4 = 14.
        builder.add(figure);
        // the 10 by 10 shape at 10,20 of the figure, grown by the thickness and its margin of 1
        assertEquals(new Rectangle(8, 18, 14, 14), builder.getFillArea(1, false).getBounds());
    }
}
