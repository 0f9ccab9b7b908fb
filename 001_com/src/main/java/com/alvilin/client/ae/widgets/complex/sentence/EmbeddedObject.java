/*
 * An item in styled text that reports its glyph size, paints itself, follows read-only state and
 * can be disposed.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import org.eclipse.gef.Disposable;
import org.eclipse.swt.custom.PaintObjectEvent;
import org.eclipse.swt.graphics.GlyphMetrics;

public interface EmbeddedObject extends Disposable
{
	public GlyphMetrics getGlyphMetrics();
	public void paintObject(PaintObjectEvent event);
	public void setReadOnly(boolean readOnly);
}
