/*
 * Concrete selector-and-detail layout for the datasource tab. It supplies a datasource selector
 * list and a datasource detail pane, and creates both inside the inherited verticalSplit with the
 * toolkit passed to the constructor.
 */
package com.alvilin.client.ae.forms.report.pages;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.report.controls.AbstractSelector;
import com.alvilin.client.ae.forms.report.controls.ReportDatasourceDetailView;
import com.alvilin.client.ae.forms.report.controls.ReportDatasourceSelector;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;

import org.apache.log4j.Logger;

public class ReportDatasourcesTabView extends ToolbarSelectorControl {

    private static final Logger logger = Logger.getLogger(ReportDatasourcesTabView.class);

    public ReportDatasourcesTabView(TWToolkit toolkit) {
        this.toolkit = toolkit;
    }

    // /////////////////////////////////////////////////////////
    // init
    // /////////////////////////////////////////////////////////
    @Override
    protected AbstractSelector createSelector(TWAbstractEditor editor) {
        return new ReportDatasourceSelector(verticalSplit, 0, editor, toolkit);
    }

    @Override
    protected TWAbstractEditorView createDetail(TWAbstractEditor editor) {
        ReportDatasourceDetailView detail = new ReportDatasourceDetailView(toolkit);
        // The editor becomes the detail pane's adapter, and the datasource controls stay in their
        // no-datasource state until the editor binds one.
        detail.setAdapter(editor);
        detail.createControl(verticalSplit);

        detail.updateAll_reportDatasource(false);

        return detail;
    }
}
