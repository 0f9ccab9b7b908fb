// Stand-in for the KTable SWT table widget library: the table model; only the members this project calls.
package de.kupzog.ktable;

import org.eclipse.swt.graphics.Point;

public interface KTableModel {
    Object getContentAt(int col, int row);

    void setContentAt(int col, int row, Object value);

    String getTooltipAt(int col, int row);

    KTableCellEditor getCellEditor(int col, int row);

    KTableCellRenderer getCellRenderer(int col, int row);

    /** The top-left cell of the span that holds the cell (the cell itself when it spans nothing). */
    Point belongsToCell(int col, int row);

    int getRowCount();

    int getColumnCount();

    int getFixedHeaderRowCount();

    int getFixedHeaderColumnCount();

    int getFixedSelectableRowCount();

    int getFixedSelectableColumnCount();

    int getColumnWidth(int col);

    void setColumnWidth(int col, int width);

    boolean isColumnResizable(int col);

    int getRowHeight(int row);

    void setRowHeight(int row, int height);

    int getRowHeightMinimum();

    boolean isRowResizable(int row);
}
