package com.alvilin.simulation.bpd;

import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.metric.MetricRuntime;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.impl.SimulationImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * A simulation of process diagrams. Besides the scheduler it holds the metrics (sorted per
 * process, seen from a root versioning context) and the SLA-to-metric mappings that flow objects
 * evaluate when they finish, as the simulation configurer supplies them.
 */
public class BPDSimulation extends SimulationImpl {
    private final Map<String, MetricRuntime.SortedMetrics> sortedMetrics = new HashMap<String, MetricRuntime.SortedMetrics>();
    private final Map<VersioningContext, MetricRuntime.SLAMetricMapping> slaMetricMappings = new HashMap<VersioningContext, MetricRuntime.SLAMetricMapping>();

    public BPDSimulation(Random random, TimelineContentSink timelineSink) {
        super(random, timelineSink);
    }

    private static String key(VersioningContext rootContext, DependencyPath pathToLocal) {
        // Key is the context's string form, "|" and the path's external string; a null path gives
        // "" after the bar. Getter and setter must use this same key.
        return rootContext + "|" + (pathToLocal == null ? "" : pathToLocal.toExternalString());
    }

    /** the metrics of the process reached by the path from the root context; none when not supplied */
    public MetricRuntime.SortedMetrics getSortedMetrics(VersioningContext rootContext, DependencyPath pathToLocal) {
        MetricRuntime.SortedMetrics metrics = sortedMetrics.get(key(rootContext, pathToLocal));
        // A fresh adapter on every miss; nothing is stored, so changes to the returned metrics are
        // lost.
        return metrics == null ? new MetricRuntime.EnvironmentAdapter().getSortedMetrics() : metrics;
    }

    public void setSortedMetrics(VersioningContext rootContext, DependencyPath pathToLocal, MetricRuntime.SortedMetrics metrics) {
        // Replaces any metrics stored for the same key.
        sortedMetrics.put(key(rootContext, pathToLocal), metrics);
    }

    /** the SLAs on metrics seen from the root context; none when not supplied */
    public MetricRuntime.SLAMetricMapping getSLAMetricMapping(VersioningContext rootContext) {
        // Keyed by the context itself, so lookups rely on VersioningContext equals and hashCode,
        // unlike the string keys above.
        MetricRuntime.SLAMetricMapping mapping = slaMetricMappings.get(rootContext);
        return mapping == null ? MetricRuntime.SLAMetricMapping.NONE : mapping;
    }

    public void setSLAMetricMapping(VersioningContext rootContext, MetricRuntime.SLAMetricMapping mapping) {
        slaMetricMappings.put(rootContext, mapping);
    }
}
