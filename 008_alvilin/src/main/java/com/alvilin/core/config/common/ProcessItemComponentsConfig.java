package com.alvilin.core.config.common;

public class ProcessItemComponentsConfig implements java.io.Serializable {
}
