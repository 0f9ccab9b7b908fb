/*
 * Orders entries in the library tree viewer. Two TWLibraryItems are compared by name ignoring
 * case, then by numeric type id, or in the reverse order, depending on the sort type. The sort
 * type starts as SORT_NAME_TYPE and is not changed anywhere in this class, so compare orders by
 * name first. Any other pair goes to differentCompare, which puts ServerNodes first and then
 * compares workbench labels or, failing that, toString results.
 */
package com.alvilin.client.ae.library;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.server.ServerNode;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class LibraryViewerSorter extends ViewerSorter
{

    /**
     * Signifies that the 'Library Items' list of items should be alphabetized by name then category.
     */
    public static final int SORT_NAME_TYPE = 0;
    /**
     * Signifies that the 'Library Items' list of items should be alphabetized by category then name.
     */
    public static final int SORT_TYPE_NAME = 1;
    
    private int librarySortType = SORT_NAME_TYPE;
    
    @Override
    public int compare(Viewer viewer, Object e1, Object e2)
    {
        if(e1 instanceof TWLibraryItem && e2 instanceof TWLibraryItem)
        {
            TWLibraryItem item1 = (TWLibraryItem)e1;
            TWLibraryItem item2 = (TWLibraryItem)e2;
    
            if(item1 == null || item2 == null)
                return -1;
    
            int catDiff;
    
            switch(getLibrarySortType())
            {
                case SORT_NAME_TYPE:
                    // Items named "order" and "Order" tie on name, so the one with the lower type
                    // id sorts first.
                    catDiff = item1.getName().compareToIgnoreCase(item2.getName());
                    if(catDiff == 0)
                        catDiff = Integer.valueOf(item1.getType().getId()).compareTo(item2.getType().getId());
                    
                    return catDiff;
    
                case SORT_TYPE_NAME:
                    catDiff = Integer.valueOf(item1.getType().getId()).compareTo(item2.getType().getId());
                    if(catDiff == 0)
                        catDiff = item1.getName().compareToIgnoreCase(item2.getName());
                    
                    return catDiff;
    
                default:
                    return -1;
            }
                
        }
        return differentCompare(viewer, e1, e2);
    }

    /**
     * Type alone decides only a ServerNode against a non-ServerNode. Two ServerNodes, or a library
     * item paired with another kind of object, go on to the label comparison, which is
     * case-sensitive, unlike the library item comparison above.
     */
    private int differentCompare(Viewer viewer, Object e1, Object e2)
    {
        // Server nodes come first
        if(e1 instanceof ServerNode && !(e2 instanceof ServerNode)){
            return -1;
        }
        
        if(e2 instanceof ServerNode && !(e1 instanceof ServerNode)){
            return 1;
        }
        
        if ( e1 instanceof IWorkbenchAdapter && e2 instanceof IWorkbenchAdapter)
        {
            IWorkbenchAdapter item1 = (IWorkbenchAdapter)e1;
            IWorkbenchAdapter item2 = (IWorkbenchAdapter)e2;
            return item1.getLabel(item1).compareTo(item2.getLabel(item2));
        }

        return e1.toString().compareTo(e2.toString());
    }
    
    public int getLibrarySortType()
    {
        return librarySortType;
    }
}
