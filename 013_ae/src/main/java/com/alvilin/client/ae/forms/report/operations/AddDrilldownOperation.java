package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.AddSubobjectOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.persistence.ReportChart;

/**
 * Undoable add of a drilldown to the selected chart.
 */
public class AddDrilldownOperation extends AddSubobjectOperation {
  private ReportChart chart;
  public AddDrilldownOperation(ReportAEModel model) {
    super("Add new drilldown", model, null);
  }

  @Override
  protected Object addItem(Object o,  Object itemToAdd) {
    ReportAEModel model = (ReportAEModel) o;
    // Creation goes through addReportChartDrilldown, while redo uses addChartDrilldown with an
    // existing instance. The chart is remembered so undo and redo act on that same chart.
    chart = model.getSelectedChart();
    return model.addReportChartDrilldown(chart);
  }

  @Override
  protected void readdItem(Object o,  Object addedItem) {
    ReportAEModel model = (ReportAEModel) o;
    model.addChartDrilldown(chart, (ReportChart.Drilldown) addedItem);
  }

  @Override
  protected void removeItem(Object o,  Object addedItem) {
    ReportAEModel model = (ReportAEModel) o;
    model.removeChartDrilldown(chart, (ReportChart.Drilldown) addedItem);
  }
}
