/*
 * Removes the IC link selected in a list editor from a report datasource. The base class is handed
 * the link class and the editor instead of a link, so the link to remove comes from the base
 * class. removeItem takes it off the datasource, and readdItem adds that same instance back.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.RemoveSelectedItemOperation;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceICLink;

/**
 * Operation to remove a report datasource - ic link
 */
public class RemoveDatasourceIcLinkOperation extends RemoveSelectedItemOperation<ReportDatasource, ReportDatasourceICLink> {
  public RemoveDatasourceIcLinkOperation(ReportDatasource datasource, ObjectListEditor icsEditor) {
    super("Remove IC from datasource", datasource, ReportDatasourceICLink.class, icsEditor);
  }

  @Override
  protected void removeItem(ReportDatasource datasource,  ReportDatasourceICLink itemToRemove) {
    datasource.removeReportDatasourceICLink(itemToRemove);
  }

  @Override
  protected void readdItem(ReportDatasource datasource,  ReportDatasourceICLink removedItem) {
    datasource.addReportDatasourceICLink(removedItem);
  }
}
