/*
 * Adds a datasource to a report model as an operation: addItem has the model create the datasource
 * and returns it, readdItem puts an existing datasource back, and removeItem takes it out.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.AddSubobjectOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.persistence.ReportDatasource;

/**
 * Operation to add a report datasource
 */
public class AddDatasourceOperation extends AddSubobjectOperation {
  private static final String OPERATION_LABEL = "Add report datasource";

  public AddDatasourceOperation(ReportAEModel model) {
    // No item to add is passed, since addItem has the model build the datasource itself.
    super(OPERATION_LABEL, model, null);
  }

  @Override
  protected Object addItem(Object o, Object itemToAdd) {
    return ((ReportAEModel)o).addReportDatasource();
  }

  @Override
  protected void readdItem(Object o,  Object addedItem) {
    ((ReportAEModel) o).addReportDatasource((ReportDatasource)addedItem);
  }

  @Override
  protected void removeItem(Object o,  Object addedItem) {
    ((ReportAEModel) o).removeReportDatasource((ReportDatasource)addedItem);
  }
}
