/*
 * Paints a test heat map on the active BPD editor. Each run clears the previous run's markers,
 * wraps the editor in a new BPDMarker, and marks each flow and flow object with a random palette
 * color. The window set in init is read by run, so init must come first.
 */
package com.alvilin.client.ae.forms.bpd.heatmap;

import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.BPDMarker;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class HeatMapsTest implements IWorkbenchWindowActionDelegate
{
  private IWorkbenchWindow window;
  
  BPDMarker marker = null;
  
  /**
   * Five-entry palette, three reds then two blues, indexed by the random picks in run.
   */
  Color[] colors = new Color[]{
    new Color(null, 255, 50, 50),new Color(null, 255, 150, 150),new Color(null, 255, 200, 200),
    new Color(null, 100, 100, 255),new Color(null, 30, 30, 255)};

  public void run(IAction action)
  {
    // Null on the first run, so there is nothing to clear.
    if (marker != null) {
      marker.cleanAllObjects();
    }
    // The cast throws ClassCastException if the active editor is not an MPBPDEditor.
    marker = new BPDMarker(((MPBPDEditor)window.getActivePage().getActiveEditor()).getBPDEditor());
    // Mark every flow and flow object with a randomly chosen color
    Iterator iter = marker.getFlows().iterator();
    while (iter.hasNext()) {
      final BPDFlowImpl fo = (BPDFlowImpl) iter.next();
      // Math.random() is in [0,1), so the index is 0 to 4, e.g. 0.73 gives 3.65, truncated to 3.
      int color = (int) (Math.random() * 5);
      int width = 4;
      marker.markFlow(fo, width, colors[color]);
    }
    iter = marker.getFlowObjects().iterator();
    while (iter.hasNext()) {
      final BPDFlowObject fo = (BPDFlowObject) iter.next();
      int color = (int) (Math.random() * 5);
      int width = 5;
      marker.markFlowObject(fo, width, colors[color]);
    }
    
  }

  public void selectionChanged(IAction action, ISelection selection)
  {
  }

  public void dispose()
  {
  }

  public void init(IWorkbenchWindow window)
  {
    this.window = window;
  }
}
