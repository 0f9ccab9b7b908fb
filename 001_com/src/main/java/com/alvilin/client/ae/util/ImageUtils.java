package com.alvilin.client.ae.util;

import com.alvilin.core.AlraNoException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

public class ImageUtils {
    private static final Logger logger = Logger.getLogger(ImageUtils.class);

    private static List imageExtensions = new ArrayList(5);
    
    static {
        imageExtensions.add("gif");
        imageExtensions.add("png");        
        imageExtensions.add("jpg");
        imageExtensions.add("jpeg");
        imageExtensions.add("bmp");
    }

    /**
     * Determines whether the given file path is an image, by checking
     * its extension against a list of known common image extensions.
     */
    public static boolean hasImageExtension(String filepath) {
        // Only the text after the last dot is compared, ignoring case; a path with no dot is never
        // an image.
        int dotIndex = filepath.lastIndexOf('.');
        boolean isImage = false;
        if (dotIndex > -1) {
            String ext = filepath.substring(dotIndex + 1);
            for (Iterator iterator = imageExtensions.iterator(); iterator.hasNext();) {
                String typeExt = (String)iterator.next();
                if (typeExt.equalsIgnoreCase(ext)) {
                    isImage = true;
                    break;
                }
            }
        }
        return isImage;
    }
    
    public static Image resolveImageUrl(URL url) {
        try {
            // ImageIO.read returns null for unrecognised data; the resulting exception is caught
            // below and null is returned.
            BufferedImage img = ImageIO.read(url);
            return awtImageToSwtImage(img);
        } catch (Exception e) {
            logger.error("Exception getting image " + url, e);
            return null;
        }
    }

    /**
     * Unlike the URL and stream variants, failures here are thrown as AlraNoException instead
     * of returning null.
     */
    public static Image resolveImageFile(File f) throws AlraNoException {
    	// On Mac OS X the image is loaded directly by SWT instead of through ImageIO.
    	if (System.getProperty("os.name").equals("Mac OS X")) {
    		return new Image(Display.getCurrent(), f.getAbsolutePath());
    	} else {
	        try {
	            BufferedImage img = ImageIO.read(f);
	            if (img == null) {
	                throw new AlraNoException("File is not an image");
	            }
	            return awtImageToSwtImage(img);
	        } catch (IOException e) {
	            logger.error("Exception getting image from file " + f.getPath(), e);
	            throw new AlraNoException("Error resolving image file", e);
	        }
    	}
    }

    public static Image resolveImageInputStream(InputStream in) {
        try {
            BufferedImage img = ImageIO.read(in);
            return awtImageToSwtImage(img);
        } catch (Exception e) {
            logger.error("Exception getting image from inputstream", e);
            return null;
        }
    }

    public static Image scaleTo(Image image, int height, int width) {
        return new Image(Display.getDefault(),
            image.getImageData().scaledTo(width, height));
    }

    private static final PaletteData PALETTE_DATA = new PaletteData(0xFF0000, 0x00FF00, 0x0000FF);
    /**
     * This colour value is treated as transparent, so any pixel of exactly this RGB is drawn
     * invisible.
     */
    private static final int TRANSPARENT_COLOR = 0x123456;
    
    public static Image awtImageToSwtImage(BufferedImage awtImage) {
        int width = awtImage.getWidth();
        int height = awtImage.getHeight();
        ImageData swtImageData = new ImageData(width, height, 24, PALETTE_DATA);

        // define a color to be taken as transparent
        swtImageData.transparentPixel = TRANSPARENT_COLOR;

        // set the red, green and blue pixels
        byte[] data = swtImageData.data;
        
        // get the entire set of pixels
        int[] awtPixels = new int[width * height];
        // getRGB yields packed ARGB ints; alpha is dropped when the bytes are written below.
        awtImage.getRGB(0, 0, width, height, awtPixels, /* offset */0, /* scanlinestride */width);
        
        for (int i = 0; i < height; i++) {
            // the byte array has some padding on each line
            int idx = i * swtImageData.bytesPerLine;
            for (int j = 0; j < width; j++) {
                int rgb1 = awtPixels[j + i * width];

                // With depth 24, k takes 16, 8, 0, so bytes are written red, green, blue, matching
                // the masks in PALETTE_DATA.
                for (int k = swtImageData.depth - 8; k >= 0; k-= 8) {
                    data[idx++] = (byte) ((rgb1 >> k) & 0xFF);
                }
            }
        }
        return new Image(Display.getDefault(), swtImageData);
    }
}
