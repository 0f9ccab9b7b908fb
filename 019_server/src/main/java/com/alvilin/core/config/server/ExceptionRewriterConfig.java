package com.alvilin.core.config.server;

public class ExceptionRewriterConfig implements java.io.Serializable {
}
