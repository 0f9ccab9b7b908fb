/*
 * Supplies the metric form view with its header text and icon. The text is the display name
 * registered for the Metric type, and the icon is the 32x32 metric image from the plugin.
 * Everything else comes from MetricEditorViewAG.
 */
package com.alvilin.client.ae.forms.metric;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.metric.autogen.MetricEditorViewAG;
import com.alvilin.client.persistence.common.POType;

import org.eclipse.swt.graphics.Image;

public class MetricEditorView extends MetricEditorViewAG implements PropertyView
{

	public MetricEditorView(TWToolkit twtoolkit)
	{
		super(twtoolkit);
	}

	@Override
	protected String getEditorName()
	{
		return AEPlugin.getAEPlugin().getAEResources().getDisplayName(
				POType.Metric);
	}

	@Override
	protected Image getEditorImage()
	{
		return AEPlugin.getAEPlugin().getImage(
				AEConstants.IMAGE_METRIC_32x32);
	}
}
