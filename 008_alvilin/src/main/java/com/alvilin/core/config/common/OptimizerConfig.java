package com.alvilin.core.config.common;

public class OptimizerConfig implements java.io.Serializable {
}
