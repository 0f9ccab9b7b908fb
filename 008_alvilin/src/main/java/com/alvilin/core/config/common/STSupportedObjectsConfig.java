package com.alvilin.core.config.common;

public class STSupportedObjectsConfig implements java.io.Serializable {
}
