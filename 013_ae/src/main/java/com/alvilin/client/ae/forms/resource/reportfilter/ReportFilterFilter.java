/*
 * Resource filter configured with the "filter" key through its superclass constructor.
 */
package com.alvilin.client.ae.forms.resource.reportfilter;

import com.alvilin.client.ae.forms.resource.AbstractResourceFilter;

public class ReportFilterFilter extends AbstractResourceFilter {

	public ReportFilterFilter() {
		super("filter");
	}

}
