/*
 * Makes a chosen simulation scenario the current one of the diagram it belongs to.
 * selectionChanged stores the first selected element as the scenario, and run hands that scenario
 * to its own diagram. The editor field is filled either through setEditor or from the active part.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDSimulationScenarioImpl;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.outline.BPDOutline;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.views.contentoutline.ContentOutline;

/**
 * Action for setting the selected simulation scenario as the current one of
 * its diagram; this directly calls the domain method.
 */
public class SetAsCurrentSimulationScenarioAction extends ActionDelegate implements IObjectActionDelegate {
   /**
    * First element of the latest selection; run reads it and its diagram, so selectionChanged must
    * have been called first.
    */
   BPDSimulationScenarioImpl scenario;
   BPDEditor editor;

   /*
    * (non-Javadoc)
    * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
    *      org.eclipse.jface.viewers.ISelection)
    */
   public void selectionChanged(IAction action, ISelection selection) {
      // Only the first element counts; the casts throw if the selection is not structured or its
      // first element is not a scenario.
      scenario = (BPDSimulationScenarioImpl) ((StructuredSelection) selection).getFirstElement();
   }

   public void setEditor(BPDEditor editor) {
      this.editor = editor;
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
    */
   public void run(IAction action) {
      // The scenario's diagram is cast to the implementation class, which provides
      // setCurrentSimulationScenario.
      try {
         ((BPDBusinessProcessDiagramImpl) scenario.getDiagram())
         	.setCurrentSimulationScenario(scenario);
      } catch (BpmnException e) {

      }
   }

   /*
    * (non-Javadoc)
    * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction,
    *      org.eclipse.ui.IWorkbenchPart)
    */
   public void setActivePart(IAction action, IWorkbenchPart targetPart) {
      // From an outline view the editor comes from its current BPDOutline page; from an
      // MPBPDEditor it is the inner BPDEditor; any other part leaves the field unchanged.
      if (targetPart instanceof ContentOutline)
         editor = ((BPDOutline) ((ContentOutline) targetPart).getCurrentPage()).getEditor();
      if (targetPart instanceof MPBPDEditor)
         editor = ((MPBPDEditor) targetPart).getBPDEditor();

   }

}
