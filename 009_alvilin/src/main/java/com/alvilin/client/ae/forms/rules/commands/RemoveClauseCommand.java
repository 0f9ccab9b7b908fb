/*
 * Undoable GEF command that clears the clause one variable has in a condition. Execute records
 * both the parsed clause and the malformed clause string before removing anything, so undo can put
 * back whichever form was present, while redo repeats only the removal.
 */
package com.alvilin.client.ae.forms.rules.commands;

import com.alvilin.client.ae.forms.rules.model.Condition;
import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.elements.RootClause;

import org.eclipse.gef.commands.Command;

public class RemoveClauseCommand extends Command {

	private Condition condition;
	private ConditionVariable variable;
	private RootClause oldClause;
	private String oldMalformedClauseString;
	
	public RemoveClauseCommand(Condition condition, ConditionVariable variable) {
		this.condition = condition;
		this.variable = variable;
	}

	/**
	 * The snapshot has to be taken before redo runs, because redo clears the very clause it
	 * describes.
	 */
	public void execute() {
		this.oldClause = condition.getClause(variable);
		this.oldMalformedClauseString = condition.getMalformedClauseString(variable);
		redo();
	}

	public void undo() {
		// Without a parsed clause, restore the unparsed text that was there before
		if (oldClause != null)
			this.condition.setClause(variable, oldClause);
		else
			this.condition.setMalformedClauseString(variable, oldMalformedClauseString);
	}
	
	/**
	 * Redo does not refresh the snapshot, so undo always restores the state from the first
	 * execute.
	 */
	public void redo() {
		this.condition.removeClause(variable);
	}

}
