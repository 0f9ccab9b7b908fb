package com.alvilin.client.ae.server;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.library.model.TWLibraryItem;

/**
 * Receives library change events, identified by the integer constants below.
 */
public interface AlraNoLibraryListener
{
	/**
	 * Change type codes passed as the first argument of libraryChanged.
	 */
	public static final int LIBRARY_CONNECTED = 0;
	public static final int LIBRARY_REFRESHING = 1;
	public static final int LIBRARY_DISCONNECTED = 2;
	public static final int LIBRARY_ADD_ITEM = 3;
	public static final int LIBRARY_CHANGE_ITEM = 4;
	public static final int LIBRARY_REMOVE_ITEM = 5;

	/**
	 * Notifies listeners that a change has occurred in the library.
	 * 
	 * @param changeType
	 *            one of the LIBRARY_xxx constants defined in this class
	 * @param item
	 *            the library item affected by the change
	 */
	@UIThread
	public abstract void libraryChanged(int changeType, TWLibraryItem item);
}
