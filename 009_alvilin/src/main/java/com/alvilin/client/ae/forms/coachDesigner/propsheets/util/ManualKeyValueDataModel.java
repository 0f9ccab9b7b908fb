/*
 * Table model for editing the static options of a selection control as Value and Display Text
 * columns. setModelData supplies the control, rows come straight from its static option array, and
 * setValue writes an edit into the matching option and notifies every listener. setEditor must be
 * called before any column editor is requested.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.JavaScriptCellEditor;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.JavaScriptTableEditor;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.schema.coachdesigner.SelectionControlType;
import com.alvilin.schema.coachdesigner.StaticOptionDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class ManualKeyValueDataModel implements TWTableModel {

    /**
     * The selection control whose static options are shown
     *
     * May be null
     */
   SelectionControlType selControl = null;

   private HashSet changeListeners = new HashSet();

   private JavaScriptTableEditor editor;

    public Object[] getTableItems() {
        if (selControl==null)
            return new Object[0];

        return selControl.getStaticOptionArray();
    }


    public String[] getColumns() {
        return new String[] {
            "Value",
            "Display Text"
        };
    }

    public Image getColumnIcon( int index ) {
        return null;
    }

    public Object getColumnWidth( int index ) {
        return new ColumnWeightData(100, 70, true);
    }

   public void setEditor(JavaScriptTableEditor editor) {
     this.editor = editor;
   }

    public CellEditor getColumnEditor( int index ) {
        if (editor == null) {
          // Throws instead of returning null, so a table that asks for editors before setEditor
          // fails at once.
          throw new RuntimeException("setEditor must be called before getColumnEditor");
        }
        return new JavaScriptCellEditor(editor, true);
    }

    public String getText( Object o, int col ) {
        String text = int_getText(o, col);
        // Null fields show as empty strings; for example, an option with no value shows "" in
        // column 0.
        if (text == null) return "";
        return text;
    }
    private String int_getText( Object o, int col ) {
        StaticOptionDocument.StaticOption so = (StaticOptionDocument.StaticOption) o;
        switch ( col ) {

            case 0: // Value
                // Column 0 reads getValue and column 1 reads the element's text content through
                // getStringValue.
                return so.getValue();

            case 1: // Display Text
                return so.getStringValue();

            default:
                return "<unknown>";
        }
    }

    public Object getValue( Object o, int col ) {
        return getText(o, col);
    }


    public void setValue( int row, int col, Object value ) {
        // Null input is stored as an empty string, so a cleared cell never writes null into the
        // option.
        if (value == null) value = "";
        // Rows past the end of the option array are ignored and no event is sent; a control must
        // already be set, since selControl is read here without a null check.
        if (row >= selControl.getStaticOptionArray().length)
            return;
        StaticOptionDocument.StaticOption so = selControl.getStaticOptionArray(row);
        switch ( col ) {
            case 0: // Value
                so.setValue(value.toString());
                break;
            case 1: // Display Text
                so.setStringValue(value.toString());
                break;
            default:
                // Do nothing
        }
      // The event names the property by column index as text, for example "1" for Display Text,
      // and carries no old value.
      PropertyChangeEvent event = new PropertyChangeEvent(so, col + "", null, value);
      for (Iterator iter = changeListeners.iterator(); iter.hasNext();) {
        PropertyChangeListener listener = (PropertyChangeListener)iter.next();
        listener.propertyChange(event);
      }
    }

    public Image getImage( Object o, int col ) {
        return null;
    }

    public void setModelData(Object modelData) {
        // Replacing the control takes effect on the next getTableItems, since rows are not cached.
        selControl = (SelectionControlType) modelData;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
      changeListeners.add(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
      changeListeners.remove(listener);
    }
}
