package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.forms.common.propertysheet.PropertyTabController;

/**
 * Property tab controller that is bound to a coach designer editor.
 */
public interface CoachDesignerTabController extends PropertyTabController
{
	/**
	 * Binds this tab to the coach designer editor it shows properties for.
	 */
	void setCoachDesignerEditor(CoachDesignerEditor editor);
}
