package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

/**
 * Singleton factory for organization charts.
 */
public class OrgChartFactory extends AbstractLibraryPOFactory<POType.OrgChart, OrgChart> {

    private static final OrgChartFactory instance = new OrgChartFactory();

    public static OrgChartFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.OrgChart getPOType() {
        return POType.OrgChart;
    }

    @Override
    public OrgChart create() {
        return createOrgChart(true);
    }

    /**
     * Passing false leaves the GUID unset for the caller to fill in.
     */
    public OrgChart createOrgChart(boolean generateGuid) {
        OrgChart chart = new OrgChart();
        if (generateGuid)
            chart.setGuid(GUID.generateGUID());
        return chart;
    }
}
