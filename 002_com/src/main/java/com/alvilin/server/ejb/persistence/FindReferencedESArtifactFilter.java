/*
 * Carries a reference to an ES artifact as a lookup criterion. The constructor stores it,
 * getReferencedESArtifact returns it, and nothing in the class reassigns it afterwards.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

public class FindReferencedESArtifactFilter implements Filter {

    private static final long serialVersionUID = 1L;
    private Reference<POType.ESArtifact> eSArtifactReferenced;

    public FindReferencedESArtifactFilter(Reference<POType.ESArtifact> eSArtifactReferenced) {
        this.eSArtifactReferenced = eSArtifactReferenced;
    }

    public Reference<POType.ESArtifact> getReferencedESArtifact() {
        return eSArtifactReferenced;
    }
}
