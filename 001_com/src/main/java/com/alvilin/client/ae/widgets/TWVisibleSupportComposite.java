package com.alvilin.client.ae.widgets;

import org.eclipse.swt.widgets.Composite;

/**
 * A composite that the toolkit builds for every plain composite. Its visibility also decides
 * whether a grid layout leaves room for it: a hidden composite is excluded from its parent's
 * grid layout, so it takes no space.
 */
public class TWVisibleSupportComposite extends Composite
{
    public TWVisibleSupportComposite(Composite parent, int style)
    {
        super(parent, style);
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        Object data = getLayoutData();
        // Only a GridLayout reads exclude, and the parent must be laid out again before the freed
        // space shows.
        if (data instanceof org.eclipse.swt.layout.GridData)
        {
            ((org.eclipse.swt.layout.GridData) data).exclude = !visible;
        }
    }
}
