package com.alvilin.client.ae.widgets.propertyeditors.common;

/**
 * Reuses MultiLinePointyHashPropertyEditor and adds no members of its own.
 */
public class HTMLPropertyEditor extends MultiLinePointyHashPropertyEditor {
	
}
