package com.alvilin.core.config.common;

public class JSMappingsSystemClassConfig implements java.io.Serializable {
}
