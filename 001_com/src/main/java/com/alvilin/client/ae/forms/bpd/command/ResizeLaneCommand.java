package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.bpd.model.view.BPDViewSize;
import com.alvilin.client.ae.AEPlugin;

import org.eclipse.gef.commands.Command;

/**
 * Will change size of the lane and pool
 */
public class ResizeLaneCommand extends Command {

  private BPDViewLane lane;
  private int height;
  private int oldHeight;

  public void execute() {
    // Heights under 50 are raised to 50, and the clamped value stays in height for later runs.
    if (height < 50) {height = 50;}
    // Captured on every execute, so undo returns to the height just before the latest run.
    oldHeight = lane.getHeight();
    try {
      lane.setHeight(height);
      // Re-set the pool width so the pool gets updated too
      BPDViewSize poolSize = ((BPDViewPool)lane.getPool()).getDimension();
      poolSize.setWidth(poolSize.getWidth());
    } catch (BpmnException e) {
      // Failures are reported through the plugin, not rethrown, so the command still counts as
      // done.
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public void undo() {
    try {
      lane.setHeight(oldHeight);
      // Re-set the pool width so the pool gets updated too
      BPDViewSize poolSize = ((BPDViewPool)lane.getPool()).getDimension();
      poolSize.setWidth(poolSize.getWidth());
    } catch (BpmnException e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public BPDViewLane getLane() {
    return lane;
  }

  public void setLane(BPDViewLane lane) {
    this.lane = lane;
  }
}
