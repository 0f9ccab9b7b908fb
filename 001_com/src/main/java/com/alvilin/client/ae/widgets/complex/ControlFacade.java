/*
 * Holds an SWT control and sets its real enabled state from three flags: enabled, readOnly and
 * disabledWhenReadOnly. Each setter only pushes a new state to the control when its value actually
 * changes.
 */
package com.alvilin.client.ae.widgets.complex;

import org.eclipse.swt.widgets.Control;

public abstract class ControlFacade<C extends Control>
{
	private final C control;
	protected boolean enabled;
	private boolean readOnly;
	private boolean disabledWhenReadOnly = true; // the default

	protected ControlFacade(C control)
	{
		this.control = control;
		// Starts from the control's current enabled state; readOnly starts false, so nothing
		// changes until a setter is called.
		this.enabled = control.isEnabled();
	}
	
	public C getControl()
	{
		return control;
	}
	
	public void setReadOnly(boolean readOnly)
	{
		if(this.readOnly != readOnly)
		{
			this.readOnly = readOnly;
			updateEnabledState();
		}
	}
	
	public void setEnabled(boolean enabled)
	{
		if(this.enabled != enabled)
		{
			this.enabled = enabled;
			updateEnabledState();
		}
	}

	public boolean isDisabledWhenReadOnly()
	{
		return disabledWhenReadOnly;
	}
	
	public void setDisabledWhenReadOnly(boolean disabledWhenReadOnly)
	{
		if(this.disabledWhenReadOnly != disabledWhenReadOnly)
		{
			this.disabledWhenReadOnly = disabledWhenReadOnly;
			updateEnabledState();
		}
	}

	private void updateEnabledState()
	{
		// The control is enabled only if enabled is set and it is not both read-only and
		// disabled-when-read-only, e.g. enabled with readOnly true stays enabled only when
		// disabledWhenReadOnly is false.
		control.setEnabled(enabled && (!disabledWhenReadOnly || !readOnly));
	}
}
