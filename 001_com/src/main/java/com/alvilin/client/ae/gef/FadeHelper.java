/*
 * Produces washed-out copies of SWT images and colors by blending each colour channel toward full
 * intensity. Each result is cached in a static map keyed by the original, so repeated requests
 * return the same object. Indexed images are faded by changing their palette entries, and
 * direct-colour images are faded pixel by pixel using the palette masks.
 */
package com.alvilin.client.ae.gef;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class FadeHelper {

    private static Map fadedImages = new HashMap();
    private static Map fadedColors = new HashMap();
    
    /**
     * Blend weight: a channel value c becomes (255*(fac-1)+c)/fac. With 3, black (0) becomes 170,
     * 90 becomes 200, and white stays 255.
     */
    final static int fac = 3;
    
    public static Image getFadedImage(Image img) {
        if (img == null) {
            return null;
        }
        
        Image rc = (Image)fadedImages.get(img);
        if (rc == null) {
            ImageData data = img.getImageData();
            if (!data.palette.isDirect) {
                RGB [] rgb = data.palette.getRGBs();
                for (int i = 0; i < rgb.length; i++) {
                    rgb[i].red = (255 * (fac - 1) + rgb[i].red) / fac;
                    rgb[i].green = (255 * (fac - 1) + rgb[i].green) / fac;
                    rgb[i].blue = (255 * (fac - 1) + rgb[i].blue) / fac;
                }
            } else {
                ImageData alphaMask = null;
                if (data.getTransparencyType() == SWT.TRANSPARENCY_MASK) {
                    alphaMask = data.getTransparencyMask();
                }
                int [] pixels = new int[data.width];
                byte[] alpha = new byte[data.width];
                // The masks are widened to unsigned long so that a mask using the top bit does not
                // turn negative in the arithmetic below.
                long rmask = data.palette.redMask & 0xFFFFFFFFL;
                long gmask = data.palette.greenMask & 0xFFFFFFFFL;
                long bmask = data.palette.blueMask & 0xFFFFFFFFL;
                for (int y = 0; y < data.height; y++) {
                    data.getPixels(0, y, data.width, pixels, 0);
                    if (alphaMask != null) {
                        alphaMask.getPixels(0, y, data.width, alpha, 0);
                    }
                    for (int i = 0; i < data.width; i++) {
                        int val = pixels[i];
                        // Each channel is blended toward its full mask value with the same weight,
                        // and the outer AND keeps the result within that channel's bits. With red
                        // mask 0xFF0000 and red 0, (0 + 0xFF0000*2)/3 gives 0xAA0000.
                        pixels[i] = (int)(
                            (rmask & (((val & rmask) + rmask * (fac - 1)) / fac)) +
                            (gmask & (((val & gmask) + gmask * (fac - 1)) / fac)) +
                            (bmask & (((val & bmask) + bmask * (fac - 1)) / fac)));
                        if (alphaMask != null && alpha[i] == 0) {
                            // Fully transparent - remove
                            pixels[i] = 0;
                        }
                    }
                    data.setPixels(0, y, data.width, pixels, 0);
                }
            }
            // The new image is created on the default display and stored under the original, so
            // later calls skip the conversion.
            rc = new Image(Display.getDefault(), data);
            fadedImages.put(img, rc);
        }
        return rc;
    }
    
    public static Color getFadedColor(Color color) {
        if (color == null) {
            return null;
        }
        
        Color rc = (Color)fadedColors.get(color);
        if (rc == null) {
            // This uses the same blend as the palette path. For example, RGB(0,90,255) becomes
            // (170,200,255).
            rc = new Color(
                    null,
                    (255 * (fac - 1) + color.getRed()) / fac,
                    (255 * (fac - 1) + color.getGreen()) / fac,
                    (255 * (fac - 1) + color.getBlue()) / fac);
            fadedColors.put(color, rc);
        }
        return rc;
    }
}
