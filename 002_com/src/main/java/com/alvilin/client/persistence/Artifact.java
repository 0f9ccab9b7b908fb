/*
 * Artifact persisted object with no members beyond those inherited from ArtifactAutoGen.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ArtifactAutoGen;

public class Artifact extends ArtifactAutoGen {}
