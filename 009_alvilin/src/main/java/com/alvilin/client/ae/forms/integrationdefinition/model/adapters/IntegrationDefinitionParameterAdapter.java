/*
 * Wraps a single input or output property as a leaf in the parameter tree. It has no children and
 * takes its label from the property's description. It borrows its parameter type and image from
 * the parent branch adapter, so a leaf under the input branch shows the input icon.
 */
package com.alvilin.client.ae.forms.integrationdefinition.model.adapters;

import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.client.persistence.ICProperty;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class IntegrationDefinitionParameterAdapter implements IWorkbenchAdapter, IAdaptable {

	private ICProperty integrationDefinitionParameter;
	private IntegrationDefinitionParametersAdapter parent;
	
	public IntegrationDefinitionParameterAdapter(ICProperty integrationDefinitionParameter,
			IntegrationDefinitionParametersAdapter parent) {
		this.integrationDefinitionParameter = integrationDefinitionParameter;
		this.parent = parent;
	}
	
	public Object[] getChildren(Object o) {
		return new Object[0];
	}

	public ICProperty getIntegrationDefinitionParameter() {
		return integrationDefinitionParameter;
	}

	/**
	 * Both the type and the image fall back to null when the adapter was built without a parent.
	 */
	public MethodParameterType getParameterType() {
		return parent != null ? parent.getParameterType() : null;
	}

	public ImageDescriptor getImageDescriptor(Object o) {
		return parent != null ? parent.getImageDescriptor(o) : null;
	}

	public String getLabel(Object o) {
		return integrationDefinitionParameter.getDescription();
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
