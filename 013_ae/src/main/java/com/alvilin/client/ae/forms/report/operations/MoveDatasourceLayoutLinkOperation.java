/*
 * Moves the layout link selected in a list editor within a report datasource's layout link list,
 * with step giving the move. The base class gets the link class and the editor, and the overrides
 * let it read the datasource's list and set a new one.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.MoveSelectedItemOperation;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;

import java.util.List;

public class MoveDatasourceLayoutLinkOperation extends MoveSelectedItemOperation<ReportDatasource, ReportDatasourceLayoutLink> {
  public MoveDatasourceLayoutLinkOperation(String label, ReportDatasource datasource, ObjectListEditor editor, int step) {
    super(label, datasource, ReportDatasourceLayoutLink.class, editor, step);
  }

  @Override
  protected List<ReportDatasourceLayoutLink> getListPropertyValue(ReportDatasource datasource) {
    return datasource.getReportDatasourceLayoutLinks();
  }

  @Override
  protected void setListPropertyValue(ReportDatasource datasource, List<ReportDatasourceLayoutLink> links) {
    datasource.setReportDatasourceLayoutLinks(links);
  }
}
