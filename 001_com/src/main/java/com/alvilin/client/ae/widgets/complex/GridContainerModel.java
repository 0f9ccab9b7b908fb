package com.alvilin.client.ae.widgets.complex;

/**
 * Read access to grid cell contents, addressed by row and column.
 */
public interface GridContainerModel
{
	/**
	 * @return The content in the given location (row & column). null, if none.
	 */
	public Object getGridContentAt(int row, int column);
}
