/*
 * An undoable editor operation that adds one tracking-point bound to a timing interval and then
 * blocks until a server job has filled in the bound's names and reference. execute creates the
 * bound through the interval, marks it as a start or end bound and stores the tracking point id.
 * redo re-attaches the same bound object and undo detaches it. Both execute and redo call
 * fillInTimingIntervalData, which schedules the inner job and waits on a one-count latch that the
 * job releases in a finally block. The job writes its results straight into the shared
 * timingIntervalBound field, so execute must run before redo or undo.
 */
package com.alvilin.client.ae.forms.timinginterval.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.client.persistence.TimingIntervalBound;

import java.util.concurrent.CountDownLatch;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TimingIntervalAddBoundsOperation extends TWEditorOperation
{
    private static final Logger logger = Logger.getLogger(TimingIntervalAddBoundsOperation.class);
    private TimingInterval timingInterval;
    private String trackingPointEuid;
    private boolean isStartBound;
    /**
     * Set by execute and reused by redo, undo and the inner job; it stays null until execute runs.
     */
    private TimingIntervalBound timingIntervalBound;

    public TimingIntervalAddBoundsOperation(TimingInterval timingInterval, String trackingPointEuid, boolean isStartBound)
    {
        super("Adding timing interval bound");
        this.timingInterval = timingInterval;
        this.trackingPointEuid = trackingPointEuid;
        this.isStartBound = isStartBound;
    }


    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException
    {
        timingIntervalBound = timingInterval.addTimingIntervalBound();
        if (isStartBound) {
            timingIntervalBound.setBound("start   ");
        }
        else {
            timingIntervalBound.setBound("end     ");
        }
        // This is set before the fill-in, so the bound sent to the server already carries its
        // tracking point id.
        timingIntervalBound.setTrackingPointEuid(trackingPointEuid);
        
        fillInTimingIntervalData();
        return Status.OK_STATUS;
    }


    @Override
    public IStatus redo(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException
    {
        // Re-adds the object kept from execute, so names filled in earlier are still present; the
        // fill-in then sets them again.
        timingInterval.addTimingIntervalBound(timingIntervalBound);
        fillInTimingIntervalData();
        return Status.OK_STATUS;
    }


    @Override
    public IStatus undo(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException
    {
        // Undo makes no server call; it only detaches the bound.
        timingIntervalBound.remove();
        return Status.OK_STATUS;
    }
    
    private void fillInTimingIntervalData()
    {
        // With a count of 1, the single countDown in the job's finally block releases the wait.
        CountDownLatch latch = new CountDownLatch(1);
        (new FillInTimingIntervalDataJob(latch)).schedule();
        boolean again = false;
        // An interrupt is logged and the wait resumes, so this method returns only after the latch
        // reaches zero.
        do {
            try {
                if (logger.isDebugEnabled()) {
                    logger.debug("TimingIntervalAddBoundsOperation.fillInTimingIntervalData waiting for latch...");
                }
                latch.await();
                again = false;
            }
            catch (InterruptedException ex) {
                logger.error("An InterruptedException was thrown while waiting for a latch.", ex);
                again = true;
            }
        } while (again);
        if (logger.isDebugEnabled()) {
            logger.debug("TimingIntervalAddBoundsOperation.fillInTimingIntervalData done waiting for latch");
        }
    }

    /**
     * A server job that asks client services for a filled-in copy of the current bound and copies
     * its fields back onto the shared bound.
     */
    private class FillInTimingIntervalDataJob extends TWServerJob
    {
        private CountDownLatch latch;

        public FillInTimingIntervalDataJob(CountDownLatch latch)
        {
            super("Filling in timing interval bounds data");
            this.latch = latch;
        }

        @Override
        protected Object doServerOperation(IProgressMonitor monitor) throws Exception
        {
            if (logger.isDebugEnabled()) {
                logger.debug("Filling in name data ...");
            }
            try {
            // Sends the bound along with the repository's library versioning context and gets back
            // a separate bound carrying the looked-up names.
            TimingIntervalBound newBound = ClientServicesDelegateFactory.getInstance().newInstance().fillInTimingIntervalBoundData(
                AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(),
                timingIntervalBound);

            timingIntervalBound.setServiceName(newBound.getServiceName());
            timingIntervalBound.setTrackingGroupName(newBound.getTrackingGroupName());
            timingIntervalBound.setTrackingPointName(newBound.getTrackingPointName());
            // Only one reference is copied: the BPD reference when the returned bound has one,
            // otherwise the process reference.
            if (newBound.getBpdRef() != null) {
                timingIntervalBound.setBpdRef(newBound.getBpdRef());
            }
            else {
                timingIntervalBound.setProcessRef(newBound.getProcessRef());
            }
            
            
            if (logger.isDebugEnabled()) {
                logger.debug("Counting down latch...");
            }
            }
            finally {
            // Counted down whether or not the server call throws, so fillInTimingIntervalData
            // always stops waiting.
            latch.countDown();
            }
            // Runs only when the try block completes. If the server call throws, the latch is
            // still released and the exception leaves the method.
            if (logger.isDebugEnabled()) {
                logger.debug("latch counted down.");
            }            
            return null;
        }

        /**
         * There is nothing to update here, because the results already sit on the shared bound
         * object.
         */
        @Override
        protected void doUpdateUI(Object serverOperationObject)
        {
        }
    }
}
