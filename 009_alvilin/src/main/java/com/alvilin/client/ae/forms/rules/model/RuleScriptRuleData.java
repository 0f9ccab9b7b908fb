package com.alvilin.client.ae.forms.rules.model;

import com.alvilin.client.ae.forms.rules.RuleGridModel;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.twscript.persistence.Script;

public class RuleScriptRuleData extends RuleData {

	private Script ruleScript;
	private Rule rule;
	private RuleGridModel gridModel;
	
	public RuleScriptRuleData(TWProcessItem item) {
		super(item, RULE_TYPE_RULE_SCRIPT);
		ruleScript = (Script) item.getTWComponentPO();
		// Blank or null script gives an empty rule; otherwise parse errors propagate out of the
		// constructor.
		if (ruleScript.getScript() != null && !ruleScript.getScript().trim().equals("")) {
			rule = Rule.parseFromJavascript(ruleScript.getScript());
		}
		else {
			rule = new Rule();
		}
		// Grid model wraps this rule object, so replacing rule would leave it stale.
		gridModel = new RuleGridModel(rule);
	}
	
	
	public Script getRuleScript() {
		return ruleScript;
	}

	public Rule getRule() {
		return rule;
	}

	public RuleGridModel getGridModel() {
		return gridModel;
	}

	public void prepareForSave() {
		// Always writes the reloadable form so markers allow the next load to rebuild the rule.
		ruleScript.setScript(rule.getAsJavascript());
	}
	
	/**
	 * called when the element is no longer in use. Should clear out any
	 * data that may be keeping memory alive (such as the tab participants
	 * listening to the model)
	 */
	public void dispose() {
		super.dispose();
		// Releases the grid model's hold on the rule after the base cleanup.
		gridModel.dispose();
	}

}
