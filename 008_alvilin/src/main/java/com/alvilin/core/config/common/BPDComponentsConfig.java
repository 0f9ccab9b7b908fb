package com.alvilin.core.config.common;

public class BPDComponentsConfig implements java.io.Serializable {
}
