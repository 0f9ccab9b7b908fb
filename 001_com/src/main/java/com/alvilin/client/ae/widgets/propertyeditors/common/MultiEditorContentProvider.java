package com.alvilin.client.ae.widgets.propertyeditors.common;

import java.util.List;

/**
 * Interface which provides keys and values which are supposed to be multi-edited. Implementing classes should return a 
 * list of keys and a list of values in the same order.
 */
public interface MultiEditorContentProvider {
	/**
	 * Index i here belongs with index i of getKeys.
	 */
	public List getValues();
	
	public List getKeys();
}
