/*
 * Supplies a tree viewer with a single root node built from one integration definition, and also
 * supplies the labels for it. Setting the definition replaces the root adapter, which builds the
 * input and output branches. getElements returns that adapter, or nothing when no definition is
 * set. Requests for labels, images, colours and fonts go to one shared workbench label provider,
 * and listener registration is ignored.
 */
package com.alvilin.client.ae.forms.integrationdefinition.model;

import com.alvilin.client.ae.forms.integrationdefinition.model.adapters.IntegrationDefinitionAdapter;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.widgets.complex.TWTreeModel;
import com.alvilin.client.persistence.IC;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class IntegrationDefinitionParamTreeModel extends TWWorkbenchContentProvider implements TWTreeModel {
	private TWWorkbenchLabelProvider lp = new TWWorkbenchLabelProvider();
    private IC integrationDefinition;
    private IntegrationDefinitionAdapter adapter;

    public IC getIntegrationDefinition() {
        return integrationDefinition;
    }

    /**
     * Nothing appears in the tree until this is called with a non-null definition; passing null
     * clears the root so getElements returns an empty array. Each non-null call builds a new
     * adapter, so adapters from an earlier call are no longer returned.
     */
    public void setIntegrationDefinition(IC integrationDefinition) {
        this.integrationDefinition = integrationDefinition;
        if (this.integrationDefinition != null)
        	adapter = new IntegrationDefinitionAdapter(integrationDefinition);
        else
        	adapter = null;
    }

    public Object[] getElements(Object o) {
        return (adapter != null ? new Object[] { adapter} : new Object[0]);
    }

	public IntegrationDefinitionAdapter getAdapter() {
		return adapter;
	}

	public Image getImage(Object element) {
		return lp.getImage(element);
	}

	public String getText(Object element) {
		return lp.getText(element);
	}
	
	public void addListener(ILabelProviderListener listener) {
	}

	/**
	 * Returning false tells viewers that no property change needs a label refresh.
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	public Color getForeground(Object element) {
		return lp.getForeground(element);
	}

	public Color getBackground(Object element) {
		return lp.getBackground(element);
	}

	public Font getFont(Object element) {
		return lp.getFont(element);
	}}
