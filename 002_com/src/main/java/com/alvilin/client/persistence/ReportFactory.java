/*
 * Singleton factory that makes new Report objects and marks them with the Report PO type for the
 * library factory base. create and createReport() both end in createReport(true), which gives the
 * new report a fresh GUID.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class ReportFactory extends AbstractLibraryPOFactory<POType.Report, Report> {

    private static final ReportFactory instance = new ReportFactory();

    public static ReportFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.Report getPOType() {
        return POType.Report;
    }

    @Override
    public Report create() {
        return createReport(true);
    }

    public Report createReport() {
        return create();
    }

    public Report createReport(boolean generateGuid) {
        Report po = new Report();
        // With false the report comes back with no GUID set.
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }
}
