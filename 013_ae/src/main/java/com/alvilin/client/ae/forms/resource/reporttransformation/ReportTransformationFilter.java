/*
 * Resource filter that passes the key "datasource" to AbstractResourceFilter.
 */
package com.alvilin.client.ae.forms.resource.reporttransformation;

import com.alvilin.client.ae.forms.resource.AbstractResourceFilter;

public class ReportTransformationFilter extends AbstractResourceFilter
{
  public ReportTransformationFilter()
  {
    super("datasource");
  }
}
