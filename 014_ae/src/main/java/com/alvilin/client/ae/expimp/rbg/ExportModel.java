package com.alvilin.client.ae.expimp.rbg;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The model used by RBG export.
 */
class ExportModel extends AbstractModel {
    private static final Logger log = Logger.getLogger(ExportModel.class);
    /**
     * This lists exactly the two properties AbstractModel answers, in the form expected by
     * getPropertyNames().
     */
    public static final List ALL_PROPERTY_NAMES = Arrays.asList(new String[]{PROPERTY_DESTINATION, PROPERTY_RESOURCE_BUNDLE_GROUP});

    /**
     * Returns the names of the properties of this model.
     */
    public Collection<String> getPropertyNames() {
        return ALL_PROPERTY_NAMES;
    }
}
