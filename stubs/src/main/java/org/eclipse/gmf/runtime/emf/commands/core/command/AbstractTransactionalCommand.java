// Stand-in for the GMF diagram runtime: a command that changes the model of an editing domain; only the members this project calls. It runs directly (this stand-in has no transactions).
package org.eclipse.gmf.runtime.emf.commands.core.command;

import java.util.List;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;

public abstract class AbstractTransactionalCommand extends AbstractOperation implements ICommand {
    private final TransactionalEditingDomain editingDomain;
    private final List affectedFiles;
    private CommandResult commandResult;

    public AbstractTransactionalCommand(TransactionalEditingDomain editingDomain, String label, List affectedFiles) {
        super(label == null ? "" : label);
        this.editingDomain = editingDomain;
        this.affectedFiles = affectedFiles;
    }

    public TransactionalEditingDomain getEditingDomain() {
        return editingDomain;
    }

    public List getAffectedFiles() {
        return affectedFiles;
    }

    public CommandResult getCommandResult() {
        return commandResult;
    }

    protected abstract CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException;

    public boolean canExecute() {
        return true;
    }

    /**
     * Runs doExecuteWithResult directly, with no write transaction on the editing domain. In GMF
     * the change runs inside such a transaction and is recorded.
     */
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        commandResult = doExecuteWithResult(monitor, info);
        return commandResult == null ? Status.OK_STATUS : commandResult.getStatus();
    }

    /**
     * Never undoable here. GMF undoes the recorded changes of the transaction.
     */
    public boolean canUndo() {
        return false;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        throw new ExecutionException("Undo is not available for " + getLabel());
    }

    /**
     * Runs the command again from the start instead of replaying recorded changes.
     */
    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        return execute(monitor, info);
    }
}
