package com.alvilin.core.config.common;

public class BPDFlowComponentModelConfig implements java.io.Serializable {
}
