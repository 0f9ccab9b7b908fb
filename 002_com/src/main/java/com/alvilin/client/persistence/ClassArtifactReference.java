/*
 * Adds only constructors to its generated base class: a no-argument one, and one that passes a
 * parent TWClass up to it.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ClassArtifactReferenceAutoGen;

public class ClassArtifactReference extends ClassArtifactReferenceAutoGen {
    public ClassArtifactReference() {
    }

    public ClassArtifactReference(TWClass parent) {
        super(parent);
    }
}
