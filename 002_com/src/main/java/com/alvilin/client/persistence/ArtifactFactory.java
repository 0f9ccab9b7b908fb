/*
 * Shared factory for artifacts: create makes one with a freshly generated GUID, and
 * findAllInContribution narrows the artifacts of a versioning context to one contribution.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import java.util.List;
import java.util.ArrayList;
import com.alvilin.core.AlraNoException;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.GUID;

public class ArtifactFactory extends AbstractLibraryPOFactory<POType.Artifact, Artifact> {

    private static final ArtifactFactory instance = new ArtifactFactory();

    public static ArtifactFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.Artifact getPOType() {
        return POType.Artifact;
    }

    @Override
    public Artifact create() {
        return createArtifact(true);
    }

    public Artifact createArtifact() {
        return create();
    }

    /**
     * With generateGuid false, no GUID is set and the new artifact keeps whatever its default is.
     */
    public Artifact createArtifact(boolean generateGuid) {
        Artifact po = new Artifact();
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }

    /**
     * @return the artifacts of the context that belong to the contribution
     */
    public List<Artifact> findAllInContribution(VersioningContext context, ID<POType.Contribution> contributionId) throws AlraNoException {
        List<Artifact> result = new ArrayList<Artifact>();
        // Scans every artifact that findAll returns for the context and keeps their order; a null
        // contributionId throws a NullPointerException, and artifacts without a contribution id
        // are left out.
        for (Artifact artifact : findAll(context)) {
            if (contributionId.equals(artifact.getContributionId()))
                result.add(artifact);
        }
        return result;
    }
}
