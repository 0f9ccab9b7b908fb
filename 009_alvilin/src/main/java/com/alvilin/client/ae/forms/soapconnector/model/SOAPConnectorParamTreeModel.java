/*
 * Tree model for one SOAP connector configuration. A single root node, an operation adapter built
 * from the configuration, holds everything else, so the tree shows nothing until
 * setConnectorConfig receives a non-null configuration. Text, image, colours and font are all
 * delegated to a workbench label provider. The listener methods do nothing and isLabelProperty
 * always answers false, so the viewer is never told to refresh a label when a property changes.
 */
package com.alvilin.client.ae.forms.soapconnector.model;

import com.alvilin.client.ae.forms.soapconnector.model.adapters.SOAPConnectorOperationAdapter;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.SOAPConnectorOperationParameterAdapter;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.widgets.complex.TWTreeModel;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.server.eai.core.ConnectorParameter;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class SOAPConnectorParamTreeModel
    extends TWWorkbenchContentProvider
    implements TWTreeModel
{
    private TWWorkbenchLabelProvider lp;
    private SOAPConnectorOperationAdapter operationAdapter;
    private SOAPConnectorConfiguration connectorConfig;
 
    public SOAPConnectorParamTreeModel() {
        this.lp = new TWWorkbenchLabelProvider(); 
    }

    public SOAPConnectorConfiguration getConnectorConfig()
    {
        return connectorConfig;
    }
    
    /**
     * Builds a new adapter on every call, so the tree reflects the latest configuration. Passing
     * null clears the root.
     */
    public void setConnectorConfig(SOAPConnectorConfiguration soapConfig)
    {
        this.connectorConfig = soapConfig;
        if (connectorConfig != null)
        {
            operationAdapter = new SOAPConnectorOperationAdapter(connectorConfig);
        }
        else
        {
            operationAdapter = null;
        }
    }
    
    /**
     * The input argument is ignored. The root is either the one adapter or nothing.
     */
    public Object[] getElements(Object obj)
    {
        return (operationAdapter != null ? new Object[] {operationAdapter} : new Object[] {} );
    }

    public SOAPConnectorOperationAdapter getMethodAdapter()
    {
        return operationAdapter;
    }

    /**
     * Precondition: a non-null configuration must have been set, because operationAdapter is used
     * here without a null check.
     */
    public SOAPConnectorOperationParameterAdapter getParameterAdapter(ConnectorParameter param)
    {
        return operationAdapter.getParameterAdapter(param);
    }
    
    public Image getImage(Object obj)
    {
        return lp.getImage(obj);
    }

    public String getText(Object obj)
    {
        return lp.getText(obj);
    }

    /**
     * Registrations are ignored, so no label change events are sent.
     */
    public void addListener(ILabelProviderListener listener)
    {
        
    }

    /**
     * False means a property change never forces a label update.
     */
    public boolean isLabelProperty(Object element, String property)
    {
        return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
        
    }

    public Color getForeground(Object element)
    {
        return lp.getForeground(element);
    }

    public Color getBackground(Object element)
    {
        return lp.getBackground(element);
    }

    public Font getFont(Object element)
    {
        return lp.getFont(element);
    }

}
