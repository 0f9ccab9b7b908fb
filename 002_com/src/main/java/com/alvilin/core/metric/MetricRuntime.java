package com.alvilin.core.metric;

public class MetricRuntime {
}
