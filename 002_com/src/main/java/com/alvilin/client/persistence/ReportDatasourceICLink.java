/*
 * Adds only constructors to ReportDatasourceICLinkAutoGen; the parent form hands it the owning
 * ReportDatasource.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ReportDatasourceICLinkAutoGen;

public class ReportDatasourceICLink extends ReportDatasourceICLinkAutoGen {
    public ReportDatasourceICLink() {
    }

    public ReportDatasourceICLink(ReportDatasource parent) {
        super(parent);
    }
}
