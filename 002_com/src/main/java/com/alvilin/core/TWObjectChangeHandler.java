/*
 * Callback for a property being set to a value or removed, by key.
 */
package com.alvilin.core;

public interface TWObjectChangeHandler {

	String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2014.\n\n";
	
	void onPropertyChanged(String key, Object value);            
	
	void onPropertyRemoved(String key);     
}
