package com.alvilin.client.ae.forms.exposedprocessvalue.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The class for removing a EpvVar from an EPV.
 */
public class ExposedProcessValueRemoveVariableOperation extends TWEditorOperation
{
    /** The EPV. */
    private Epv epv;

    /** The EpvVar being deleted. */
    private EpvVar epvVar;

    /**
     * Create a new ExposedProcessValueRemoveVariableOperation.
     * 
     * @param epv   The EPV
     * @param epvVar   The EpvVar to delete
     */
    public ExposedProcessValueRemoveVariableOperation(Epv epv, EpvVar epvVar)
    {
        super("Removing EPV Variable");
        this.epv = epv;
        this.epvVar = epvVar;
    }

    /**
     * @see org.eclipse.core.commands.operations.IUndoableOperation#execute(org.eclipse.core.runtime.IProgressMonitor,
     *      org.eclipse.core.runtime.IAdaptable)
     */
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        // The variable detaches itself; the epv field is needed only for undo to attach it back.
        epvVar.remove();
        return Status.OK_STATUS;
    }

    /**
     * @see org.eclipse.core.commands.operations.IUndoableOperation#redo(org.eclipse.core.runtime.IProgressMonitor,
     *      org.eclipse.core.runtime.IAdaptable)
     */
    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        // Redo repeats execute on the same instance so the undo history stays consistent.
        epvVar.remove();
        return Status.OK_STATUS;
    }

    /**
     * @see org.eclipse.core.commands.operations.IUndoableOperation#undo(org.eclipse.core.runtime.IProgressMonitor,
     *      org.eclipse.core.runtime.IAdaptable)
     */
    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        // The same instance is added back, keeping its names and type, though not necessarily at
        // its former position.
        epv.addEpvVar(epvVar);
        return Status.OK_STATUS;
    }
}
