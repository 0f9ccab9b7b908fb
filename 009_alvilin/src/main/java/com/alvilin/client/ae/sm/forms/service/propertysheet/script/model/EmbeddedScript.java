/*
 * Wraps a persisted Script whose text holds a binding on its first line and the script body after
 * the first newline, and keeps the two in sync. The constructor splits the text; each later
 * setBinding or setScript rewrites the Script as binding, newline, body, with a null binding
 * written as empty.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.script.model;

import com.alvilin.component.twscript.persistence.Script;

public class EmbeddedScript extends EmbeddedScriptAutoGen {
	
	Script script;

	/**
	 * The first line of the script holds the binding, the rest is the script body.
	 */
	public EmbeddedScript(Script script) {
		super();
		this.script = script;
		String scr = script.getScript();
		if (scr != null && scr.indexOf('\n') != -1)
		{
		    // Example: the text a.b, newline, foo() gives binding a.b and body foo(); text that
		    // ends at the newline gives an empty body; text with no newline is all body, with an
		    // empty binding.
		    int x = scr.indexOf('\n');
		    setBinding(scr.substring(0, x++));
		    if (x < scr.length())
		        setScript(scr.substring(x));
		    else
		        setScript("");
		} 
		else
		{
		    setBinding("");
		    setScript((scr == null) ? "" : scr);
		}
	}

	public void setBinding(String v) {
		super.setBinding(v);
		updateScript();
	}

    private void updateScript()
    {
        String binding = getBinding();
        if (binding == null)
            binding = "";
        script.setScript(binding + '\n' + getScript());
    }

	public void setScript(String v) {
		super.setScript(v);
		updateScript();
	}
}
