/*
 * Adds only constructors to ReportDatasourceServiceLinkAutoGen; the parent form hands it the
 * owning ReportDatasource.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ReportDatasourceServiceLinkAutoGen;

public class ReportDatasourceServiceLink extends ReportDatasourceServiceLinkAutoGen {
    public ReportDatasourceServiceLink() {
    }

    public ReportDatasourceServiceLink(ReportDatasource parent) {
        super(parent);
    }
}
