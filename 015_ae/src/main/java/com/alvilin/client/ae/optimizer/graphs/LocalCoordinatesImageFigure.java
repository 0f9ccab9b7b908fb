package com.alvilin.client.ae.optimizer.graphs;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

/**
 * Version of ImageFigure that uses local coordinates (makes its parent constraints/layout irrelevant).
 */
public class LocalCoordinatesImageFigure extends ImageFigure
{
    /**
     * Stored separately because paintFigure needs the alignment to position the image itself.
     */
    private int alignment = PositionConstants.CENTER;

    public LocalCoordinatesImageFigure()
    {
    }

    public LocalCoordinatesImageFigure(Image image)
    {
        super(image);
    }

    public LocalCoordinatesImageFigure(Image image, int alignment)
    {
        super(image, alignment);
        this.alignment = alignment;
    }


    /**
     * With local coordinates the children are placed relative to this figure, which is why
     * paintFigure adds getLocation() itself.
     */
    protected boolean useLocalCoordinates()
    {
        return true;
    }

    protected void paintFigure(Graphics graphics)
    {
        // Only the figure's background is painted here: the superclass would draw the image again
        // at the zero origin of the local client area.
        if (isOpaque())
            graphics.fillRectangle(getBounds());
        // Without an image there is nothing to place, so only the background is painted.
        if (getImage() == null)
            return;

        // figure out where the x/y origin of this image figure is
        Dimension figureDimension = new Dimension(getImage());
        Rectangle clientArea = getClientArea();

        int y;
        // Only the vertical bits of the alignment are checked here; anything other than NORTH or
        // SOUTH is centred vertically.
        switch (alignment & PositionConstants.NORTH_SOUTH) {
        case PositionConstants.NORTH:
            y = clientArea.y;
            break;
        case PositionConstants.SOUTH:
            y = (clientArea.y + clientArea.height - figureDimension.height);
            break;
        default:
            // Example: client y 10, height 100, image height 60 gives y = 20 + 10 = 30.
            y = (clientArea.height - figureDimension.height) / 2 + clientArea.y;
        }

        int x;
        switch (alignment & PositionConstants.EAST_WEST) {
        case PositionConstants.EAST:
            x = clientArea.x + clientArea.width - figureDimension.width;
            break;
        case PositionConstants.WEST:
            x = clientArea.x;
            break;
        default:
            x = (clientArea.width - figureDimension.width) / 2 + clientArea.x;
        }

        Point location = getLocation();
        // The offset is applied here because the computed x/y are relative to this figure's own
        // origin.
        graphics.drawImage(getImage(), x + location.x, y + location.y);
    }

}
