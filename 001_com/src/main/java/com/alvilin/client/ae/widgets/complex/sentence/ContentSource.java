/*
 * Something that writes its content into a ContentBuilder when asked.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

public interface ContentSource
{
	public void generateContent(ContentBuilder ctx);
}
