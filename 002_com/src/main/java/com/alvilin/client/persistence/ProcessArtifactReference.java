/*
 * Adds nothing to its generated base class except two constructors, one of which passes the owning
 * process on to the base.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ProcessArtifactReferenceAutoGen;

public class ProcessArtifactReference extends ProcessArtifactReferenceAutoGen {
    public ProcessArtifactReference() {
    }

    public ProcessArtifactReference(TWProcess parent) {
        super(parent);
    }
}
