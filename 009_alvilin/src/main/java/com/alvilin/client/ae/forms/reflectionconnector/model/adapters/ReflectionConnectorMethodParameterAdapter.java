/*
 * A leaf node for a single connector parameter in the parameter tree. Its label is the parameter's
 * name. Its image and its input or output kind are borrowed from the group adapter it belongs to,
 * and it has no children.
 */
package com.alvilin.client.ae.forms.reflectionconnector.model.adapters;

import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.server.eai.core.ConnectorParameter;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Adapter for providing a jface view of connector parameters.
 */
public class ReflectionConnectorMethodParameterAdapter implements IWorkbenchAdapter, IAdaptable
{
    private ConnectorParameter connectorParameter;

    private ReflectionConnectorMethodParametersAdapter parent;

    public ReflectionConnectorMethodParameterAdapter( ConnectorParameter connectorParameter, ReflectionConnectorMethodParametersAdapter parent )
    {
        this.connectorParameter = connectorParameter;
        this.parent = parent;
    }

    public Object[] getChildren( Object object )
    {
        return new Object[0];
    }

    public ConnectorParameter getConnectorParameter()
    {
        return connectorParameter;
    }

    public MethodParameterType getParameterType()
    {
        // Without a parent group, both the kind and the image are null. The group adapter passes
        // itself when it builds these nodes, so in the tree the parent is set.
        return parent != null ? parent.getParameterType() : null;
    }

    public ImageDescriptor getImageDescriptor( Object object )
    {
        return parent != null ? parent.getImageDescriptor( object ) : null;
    }

    public String getLabel( Object object )
    {
        // A null parameter would throw here. Groups build these nodes only from entries of the
        // configuration's parameter lists.
        return connectorParameter.getName();
    }

    public Object getParent( Object object )
    {
        return parent;
    }

    public Object getAdapter( Class adapter )
    {
        if (adapter == IWorkbenchAdapter.class )
            return this;
        return null;
    }
}
