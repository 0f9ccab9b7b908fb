package com.alvilin.core.config.performanceserver;

public class TimeGroupingConfig implements java.io.Serializable {
}
