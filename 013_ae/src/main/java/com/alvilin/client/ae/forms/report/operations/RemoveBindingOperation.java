package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.RemoveSubobjectOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.persistence.ReportChart;

/**
 * Operation to remove a data binding from a chart
 */
public class RemoveBindingOperation extends RemoveSubobjectOperation {
  private ReportChart chart;

  /**
   * Removes the binding selected at construction time, not the one selected when the operation
   * runs.
   */
  public RemoveBindingOperation(ReportAEModel model) {
    super("Remove data binding", model, model.getSelectedDataBinding());
  }

  /**
   * Use this form when the binding is known rather than taken from the selection.
   */
  public RemoveBindingOperation(ReportAEModel model, ReportChart.DataBinding toBeRemoved) {
    super("Remove data binding", model, toBeRemoved);
  }

  @Override
  protected void removeItem(Object o,  Object itemToRemove) {
    ReportAEModel model = (ReportAEModel) o;
    // Removes from the chart selected when the operation first runs, which must own the binding;
    // redo and undo keep to that chart.
    if (chart == null)
      chart = model.getSelectedChart();
    model.removeChartBinding(chart, (ReportChart.DataBinding) itemToRemove);
  }

  @Override
  protected void readdItem(Object o,  Object removedItem) {
    ReportAEModel model = (ReportAEModel) o;
    // Undo re-adds the same instance to the chart it was removed from.
    model.addChartBinding(chart, (ReportChart.DataBinding) removedItem);
  }
}
