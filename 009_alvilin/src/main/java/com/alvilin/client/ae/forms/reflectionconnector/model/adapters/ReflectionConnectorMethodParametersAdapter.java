/*
 * A group node collecting either the input or the output parameters of a connector configuration.
 * The constructor wraps each ConnectorParameter in a ReflectionConnectorMethodParameterAdapter
 * that points back at this group. The group's label and image follow from the parameter type, and
 * the child adapters ask the group for their own image and type. The child list is built once, so
 * later changes to the source list are not reflected in getChildren.
 */
package com.alvilin.client.ae.forms.reflectionconnector.model.adapters;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Adapter for providing a jface view of connector parameters.
 */
public class ReflectionConnectorMethodParametersAdapter implements IWorkbenchAdapter, IAdaptable
{
    /**
     * getImageDescriptor chooses between these two images according to the parameter type.
     */
    public static final ImageDescriptor INPUT_PARAM_IMAGE = AEPlugin.getAEPlugin().getImageDescriptor( AEConstants.IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16 );
    public static final ImageDescriptor OUTPUT_PARAM_IMAGE = AEPlugin.getAEPlugin().getImageDescriptor( AEConstants.IMAGE_BPD_OUTLINE_OUTPUT_VARIABLE_16x16 );

    private MethodParameterType parameterType;
    private Object parent;
    private List parameters;
    private List adapters;

    public ReflectionConnectorMethodParametersAdapter( MethodParameterType parameterType, List parameters, Object parent )
    {
        this.parameterType = parameterType;
        this.parent = parent;
        this.parameters = parameters;
        this.adapters = new ArrayList();

        // A null list gives a group with no children rather than an error.
        if ( parameters != null )
        {
            Iterator parameterIter = parameters.iterator();
            while ( parameterIter.hasNext() )
            {
                // Every entry must be a ConnectorParameter; any other element throws
                // ClassCastException here.
                ConnectorParameter connectorParameter = (ConnectorParameter) parameterIter.next();
                ReflectionConnectorMethodParameterAdapter adapter = new ReflectionConnectorMethodParameterAdapter(connectorParameter, this );
                adapters.add( adapter );
            }
        }
    }


    public MethodParameterType getParameterType()
    {
        return parameterType;
    }

    public Object[] getChildren( Object object )
    {
        return adapters.toArray();
    }

    public ImageDescriptor getImageDescriptor( Object object )
    {
        ImageDescriptor image = null;
        // Comparison by identity works because MethodParameterType has only its two constants. Any
        // other value, including null, gives no image.
        if ( MethodParameterType.INPUT == parameterType )
        {
            image = INPUT_PARAM_IMAGE;
        }
        else if ( MethodParameterType.OUTPUT == parameterType )
        {
            image = OUTPUT_PARAM_IMAGE;
        }

        return image;
    }

    public String getLabel( Object object )
    {
        // The label stays Unknown when the type is neither constant, for example null.
        String label = "Unknown";

        if ( MethodParameterType.INPUT == parameterType )
        {
            label  = "Input";
        }
        else if ( MethodParameterType.OUTPUT == parameterType )
        {
            label = "Output";
        }

        return label;
    }

    public Object getParent( Object object )
    {
        // Returns whatever object the creator passed, which for the groups built in this package
        // is the method adapter.
        return parent;
    }

    public Object getAdapter( Class adapter )
    {
        if (adapter == IWorkbenchAdapter.class )
            return this;
        return null;
    }
}
