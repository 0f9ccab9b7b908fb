// Stand-in for the GMF diagram runtime: a diagram command seen as a GEF command; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.commands;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.common.core.command.ICommand;

public class ICommandProxy extends Command {
    private final ICommand command;

    public ICommandProxy(ICommand command) {
        super(command.getLabel());
        this.command = command;
    }

    public ICommand getICommand() {
        return command;
    }

    public boolean canExecute() {
        return command.canExecute();
    }

    public void execute() {
        run(false);
    }

    public boolean canUndo() {
        return command.canUndo();
    }

    public void undo() {
        run(true);
    }

    /**
     * No redo override here, so GEF re-executes; GMF's proxy calls the command's redo.
     */
    private void run(boolean undo) {
        try {
            IStatus status = undo ? command.undo(new NullProgressMonitor(), null) : command.execute(new NullProgressMonitor(), null);
            if (status != null && status.getSeverity() >= IStatus.ERROR) {
                throw new IllegalStateException(status.getMessage(), status.getException());
            }
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
