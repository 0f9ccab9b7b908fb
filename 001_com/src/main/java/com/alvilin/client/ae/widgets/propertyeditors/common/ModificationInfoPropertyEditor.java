/*
 * Shows, as a read-only label, the item's author followed by its last-modified time in long
 * date-time format in brackets, and refreshes when either property changes. It has no single
 * property name to bind to.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.persistence.common.mixin.AuthorAwarePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;

public class ModificationInfoPropertyEditor extends SimpleLabelPropertyEditor {

	protected DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
	
	protected boolean isChangeToEditedProperty(PropertyChangeEvent evt) {
		return "lastModified".equals(evt.getPropertyName()) ||
		       "AbstractLibraryPO.AUTHOR".equals(evt.getPropertyName());
	}

	protected Object getPropertyValue() throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		// The data must implement both AuthorAwarePO and ModificationAwarePO, or the casts throw
		// ClassCastException.
		AuthorAwarePO po = (AuthorAwarePO) getData();
		
		return po.getAuthor() + " ("
			+ dateFormat
					.format(((ModificationAwarePO) po).getLastModified()) + ")";
	}
	
	public void setPropertyName(String propertyName) {
		throw new RuntimeException("ModificationInfoProperty does not support \"propertyName\" attribute.");
	}

}
