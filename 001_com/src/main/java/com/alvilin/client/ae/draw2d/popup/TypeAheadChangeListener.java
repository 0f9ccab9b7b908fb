package com.alvilin.client.ae.draw2d.popup;

/**
 * The user may want to act on the type ahead string.
 */
public interface TypeAheadChangeListener
{
	/**
	 * newString is null when type-ahead is disabled.
	 */
	public void typeAheadChanged(String newString);
}
