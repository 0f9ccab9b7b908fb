package com.alvilin.core.config.common;

public class BPDConnectionAEConfig implements java.io.Serializable {
}
