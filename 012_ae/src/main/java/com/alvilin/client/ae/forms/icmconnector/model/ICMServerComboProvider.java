/*
 * Feeds a combo editor with server names: setICMServers replaces the list with a sorted copy
 * without duplicates and then tells every registered ContentChangeListener, which makes the combo
 * read the new list. getComboValues and getComboKeys return that same list, so each name is both
 * the shown text and its key.
 */
package com.alvilin.client.ae.forms.icmconnector.model;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The case management servers a case connector can use, by name, in alphabetical order. The
 * list is given once the servers have been discovered; the combo then refreshes.
 */
public class ICMServerComboProvider implements ComboEditorDynamicContentProvider
{
    private List<String> servers = new ArrayList<String>();
    private List<ContentChangeListener> listeners = CollectionsFactory.newArrayList();

    public void setICMServers(Set<String> icmServers)
    {
        // The TreeSet drops duplicates and sorts by String order, which puts capitals first: {"b",
        // "A", "a"} becomes ["A", "a", "b"]. A null set or a null name makes this throw.
        servers = new ArrayList<String>(new TreeSet<String>(icmServers));
        // Iterates a copy, so a listener may add or remove listeners while being notified without
        // breaking the loop.
        for (ContentChangeListener listener : new ArrayList<ContentChangeListener>(listeners))
        {
            listener.contentChanged();
        }
    }

    public List getComboValues()
    {
        return servers;
    }

    public List getComboKeys()
    {
        return servers;
    }

    public int getDefaultValue()
    {
        // -1 is no index into the list.
        return -1;
    }

    public void dispose()
    {
        // Only the listeners are dropped; the server list stays as it was.
        listeners.clear();
    }

    public void addContentChangeListener(ContentChangeListener ccl)
    {
        listeners.add(ccl);
    }

    public void removeContentChangeListener(ContentChangeListener ccl)
    {
        listeners.remove(ccl);
    }
}
