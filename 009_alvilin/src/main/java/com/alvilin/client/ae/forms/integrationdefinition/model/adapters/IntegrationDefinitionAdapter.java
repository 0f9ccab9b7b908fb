/*
 * Acts as the root tree node for one integration definition and exposes exactly two children: an
 * input branch and an output branch. Both branches are built once, in the constructor, from the
 * definition's input and output properties. Each branch keeps this adapter as its parent, and this
 * adapter reports the definition itself as its parent.
 */
package com.alvilin.client.ae.forms.integrationdefinition.model.adapters;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.client.persistence.IC;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class IntegrationDefinitionAdapter implements IWorkbenchAdapter, IAdaptable {

	private static final Category logger = Category.getInstance(IntegrationDefinitionAdapter.class);
	private static final ImageDescriptor PARAMETERS_IMAGE = AEPlugin.getAEPlugin().getImageDescriptor(
			AEConstants.IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16);
	
	private IC integrationDefinition;
	private IntegrationDefinitionParametersAdapter inputParametersAdapter;
	private IntegrationDefinitionParametersAdapter outputParametersAdapter;
	
	/**
	 * The definition must not be null because its properties are read here. Later changes to its
	 * property lists are not picked up unless a new adapter is built.
	 */
	public IntegrationDefinitionAdapter(IC integrationDefinition) {
		this.integrationDefinition = integrationDefinition;
		this.inputParametersAdapter = new IntegrationDefinitionParametersAdapter(MethodParameterType.INPUT,
		this.integrationDefinition.getInputProperties(), this);
		this.outputParametersAdapter = new IntegrationDefinitionParametersAdapter(MethodParameterType.OUTPUT,
		this.integrationDefinition.getOutputProperties(), this);
	}

	public Object[] getChildren(Object o) {
		return new Object[] {inputParametersAdapter, outputParametersAdapter};
	}

	public ImageDescriptor getImageDescriptor(Object o) {
		return PARAMETERS_IMAGE;
	}

	public String getLabel(Object o) {
		return "Root";
	}

	public Object getParent(Object o) {
		return integrationDefinition;
	}
	
	/**
	 * Only IWorkbenchAdapter is supported; any other class gives null.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == IWorkbenchAdapter.class)
			return this;
		return null;
	}
	
}
