/*
 * BPD artifact reference whose two constructors only delegate; the second hands its transfer data
 * helper parent to the superclass.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.BPDArtifactReferenceAutoGen;

public class BPDArtifactReference extends BPDArtifactReferenceAutoGen {
    public BPDArtifactReference() {
    }

    public BPDArtifactReference(BPDTransferDataHelper parent) {
        super(parent);
    }
}
