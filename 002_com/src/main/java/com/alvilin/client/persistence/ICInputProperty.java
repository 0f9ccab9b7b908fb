/*
 * Adds a marker of ICProperty and constructors to its generated base class; one constructor takes
 * the parent IC.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ICInputPropertyAutoGen;

public class ICInputProperty extends ICInputPropertyAutoGen implements ICProperty {
    public ICInputProperty() {
    }

    public ICInputProperty(IC parent) {
        super(parent);
    }
}
