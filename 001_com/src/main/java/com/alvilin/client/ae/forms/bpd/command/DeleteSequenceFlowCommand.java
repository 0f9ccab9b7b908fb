/*
 * Deletes one or more sequence flows as an undoable command, and on undo reconnects each saved
 * flow to new ports at its old positions. The constructor that is used decides the input: a
 * selection of edit parts, a list of edit parts, or a single edit part. execute snapshots each
 * flow's endpoints and port positions into a DeletedFlowData before removing it. undo reads those
 * snapshots, and redo removes the same flow objects again.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDPortImpl;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.controller.BPDSequenceFlowEditPart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class DeleteSequenceFlowCommand extends Command {
  private static final Category logger = Category.getInstance(DeleteSequenceFlowCommand.class);
  
  private BPDViewBusinessProcessDiagram diagram;
  
  private ISelection selection;
  
  private List editParts;
  
  private BPDSequenceFlowEditPart editPart;
  
  private BPDFlowImpl newBpdFlow;
  
  /**
   * Holds one snapshot per flow removed by the latest execute. undo and redo walk this list, so it
   * contains only flows that were actually removed.
   */
  private List oldFlowData = new ArrayList();
  
  public DeleteSequenceFlowCommand(BPDViewBusinessProcessDiagram diagram, ISelection selection) {
    this.diagram = diagram;
    this.selection = selection;
  }
  
  public DeleteSequenceFlowCommand(BPDViewBusinessProcessDiagram diagram, List editParts) {
    this.diagram = diagram;
    this.editParts = editParts;
  }
  
  public DeleteSequenceFlowCommand(BPDViewBusinessProcessDiagram diagram, BPDSequenceFlowEditPart editPart) {
    this.diagram = diagram;
    this.editPart = editPart;
    this.newBpdFlow = (BPDFlowImpl) editPart.getModel();
  }
  
  public void execute() {
    if (logger.isDebugEnabled()) {
      logger.debug("execute(), newBpdFlow = " + newBpdFlow);
    }
    
    // Clearing first means that running execute again does not keep snapshots from an earlier run.
    oldFlowData.clear();
    try {
      // Inputs are tried in order: the selection, then the edit part list, then the single edit
      // part, then newBpdFlow. Only the first one present is used.
      if (selection != null && !selection.isEmpty()) {
        Iterator iter = ((StructuredSelection) selection).toList().iterator();
        while (iter.hasNext()) {
          BPDFlowImpl seqFlow = (BPDFlowImpl) ((BPDSequenceFlowEditPart) iter.next()).getBPMNModel();
          
          //Skip flows with a null source or target, so that no flow is deleted
          //without storing the old data required for undo
          if (seqFlow.getSource() != null && seqFlow.getTarget() != null) {
            oldFlowData.add(new DeletedFlowData(seqFlow));
            seqFlow.remove();
          }
        }
      }
      else {
        if (editParts != null && !editParts.isEmpty()) {
          Iterator iter = editParts.iterator();
          while (iter.hasNext()) {
            BPDFlowImpl seqFlow = (BPDFlowImpl) ((BPDSequenceFlowEditPart) iter.next()).getBPMNModel();
            //Skip flows with a null source or target, so that no flow is deleted
            //without storing the old data required for undo
            if (seqFlow.getSource() != null && seqFlow.getTarget() != null) {
              oldFlowData.add(new DeletedFlowData(seqFlow));
              seqFlow.remove();
            }
          }
        }
        else {
          if (editPart != null) {
            BPDFlowImpl seqFlow = (BPDFlowImpl) editPart.getBPMNModel();
            //Skip flows with a null source or target, so that no flow is deleted
            //without storing the old data required for undo
            if (seqFlow.getSource() != null && seqFlow.getTarget() != null) {
              oldFlowData.add(new DeletedFlowData(seqFlow));
              seqFlow.remove();
            }
          }
          else {
            if (newBpdFlow != null) {
              //Skip flows with a null source or target, so that no flow is deleted
              //without storing the old data required for undo
              if (newBpdFlow.getSource() != null && newBpdFlow.getTarget() != null) {
                oldFlowData.add(new DeletedFlowData(newBpdFlow));
                newBpdFlow.remove();
              }
            }
          }
        }
      }
    }
    catch (BpmnException e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }
  
  public void undo() {
    if (logger.isDebugEnabled()) {
      logger.debug("undo()");
    }
    
    try {
      for (Iterator it = oldFlowData.iterator(); it.hasNext();) {
        DeletedFlowData data = (DeletedFlowData) it.next();
        BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) data.getFlow().getDiagram();
        
        BPDFlowImpl flow = data.getFlow();
        // A flow is re-added only when the diagram no longer holds an object with its id and both
        // port positions were saved. For example, a flow whose source had no port has a null
        // sourcePosition and stays deleted.
        if (diagram.findObjectById(flow.getBpmnId()) == null && data.getSourcePosition() != null && data.getTargetPosition() != null) {
              // New ports are made at the saved position ids on the saved source and target, and
              // the flow is attached to them before readdFlow returns it to the diagram.
              flow.setSource(data.getSource().newOutputPort(data.getSourcePosition()));
              flow.setTarget(data.getTarget().newInputPort(data.getTargetPosition()));
              diagram.readdFlow(flow);
        }
      }
    }
    catch (BpmnException e) {
      // A BpmnException stops the loop, so flows after the failing one stay deleted.
      AEPlugin.getAEPlugin().handleException(e);
    }
  }
  
  public void redo() {
    if (logger.isDebugEnabled()) {
      logger.debug("redo()");
    }
    
    try {
      // Redo removes the saved flow objects directly instead of rerunning execute, so the
      // snapshots from the first execute remain in place for a later undo.
      for (Iterator it = oldFlowData.iterator(); it.hasNext();) {
        DeletedFlowData data = (DeletedFlowData) it.next();
        BPDFlowImpl flow = data.getFlow();
        // An exception on any flow is ignored, but it ends the loop and leaves the later flows in
        // the diagram.
        flow.remove();
      }
    } catch (BpmnException e) {
      //Swallow
    }
  }
  
  /**
   * Snapshot of one removed flow: the flow object, its source and target flow objects, and the
   * position ids of its source and target ports.
   */
  private static class DeletedFlowData {
    private BPDFlowImpl flow;
    
    private BPDFlowObjectImpl source;
    
    private String sourcePosition;
    
    private BPDFlowObjectImpl target;
    
    private String targetPosition;
    
    DeletedFlowData(BPDFlowImpl flow) {
      this.flow = flow;
      
      this.source = (BPDFlowObjectImpl) flow.getSource();
      // A missing port leaves its position null, which later makes undo skip this flow.
      if (flow.getSourcePort() != null)
        this.sourcePosition = ((BPDPortImpl) flow.getSourcePort()).getPositionId();
      
      this.target = (BPDFlowObjectImpl) flow.getTarget();
      if (flow.getTargetPort() != null)
        this.targetPosition = ((BPDPortImpl) flow.getTargetPort()).getPositionId();
    }
    
    public BPDFlowImpl getFlow() {
      return flow;
    }
    
    public BPDFlowObjectImpl getSource() {
      return source;
    }
    
    public String getSourcePosition() {
      return sourcePosition;
    }
    
    public BPDFlowObjectImpl getTarget() {
      return target;
    }
    
    public String getTargetPosition() {
      return targetPosition;
    }
  }
}
