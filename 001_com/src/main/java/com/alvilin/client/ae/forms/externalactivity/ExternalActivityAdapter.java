/*
 * Root "Parameters" node of an external activity's parameter tree, with exactly two children: a
 * group for input parameters and a group for output parameters. Both groups are built from the
 * activity's lists at construction. Add, remove, neighbour lookup and swap calls are routed to the
 * group that matches the parameter's type, so callers need not know which group holds it. The node
 * also acts as its own IWorkbenchAdapter for the tree's label and structure queries.
 */
package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.ExternalActivityParameter;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ExternalActivityAdapter implements IWorkbenchAdapter, IAdaptable {

    private ExternalActivityParametersAdapter inputParametersAdapter;
    private ExternalActivityParametersAdapter outputParametersAdapter;
    private ExternalActivityParametersTreeModel externalActivityTreeModel;
    /**
     * Shared by every instance and resolved once, at class initialisation.
     */
    private static final ImageDescriptor PARAMETERS_IMAGE = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16);

    public ExternalActivityAdapter(ExternalActivityParametersTreeModel externalActivityTreeModel) {
        this.externalActivityTreeModel = externalActivityTreeModel;
        inputParametersAdapter = new ExternalActivityParametersAdapter(ExternalActivityParameter.TYPE_INPUT,
                externalActivityTreeModel.getExternalActivity().getInputParameters(), this);
        outputParametersAdapter = new ExternalActivityParametersAdapter(ExternalActivityParameter.TYPE_OUTPUT,
                externalActivityTreeModel.getExternalActivity().getOutputParameters(), this);
    }

    /**
     * A parameter whose type is neither input nor output is ignored here and in removeAdapter.
     */
    public void addAdapter(ExternalActivityParameterAdapter parameterAdapter) {
        if (ExternalActivityParameter.TYPE_INPUT.equals(parameterAdapter.getParameter().getParameterType())) {
            inputParametersAdapter.addAdapter(parameterAdapter);
        }
        else if (ExternalActivityParameter.TYPE_OUTPUT.equals(parameterAdapter.getParameter().getParameterType())) {
            outputParametersAdapter.addAdapter(parameterAdapter);
        }
    }

    public void removeAdapter(ExternalActivityParameterAdapter parameterAdapter) {
        if (ExternalActivityParameter.TYPE_INPUT.equals(parameterAdapter.getParameter().getParameterType())) {
            inputParametersAdapter.removeAdapter(parameterAdapter);
        }
        else if (ExternalActivityParameter.TYPE_OUTPUT.equals(parameterAdapter.getParameter().getParameterType())) {
            outputParametersAdapter.removeAdapter(parameterAdapter);
        }
    }

    /**
     * Delegates to the matching group, with prev choosing the direction; returns null for any
     * other type.
     */
    public ExternalActivityParameterAdapter getNearbyAdapter(ExternalActivityParameterAdapter parameterAdapter, boolean prev){
        if (ExternalActivityParameter.TYPE_INPUT.equals(parameterAdapter.getParameter().getParameterType())) {
            return inputParametersAdapter.getNearbyAdapter(parameterAdapter, prev);
        }
        if (ExternalActivityParameter.TYPE_OUTPUT.equals(parameterAdapter.getParameter().getParameterType())) {
            return outputParametersAdapter.getNearbyAdapter(parameterAdapter, prev);
        }
        return null;
    }

    /**
     * The group is chosen from the first adapter's type only, so both adapters are expected to
     * share that type.
     */
    public void swapAdapters(ExternalActivityParameterAdapter parameterAdapter1, ExternalActivityParameterAdapter parameterAdapter2){
        if (ExternalActivityParameter.TYPE_INPUT.equals(parameterAdapter1.getParameter().getParameterType())) {
            inputParametersAdapter.swapAdapters(parameterAdapter1, parameterAdapter2);
        }
        else if (ExternalActivityParameter.TYPE_OUTPUT.equals(parameterAdapter1.getParameter().getParameterType())) {
            outputParametersAdapter.swapAdapters(parameterAdapter1, parameterAdapter2);
        }
    }
    /**
     * The argument is ignored. Inputs come before outputs, which sets their order in the tree.
     */
    public Object[] getChildren(Object o) {
        return new Object[]{inputParametersAdapter, outputParametersAdapter,};
    }

    public ImageDescriptor getImageDescriptor(Object o) {
        return PARAMETERS_IMAGE;
    }

    public String getLabel(Object o) {
        return "Parameters";
    }

    /**
     * The parent is the tree model itself, which makes it the top of the navigation chain.
     */
    public Object getParent(Object o) {
        return externalActivityTreeModel;
    }

    public Object getAdapter(Class aClass) {
        // Adapts only to IWorkbenchAdapter; every other type yields null.
        if (aClass == IWorkbenchAdapter.class) {
            return this;
        }
        return null;
    }
}
