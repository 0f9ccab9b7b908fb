/*
 * Table model for a two-column Name/Value grid over the property entries of a
 * DocumentAttachmentProperties element. setModelData supplies the element, getTableItems reads its
 * property array, and setValue writes an edited cell back into the matching property and then
 * notifies every registered listener. Cell editors come from the JavaScript table editor passed to
 * setEditor; without one, getColumnEditor returns null.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.JavaScriptCellEditor;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.JavaScriptTableEditor;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.schema.coachdesigner.DocumentAttachmentProperties;
import com.alvilin.schema.coachdesigner.Property;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class DocumentAttachmentPropertiesTableModel implements TWTableModel {
  private Set<PropertyChangeListener> changeListeners = new HashSet<PropertyChangeListener>();
  private JavaScriptTableEditor editor;
  private DocumentAttachmentProperties data;

  /**
   * The header texts double as the property names in the change events that setValue sends.
   */
  private static final String[] columns = new String[]{"Name","Value"};

  public String[] getColumns() {
    return columns;
  }

  protected DocumentAttachmentProperties getData() {
    return data;
  }

  public Image getColumnIcon(int column) {
    return null;
  }

  public Object getColumnWidth(int column) {
    // Every column gets the same weight, 100, with a 70 pixel minimum width, and is resizable.
    return new ColumnWeightData(100, 70, true);
  }

  public void setEditor(JavaScriptTableEditor editor) {
    this.editor = editor;
  }

 public CellEditor getColumnEditor(int column) {
    if(editor != null) {
      return new JavaScriptCellEditor(editor, true);
    } else {
      return null;
    }
  }

  public String getText(Object item, int column) {
    Property pr = (Property) item;
    switch (column) {
      case 0:
        // Column 0 maps to the property name and column 1 to its value; any other index shows
        // "<unknown>".
        return pr.getName();
      case 1:
        return pr.getValue();
      default:
        return "<unknown>";
    }
  }

  public Object getValue(Object item, int column) {
    return getText(item, column);
  }

  protected Property getProperty(int index) {
    if (data != null) {
      // The row index goes straight into the property array, so it must lie within the current
      // number of properties.
      return data.getPropertyArray(index);
    } else {
      return null;
    }
  }

  public void setValue(int row, int column, Object value) {
    //need to inform listeners of the change
    Property pr = getProperty(row);

    Object oldValue = null;
    switch (column) {
      case 0:
        oldValue = pr.getName();
        pr.setName((String) value);
        break;
      case 1:
        oldValue = pr.getValue();
        pr.setValue((String) value);
        break;
      default:
        // Do nothing
    }
    // Example: editing row 0's value from "a" to "b" sends an event with that property as source,
    // name "Value", old value "a" and new value "b".
    PropertyChangeEvent event = new PropertyChangeEvent(pr, columns[column], oldValue, value);
    for(PropertyChangeListener listener : changeListeners) {
      listener.propertyChange(event);
    }
  }

  public Image getImage(Object item, int column) {
    return null;
  }

  public void setModelData(Object modelData) {
    this.data = (DocumentAttachmentProperties) modelData;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeListeners.add(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeListeners.remove(listener);
  }

  public Object[] getTableItems() {
    if(data != null) {
      return data.getPropertyArray();
    } else {
      // Returns an empty array when no model data has been set.
      return Collections.EMPTY_LIST.toArray();
    }
  }

}
