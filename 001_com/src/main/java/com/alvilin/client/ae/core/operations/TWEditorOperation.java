/*
 * Abstract base for the editor's undoable operations; it only passes the label to
 * AbstractOperation.
 */
package com.alvilin.client.ae.core.operations;

import org.eclipse.core.commands.operations.AbstractOperation;

/**
 * Alrano eclipse editor operation.
 */
public abstract class TWEditorOperation extends AbstractOperation {

    public TWEditorOperation(String label) {
        super(label);
    }
}
