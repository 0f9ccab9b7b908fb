/*
 * Resolves a flag image for a Locale from icons that plugins declare under the country and
 * language extension points, keyed by their code attribute. The single instance reads the
 * extensions once, at class load. Each map entry starts as a configuration element and is replaced
 * by the created Image the first time it is asked for. A country match wins over a language match,
 * and an unmatched locale gets the generic flag.
 */
package com.alvilin.client.ae.i18n;

import com.alvilin.client.ae.util.EclipseExtensionProcessor;
import com.alvilin.client.ae.util.EclipseExtensionsHelper;

import java.util.HashMap;
import java.util.Locale;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class I18NResourcesRegistry
{
	private HashMap countryIcons = new HashMap();
	private HashMap languageIcons = new HashMap();
	private Image   defaultIcon = null;
	private static I18NResourcesRegistry instance;

	static {
		instance = new I18NResourcesRegistry();
	}
	protected I18NResourcesRegistry()
	{
		// Find extensions and make them available
		EclipseExtensionsHelper.process("alrano.ae.i18n.country", new EclipseExtensionProcessor(){
			public Object process(IExtension extension, IConfigurationElement member) {
				// If two extensions declare the same code, the one processed last overwrites the
				// earlier one.
				countryIcons.put(member.getAttribute("code"), member);
				return null;
			}
		});
		EclipseExtensionsHelper.process("alrano.ae.i18n.language", new EclipseExtensionProcessor(){
			public Object process(IExtension extension, IConfigurationElement member) {
				languageIcons.put(member.getAttribute("code"), member);
				return null;
			}
		});
	}

	public static I18NResourcesRegistry getInstance()
	{
		return instance;
	}

	public Image getImage(Locale locale)
	{		
		// First try against the country
		String cntry = locale.getCountry();
		// For fr_CA, the country CA is tried first. If no extension declares CA, or the locale has
		// no country (as with plain de), the language is tried next.
		if( !cntry.equals("") && countryIcons.get(cntry) != null ) {
			Object o = countryIcons.get(cntry);
			if( o instanceof Image )
				return (Image)o;
			IConfigurationElement config = (IConfigurationElement) o;
			IExtension ext = config.getDeclaringExtension();
			String extPluiginId = ext.getNamespaceIdentifier();
			// The icon attribute is a path inside the plugin that declared the extension, which is
			// found through its namespace identifier.
			Image icon = AbstractUIPlugin.imageDescriptorFromPlugin(extPluiginId, config.getAttribute("icon")).createImage();
			countryIcons.put(cntry, icon);
			return icon;
		}
		// Second try against the language
		String lang = locale.getLanguage();
		if( !lang.equals("") && languageIcons.get(lang) != null) {
			Object o = languageIcons.get(lang);
			if( o instanceof Image )
				return (Image)o;
			IConfigurationElement config = (IConfigurationElement) o;
			IExtension ext = config.getDeclaringExtension();
			String extPluiginId = ext.getNamespaceIdentifier();
			Image icon = AbstractUIPlugin.imageDescriptorFromPlugin(extPluiginId, config.getAttribute("icon")).createImage();
			languageIcons.put(lang, icon);
			return icon;
		}
		if(defaultIcon == null)
			defaultIcon = I18NPlugin.getPlugin().getImage(I18NConstants.IMAGE_DEFAULT_FLAG);
		return defaultIcon;	
	}
}
