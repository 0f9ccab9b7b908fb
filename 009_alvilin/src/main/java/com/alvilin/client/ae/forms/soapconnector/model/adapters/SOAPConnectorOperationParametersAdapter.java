/*
 * Holds the parameters of one direction (input or output) under the root operation node, keeping
 * one leaf adapter per parameter. setParameters, called by the constructor and by the root's
 * refresh, stores the list and rebuilds every leaf adapter, so leaves are recreated rather than
 * reused. The direction fixed at construction chooses both the label and the icon. Leaf lookups
 * compare by identity against the list most recently set.
 */
package com.alvilin.client.ae.forms.soapconnector.model.adapters;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class SOAPConnectorOperationParametersAdapter implements IWorkbenchAdapter, IAdaptable {

    /**
     * Direction icons, resolved once when the class is loaded and shared by all groups and their
     * leaves.
     */
    public static final ImageDescriptor INPUT_PARAM_IMAGE =  AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16);
    public static final ImageDescriptor OUTPUT_PARAM_IMAGE =  AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_OUTPUT_VARIABLE_16x16);

    private MethodParameterType parameterType;
    private List<ConnectorParameter> parameters;
    private SOAPConnectorOperationAdapter parent;
    /**
     * One adapter per entry of parameters, in the same order, rebuilt whenever the list is
     * replaced.
     */
    private List<SOAPConnectorOperationParameterAdapter> adapters;

    public SOAPConnectorOperationParametersAdapter(MethodParameterType parameterType, List<ConnectorParameter> parameters, SOAPConnectorOperationAdapter parent) {
        this.parameterType = parameterType;
        this.parent = parent;
        setParameters(parameters);
    }

    /**
     * The list is kept by reference and its adapters are built immediately, so entries added to
     * the list later get no adapter until this method is called again.
     */
    public void setParameters(List<ConnectorParameter> parameters) {
        this.parameters = parameters;
        createParameterAdapters();
    }

    private void createParameterAdapters() {
        // Capacity matches the list size, or 10 when the list is null; a null list yields an empty
        // group rather than an exception.
        this.adapters = new ArrayList<SOAPConnectorOperationParameterAdapter>(this.parameters != null ? this.parameters.size() : 10);
        if (this.parameters != null) {
            for (ConnectorParameter parameter : this.parameters) {
                // Each leaf points to this group, from which it takes its direction and icon.
                SOAPConnectorOperationParameterAdapter adapter = new SOAPConnectorOperationParameterAdapter(parameter, this);
                this.adapters.add(adapter);
            }
        }
    }

    public SOAPConnectorOperationAdapter getParentAdapter() {
        return parent;
    }

    public MethodParameterType getParameterType() {
        return parameterType;
    }

    public SOAPConnectorOperationParameterAdapter getParameterAdapter(ConnectorParameter parameter) {
        // matches by identity, not equals()
        for(SOAPConnectorOperationParameterAdapter adapter : this.adapters) {
            if (adapter.getConnectorParameter() == parameter) {
                return adapter;
            }
        }
        return null;
    }

    public Object getAdapter(Class adapter) {
        if (adapter == IWorkbenchAdapter.class) {
            return this;
        }
        return null;
    }

    public Object[] getChildren(Object o) {
        // Returns a fresh array in the list's order, so callers cannot alter the stored adapters
        // through it.
        return this.adapters.toArray();
    }

    public ImageDescriptor getImageDescriptor(Object o) {
        // Stays null for any direction other than INPUT or OUTPUT, for example a null direction.
        ImageDescriptor image = null;
        if (MethodParameterType.INPUT == this.parameterType) {
            image = INPUT_PARAM_IMAGE;
        } else if (MethodParameterType.OUTPUT == this.parameterType) {
            image = OUTPUT_PARAM_IMAGE;
        }
        return image;
    }

    public String getLabel(Object o) {
        // Fallback when the direction is neither INPUT nor OUTPUT.
        String label = "Unknown";
        if (MethodParameterType.INPUT == parameterType) {
            label = "Input";
        } else if (MethodParameterType.OUTPUT == parameterType) {
            label = "Output";
        }
        return label;
    }

    public Object getParent(Object o) {
        return parent;
    }
}
