package com.alvilin.client.ae.library.model;

import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * An abstraction of a library item.
 */
public abstract class TWAbstractLibraryItem<T extends POType<T>>
        implements Comparable, IWorkbenchAdapter, IAdaptable, IActionFilter
{
    // parent of all the other elements.

    RepositoryServerNode server;
    public TWAbstractLibraryItem (RepositoryServerNode server)
    {
        this.server = server;
    }

    public TWAbstractLibraryItem ()
    {
        super();
    }

    /**
     * Compare two library items by their IDs.
     * @param o object to compare
     * @return the result of comparing the IDs, or -1 if the argument is not a library item.
     */
    public int compareTo (Object o)
    {
        // Non-library objects always compare as smaller, so this ordering is not symmetric for
        // mixed types.
        if (o instanceof TWAbstractLibraryItem)
            return getId().compareTo(((TWAbstractLibraryItem) o).getId());
        return -1;
    }

    public abstract ID<T> getId();

    public POType getType() {
        return getId().getType();
    }

    /**
     * Allows casting the adapter to this instance of IWorkbenchAdapter
     * @param adapter - desired adapter target (i.e. IWorkbenchAdapter.class)
     * @return this for IWorkbenchAdapter.class, otherwise null
     */
    public Object getAdapter (Class adapter)
    {
        // Only IWorkbenchAdapter is supported; every other adapter request returns null.
        if (adapter == IWorkbenchAdapter.class)
            return this;
        return null;
    }

    /**
     * The TW library items parent is always the repository server node.
     * @param o object to get the parent for
     * @return the parent repository server node.
     */
    public Object getParent (Object o)
    {
        return server;
    }

    /**
     * The type, id and ACTIVITY- attributes are handled here and cannot be overridden. Subclasses
     * only see the other names.
     */
    final public boolean testAttribute (Object target, String name, String value)
    {
        // The type name match ignores case.
        if (name.equals("type")) {
            String t = getType().getExternalTypeName();
            if (t.equalsIgnoreCase(value))
                return true;
            else
                return false;
        }
        else if (name.equals("id")) {
            // Compared as the decimal text of the database value, so a value such as "42" matches
            // only an exact numeric string.
            return value.equals("" + ID.getDBValue(getId()));
        }
        else if (name.startsWith("ACTIVITY-")) {
            return ActivityUtils.testActivityObjectState(name, value);
        }
        return itemTestAttribute(target, name, value);
    }


    protected abstract boolean itemTestAttribute (Object target, String name, String value);


    public RepositoryServerNode getServer ()
    {
        return server;
    }
}
