/*
 * Moves the tracking group link selected in a list editor within a report's tracking group link
 * list, with step giving the move. The base class receives the link class and the editor, and the
 * overrides read and replace the report's list.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.MoveSelectedItemOperation;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportTGLink;

import java.util.List;

/**
 * Operation to move a report tracking group link
 */
public class MoveReportTGLinkOperation extends MoveSelectedItemOperation<Report, ReportTGLink> {
  public MoveReportTGLinkOperation(String label, Report report, ObjectListEditor editor, int step) {
    super(label, report, ReportTGLink.class, editor, step);
  }

  @Override
  protected List<ReportTGLink> getListPropertyValue(Report report) {
    return report.getReportTGLinks();
  }

  @Override
  protected void setListPropertyValue(Report report, List<ReportTGLink> links) {
    report.setReportTGLinks(links);
  }
}
