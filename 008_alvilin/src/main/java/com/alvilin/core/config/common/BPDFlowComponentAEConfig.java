package com.alvilin.core.config.common;

public class BPDFlowComponentAEConfig implements java.io.Serializable {
}
