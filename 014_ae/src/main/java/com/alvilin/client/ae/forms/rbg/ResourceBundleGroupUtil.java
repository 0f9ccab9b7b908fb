/*
 * Static helpers for resource bundle groups: finding the bundle that serves a locale by walking up
 * the locale chain, finding the root bundle, and indexing bundle keys by name. Nothing is cached.
 */
package com.alvilin.client.ae.forms.rbg;

import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ResourceBundleGroupUtil {
	
	public static List getTWResourceBundlesKeys(String key,
			TWResourceBundleGroup group) {
		// The index is rebuilt on every call. A name that is not among the group's keys gives
		// null, and a key that no bundle defines gives an empty list.
		HashMap keysMap = getKeysMap(group);
		return ((List) keysMap.get(key));
	}

	public static TWResourceBundle findParent(TWResourceBundleGroup group,
			Locale l) {
		// Builds the next, shorter locale: de_CH_X becomes de_CH, de_CH becomes de, and de becomes
		// the empty root locale.
		String language = "";
		String country = "";
		if (!l.getCountry().equals("")) {
			language = l.getLanguage();
		}
		if (!l.getVariant().equals("")) {
			country = l.getCountry();
		}
		Locale parentLocale = new Locale(language, country);
		// The given locale is tried before any ancestor, so a direct match wins.
		TWResourceBundle parentBundle = group.findBundleByLocale(l);
		if (parentBundle != null) {
			return parentBundle;
		}
		// The empty locale is its own parent, so the walk ends here with null.
		if (parentLocale.equals(l)) {
			return null;
		}
		return findParent(group, parentLocale);
	}
	
    public static TWResourceBundle getRoot(TWResourceBundleGroup group)
    {
        List list = group.getResourceBundles();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            TWResourceBundle element = (TWResourceBundle) iter.next();
            // The first bundle in list order that has no parent bundle is returned, or null if
            // none qualifies.
            if (element.getParentResourceBundle() == null) {
                return element;
            }
        }  
        return null;
    }

    /**
     * Maps each key of the group to a list of {locale, bundle key} pairs.
     */
    private static HashMap getKeysMap(TWResourceBundleGroup group)
    {
        HashMap hm = new HashMap();
        for (Enumeration en = group.getKeys(); en.hasMoreElements();)
        {
            Object element = en.nextElement();
            hm.put(element, new ArrayList());
        }
        List bundels = group.getResourceBundles();
        for (Iterator iter = bundels.iterator(); iter.hasNext();) {
            TWResourceBundle bundle = (TWResourceBundle) iter.next();
            Locale l = bundle.getLocale();
            List keys = bundle.getResourceBundleKeys();
            for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
                TWResourceBundleKey key = (TWResourceBundleKey) iterator.next();
                // Each pair goes into the list the first loop made for that key name, so a name
                // can hold {de, key} and {fr, key}.
                List list = (List)hm.get(key.getKey());
                list.add(new Object [] {l, key});
            }
        }
        return hm;
    }
}
