/*
 * Nudges diagram figures by one pixel in a PositionConstants direction and writes each new
 * position into its notation node's Location constraint. Each node/figure pair is registered
 * through addNode before execute, and the list is created on the first addNode call, so execute
 * and undo need at least one addNode first. Undo applies the opposite one-pixel shift to the
 * figure's current bounds instead of restoring a saved position.
 */
package com.alvilin.organization.diagram.edit.commands;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.notation.Location;
import org.eclipse.gmf.runtime.notation.impl.NodeImpl;

/**
 * Moves figures one pixel at a time, together with the location of their notation nodes, so the
 * move is kept and saved.
 */
public class NudgeNodeCommand extends Command {

	  /**
	   * Holds Data pairs; it stays null until the first addNode call.
	   */
	  private List nodes;
	  /**
	   * Expected to be WEST, EAST, NORTH or SOUTH; any other value leaves the position unchanged,
	   * but bounds and Location are still rewritten.
	   */
	  private int direction;
	  
	 
	  
	  public NudgeNodeCommand(int direction)
	  {
		  this.direction = direction;
	  }
	  
	  /**
	   * Moves each figure one pixel in the nudge direction and repaints it.
	   */
	  public void execute() {
		  Iterator it = nodes.iterator();
		  Data data;
		  while (it.hasNext())
		  {
			  data = (Data)it.next();
			  
			  Rectangle bounds = data.figure.getBounds();
			  // Starts from the current origin: bounds at (10,20) with EAST give (11,20).
			  Point newPos = new Point(bounds.x,bounds.y);
			  if (direction == PositionConstants.WEST)
			  {
				  newPos.x = bounds.x-1;
				  newPos.y = bounds.y;
			  }
			  else if (direction == PositionConstants.EAST)
			  {
				  newPos.x = bounds.x+1;
				  newPos.y = bounds.y;
			  }
			  else if (direction == PositionConstants.NORTH)
			  {
				  newPos.x = bounds.x;
				  newPos.y = bounds.y-1;
			  }
			  else if (direction == PositionConstants.SOUTH)
			  {
				  newPos.x = bounds.x;
				  newPos.y = bounds.y+1;
			  }
			  
			  // Only the origin moves; the width and height are copied from the old bounds.
			  data.figure.setBounds(new Rectangle(newPos,bounds.getSize()));
			  // Invalidating before repainting makes layout and display pick up the new bounds.
			  data.figure.invalidate();
			  data.figure.repaint();
			  // Only nodes whose layout constraint is a Location get updated coordinates; for
			  // others the figure moves but the notation keeps its old position.
			  if (data.node.getLayoutConstraint() instanceof Location) {
				  ((Location) data.node.getLayoutConstraint()).setX(newPos.x);
				  ((Location) data.node.getLayoutConstraint()).setY(newPos.y);
			  }
		  }
	  }

	  /**
	   * Undoes the move and repaints the figures.
	   */
	  public void undo() {
		  Iterator it = nodes.iterator();
		  Data data;
		  while (it.hasNext())
		  {
			  data = (Data)it.next();
			  
			  Rectangle bounds = data.figure.getBounds();
			  // Undo reads the current bounds, so it is only exact if nothing else moved the
			  // figure after execute: EAST took (10,20) to (11,20), and undo brings it back to
			  // (10,20).
			  Point newPos = new Point(bounds.x,bounds.y);
			  if (direction == PositionConstants.WEST)
			  {
				  newPos.x = bounds.x+1;
				  newPos.y = bounds.y;
			  }
			  else if (direction == PositionConstants.EAST)
			  {
				  newPos.x = bounds.x-1;
				  newPos.y = bounds.y;
			  }
			  else if (direction == PositionConstants.NORTH)
			  {
				  newPos.x = bounds.x;
				  newPos.y = bounds.y+1;
			  }
			  else if (direction == PositionConstants.SOUTH)
			  {
				  newPos.x = bounds.x;
				  newPos.y = bounds.y-1;
			  }
			  
			  data.figure.setBounds(new Rectangle(newPos,bounds.getSize()));
			  data.figure.invalidate();
			  data.figure.repaint();
			  if (data.node.getLayoutConstraint() instanceof Location) {
				  ((Location) data.node.getLayoutConstraint()).setX(newPos.x);
				  ((Location) data.node.getLayoutConstraint()).setY(newPos.y);
			  }
		  }
	  }

	  public String getLabel() {
		  // Label shown for this command, for example in undo and redo entries.
		  return "Nudge";
	  }
	  
	  public void addNode(NodeImpl node, IFigure figure) {
		  if (nodes == null)
			  nodes = new ArrayList();
		  // Each figure is paired with the node whose location must follow it.
		  nodes.add(new NudgeNodeCommand.Data(node,figure));
	  }


	  /**
	   * Pairs a notation node with the figure that draws it.
	   */
	  private static class Data {
		  private final IFigure figure;
		  private final NodeImpl node;

		  private Data(NodeImpl node, IFigure figure){
			  this.node = node;
			  this.figure = figure;
		  }
	  }
	}
