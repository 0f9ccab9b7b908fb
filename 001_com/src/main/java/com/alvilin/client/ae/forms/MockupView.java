/*
 * An Eclipse workbench view that adds no widgets to its parent and ignores focus requests.
 */
package com.alvilin.client.ae.forms;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class MockupView extends ViewPart
{
    public void createPartControl(Composite parent)
    {
    }

    public void setFocus()
    {
    }
}
