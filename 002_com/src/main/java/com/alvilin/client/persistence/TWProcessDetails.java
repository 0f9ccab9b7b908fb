package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * The owner of the variables, parameters and links of a service. A child that was never saved is
 * unlisted from its owner when removed; a saved one is removed, so that the removal is saved too.
 */
public interface TWProcessDetails {

    /**
     * The id of the service whose variables, parameters and links these are.
     */
    ID<POType.TWProcess> getId();

    VersioningContext getVersioningContext();

    void unlistProcessParameter(TWProcessParameter obj);

    void removeProcessParameter(TWProcessParameter obj);

    void unlistProcessVariable(TWProcessVariable obj);

    void removeProcessVariable(TWProcessVariable obj);

    void unlistEpvProcessLink(EpvProcessLink obj);

    void removeEpvProcessLink(EpvProcessLink obj);

    void unlistResourceProcessLink(ResourceProcessLink obj);

    void removeResourceProcessLink(ResourceProcessLink obj);
}
