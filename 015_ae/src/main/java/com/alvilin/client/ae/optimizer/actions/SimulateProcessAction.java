/*
 * Editor and view action that simulates the diagram in the BPD editor tracked by AbstractBPDAction
 * and shows its wait-time visualizations in the process analyzer perspective. setActiveEditor
 * recomputes whether the action is enabled each time the active editor changes. run executes on
 * the UI thread through Display.syncExec. It sets the shared OptimizationSingleton to "Single
 * Simulation" mode with a context built from that editor, clears the second context, and then
 * calls calculate. Exceptions are passed to the plugin's handler.
 */
package com.alvilin.client.ae.optimizer.actions;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.actions.AbstractBPDAction;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.scenarios.AEScenarioContext;
import com.alvilin.client.ae.optimizer.scenarios.AESimulationScenarioContext;
import com.alvilin.client.ae.optimizer.views.VisualizationSettingsView;
import com.alvilin.client.persistence.common.Reference;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * Action to enter the Process Analyzer perspective and display Process Visualizations
 * for a simulation of the diagram in the active editor
 */
public class SimulateProcessAction extends AbstractBPDAction implements IEditorActionDelegate,
                                                                          IViewActionDelegate
{
    public void run(IAction action)
    {
        // syncExec blocks the caller until the runnable has finished on the UI thread.
        Display.getDefault().syncExec(new Runnable() {
            @Override
            @UIThread
            public void run() {
                try {

                    IWorkbench workbench = PlatformUI.getWorkbench();

                    IWorkbenchPage page = workbench.showPerspective("alrano.ae.process-analyzer.new.perspective",
                            workbench.getActiveWorkbenchWindow());

                    OptimizationSingleton os = OptimizationSingleton.getInstance();
                    os.setCompareMode("Single Simulation");
                    os.setScenarioContext1(createScenario());
                    // The second slot of the shared singleton is cleared, so only one scenario is
                    // analyzed.
                    os.setScenarioContext2(null);

                    // calculate runs only after the compare mode and both contexts are set.
                    os.calculate();

                    // findView returns null if the view is not in the page. The resulting
                    // NullPointerException is caught below and passed to the handler.
                    VisualizationSettingsView visualizationView = (VisualizationSettingsView)page.findView("alrano.ae.process-analyzer.new.visualizations");
                    visualizationView.selectVisualizationMode("Wait Time");

                } catch (Exception e) {

                    AEPlugin.getAEPlugin().handleException(e);

                }

            }
        });
    }

    public void init(IViewPart view)
    {
    }

    /**
     * Enablement is recomputed on every editor change, so switching to an editor whose item is not
     * local disables the action.
     */
    @Override
    public void setActiveEditor(IAction action, IEditorPart targetEditor)
    {
        // The base class must record the new editor first, so that getEditor below reflects it.
        super.setActiveEditor(action, targetEditor);
        // only diagrams from the local library can be simulated
        action.setEnabled(getEditor() != null && Reference.isLocal(getEditor().getMainEditor().getEditorLibraryItem().getReferenceFromRoot()));
    }

    /**
     * Builds the context from the editor recorded by the base class. setActiveEditor enables the
     * action only when that editor is non-null and its library item is local.
     */
    private AEScenarioContext createScenario()
    {
        return AESimulationScenarioContext.fromBPDEditor(getEditor());
    }
}
