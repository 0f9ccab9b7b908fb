package com.alvilin.core.config.performanceserver;

public class TimeGroupingsConfig implements java.io.Serializable {
}
