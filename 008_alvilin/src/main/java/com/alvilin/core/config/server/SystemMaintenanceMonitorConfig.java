/*
 * Serializable bean with a Boolean switch and the array of monitors. The switch is null until set,
 * and nothing here combines it with each monitor's own enabled flag.
 */
package com.alvilin.core.config.server;

import java.io.Serializable;

public class SystemMaintenanceMonitorConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean enabled;
    private MonitorConfig[] monitor;

    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public MonitorConfig[] getMonitor() {
        return monitor;
    }

    public void setMonitor(MonitorConfig[] monitor) {
        this.monitor = monitor;
    }
}
