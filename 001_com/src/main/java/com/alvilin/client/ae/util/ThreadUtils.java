/*
 * Runs a task on the workbench UI thread, either queued or blocking according to a flag.
 */
package com.alvilin.client.ae.util;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class ThreadUtils
{

    public static void runAsyncOnUIThread(Runnable r)
    {
        runOnUIThread(r, true);
    }

    public static void runOnUIThread(final Runnable r, boolean async)
    {
        if (Display.getCurrent() == null)
        {
            Display display = PlatformUI.getWorkbench().getDisplay();
            if (async)
            {
                display.asyncExec(r);
            } else
            {
                display.syncExec(r);
            }
        } else
        {
            // Already on a UI thread, the task runs at once, even when async is requested.
            r.run();
        }
    }
}
