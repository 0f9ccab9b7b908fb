/*
 * Opens the optimizer wizard for a single activity chosen from a recommendation. run accepts a
 * list, a diagram edit part or the activity itself, unwraps it down to a flow object, and goes on
 * only when the optimization context holds a historical scenario. It then builds analysis
 * parameters covering the scenario's date range and diagram, finds the diagram's open editor, and
 * shows the wizard in a modal dialog.
 */
package com.alvilin.client.ae.wizards.optimizer;

import com.alvilin.analysis.AnalysisParameters;
import com.alvilin.analysis.time.AbsoluteTimeRange;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.analyzer.heatmap.extensions.IRecommendationLauncher;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.persistence.HistoricalScenario;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

public class WizardLauncher implements IRecommendationLauncher {
    public void run(Object obj) {
        // Only the first element of a list is used. An empty list does nothing.
        if (obj instanceof java.util.List) {
            if (((java.util.List) obj).size() == 0)
                return;
            obj = ((List) obj).get(0);
        }
        // Edit parts are unwrapped to their model objects, so selecting the diagram figure works
        // the same way as passing the activity.
        if (obj instanceof EditPart)
            obj = ((EditPart) obj).getModel();
        if (obj instanceof BPDFlowObjectImpl) {
            BPDFlowObjectImpl activity = (BPDFlowObjectImpl) obj;
            // Non-historical scenarios, and objects that are not flow objects, are silently
            // ignored.
            if (OptimizationSingleton.getInstance().getScenarioContext1().isHistorical()) {
                HistoricalScenario scenario = (HistoricalScenario) OptimizationSingleton.getInstance().getScenarioContext1().getScenario();
                BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl) activity.getDiagram();
                AnalysisParameters params = new AnalysisParameters();
                // The analysis covers exactly the historical scenario's window from its start date
                // to its end date.
                params.setTimeRange(new AbsoluteTimeRange(scenario.getStartDate(), scenario.getEndDate()));
                params.setBpdId(bpd.getId());
                params.setHistoryType(null);
                TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(bpd.getVersioningContext(), bpd.getId());
                // The editor is looked up among the editors that are already open for the
                // diagram's library item, using the diagram's id and versioning context.
                MPBPDEditor editor = (MPBPDEditor) TWEditorsRegistry.getInstance().getOpenAlraNoItemEditor(item);
                String flowObjectId = activity.getBpmnId().getObjectId();
                final OptimizerWizard wizard = new OptimizerWizard(bpd, editor, flowObjectId, params);
                final WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
                // The dialog's shell exists only after create, so the 500 by 600 size has to be
                // set between create and open.
                dialog.create();
                dialog.getShell().setSize(500, 600);
                dialog.open();
            }
        }
    }

}
