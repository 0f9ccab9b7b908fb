/*
 * Contract for shared edit actions that are retargeted to whichever text field is active, with
 * enablement refreshed on request.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

import com.gartaro.annotation.UIThread;

import org.eclipse.jface.action.IAction;

@UIThread
public interface TWPropertyTextAction {
	public void setActiveField(Object field);
	public Object getActiveField();
	public void updateEnablement();
	public IAction getAction(int opCode);
}
