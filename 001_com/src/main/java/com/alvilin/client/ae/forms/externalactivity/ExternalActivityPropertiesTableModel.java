/*
 * Shows a list of external activity properties as a two-column Name/Value table, sorted by seq,
 * and passes edits on as property change events. setModelData makes this model a listener on each
 * property in the given list. getTableItems sorts a copy of that list and caches the sorted order,
 * which setValue and getNearbyProperty then index into, so getTableItems has to run before either
 * of them. Edits made through setValue and changes reported by the properties themselves both
 * reach the listeners registered on the model.
 */
package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.ExternalActivityProperty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Image;

public class ExternalActivityPropertiesTableModel implements TWTableModel, PropertyChangeListener {

    private static final Logger logger = Logger.getLogger(ExternalActivityPropertiesTableModel.class);

    private List<ExternalActivityProperty> items;
    /**
     * Sorted snapshot from the last getTableItems call; row numbers given to setValue and
     * neighbours found by getNearbyProperty refer to this order, not to the order of items.
     */
    private List<ExternalActivityProperty> cachedTableItems;
    private HashSet<PropertyChangeListener> changeListeners = new HashSet<PropertyChangeListener>();
    /**
     * Also used by setValue as the property name of the events it fires, so column 0 edits report
     * "Name" and column 1 edits report "Value".
     */
    private static final String[] columns = new String[] { "Name", "Value" };

    public CellEditor getColumnEditor(int column) {
        return new TextCellEditor();
    }

    public Image getColumnIcon(int column) {
        return null;
    }

    public Object getColumnWidth(int column) {
        return new ColumnWeightData(20, 75, true);
    }

    public String[] getColumns() {
        return columns;
    }

    public Image getImage(Object item, int column) {
        return null;
    }

    public ExternalActivityProperty[] getTableItems() {
        ExternalActivityProperty[] propArray;
        if (items != null) {
            propArray = new ExternalActivityProperty[items.size()];
            items.toArray(propArray);
            // Sorts ascending by the integer part of seq, so seqs 3, 1, 2 are shown as 1, 2, 3;
            // the list passed to setModelData keeps its own order.
            Arrays.sort(propArray, new Comparator<ExternalActivityProperty>() {
                public int compare(ExternalActivityProperty o1, ExternalActivityProperty o2) {
                    return o1.getSeq().intValue() - o2.getSeq().intValue();
                }
            });
        } else {
            propArray = new ExternalActivityProperty[0];
        }
        cachedTableItems = Arrays.asList(propArray);
        return propArray;
    }

    /**
     * With a cached order A, B, C and property B, prev true gives A and prev false gives C; at
     * either end, or before any sort has been cached, the result is null.
     */
    public ExternalActivityProperty getNearbyProperty(ExternalActivityProperty property, boolean prev) {
        if (cachedTableItems != null) {
            int index = cachedTableItems.indexOf(property);
            if (prev && index > 0) {
                return cachedTableItems.get(index - 1);
            } else if (!prev && index < cachedTableItems.size() - 1) {
                return cachedTableItems.get(index + 1);
            }
        }
        return null;
    }

    public String getText(Object item, int column) {
        ExternalActivityProperty obj = (ExternalActivityProperty) item;
        switch (column) {
            case 0:
                return obj.getName();

            case 1:
                return obj.getValue();

            default:
                return null;
        }
    }

    public Object getValue(Object item, int column) {
        ExternalActivityProperty obj = (ExternalActivityProperty) item;
        switch (column) {
            case 0:
                return obj.getName();

            case 1:
                return obj.getValue();

            default:
                return null;
        }
    }

    public void setValue(int row, int column, Object value) {
        // row is a position in the sorted cache, so it selects the property displayed in that row.
        ExternalActivityProperty obj = cachedTableItems.get(row);
        String propName = columns[column];
        Object oldValue = null;
        switch (column) {
            case 0:
                oldValue = obj.getName();
                obj.setName((String) value);
                break;
            case 1:
                oldValue = obj.getValue();
                obj.setValue((String) value);
                break;
            default:
                // Columns other than 0 and 1 change nothing and fire no event.
                return;
        }
        // The event source is the edited property itself, not the model.
        PropertyChangeEvent event = new PropertyChangeEvent(obj, propName, oldValue,value);
        firePropertyChangeEvent(event);
    }

    @SuppressWarnings("unchecked")
    public void setModelData(Object modelData) {
        if (logger.isDebugEnabled()) {
            logger.debug("setModelData(" + modelData + ")");
        }
        // need to do this regardless of whether modelData is null or not
        if (items != null) {
            for (ExternalActivityProperty prop : items) {
                prop.removePropertyChangeListener(this);
            }
        }
        if (modelData == null) {
            items = null;
        } else {
            // The list is kept as given rather than copied, so items added to it later appear at
            // the next getTableItems call, but only the items present now are listened to.
            items = (List<ExternalActivityProperty>) modelData;
            for (ExternalActivityProperty prop : items) {
                prop.addPropertyChangeListener(this);
            }
        }

    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeListeners.remove(listener);
    }

    private void firePropertyChangeEvent(PropertyChangeEvent event) {
        for (PropertyChangeListener listener : changeListeners) {
            listener.propertyChange(event);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (logger.isDebugEnabled()) {
            logger.debug("propertyChange(" + evt + ")");
        }
        // Passes each property change on as a ROW_CHANGED event whose source is the model and
        // whose old and new values are both the changed property, so listeners learn which row
        // changed but not which field.
        firePropertyChangeEvent(new PropertyChangeEvent(this, "ROW_CHANGED", evt.getSource(), evt.getSource()));
    }
}
