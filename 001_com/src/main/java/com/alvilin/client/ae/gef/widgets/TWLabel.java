/*
 * Draws a label whose text can be turned a quarter turn to read bottom to top, and otherwise
 * leaves all work to the parent label. A single flag, set through setRotate, controls both sizing
 * and painting, so the two stay consistent. When the flag is set, the preferred size is the
 * parent's size with width and height swapped. Painting renders the text into an off-screen image,
 * rotates that image pixel by pixel, and draws it centred in the figure.
 */
package com.alvilin.client.ae.gef.widgets;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.gef.FadeHelper;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

public class TWLabel extends FadeableLabel {

	private static final Category logger = Category.getInstance(TWLabel.class);
	
	private boolean rotateText = false;
	
	public void setRotate(boolean val) {
		rotateText = val;
	}
	
	protected Dimension calculateLabelSize(Dimension txtSize) {
		if (!rotateText) {
			return super.calculateLabelSize(txtSize);
		}
		// The parent's size is computed for horizontal text and then swapped. For example, 80x14
		// becomes 14x80.
		Dimension dim = super.calculateLabelSize(txtSize);
		return new Dimension(dim.height, dim.width);
	}
	
	protected void paintFigure(Graphics graphics) {
		if (!rotateText) {
			super.paintFigure(graphics);
			return;
		}
		Rectangle bounds = getBounds();
		// Translating to the figure's origin lets the centring offsets below be relative to the
		// figure, and the last line translates back.
		graphics.translate(bounds.x, bounds.y);
		Display display = AEPlugin.getAEPlugin().getWorkbench().getDisplay();

		Dimension textSize = calculateTextSize();
		// Empty text can measure 0 wide, and SWT refuses to create an image with a zero dimension,
		// so each side is held to at least 1.
		if (textSize.width <= 0) textSize.width = 1;
		if (textSize.height <= 0) textSize.height = 1;
		Image image = new Image(display, textSize.width, textSize.height);
		try {
			GC gc = new GC(image);
			try {
				// The background is filled first so the rotated image is opaque and matches the
				// label, faded when the label is faded.
				gc.setBackground(isFaded() ? FadeHelper.getFadedColor(getBackgroundColor()):getBackgroundColor());
				gc.fillRectangle(0,0,textSize.width,textSize.height);
				gc.setForeground(isFaded() ? FadeHelper.getFadedColor(getForegroundColor()):getForegroundColor());
				gc.setFont(getFont());
				gc.drawText(getText(),0,0);
			} finally {
				// The GC is disposed before the image is read and rotated, and each resource is
				// freed in its own finally block.
				gc.dispose();
			}
			Image rotatedImage = rotateImage(image);
			try {
				Dimension size = getSize();
				// The rotated image is textSize.height wide and textSize.width tall. For a 30x100
				// figure and 60x12 text, x=(30-12)/2=9 and y=(100-60)/2=20.
				int x = (size.width - textSize.height)/2;
				int y = (size.height - textSize.width)/2;
				graphics.drawImage(rotatedImage, x ,y);
			} finally {
				rotatedImage.dispose();
			}
		} finally {
			image.dispose();
		}
		graphics.translate(-bounds.x, -bounds.y);
	}
	
	private Image rotateImage(Image srcImage) {
		ImageData src = srcImage.getImageData();
		PaletteData srcPal = src.palette;
		PaletteData destPal;
		if (srcPal.isDirect)
			destPal = new PaletteData(srcPal.redMask, srcPal.greenMask, srcPal.blueMask);
		else
			destPal = new PaletteData(srcPal.getRGBs());
		// The destination has swapped dimensions, the same depth and a copy of the palette, so raw
		// pixel values can be moved over unchanged.
		ImageData dest = new ImageData(src.height, src.width, src.depth, destPal);

		for (int i=0; i<src.width; i++) {
			for (int j=0; j<src.height; j++) {
				int pixel = src.getPixel(i, j);
				// Source (i,j) goes to destination (j, width-1-i), a quarter turn
				// counter-clockwise. In a 40x10 source, (0,0) lands at (0,39), so the text reads
				// upwards.
				dest.setPixel(j, src.width - 1 - i, pixel);
			}
		}
		Display display = AEPlugin.getAEPlugin().getWorkbench().getDisplay();
		return new Image(display, dest);
	}


}
