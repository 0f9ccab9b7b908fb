package com.ibm.scaservice.generator.util;

import com.alvilin.client.persistence.common.ID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of generating and updating the backing artifacts (schemas, WSDL and CMT files) of
 * one library item: the item's id and the names of the files written for it.
 */
public class BackingArtifactsProcessor implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ID<?> libraryItemId;
    private final List<String> artifactFileNames;

    public BackingArtifactsProcessor(ID<?> libraryItemId, List<String> artifactFileNames) {
        this.libraryItemId = libraryItemId;
        // The names are copied, so later changes to the caller's list do not reach this result; a
        // null list throws NullPointerException here.
        this.artifactFileNames = new ArrayList<String>(artifactFileNames);
    }

    public ID<?> getLibraryItemId() {
        return libraryItemId;
    }

    public List<String> getArtifactFileNames() {
        return artifactFileNames;
    }
}
