package com.alvilin.jmx;

/**
 * The management interface of the beans that JMXEnvironment exposes.
 */
public interface AlraNoBaseMBean {

    /**
     * By standard MBean naming, these getters appear as read-only attributes DisplayName and Type.
     */
    String getDisplayName();

    String getType();
}
