/*
 * Object contribution action that fires a timer event on the process instance being inspected. The
 * workbench calls setActivePart first, which caches the execution status page shown in the
 * execution state view. run then takes the first selected node from that page's viewer and
 * schedules a background job with the instance id and the node id.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.actions;

import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDExecutionStatusPage;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceDescriptorNodeAdapter;
import com.alvilin.client.ae.forms.inspector.ExecutionStateView;
import com.alvilin.client.ae.server.job.bpd.FireTimerJob;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptorNode;

import org.apache.log4j.Category;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;

/**
 *
 * @see org.eclipse.ui.IObjectActionDelegate
 */
public class FireTimerEventActionDelegate extends ActionDelegate implements IObjectActionDelegate
{
  private static final Category logger = Category.getInstance(FireTimerEventActionDelegate.class);

  /**
   * Set only by setActivePart; run uses it without a null check, so setActivePart must have been
   * called first.
   */
  private BPDExecutionStatusPage view;

  /**
   * The constructor.
   */
  public FireTimerEventActionDelegate()
  {
  }


  /**
   *
   * @see IActionDelegate#run
   */
  public void run(IAction action)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("BEGIN: run(), action = " + action);
    }
    IStructuredSelection sel;

    sel = (IStructuredSelection) view.getViewer().getSelection();
    BPDInstanceDescriptorNode node = ((BPDInstanceDescriptorNodeAdapter) sel.getFirstElement()).getNode();
    // The node id is cast to Integer, so the selected node must carry an integer id; the instance
    // id comes from the page, not from the selection.
    FireTimerJob job = new FireTimerJob(view.getCurrentInstance().getInstanceId(), (Integer)
            node.getId());
    job.schedule();
    if (logger.isDebugEnabled())
    {
      logger.debug("sel = " + sel);
    }
  }


  /**
   *
   * @see IObjectActionDelegate#setActivePart
   */
  public void setActivePart(IAction action, IWorkbenchPart targetPart)
  {
    ExecutionStateView execStateView = (ExecutionStateView) targetPart;
    this.view = (BPDExecutionStatusPage) execStateView.getCurrentPage();
  }
}
