/*
 * Load handler for reports; getModel wraps each loaded Report in a new ReportAEModel, the model
 * type the report editor expects from its input.
 */
package com.alvilin.client.ae.forms.report;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.POType;

public class ReportLoadHandler extends LoadHandler<POType.Report, com.alvilin.client.persistence.Report, com.alvilin.client.ae.forms.report.ReportAEModel>
{
   @Override
   protected ReportAEModel getModel(Report po)
   {
      return new ReportAEModel(po);
   }
}
