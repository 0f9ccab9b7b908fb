/*
 * Embeds an image in styled text, drawing it at the glyph position reported by each paint event.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import org.eclipse.swt.custom.PaintObjectEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

public class EmbeddedImage implements EmbeddedObject
{
	private Image image;
	private boolean dispose;

	public EmbeddedImage(Image image)
	{
		// Without the flag the image is not disposed here, and the caller keeps ownership.
		this(image, false);
	}

	public EmbeddedImage(Image image, boolean dispose)
	{
		this.image = image;
		this.dispose = dispose;
	}

	public GlyphMetrics getGlyphMetrics()
	{
		Rectangle bounds = image.getBounds();
		return new GlyphMetrics(bounds.height, 0, bounds.width);
	}

	public void paintObject(final PaintObjectEvent event)
	{
		GC gc = event.gc;
		int x = event.x;
		// Aligns the image's bottom with the baseline: line y 40, line ascent 14 and image ascent
		// 20 give y 34.
		int y = event.y + event.ascent - event.style.metrics.ascent;
		gc.drawImage(image, x, y);
	}

	public void dispose()
	{
		if (dispose)
			image.dispose();
	}

    public void setReadOnly(boolean readOnly) {
    }


}
