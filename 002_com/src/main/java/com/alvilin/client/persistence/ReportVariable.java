/*
 * Adds only constructors to ReportVariableAutoGen; the parent form takes the owning Report.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ReportVariableAutoGen;

public class ReportVariable extends ReportVariableAutoGen {
    public ReportVariable() {
    }

    public ReportVariable(Report parent) {
        super(parent);
    }
}
