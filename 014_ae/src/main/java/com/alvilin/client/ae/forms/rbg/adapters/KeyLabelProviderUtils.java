/*
 * Supplies the label text and icon for resource bundle keys. Every key gets the same image, loaded
 * once from the i18n plugin when the class initializes, and its key string as text.
 */
package com.alvilin.client.ae.forms.rbg.adapters;

import com.alvilin.client.ae.i18n.I18NConstants;
import com.alvilin.client.ae.i18n.I18NPlugin;
import com.alvilin.client.persistence.TWResourceBundleKey;

import org.eclipse.swt.graphics.Image;

public class KeyLabelProviderUtils {
	
	private static final Image IMAGE = I18NPlugin.getPlugin().getImage(I18NConstants.IMAGE_RESOURCE_KEY);
		
	public static Image getImage(TWResourceBundleKey key) {
		return IMAGE;
	}

	public static String getText(TWResourceBundleKey key) {
		return key.getKey();
	}

}
