/*
 * Embeds an SWT control in styled text by reserving a glyph of the control's size and moving the
 * control to that spot whenever the glyph is painted.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import org.eclipse.swt.custom.PaintObjectEvent;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

public class EmbeddedControl implements EmbeddedObject
{
	private Control control;

	public EmbeddedControl(Control control)
	{
		this.control = control;
	}

	public GlyphMetrics getGlyphMetrics()
	{
		Rectangle bounds = control.getBounds();
		// All of the height is ascent and the descent is 0, so the control's bottom sits on the
		// baseline.
		return new GlyphMetrics(bounds.height, 0, bounds.width);
	}
	
	public void paintObject(PaintObjectEvent event)
	{
		int controlY = event.y + event.ascent - getGlyphMetrics().ascent + 0;
		int controlX = event.x ;
		control.setBounds(controlX, controlY, control.getSize().x, control.getSize().y);
	}

	public Control getControl()
	{
		return control;
	}

	public void dispose()
	{
		control.dispose();
	}

	public void setReadOnly(boolean readOnly)
	{
		control.setEnabled(!readOnly);
		
	}

	
}
