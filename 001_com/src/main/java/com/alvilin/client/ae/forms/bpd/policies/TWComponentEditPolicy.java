/*
 * Builds the delete command for whatever diagram element hosts this policy, choosing the command
 * class by the host edit part's type. The checks run in a fixed order: sequence flow, flow object,
 * lane, note, pool, milestone. The first match wins. Sequence flow and flow object deletes also
 * get the diagram, which comes from the model's getDiagram and is cast to a business process
 * diagram. A note delete gets only the note model. Lane, pool and milestone deletes get only the
 * edit part.
 */
package com.alvilin.client.ae.forms.bpd.policies;

import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewNote;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.forms.bpd.command.DeleteBPDNoteCommand;
import com.alvilin.client.ae.forms.bpd.command.DeleteFlowObjectCommand;
import com.alvilin.client.ae.forms.bpd.command.DeleteLaneCommand;
import com.alvilin.client.ae.forms.bpd.command.DeleteMilestoneCommand;
import com.alvilin.client.ae.forms.bpd.command.DeletePoolCommand;
import com.alvilin.client.ae.forms.bpd.command.DeleteSequenceFlowCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDMilestoneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDNoteEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDSequenceFlowEditPart;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class TWComponentEditPolicy extends ComponentEditPolicy {
    
    private static final Category logger = Category.getInstance(TWComponentEditPolicy.class);

    /**
     * Creates the delete command matching the type of the host edit part,
     * or null if the host type is not handled.
     */    
    protected Command createDeleteCommand(GroupRequest deleteRequest) {
        if(logger.isDebugEnabled())
        	logger.debug("BEGIN: createDeleteCommand()");
        // Stays null when no branch matches; GEF then treats the delete as not executable.
        Command deleteCommand = null;
        // A host that matches more than one check gets the command of the first check in this
        // chain.
        if (getHost() instanceof BPDSequenceFlowEditPart) {
            BPDViewFlow flow = (BPDViewFlow)((BPDSequenceFlowEditPart)getHost()).getModel();
            deleteCommand = 
                new DeleteSequenceFlowCommand(
                        (BPDViewBusinessProcessDiagram)flow.getDiagram(), 
                        (BPDSequenceFlowEditPart)getHost());
        
        } else if (getHost() instanceof FlowObjectEditPart) {
            BPDViewFlowObject flowObject =
                (BPDViewFlowObject)((FlowObjectEditPart)getHost()).getModel();
            deleteCommand = 
                new DeleteFlowObjectCommand(
                        (BPDViewBusinessProcessDiagram)flowObject.getDiagram(), 
                        (FlowObjectEditPart)getHost());
        
        } else if (getHost() instanceof BPDLaneEditPart) {
            
        	BPDViewLane lane = (BPDViewLane)((BPDLaneEditPart)getHost()).getModel();
            deleteCommand = new DeleteLaneCommand((BPDLaneEditPart)getHost());
        } else if (getHost() instanceof BPDNoteEditPart) {
           // Unlike the other branches, the note command is built from the model object rather
           // than the edit part.
           deleteCommand = new DeleteBPDNoteCommand((BPDViewNote)getHost().getModel());
            
        }else if (getHost() instanceof BPDPoolEditPart) {
            
        	 BPDViewPool pool = (BPDViewPool)((BPDPoolEditPart)getHost()).getModel();
        	 deleteCommand = new DeletePoolCommand((BPDPoolEditPart)getHost());
        
        } else if (getHost() instanceof BPDMilestoneEditPart) {
            
       	 // Milestones are checked last, so this branch runs only when none of the earlier types
       	 // matched.
       	 deleteCommand = new DeleteMilestoneCommand((BPDMilestoneEditPart)getHost());
       
       } 
        
        // A null result in this log means the host type had no delete command.
        if(logger.isDebugEnabled())
        	logger.debug("END: createDeleteCommand(), result = " + deleteCommand);
        return deleteCommand;
    }

}
