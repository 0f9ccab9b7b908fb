package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.AddSubobjectOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.persistence.ReportChart;

/**
 * Operation to add a data binding to a chart
 */
public class AddBindingOperation extends AddSubobjectOperation {
  private ReportChart chart;
  /**
   * Passes null as the item to add, because addItem creates a fresh binding on the selected chart
   * rather than taking one from the caller.
   */
  public AddBindingOperation(ReportAEModel model) {
    super("Add data binding", model, null);
  }

  @Override
  protected Object addItem(Object o,  Object itemToAdd) {
    ReportAEModel model = (ReportAEModel) o;
    // Acts on whatever chart is selected at the time the operation runs, and remembers it so undo
    // and redo act on that same chart.
    chart = model.getSelectedChart();
    return model.addChartBinding(chart);
  }

  @Override
  protected void readdItem(Object o,  Object addedItem) {
    ReportAEModel model = (ReportAEModel) o;
    // Redo puts back the same binding instance created by the first add, keeping references to it
    // valid.
    model.addChartBinding(chart, (ReportChart.DataBinding) addedItem);
  }

  @Override
  protected void removeItem(Object o,  Object addedItem) {
    ReportAEModel model = (ReportAEModel) o;
    model.removeChartBinding(chart, (ReportChart.DataBinding) addedItem);
  }

  /**
   * Only non-null after addItem has run; the cast assumes the base class stored the returned
   * binding.
   */
  public ReportChart.DataBinding getAdded() {
    return (ReportChart.DataBinding) addedItem;
  }
}
