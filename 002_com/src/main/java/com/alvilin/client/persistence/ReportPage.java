package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ReportPageAutoGen;

public class ReportPage extends ReportPageAutoGen {
    public ReportPage() {
    }

    public ReportPage(Report parent) {
        super(parent);
    }
}
