package com.ibm.scaservice.synchronization;

import com.alvilin.client.persistence.Artifact;

import org.eclipse.emf.ecore.EObject;

/**
 * A pending request to synchronize (create, update or delete) the artifacts of one library item:
 * the item, its primary artifact reference, the reference and artifact of its CMT file, and the
 * model object that corresponds to it on the other side.
 */
public class SynchronizationRequest<T, R> {

    /**
     * Every part is set once by the constructor and none is checked for null here; T is the type
     * of the library item and R the type of an artifact reference.
     */
    protected T po;
    protected R primaryArtifactReference;
    protected R cmtArtifactReference;
    protected Artifact cmtArtifact;
    protected EObject correspondingWIDObject;

    public SynchronizationRequest(T po, R primaryArtifactReference, R cmtArtifactReference, Artifact cmtArtifact, EObject correspondingWIDObject) {
        this.po = po;
        this.primaryArtifactReference = primaryArtifactReference;
        this.cmtArtifactReference = cmtArtifactReference;
        this.cmtArtifact = cmtArtifact;
        this.correspondingWIDObject = correspondingWIDObject;
    }

    public T getPO() {
        return po;
    }

    public R getPrimaryArtifactReference() {
        return primaryArtifactReference;
    }

    public R getCmtArtifactReference() {
        return cmtArtifactReference;
    }

    /**
     * Only the CMT file comes as an artifact as well as a reference; the primary artifact is known
     * by its reference alone.
     */
    public Artifact getCmtArtifact() {
        return cmtArtifact;
    }

    public EObject getCorrespondingWIDObject() {
        return correspondingWIDObject;
    }
}
