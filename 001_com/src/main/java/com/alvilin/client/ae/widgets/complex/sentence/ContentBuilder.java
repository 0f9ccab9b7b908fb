/*
 * Receiver that content sources write into: text, images and embedded objects, plus a request to
 * rebuild the content.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public interface ContentBuilder extends DisposableContext
{
	public Composite getHost();
	
	public void text(String text);
	
	public void image(Image image);
	
	public void object(EmbeddedObject object);

	public void contentRefreshed();
}
