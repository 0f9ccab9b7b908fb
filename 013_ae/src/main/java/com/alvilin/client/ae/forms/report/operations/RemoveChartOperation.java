/*
 * Removes a given chart from a report model as an operation: removeItem takes the chart out of the
 * model, and readdItem puts the same instance back.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.RemoveSubobjectOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.persistence.ReportChart;

public class RemoveChartOperation  extends RemoveSubobjectOperation {

  private static final  String OPERATION_LABEL = "Remove report chart";

  public RemoveChartOperation(ReportAEModel model, ReportChart selectedChart) {
    // The chart is fixed when the operation is built rather than read from a selection at run
    // time.
    super(OPERATION_LABEL, model, selectedChart);
  }

  @Override
  protected void removeItem(Object o,  Object itemToRemove) {
    ((ReportAEModel) o).removeReportChart((ReportChart)itemToRemove);
  }

  @Override
  protected void readdItem(Object o,  Object removedItem) {
    ((ReportAEModel) o).addReportChart((ReportChart)removedItem);
  }
}
