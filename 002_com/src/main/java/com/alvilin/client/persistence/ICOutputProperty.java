/*
 * Adds a marker of ICProperty and constructors to its generated base class; one constructor takes
 * the parent IC.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ICOutputPropertyAutoGen;

public class ICOutputProperty extends ICOutputPropertyAutoGen implements ICProperty {
    public ICOutputProperty() {
    }

    public ICOutputProperty(IC parent) {
        super(parent);
    }
}
