/*
 * Undoable change to the chart details of the model's selected page, stored as one string. Execute
 * and redo both write newData and undo writes oldData, so each step is a plain overwrite with
 * values fixed when the operation was built. The model is never read here to capture the old
 * value.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class UpdatePageChartDataOperation extends TWEditorOperation
{
    private final ReportAEModel model;
    /**
     * The caller must read this value before the edit is applied, because undo writes it back as
     * given.
     */
    private final String oldData;
    private final String newData;

    public UpdatePageChartDataOperation(ReportAEModel model, String oldData, String newData)
    {
        super("UpdatePageChartDetailsOperation");
        this.model = model;
        
        this.oldData = oldData;
        this.newData = newData;
    }

    /**
     * Execute and redo do the same thing, so running execute again after undo gives the same
     * result as redo.
     */
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        model.setSelectedPageChartDetails(newData);
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        model.setSelectedPageChartDetails(newData);
        return Status.OK_STATUS;
    }

    /**
     * setSelectedPageChartDetails takes no page argument, so which page undo changes is settled
     * inside the model at call time, not when the operation was created.
     */
    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        model.setSelectedPageChartDetails(oldData);
        return Status.OK_STATUS;
    }
    

}
