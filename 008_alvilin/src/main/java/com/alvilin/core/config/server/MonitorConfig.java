/*
 * Serializable bean for one maintenance monitor: an enabled flag, a type, a server type, two
 * thresholds and two arrays of lifecycle action names. The flag and thresholds use Boolean and
 * Integer, so an unset value stays null and can be told apart from false or 0.
 */
package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * One maintenance monitor: its predefined type, the server type it applies to (PS or PC, else
 * both), thresholds and the lifecycle actions it prevents or warns about.
 */
public class MonitorConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when unset. Unboxing it into a boolean throws NullPointerException, so check for null
     * first.
     */
    private Boolean enabled;
    private String type;
    private String servertype;
    /**
     * Nothing here orders the two thresholds; a warning value above the critical one is stored as
     * given. Both are null when unset, and unboxing them then throws.
     */
    private Integer criticalThreshold;
    private Integer warningThreshold;
    /**
     * Action names are plain strings, null when none are configured; the getter returns this same
     * array.
     */
    private String[] preventLifecycleAction;
    private String[] showMessageOnLifecycleAction;

    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServertype() {
        return servertype;
    }

    public void setServertype(String servertype) {
        this.servertype = servertype;
    }

    public Integer getCriticalThreshold() {
        return criticalThreshold;
    }

    public void setCriticalThreshold(Integer criticalThreshold) {
        this.criticalThreshold = criticalThreshold;
    }

    public Integer getWarningThreshold() {
        return warningThreshold;
    }

    public void setWarningThreshold(Integer warningThreshold) {
        this.warningThreshold = warningThreshold;
    }

    public String[] getPreventLifecycleAction() {
        return preventLifecycleAction;
    }

    public void setPreventLifecycleAction(String[] preventLifecycleAction) {
        this.preventLifecycleAction = preventLifecycleAction;
    }

    public String[] getShowMessageOnLifecycleAction() {
        return showMessageOnLifecycleAction;
    }

    public void setShowMessageOnLifecycleAction(String[] showMessageOnLifecycleAction) {
        this.showMessageOnLifecycleAction = showMessageOnLifecycleAction;
    }
}
