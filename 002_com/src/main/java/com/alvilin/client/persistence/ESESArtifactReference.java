/*
 * Persisted ES-to-ES artifact reference that keeps its stored artifact id in step with its
 * reference after the inherited dependency update.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ESESArtifactReferenceAutoGen;
import com.alvilin.client.persistence.common.Reference;

import java.util.Map;

@SuppressWarnings("serial")
public class ESESArtifactReference extends ESESArtifactReferenceAutoGen
{
    public ESESArtifactReference()
    {
    }
    
    public ESESArtifactReference( ESArtifact parent)
    {
        super( parent);
    }

    @Override
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) 
    {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // The id is re-derived from getEsEsartRef only when the superclass reports a change, so
        // the id follows whatever reference the update left behind.
        if (rc)
        {
            setEsArtifactId( Reference.getTargetId(getEsEsartRef()));
        }
        return rc;

    }

}
