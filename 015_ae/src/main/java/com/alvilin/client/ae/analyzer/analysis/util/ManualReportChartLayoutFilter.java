/*
 * Viewer filter for library items: an item whose tree element is a resource element stays visible
 * only when its resource type is "chart", and every other item is kept. Each element is cast to
 * TWLibraryItem, so the viewer must supply only that type.
 */
package com.alvilin.client.ae.analyzer.analysis.util;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeResourceElement;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class ManualReportChartLayoutFilter extends ViewerFilter {

	private String layoutType = "chart";

	/**
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		TWLibraryItem item = (TWLibraryItem)element;
		TWTreeElement treeElement = item.getElement();
		if( treeElement instanceof TWTreeResourceElement ) {
			TWTreeResourceElement resourceElement = (TWTreeResourceElement)treeElement;
			// The comparison is called on the constant, so a null resource type hides the item
			// instead of throwing.
			return layoutType.equals(resourceElement.getResourceType());
		}
		return true;
	}

}
