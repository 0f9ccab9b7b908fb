package com.alvilin.jmx;

import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Base of the beans exposed through a JMXEnvironment: a named bean of a type, under an optional
 * parent, that remembers the name it was registered under.
 */
public abstract class AlraNoBase implements AlraNoBaseMBean, MBeanRegistration {

    private final String displayName;

    private final String type;

    private final AlraNoBase parent;

    private ObjectName exposedObjectName;

    protected AlraNoBase(String displayName, String type, AlraNoBase parent) {
        this.displayName = displayName;
        this.type = type;
        this.parent = parent;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getType() {
        return type;
    }

    public AlraNoBase getParent() {
        return parent;
    }

    /**
     * The value of the Name key of the bean's object name.
     */
    public String getObjectNameNamePart() {
        // Subclasses can override this to give a Name key other than the display name.
        return displayName;
    }

    /**
     * The name the bean is registered under, or null while it is not exposed.
     */
    public ObjectName getExposedObjectName() {
        return exposedObjectName;
    }

    public ObjectName preRegister(MBeanServer server, ObjectName name) {
        // Recorded before registration is complete; postRegister clears it again if registration
        // fails.
        exposedObjectName = name;
        return name;
    }

    public void postRegister(Boolean registrationDone) {
        // A null or false flag both mean the bean did not get registered.
        if (!Boolean.TRUE.equals(registrationDone)) {
            exposedObjectName = null;
        }
    }

    public void preDeregister() {
    }

    public void postDeregister() {
        // Cleared so getExposedObjectName returns null again and the bean can be registered anew.
        exposedObjectName = null;
    }
}
