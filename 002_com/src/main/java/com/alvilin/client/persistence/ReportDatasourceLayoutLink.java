package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ReportDatasourceLayoutLinkAutoGen;

public class ReportDatasourceLayoutLink extends ReportDatasourceLayoutLinkAutoGen {
    public ReportDatasourceLayoutLink() {
    }

    public ReportDatasourceLayoutLink(ReportDatasource parent) {
        super(parent);
    }
}
