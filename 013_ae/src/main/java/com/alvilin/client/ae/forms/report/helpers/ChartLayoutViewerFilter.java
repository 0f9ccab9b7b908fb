package com.alvilin.client.ae.forms.report.helpers;

/**
 * Filters the library tree interface so that the tree only displays chart layouts.
 */
public class ChartLayoutViewerFilter extends LayoutTypeViewerFilter
{
    public ChartLayoutViewerFilter()
    {
        // The layout type is passed to the superclass filter as the string "chart".
        super("chart");
    }
}
