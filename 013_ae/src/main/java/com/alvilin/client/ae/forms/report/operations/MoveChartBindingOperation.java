/*
 * Moves a data binding within the selected chart's binding list, with step giving the move. Both
 * list accessors go through the model's current selection, so they act on whichever chart is
 * selected at the moment they are called.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.MoveSubobjectOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;

import java.util.List;

/**
 * Operation to move chart bindings around
 */
public class MoveChartBindingOperation extends MoveSubobjectOperation<ReportAEModel, Object> {

  public MoveChartBindingOperation(String label, ReportAEModel object, Object objectToMove, int step) {
    super(label, object, objectToMove, step);
  }

  @Override
  protected List getListPropertyValue(ReportAEModel o) {
    return o.getSelectedChartBindings();
  }

  @Override
  protected void setListPropertyValue(ReportAEModel o, List things) {
    o.setSelectedChartBindings(things);
  }
}
