package com.alvilin.core.report;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * What an ad-hoc report is made of: its name, where it is created, its chart layout and axes,
 * the generator of its SQL and the group allowed to see it (null for everybody).
 */
public interface ReportAdhocDataProvider {

    String getReportName();

    VersioningContext getVersioningContext();

    /**
     * May be null; the report helper then keeps whatever layout the new chart already has.
     */
    Reference<POType.Layout> getChartLayout();

    ReportAdhocSQLGenerator getGenerator() throws AlraNoException;

    String getAxisX();

    String getAxisY();

    /**
     * Null makes the report visible to everybody.
     */
    String getSecurityGroup();
}
