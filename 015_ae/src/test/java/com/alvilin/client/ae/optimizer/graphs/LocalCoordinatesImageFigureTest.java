/*
 * Paints a 10 by 10 red picture through a figure with bounds at (30, 30) and size 50 onto a white
 * 100 by 100 canvas. It then reads pixels back to check that the picture lands centred within the
 * figure's bounds and nowhere else.
 */
package com.alvilin.client.ae.optimizer.graphs;

import static org.junit.Assert.assertEquals;

import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

/**
 * An image figure of the optimizer's graphs, painted where its parent places it.
 */
public class LocalCoordinatesImageFigureTest
{
    private static final RGB RED = new RGB(255, 0, 0);
    private static final RGB WHITE = new RGB(255, 255, 255);

    /**
     * Pixel values are palette indexes, so they are turned into RGB before being compared with the
     * colours above.
     */
    private static RGB pixel(ImageData data, int x, int y)
    {
        return data.palette.getRGB(data.getPixel(x, y));
    }

    @Test
    public void aSmallImageIsPaintedOnceInTheMiddleOfTheFigure()
    {
        Display display = Display.getDefault();
        Image picture = new Image(display, 10, 10);
        Image canvas = new Image(display, 100, 100);
        try
        {
            GC pictureGC = new GC(picture);
            pictureGC.setBackground(display.getSystemColor(SWT.COLOR_RED));
            pictureGC.fillRectangle(0, 0, 10, 10);
            pictureGC.dispose();

            LocalCoordinatesImageFigure figure = new LocalCoordinatesImageFigure(picture);
            figure.setBounds(new Rectangle(30, 30, 50, 50));

            GC gc = new GC(canvas);
            gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
            gc.fillRectangle(0, 0, 100, 100);
            SWTGraphics graphics = new SWTGraphics(gc);
            figure.paint(graphics);
            graphics.dispose();
            gc.dispose();

            ImageData data = canvas.getImageData();
            // centred in the figure: 30 + (50 - 10) / 2 = 50
            assertEquals(RED, pixel(data, 50, 50));
            assertEquals(RED, pixel(data, 59, 59));
            // White at 49 and at 60 on each side pins the red square to exactly 50 through 59.
            assertEquals(WHITE, pixel(data, 49, 49));
            assertEquals(WHITE, pixel(data, 60, 60));
            // nothing at the figure's corner, nor at the centre of a figure placed at the origin
            assertEquals(WHITE, pixel(data, 35, 35));
            // Point 35 lies inside a picture drawn at the figure's top-left, 30 through 39. Point
            // 25 lies inside one centred as if the figure were at the origin, 0 + (50 - 10) / 2 =
            // 20, so 20 through 29.
            assertEquals(WHITE, pixel(data, 25, 25));
        }
        finally
        {
            picture.dispose();
            canvas.dispose();
        }
    }
}
