/*
 * Undoable GEF command that removes a variable from a rule. Redo keeps the position that
 * removeVariable returns, and undo reinserts the variable at that index so its order is kept.
 */
package com.alvilin.client.ae.forms.rules.commands;

import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.Rule;

import org.eclipse.gef.commands.Command;

public class RemoveVariableCommand extends Command {

	private Rule rule;
	private ConditionVariable variable;
	/**
	 * Only redo sets this, so it holds a real position only after execute.
	 */
	private int index;
	
	public RemoveVariableCommand(Rule rule, ConditionVariable variable) {
		this.rule = rule;
		this.variable = variable;
	}
	
	public void execute() {
		redo();
	}

	public void undo() {
		rule.addVariable(variable, index);
	}
	
	public void redo() {
		index = rule.removeVariable(variable);
	}

}
