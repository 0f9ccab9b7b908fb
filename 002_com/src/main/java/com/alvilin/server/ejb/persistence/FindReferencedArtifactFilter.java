/*
 * Carries one reference to an artifact as a Filter. Queries use it to find what points to that
 * artifact, and the reference is read back through getArtifact.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * Selects what references an artifact.
 */
public class FindReferencedArtifactFilter implements Filter {

    private static final long serialVersionUID = 1L;

    /**
     * The reference is stored as given, not resolved or copied.
     */
    private final Reference<POType.Artifact> artifact;

    public FindReferencedArtifactFilter(Reference<POType.Artifact> artifact) {
        this.artifact = artifact;
    }

    public Reference<POType.Artifact> getArtifact() {
        return artifact;
    }

    public String toString() {
        return "FindReferencedArtifactFilter(artifact=" + artifact + ")";
    }
}
