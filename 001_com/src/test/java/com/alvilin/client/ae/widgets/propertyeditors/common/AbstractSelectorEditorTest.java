/*
 * This test queues a null selection on an AbstractSelectorEditor with asyncSetSelectedItem. It
 * disposes the widgets before the event loop runs that queued work. The editor's widgets are
 * assigned directly and its abstract methods are stubbed, and the test checks that the selection
 * still ends up null.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import static org.junit.Assert.assertNull;

import com.alvilin.client.ae.AETestPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.junit.Test;

/**
 * A selection put off to the event loop, that runs after the editor's view has closed: it is kept
 * and the disposed widgets are left alone.
 */
public class AbstractSelectorEditorTest
{
    @Test
    public void aDeferredSelectionAfterTheEditorClosedIsKept()
    {
        AETestPlugin.install();
        Shell shell = new Shell();
        AbstractSelectorEditor editor = new AbstractSelectorEditor()
        {
            protected IWorkbenchAdapter getWorkbenchAdapter(Object element)
            {
                return null;
            }

            public void updateValue()
            {
            }
        };
        // The editor's widget fields are filled directly, all parented to the one shell so that
        // disposing it disposes them all.
        editor.typeImageLabel = new Label(shell, SWT.NONE);
        editor.formText = new ImageHyperlink(shell, SWT.NONE);
        editor.toolkitName = new ImageHyperlink(shell, SWT.NONE);
        editor.detach = new ToolItem(new ToolBar(shell, SWT.FLAT), SWT.PUSH);
        // A non-null starting value, so that a null result shows the deferred selection was
        // applied.
        editor.selectedItem = "Review";

        editor.asyncSetSelectedItem(null);
        // The shell is disposed before the loop is pumped, so the queued selection runs against
        // disposed widgets.
        shell.dispose();
        while (Display.getCurrent().readAndDispatch())
            ;
        // The deferred value was stored even though its widgets were gone.
        assertNull(editor.getSelectedItem());
    }
}
