package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.core.metric.MetricRuntime;

public class MetricFactory extends AbstractLibraryPOFactory<POType.Metric, Metric> {

    private static final MetricFactory instance = new MetricFactory();

    public static MetricFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.Metric getPOType() {
        return POType.Metric;
    }

    @Override
    public Metric create() {
        return createMetric(true);
    }

    public Metric createMetric() {
        return create();
    }

    /**
     * Passing false leaves the GUID unset for the caller to fill in.
     */
    public Metric createMetric(boolean generateGuid) {
        Metric po = new Metric();
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }

    /**
     * A new metric that the user defines (rather than one the product brings), named and placed in the
     * context, kept for activities (item type 4) as the SLA and activity KPI pickers offer it, with the default settings
     * (an empty min/expected/max threshold) that a KPI added to an activity starts from, and the unit its editor
     * shows first (Boolean); it is not saved yet.
     */
    public Metric createCustomResourceMetric(VersioningContext context, String name) throws AlraNoException {
        Metric metric = createMetric(true);
        metric.setName(name);
        metric.setUnit(Integer.valueOf(MetricRuntime.UNIT_BOOLEAN));
        metric.setXmlData("<metric><itemTypeConfiguration itemType=\"4\"><defaultSettings><threshold type=\"1\"/></defaultSettings></itemTypeConfiguration></metric>");
        metric.setVersioningContext(context);
        return metric;
    }
}
