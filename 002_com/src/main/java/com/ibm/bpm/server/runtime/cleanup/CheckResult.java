package com.ibm.bpm.server.runtime.cleanup;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.List;

/**
 * Result of checking whether an object can be deleted; when it cannot, the entity lists name what
 * stands in the way.
 */
public interface CheckResult
{

    static final String COPYRIGHT = "\n\n" + "(C) Copyright IBM Corporation 2010, 2016." + "\n\n";


    /**
     * returns the error code of this check
     *
     * @return error code associated with this CheckResult.
     */
    String getErrorCode();

    /**
     * returns the descriptions of the entities that are preventing the deletion
     *
     * @return list of descriptions of entities that are preventing the deletion
     */
    List<String> getEntitiesPreventingDeletionDescription();

    /**
     * returns the IDs of the entities that are preventing the deletion
     *
     * @return list of IDs of entities that are preventing the deletion
     */
    List<ID<? extends POType>> getEntitiesPreventingDeletion();

    /**
     * If true, object is available for deletion.
     */
    boolean readyForDeletion();

}
