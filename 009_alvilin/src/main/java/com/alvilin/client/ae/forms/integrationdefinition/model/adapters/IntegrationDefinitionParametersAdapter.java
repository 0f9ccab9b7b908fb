/*
 * Represents one branch of the parameter tree, either inputs or outputs, and holds a leaf adapter
 * for each property in the given list. The leaves are created in the constructor and point back to
 * this branch, which supplies their image and type. The branch's own label and icon are chosen
 * from its parameter type.
 */
package com.alvilin.client.ae.forms.integrationdefinition.model.adapters;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.client.persistence.ICProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class IntegrationDefinitionParametersAdapter implements IWorkbenchAdapter, IAdaptable {

	public static final ImageDescriptor INPUT_PARAM_IMAGE = AEPlugin.getAEPlugin().getImageDescriptor(
			AEConstants.IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16);
	public static final ImageDescriptor OUTPUT_PARAM_IMAGE = AEPlugin.getAEPlugin().getImageDescriptor(
			AEConstants.IMAGE_BPD_OUTLINE_OUTPUT_VARIABLE_16x16);
	private MethodParameterType parameterType;
	private Object parent;
	private List adapters;
	private List parameters;
	
	/**
	 * A null list gives a branch with no children. Every element must be an ICProperty, or the
	 * cast throws ClassCastException. The leaves keep the order of the given list.
	 */
	public IntegrationDefinitionParametersAdapter(MethodParameterType parameterType, List parameters, Object parent) {
		this.parameterType = parameterType;
		this.parent = parent;
		this.parameters = parameters;
		adapters = new ArrayList();
		if (parameters != null) {
			Iterator parameterIter = parameters.iterator();
			while (parameterIter.hasNext()) {
				ICProperty integrationDefinitionParameter = (ICProperty)parameterIter.next();
				IntegrationDefinitionParameterAdapter adapter = new IntegrationDefinitionParameterAdapter(
					integrationDefinitionParameter, this);
				adapters.add(adapter);
			}
		}
	}
	
	public MethodParameterType getParameterType() {
		return parameterType;
	}

	public Object[] getChildren(Object o) {
		return adapters.toArray();
	}

	public ImageDescriptor getImageDescriptor(Object o) {
		ImageDescriptor image = null;
		// Types are compared by identity; any type other than INPUT or OUTPUT, including null,
		// gives no image.
		if (MethodParameterType.INPUT == parameterType)
			image = INPUT_PARAM_IMAGE;
		else if (MethodParameterType.OUTPUT == parameterType)
			image = OUTPUT_PARAM_IMAGE;
		return image;
	}

	public String getLabel(Object o) {
		// The same rule as for the image applies: a null or any other type is labelled Unknown.
		String label = "Unknown";
		if (MethodParameterType.INPUT == parameterType)
			label = "Input";
		else if (MethodParameterType.OUTPUT == parameterType)
			label = "Output";
		return label;
	}

	public Object getParent(Object o) {
		return parent;
	}

	public Object getAdapter(Class adapter) {
		if (adapter == IWorkbenchAdapter.class)
			return this;
		return null;
	}
}
