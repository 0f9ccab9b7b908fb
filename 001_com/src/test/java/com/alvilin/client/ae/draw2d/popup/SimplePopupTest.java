/*
 * Opens a SimplePopup on a borderless top-level shell, attaches a pop-up menu to that shell, and
 * fires Show, Hide and Deactivate by hand. It checks that deactivation disposes the popup only
 * while the menu is hidden. After each event the display queue is drained, so any close the popup
 * posts has run before the assertion.
 */
package com.alvilin.client.ae.draw2d.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * A popup closes when it loses activation, but not to its own context menu: the menu's actions
 * must stay reachable.
 */
public class SimplePopupTest
{
    private static void dispatch(Display display)
    {
        // The loop body is empty: it repeats until readAndDispatch finds no pending event, and it
        // never sleeps.
        while (display.readAndDispatch())
        {
        }
    }

    @Test
    public void popupStaysWhileItsOwnMenuShows()
    {
        Display display = Display.getDefault();
        SimplePopup popup = new SimplePopup(200, 100)
        {
            protected Shell createShell(int width, int height)
            {
                // the workbench's active shell is the parent in the program; a test has no workbench
                Shell shell = new Shell(Display.getDefault(), SWT.NO_TRIM);
                shell.setLayout(new FillLayout());
                shell.setSize(width, height);
                return shell;
            }

            protected void createContents(Composite root, boolean up)
            {
                new Label(root, SWT.NONE).setText("Loan Approval");
            }
        };
        popup.open(new Point(40, 40), false, false);
        Shell shell = popup.getShell();
        Menu menu = new Menu(shell, SWT.POP_UP);
        new MenuItem(menu, SWT.PUSH).setText("Rename...");

        // The menu must be reported as showing before the Deactivate arrives, because that is the
        // case in which the popup has to survive.
        menu.notifyListeners(SWT.Show, new Event());
        shell.notifyListeners(SWT.Deactivate, new Event());
        dispatch(display);
        assertFalse("the popup stays while its menu shows", shell.isDisposed());

        menu.notifyListeners(SWT.Hide, new Event());
        // another shell takes the activation
        Shell other = new Shell(display);
        other.open();
        other.forceActive();
        dispatch(display);
        // forceActive may already have deactivated and disposed the popup. The explicit Deactivate
        // covers the case where the platform did not deliver one, and it is skipped on a shell
        // that is already disposed.
        if (!shell.isDisposed())
            shell.notifyListeners(SWT.Deactivate, new Event());
        dispatch(display);
        assertTrue("without its menu, losing activation closes the popup", shell.isDisposed());
        other.dispose();
    }
}
