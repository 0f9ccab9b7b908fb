/*
 * The root node of the parameter tree for one reflection connector configuration. The constructor
 * wraps the configuration's input and output parameter lists in two
 * ReflectionConnectorMethodParametersAdapter groups, and getChildren returns them in that order.
 * Each group in turn holds one adapter per parameter. getAdapter answers only for
 * IWorkbenchAdapter, returning the node itself.
 */
package com.alvilin.client.ae.forms.reflectionconnector.model.adapters;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.client.persistence.ReflectionConnectorConfiguration;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Group node for methods input parameters and output parameters.
 */
public class ReflectionConnectorMethodAdapter implements IWorkbenchAdapter, IAdaptable
{
    /**
     * The image is looked up once, when the class is initialised, through the plugin instance.
     */
    private static final ImageDescriptor PARAMETERS_IMAGE = AEPlugin.getAEPlugin().getImageDescriptor( AEConstants.IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16 );

    private ReflectionConnectorConfiguration connectorConfig;

    private ReflectionConnectorMethodParametersAdapter inputParametersAdapter;

    private ReflectionConnectorMethodParametersAdapter outputParametersAdapter;

    public ReflectionConnectorMethodAdapter(ReflectionConnectorConfiguration connectorConfig)
    {
        // The configuration must be non-null, since the next two lines read its parameter lists.
        this.connectorConfig = connectorConfig;

        inputParametersAdapter = new ReflectionConnectorMethodParametersAdapter( MethodParameterType.INPUT, this.connectorConfig.getInputParameters(), this );
        outputParametersAdapter = new ReflectionConnectorMethodParametersAdapter( MethodParameterType.OUTPUT, this.connectorConfig.getOutputParameters(), this );
    }

    public Object[] getChildren( Object object )
    {
        // Returns the same two group objects on every call, built once in the constructor, so
        // their identities stay stable between calls.
        return new Object[]{inputParametersAdapter, outputParametersAdapter};
    }

    public ImageDescriptor getImageDescriptor( Object object )
    {
        return PARAMETERS_IMAGE;
    }

    public String getLabel(Object object)
    {
        // A fixed label; the tree model supplies this node as its single root.
        return "Root";
    }

    public Object getParent(Object object)
    {
        // The configuration is reported as parent, although the tree model offers this node as a
        // top-level element.
        return connectorConfig;
    }

    public Object getAdapter( Class adapter )
    {
        if (adapter == IWorkbenchAdapter.class )
            return this;
        return null;
    }
}
