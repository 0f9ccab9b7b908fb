/*
 * Names a parameter by its getName value, for use by the shared name-extraction base class.
 */
package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.client.persistence.ExternalActivityParameter;

public class ParameterNameExtractor extends AbstractNameExtractor<ExternalActivityParameter> {

    @Override
    protected String getNameInternal(ExternalActivityParameter source) {
        return source.getName();
    }

}
