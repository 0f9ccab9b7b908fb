/*
 * Static helpers for SWT layouts and controls: GridData presets that fill and grab horizontally or
 * in both directions, optionally with spans. Bulk disposal skips controls already disposed, and
 * addFigureToComposite hosts a draw2d figure in a FigureCanvas.
 */
package com.alvilin.client.ae.optimizer.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SwtUtils
{
    private SwtUtils()
    {
    }

    public static GridData getHorizontalGridData()
    {
        // Each call builds a new GridData, so callers can change it without affecting other
        // controls.
        return new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
    }

    public static GridData getHorizontalGridData(int hSpan, int vSpan)
    {
        GridData gd = getHorizontalGridData();
        // Spans count grid cells, so 2 and 1 make the control cover two columns of one row.
        gd.horizontalSpan = hSpan;
        gd.verticalSpan = vSpan;
        return gd;
    }

    public static GridData getAreaGridData()
    {
        return new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
    }

    public static GridData getAreaGridData(int hSpan, int vSpan)
    {
        GridData gd = getAreaGridData();
        gd.horizontalSpan = hSpan;
        gd.verticalSpan = vSpan;
        return gd;
    }

    public static void disposeControls(Control[] controls)
    {
        disposeControls(Arrays.asList(controls));
    }

    /**
     * Raw collection: each element must be a Control, or the cast throws ClassCastException.
     */
    public static void disposeControls(Collection controls)
    {
        for (Iterator iterator = controls.iterator(); iterator.hasNext();)
        {
            Control control = (Control) iterator.next();
            disposeControl(control);
        }
    }

    private static void disposeControl(Control control)
    {
        // Controls already disposed are skipped, such as children that a disposed parent has
        // already released.
        if (!control.isDisposed())
            control.dispose();
    }

    public static void addFigureToComposite(Composite parent, IFigure figure, int width, int height)
    {
        // The canvas stays under parent and is not returned; a null figure leaves it empty.
        FigureCanvas canvas = new FigureCanvas(parent);
        canvas.setLayoutData(getHorizontalGridData());
        canvas.setSize(width, height);
        if (figure != null)
            canvas.setContents(figure);
    }
}
