/*
 * Names a property by its getName value, for use by the shared name-extraction base class.
 */
package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.client.persistence.ExternalActivityProperty;

public class PropertyNameExtractor extends AbstractNameExtractor<ExternalActivityProperty> {

    @Override
    protected String getNameInternal(ExternalActivityProperty source) {
        return source.getName();
    }

}
