package com.alvilin.core.config.common;

public class CollaborationConfig implements java.io.Serializable {
}
