/*
 * Static helpers for library tree selections. They turn a JFace structured selection or a
 * collection into a TWLibraryItem array or a HashSet, and prune a selected set so that only its
 * topmost items remain. Pruning relies on isInHierarchy, which walks parent links upward until it
 * reaches a ServerNode. The other helpers report connectivity and show a warning dialog on the
 * active workbench window's shell.
 */
package com.alvilin.client.ae.library;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.server.ServerNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.internal.Workbench;

public class AlraNoLibraryUtils
{
    public static TWLibraryItem[] convertSetToArray(Collection<TWLibraryItem> items)
    {
    	return items.toArray(new TWLibraryItem[items.size()]);
    } 
    
    public static TWLibraryItem[] convertSetToArray(IStructuredSelection nodes)
    {
        TWLibraryItem[] content = new TWLibraryItem[nodes.size()];
        int i = 0;
        // Fills the array in selection order; every element must be a TWLibraryItem, or the cast
        // throws ClassCastException.
        for(Iterator iter = nodes.iterator(); iter.hasNext();)
        {
            TWLibraryItem item = (TWLibraryItem) iter.next();
            content[i] = item;
            i++;
        }

        return content;
    }

    /**
     * Removes in place every item that has another selected item among its ancestors, and returns
     * the same set. Every item is checked against every other, so the cost grows with the square
     * of the selection size. For the selection {folder A, item B under A, item C elsewhere}, B is
     * removed and A and C stay.
     */
    public static Set cleanSubItemsFromSelections(Set selection)
    {
    	Object[] o = selection.toArray();
    	// Removals are collected and applied only at the end, so an item marked for removal still
    	// counts as a possible parent for the others. With A over B over C all selected, both B
    	// and C are removed.
    	ArrayList remove = new ArrayList();
    	int i = o.length;
    	while(--i>=0){
    		TWLibraryItem cur = (TWLibraryItem)o[i];
    		boolean deleteItem = false;
    		int j = o.length;
    		while(--j>=0 && !deleteItem){
    			TWLibraryItem possibleParent = (TWLibraryItem)o[j];
    			if(!cur.equals(possibleParent) && isInHierarchy(possibleParent,cur)){
    				remove.add(cur);
    				deleteItem = true;
    			}
    		}
    	}
    	selection.removeAll(remove);
    	return selection;
    }
    
    /**
     * Test to see if the item is below the parent in the hierarchy.
     */
    public static boolean isInHierarchy(TWLibraryItem possibleParent, TWLibraryItem item){
    	// Starts from the item's own parent, so an item is never reported as being below itself.
    	// The walk stops at the first ServerNode it reaches.
    	Object parent = item.getParent(item);
    	while(!(parent instanceof ServerNode)){
    		if(parent.equals(possibleParent)){
    			return true;
    		}
    		parent = ((TWLibraryItem)parent).getParent(parent);
    	}
    	return false;
    }

    public static Set convertSelectionToSet(IStructuredSelection sel)
    {
        HashSet set = new HashSet();

        for(Iterator iter = sel.iterator(); iter.hasNext();)
        {
            Object element = iter.next();
            set.add(element);
        }

        return set;
    }

    public static boolean isLibraryConnected()
    {
        return true;
    }

    public static boolean checkLibraryConnected()
    {
        return true;
    }

    /**
     * Must run on the UI thread with an active workbench window, because the dialog is parented to
     * that window's shell.
     */
    public static void showDefaultParticipantWarning()
    {
    	MessageDialog.openWarning(Workbench.getInstance().getActiveWorkbenchWindow().getShell(),
                "Cannot find system participant",
                "The default participant set to lane is not found in the system. Make sure your project contains or depends on a toolkit containing System Data.");
    }
    
}
