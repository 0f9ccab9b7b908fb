/*
 * Editor and view action that switches to the process analyzer perspective and shows wait-time
 * visualizations for a historical scenario built from the BPD editor tracked by AbstractBPDAction.
 * The work runs through Display.syncExec, so it happens on the UI thread. Before calculate is
 * called, the shared OptimizationSingleton gets a compare mode, a first scenario context, and a
 * cleared second slot. Any exception goes to the plugin's handler.
 */
package com.alvilin.client.ae.optimizer.actions;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.actions.AbstractBPDAction;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.scenarios.AEHistoricalScenarioContext;
import com.alvilin.client.ae.optimizer.scenarios.AEScenarioContext;
import com.alvilin.client.ae.optimizer.views.VisualizationSettingsView;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class OptimizeProcessAction extends AbstractBPDAction implements IEditorActionDelegate,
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

                    // The page returned by showPerspective is the one later searched for the
                    // visualization settings view.
                    IWorkbenchPage page = workbench.showPerspective("alrano.ae.process-analyzer.new.perspective",
                            workbench.getActiveWorkbenchWindow());

                    OptimizationSingleton os = OptimizationSingleton.getInstance();
                    os.setCompareMode("Single Historical");
                    os.setScenarioContext1(createScenario());
                    // The singleton is shared across actions, so the second slot is cleared
                    // explicitly so that it does not keep a context set by an earlier action.
                    os.setScenarioContext2(null);

                    // calculate runs only after the mode and both contexts are set.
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
     * Uses the BPD editor recorded by the AbstractBPDAction base class.
     */
    private AEScenarioContext createScenario()
    {
        return AEHistoricalScenarioContext.fromBPDEditor(getEditor());
    }
}
