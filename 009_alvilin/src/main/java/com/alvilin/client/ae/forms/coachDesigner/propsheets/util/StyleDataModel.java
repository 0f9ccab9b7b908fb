/*
 * Table model with fixed content: two string items and the headers type and value. Every other
 * method returns null or does nothing, so cell text and values are null, no widths, icons or
 * editors are given, and setModelData and listener registration have no effect.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.widgets.complex.TWTableModel;

import java.beans.PropertyChangeListener;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.graphics.Image;

public class StyleDataModel implements TWTableModel {

    public StyleDataModel() {
    }

    public Object[] getTableItems() {
        // A new array is created on each call, holding the same two items.
        return new String[] { "class1", "class2" };
    }

    public String[] getColumns() {
        return new String[] { "type", "value" };
    }

    public Image getColumnIcon(int column) {
        return null;
    }

    public Object getColumnWidth(int column) {
        return null;
    }

    public CellEditor getColumnEditor(int column) {
        return null;
    }

    public String getText(Object item, int column) {
        return null;
    }

    public Object getValue(Object item, int column) {
        return null;
    }

    public void setValue(int row, int column, Object value) {
    }

    public Image getImage(Object item, int column) {
        return null;
    }

    public void setModelData(Object modelData) {
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }

}
