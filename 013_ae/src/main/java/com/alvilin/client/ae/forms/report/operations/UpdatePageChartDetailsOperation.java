/*
 * Undoable change to the selected page's chart name and show-table flag, which are always set
 * together. Both old and new pairs are captured in the constructor, and each step sends one whole
 * pair to the model. Undo therefore restores both values even when the edit changed only one of
 * them.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class UpdatePageChartDetailsOperation extends TWEditorOperation
{
    private final ReportAEModel model;
    private final String oldChartName;
    /**
     * Kept alongside oldChartName because the model setter takes both values at once, so undo
     * cannot restore the name alone.
     */
    private final boolean oldShowTable;
    private final String newChartName;
    private final boolean newShowTable;


    public UpdatePageChartDetailsOperation(ReportAEModel model, String oldChartName, boolean oldShowTable, String newChartName, boolean newShowTable)
    {
        super("UpdatePageChartDetailsOperation");
        this.model = model;
        this.oldChartName = oldChartName;
        this.oldShowTable = oldShowTable;
        this.newChartName = newChartName;
        this.newShowTable = newShowTable;
    }

    /**
     * Execute and redo send the same pair, so the result does not depend on which one runs.
     */
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        model.setSelectedPageChartDetails(newChartName, newShowTable);
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        model.setSelectedPageChartDetails(newChartName, newShowTable);
        return Status.OK_STATUS;
    }

    /**
     * The pair passed here must be the values from before the edit, captured by whoever built the
     * operation, because nothing is read back from the model.
     */
    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
    {
        model.setSelectedPageChartDetails(oldChartName, oldShowTable);
        return Status.OK_STATUS;
    }
}
