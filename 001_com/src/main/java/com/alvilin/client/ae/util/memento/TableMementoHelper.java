/*
 * Saves and restores the column widths of an SWT table, reached directly or through a wrapper or
 * viewer. Save adds one child memento of type table keyed by id, holding one integer per column
 * index. Restore scans the children of that type for the matching id and applies the widths by
 * position.
 */
package com.alvilin.client.ae.util.memento;

import com.alvilin.client.ae.widgets.complex.TWTable;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IMemento;

public class TableMementoHelper implements MementoHelper
{
  /**
   * Unwraps each supported type to its underlying Table; any other type throws.
   */
  private Table getTable(Object obj)
  {
    if (obj instanceof Table)
      return (Table)obj;

    if (obj instanceof TWTable)
    {
      return ((TWTable)obj).getTableViewer().getTable();
    }

    if (obj instanceof TableViewer)
    {
      return ((TableViewer)obj).getTable();
    }

    throw new RuntimeException("Unsupported type '" + obj.getClass() + "' for TableMementoHelper");
  }

  public void saveObjectState(IMemento memento, Object obj, String id)
  {
    Table t = getTable(obj);

    TableColumn[] columns = t.getColumns();

    IMemento tableMemento = memento.createChild(MementoHelperFactory.TABLE_ID, id);
    for (int i = 0; i < columns.length; i++)
    {
      TableColumn column = columns[i];

      // Keys come from the column index, e.g. index 2 gives "column2width", so widths return by
      // position, not by column identity.
      tableMemento.putInteger("column" + i + "width", column.getWidth());
    }
  }

  public void restoreObjectState(IMemento memento, Object obj, String id)
  {
    Table t = getTable(obj);

    TableColumn[] columns = t.getColumns();

    IMemento[] tableMementos = memento.getChildren(MementoHelperFactory.TABLE_ID);
    for (int x = 0; x < tableMementos.length; x++)
    {
      IMemento tableMemento = tableMementos[x];

      // Only the first child with a matching id is applied; the return after it skips the
      // not-found message.
      if (tableMemento.getID().equals(id))
      {
        for (int i = 0; i < columns.length; i++)
        {
          TableColumn column = columns[i];

          Integer width = tableMemento.getInteger("column" + i + "width");
          // Columns beyond those saved, or keys that are absent, leave the current width as it is.
          if (width != null)
            column.setWidth(width.intValue());
          else
          {
            System.out.println("---- missing value for column='" + i + "' in memento " + tableMemento);
          }
        }
        return;
      }
    }
    System.out.println("---- Didnt find table with id='" + id + "' in memento " + memento);
  }
}
