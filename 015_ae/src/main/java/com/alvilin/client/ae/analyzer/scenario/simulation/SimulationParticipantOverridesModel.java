/*
 * Table model that shows and edits a list of SimulationParticipantOverride rows in five columns:
 * name, capacity, availability, efficiency and hourly cost. setModelData swaps the row list and
 * moves this model's row listener from the old rows to the new ones, and any row change is
 * re-fired to this model's own listeners as ROW_CHANGED. setValue parses cell text, writes it to
 * the row and fires an event naming the field. setParticipantNames refreshes the viewer, so
 * setTableViewer must have been called first.
 */
package com.alvilin.client.ae.analyzer.scenario.simulation;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.optimizer.scenario.SimulationParticipantOverride;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

/**
 * This model provides the table model for the override fields
 * 
 * 
 */
public class SimulationParticipantOverridesModel implements TWTableModel, PropertyChangeListener {
    @SuppressWarnings("unchecked")
    private static final Logger logger = Logger.getLogger(SimulationParticipantOverridesModel.class);

    /**
     * Rows in the order used both for display and for the row index given to setValue; null until
     * setModelData, and while null getTableItems yields an empty array.
     */
    private List items;

    /**
     * Listeners of this model, held in a set, so registering the same listener twice still
     * notifies it once per event.
     */
    private HashSet changeListeners = new HashSet();

    /**
     * Participant id to display name; while null the name column shows an empty string.
     */
    private Map<ID<POType.Participant>, String> participantNames;

    /**
     * Current table viewer
     */
    protected TableViewer tableViewer;

    /*******************************************************************************************************************
     * 
     * Updates the map from participant id to name
     */
    @UIThread
    public void setParticipantNames(Map<ID<POType.Participant>, String> participantNames) {
        this.participantNames = participantNames;
        tableViewer.refresh();
    }

    /**
     * 
     * @return the table viewer
     */
    public TableViewer getTableViewer() {
        return tableViewer;
    }

    /**
     * Sets the table viewer
     * 
     * @param tableViewer
     */
    public void setTableViewer(TableViewer tableViewer) {
        this.tableViewer = tableViewer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getTableItems()
     */
    public Object[] getTableItems() {
        if (items != null) {
            return items.toArray();
        }
        return new Object[0];
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumns()
     */
    public String[] getColumns() {
        return new String[] { "Name", "Capacity", "% Availability", "% Efficiency", "Cost $/hr" };
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumnIcon(int)
     */
    public Image getColumnIcon(int column) {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumnWidth(int)
     */
    public Object getColumnWidth(int column) {
        // Each column gets weight 20 with a 75 pixel minimum and is resizable, so all five share
        // the width equally.
        return new ColumnWeightData(20, 75, true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumnEditor(int)
     */
    public CellEditor getColumnEditor(int column) {
        CellEditor rc = new TextCellEditor();
        if (column == 0) {
            rc.setStyle(SWT.READ_ONLY);
        }
        return rc;
    }

    public String int_getText(Object item, int column) {
        SimulationParticipantOverride obj = (SimulationParticipantOverride) item;
        switch (column) {
        case 0:
            // Name column, in order: no map yet gives "", an id missing from the map gives
            // "<unknown>", and an empty stored name gives "<hidden>". Otherwise the stored name is
            // shown, so a map entry mapping the id to "" shows "<hidden>".
            if (this.participantNames == null) {
                return "";
            } else {
                String rc = participantNames.get(obj.getParticipantId());
                if (rc == null) {
                    return "<unknown>";
                } else {
                    if (rc.length() == 0) {
                        return "<hidden>";
                    }
                }
                return rc;
            }
        case 1:
            // Capacity is kept as a string and shown as stored. The other numeric columns are
            // Double values turned into text, and a null field shows as an empty cell.
            return obj.getCapacity() != null ? obj.getCapacity() : "";
        case 2:
            return obj.getPercentageAvailable() != null ? String.valueOf(obj.getPercentageAvailable()) : "";
        case 3:
            return obj.getPercentageEfficiency() != null ? String.valueOf(obj.getPercentageEfficiency()) : "";
        case 4:
            return obj.getCostPerHour() != null ? String.valueOf(obj.getCostPerHour()) : "";
        }
        return "";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getText(java.lang.Object, int)
     */
    public String getText(Object item, int column) {
        // Guards against a null from int_getText so the viewer always receives a string.
        String ret = int_getText(item, column);
        if (ret == null) {
            return "";
        } else {
            return ret;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#setValue(int, int, java.lang.Object)
     */
    public void setValue(int row, int column, Object value) {
        // row is an index into items, so it must be in range of the current list; column numbers
        // follow the order of getColumns.
        SimulationParticipantOverride obj = (SimulationParticipantOverride) items.get(row);
        String propName = "";
        // Captured before the setter runs, so the event below carries both the old and the new
        // field value.
        Object oldValue = null;
        try {
            switch (column) {
            case 0:
                // Name (read only)
                return;
            case 1:
                // Capacity
                propName = "capacity";
                oldValue = obj.getCapacity();
                // The checked capacity text replaces value, so the event carries the stored
                // string; blank input becomes null and clears the capacity.
                value = parseCapacity((String) value);
                obj.setCapacity((String) value);
                break;
            case 2:
                // % Available
                propName = "percentageAvailable";
                oldValue = obj.getPercentageAvailable();
                // parseDouble turns blank text into null, which clears the field, and "12.5" into
                // 12.5. Text that is not a number throws NumberFormatException, caught below
                // before the setter runs, so the row stays unchanged and no event fires.
                value = parseDouble((String) value);
                obj.setPercentageAvailable((Double) value);
                break;
            case 3:
                // % Efficiency
                propName = "percentageEfficiency";
                oldValue = obj.getPercentageEfficiency();
                value = parseDouble((String) value);
                obj.setPercentageEfficiency((Double) value);

                break;
            case 4:
                // Cost
                propName = "costPerHour";
                oldValue = obj.getCostPerHour();
                value = parseDouble((String) value);
                obj.setCostPerHour((Double) value);

                break;
            default:
                return;
            }
        }
        catch (NumberFormatException e) {
            // the locale format numbers may cause this to be thrown
            // do nothing
            return;
        }
        catch (ParseException e) {
            // do nothing
            return;
        }
        catch (Exception e) {
            // Any other failure is passed to the plugin's exception handler.
            AEPlugin.getAEPlugin().handleException(e);
        }
        // The event's source is the edited row, and its property name is the bean property chosen
        // above, such as "costPerHour".
        PropertyChangeEvent event = new PropertyChangeEvent(obj, propName, oldValue, value);
        firePropertyChangeEvent(event);
    }

    /**
     * Checks capacity text. Blank gives null; otherwise one leading "+" or "-" is dropped and the
     * rest is parsed with the default locale's NumberFormat, which throws ParseException if it
     * does not start with a number. On success the text is returned as typed, so "-5" is stored
     * with its sign.
     */
    private String parseCapacity(String capacity) throws ParseException {
        String value = capacity.trim();
        if (value.length() == 0) {
            return null;
        }

        if (value.startsWith("+") || value.startsWith("-"))
            value = value.substring(1);
        // this code will throw an exception if the capacity is not a valid number
        NumberFormat.getInstance().parse(value);
        return capacity;
    }

    /**
     * Trims, then returns null for blank text or Double.valueOf of the rest; for example, " 80 "
     * gives 80.0.
     */
    private Double parseDouble(String value) {
        value = value.trim();
        return value.length() > 0 ? Double.valueOf(value) : null;
    }

    /**
     * Calls each registered listener in turn on the calling thread, in the set's iteration order.
     */
    private void firePropertyChangeEvent(PropertyChangeEvent event) {
        // inform all the listeners
        Iterator iter = changeListeners.iterator();
        while (iter.hasNext()) {
            PropertyChangeListener listener = (PropertyChangeListener) iter.next();
            listener.propertyChange(event);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getImage(java.lang.Object, int)
     */
    public Image getImage(Object item, int column) {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#setModelData(java.lang.Object)
     */
    public void setModelData(Object modelData) {
        if (logger.isDebugEnabled()) {
            logger.debug("setModelData(" + modelData + ")");
        }
        // Detaches from the old rows first, so rows no longer in the table stop forwarding their
        // changes to this model.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                SimulationParticipantOverride obj = (SimulationParticipantOverride) items.get(i);
                obj.removePropertyChangeListener(this);
            }
        }
        // The given list itself is kept, not copied, so later changes to it show on the next
        // getTableItems; null empties the table.
        items = (List) modelData;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                SimulationParticipantOverride obj = (SimulationParticipantOverride) items.get(i);
                obj.addPropertyChangeListener(this);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#addPropertyChangeListener(java.beans.PropertyChangeListener)
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeListeners.add(listener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#removePropertyChangeListener(java.beans.PropertyChangeListener)
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeListeners.remove(listener);

    };

    /**
     * Editors receive the displayed text, so a text cell editor starts from what the cell shows.
     */
    public Object getValue(Object item, int column) {
        return getText(item, column);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (logger.isDebugEnabled()) {
            logger.debug("propertyChange(" + evt + ")");
        }
        // Rewraps a row's change as ROW_CHANGED from this model, with the changed row as both old
        // and new value, so listeners learn which row changed but not which field.
        firePropertyChangeEvent(new PropertyChangeEvent(this, "ROW_CHANGED", evt.getSource(), evt.getSource()));
    }
}
