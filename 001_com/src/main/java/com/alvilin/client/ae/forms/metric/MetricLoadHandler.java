/*
 * Plugs Metric into the generic LoadHandler by wrapping each loaded Metric persistence object in a
 * new MetricAEModel.
 */
package com.alvilin.client.ae.forms.metric;

import com.alvilin.client.ae.forms.metric.model.MetricAEModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.common.POType;

public class MetricLoadHandler extends LoadHandler<POType.Metric, Metric, MetricAEModel>
{

	@Override
	protected MetricAEModel getModel(Metric po)
	{
		return new MetricAEModel(po);
	}

}
