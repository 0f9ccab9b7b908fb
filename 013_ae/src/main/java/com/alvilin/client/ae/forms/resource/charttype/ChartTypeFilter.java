/*
 * Resource filter configured with the "chart" key through its superclass constructor.
 */
package com.alvilin.client.ae.forms.resource.charttype;

import com.alvilin.client.ae.forms.resource.AbstractResourceFilter;

public class ChartTypeFilter extends AbstractResourceFilter {

	public ChartTypeFilter() {
		super("chart");
	}

}
