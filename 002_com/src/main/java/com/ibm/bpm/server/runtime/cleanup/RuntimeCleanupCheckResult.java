/*
 * Carries the outcome of a cleanup check as a fixed record: the constructor sets every field once
 * and the CheckResult getters hand them back unchanged, so a caller reads readiness, an error
 * code, and the IDs and descriptions of whatever blocks deletion.
 */
package com.ibm.bpm.server.runtime.cleanup;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.List;

public class RuntimeCleanupCheckResult implements CheckResult
{

    public final static String COPYRIGHT = "\n\n" + "(C) Copyright IBM Corporation 2010, 2016." + "\n\n";

    private final String                       errorCode;
    private final List<ID<? extends POType>>   entitiesPreventingDeletion;
    private final List<String>                 entitiesPreventingDeletionDescription;
    private final boolean                      readyForDeletion;


    /**
     * The lists are stored as the references given, not copied, so later changes by the caller
     * show through the getters; null arguments are kept as null.
     */
    public RuntimeCleanupCheckResult(boolean readyForCleanup, String errorCode, List<ID<? extends POType>> entitiesPreventing, List<String> descriptionsOfEntitiesPreventing)
    {
        this.readyForDeletion = readyForCleanup;
        this.errorCode = errorCode;
        this.entitiesPreventingDeletion = entitiesPreventing;
        this.entitiesPreventingDeletionDescription = descriptionsOfEntitiesPreventing;
    }


    public List<ID<? extends POType>> getEntitiesPreventingDeletion()
    {
        return this.entitiesPreventingDeletion;
    }

    public boolean readyForDeletion()
    {
        return this.readyForDeletion;
    }

    public String getErrorCode()
    {
        return this.errorCode;
    }


    public List<String> getEntitiesPreventingDeletionDescription()
    {
        return this.entitiesPreventingDeletionDescription;
    }

}
