/*
 * Moves the IC link selected in a list editor within a report datasource's IC link list, with step
 * giving the move. The base class is handed the link class and the editor rather than a link, and
 * the two overrides expose the datasource's list for it to read and replace.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.MoveSelectedItemOperation;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceICLink;

import java.util.List;

/**
 * Operation to move datasource IC links around
 */
public class MoveDatasourceIcLinkOperation extends MoveSelectedItemOperation<ReportDatasource, ReportDatasourceICLink> {
  public MoveDatasourceIcLinkOperation(String label, ReportDatasource datasource, ObjectListEditor editor, int step) {
    super(label, datasource, ReportDatasourceICLink.class, editor, step);
  }

  @Override
  protected List<ReportDatasourceICLink> getListPropertyValue(ReportDatasource datasource) {
    return datasource.getReportDatasourceICLinks();
  }

  @Override
  protected void setListPropertyValue(ReportDatasource datasource, List<ReportDatasourceICLink> links) {
    datasource.setReportDatasourceICLinks(links);

  }
}
