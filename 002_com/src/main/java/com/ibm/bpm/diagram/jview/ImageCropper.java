package com.ibm.bpm.diagram.jview;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Cuts a region out of a rendered diagram image, for example the picture of one flow object.
 */
public class ImageCropper {

    /**
     * Returns a copy of the part of the image inside the rectangle, clipped to the image bounds,
     * as an RGB image that can be written as JPEG.
     * 
     * @throws IllegalArgumentException if the rectangle is null or lies outside the image
     */
    public static BufferedImage cropImage(BufferedImage image, Rectangle rect) {
        if (rect == null) {
            throw new IllegalArgumentException("No region given to crop");
        }
        // Clipping first lets a partly outside rectangle still crop. For example, (90,90,20,20) on
        // a 100x100 image gives a 10x10 copy.
        Rectangle region = rect.intersection(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
        if (region.isEmpty()) {
            throw new IllegalArgumentException("The region " + rect + " lies outside the image of "
                    + image.getWidth() + "x" + image.getHeight());
        }
        // TYPE_INT_RGB has no alpha, so transparent source pixels come out over the black starting
        // pixels.
        BufferedImage cropped = new BufferedImage(region.width, region.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = cropped.createGraphics();
        graphics.drawImage(image, 0, 0, region.width, region.height, region.x, region.y,
                region.x + region.width, region.y + region.height, null);
        graphics.dispose();
        return cropped;
    }
}
