/*
 * Table model with a single column that lists the columns of a section's first row, one table item
 * per column. The list is built lazily on first request and cached until setModelData supplies a
 * new section and clears it. The table is read-only, with no editors, and edits and listeners are
 * ignored.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.schema.coachdesigner.ColumnDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class SectionColumnsDataModel implements TWTableModel {
    
    private SectionDocument.Section section;
    
    private List items;

    public Object[] getTableItems() {
        return getItems().toArray();
    }

    private List getItems() {
        if (items == null) {
            
            items = new ArrayList();
            if (section != null) {
                
                // Only the first row is read, so the section must have at least one row here.
                ColumnDocument.Column[] columns = section.getRowArray()[0].getColumnArray();
                
                for (int i=0; i<columns.length; i++) {
                    
                    ColumnDocument.Column column = columns[i];
                    
                    items.add(column);
                }
            }
        }
        
        return items;
    }

    public String[] getColumns() {
        return new String[]{"Columnn"};
    }

    public Image getColumnIcon(int column) {
        return null;
    }

    public Object getColumnWidth(int column) {
        return new ColumnWeightData(100,70,true);
    }

    public CellEditor getColumnEditor(int column) {
        return null;
    }

    public String getText(Object item, int columnIndex) {
        ColumnDocument.Column column = (ColumnDocument.Column)item;
        // The label is the item's zero-based position in the cached list, so the third column
        // shows "Column: 2".
        return "Column: " + Integer.toString(items.indexOf(column));
    }

    public Object getValue(Object item, int column) {
        return getText(item,column);
    }

    public void setValue(int row, int column, Object value) {
    }

    public Image getImage(Object item, int column) {
        return null;
    }

    public void setModelData(Object modelData) {
        section = (SectionDocument.Section)modelData;
        // Clearing the cache makes the next getTableItems rebuild the list from the new section.
        items = null;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }

}
