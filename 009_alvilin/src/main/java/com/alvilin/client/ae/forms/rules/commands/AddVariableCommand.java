/*
 * Undoable GEF command that adds a condition variable to a rule on execute and redo, and removes
 * that same variable on undo.
 */
package com.alvilin.client.ae.forms.rules.commands;

import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.Rule;

import org.eclipse.gef.commands.Command;

public class AddVariableCommand extends Command {
	
	private Rule rule;
	private ConditionVariable variable;

	public AddVariableCommand(Rule rule, ConditionVariable variable) {
		this.rule = rule;
		this.variable = variable;
	}
	
	public void execute() {
		rule.addVariable(variable);
	}
	
	/**
	 * Removes by the same ConditionVariable object the command was built with.
	 */
	public void undo() {
		rule.removeVariable(variable);
	}
	
    public void redo() {
    	rule.addVariable(variable);
    }

}
