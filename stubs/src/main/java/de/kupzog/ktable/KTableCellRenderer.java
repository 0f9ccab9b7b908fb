// Stand-in for the KTable SWT table widget library: draws one cell; only the members this project calls.
package de.kupzog.ktable;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

public interface KTableCellRenderer {
    /** Draws the cell content into the rectangle; fixed is true for header cells. */
    void drawCell(GC gc, Rectangle rect, int col, int row, Object content, boolean focus, boolean fixed, boolean clicked, KTableModel model);

    /** The width the content needs. */
    int getOptimalWidth(GC gc, int col, int row, Object content, boolean fixed, KTableModel model);
}
