package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ReportPageAutoGen;

public class ReportPage extends ReportPageAutoGen {

    public ReportPage() {
    }

    public ReportPage(Report parent) {
        super(parent);
    }

    /** @return true if the report starts with this page */
    public boolean isDefaultPage() {
        return getParent() != null && getParent().getDefaultReportPage() == this;
    }
}
