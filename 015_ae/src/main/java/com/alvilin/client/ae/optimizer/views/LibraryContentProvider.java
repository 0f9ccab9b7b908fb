package com.alvilin.client.ae.optimizer.views;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;

/**
 * Workbench content provider whose root elements are the children of the repository server node.
 */
public class LibraryContentProvider extends TWWorkbenchContentProvider {

	
	/**
	 * Roots are the repository server node's children regardless of the input element passed in.
	 */
	public Object[] getElements(Object element) {
		return AlraNoLibraryModel.getRepositoryServerNode().getChildren(null);
	}
	
	@Override
	public Object getParent(Object element) {
		return super.getParent(element);
	}
	
	@Override
	public Object[] getChildren(Object element) {
		return super.getChildren(element);
	}
	
}
