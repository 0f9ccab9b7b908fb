package com.alvilin.client.ae.forms.editor;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;

/**
 * Command stack of a diagram editor. While the editor is marked read only, commands given to it are
 * not run, so the diagram cannot be changed through its tools and actions.
 */
public class TWDiagramCommandStack extends CommandStack {

    private static final Category logger = Category.getInstance(TWDiagramCommandStack.class);

    private final TWDiagramEditor editor;

    public TWDiagramCommandStack(TWDiagramEditor editor) {
        this.editor = editor;
    }

    public void execute(Command command) {
        // This is checked on every execute, so marking the editor read only takes effect at once.
        if (editor.isReadOnly()) {
            if (logger.isDebugEnabled()) logger.debug("execute(), editor is read only, command not run: " + command);
            // The command is dropped: it is not run and not put on the stack for undo.
            return;
        }
        super.execute(command);
    }
}
