/*
 * Wraps a GEF `Command` so it can run as an editor operation. The label is read from the command
 * once, when the operation is built. `execute`, `redo` and `undo` each call the matching `Command`
 * method and return OK status. Problems reach the caller only as exceptions thrown by the command.
 */
package com.alvilin.client.ae.forms.common.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.commands.Command;

public class CommandOperation extends TWEditorOperation {

    private Command command;

    public CommandOperation(Command command) {
        // `getLabel` is called here, so the command must not be null.
        super(command.getLabel());
        this.command = command;
    }

    @Override
    public IStatus execute(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException {
        command.execute();
        return Status.OK_STATUS;
    }

    @Override
    public IStatus redo(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException {
        // In GEF, `Command.redo` by default simply calls `execute` again.
        command.redo();
        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException {
        command.undo();
        return Status.OK_STATUS;
    }
}
