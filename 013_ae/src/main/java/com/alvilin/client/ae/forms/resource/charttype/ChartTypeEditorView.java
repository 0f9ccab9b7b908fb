/*
 * View for the chart type editor. It fills in the title text and the IMAGE_CHART_TYPE_32 icon from
 * the service modeler plugin on top of the generated view base class.
 */
package com.alvilin.client.ae.forms.resource.charttype;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.resource.autogen.ChartTypeEditorViewAG;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import org.eclipse.swt.graphics.Image;

public class ChartTypeEditorView extends ChartTypeEditorViewAG {

	public ChartTypeEditorView(TWToolkit twtoolkit) {
		super(twtoolkit);
	}

	@Override
	protected String getEditorName() {
		return "Chart Type";
	}

	@Override
	protected Image getEditorImage() {
		return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_CHART_TYPE_32);
	}

}
