/*
 * Feeds a tree viewer the operations of one web service, each wrapped in a
 * WebServiceOperationAdapter. Labels, images, colours and fonts are all delegated to one shared
 * TWWorkbenchLabelProvider. setWebService must be called before getElements returns anything,
 * because it rebuilds the adapter list from the service's operations. getTreeObject maps a raw
 * operation back to its adapter, so callers can find the matching tree node.
 */
package com.alvilin.client.ae.forms.webservice.model;

import com.alvilin.client.ae.forms.webservice.model.adapters.WebServiceOperationAdapter;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.widgets.complex.TWTreeModel;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class WebServiceOperationsTreeModel extends TWWorkbenchContentProvider implements TWTreeModel {
    private TWWorkbenchLabelProvider lp = new TWWorkbenchLabelProvider();

    private WebService webService;
	/**
	 * Filled only by setWebService, in the order returned by getOperations; getElements hands out
	 * this list.
	 */
	private List webServiceOperationAdapters = new ArrayList();

    public WebService getWebService() {
		return webService;
	}

	/**
	 * Returns the first adapter whose operation equals the argument, or the operation itself when
	 * nothing matches or no service is set; with adapters for A and B, passing B gives B's adapter
	 * and passing C gives C.
	 */
	public Object getTreeObject(WebServiceOperation webServiceOperation) {
		Object result = webServiceOperation;
		if (this.webService != null) {
			Iterator operationAdaptersIter = webServiceOperationAdapters.iterator();
			while (operationAdaptersIter.hasNext()) {
				WebServiceOperationAdapter webServiceOperationAdapter = (WebServiceOperationAdapter) operationAdaptersIter.next();
				if (webServiceOperationAdapter.getWebServiceOperation().equals(webServiceOperation)) {
					result = webServiceOperationAdapter;
					break;
				}
			}
		}
		return result;
	}

	public void setWebService( WebService webService ) {
		this.webService = webService;
		// Clearing drops the adapters of any earlier service; webService must not be null, since
		// getOperations is called on it directly.
		webServiceOperationAdapters.clear();
		
		List webServiceOperations = webService.getOperations();

		for(Iterator operationIter = webServiceOperations.iterator(); operationIter.hasNext();) {
			WebServiceOperation webServiceOperation = (WebServiceOperation)operationIter.next();
			webServiceOperationAdapters.add(new WebServiceOperationAdapter(webServiceOperation, this.webService));
		}
	}
			
	@Override
	public Object[] getElements(Object inputElement) {
		// inputElement is ignored; the roots always come from the last setWebService call, copied
		// into a new array.
		return webServiceOperationAdapters.toArray();
	}
	
	public Image getImage(Object element) {
		return lp.getImage(element);
	}

	public String getText(Object element) {
		return lp.getText(element);
	}

	/**
	 * Listeners are not kept, so viewers never receive label-change notifications from this model.
	 */
	public void addListener(ILabelProviderListener listener) {
	}

	public boolean isLabelProperty(Object element, String property) {
		// Returning false means no property change makes the viewer refresh a label.
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	public Color getForeground(Object element) {
		return lp.getForeground(element);
	}
	
	public Color getBackground(Object element) {
		return lp.getBackground(element);
	}
	
	public Font getFont(Object element) {
		return lp.getFont(element);
	}
}
