/*
 * Adds an EPV link to a report as an operation, taking the selected library item as the item to
 * add. addItem creates the link on the report, while readdItem and removeItem put that same link
 * back or take it off.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.AddSubobjectOperation;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportEpvLink;

/**
 * Operation to add an EPV To a Report
 */
public class AddEpvLinkOperation extends AddSubobjectOperation {
  public AddEpvLinkOperation(Report report, TWLibraryItem selectedEpv) {
    super("Add EPV to Report", report, selectedEpv);
  }

  @Override
  protected Object addItem(Object o,  Object itemToAdd) {
    Report report = (Report)o;
    TWLibraryItem epv = (TWLibraryItem) itemToAdd;
    ReportEpvLink link = report.addReportEpvLink();
    // The link keeps only the EPV's reference from the root, not the library item itself.
    link.setEpvRef(epv.getReferenceFromRoot());
    return link;
  }

  @Override
  protected void readdItem(Object o,  Object addedItem) {
    Report report = (Report)o;
    report.addReportEpvLink((ReportEpvLink)addedItem);
  }

  @Override
  protected void removeItem(Object o,  Object addedItem) {
    Report report = (Report)o;
    report.removeReportEpvLink((ReportEpvLink)addedItem);
  }



}
