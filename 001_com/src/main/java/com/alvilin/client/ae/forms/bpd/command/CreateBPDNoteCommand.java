/*
 * Undoable command that creates a note with empty text on a diagram at the given bounds,
 * optionally assigning it to a lane. The diagram and constraints must be set before execute, and
 * the lane may be left null. Execute keeps the created note so that undo can remove it.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.impl.BPDSizeImpl;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewNote;
import com.alvilin.client.ae.AEPlugin;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateBPDNoteCommand extends Command {

 private static final Category logger = Category.getInstance(CreateBPDNoteCommand.class);

 private Rectangle constraints;

 private BPDBusinessProcessDiagramImpl diagram;

 private BPDViewNote note;
 
 private BPDViewLane lane;

 public void execute() {
	if (logger.isDebugEnabled()) {
		logger.debug("execute()");
	}
	try {
	 
		// A width or height of -1 is replaced by a default: bounds (10, 20, -1, -1) give a note at
		// (10, 20) sized 100 by 50, while any other value, including 0, is used unchanged.
		note = diagram.createNote("",
		  new BPDLocationImpl(constraints.x, constraints.y),
		  new BPDSizeImpl(
			constraints.width == -1 ? 100 : constraints.width,
			constraints.height == -1 ? 50 : constraints.height));

		if(lane != null) {
		   note.setLane(lane);
		}
	} catch (BpmnException e) {
	 AEPlugin.getAEPlugin().handleException(e);
	}
 }

 /**
  * Removes the note kept by the most recent execute.
  */
 public void undo() {
	note.remove();
 }

 public Rectangle getConstraints() {
	return constraints;
 }

 public void setConstraints(Rectangle bounds) {
	this.constraints = bounds;
 }

 public BPDBusinessProcessDiagramImpl getDiagram() {
	return diagram;
 }

 public void setDiagram(BPDBusinessProcessDiagramImpl diagram) {
	this.diagram = diagram;
 }

 public BPDViewLane getLane() {
  return lane;
 }

 public void setLane(BPDViewLane lane) {
  this.lane = lane;
 }
}
