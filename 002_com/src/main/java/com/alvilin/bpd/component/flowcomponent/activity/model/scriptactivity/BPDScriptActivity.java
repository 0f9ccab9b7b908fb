package com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity;

/**
 * The script property name is shared by every script activity implementation.
 */
public interface BPDScriptActivity
{
    /** The property name for the script. */
    String PROPERTY_SCRIPT = "script";

    String getScript();
}
