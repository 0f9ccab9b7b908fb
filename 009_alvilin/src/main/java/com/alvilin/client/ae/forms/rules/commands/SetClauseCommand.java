/*
 * Undoable GEF command that sets one variable's clause in a condition from display text. Execute
 * snapshots the existing parsed clause and malformed string, then redo parses the text with
 * RootClause.parseDisplayString. Text that parses becomes the clause, and text that fails to parse
 * is stored as a malformed clause string. Undo restores whichever prior form was present.
 */
package com.alvilin.client.ae.forms.rules.commands;

import com.alvilin.client.ae.forms.rules.model.Condition;
import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.ParseState;
import com.alvilin.client.ae.forms.rules.model.elements.RootClause;

import org.eclipse.gef.commands.Command;

public class SetClauseCommand extends Command {
	
	private Condition condition;
	private ConditionVariable variable;
	private String value;

	public SetClauseCommand(Condition condition, ConditionVariable variable,
			String value) {
		this.condition = condition;
		this.variable = variable;
		this.value = value;
	}

	/**
	 * The snapshot is taken only here, so a redo after undo parses the text again without
	 * overwriting the original state.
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
	
	public void redo() {
		RootClause newClause = RootClause.parseDisplayString(variable, new ParseState(value));
		// Text that does not parse is kept as a malformed clause string
		if (newClause == null)
			condition.setMalformedClauseString(variable, value);
		else
			this.condition.setClause(variable, newClause);
	}

	private RootClause oldClause;
	private String oldMalformedClauseString;
}
