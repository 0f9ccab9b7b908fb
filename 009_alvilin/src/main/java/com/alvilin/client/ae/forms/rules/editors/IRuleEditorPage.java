/*
 * Contract for a rules editor page that builds its controls under a parent composite, exposes
 * their root, receives rule data and is disposed.
 */
package com.alvilin.client.ae.forms.rules.editors;

import com.alvilin.client.ae.forms.rules.RulesEditor;
import com.alvilin.client.ae.forms.rules.model.RuleData;

import org.eclipse.swt.widgets.Composite;

public interface IRuleEditorPage {

	public abstract void dispose();

	public abstract void createControl(Composite parent, RulesEditor parentEditor);

	public abstract Composite getRootControl();

	public abstract void setRuleData(RuleData ruleData);

}
