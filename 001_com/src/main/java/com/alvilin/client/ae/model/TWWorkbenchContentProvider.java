package com.alvilin.client.ae.model;

import com.alvilin.client.ae.AEWorkbenchAdapterFactory;

import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Content provider that falls back to the AEWorkbenchAdapterFactory when
 * no workbench adapter is registered for an element.
 */
public class TWWorkbenchContentProvider extends BaseWorkbenchContentProvider
	{
	/* (non-Javadoc)
	 * @see org.eclipse.ui.model.BaseWorkbenchContentProvider#getAdapter(java.lang.Object)
	 */
	@Override
	protected IWorkbenchAdapter getAdapter(Object element)
		{
		IWorkbenchAdapter adapter = super.getAdapter(element);
		// Elements with no registered adapter are looked up by runtime class in the factory, which
		// may still yield null.
		if (adapter == null)
			adapter = AEWorkbenchAdapterFactory.getInstance().getWorkbenchAdapter(element.getClass());
		return adapter;
		}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	@Override
	public Object[] getChildren(Object element)
		{
		return super.getChildren(element);
		}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.model.BaseWorkbenchContentProvider#hasChildren(java.lang.Object)
	 */
	@Override
	public boolean hasChildren(Object element)
		{
		if (element == null)
			return false;

		// All children are fetched just to test emptiness; a null or empty array marks a leaf.
		Object[] el = getChildren(element);
		if (el == null || el.length == 0)
			return false;
		return true;

		}


	}
