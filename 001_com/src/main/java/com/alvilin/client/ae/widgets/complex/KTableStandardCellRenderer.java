package com.alvilin.client.ae.widgets.complex;

import de.kupzog.ktable.KTableCellRenderer;
import de.kupzog.ktable.KTableModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Draws a table cell as text on a filled background with grid lines on its right and bottom
 * edges. A KTableRichText content brings its own colours (the selected ones while the cell has
 * the focus) and alignment: the low four bits give the horizontal position (1 to 4 left, 5 to 8
 * right, 9 centre) and the next four the vertical one (0x10 top, 0x20 bottom, 0x30 centre). Other
 * content is shown by its string form, header cells in the widget colours.
 */
public class KTableStandardCellRenderer implements KTableCellRenderer
{
    protected static final int MARGIN = 3;
    /**
     * Left (1) and vertically centred (0x30), used for everything but KTableRichText.
     */
    private static final int DEFAULT_ALIGNMENT = 0x31;

    public void drawCell(GC gc, Rectangle rect, int col, int row, Object content, boolean focus, boolean fixed, boolean clicked, KTableModel model)
    {
        drawBackground(gc, rect, content, focus, fixed);
        // Null content draws an empty cell, still with background and grid lines.
        String text = (content == null) ? "" : String.valueOf(content);
        int alignment = (content instanceof KTableRichText) ? ((KTableRichText) content).getAlignment() : DEFAULT_ALIGNMENT;
        gc.setForeground(getForeground(content, focus));
        Point extent = gc.textExtent(text);
        int x;
        // Values 0 and 10 to 15 fall to the left branch as well.
        int horizontal = alignment & 0x0F;
        if (horizontal >= 5 && horizontal <= 8)
        {
            x = rect.x + rect.width - MARGIN - extent.x;
        }
        else if (horizontal == 9)
        {
            x = rect.x + (rect.width - extent.x) / 2;
        }
        else
        {
            x = rect.x + MARGIN;
        }
        int y;
        switch (alignment & 0xF0)
        {
            case 0x10:
                y = rect.y + MARGIN;
                break;
            case 0x20:
                y = rect.y + rect.height - MARGIN - extent.y;
                break;
            default:
                // 0x00 and 0x40 upwards centre vertically, like 0x30.
                y = rect.y + (rect.height - extent.y) / 2;
        }
        Rectangle oldClip = gc.getClipping();
        // Clipped to the cell so long text does not paint over its neighbours; the old clip is
        // restored after.
        gc.setClipping(rect.intersection(oldClip));
        // Text wider than the cell starts at the left margin, so its end is cut: a 50-wide cell
        // with 80-wide right-aligned text gives x = rect.x - 33, moved to rect.x + 3.
        gc.drawText(text, Math.max(x, rect.x + MARGIN), y, true);
        gc.setClipping(oldClip);
        // Drawn last so the background fill does not cover them.
        drawGridLines(gc, rect);
    }

    public int getOptimalWidth(GC gc, int col, int row, Object content, boolean fixed, KTableModel model)
    {
        String text = (content == null) ? "" : String.valueOf(content);
        return gc.textExtent(text).x + 2 * MARGIN;
    }

    /**
     * Fills the cell with its background colour.
     */
    protected void drawBackground(GC gc, Rectangle rect, Object content, boolean focus, boolean fixed)
    {
        Color background;
        if (content instanceof KTableRichText)
        {
            KTableRichText rich = (KTableRichText) content;
            background = focus ? rich.getSelectedBackgroundColor() : rich.getBackgroundColor();
        }
        else if (fixed)
        {
            // Header cells keep the widget background even when focused.
            background = Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
        }
        else
        {
            background = Display.getCurrent().getSystemColor(focus ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_LIST_BACKGROUND);
        }
        gc.setBackground(background);
        gc.fillRectangle(rect);
    }

    protected Color getForeground(Object content, boolean focus)
    {
        if (content instanceof KTableRichText)
        {
            KTableRichText rich = (KTableRichText) content;
            return focus ? rich.getSelectedForegroundColor() : rich.getForegroundColor();
        }
        return Display.getCurrent().getSystemColor(focus ? SWT.COLOR_LIST_SELECTION_TEXT : SWT.COLOR_LIST_FOREGROUND);
    }

    /**
     * Draws the lines on the right and bottom edges of the cell.
     */
    protected void drawGridLines(GC gc, Rectangle rect)
    {
        gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
        // The lines sit on the cell's last column and row of pixels, inside rect.
        gc.drawLine(rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1);
        gc.drawLine(rect.x, rect.y + rect.height - 1, rect.x + rect.width - 1, rect.y + rect.height - 1);
    }
}
