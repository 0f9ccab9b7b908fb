/*
 * Adds only constructors to its generated base class; one of them takes the parent
 * ExternalActivity, written with its full name.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ExternalActivityPropertyAutoGen;

public class ExternalActivityProperty extends ExternalActivityPropertyAutoGen {
    public ExternalActivityProperty() {
    }

    public ExternalActivityProperty(com.alvilin.client.persistence.ExternalActivity parent) {
        super(parent);
    }
}
