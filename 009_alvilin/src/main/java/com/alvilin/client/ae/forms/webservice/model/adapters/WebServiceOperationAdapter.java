/*
 * Wraps one WebServiceOperation so the workbench can show it as a leaf node. Its label is the
 * operation's name, its icon is one shared image descriptor, and its parent is whatever object the
 * creator passed in. The Object argument taken by the IWorkbenchAdapter methods is ignored, and
 * every answer comes from the fields set in the constructor.
 */
package com.alvilin.client.ae.forms.webservice.model.adapters;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.WebServiceOperation;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Workbench adapter for a single Web Service Operation; operations have no children.
 */
public class WebServiceOperationAdapter implements IWorkbenchAdapter, IAdaptable {

    private static final Category logger = Category.getInstance(WebServiceOperationAdapter.class);

    /**
     * Image descriptor of an operation
     */
    public static final ImageDescriptor OPERATION_IMAGE = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16);

    private Object parent;
    private WebServiceOperation webServiceOperation;


    /**
     * The parent is stored as given, and getParent returns it unchanged.
     */
    public WebServiceOperationAdapter(WebServiceOperation webServiceOperation, Object parent) {
        this.webServiceOperation = webServiceOperation;
        this.parent = parent;
    }

    public WebServiceOperation getWebServiceOperation() {
        return webServiceOperation;
    }

    public Object[] getChildren(Object object) {
        return new Object[0];
    }

    public ImageDescriptor getImageDescriptor(Object object) {
        return OPERATION_IMAGE;
    }

    public String getLabel(Object object) {
        return webServiceOperation.getName();
    }

    public Object getParent(Object object) {
        return parent;
    }

    /**
     * Only IWorkbenchAdapter is answered, with this object itself; any other class yields null.
     */
    public Object getAdapter(Class adapter) {
        if (adapter == IWorkbenchAdapter.class) {
            return this;
        }
        return null;
    }
}
