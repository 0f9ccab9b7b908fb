/*
 * Holds the state shared by bendpoint commands on a sequence flow: the bendpoint index, its
 * location, the flow and the flow's edit part. Callers set these through the setters before the
 * command runs, and subclasses read them through the protected getters.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.client.ae.forms.bpd.controller.BPDSequenceFlowEditPart;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

public class BendpointCommand extends Command {

  private static final Category logger = Category.getInstance(BendpointCommand.class);
 
  protected int index;
  protected Point location;
  protected BPDViewFlow flow;
  protected BPDSequenceFlowEditPart editPart; 
  private Dimension d1, d2;

  public BendpointCommand(String label) {
    super(label);
  }

  protected int getIndex() {
    return index;
  }
 
  protected Point getLocation() {
    return location;
  }

  protected BPDViewFlow getFlow() {
    return flow;
  }

  /**
   * @see Command#redo()
   */
  @Override
  public void redo() {
    // Redo simply runs execute again with the stored index, location and flow, so execute must
    // give the same result when it is repeated.
    execute();
  }

  public void setIndex(int i) {
    index = i;
  }

  public void setLocation(Point p) {
    location = p;
  }

  public void setFlow(BPDViewFlow f) {
    flow = f;
  }
  
  public BPDSequenceFlowEditPart getEditPart() {
    return editPart;
  }
  
  public void setEditPart(BPDSequenceFlowEditPart editPart) {
    this.editPart = editPart;
  }
  
}
