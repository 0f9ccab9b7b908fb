/*
 * Lays out a composite so that one child is visible and placed in the client area while every
 * other child is hidden. The shown child is the one picked by setShowControl, or otherwise the
 * first child. setShowControl records the child, toggles visibility and asks the parent to lay out
 * again. computeSize and layout both go through getShown, so a disposed or re-parented choice
 * falls back to the first child. The shown child's GridData, when it has one, supplies size hints
 * and alignments.
 */
package com.alvilin.client.ae.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Shows one child of a composite at a time, the others being hidden. The shown child fills the
 * composite unless its GridData asks for another alignment (BEGINNING, CENTER or END), in which
 * case it keeps its preferred size there.
 */
public class TWOneFillLayout extends Layout
{
    /**
     * The last chosen child. It may have become disposed or been moved, which getShown checks on
     * each use.
     */
    private Control showControl;

    /**
     * Shows the given child of the laid-out composite and hides its other children.
     */
    public void setShowControl(Control control)
    {
        // The control must be non-null and a child of the composite using this layout, since its
        // parent is read here.
        showControl = control;
        Composite parent = control.getParent();
        Control[] children = parent.getChildren();
        for (int i = 0; i < children.length; i++)
        {
            children[i].setVisible(children[i] == control);
        }
        // layout(true) flushes cached sizes, so the newly shown child is measured afresh.
        parent.layout(true);
    }

    private Control getShown(Composite composite)
    {
        if (showControl != null && !showControl.isDisposed() && showControl.getParent() == composite)
        {
            return showControl;
        }
        Control[] children = composite.getChildren();
        // With no valid choice the first child is shown; an empty composite gives null.
        return (children.length > 0) ? children[0] : null;
    }

    private static GridData getData(Control control)
    {
        Object data = control.getLayoutData();
        return (data instanceof GridData) ? (GridData) data : null;
    }

    protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
    {
        Control control = getShown(composite);
        Point size = new Point(0, 0);
        if (control != null)
        {
            GridData data = getData(control);
            // GridData hints replace the caller's hints when measuring the child, but the caller's
            // hints still win in the final size below.
            int w = (data != null && data.widthHint != SWT.DEFAULT) ? data.widthHint : wHint;
            int h = (data != null && data.heightHint != SWT.DEFAULT) ? data.heightHint : hHint;
            size = control.computeSize(w, h, flushCache);
        }
        // A given hint replaces the measured size: wHint 300 gives width 300 whatever the child
        // prefers. With no child the size is 0 by 0 unless hints are given.
        if (wHint != SWT.DEFAULT)
        {
            size.x = wHint;
        }
        if (hHint != SWT.DEFAULT)
        {
            size.y = hHint;
        }
        return size;
    }

    protected void layout(Composite composite, boolean flushCache)
    {
        Control control = getShown(composite);
        Control[] children = composite.getChildren();
        for (int i = 0; i < children.length; i++)
        {
            // Also hides any other child made visible since, such as one added after
            // setShowControl.
            if (children[i] != control && children[i].getVisible())
            {
                children[i].setVisible(false);
            }
        }
        if (control == null)
        {
            return;
        }
        Rectangle area = composite.getClientArea();
        GridData data = getData(control);
        int hAlign = (data != null) ? data.horizontalAlignment : SWT.FILL;
        int vAlign = (data != null) ? data.verticalAlignment : SWT.FILL;
        // A filling child is measured at the full area width so its height fits that width;
        // otherwise its free preferred width is used.
        Point pref = control.computeSize(hAlign == SWT.FILL ? area.width : SWT.DEFAULT,
                                         (data != null && data.heightHint != SWT.DEFAULT) ? data.heightHint : SWT.DEFAULT, flushCache);
        // Example: an area 400 wide, CENTER alignment and a preferred width of 100 give width 100
        // and offset (400 - 100) / 2 = 150. A child wider than the area is cut to the area width,
        // giving offset 0.
        int width = (hAlign == SWT.FILL) ? area.width : Math.min(pref.x, area.width);
        int height = (vAlign == SWT.FILL) ? area.height : Math.min(pref.y, area.height);
        int x = area.x + offset(hAlign, area.width - width);
        int y = area.y + offset(vAlign, area.height - height);
        control.setBounds(x, y, width, height);
    }

    private static int offset(int alignment, int free)
    {
        // GridData alignment may hold either the SWT or the GridData constants, so both are
        // accepted. BEGINNING, FILL and anything else start at offset 0.
        switch (alignment)
        {
            case SWT.CENTER:
            case GridData.CENTER:
                return free / 2;
            case SWT.END:
            case GridData.END:
                return free;
            default:
                return 0;
        }
    }
}
