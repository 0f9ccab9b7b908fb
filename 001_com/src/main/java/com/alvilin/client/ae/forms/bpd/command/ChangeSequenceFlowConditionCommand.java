/*
 * Undoable editor command that replaces the condition expression text on a sequence flow. Execute
 * writes the new string and undo writes the old one into the condition held by the flow's
 * connection model.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlow;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.client.ae.AEPlugin;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;

public class ChangeSequenceFlowConditionCommand extends Command{

	private static final Logger logger = Logger.getLogger(ChangeSequenceFlowConditionCommand.class);
	
	private final BPDFlowImpl flow;
	
	private final String oldCondition;
	
	private final String newCondition;
	
	public ChangeSequenceFlowConditionCommand(BPDFlowImpl flow, String oldValue, String newValue) {
		this.flow = flow;
		this.newCondition = newValue;
		this.oldCondition = oldValue;
	}
	
	public void execute() {
		// A connection model that is not a BPDSequenceFlow raises a ClassCastException, which is
		// caught and reported below.
		try {
			((BPDSequenceFlow)flow.getConnectionModel()).getCondition().setExpression(newCondition);
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}
	
	public void undo() {
		try {
			((BPDSequenceFlow)flow.getConnectionModel()).getCondition().setExpression(oldCondition);
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}
}
