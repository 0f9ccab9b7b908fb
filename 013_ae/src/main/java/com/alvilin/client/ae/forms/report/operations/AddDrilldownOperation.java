package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.AddSubobjectOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.persistence.ReportChart;

/**
 * Undoable add of a drilldown to the selected chart.
 */
public class AddDrilldownOperation extends AddSubobjectOperation {
  public AddDrilldownOperation(ReportAEModel model) {
    super("Add new drilldown", model, null);
  }

  @Override
  protected Object addItem(Object o,  Object itemToAdd) {
    ReportAEModel model = (ReportAEModel) o;
    // Creation goes through addReportChartDrilldown, while redo uses addChartDrilldown with an
    // existing instance.
    return model.addReportChartDrilldown(model.getSelectedChart());
  }

  @Override
  protected void readdItem(Object o,  Object addedItem) {
    ReportAEModel model = (ReportAEModel) o;
    // Uses the chart selected now, so it must be the same chart as on the first add.
    model.addChartDrilldown(model.getSelectedChart(), (ReportChart.Drilldown) addedItem);
  }

  @Override
  protected void removeItem(Object o,  Object addedItem) {
    ReportAEModel model = (ReportAEModel) o;
    model.removeChartDrilldown(model.getSelectedChart(), (ReportChart.Drilldown) addedItem);
  }
}
