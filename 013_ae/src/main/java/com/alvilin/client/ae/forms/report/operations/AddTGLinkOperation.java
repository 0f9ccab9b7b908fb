/*
 * Adds a tracking group link to a report as an operation, taking the selected library item as the
 * item to add. addItem creates the link on the report and sets its tracking group reference, while
 * readdItem and removeItem restore or detach that same link.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.AddSubobjectOperation;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportTGLink;

/**
 * Operation to add a Tracking Group to a Report
 */
public class AddTGLinkOperation extends AddSubobjectOperation {
  public AddTGLinkOperation(Report report, TWLibraryItem selectedGroup) {
    super("Add Tracking Group to Report", report, selectedGroup);
  }

  @Override
  protected Object addItem(Object o,  Object itemToAdd) {
    Report report = (Report)o;
    TWLibraryItem group = (TWLibraryItem) itemToAdd;
    ReportTGLink link = report.addReportTGLink();
    // Only the group's reference from the root is kept in the link.
    link.setTrackingGroupRef(group.getReferenceFromRoot());
    return link;
  }

  @Override
  protected void readdItem(Object o,  Object addedItem) {
    Report report = (Report)o;
    report.addReportTGLink((ReportTGLink)addedItem);
  }

  @Override
  protected void removeItem(Object o,  Object addedItem) {
    Report report = (Report)o;
    report.removeReportTGLink((ReportTGLink)addedItem);
  }
}
