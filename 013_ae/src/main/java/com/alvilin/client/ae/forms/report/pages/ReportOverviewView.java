package com.alvilin.client.ae.forms.report.pages;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.report.controls.autogen.ReportOverviewViewAG;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;

import org.eclipse.swt.graphics.Image;

/**
 * View of the overview page; when a report is shown and after any structural change to it, it
 * reloads the EPV and tracking group link lists.
 */
public class ReportOverviewView extends ReportOverviewViewAG implements PropertyView
{

  public ReportOverviewView( TWToolkit toolkit )
  {
    super( toolkit );
  }

  protected String getEditorName() {
    return "Overview";
  }

  protected Image getEditorImage()
  {
    // No image is shown for this editor page.
    return null;
  }

  protected void set_report(Report report) {
    super.set_report(report);
    // The EPV and tracking group links are child lists, which the list editors cannot read as
    // properties of the report: they are given the report's own lists.
    if (report != null) {
      refreshEpvList();
      refreshTgList();
    }
  }

  @Override
  public void objectAdded(TWModelObjectStructureChangeEvent evt) {
    // The base handling runs first, and then both lists are refreshed whatever kind of object was
    // added.
    super.objectAdded(evt);
    refreshEpvList();
    refreshTgList();
  }

  @Override
  public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
    super.objectRemoved(evt);
    refreshEpvList();
    refreshTgList();
  }

  private void refreshEpvList() {
    final ObjectListEditor epvsEditor = (ObjectListEditor) getLinkedEpvs();
    // The list editor gets the report's current links and then redraws, so it shows the model and
    // not cached rows.
    epvsEditor.setValue(report.getReportEpvLinks());
    epvsEditor.refresh();
  }

  private void refreshTgList() {
    final ObjectListEditor tgsEditor = (ObjectListEditor) getLinkedTrackingGroups();
    tgsEditor.setValue(report.getReportTGLinks());
    tgsEditor.refresh();
  }
}
