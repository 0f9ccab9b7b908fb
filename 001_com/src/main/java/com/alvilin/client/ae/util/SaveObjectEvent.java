package com.alvilin.client.ae.util;

/**
 * Simple "event" container class.
 */
public class SaveObjectEvent
{
    // whether the save should proceed
    public boolean doIt = true;

    // the object we are saving
    public Object source = null;


    /**
     * doIt starts true; a listener can set it to false in beforeSave.
     */
    public SaveObjectEvent(Object source)
    {
        this.source = source;
    }
}
