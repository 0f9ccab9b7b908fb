/*
 * Supplies label text and icons for locales and resource bundles. The bundle overloads delegate to
 * the locale ones through the bundle's locale, and the images come from the i18n resources
 * registry.
 */
package com.alvilin.client.ae.forms.rbg.adapters;

import com.alvilin.client.ae.i18n.I18NResourcesRegistry;
import com.alvilin.client.persistence.TWResourceBundle;

import java.util.Locale;

import org.eclipse.swt.graphics.Image;

public class LocaleLabelProviderUtils {
	
	public static String getText(Locale locale) {
		// An empty display name, which the root locale has, falls back to the fixed label below.
		if (!locale.getDisplayName().equals(""))
			return locale.getDisplayName();

		return "Default Locale";
	}
	
	public static Image getImage(Locale locale) {
		return I18NResourcesRegistry.getInstance().getImage(locale);
	}

	public static String getText(TWResourceBundle bundle) {
		return getText(bundle.getLocale());
	}

	public static Image getImage(TWResourceBundle bundle) {
		return getImage(bundle.getLocale());
	}

}
