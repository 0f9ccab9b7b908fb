// Stand-in for the GMF diagram runtime: the outcome of a command; only the members this project calls.
package org.eclipse.gmf.runtime.common.core.command;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CommandResult {
    private final IStatus status;
    private final Object returnValue;

    public CommandResult(IStatus status, Object returnValue) {
        this.status = status;
        this.returnValue = returnValue;
    }

    public static CommandResult newOKCommandResult() {
        return new CommandResult(Status.OK_STATUS, null);
    }

    public static CommandResult newOKCommandResult(Object returnValue) {
        return new CommandResult(Status.OK_STATUS, returnValue);
    }

    public IStatus getStatus() {
        return status;
    }

    public Object getReturnValue() {
        return returnValue;
    }
}
