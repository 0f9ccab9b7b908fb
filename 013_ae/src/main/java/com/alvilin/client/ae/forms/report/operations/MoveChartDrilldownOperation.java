/*
 * Moves a drilldown within the selected chart's drilldown list. The class is untyped, so each
 * accessor casts its target to ReportAEModel, and both read the current selection, acting on
 * whichever chart is selected when called.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.MoveSubobjectOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;

import java.util.List;

/**
 * Operation to move chart drilldowns around
 */
public class MoveChartDrilldownOperation extends MoveSubobjectOperation {

  public MoveChartDrilldownOperation(String label, Object object, Object objectToMove, int step) {
    super(label, object, objectToMove, step);
  }

  @Override
  protected List getListPropertyValue(Object o) {
    return ((ReportAEModel)o).getSelectedChartDrilldowns();
  }

  @Override
  protected void setListPropertyValue(Object o, List things) {
    ((ReportAEModel) o).setSelectedChartDrilldowns(things);
  }
}
