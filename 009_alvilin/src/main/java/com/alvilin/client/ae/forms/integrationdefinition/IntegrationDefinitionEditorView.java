/*
 * Lays out the form for one IC and its parameters on top of a generated view. After the GUI is
 * built, selecting a node in the parameters tree binds the matching parameter to the detail fields
 * and shows either the input or the output value field. Setting an IC disables the connector
 * selector and reloads the tree model, and a description change on an ICProperty refreshes the
 * tree so its tool tips update. The editor calls refreshParametersTree after it replaces the IC's
 * parameters.
 */
package com.alvilin.client.ae.forms.integrationdefinition;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.integrationdefinition.autogen.IntegrationDefinitionEditorViewAG;
import com.alvilin.client.ae.forms.integrationdefinition.model.IntegrationDefinitionParamTreeModel;
import com.alvilin.client.ae.forms.integrationdefinition.model.adapters.IntegrationDefinitionParameterAdapter;
import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICProperty;
import com.alvilin.client.persistence.common.POType;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Category;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class IntegrationDefinitionEditorView extends IntegrationDefinitionEditorViewAG implements PropertyView {

    private static final Category logger = Category.getInstance(IntegrationDefinitionEditorView.class);
    
    public IntegrationDefinitionEditorView(TWToolkit twtoolkit) {
        super(twtoolkit);
    }

    protected String getEditorName() {
        return AEPlugin.getAEPlugin().getAEResources().getDisplayName(POType.IC);
    }
    
    @Override
    public void postInitGUI(Composite parent) {
        super.postInitGUI(parent);

        // asyncExec queues this on the display thread to run after postInitGUI returns; it sets
        // the starting state of input value shown and output value hidden, then lays out the
        // parent and updates the tab folder.
        getParamValue().getControl().getDisplay().asyncExec(new Runnable() {
            @Override
            @UIThread
            public void run() {
                getParamValue().setVisible(true);
                getParamOutputValue().setVisible(false);
                getParamValue().getControl().getParent().layout(true, true);
                updateTabFolderUI();
            }
        });
 
        TreeEditor parametersTreeEditor = (TreeEditor) getParameters();
        TWTree parametersTree = parametersTreeEditor.getTWTree();
        
		parametersTree.getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// getFirstElement gives null for an empty selection, which updateSelectedParameter
				// handles like any non-parameter node.
				Object selected = ((IStructuredSelection)event.getSelection()).getFirstElement();
				updateSelectedParameter(selected);
			}
		});
 
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        Object source = evt.getSource();
        if (logger.isDebugEnabled()) {
        	logger.debug("propertyChange: " + propertyName + ", " + evt.getNewValue() + ", " + source.getClass());
        }
        super.propertyChange(evt);

        // in addition, make sure to refresh the tree viewer, in the case
        // that the property which changed was a description, so that
        // the tool tips will be updated.
        if (source instanceof ICProperty && "description".equals(propertyName)) {
            TreeEditor treeEditor = (TreeEditor) getParameters();
            TWTree twTree = treeEditor.getTWTree();
        	// Runs after the superclass has handled the event, so the tree reads the updated
        	// description.
        	twTree.getTreeViewer().refresh();
        }
    }

    @Override
    protected void set_integrationDefinition(IC integrationDefinition) {
        super.set_integrationDefinition(integrationDefinition);
        // the connector cannot be changed from this editor
        LibraryElementSelectorEditor connectorEditor = (LibraryElementSelectorEditor)getConnectorRef();
        // Disabled each time an IC is set, so the connector can't be changed from this form.
        connectorEditor.setButtonsEnabled(false);
        refreshParametersTree();
    }
    
    public void refreshParametersTree() {
        // model object for the tree editor does not get set automatically
        // so we have to set it by hand.
        TreeEditor parametersTreeEditor = (TreeEditor) getParameters();
        TWTree parametersTree = parametersTreeEditor.getTWTree();
        // The tree keeps its existing model, cast to IntegrationDefinitionParamTreeModel, and is
        // only pointed at the current integrationDefinition; set_integrationDefinition and the
        // editor's refresh operation both call this.
        IntegrationDefinitionParamTreeModel parametersTreeModel = (IntegrationDefinitionParamTreeModel) parametersTree.getModel();
        parametersTreeModel.setIntegrationDefinition(integrationDefinition);
        parametersTree.getTreeViewer().refresh();
        // open up the parameter tree fully
        parametersTree.getTreeViewer().expandAll();
    }
    
    private void updateSelectedParameter(Object selected) {
        if (logger.isDebugEnabled()) {
            logger.debug("Update selected parameter: " + selected);
        }
		// Only parameter adapter nodes bind a parameter; any other node, or null, clears the
		// detail fields.
		if (selected instanceof IntegrationDefinitionParameterAdapter) {
			IntegrationDefinitionParameterAdapter parameterAdapter = (IntegrationDefinitionParameterAdapter)selected;
			ICProperty integrationDefinitionParameter = parameterAdapter.getIntegrationDefinitionParameter();
			set_integrationDefinitionParam(integrationDefinitionParameter);		
			// switch to the "Input Value" or "Output Value" field based on whether or not the parameter is input
			if (parameterAdapter.getParameterType() == MethodParameterType.INPUT) {
				getParamValue().setVisible(true);
				getParamOutputValue().setVisible(false);
			}
			else {
				getParamValue().setVisible(false);
				getParamOutputValue().setVisible(true);
			}
		}
		else {
			// clear out whatever is currently shown, and hide the output value field, and
			// make the value field visible
			set_integrationDefinitionParam(null);
			getParamValue().setVisible(true);
			getParamOutputValue().setVisible(false);
		}
		// make sure layout is correct; then make sure tab folder UI is okay
		getParamValue().getControl().getParent().layout(true, true);
		updateTabFolderUI();
	}

	protected Image getEditorImage() {
        // Supplies the 32x32 integration definition image from the service modeler plugin.
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_INTEGRATION_DEFINITION_32x32);
    }

}
