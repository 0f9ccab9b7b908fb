// Stand-in for the GMF diagram runtime: an undoable command; only the members this project calls.
package org.eclipse.gmf.runtime.common.core.command;

import org.eclipse.core.commands.operations.IUndoableOperation;

public interface ICommand extends IUndoableOperation {
}
