/*
 * Wraps adding a report chart as an operation: addItem has the model create a new chart and
 * returns it, readdItem puts that existing chart instance back, and removeItem takes it out again.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.AddSubobjectOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.persistence.ReportChart;

public class AddChartOperation extends AddSubobjectOperation<ReportAEModel, ReportChart> {
  public static final String OPERATION_LABEL = "Add report chart";

  public AddChartOperation(ReportAEModel model) {
    super(OPERATION_LABEL, model, null);
  }

  @Override
  protected Object addItem(ReportAEModel reportAEModel, ReportChart itemToAdd) {
    // itemToAdd is null here because the constructor passes no item, so the model builds the chart
    // itself.
    return reportAEModel.addReportChart();
  }

  @Override
  protected void readdItem(ReportAEModel reportAEModel, ReportChart addedItem) {
    reportAEModel.addReportChart(addedItem);
  }

  @Override
  protected void removeItem(ReportAEModel reportAEModel, ReportChart addedItem) {
    reportAEModel.removeReportChart(addedItem);
  }
}
