/*
 * Binds the generated overview page view to a TWToolkit and marks it as a PropertyView, so the
 * overview controller can return it from getPropertyView.
 */
package com.alvilin.client.ae.sm.forms.service.pages;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.ServiceOverviewEditorPageViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

/**
 * The properties and access of a Service.
 */
public class ServiceOverviewEditorPageView extends ServiceOverviewEditorPageViewAG implements
        PropertyView
{
	public ServiceOverviewEditorPageView( TWToolkit toolkit )
	{
		super( toolkit );
	}
}
