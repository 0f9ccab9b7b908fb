package com.alvilin.data;

/**
 * A value that can be switched on and off, edited as a text field with a checkbox in front.
 */
public interface ToggleValueInterface {

    /** The value shown in the text field. */
    Object getValue();

    /** True when the value is switched on. */
    boolean valueToggled();

    /**
     * Switches the value on (true) or off (false).
     */
    void setToggleValue(boolean toggled);
}
