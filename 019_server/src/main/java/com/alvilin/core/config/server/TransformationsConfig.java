package com.alvilin.core.config.server;

public class TransformationsConfig implements java.io.Serializable {
}
