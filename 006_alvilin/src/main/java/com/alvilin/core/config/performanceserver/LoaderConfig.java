package com.alvilin.core.config.performanceserver;

public class LoaderConfig implements java.io.Serializable {
}
