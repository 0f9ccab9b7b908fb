/*
 * The contract TWTable reads its data through: column names, widths and editors, per-cell text,
 * images and values, and the row list. Edits are written back by row and column index.
 */
package com.alvilin.client.ae.widgets.complex;

import com.gartaro.annotation.UIThread;

import java.beans.PropertyChangeListener;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.graphics.Image;

/**
 * Defines behavior for models used with <code>TWTable</code>.
 */
@UIThread
public interface TWTableModel
{

  public static final String PROPERTY_ROW_CHANGED = "ROW_CHANGED";
  public static final String PROPERTY_KEY_PRESSED = "KEY_PRESSED";

  Object[] getTableItems();

  String[] getColumns();

  Image getColumnIcon(int columnIndex);

  /**
   * TWTable casts this result to ColumnLayoutData.
   */
  Object getColumnWidth(int columnIndex);

  CellEditor getColumnEditor(int columnIndex);

  String getText(Object element, int columnIndex);

  Object getValue(Object element, int columnIndex);

  /**
   * TWTable passes the selection index as the row and the position in getColumns as the column.
   */
  void setValue(int row, int column, Object value);

  Image getImage(Object element, int columnIndex);

  void setModelData(Object data);
  
  void addPropertyChangeListener(PropertyChangeListener listener);
  
  void removePropertyChangeListener(PropertyChangeListener listener);
}
