package com.alvilin.client.ae.forms;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class TWForm
{
    private String title;

    /**
     * The title is stored as given, null included, and returned by getTitle.
     */
    protected TWForm( String title )
    {
        this.title = title;
    }

    /**
     * Subclasses must create their UI components in a hierarchical structure
     * starting from the parent node
     */
    protected abstract void createUI( Composite parent );

    public abstract Control getControl();

    public String getTitle()
    {
        return title;
    }

    /**
     * Final so subclasses cannot override it; the body is empty.
     */
    protected final void close()
    {
        
    }
}
