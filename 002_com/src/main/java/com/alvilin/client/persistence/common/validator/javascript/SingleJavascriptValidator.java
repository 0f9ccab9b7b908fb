package com.alvilin.client.persistence.common.validator.javascript;

import java.util.ArrayList;
import java.util.List;

/**
 * A JavascriptValidator for files that contain <em>one script</em>
 *
 */
public abstract class SingleJavascriptValidator  extends JavascriptValidator
{
	/**
	 * Get the entire script for the JS file that this validator validates.
	 * @return the script content
	 */
	protected abstract String getScript();
	
	/**
	 * Get the filename for this validator
	 * @return the name for the file whose content is returned by getScript.
	 */
	protected abstract String getName();
	
	/**
	 * Always a one-element list; the third ScriptInfo argument is null for the single script.
	 */
	protected List<ScriptInfo> getScripts() 
	{
		List<ScriptInfo> rv = new ArrayList<ScriptInfo>();
		ScriptInfo scriptInfo = new ScriptInfo( getScript(), getName(), null );
		rv.add(scriptInfo);
		return rv;
	}
	
}
