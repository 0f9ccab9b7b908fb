/*
 * Checks that the TWThemeResources singleton derives its colours from a settable hue, that a new
 * hue only takes effect once init disposes and rebuilds the colours, and that getReadableTextColor
 * picks black or white text for a background. Because the instance is shared, the finally block
 * puts hue 209 back and calls init again.
 */
package alrano.ae.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

import alrano.ae.product.TWThemeResources.ThemeColor;

/**
 * The theme's colours, all made from one base hue and its complement, and the text colour that
 * reads on a given background.
 */
public class TWThemeResourcesTest {

    @Test
    public void theColoursFollowTheHueAndTextIsReadableOnThem() {
        Display.getDefault();
        TWThemeResources theme = TWThemeResources.getInstance();
        // The float RGB constructor takes hue, saturation and brightness, so these expectations
        // pin each colour's hue.
        assertEquals(new RGB(209f, .40f, .45f), theme.color(ThemeColor.BACKGROUND).getRGB());
        assertEquals(new RGB(99f, .4f, 1f), theme.color(ThemeColor.PART_ALT_HOVER_BACKGROUND).getRGB());
        assertEquals(new RGB(255, 255, 255), theme.color(ThemeColor.PART_BACKGROUND).getRGB());

        Color before = theme.color(ThemeColor.BACKGROUND);
        theme.setHue(30f);
        try {
            // setHue alone leaves the cached Color instances in place.
            assertSame(before, theme.color(ThemeColor.BACKGROUND));
            theme.init();
            // init disposes the old colours before making new ones, so anyone still holding the
            // old instance has a disposed Color.
            assertTrue(before.isDisposed());
            assertEquals(new RGB(30f, .40f, .45f), theme.color(ThemeColor.BACKGROUND).getRGB());
        } finally {
            theme.setHue(209f);
            theme.init();
        }

        assertSame(ColorConstants.black, TWThemeResources.getReadableTextColor(theme.color(ThemeColor.PART_BACKGROUND)));
        // A light, weakly saturated tint (brightness .9) gets black text, while a darker, more
        // saturated one (brightness .3) gets white.
        assertSame(ColorConstants.black, TWThemeResources.getReadableTextColor(new Color(null, new RGB(209f, .2f, .9f))));
        assertSame(ColorConstants.white, TWThemeResources.getReadableTextColor(new Color(null, new RGB(209f, .8f, .3f))));
        assertSame(ColorConstants.white, TWThemeResources.getReadableTextColor(theme.color(ThemeColor.TOOLBAR_TOP1)));
    }
}
