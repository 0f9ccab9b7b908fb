/*
 * Moves the service link selected in a list editor within a report datasource's service link list,
 * with step giving the move. Instead of a link, the base class receives the link class and the
 * editor; the two overrides expose the datasource's list for reading and replacement.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.MoveSelectedItemOperation;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceServiceLink;

import java.util.List;

/**
 * Operation to move datasource service links around
 */
public class MoveDatasourceServiceLinkOperation extends MoveSelectedItemOperation<ReportDatasource, ReportDatasourceServiceLink> {
  public MoveDatasourceServiceLinkOperation(String label, ReportDatasource datasource, ObjectListEditor editor, int step) {
    super(label, datasource, ReportDatasourceServiceLink.class, editor, step);
  }

  @Override
  protected List<ReportDatasourceServiceLink> getListPropertyValue(ReportDatasource datasource) {
    return datasource.getReportDatasourceServiceLinks();
  }

  @Override
  protected void setListPropertyValue(ReportDatasource datasource, List<ReportDatasourceServiceLink> links) {
    datasource.setReportDatasourceServiceLinks(links);

  }
}
