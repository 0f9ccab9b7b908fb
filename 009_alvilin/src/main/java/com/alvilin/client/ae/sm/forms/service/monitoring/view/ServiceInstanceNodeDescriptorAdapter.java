package com.alvilin.client.ae.sm.forms.service.monitoring.view;

import com.alvilin.server.ejb.workflow.ServiceInstanceNodeDescriptor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IActionFilter;

/**
 * This class adapts ServiceInstanceNodeDescriptor.
 * The ServiceInstanceNodeDescriptor does not have implementations of IActionFilter
 * and IAdaptable; therefore, it needs to be wrapped in an object that implements
 * these interfaces.
 *
 * <br>
 */
public class ServiceInstanceNodeDescriptorAdapter implements IActionFilter, IAdaptable
{
    /** Wrapped ServiceInstanceNodeDescriptor */
    private ServiceInstanceNodeDescriptor node;

    /**
     * Constructs an adapter for the given ServiceInstanceNodeDescriptor.
     * @param node
     */
    public ServiceInstanceNodeDescriptorAdapter(ServiceInstanceNodeDescriptor node)
    {
        this.node = node;
    }
    
    /**
     * Gives access to the wrapped ServiceInstanceNodeDescriptor.
     *
     * @return the wrapped ServiceInstanceNodeDescriptor.
     */ 
    public ServiceInstanceNodeDescriptor getNode()
    {
        return node;
    }
    
    public boolean testAttribute(Object target, String name, String value)
    {
        // Assumes target is this adapter type; any other object throws ClassCastException.
        ServiceInstanceNodeDescriptor targetNode = ((ServiceInstanceNodeDescriptorAdapter)target).getNode();
        
        // Only the attribute hasToken=true is recognised, and it holds for execution job nodes. Every
        // other name or value pair evaluates false.
        if ("hasToken".equals(name) && "true".equals(value))
        {
            return targetNode.getType() == ServiceInstanceNodeDescriptor.TYPE_EXECUTION_JOB;
        }
        return false;
    }

    public Object getAdapter(Class adapter)
    {
        // Only a request for the descriptor class yields the wrapped node; any other adapter type
        // returns null.
        if(ServiceInstanceNodeDescriptor.class.equals(adapter)) {
            return node;
        }
        else
        {
            return null;
        }
    }

}
