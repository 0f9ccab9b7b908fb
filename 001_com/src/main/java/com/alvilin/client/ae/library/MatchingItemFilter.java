/*
 * Filters a tree viewer of library items by two independent criteria: a set of library extensions
 * whose matching items are hidden, and a wildcard name pattern. Elements that are not
 * TWLibraryItems are always shown. So is every element when neither criterion is set or the viewer
 * is not a TreeViewer.
 */
package com.alvilin.client.ae.library;

import com.alvilin.client.ae.library.model.TWLibraryExtensionFactory;
import com.alvilin.client.ae.library.model.TWLibraryItem;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ui.internal.misc.StringMatcher;

public class MatchingItemFilter extends ViewerFilter
{
	protected StringMatcher stringMatcher;
	protected Set hidingLibraryItems;

	private boolean selectableLibraryItem(TWLibraryItem item)
	{
		if(hidingLibraryItems != null)
		{
			for(Iterator it = hidingLibraryItems.iterator(); it.hasNext();)
			{
				TWLibraryExtensionFactory.TWLibraryExtension ext = (TWLibraryExtensionFactory.TWLibraryExtension)it.next();
				if(TWLibraryExtensionFactory.matches(ext,item.getElement()))
					return false;
			}
		}
		if(stringMatcher == null)
			return true;
		// Hiding takes precedence over matching. An item with a null name is hidden whenever a
		// pattern is set.
		return item.getName() != null && stringMatcher.match(item.getName());
	}

	public void setMatchingString(String matcher)
	{
		if(matcher == null || matcher.equals(""))
			stringMatcher = null;
		else
			stringMatcher = new StringMatcher(matcher, true, false);
	}

	public void setLibraryItemsToHide(Set hideThese)
	{
		// Null and empty sets are both stored as null, so select can skip all work with a single
		// null test.
		if(hideThese == null || hideThese.isEmpty())
			hidingLibraryItems = null;
		else
			hidingLibraryItems = hideThese;
	}

	/**
	 * Checks to see if the object is alright to display or not.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		if(hidingLibraryItems == null && stringMatcher == null)
			return true;

		if(!(viewer instanceof TreeViewer))
			return true;

		if(element instanceof TWLibraryItem)
		{
			TWLibraryItem item = (TWLibraryItem)element;
			return selectableLibraryItem((TWLibraryItem)element);
		}
		return true;
	}
}
