/*
 * Moves and resizes a note to a given rectangle and can move it to another lane, with undo
 * restoring the earlier bounds and lane. The caller must set the note, the constraints and the
 * target lane before execute. Execute snapshots the current position, size and lane and then
 * applies the new values, so undo has something to return to.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewNote;
import com.alvilin.client.ae.AEPlugin;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Command sent when note is dragged
 */
public class ChangeBPDNoteConstraintsCommand extends Command {

  private static final Category logger = Category.getInstance(ChangeBPDNoteConstraintsCommand.class);

  private Rectangle constraints;
  private BPDViewNote note;
  private BPDViewLane lane;
  private int oldX;
  private int oldY;
  private int oldWidth;
  private int oldHeight;
  private BPDViewLane oldLane;

  /*(non-Javadoc)
   * @see org.eclipse.gef.commands.Command#execute()
   */
  public void execute() {
    if (logger.isDebugEnabled()) logger.debug("execute()");
    // The old values are captured at the start of every execute, including the re-run that
    // Command.redo performs, so undo always returns to the state just before the latest execute.
    oldX = note.getPosition().getX();
    oldY = note.getPosition().getY();
    oldWidth = note.getDimension().getWidth();
    oldHeight = note.getDimension().getHeight();
    oldLane = note.getLane();
    try {
      note.getPosition().setX(constraints.x);
      note.getPosition().setY(constraints.y);
      note.getDimension().setWidth(constraints.width);
      note.getDimension().setHeight(constraints.height);
      // Lanes are compared by reference, and setLane is called only when the lane actually
      // changes. A null lane given for a note that has a lane sets the lane to null.
      if (lane != note.getLane())
        note.setLane(lane);
    } catch(BpmnException exc) {
      AEPlugin.getAEPlugin().handleException(exc);
    }
  }

  /*(non-Javadoc)
   * @see org.eclipse.gef.commands.Command#undo()
   */
  public void undo() {
    try {
      // Restores in the same order as execute, then the lane, using the values saved by the last
      // execute.
      note.getPosition().setX(oldX);
      note.getPosition().setY(oldY);
      note.getDimension().setWidth(oldWidth);
      note.getDimension().setHeight(oldHeight);
      if (oldLane != note.getLane())
        note.setLane(oldLane);
    } catch(BpmnException exc) {
      AEPlugin.getAEPlugin().handleException(exc);
    }
  }

  public Rectangle getConstraints() {
    return constraints;
  }

  public void setConstraints(Rectangle rect) {
    constraints = rect;
  }

  public BPDViewNote getNote() {
    return note;
  }

  public void setNote(BPDViewNote note) {
    this.note = note;
  }

  public BPDViewLane getLane() {
    return lane;
  }

  public void setLane(BPDViewLane lane) {
    this.lane = lane;
  }
}
