package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ReportEpvLinkAutoGen;

public class ReportEpvLink extends ReportEpvLinkAutoGen {
    public ReportEpvLink() {
    }

    public ReportEpvLink(Report parent) {
        super(parent);
    }
}
