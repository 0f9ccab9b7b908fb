/*
 * View for the user-role input control's presentation tab; it adds no behavior to its generated
 * base, and its two constructors differ only in whether an adapter is passed on.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.UserRoleInputControlPresentationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

import org.eclipse.core.runtime.IAdaptable;

public class UserRoleInputControlPresentationTabView
		extends UserRoleInputControlPresentationTabViewAG
		implements PropertyView
{

	public UserRoleInputControlPresentationTabView(TWToolkit toolkit)
	{
		super(toolkit);
	}

	/**
	 * The controller in this document uses the one-argument constructor and then sets the adapter
	 * through setAdapter.
	 */
	public UserRoleInputControlPresentationTabView(TWToolkit toolkit, IAdaptable adapter)
	{
		super(toolkit, adapter);
	}

}
