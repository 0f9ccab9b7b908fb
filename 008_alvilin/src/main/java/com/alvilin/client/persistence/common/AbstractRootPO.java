package com.alvilin.client.persistence.common;

import com.alvilin.client.LocaleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the persisted objects that are saved on their own (not as the child of another object).
 * A root object knows its outgoing references (dependencies) and can have them rewritten, and may have
 * translations of its text properties.
 */
public abstract class AbstractRootPO<T extends POType<T>> extends AbstractPO<T> {
    private static final long serialVersionUID = 1L;

    /** Key of the server time of a save in the map given to syncWithServer. */
    public static final String TIME_SAVED_ON_SERVER = "AbstractRootPO.TIME_SAVED_ON_SERVER";

    /**
     * The untranslated name; translations are looked up separately by the ID.
     */
    private String name;

    protected AbstractRootPO() {
        super();
    }

    /**
     * The name known to the root object itself; subclasses with a name property call this first from
     * their own setter.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** @return the name translated for the current user's locale, or the name itself when it has no translation */
    public String getDisplayName() {
        // Translations of the name are stored under the property name "name".
        String displayName = getPropertyValue("name", LocaleUtils.getCurrentUserLocale());
        return displayName != null ? displayName : getName();
    }

    /**
     * @return the outgoing references of this object and its children; objects that refer to nothing
     * keep this empty default
     */
    public List<PODependency> getExternalDependencies() {
        // A new list on every call, so a caller may change it without touching this object.
        return new ArrayList<PODependency>();
    }

    /**
     * Replaces the references that are keys of the map by their values; objects that refer to nothing
     * have nothing to replace.
     *
     * @return true if anything changed
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    /** The editors' name fields read the name as "displayName": the name in the current user's locale. */
    public Object getPropertyValue(String propertyName) {
        // "displayName" is computed here; every other property goes to AbstractPO.
        if ("displayName".equals(propertyName))
            return getDisplayName();
        return super.getPropertyValue(propertyName);
    }

    /** A change of the name is announced as a change of "displayName" as well, for the fields that show it. */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The "displayName" event carries the untranslated old and new names.
        if ("name".equals(propName))
            super.firePropertyChange("displayName", oldValue, newValue);
    }

    /**
     * @return the translation of the property for the locale from the library's translations, or
     * null if it has none
     */
    public String getPropertyValue(String propertyName, Locale locale) {
        ID<T> id = getId();
        // An object that is not saved yet has no ID and so no translations; getDisplayName then
        // falls back to the name.
        if (id == null)
            return null;
        // Translations are keyed by the external form of the ID and the property name.
        return LibraryNLS.getProperty(ID.toExternalString(id), propertyName, locale);
    }
}
