/*
 * Sizes a table's columns from the layout data given to addColumnData, which also passes the data
 * on to the JFace TableLayout. Each layout pass totals the pixel widths and weights over the
 * columns that both exist and have data. It then gives pixel columns their width and splits the
 * remaining client width among the weight columns.
 */
package com.alvilin.client.ae.widgets.complex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A table layout that sets the column widths on every layout, not only the first: pixel columns
 * keep their width, and weight columns share the rest of the table's client width by weight
 * (never below their minimum width).
 */
public class TWTableLayout extends TableLayout
{
    private final Table table;
    /**
     * Kept in the order added; the i-th entry belongs to the i-th table column.
     */
    private final List<ColumnLayoutData> columnData = new ArrayList<ColumnLayoutData>();

    public TWTableLayout(Table table)
    {
        this.table = table;
    }

    public void addColumnData(ColumnLayoutData data)
    {
        super.addColumnData(data);
        columnData.add(data);
    }

    public void layout(Composite c, boolean flush)
    {
        TableColumn[] columns = table.getColumns();
        // Only the first count columns are sized; extra columns or extra data are ignored.
        int count = Math.min(columns.length, columnData.size());
        if (count == 0)
        {
            return;
        }
        int fixed = 0;
        int totalWeight = 0;
        for (int i = 0; i < count; i++)
        {
            ColumnLayoutData data = columnData.get(i);
            if (data instanceof ColumnPixelData)
            {
                fixed += ((ColumnPixelData) data).width;
            }
            else if (data instanceof ColumnWeightData)
            {
                totalWeight += ((ColumnWeightData) data).weight;
            }
        }
        // Floors at 0 when the pixel columns together are wider than the table.
        int rest = Math.max(0, table.getClientArea().width - fixed);
        for (int i = 0; i < count; i++)
        {
            ColumnLayoutData data = columnData.get(i);
            int width;
            if (data instanceof ColumnPixelData)
            {
                width = ((ColumnPixelData) data).width;
            }
            else if (data instanceof ColumnWeightData && totalWeight > 0)
            {
                ColumnWeightData weightData = (ColumnWeightData) data;
                // Example: with client width 500, a pixel column of 100 and weights 1 and 3, rest
                // is 400 and the widths are 100 and 300. Integer division drops remainders, so
                // weights 1, 1, 1 over 100 give 33 each. minimumWidth raises any share below it.
                width = Math.max(weightData.minimumWidth, rest * weightData.weight / totalWeight);
            }
            else
            {
                // Weight columns when the total weight is 0, and columns with any other kind of
                // data, keep their current width.
                continue;
            }
            if (columns[i].getWidth() != width)
            {
                columns[i].setWidth(width);
            }
        }
    }
}
