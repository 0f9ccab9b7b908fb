/*
 * Adds only constructors to its generated base class; one of them takes the parent Epv.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.EpvVarAutoGen;

public class EpvVar extends EpvVarAutoGen {
    public EpvVar() {
    }

    public EpvVar(Epv parent) {
        super(parent);
    }
}
