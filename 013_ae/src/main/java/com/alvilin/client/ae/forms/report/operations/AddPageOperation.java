/*
 * Adds a page to a report model as an operation: addItem has the model create a page and returns
 * it, readdItem restores an existing page instance, and removeItem takes it out.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.AddSubobjectOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.persistence.ReportPage;

public class AddPageOperation extends AddSubobjectOperation<ReportAEModel, ReportPage> {

  public static final String OPERATION_LABEL = "Add report page";

  public AddPageOperation(ReportAEModel model) {
    super(OPERATION_LABEL, model, null);
  }

  @Override
  protected Object addItem(ReportAEModel reportAEModel, ReportPage itemToAdd) {
    // itemToAdd is null here, as the constructor passes no item.
    return reportAEModel.addReportPage();
  }

  @Override
  protected void readdItem(ReportAEModel reportAEModel, ReportPage addedItem) {
    reportAEModel.addReportPage(addedItem);
  }

  @Override
  protected void removeItem(ReportAEModel reportAEModel, ReportPage addedItem) {
    reportAEModel.removeReportPage(addedItem);
  }
}
