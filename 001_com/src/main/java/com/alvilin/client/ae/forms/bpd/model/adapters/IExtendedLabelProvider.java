package com.alvilin.client.ae.forms.bpd.model.adapters;

/**
 * Lets a label provider add text after an item's main label.
 */
public interface IExtendedLabelProvider {

    /**
     * Returns the string to be appended to the label.
     */
    public String getAdditionalText(Object item);
}
