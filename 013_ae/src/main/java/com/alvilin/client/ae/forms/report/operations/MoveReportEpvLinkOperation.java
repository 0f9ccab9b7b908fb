/*
 * Moves the EPV link selected in a list editor within a report's EPV link list, with step giving
 * the move. The base class gets the link class and the editor, and the overrides read and replace
 * the report's list.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.MoveSelectedItemOperation;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportEpvLink;

import java.util.List;

public class MoveReportEpvLinkOperation extends MoveSelectedItemOperation<Report, ReportEpvLink> {
  public MoveReportEpvLinkOperation(String label, Report report, ObjectListEditor editor, int step) {
    super(label, report, ReportEpvLink.class, editor, step);
  }

  @Override
  protected List<ReportEpvLink> getListPropertyValue(Report report) {
    return report.getReportEpvLinks();
  }

  @Override
  protected void setListPropertyValue(Report report, List<ReportEpvLink> links) {
    report.setReportEpvLinks(links);
  }
}
