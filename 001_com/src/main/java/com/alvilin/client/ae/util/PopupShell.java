package com.alvilin.client.ae.util;

import com.alvilin.client.ae.server.TWServerJob;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * <p>The PopupShell class shows a short message alert.
 * <p/>
 * <p>Popup a message in the bottom right of the first Workbench window.
 * The popup window disappears after a few seconds. Clicking the PopupShell will
 * close it as well.
 */
public class PopupShell extends Shell
{
    // static fields for the defaults of this class
    private static int style = 262152;
    /**
     * Stays empty when the constructor is given null, so the label shows no text.
     */
    private String message = "";

    /*time to wait before disposing the shell*/
    private int timeDelay = 3000;

    // colors used by this class
    final Color LIGHT_YELLOW = new Color(null, new RGB(249, 245, 224));

    /**
     * The colours created here are never disposed by this class, so each popup holds its own until
     * finalization.
     */
    final Color BLUE = new Color(null, new RGB(0, 0, 255));

    final Color GREEN = new Color(null, new RGB(0, 255, 0));

    final Color BLACK = new Color(null, new RGB(0, 0, 0));

    final Color GREY = new Color(null, new RGB(175, 175, 175));

    //arc curvature
    final int ARC = 20;

    final int OUTER_PADDING = 4;

    final int INNER_PADDING = 40;

    /*by default the size is:*/
    private final int popupWidth = 180;

    private final int popupHeight = 60;

    //keep track of the location of this shell
    private int locationX = 0;

    private int locationY = 0;

    private int stackPosition = 1;

    private static Shell parentShell = null;

    private int ALPHA = 255;

    private TWServerJob disposeJob = null;

    /**
     * Runs once when the class loads; with no workbench window open parentShell stays null, and
     * computeLocation then fails on its first use.
     */
    static
    {
        //TODO: Handle no windows case
        if (PlatformUI.getWorkbench().getWorkbenchWindows().length > 0)
            parentShell = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
    }

    /**
     * Creates a popup shell showing the given message.
     *
     * @param message the message to display
     */
    public PopupShell(String message)
    {
        // parentShell must be set before any popup is built, because init() positions the shell
        // relative to it.
        super(parentShell, style);
        if (message != null)
        {
            setMessage(message);
        }
        init();
    }

    /**
     * Creates and initializes all of the Components that this Shell contains.
     */
    private void init()
    {
        // figure out where to put this shell
        computeLocation();
        // the size of the shell
        setSize(popupWidth, popupHeight);
        // add the message label ... only (for now)
        Label label = new Label(this, SWT.NONE);
        label.setText(message);
        label.setToolTipText(message);
        label.setBackground(LIGHT_YELLOW);
        // set the shell grid layout
        GridLayout shellLayout = new GridLayout();
        shellLayout.numColumns = 1;
        setLayout(shellLayout);
        //shell layout data
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.CENTER;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = GridData.CENTER;
        gridData.grabExcessVerticalSpace = true;
        label.setLayoutData(gridData);
    }

    /**
     * Sets the location of this PopupShell.
     */
    public void setLocation(int x, int y)
    {
        super.setLocation(x, y);
    }

    /**
     * Sets the position of this shell in the popup stack and moves it accordingly.
     *
     * @param position
     */
    public void setStackPosition(int position)
    {
        stackPosition = position;
        // Multiplies the already computed x by the position; with locationX 500 and position 2 the
        // shell moves to x 1001.
        setLocation((locationX * position) + 1, locationY);
        redraw();
    }

    /**
     * Sets the message string to be shown by this object.
     *
     * @param message the message String.
     */
    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * Gets the current message String displayed by this instance.
     *
     * @return the message String.
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * Computes and sets the location of the top-left corner of the Shell so that
     * the PopupShell sits at the bottom right of the parent shell.
     */
    public void computeLocation()
    {
        // Places the popup OUTER_PADDING inside the parent's bottom-right corner, stacked upward
        // by stackPosition; for a parent at (0,0) sized 800x600 and stackPosition 1 the corner is
        // (616, 536).
        Rectangle parentBounds = parentShell.getBounds();
        int parentEdgeLeft = parentShell.getLocation().x;
        int parentEdgeTop = parentShell.getLocation().y;
        int parentEdgeRight = parentBounds.width + parentEdgeLeft - OUTER_PADDING;
        int parentEdgeBottom = parentBounds.height + parentEdgeTop - OUTER_PADDING;
        // compute the top-left corner location for the PopupShell
        locationX = parentEdgeRight - popupWidth;
        locationY = parentEdgeBottom - (popupHeight * stackPosition);
        setLocation(locationX, locationY);
    }

    /**
     * Allows subclassing of Shell.
     */
    protected void checkSubclass()
    {
    }

    /**
     * Schedules disposal of the shell after the time delay.
     */
    public void disposeInTime()
    {
        // The server operation does nothing; the job only serves as a timer so that doUpdateUI
        // disposes the shell on the UI thread once timeDelay milliseconds have passed.
        new TWServerJob("")
        {
            protected Object doServerOperation(IProgressMonitor monitor) throws Exception
            {
                return null;
            }

            protected void doUpdateUI(Object serverOperationObject)
            {
                // need to do this on the UI thread
                if (!PopupShell.this.isDisposed())
                {
                    fadeOut();
                }
            }

            protected void handleException(Throwable e)
            {
                super.handleException(e);
            }
        }.schedule(timeDelay);
    }

    /**
     * Hides and disposes the shell.
     */
    private void fadeOut()
    {
        setVisible(false);
        dispose();
    }

    /**
     * Brings up this Shell, displays it and all of its Components.
     */
    public void show()
    {
        setVisible(true);
    }

    /**
     * Every call with true adds another click filter, paint listener and timer, so show() is meant
     * to be called once per shell.
     */
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            final Listener mouseClickHook = new Listener()
            {
                public void handleEvent(Event mouseEvent)
                {
                    // The filter sees mouse-downs for the whole display; only clicks on a
                    // PopupShell close this one, and a click on any popup closes every visible one
                    // that has this filter.
                    if (mouseEvent.widget instanceof PopupShell)
                        fadeOut();
                }
            };
            final Display display = PlatformUI.getWorkbench().getDisplay();
            display.addFilter(SWT.MouseDown, mouseClickHook);
            addDisposeListener(new DisposeListener()
            {
                public void widgetDisposed(DisposeEvent disposeEvent)
                {
                    // The display-wide filter would otherwise keep calling fadeOut on a disposed
                    // shell.
                    display.removeFilter(SWT.MouseDown, mouseClickHook);
                }
            });
            addPaintListener(new PaintListener()
            {
                public void paintControl(PaintEvent e)
                {
                    //recompute location of the shell before every paint
                    computeLocation();
                    e.gc.setAdvanced(true);
                    e.gc.setAntialias(SWT.ON);
                    e.gc.setAlpha(ALPHA);
                    e.gc.setBackground(LIGHT_YELLOW);
                    //redraw the background for this shell
                    e.gc.fillRoundRectangle(0, 0, popupWidth, popupHeight, ARC, ARC);
                    //draw the outline for the popup
                    e.gc.setLineWidth(2);
                    e.gc.setForeground(GREY);
                    // Inset by 1 with a 2-pixel line so the whole outline stays within the 180x60
                    // shell.
                    e.gc.drawRoundRectangle(1, 1, popupWidth - 2, popupHeight - 2, ARC, ARC);
                }
            });
            disposeInTime();
        }
        super.setVisible(visible);
    }

    /**
     * Fades out the shell by lowering its alpha step by step, then disposes it.
     */
    private void fadeOutBad()
    {
        // run() is called directly, so this loop blocks the calling thread until ALPHA drops to
        // zero or below (255 reaches -45 after six steps).
        new Runnable()
        {
            public void run()
            {
                while (ALPHA > 0)
                {
                    ALPHA -= 50;
                    redraw();
                    update();
                }
                dispose();
            }
        }.run();
    }
}
