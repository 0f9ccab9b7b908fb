/*
 * Records one property's old and new string values on a TWModelObject by name. redoOn writes the
 * new value and undoOn writes the old one, both through setPropertyValue. isNeeded() lets callers
 * drop no-op changes.
 */
package com.alvilin.core.script.js.refactoring.change;

import com.alvilin.client.persistence.common.TWModelObject;

import java.io.Serializable;

/**
 * Represents a single change made to an object (typically a PO).
 */
public class PropertyChange implements Serializable
{
    private static final long serialVersionUID = -4442412555245837159L;

    protected final String propertyName;
    protected final String oldValue;
    protected final String newValue;

    public PropertyChange(String propertyName, String oldValue, String newValue)
    {
        // The property name is required; either value may be null.
        if(propertyName == null)
            throw new NullPointerException();

        this.propertyName = propertyName;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /**
     * Reads the live value, which can differ from both recorded values.
     */
    public Object getCurrentValue(TWModelObject parent)
    {
        return parent.getPropertyValue(propertyName);
    }

    public String getNewValue()
    {
        return newValue;
    }

    public String getOldValue()
    {
        return oldValue;
    }

    public String getPropertyName()
    {
        return propertyName;
    }

    public boolean isNeeded()
    {
        return hasChanged(oldValue, newValue);
    }

    public void redoOn(TWModelObject parent)
    {
        parent.setPropertyValue(propertyName, newValue);
    }

    public void undoOn(TWModelObject parent)
    {
        parent.setPropertyValue(propertyName, oldValue);
    }

    @Override
    public String toString()
    {
        return String.format("\"%s\": changed from \"%s\" to \"%s\"",
                propertyName, oldValue, newValue);
    }

    /**
     * A one-stop method for determining changes (including null checks).
     */
    public static boolean hasChanged(String oldValue, String newValue)
    {
        // The reference test covers both-null and same-instance cases; otherwise equals decides.
        // So (null, "x") and ("x", null) are changes, and ("a", "a") is not.
        return (oldValue != newValue) && ((oldValue == null) || !oldValue.equals(newValue));
    }
}
