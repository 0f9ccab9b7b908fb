package com.alvilin.client.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.metric.MetricRuntime;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.sla.SLATargetReference;

import org.junit.Test;

/**
 * A metric made with New > Metric is one that the SLA condition's KPI picker offers for activities,
 * with the default settings an activity's KPI starts from and the unit its editor shows.
 */
public class MetricFactoryTest {

    @Test
    public void aNewMetricAppliesToActivities() throws Exception {
        Metric metric = MetricFactory.getInstance().createCustomResourceMetric(VersioningContext.none(), "Cost");

        assertEquals("Cost", metric.getName());
        // A new metric has a configuration for activities, whose default settings include a
        // threshold of THRESHOLD_TYPE.
        assertNotNull(metric.getItemTypeConfiguration(SLATargetReference.ITEM_TYPE_ACTIVITY));
        // what an activity's KPIs > Add starts the KPI's settings from
        assertNotNull(metric.getItemTypeConfiguration(SLATargetReference.ITEM_TYPE_ACTIVITY).getDefaultSettings().getThreshold(MinExpMaxThreshold.THRESHOLD_TYPE));
        // It has no configuration for processes.
        assertNull(metric.getItemTypeConfiguration(SLATargetReference.ITEM_TYPE_PROCESS));
    }

    @Test
    public void aNewMetricHoldsTheUnitItsEditorShowsFirst() throws Exception {
        Metric metric = MetricFactory.getInstance().createCustomResourceMetric(VersioningContext.none(), "Cost");

        // the unit an activity's KPI reads for its threshold and assignment editors
        assertEquals(Integer.valueOf(MetricRuntime.UNIT_BOOLEAN), metric.getUnit());
    }
}
