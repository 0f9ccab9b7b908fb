/*
 * Filter for library trees that shows only resources whose resource type is "scoreboard". Items
 * whose element is not a resource element are always accepted, so this filter never hides them.
 */
package com.alvilin.client.ae.forms.scoreboard.helpers;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeResourceElement;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public  class ScoreboardLayoutViewerFilter extends ViewerFilter
{
	private String layoutType;

    public ScoreboardLayoutViewerFilter()
    {
        this.layoutType = "scoreboard";
    }

    /**
     * {@inheritDoc}
     */
    public boolean select(Viewer viewer, Object parentElement, Object element)
    {
        // Each element must be a TWLibraryItem; any other element type throws ClassCastException.
        TWLibraryItem libItem = (TWLibraryItem) element;
        TWTreeElement twTreeElement = libItem.getElement();
        boolean selected = true;
        if (twTreeElement instanceof TWTreeResourceElement)
        {
            TWTreeResourceElement te = (TWTreeResourceElement) twTreeElement;
            // Calling equals on the fixed string means a null resource type gives false instead of
            // throwing; "scoreboard" gives true.
            return (layoutType.equals(te.getResourceType()));
        }
        return selected;
    }

}
