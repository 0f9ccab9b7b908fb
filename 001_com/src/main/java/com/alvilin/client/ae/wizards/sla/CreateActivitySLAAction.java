/*
 * Context-menu action that creates an SLA for the activity selected in a BPD editor. The workbench
 * first reports the active part and the selection. run then builds an SLA whose first condition
 * targets that activity and saves it through the repository server node. Nothing happens unless
 * both an editor and an activity are known.
 */
package com.alvilin.client.ae.wizards.sla;

import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityAE;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.SaveAndOpenItem;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.SLAFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.data.sla.SLATargetReference;

import java.math.BigDecimal;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;

public class CreateActivitySLAAction extends ActionDelegate implements IObjectActionDelegate {

  private MPBPDEditor editor;
  private ActivityAE activity;


  /**
   * An MPBPDEditor is used directly, while a BPDEditor contributes its mpbpdeditor field. Any
   * other part leaves the editor from the previous call in place.
   */
  public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    if (targetPart instanceof MPBPDEditor) {
      editor = (MPBPDEditor) targetPart;
    }
    if (targetPart instanceof BPDEditor) {
      editor = ((BPDEditor) targetPart).mpbpdeditor;
    }
  }
  /**
   * Only the first selected element counts; anything that is not an ActivityAE clears the
   * activity, so run then does nothing.
   */
  public void selectionChanged(final IAction action, final ISelection selection) {
    Object selectedObject = ((StructuredSelection)selection).getFirstElement();
    if (selectedObject instanceof ActivityAE) {
      activity = (ActivityAE) selectedObject;
    } else {
      activity = null;
    }
  }


  public void run(IAction action) {
    if (activity != null && editor != null) {
      BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl) editor.getModel().getDiagram();
      SLA sla = SLAFactory.getInstance().createSLA(true);
      sla.setName("SLA for " + activity.getBPMNModel().getFlowObject().getName()); //$NON-NLS-1$
      sla.setItemTypesBitField(2 + 2);
      TWLibraryItem<POType.Metric> metric =
        AlraNoLibraryModel.getRepositoryServerNode().findLibraryItemByGuid(
            "guid:0daab08e2712fc36:160c21a:110e190354b:-7ffe", POType.Metric); //$NON-NLS-1$
      // When the metric is not found, the condition keeps whatever metric reference the new SLA
      // came with.
      if (metric != null) {
        SLACondition condition = sla.getConditions().get(0);
        condition.setMetricRef(metric.getReferenceFromRoot());
      }
      // Assumes createSLA(true) yields at least one condition, since get(0) throws on an empty
      // list. The threshold 24 * 60 * 60 evaluates to 86400.
      SLACondition condition = sla.getConditions().get(0);
      condition.setRelation(SLACondition.RELATION_GREATERTHAN);
      condition.setTargetType(SLACondition.TARGETTYPE_VALUE);
      condition.setValue(new BigDecimal(24 * 60 * 60));
      // The first argument, 4, equals the item-types value 2 + 2 set above. The target pairs a
      // local reference to the diagram's id with the activity's BPMN id.
      condition.addTarget(new SLATargetReference(4, Reference.getLocalReference(bpd.getId()), 
          activity.getBPMNModel().getFlowObject().getBpmnId()));
      AlraNoLibraryModel.getRepositoryServerNode().save(new SaveAndOpenItem((AbstractLibraryPO) sla));
    }
  }
}
