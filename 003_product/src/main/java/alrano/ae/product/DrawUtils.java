/*
 * Paints toolbar backgrounds and shaded text with draw2d Graphics or a plain SWT GC. The GC and
 * Graphics variants of drawToolbar paint the same four bands from the theme colors.
 * createToolbarBackgroundImage runs the GC variant into a small image. The other drawToolbar takes
 * its colors from the caller instead.
 */
package alrano.ae.product;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class DrawUtils {

	/**
	 * The two faint copies, one pixel left and one pixel down at alpha 20, are drawn first so the
	 * full-alpha text at (x, y) lands on top of them.
	 */
	public static void drawTextWithShade(Graphics g, String text, int x, int y) {
		int oldAlpha = g.getAlpha();
		g.setAlpha(20);
		g.drawText(text, x - 1, y);
		g.drawText(text, x, y + 1);
		g.setAlpha(oldAlpha);
		g.drawText(text, x, y);
	}

	/**
	 * grad needs at least two colors, since the band height divides by grad.length - 1. Its colors
	 * split the top half into equal gradient bands, and bottomColor fills the bottom half.
	 */
	public static void drawToolbar(Graphics graphics, Rectangle b, Color[] grad, Color bottomColor) {
		int y = b.y;
		// the gradient bands together fill the top half
		int height = b.height / 2 / (grad.length - 1);
		graphics.setAntialias(SWT.OFF);
		for (int i = 0; i < grad.length - 1; i++) {
			Color c1 = grad[i];
	        Color c2 = grad[i + 1];
	        graphics.setBackgroundColor(c2);
	        graphics.setForegroundColor(c1);
			graphics.setFillRule(SWT.FILL_EVEN_ODD);
			// The last band gets one extra row to cover the integer-division remainder. For height
			// 30 with three colors, 15 / 2 = 7, so the bands take 7 and 8 rows and fill the 15-row
			// top half.
			graphics.fillGradient(b.x,y, b.width,height + (i == grad.length - 2 ? 1 : 0),true);
			y += height;
        }
        graphics.setBackgroundColor(bottomColor);
        graphics.fillRectangle(b.x, b.y + b.height / 2, b.width, b.height / 2);
        graphics.setAlpha(50);
        graphics.setForegroundColor(ColorConstants.white);
        graphics.setLineWidth(1);
        graphics.drawRectangle(b.x, b.y, b.width - 1, b.height - 1);
		// Alpha is reset to fully opaque rather than to the caller's earlier value.
		graphics.setAlpha(255);
	}
	
	/**
	 * Paints four bands. Take height 24: parts is 12 and grad is 4. Rows 0-3 blend TOP1 into TOP2,
	 * rows 4-11 are TOP2, rows 12-19 are TOP3, and rows 20-23 blend TOP3 into TOP_BOTTOM. grad
	 * never drops below 3.
	 */
	public static void drawToolbar(GC graphics, org.eclipse.swt.graphics.Rectangle b) {
		int parts = b.height / 2;
		int grad = parts / 3;
		if(grad < 3) {
			grad = 3;
		}
		
		graphics.setForeground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.TOOLBAR_TOP1));
        graphics.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.TOOLBAR_TOP2));
        graphics.fillGradientRectangle(b.x, b.y, b.width, grad, true);

        // The background is still TOP2 from the gradient above, so this solid band continues the
        // gradient's end color.
        graphics.fillRectangle(b.x, b.y + grad, b.width, parts - grad);
        
        graphics.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.TOOLBAR_TOP3));
        graphics.fillRectangle(b.x, parts + b.y, b.width, parts - grad);
        
        graphics.setForeground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.TOOLBAR_TOP3));
        graphics.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.TOOLBAR_BOTTOM));
        graphics.fillGradientRectangle(b.x, b.y + parts * 2 - grad, b.width, grad, true);
	}
	
	/**
	 * Same bands as the GC variant, drawn through draw2d Graphics.
	 */
	public static void drawToolbar(Graphics graphics, Rectangle b) {
		int parts = b.height / 2;
		int grad = parts / 3;
		if(grad < 3) {
			grad = 3;
		}
		graphics.setForegroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.TOOLBAR_TOP1));
        graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.TOOLBAR_TOP2));
        graphics.fillGradient(b.x, b.y, b.width, grad, true);

        graphics.fillRectangle(b.x, b.y + grad, b.width, parts - grad);
        
        graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.TOOLBAR_TOP3));
        graphics.fillRectangle(b.x, parts + b.y, b.width, parts - grad);
        
        graphics.setForegroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.TOOLBAR_TOP3));
        graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.TOOLBAR_BOTTOM));
        graphics.fillGradient(b.x, b.y + parts * 2 - grad, b.width, grad, true);
	}
	
	/**
	 * The image is one pixel wide and holds one column of the toolbar bands. The caller owns the
	 * returned Image and must dispose it, while the GC is disposed here even if drawing fails.
	 */
	public static Image createToolbarBackgroundImage(Display display, int height) {
		Image image = new Image(display, 1, height);
		GC gc = new GC(image);
		try {
			drawToolbar(gc, new org.eclipse.swt.graphics.Rectangle(0, 0, 1, height));
		} finally {
			gc.dispose();
		}
		return image;
	}

}
