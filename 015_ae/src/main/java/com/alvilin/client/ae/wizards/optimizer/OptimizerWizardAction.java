/*
 * Opens the optimizer wizard for an activity chosen in a process diagram editor. The wizard is fed
 * with the diagram and a date range taken from the shared optimization state. setActivePart
 * records the editor and selectionChanged records the selected activity. Enablement is recomputed
 * on each selection change and whenever the shared state reports a "datasets" property change.
 * Enablement requires a historical first scenario context and a known, editable editor. The
 * listener registered in init is removed in dispose, and init must run before any property event
 * arrives, because it stores the action that events update.
 */
package com.alvilin.client.ae.wizards.optimizer;

import com.alvilin.analysis.AnalysisParameters;
import com.alvilin.analysis.time.AbsoluteTimeRange;
import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityAE;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.persistence.HistoricalScenario;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Action that opens the optimizer wizard
 */
public class OptimizerWizardAction extends ActionDelegate implements IObjectActionDelegate, PropertyChangeListener
{
    private IAction action;
    private MPBPDEditor editor;
    private ActivityAE activity;
    private OptimizationSingleton os;

    public OptimizerWizardAction()
    {
        os = OptimizationSingleton.getInstance();
    }
    
    public void init(IAction action)
    {
        this.action = action;
        os.addPropertyChangeListener(this);
    }
    
    /**
     * Both conditions are combined, so a missing scenario context, a non-historical context, no
     * recorded editor, or a read-only editor each disable the action.
     */
    private boolean shouldEnable()
    {
        boolean rc = os.getScenarioContext1() != null && os.getScenarioContext1().isHistorical();
        rc &= editor != null && !editor.getBPDEditor().isReadOnly();
        return rc;
    }
    
    public void dispose()
    {
        super.dispose();
        os.removePropertyChangeListener(this);

    }

    /**
     * Either editor kind resolves to the same MPBPDEditor; any other part leaves the previously
     * recorded editor unchanged.
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
        if (targetPart instanceof MPBPDEditor)
        {
            editor = (MPBPDEditor) targetPart;
        }
        if (targetPart instanceof BPDEditor)
        {
            editor = ((BPDEditor) targetPart).mpbpdeditor;
        }

    }

    public void selectionChanged(IAction action, ISelection selection)
    {
        // The cast assumes a StructuredSelection; only its first element is examined, and anything
        // other than an activity clears the stored activity.
        Object selectedObject = (((StructuredSelection) selection).getFirstElement());
        if (selectedObject instanceof ActivityAE)
        {
            activity = (ActivityAE) selectedObject;
        }
        else
        {
            activity = null;
        }
        action.setEnabled(shouldEnable());
    }

    public void run(IAction action)
    {
        BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl) editor.getModel().getDiagram();
        String flowObjectId = activity.getBPMNModel().getFlowObject().getBpmnId().getObjectId();

        final IWorkbench workbench = PlatformUI.getWorkbench();

        // Guards the HistoricalScenario cast below: if the context is no longer historical, the
        // wizard is not opened.
        if (!os.getScenarioContext1().isHistorical())
            return;

        HistoricalScenario scenario = (HistoricalScenario) os.getScenarioContext1().getScenario();

        AnalysisParameters params = new AnalysisParameters();
        // The analysis covers exactly the historical scenario's start-to-end date span; leaving
        // the history type null leaves it unspecified in the parameters.
        params.setTimeRange(new AbsoluteTimeRange(scenario.getStartDate(), scenario.getEndDate()));
        params.setBpdId(bpd.getId());
        params.setHistoryType(null);

        OptimizerWizard wizard = new OptimizerWizard(bpd, editor, flowObjectId, params);
        WizardDialog dialog = new WizardDialog(workbench.getActiveWorkbenchWindow().getShell(), wizard);
        // JFace creates the dialog shell only in create(), so the size can be set only after it
        // and before open().
        dialog.create();
        dialog.getShell().setSize(500, 600);
        dialog.open();
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        String evtPropertyName = evt.getPropertyName();
        // Only "datasets" events re-evaluate enablement; all other property changes from the
        // shared state are ignored.
        if ("datasets".equals(evtPropertyName))
        {
            action.setEnabled(shouldEnable());
        }
    }



}
