/*
 * Supplies the root of the parameter tree and its labels. Setting a connector configuration builds
 * one ReflectionConnectorMethodAdapter, which getElements returns as the only root. Passing null
 * leaves the tree empty. Text, image, colour and font queries are forwarded to a
 * TWWorkbenchLabelProvider, while listener registration is ignored.
 */
package com.alvilin.client.ae.forms.reflectionconnector.model;

import com.alvilin.client.ae.forms.reflectionconnector.model.adapters.ReflectionConnectorMethodAdapter;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.widgets.complex.TWTreeModel;
import com.alvilin.client.persistence.ReflectionConnectorConfiguration;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Content provider for the parameter tree viewer.
 */
public class ReflectionConnectorParamTreeModel extends TWWorkbenchContentProvider implements TWTreeModel
{
    /**
     * This single instance answers every text, image, colour and font query that the methods below
     * forward.
     */
    private TWWorkbenchLabelProvider lp = new TWWorkbenchLabelProvider();

    private ReflectionConnectorConfiguration connectorConfig;
    private ReflectionConnectorMethodAdapter methodAdapter;

    public ReflectionConnectorConfiguration getConnectorConfig()
    {
        return connectorConfig;
    }

    /**
     * A new method adapter is built on each call. It captures the configuration's parameter lists
     * as they are now, so later edits to those lists reach the tree only after this method is
     * called again.
     */
    public void setConnectorConfig( ReflectionConnectorConfiguration connectorConfig )
    {
        this.connectorConfig = connectorConfig;

        if ( this.connectorConfig != null )
        {
            methodAdapter = new ReflectionConnectorMethodAdapter(connectorConfig);
        }
        else
        {
            methodAdapter = null;
        }
    }

    /**
     * The argument is ignored. With a configuration set, the result is a one-element array holding
     * the method adapter; otherwise it is an empty array.
     */
    public Object[] getElements( Object object )
    {
        return methodAdapter != null ? new Object[]{methodAdapter} : new Object[0];
    }

    public ReflectionConnectorMethodAdapter getMethodAdapter()
    {
        return methodAdapter;
    }

    public Image getImage(Object element) {
        return lp.getImage(element);
    }

    public String getText(Object element) {
        return lp.getText(element);
    }


    /**
     * Listeners are neither stored nor notified, so this model never fires label change events.
     */
    public void addListener(ILabelProviderListener listener) {
    }

    /**
     * Returning false means no property change is reported as needing a label update.
     */
    public boolean isLabelProperty(Object element, String property) {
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
