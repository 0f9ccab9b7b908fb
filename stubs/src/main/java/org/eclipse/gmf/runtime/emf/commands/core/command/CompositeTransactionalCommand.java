// Stand-in for the GMF diagram runtime: runs a list of commands in order; only the members this project calls.
package org.eclipse.gmf.runtime.emf.commands.core.command;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;

public class CompositeTransactionalCommand extends AbstractTransactionalCommand {
    private final List<IUndoableOperation> children = new ArrayList<IUndoableOperation>();

    public CompositeTransactionalCommand(TransactionalEditingDomain editingDomain, String label) {
        super(editingDomain, label, null);
    }

    public void compose(IUndoableOperation operation) {
        children.add(operation);
    }

    public boolean isEmpty() {
        return children.isEmpty();
    }

    public boolean canExecute() {
        for (IUndoableOperation c : children) {
            if (!c.canExecute()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each child runs on its own, not inside the one write transaction GMF shares among them.
     * Children that ran before a failing one therefore keep their changes.
     */
    protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        for (IUndoableOperation c : children) {
            IStatus status = c.execute(monitor, info);
            if (status != null && status.getSeverity() >= IStatus.ERROR) {
                return new CommandResult(status, null);
            }
        }
        return CommandResult.newOKCommandResult();
    }
}
