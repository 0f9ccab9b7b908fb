/*
 * Renders Boolean cells as an 11-pixel check box drawn with GC primitives in the middle of the
 * cell, and hands any other content to the superclass's text rendering. It reuses the superclass's
 * background and grid-line drawing so that check-box cells match text cells. For Boolean cells it
 * reports a narrow optimal width.
 */
package com.alvilin.client.ae.widgets.complex;

import de.kupzog.ktable.KTableModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Draws a Boolean cell as a check box centred in the cell, ticked for TRUE; any other content is
 * drawn as text by the standard renderer.
 */
public class KTableCheckboxCellRenderer extends KTableStandardCellRenderer
{
    private static final int BOX_SIZE = 11;

    public void drawCell(GC gc, Rectangle rect, int col, int row, Object content, boolean focus, boolean fixed, boolean clicked, KTableModel model)
    {
        if (!(content instanceof Boolean))
        {
            super.drawCell(gc, rect, col, row, content, focus, fixed, clicked, model);
            return;
        }
        drawBackground(gc, rect, content, focus, fixed);
        Display display = Display.getCurrent();
        // Example: a cell at x=10 that is 51 wide puts the box at 10 + (51 - 11) / 2 = 30.
        int x = rect.x + (rect.width - BOX_SIZE) / 2;
        int y = rect.y + (rect.height - BOX_SIZE) / 2;
        gc.setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        gc.fillRectangle(x, y, BOX_SIZE, BOX_SIZE);
        gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
        // drawRectangle covers width + 1 pixels, so BOX_SIZE - 1 makes the outline exactly as
        // large as the filled square.
        gc.drawRectangle(x, y, BOX_SIZE - 1, BOX_SIZE - 1);
        if (((Boolean) content).booleanValue())
        {
            gc.setForeground(display.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
            // The line width is restored so that later drawing on this GC, such as the grid lines,
            // stays one pixel wide.
            int oldWidth = gc.getLineWidth();
            gc.setLineWidth(2);
            gc.drawPolyline(new int[] { x + 2, y + 5, x + 4, y + 8, x + 8, y + 2 });
            gc.setLineWidth(oldWidth);
        }
        drawGridLines(gc, rect);
    }

    public int getOptimalWidth(GC gc, int col, int row, Object content, boolean fixed, KTableModel model)
    {
        if (content instanceof Boolean)
        {
            // The box plus the margin on each side: 11 + 2 * 3 = 17 pixels.
            return BOX_SIZE + 2 * MARGIN;
        }
        return super.getOptimalWidth(gc, col, row, content, fixed, model);
    }
}
