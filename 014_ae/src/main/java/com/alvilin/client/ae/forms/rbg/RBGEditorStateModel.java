/*
 * Holds the view state of a resource bundle group editor: the selected item, and a value mode
 * string that starts as "allKeys". Each setter stores the new value and then fires a property
 * change carrying the old and the new value. getPropertyValue maps the two property names to these
 * getters and passes any other name to the superclass.
 */
package com.alvilin.client.ae.forms.rbg;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

public class RBGEditorStateModel extends TWModelObjectImpl {
    private static final long serialVersionUID = 1L;

	public static final String PROPERTY_SELECTED_ITEM = "selectedItem"; 

	public static final String PROPERTY_VALUE_MODE = "valueMode"; 

	private Object selectedItem;

	private String valueMode = "allKeys";

	public Object getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Object selectedItem) {
		Object old = this.selectedItem;
		this.selectedItem = selectedItem;
		firePropertyChange(PROPERTY_SELECTED_ITEM, old, selectedItem);
	}

	public String getValueMode() {
		return valueMode;
	}

	public void setValueMode(String valueMode) {
		String old = this.valueMode;
		this.valueMode = valueMode;
		firePropertyChange(PROPERTY_VALUE_MODE, old, valueMode);
	}
	
	public Object getPropertyValue(String propertyName) {
		if (PROPERTY_SELECTED_ITEM.equals(propertyName)) {
			return getSelectedItem();
		} else if (PROPERTY_VALUE_MODE.equals(propertyName)) {
			return getValueMode();
		} else {
			return super.getPropertyValue(propertyName);
		}
	}

}
