/*
 * Table model that shows an array of report filter parameters as Name and Value columns and lets
 * the value be edited in place. setModelData installs the array, and the table reads it through
 * getTableItems and getText. An edit arrives at setValue as a row index into that same array; it
 * changes the filter, then tells every registered listener with a property change event.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.schema.coachdesigner.ReportDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Image;

public class ReportFilterParameterTableModel implements TWTableModel {

    /**
     * Headers and property names are parallel: column 0 maps to "name" and column 1 to "value",
     * and setValue uses the column index to pick the event's property name.
     */
    private static final String[] columns = new String[] { "Name", "Value" };
    private static final String[] propertyNames = new String[] {"name", "value"};
    ReportDocument.Report.Filter[] params;
    private Set changeListeners;

    public ReportFilterParameterTableModel() {
        changeListeners = new HashSet();
    }

    public Object[] getTableItems() {
        // With no data set, the table gets an empty array; otherwise the array itself is returned,
        // so row indexes in setValue match its positions.
        if (params == null)
            return new Object[0];
        else
            return params;
    }

    public String[] getColumns() {
        return columns;
    }

    public Image getColumnIcon(int column) {
        return null;
    }

    public Object getColumnWidth(int column) {
        switch (column) {
            // Both columns have weight 100 and a minimum width of 70, so they share the width
            // equally.
            case 0: return new ColumnWeightData(100, 70, true);
            case 1: return new ColumnWeightData(100, 70, true);
        }
        return new ColumnWeightData(10, 10, true);
    }

    public CellEditor getColumnEditor(int column) {
        if (column == 1) {
            return new TextCellEditor();
        } else {
            return null;
        }
    }

    public String getText(Object item, int column) {
        ReportDocument.Report.Filter param = (ReportDocument.Report.Filter)item;
        switch(column) {
            case 0:return param.getName();
            case 1:return param.getStringValue();
        }
        return "Unknown column "+column;
    }

    public Object getValue(Object item, int column) {
        return getText(item,column);
    }

    public void setValue(int row, int column, Object value) {
        ReportDocument.Report.Filter param = params[row];
        Object oldValue = null;
        switch(column){
            case 0:
                oldValue = param.getName();
                param.setName((String)value);
                break;
            case 1:
                oldValue = param.getStringValue();
                param.setStringValue((String)value);
                break;
        }

        // The event source is the changed filter, and the event carries the old and new values:
        // editing row 2's value from "a" to "b" sends property "value", old "a", new "b".
        for (Iterator it = changeListeners.iterator(); it.hasNext();) {
            PropertyChangeListener listener = (PropertyChangeListener) it.next();
            listener.propertyChange(new PropertyChangeEvent(param,propertyNames[column],oldValue,value));
        }
    }

    public Image getImage(Object item, int column) {
        return null;
    }

    public void setModelData(Object modelData) {
        params = (ReportDocument.Report.Filter[])modelData;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeListeners.remove(listener);
    }

}
