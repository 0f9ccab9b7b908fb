/*
 * Deletes a pool from the diagram as an undoable command, where undo builds a fresh pool rather
 * than reinserting the removed one. performUndo creates the new pool from the old pool's name and
 * size, copies its auto-tracking flag, documentation and restricted name, and keeps the result in
 * newPool. Any later execute, including redo, removes newPool when it exists instead of the edit
 * part's model, so redo deletes the pool that undo made.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDSizeImpl;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;

import java.util.Iterator;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class DeletePoolCommand extends Command {
  private static final Category logger = Category.getInstance(DeletePoolCommand.class);
  
  private ISelection selection;
  
  private BPDPoolEditPart editPart;
  
  /**
   * Holds the pool created by the last successful performUndo, and is null until then.
   */
  private BPDViewPool newPool;
  
  private BPDViewPool oldPool;
  
  private BPDViewBusinessProcessDiagram diagram;
  
  public DeletePoolCommand(BPDPoolEditPart editPart) {
    this.editPart = editPart;
    oldPool = (BPDViewPool) editPart.getModel();
    // The diagram is captured once here, so undo can create the replacement pool from it.
    diagram = (BPDViewBusinessProcessDiagram) oldPool.getDiagram();
  }
  
  public void execute() {
    if (logger.isDebugEnabled()) {
      logger.debug("execute(), editPart = " + editPart);
    }
    
    try {
      // A non-empty selection takes priority, and each selected part's model is removed as a lane.
      if (selection != null && !selection.isEmpty()) {
        Iterator iter = ((StructuredSelection) selection).toList().iterator();
        while (iter.hasNext()) {
          BPDPoolEditPart l = (BPDPoolEditPart) iter.next();
          
          ((BPDViewLane) l.getModel()).remove();
        }
      }
      else {
        if (editPart != null) {
          (newPool != null ? newPool : (BPDViewPool) editPart.getModel()).remove();
        }
      }
    }
    catch (BpmnException e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }
  
  public void undo() {
    performUndo();
  }
  
  /**
   * @return the recreated pool, or null if it could not be created
   */
  public Object performUndo() {
    if (logger.isDebugEnabled()) {
      logger.debug("performUndo()");
    }
    
    // On a BpmnException the error is reported, newPool keeps its earlier value and null is
    // returned. undo ignores the return value.
    try {
      // The new pool's size is built from the old pool's width and height.
      newPool = diagram.createPool(oldPool.getName(), new BPDSizeImpl(oldPool.getDimension().getWidth(), oldPool
          .getDimension().getHeight()));
      
      newPool.setAutoTrackingEnabled(oldPool.getAutoTrackingEnabled());
      newPool.setDocumentation(oldPool.getDocumentation());
      newPool.setName(oldPool.getName());
      newPool.setRestrictedName(oldPool.getRestrictedName());
      
      return newPool;
     
    }
    catch (BpmnException e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
    
    return null;
  }
  
  public void redo() {
    if (logger.isDebugEnabled()) {
      logger.debug("redo()");
    }
    
    execute();
  }
}
