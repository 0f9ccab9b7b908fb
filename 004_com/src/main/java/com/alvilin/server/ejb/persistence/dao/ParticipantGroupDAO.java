package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * Finds the security groups that stand for participant groups.
 */
public interface ParticipantGroupDAO {

    /**
     * The group of the participant in the versioning context, or null when there is none.
     */
    ID<POType.UserGroup> findGroup(VersioningContext context, ID<POType.Participant> participantId) throws AlraNoException;
}
