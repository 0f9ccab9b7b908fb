/*
 * Undoable GEF command that appends a condition to a rule on execute and redo, and takes that same
 * condition back out on undo.
 */
package com.alvilin.client.ae.forms.rules.commands;

import com.alvilin.client.ae.forms.rules.model.Condition;
import com.alvilin.client.ae.forms.rules.model.Rule;

import org.eclipse.gef.commands.Command;

public class AddConditionCommand extends Command {
	
	private Rule rule;
	private Condition condition;
	
	public AddConditionCommand(Rule rule, Condition condition) {
		this.rule = rule;
		this.condition = condition;
	}
	
	public void execute() {
		rule.addCondition(condition);
	}
	
	/**
	 * Removes by the same Condition object the command was built with.
	 */
	public void undo() {
		rule.removeCondition(condition);
	}
	
    public void redo() {
    	rule.addCondition(condition);
    }

}
