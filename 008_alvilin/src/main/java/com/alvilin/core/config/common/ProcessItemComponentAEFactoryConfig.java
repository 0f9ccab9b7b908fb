package com.alvilin.core.config.common;

public class ProcessItemComponentAEFactoryConfig implements java.io.Serializable {
}
