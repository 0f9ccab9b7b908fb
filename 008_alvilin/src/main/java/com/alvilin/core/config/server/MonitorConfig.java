package com.alvilin.core.config.server;

public class MonitorConfig implements java.io.Serializable {
}
