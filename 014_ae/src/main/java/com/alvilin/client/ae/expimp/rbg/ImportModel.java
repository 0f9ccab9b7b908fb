package com.alvilin.client.ae.expimp.rbg;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The model used by RBG import.
 */
class ImportModel extends AbstractModel {
    private static final Logger log = Logger.getLogger(ImportModel.class);

    public static final String PROPERTY_OVERRIDE_DATA = "overrideData";
    public static final List ALL_PROPERTY_NAMES = Arrays.asList(new String[] { PROPERTY_DESTINATION,
            PROPERTY_RESOURCE_BUNDLE_GROUP, PROPERTY_OVERRIDE_DATA });

    /**
     * Defaults to FALSE, so existing keys are kept unless the checkbox has been ticked.
     */
    private Boolean overrideData = Boolean.FALSE;

    /**
     * Returns the names of the properties of this model.
     */
    public Collection<String> getPropertyNames() {
        return ALL_PROPERTY_NAMES;
    }

    /**
     * @see com.alvilin.client.ae.expimp.rbg.AbstractModel#getPropertyValue(java.lang.String)
     */
    public Object getPropertyValue(String propertyName) {
        Object value;
        if (PROPERTY_OVERRIDE_DATA.equals(propertyName))
            value = getOverrideData();
        else
            value = super.getPropertyValue(propertyName);
        return value;
    }

    /**
     * Returns the override data property value.
     * 
     * @return the override Data Boolean value
     */
    public Boolean getOverrideData() {
        return overrideData;
    }

    /**
     * Sets the 'override data' property value
     * 
     * @param override the Boolean value
     */
    public void setOverrideData(Boolean override) {
        // The old value is captured before assignment so that listeners see the transition.
        Boolean oldValue = overrideData;
        overrideData = override;
        firePropertyChange(PROPERTY_OVERRIDE_DATA, oldValue, override);
    }
}
