/*
 * Replaces the static repository server node of AlraNoLibraryModel with a proxy that approves
 * startEditingItem. It builds a TWDiagramEditor whose viewer setup, palette and save do nothing,
 * runs one empty command, and marks the editor dirty and then clean. Undo and redo on the editor's
 * command stack are then checked against the stack's dirty flag. The previous node is restored in
 * the finally block, even when an assertion fails.
 */
package com.alvilin.client.ae.forms.editor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.widgets.TWEditor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.palette.PaletteRoot;
import org.junit.Test;

/**
 * A diagram editor marked clean by a save takes the command stack's state at that point as the
 * saved one: undo right after the save leaves unsaved changes, redo back clears them.
 */
public class TWDiagramEditorTest
{
    @Test
    public void undoAfterASaveIsAnUnsavedChange() throws Exception
    {
        Field node = AlraNoLibraryModel.class.getDeclaredField("repositoryServerNode");
        node.setAccessible(true);
        Object old = node.get(null);
        // a server that lets the item be edited
        node.set(null, Proxy.newProxyInstance(RepositoryServerNode.class.getClassLoader(), new Class[] {RepositoryServerNode.class},
            new InvocationHandler()
            {
                public Object invoke(Object proxy, Method method, Object[] args)
                {
                    // Every other method returns null, which works only for methods with object
                    // return types; a method returning a primitive would throw on unboxing.
                    return method.getName().equals("startEditingItem") ? Boolean.TRUE : null;
                }
            }));
        try
        {
            TWDiagramEditor editor = new TWDiagramEditor()
            {
                public TWEditor getMainEditor()
                {
                    return (TWEditor) Proxy.newProxyInstance(TWEditor.class.getClassLoader(), new Class[] {TWEditor.class},
                        new InvocationHandler()
                        {
                            public Object invoke(Object proxy, Method method, Object[] args)
                            {
                                return null;
                            }
                        });
                }
                protected PaletteRoot getPaletteRoot() { return null; }
                protected void reflectNewAEEditorModel() {}
                protected void initializeGraphicalViewer() {}
                public void doSave(IProgressMonitor monitor) {}
            };
            CommandStack stack = (CommandStack) editor.getAdapter(CommandStack.class);
            // The command has an empty body. Executing it through the editor puts it on the stack,
            // so there is something to undo.
            editor.executeCommand(new Command() {});
            editor.setDirty(true);
            // as the repository server marks the editors of a save clean
            editor.setDirty(false);
            assertFalse(stack.isDirty());
            stack.undo();
            assertTrue(stack.isDirty());
            stack.redo();
            assertFalse(stack.isDirty());
        }
        finally
        {
            node.set(null, old);
        }
    }
}
