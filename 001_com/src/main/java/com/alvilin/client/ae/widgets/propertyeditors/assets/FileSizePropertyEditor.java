/*
 * Shows a property as a label followed by a units suffix taken from the editor settings.
 */
package com.alvilin.client.ae.widgets.propertyeditors.assets;

import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

public class FileSizePropertyEditor extends SimpleLabelPropertyEditor {

	private String unitsString = "";
	
	@Override
	protected void createEditorWidget(Composite parent, Map settings) {
		super.createEditorWidget(parent, settings);
		// The suffix comes from the "unitsString" setting with a leading space, e.g. "KB" turns
		// 512 into "512 KB"; a missing setting gives " null".
		unitsString = (String)settings.get("unitsString");
		unitsString = " " + unitsString;
	}

	@Override
	protected Object getPropertyValue() 
		throws NoSuchMethodException, IllegalAccessException, InvocationTargetException 
	{
		Object object = super.getPropertyValue();
		// The inherited value must be non-null, or toString throws NullPointerException.
		return object.toString() + unitsString;
	}
}
