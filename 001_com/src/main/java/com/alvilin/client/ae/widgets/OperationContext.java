/*
 * Lets callers run an Eclipse undoable operation, with or without an IAdaptable info argument, and
 * get back its IStatus.
 */
package com.alvilin.client.ae.widgets;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;

public interface OperationContext {
	public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException;
	public IStatus performOperation(IUndoableOperation operation) throws ExecutionException;
}
