package com.alvilin.core.config.common;

public class BPDFlowComponentConfig implements java.io.Serializable {
}
