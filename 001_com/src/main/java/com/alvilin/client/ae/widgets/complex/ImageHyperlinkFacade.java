/*
 * Wraps an ImageHyperlink so its enabled state follows the ControlFacade read-only rules. The
 * image, tooltip and hyperlink listener methods pass straight through to the underlying widget.
 */
package com.alvilin.client.ae.widgets.complex;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class ImageHyperlinkFacade extends ControlFacade<ImageHyperlink>
{
	public ImageHyperlinkFacade(ImageHyperlink imageHyperlink)
	{
		super(imageHyperlink);
	}
	
	public void setImage(Image image)
	{
		getControl().setImage(image);
	}
	
	public void setToolTipText(String tooltip)
	{
		getControl().setToolTipText(tooltip);
	}
	
	public void addHyperlinkListener(IHyperlinkListener listener)
	{
		getControl().addHyperlinkListener(listener);
	}

	public void removeHyperlinkListener(IHyperlinkListener listener)
	{
		getControl().removeHyperlinkListener(listener);
	}
}
