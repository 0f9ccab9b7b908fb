/*
 * Opens a resizable top-level window that starts at a fixed 800 by 600 size and holds one browser
 * widget loading the given address; open() centres it over the parent shell before showing it.
 */
package com.alvilin.client.ae.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;

/**
 * A plain window that shows one web page.
 */
public class SimpleBrowser
{
    private static final int WIDTH = 800;
    private static final int HEIGHT = 600;

    private final Shell shell;

    public SimpleBrowser(Shell parent, String url, String title)
    {
        shell = new Shell(parent, SWT.SHELL_TRIM);
        // Shell.setText rejects null, so a missing title becomes a blank caption.
        shell.setText(title == null ? "" : title);
        shell.setLayout(new FillLayout());
        shell.setSize(WIDTH, HEIGHT);
        Browser browser = new Browser(shell, SWT.NONE);
        browser.setUrl(url);
    }

    /**
     * Opens the window, centred on its parent; it closes like any window.
     */
    public void open()
    {
        if (shell.getParent() != null)
        {
            org.eclipse.swt.graphics.Rectangle parentBounds = shell.getParent().getBounds();
            // Centres using the fixed WIDTH and HEIGHT rather than the current size. For example,
            // a parent at x=100 that is 1000 wide puts the window at 100 + (1000 - 800) / 2 = 200.
            shell.setLocation(parentBounds.x + (parentBounds.width - WIDTH) / 2, parentBounds.y + (parentBounds.height - HEIGHT) / 2);
        }
        shell.open();
    }
}
