package com.alvilin.core.report;

import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.core.AlraNoException;

/**
 * Builds reports.
 */
public final class ReportHelper {

    private ReportHelper() {
    }

    /**
     * A new, unsaved report for the ad-hoc data: a data source running the chart data query, a
     * chart on the given layout with the axis names as axis titles, and a page showing the chart
     * with its table.
     */
    public static Report generateAdhocReport(ReportAdhocDataProvider provider) throws AlraNoException {
        Report report = new Report();
        report.setVersioningContext(provider.getVersioningContext());
        report.setName(provider.getReportName());
        report.setSecurityGroup(provider.getSecurityGroup());

        // The model wraps this report, so the adds below attach the data source, chart and page to
        // it.
        ReportAEModel model = new ReportAEModel(report);

        ReportDatasource datasource = model.addReportDatasource();
        // This is the only data source, and it runs the generator's chart data query.
        datasource.setScript(provider.getGenerator().getChartDataSQL());

        ReportChart chart = model.addReportChart();
        // With no layout given, the chart keeps the layout it was created with.
        if (provider.getChartLayout() != null) {
            chart.setLayoutRef(provider.getChartLayout());
        }
        // The two label setters act on the selected chart, so the chart is selected first.
        model.setSelectedChart(chart);
        model.setSelectedChartBottomLabel(provider.getAxisX());
        model.setSelectedChartLeftLabel(provider.getAxisY());

        model.addReportPage();
        // The page is added first, then given the chart by its name; true also shows the chart's
        // table.
        model.setSelectedPageChartDetails(chart.getName(), true);
        return report;
    }
}
