package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TWResourceBundleAutoGen;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The messages of a resource bundle group for one locale. Like a Java resource bundle, a bundle
 * without a message for a key takes it from its parent bundle (the one of the next more general locale).
 */
public class TWResourceBundle extends TWResourceBundleAutoGen {

    /**
     * getMessage and getKeys follow this chain until null, so it must never lead back to a bundle
     * already in it.
     */
    private TWResourceBundle parentResourceBundle;
    /**
     * Transient, so a deserialized bundle starts with no listeners and makes the list again on the
     * first add.
     */
    private transient List<PropertyChangeListener> valueChangeListeners;

    public TWResourceBundle() {
    }

    public TWResourceBundle(TWResourceBundleGroup parent) {
        super(parent);
    }

    public Locale getLocale() {
        // Locale takes no null parts, so missing ones become empty: language "de" with no country
        // gives Locale("de", "", "").
        return new Locale(nonNull(getLocaleLanguage()), nonNull(getLocaleCountry()), nonNull(getLocaleVariant()));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public TWResourceBundle getParentResourceBundle() {
        return parentResourceBundle;
    }

    public void setParentResourceBundle(TWResourceBundle parentResourceBundle) {
        this.parentResourceBundle = parentResourceBundle;
    }

    /** @return the keys of this bundle (not of its parents) by key name, in list order */
    public Map<String, TWResourceBundleKey> getBundleKeys() {
        // Of two keys with the same name the later one is kept, at the position of the first.
        Map<String, TWResourceBundleKey> keys = new LinkedHashMap<String, TWResourceBundleKey>();
        for (TWResourceBundleKey key : getResourceBundleKeys())
            keys.put(key.getKey(), key);
        return keys;
    }

    /**
     * @return the message for the key from this bundle or, if it has none, from its parents; null if no
     * bundle has one
     */
    public String getMessage(String key) {
        // key must not be null. Within one bundle the first key of that name wins, unlike in
        // getBundleKeys.
        for (TWResourceBundle bundle = this; bundle != null; bundle = bundle.parentResourceBundle) {
            for (TWResourceBundleKey bundleKey : bundle.getResourceBundleKeys()) {
                if (key.equals(bundleKey.getKey()))
                    return bundleKey.getValue();
            }
        }
        return null;
    }

    /** @return the keys of this bundle and its parents */
    public Enumeration<String> getKeys() {
        // A key found in both this bundle and a parent is listed once, where it first turns up
        // from this bundle upward.
        Set<String> keys = new LinkedHashSet<String>();
        for (TWResourceBundle bundle = this; bundle != null; bundle = bundle.parentResourceBundle) {
            for (TWResourceBundleKey bundleKey : bundle.getResourceBundleKeys())
                keys.add(bundleKey.getKey());
        }
        return Collections.enumeration(keys);
    }

    /** The listener is told of the changes of every key of the bundle, also of keys added later. */
    public void addValueChangeListener(PropertyChangeListener listener) {
        // Adding the same listener twice stores it twice, so keys added later get it twice.
        if (valueChangeListeners == null)
            valueChangeListeners = new ArrayList<PropertyChangeListener>();
        valueChangeListeners.add(listener);
        for (TWResourceBundleKey key : getResourceBundleKeys())
            key.addPropertyChangeListener(listener);
    }

    public void removeValueChangeListener(PropertyChangeListener listener) {
        if (valueChangeListeners != null)
            valueChangeListeners.remove(listener);
        for (TWResourceBundleKey key : getResourceBundleKeys())
            key.removePropertyChangeListener(listener);
    }

    @Override
    public TWResourceBundleKey addResourceBundleKey() {
        return listen(super.addResourceBundleKey());
    }

    @Override
    public TWResourceBundleKey addResourceBundleKey(TWResourceBundleKey key) {
        return listen(super.addResourceBundleKey(key));
    }

    /**
     * Both add methods send new keys through here, so listeners added earlier also hear about
     * them.
     */
    private TWResourceBundleKey listen(TWResourceBundleKey key) {
        if (valueChangeListeners != null) {
            for (PropertyChangeListener listener : valueChangeListeners)
                key.addPropertyChangeListener(listener);
        }
        return key;
    }
}
