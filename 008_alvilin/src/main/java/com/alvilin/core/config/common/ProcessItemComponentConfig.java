package com.alvilin.core.config.common;

public class ProcessItemComponentConfig implements java.io.Serializable {
}
