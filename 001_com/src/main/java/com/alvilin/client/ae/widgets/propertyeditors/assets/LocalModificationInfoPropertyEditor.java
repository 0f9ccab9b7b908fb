/*
 * Shows a managed asset's local last-modification time, formatted with the inherited dateFormat.
 */
package com.alvilin.client.ae.widgets.propertyeditors.assets;

import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.persistence.ManagedAsset;

import java.lang.reflect.InvocationTargetException;

public class LocalModificationInfoPropertyEditor extends ModificationInfoPropertyEditor {

	@Override
	protected Object getPropertyValue()
			throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		// The data must be a ManagedAsset; the inherited property lookup is not called.
		ManagedAsset po = (ManagedAsset)getData();
		return dateFormat.format(po.getLocalLastModification());
	}

}
