/*
 * Controller for the chart type resource editor. It supplies a ChartTypeEditorView as its view and
 * uses that same view as its property view.
 */
package com.alvilin.client.ae.forms.resource.charttype;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.resource.AbstractResourceEditorView;
import com.alvilin.client.ae.forms.resource.autogen.ChartTypeEditorControllerAG;

public class ChartTypeEditor extends ChartTypeEditorControllerAG {

	protected AbstractResourceEditorView createView(TWToolkit toolkit) {
		return new ChartTypeEditorView(toolkit);
	}

	@Override
	protected PropertyView getPropertyView() {
		return getView();
	}

}
