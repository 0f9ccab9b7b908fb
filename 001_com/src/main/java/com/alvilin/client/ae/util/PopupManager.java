package com.alvilin.client.ae.util;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * <p>The PopupManager class is used to display a PopupShell after the previous one
 * has been closed or exceeded the timeDelay specified. This class only displays one
 * shell at a time.
 */
public class PopupManager implements DisposeListener
{
    /* a linked list (a queue) used to keep message alerts in line for display*/
    private List<PopupShell> popups = new LinkedList<PopupShell>();
    /**
     * Shells handed out for display; nothing in this class adds to or reads this list.
     */
    private List<PopupShell> visblePopups = new LinkedList<PopupShell>();
    private PopupShell current;
    private static PopupManager instance = new PopupManager();
    private boolean isRunning = false;

    private PopupManager()
    {
        super();
    }

    public static PopupManager getInstance()
    {
        return instance;
    }

    /**
     * Queues the message; it is shown at once only when no popup is currently on screen, otherwise
     * it waits until the current one is disposed.
     */
    public void pushMessage(String message)
    {
        popups.add(new PopupShell(message));
        if (!isRunning)
        {
            showNext();
        }
    }

    private void showNext()
    {
        if (popups.size() > 0)
        {
            // Set before show() so a pushMessage during display only queues.
            isRunning = true;
            current = popups.remove(0);
            current.addDisposeListener(this);
            current.show();
        }
        else
            isRunning = false;
    }

    /**
     * Fires when the shown popup is disposed (timeout or click); the listener is removed and the
     * next queued message is shown, or the manager goes idle.
     */
    public void widgetDisposed(DisposeEvent e)
    {
        if (e.widget instanceof PopupShell)
        {
            e.widget.removeDisposeListener(this);
            current = null;
            showNext();
        }
    }
}
