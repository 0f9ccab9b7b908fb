/*
 * Abstract Eclipse property sheet page that builds a fill-layout root composite through a
 * TWToolkit, routes plain and error messages to its site's status line, and keeps a read-only flag
 * and a hidden flag for the workbench part that owns it. The constructor registers a page-level
 * part listener that flips the hidden flag on hide and visible events for that owning part and
 * unregisters itself when the part closes. The root control exists only after createControl runs,
 * so getControl returns null before then, and disposing the root clears the status message.
 */
package com.alvilin.client.ae.forms.common.propertysheet;

import com.alvilin.client.ae.TWToolkit;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.properties.IPropertySheetPage;

import alrano.ae.product.Activator;

public abstract class TWPropertySheet extends Page 
    implements IPropertySheetPage
{
    static private final Logger logger = Logger.getLogger(TWPropertySheet.class);
	/** the control for this property sheet */
	protected Composite rootControl = null;

    /** the Team Works Toolkit for creating widgets */
    protected TWToolkit twtoolkit = null;

    /**
     * Only stored and reported here; nothing in this class applies it to controls.
     */
    private boolean readOnly;

    /**
     * Starts false and changes only through the part listener, so it reflects hide and visible
     * events received after construction.
     */
    private boolean partHidden;

    /**
     *
     * @param owningPart - part which owns the property sheet; its hidden state is tracked
     *      until it is closed
     */
    protected TWPropertySheet(IWorkbenchPart owningPart)
    {
        // The listener is added to the owning part's page, so it hears events for every part
        // there; each handler compares by identity to react only to owningPart.
        owningPart.getSite().getPage().addPartListener(
                new IPartListener2()
                {
                    public void partActivated(IWorkbenchPartReference partRef)
                    {
                    }

                    public void partBroughtToTop(IWorkbenchPartReference partRef)
                    {
                    }

                    public void partClosed(IWorkbenchPartReference partRef)
                    {
                        // getPart(false) does not restore an uninstantiated part; for such a
                        // reference it returns null, which never matches owningPart.
                        IWorkbenchPart part = partRef.getPart(false);
                        if (part == owningPart)
                        {
                            // Unregistering on close keeps the page from holding this listener,
                            // and through it this sheet, after the owning part is gone.
                            owningPart.getSite().getPage().removePartListener(this);
                        }
                    }

                    public void partDeactivated(IWorkbenchPartReference partRef)
                    {
                    }

                    public void partOpened(IWorkbenchPartReference partRef)
                    {
                    }

                    public void partHidden(IWorkbenchPartReference partRef)
                    {
                        IWorkbenchPart part = partRef.getPart(false);
                        if (part == owningPart)
                        {
                            partHidden = true;
                        }
                    }

                    public void partVisible(IWorkbenchPartReference partRef)
                    {
                        IWorkbenchPart part = partRef.getPart(false);
                        if (part == owningPart)
                        {
                            partHidden = false;
                        }
                    }

                    public void partInputChanged(IWorkbenchPartReference partRef)
                    {
                    }
                }
        );
    }

    /*
      * (non-Javadoc)
      *
      * @see org.eclipse.ui.part.IPage#createControl(org.eclipse.swt.widgets.Composite)
      */
	public void createControl(Composite parent)
	{
	    // The toolkit uses the plug-in's shared form colors, and TWToolkit pairs it with the
	    // parent's display for all widgets this sheet creates.
	    FormToolkit toolkit = new FormToolkit(Activator.getDefault().getFormColors());
        twtoolkit = new TWToolkit(toolkit, parent.getDisplay());
		rootControl = twtoolkit.createComposite(parent);
		// FillLayout makes the single view placed in the root fill the whole page.
		rootControl.setLayout(new FillLayout());
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                // Passing null clears any plain message this sheet left in the status line once
                // its root control is disposed.
                updateStatusLine(null);
            }
        });
	}

    public Control getControl()
    {
        return rootControl;
    }
    
    public void setFocus()
    {
        rootControl.setFocus();
    }

	/**
	 * Set the status message in the workbench window status line
     * @param message
	 */
	public void updateStatusLine(String message)
	{
		if(logger.isDebugEnabled())
			logger.debug("BEGIN: updateStatusLine(), message = " + message);
		// Each link is checked so the call quietly does nothing when the page has no site yet or
		// its action bars offer no status line manager.
		if( getSite() != null  &&
			getSite().getActionBars() != null  &&
			getSite().getActionBars().getStatusLineManager() != null )
		{
			IStatusLineManager status = getSite().getActionBars().getStatusLineManager();
			status.setMessage(message);
		}
	}

    /**
     * Set the status line to an error.
     *
     *   @param error
     */
    public void setStatusLineToError(String error)
    {
        if(logger.isDebugEnabled())
            logger.debug("BEGIN: updateStatusLine(), message = " + error);
        if( getSite() != null  &&
            getSite().getActionBars() != null  &&
            getSite().getActionBars().getStatusLineManager() != null )
        {
            IStatusLineManager status = getSite().getActionBars().getStatusLineManager();
            // The error message is set separately from the plain message set by updateStatusLine,
            // so the two calls do not overwrite each other.
            status.setErrorMessage(error);
        }
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public boolean isPartHidden()
    {
        return partHidden;
    }
}
