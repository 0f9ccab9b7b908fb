/*
 * Presents a list of ReportFilterParameter objects as a two-column table of name and value.
 * setModelData installs the list as given, without copying it. getTableItems and getText read from
 * that list. setValue writes edits straight into the parameter objects and then reports each
 * change to the registered PropertyChangeListeners. A listener must be registered before an edit
 * to see it.
 */
package com.alvilin.client.ae.forms.report.helpers;

import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.ReportFilterParameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

/**
 * Table model for a list of {@link ReportFilterParameter} objects.
 */
public class ReportFilterParameterTableModel implements TWTableModel {

    private static final Logger logger = Logger.getLogger(ReportFilterParameterTableModel.class);

    /**
     * columns and propertyNames are parallel arrays indexed by column number. setValue uses
     * propertyNames[column] as the property name of the events it fires, so the two arrays must
     * stay in the same order.
     */
    private static final String[] columns = {"Name", "Value"};
    private static final String[] propertyNames = {"name", "value"};
    private List params;

    /**
     * A HashSet, so registering the same listener twice still gives it only one notification per
     * edit.
     */
    private Set changeListeners = new HashSet();


    /**
     * Returns an empty array rather than null while no list has been set, so the table simply
     * shows no rows.
     */
    public Object[] getTableItems() {
        if(params == null) {
            if(logger.isDebugEnabled())
                logger.debug("params is null, returning empty item array");
            return new Object[0];
        }

        if(logger.isDebugEnabled())
            logger.debug("params = " +params);

        return params.toArray();
    }

    public String[] getColumns() {
        return columns;
    }

    public Image getColumnIcon(int column) {
        return null;
    }

    /**
     * Both real columns get equal weight, 100 with a minimum of 70 pixels, so they share the table
     * width evenly.
     */
    public Object getColumnWidth(int column) {
        switch (column) {
            case 0: return new ColumnWeightData(100, 70, true);
            case 1: return new ColumnWeightData(100, 70, true);
            default: return new ColumnWeightData(10, 10, true);
        }
    }

    public CellEditor getColumnEditor(int column) {
        return null;
    }

    public String getText(Object item, int column) {
        ReportFilterParameter param = (ReportFilterParameter)item;
        switch(column) {
            case 0:
                return param.getName();
            case 1:
                return param.getValue();
            default:
                return "Unknown column "+ column;
        }
    }

    public Object getValue(Object item, int column) {
        return getText(item, column);
    }

    /**
     * setModelData must have supplied the list first, because the row index is looked up directly
     * in it.
     */
    public void setValue(int row, int column, Object value) {
        // set the object at the row to the column value.
        ReportFilterParameter param = (ReportFilterParameter) params.get(row);
        // The old value is captured before the setter runs, so each event carries both the
        // previous and the new text.
        Object oldValue = null;

        switch(column) {
            case 0:
                oldValue = param.getName();
                param.setName((String)value);
                break;
            case 1:
                oldValue = param.getValue();
                param.setValue((String)value);
                break;
            // shouldn't ever get here
            default:
                break;
        }
        // propagate the property change event to listeners
        for(Iterator it = changeListeners.iterator(); it.hasNext();) {
            PropertyChangeListener listener = (PropertyChangeListener)it.next();
            listener.propertyChange(new PropertyChangeEvent(param, propertyNames[column], oldValue, value));
        }
    }

    public Image getImage(Object item, int column) {
        return null;
    }

    public void setModelData(Object modelData) {
        if(logger.isDebugEnabled())
            logger.debug("Setting params to modelData = " +modelData);

        // The caller's list is kept by reference, so later changes to that list show up in the
        // table on the next refresh.
        params = (List)modelData;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeListeners.remove(listener);
    }
}
