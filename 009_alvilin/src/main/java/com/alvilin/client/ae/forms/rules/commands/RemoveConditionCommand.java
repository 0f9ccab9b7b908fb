/*
 * Undoable GEF command that removes a condition from a rule. Redo keeps the position that
 * removeCondition returns, and undo reinserts the condition at that index so its order is kept.
 */
package com.alvilin.client.ae.forms.rules.commands;

import com.alvilin.client.ae.forms.rules.model.Condition;
import com.alvilin.client.ae.forms.rules.model.Rule;

import org.eclipse.gef.commands.Command;

public class RemoveConditionCommand extends Command {
	
	private Rule rule;
	private Condition condition;
	/**
	 * Only redo sets this, so it holds a real position only after execute.
	 */
	private int index;
	
	public RemoveConditionCommand(Rule rule, Condition condition) {
		this.rule = rule;
		this.condition = condition;
	}
	
	public void execute() {
		redo();
	}

	public void undo() {
		rule.addCondition(condition, index);
	}
	
	public void redo() {
		index = rule.removeCondition(condition);
	}

}
