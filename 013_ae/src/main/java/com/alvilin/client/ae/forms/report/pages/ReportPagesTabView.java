/*
 * Lays out the pages tab: a ReportPageSelector and, beside it in the sash, a ReportPageDetailView,
 * both built through the base class's createControl. The constructor sets toolkit because
 * createControl and both factories use it.
 */
package com.alvilin.client.ae.forms.report.pages;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.report.controls.AbstractSelector;
import com.alvilin.client.ae.forms.report.controls.ReportPageDetailView;
import com.alvilin.client.ae.forms.report.controls.ReportPageSelector;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;

import org.apache.log4j.Logger;

public class ReportPagesTabView extends ToolbarSelectorControl
{
  private final static Logger logger = Logger.getLogger(ReportPagesTabView.class);

  public ReportPagesTabView( TWToolkit toolkit )
  {
    this.toolkit = toolkit;
  }

  @Override
  protected AbstractSelector createSelector(TWAbstractEditor editor) {
    return new ReportPageSelector( verticalSplit, 0, editor, toolkit );
  }

  @Override
  protected TWAbstractEditorView createDetail(TWAbstractEditor editor) {
    // The detail starts with no page, so its page fields and the simple, chart and table editors
    // stay disabled until set_reportPage enables them.
    ReportPageDetailView detail = new ReportPageDetailView( toolkit );
    detail.setAdapter( editor );
    detail.createControl(verticalSplit);
    detail.updateAll_reportPage(false);
    detail.getSelectedPageSimple().setEnabled(false);
    detail.getSelectedPageChartName().setEnabled(false);
    detail.getSelectedPageShowTable().setEnabled(false);
    return detail;
  }

}
