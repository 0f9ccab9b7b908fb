/*
 * Tab view that pairs a ReportChartSelector with a ReportChartDetailView, both built inside the
 * inherited verticalSplit. The constructor stores the toolkit, and both factory methods pass it on
 * to the controls they create. verticalSplit must already exist whenever either factory is called.
 */
package com.alvilin.client.ae.forms.report.pages;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.report.controls.AbstractSelector;
import com.alvilin.client.ae.forms.report.controls.ReportChartDetailView;
import com.alvilin.client.ae.forms.report.controls.ReportChartSelector;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;

import org.apache.log4j.Logger;

public class ReportChartsTabView extends ToolbarSelectorControl
{

    private static final Logger logger = Logger.getLogger(ReportChartsTabView.class);

    /**
     * Sets the inherited toolkit field; the two factory methods read it.
     */
    public ReportChartsTabView(TWToolkit toolkit)
    {
        this.toolkit = toolkit;
    }

    @Override
    protected AbstractSelector createSelector(TWAbstractEditor adapter)
    {
        return new ReportChartSelector(verticalSplit, 0, adapter, toolkit);
    }

    @Override
    protected TWAbstractEditorView createDetail(TWAbstractEditor adapter)
    {
        // The adapter is set on the view before its controls are created in verticalSplit.
        ReportChartDetailView detailView = new ReportChartDetailView(toolkit);
        detailView.setAdapter(adapter);
        detailView.createControl(verticalSplit);
        return detailView;
    }
}
