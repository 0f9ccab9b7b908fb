package com.alvilin.client.ae.forms.undercoveragent.editors;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.common.POType;

import org.apache.log4j.Category;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class UCAServicesViewerFilter extends ViewerFilter
{
    private static final Category logger = Category.getInstance(UCAServicesViewerFilter.class);

    public boolean select(Viewer viewer, Object parentElement, Object element)
    {
        // Every element must be a TWLibraryItem; any other type causes a ClassCastException.
        return checkLibraryItem((TWLibraryItem) element);
    }

    private boolean checkLibraryItem(TWLibraryItem libraryItem)
    {
        logger.debug("Checking library item: " + libraryItem.getName());
        // A process is shown only when marked for use in UCA; its children are not checked.
        if (POType.TWProcess.equals(libraryItem.getType())) {
            TWTreeProcessElement processTreeElement =
                (TWTreeProcessElement) libraryItem.getElement();
            return processTreeElement.useInUCA();
        }
        else {
            // Other items are shown when any descendant process at any depth is marked for use in
            // UCA.
            return checkLibraryItems(libraryItem.getChildren(null));
        }
    }

    /**
     * This method recursively checks for processes with the useInUCA=true attribute.
     * Will return true if at least 1 process is found.
     * @param libraryItems items to check
     * @return true if there is at least 1 process[at any level], false otherwise
     */
    private boolean checkLibraryItems(Object[] libraryItems)
    {
        // A null child array counts as no match, so a leaf that is not a process is hidden.
        if (libraryItems == null) return false;
        for (int i = 0; i < libraryItems.length; i++) {
            TWLibraryItem libraryItem = (TWLibraryItem) libraryItems[i];
            // Stops at the first match, so later siblings are not visited.
            if (checkLibraryItem(libraryItem)) {
                return true;
            }
        }
        return false;
    }
}
