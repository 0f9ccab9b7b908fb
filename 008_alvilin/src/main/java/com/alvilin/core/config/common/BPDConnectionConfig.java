package com.alvilin.core.config.common;

public class BPDConnectionConfig implements java.io.Serializable {
}
