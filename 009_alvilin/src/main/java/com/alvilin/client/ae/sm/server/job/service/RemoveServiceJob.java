/*
 * Deletes a service process object on the server. It sets up the generic DeletePOJob with a
 * localized job name, the process factory and the service ID, with or without a versioning
 * context.
 */
package com.alvilin.client.ae.sm.server.job.service;

import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.server.job.DeletePOJob;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.apache.log4j.Category;

public class RemoveServiceJob extends DeletePOJob<POType.TWProcess, TWProcess>
{
    private static final Category logger = Category.getInstance(RemoveServiceJob.class);

    /**
     * Casting null to VersioningContext gives it a definite static type when the super constructor
     * is resolved.
     */
    public RemoveServiceJob(ID<POType.TWProcess> id)
    {
        super(AEMessages.getInstance().getString("RemoveServiceJob.jobName"),
        			(VersioningContext)null,
                    TWProcessFactory.getInstance(),
                    id);
    }

    /**
     * Works like the one-argument form but passes the caller's versioning context.
     */
    public RemoveServiceJob(VersioningContext context, ID<POType.TWProcess> id)
    {
        super(AEMessages.getInstance().getString("RemoveServiceJob.jobName"),
        			context,
                    TWProcessFactory.getInstance(),
                    id);
    }

    /**
     * Do nothing!
     */
    @Override
    protected void doUpdateUI(TWProcess serverResult)
    {
    }
}
