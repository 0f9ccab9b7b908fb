/*
 * Viewer filter for layouts of type "datasource".
 */
package com.alvilin.client.ae.forms.report.helpers;

public class DatasourceLayoutViewerFilter extends LayoutTypeViewerFilter {

    public DatasourceLayoutViewerFilter() {
        super("datasource");
    }

}
