package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ReportChartAutoGen;

public class ReportChart extends ReportChartAutoGen {
    public ReportChart() {
    }

    public ReportChart(Report parent) {
        super(parent);
    }
}
