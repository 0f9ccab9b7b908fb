/*
 * Editor action that checks a simulation scenario's diagrams for tracking settings, reports the
 * result, and then opens a wizard that generates historical data from the simulation.
 * setActiveEditor stores the active editor only when it is a SimulationScenarioEditor, and run
 * reads that field. run builds a scenario context from the editor and passes it both to validate,
 * which produces the text for a message box, and to the wizard. Exceptions raised in run are
 * passed to the plugin's exception handler.
 */
package com.alvilin.client.ae.optimizer.actions;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.analyzer.scenario.simulation.SimulationScenarioAEModel;
import com.alvilin.client.ae.analyzer.scenario.simulation.SimulationScenarioEditor;
import com.alvilin.client.ae.forms.bpd.wizards.historicaldata.GenuwineHistoricalWizard;
import com.alvilin.client.ae.optimizer.scenarios.AESimulationScenarioContext;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.optimizer.scenario.SimulationScenarioContext;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class GenerateHistoricalDataAction implements IEditorActionDelegate
{
	/**
	 * Selection is ignored; only the active editor affects what run does.
	 */
	public void selectionChanged(IAction action, ISelection selection)
	{
	}

	public void run(IAction action)
	{
		try
		{
			// The field is null whenever the active editor is not a simulation scenario editor, so
			// the action then does nothing.
			if(scenarioEditor != null)
			{
				SimulationScenarioAEModel model = (SimulationScenarioAEModel)scenarioEditor.getAEEditorModel();
				SimulationScenarioContext scenarioContext = AESimulationScenarioContext.fromScenarioEditor(scenarioEditor);
				// The message box is always shown before the wizard. Any failure while building or
				// showing it is handled inside showValidationErrors, so the wizard still opens
				// afterwards.
				showValidationErrors(scenarioContext);
				WizardDialog dialog = new WizardDialog(Display.getCurrent().getActiveShell(),
											   new GenuwineHistoricalWizard(model.getName(), scenarioContext));
				// create() builds the dialog's shell, so it must run before getShell() can be used
				// to size and title it.
				dialog.create();
				dialog.getShell().setSize(420, 450);
				dialog.getShell().setText("Generate Historical Data from Simulation");
				dialog.open();
			}
		}
		catch(Exception e)
		{
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	public void setActiveEditor(IAction iAction, IEditorPart iEditorPart)
	{
		if(iEditorPart instanceof SimulationScenarioEditor)
			scenarioEditor = (SimulationScenarioEditor)iEditorPart;
		else
			scenarioEditor = null;
	}
	
	/**
	 * Errors here, including an AlraNoException from validate, are printed and passed to the
	 * handler but not rethrown, so run continues.
	 */
	private void showValidationErrors(SimulationScenarioContext scenarioContext)
	{
		try
		{
			MessageBox msg = new MessageBox(Display.getCurrent().getActiveShell());
			msg.setText("Simulation Analysis Scenario Warnings");
			msg.setMessage(validate(scenarioContext).toString());
			msg.open();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			AEPlugin.getAEPlugin().handleException(ex);
		}
	}
	
	/**
	 * The result always starts with the fixed WARNING line, so it is never empty. For example, one
	 * diagram with tracking off and auto-tracking off on its default pool adds two ERROR lines,
	 * giving three lines in all.
	 */
	private StringBuffer validate(SimulationScenarioContext scenarioContext) throws AlraNoException
	{
		StringBuffer errors = new StringBuffer();
		errors.append("WARNING: You must send definitions (for all included Process Apps) before generating historical data.\n");

		// Only the map's keys are used: each pairs a versioning context with a BPD reference.
		for(Pair<VersioningContext, Reference<POType.BPD>> pair : scenarioContext.enumerateDiagramsAndProfiles().keySet())
		{
			// The reference is resolved within its own versioning context to get the context and
			// ID needed for the primary-key lookup.
			ResolvedID<POType.BPD> rid = Reference.resolve(pair.getFirst(), pair.getSecond());
			BPDBusinessProcessDiagram diagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(rid.getVersioningContext(), rid.getId());
			if(!diagram.getIsTrackingEnabled())
			{
				errors.append("ERROR: Tracking is not enabled for process " + diagram.getName() 
							  + ". Please enable auto-tracking and send definitions to the performance server.\n");
			}
			// This check is independent of the one above, so a diagram can add one or both ERROR
			// lines.
			if(!diagram.getDefaultPool().getAutoTrackingEnabled())
			{
				errors.append("ERROR: Auto-tracking is not enabled for process " + diagram.getName() 
							  + ". Please enable auto-tracking and send definitions to the performance server.\n");
			}
		}
		return errors;
	}

	/**
	 * Package-private field written only by setActiveEditor.
	 */
	SimulationScenarioEditor scenarioEditor;
}
