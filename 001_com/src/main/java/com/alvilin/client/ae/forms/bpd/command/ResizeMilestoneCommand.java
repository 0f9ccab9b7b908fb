/*
 * Sets a milestone's width, raising any requested width below 50 to 50, and restores the earlier
 * width on undo. oldWidth is captured inside execute, so undo returns to the width read at the
 * latest execute. For example, a requested width of 30 is stored and applied as 50.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.view.BPDViewMilestone;

import org.eclipse.gef.commands.Command;

public class ResizeMilestoneCommand extends Command {
  private BPDViewMilestone milestone;
  private int width;
  private int oldWidth;

  public void execute() {
    if (width < 50) {width = 50;}
    oldWidth = milestone.getWidth();
    milestone.setWidth(width);
  }

  public void undo() {
    milestone.setWidth(oldWidth);
  }

  public BPDViewMilestone getMilestone() {
    return milestone;
  }

  public void setMilestone(BPDViewMilestone milestone) {
    this.milestone = milestone;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }
}
