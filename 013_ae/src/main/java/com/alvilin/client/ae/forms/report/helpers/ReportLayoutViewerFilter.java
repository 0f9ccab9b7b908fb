package com.alvilin.client.ae.forms.report.helpers;

/**
 * Filter layout selection dialogs to display only items of type 'report'
 *
 */
public class ReportLayoutViewerFilter extends LayoutTypeViewerFilter {

    /**
     * Only resources whose type is exactly "report" pass the filter; non-resource items still
     * show.
     */
    public ReportLayoutViewerFilter() {
        super("report");
    }
}
