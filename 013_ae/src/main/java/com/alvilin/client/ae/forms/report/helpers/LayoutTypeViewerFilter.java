/*
 * Hides library items whose element is a resource of a type other than the one given to the
 * constructor. Items whose element is not a resource always pass, so non-resource entries stay
 * visible in the dialog.
 */
package com.alvilin.client.ae.forms.report.helpers;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeResourceElement;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filter a layout selection dialog by type.
 *
 */
public class LayoutTypeViewerFilter extends ViewerFilter {

    private String layoutType;

    public LayoutTypeViewerFilter(String layoutType) {
        this.layoutType = layoutType;
    }
    public boolean select(Viewer viewer, Object parent, Object o) {
        // Every element shown in the viewer must be a TWLibraryItem, or this cast throws.
        TWLibraryItem item = (TWLibraryItem) o;
        TWTreeElement treeElement = item.getElement();
        
        // keep the items which are not resources.
        if (treeElement instanceof TWTreeResourceElement) {
            TWTreeResourceElement resourceElement = (TWTreeResourceElement) treeElement;
            return layoutType.equals(resourceElement.getResourceType());
        }
        return true;
    }

}
