/*
 * Viewer filter for layouts of type "filter".
 */
package com.alvilin.client.ae.forms.report.helpers;

public class FilterLayoutViewerFilter extends LayoutTypeViewerFilter {

    public FilterLayoutViewerFilter() {
        super("filter");
    }

}
