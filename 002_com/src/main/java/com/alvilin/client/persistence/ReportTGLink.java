package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ReportTGLinkAutoGen;

public class ReportTGLink extends ReportTGLinkAutoGen {
    public ReportTGLink() {
    }

    public ReportTGLink(Report parent) {
        super(parent);
    }
}
