package com.alvilin.core.config.server;

public class SystemMaintenanceMonitorConfig implements java.io.Serializable {
}
