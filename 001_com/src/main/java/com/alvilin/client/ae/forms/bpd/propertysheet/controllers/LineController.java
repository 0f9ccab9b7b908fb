/*
 * Property-sheet controller for a connection line between flow objects. setModel works out whether
 * the line is the last outgoing flow of its source. It then binds the flow, its simulation config
 * for the diagram's current scenario and its sequence-flow connection through setBeans. After that
 * it enables or disables the Condition editor according to the source component, and marks that
 * editor as default when the line is last. Because setModel uses view, getView must already have
 * run. Edits to "condition" target the sequence flow's condition object; all other edits target
 * the editor's bound object, each as a ChangePropertyCommand.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlow;
import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlowImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDSimulationScenarioFlowConfigImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.LinePropertyControllerAG;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.LinePropertySheetView;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.BPDLineConditionEditor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import alrano.ae.product.widgets.TWEditorTabItem;

public class LineController
        extends LinePropertyControllerAG
        implements PropertyController, IAdaptable
{
    LinePropertySheetView view;
    BPDFlowImpl model;
    /**
     * Recomputed on every setModel call and passed to the condition editor's setDefault.
     */
    private boolean isLastLine;

    public LineController()
    {
    }

    public void setModel(Object newModel)
    {
        // Reset first so a value left over from the previous model cannot carry over.
        isLastLine = false;

        model = (BPDFlowImpl) newModel;

        BPDFlowObject sourceObject = ((BPDFlowObject) model.getSource());
        // Example: a source with 3 outgoing flows and this line at index 2 gives 2 == 3 - 1, so
        // the flag is set. A line not in the list gets -1, which matches only when the list is
        // empty.
        int index = sourceObject.getOutgoingFlows().indexOf(model);
        if (index == sourceObject.getOutgoingFlows().size() - 1)
        {
            isLastLine = true;
        }

        BPDSequenceFlowImpl sequenceFlow = null;
        // Connections that are not BPDSequenceFlowImpl pass null as the sequence-flow bean.
        if (model.getConnectionModel() instanceof BPDSequenceFlowImpl)
            sequenceFlow = (BPDSequenceFlowImpl) model.getConnectionModel();
        BPDSimulationScenario currentScenario =
                ((BPDBusinessProcessDiagram) model.getDiagram()).getCurrentSimulationScenario();
        BPDSimulationScenarioFlowConfigImpl simulationConfigImpl =
                model.getSimulationScenarioConfig(currentScenario);
        // The simulation config depends on the scenario that is current when setModel runs.
        setBeans(model, simulationConfigImpl, sequenceFlow, null, null, null, null);
        //Disable 'Condition' from source step
        BPDFlowObject flowObject = model.getSourcePort().getObject();
        BPDFlowComponentModel component = flowObject.getComponent();
        // These are separate checks. A component of none of the three kinds keeps whatever enabled
        // state the Condition editor had before.
        if (component instanceof BPDActivityImpl)
        {
            view.getCondition().setEnabled(true);
        }
        if (component instanceof BPDEventImpl)
        {
            view.getCondition().setEnabled(false);
        }
        if (component instanceof BPDGatewayImpl)
        {
            BPDGatewayImpl gateway = (BPDGatewayImpl) component;
            // Gateway types 2 and 5 disable the condition, and every other gateway type enables
            // it.
            switch (gateway.getGatewayType())
            {
                case 2:
                case 5:
                    view.getCondition().setEnabled(false);
                    break;
                default:
                    view.getCondition().setEnabled(true);
            }
        }
        ((BPDLineConditionEditor) view.getCondition()).setDefault(isLastLine);
    }

    public Object getModel()
    {
        return null;
    }

    public Control getView(Composite parent, TWToolkit toolkit)
    {

        if (view == null)
        {
            // The adapter is set before the controls are created, and listeners are attached only
            // once the controls exist.
            view = new LinePropertySheetView(toolkit);
            view.setAdapter(this);
            setupModel(view);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    private void setupModel(LinePropertySheetView view)
    {
    }

    public void doDispose()
    {
        if (view != null)
            view.dispose();
    }

    public String getActiveTab()
    {
        if (view != null)
        {
            TWEditorTabItem item = view.getTabFolder().getSelectedTab();
            if (item != null)
                return item.getText();
        }
        return null;
    }

    public void setActiveTabIfExist(String tab)
    {
        // No null check here, so getView must have been called first.
        view.getTabFolder().setActiveTabIfExist(tab);
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // Condition edits are routed to the condition object's "expression" property. This needs
        // the connection model to be a BPDSequenceFlow.
        if ("condition".equals(editor.getName()))
        {
            getEditor().executeCommand(
                    new ChangePropertyCommand(((BPDSequenceFlow) model.getConnectionModel()).getCondition(),
                            "expression", oldValue, newValue));
        }
        else
        {
            // Here the property is named by editor.getPropertyName(), not by the editor's name.
            getEditor().executeCommand(
                    new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));
        }
    }

    protected PropertyView getPropertyView()
    {
        return view;
    }

    public Object getAdapter(Class adapter)
    {
        // Returns the BPDEditor's parent for TWEditor requests, and null for any other class.
        if (adapter == TWEditor.class)
        {
            return ((BPDEditor) this.getEditor()).getParentEditor();
        } else
        {
            return null;
        }
    }

	/**
	 * Forwards to the owning editor's executeCommand, so callers such as property editors can run
	 * their own commands there.
	 */
	public void executeCommand(Command cmd) {
		getEditor().executeCommand(cmd);
	}
}
