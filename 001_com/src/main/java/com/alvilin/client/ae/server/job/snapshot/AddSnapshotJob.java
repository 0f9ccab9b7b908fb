/*
 * Background server job whose server step builds a new, empty Snapshot and returns it as the job
 * result. Its UI step does nothing. The constructor records a name and a creation timestamp.
 */
package com.alvilin.client.ae.server.job.snapshot;

import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.persistence.Snapshot;

import java.sql.Timestamp;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Background task that adds a snapshot.
 */
public class AddSnapshotJob extends TWServerJob
{
    private static final Category logger = Category.getInstance(AddSnapshotJob.class);

    private Snapshot snapshot;
    private String snapshotName;
    private Timestamp dateCreated;

    public AddSnapshotJob(String snapshotName)
    {
        super ("Add Snapshot");
        this.snapshotName = snapshotName;
        // The timestamp is taken when the job object is constructed, not when the job later runs.
        dateCreated = new Timestamp (System.currentTimeMillis());
    }

    protected Object doServerOperation(IProgressMonitor mon) throws Exception
    {
        if (logger.isDebugEnabled()) logger.debug("BEGIN: doServerOperation()");
        try
        {
            snapshot = new Snapshot();
            return snapshot;
        }
        catch (Exception e)
        {
            // Any failure is converted by BusinessDelegateException.asBusinessDelegateException
            // before it is rethrown.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    protected void doUpdateUI(Object serverOperationObject)
    {
    }
}
