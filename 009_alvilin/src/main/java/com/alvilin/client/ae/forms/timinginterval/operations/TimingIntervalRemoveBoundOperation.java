/*
 * An undoable editor operation that detaches one existing bound from its timing interval. execute
 * and redo both call remove on the bound, and undo hands the same bound object back to the
 * interval, so the bound's fields survive a full undo and redo cycle. Unlike the add operation, it
 * makes no server call and waits on nothing. Both fields are set only in the constructor.
 */
package com.alvilin.client.ae.forms.timinginterval.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.client.persistence.TimingIntervalBound;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TimingIntervalRemoveBoundOperation extends TWEditorOperation
{
    private TimingInterval timingInterval;
    private TimingIntervalBound timingIntervalBound;

    public TimingIntervalRemoveBoundOperation(TimingInterval timingInterval, TimingIntervalBound timingIntervalBound)
    {
        super("Removing timing interval bound");
        this.timingInterval = timingInterval;
        this.timingIntervalBound = timingIntervalBound;
    }

    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException
    {
        timingIntervalBound.remove();
        return Status.OK_STATUS;
    }

    @Override
    public IStatus redo(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException
    {
        timingIntervalBound.remove();
        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException
    {
        // Re-attaches the kept object itself, which still holds its names and references.
        timingInterval.addTimingIntervalBound(timingIntervalBound);
        return Status.OK_STATUS;
    }
    
}
