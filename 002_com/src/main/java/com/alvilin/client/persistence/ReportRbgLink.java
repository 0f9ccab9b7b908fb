/*
 * Adds only constructors to ReportRbgLinkAutoGen; the parent form takes the owning Report.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ReportRbgLinkAutoGen;

public class ReportRbgLink extends ReportRbgLinkAutoGen {
    public ReportRbgLink() {
    }

    public ReportRbgLink(Report parent) {
        super(parent);
    }
}
