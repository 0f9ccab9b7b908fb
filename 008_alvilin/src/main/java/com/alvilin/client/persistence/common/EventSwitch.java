package com.alvilin.client.persistence.common;

/**
 * Switches model change events off and on for the current thread, e.g. while an object is moved by
 * removing and re-adding it, so that listeners do not see the intermediate steps.
 */
public final class EventSwitch {
    private static final ThreadLocal<Boolean> off = new ThreadLocal<Boolean>();

    private EventSwitch() {
    }

    public static void off() {
        // Calls do not nest: two offs followed by one on switch events back on.
        off.set(Boolean.TRUE);
    }

    public static void on() {
        // on() removes the value instead of storing false, so no entry is left behind on pooled
        // threads.
        off.remove();
    }

    public static boolean isOn() {
        return off.get() == null;
    }
}
