/*
 * Editor and view action that analyzes the historical scenario open in the active
 * HistoricalScenarioEditor. setActiveEditor stores that editor, and run uses it to build the first
 * scenario context of the shared OptimizationSingleton. The work runs through Display.syncExec on
 * the UI thread. It switches to the process analyzer perspective, sets "Single Historical" mode,
 * and clears the second context. It then calls calculate and selects the "Wait Time"
 * visualization. Exceptions are passed to the plugin's handler.
 */
package com.alvilin.client.ae.optimizer.actions;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.analyzer.scenario.historical.HistoricalScenarioEditor;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.scenarios.AEHistoricalScenarioContext;
import com.alvilin.client.ae.optimizer.views.VisualizationSettingsView;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Action to optimize a Historical Scenario
 * 
 */
public class RunHistoricalScenarioAction extends ActionDelegate
    implements IEditorActionDelegate, IViewActionDelegate
{
    /**
     * Set by setActiveEditor and read by run. It stays null until an editor has been set.
     */
    private HistoricalScenarioEditor editor;
    public void run(IAction action)
    {
        // syncExec blocks the calling thread until the runnable has finished on the UI thread.
        Display.getDefault().syncExec(new Runnable() {
            @Override
            @UIThread
            public void run() {
                try {

                    IWorkbench workbench = PlatformUI.getWorkbench();

                    IWorkbenchPage page = workbench.showPerspective("alrano.ae.process-analyzer.new.perspective",
                            workbench.getActiveWorkbenchWindow());

                    OptimizationSingleton os = OptimizationSingleton.getInstance();
                    os.setCompareMode("Single Historical");
                    os.setScenarioContext1(AEHistoricalScenarioContext.fromScenarioEditor(editor));
                    // The second slot of the shared singleton is cleared, so only one scenario is
                    // analyzed.
                    os.setScenarioContext2(null);

                    // calculate runs only after the compare mode and both contexts are set.
                    os.calculate();

                    // The view is looked up in the page returned by showPerspective. If it is
                    // missing, findView gives null, and the resulting exception is caught below.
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
	 * The cast throws ClassCastException for any other editor type. A null editor passes the cast
	 * and is stored as is.
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor)
	{
		editor = (HistoricalScenarioEditor)targetEditor;
	}
}
