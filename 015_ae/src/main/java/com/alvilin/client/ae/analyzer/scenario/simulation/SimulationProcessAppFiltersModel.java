/*
 * Table model that lists SimulationProcessAppFilter rows in a single read-only name column, built
 * from the version details of each filter's versioning context. setModelData replaces the row list
 * and moves this model's listener from the old rows to the new ones. Every row change is passed on
 * to this model's own listeners as a ROW_CHANGED event. No cell can be edited: setValue returns
 * without touching the filter.
 */
package com.alvilin.client.ae.analyzer.scenario.simulation;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.optimizer.scenario.SimulationProcessAppFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

/**
 * This model provides the table model for the process app filters.
 * 
 * 
 */
public class SimulationProcessAppFiltersModel implements TWTableModel, PropertyChangeListener {
    @SuppressWarnings("unchecked")
    private static final Logger logger = Logger.getLogger(SimulationProcessAppFiltersModel.class);

    /**
     * Current table viewer
     */
    private TableViewer tableViewer;

    /**
     * Filter rows in display order; null until setModelData, and while null getTableItems yields
     * an empty array.
     */
    private List items;

    /**
     * Listeners of this model, held in a set, so one listener added twice is called once per
     * event.
     */
    private HashSet changeListeners = new HashSet();

    /**
     * Starts empty; rows come from setModelData and the viewer from setTableViewer.
     */
    public SimulationProcessAppFiltersModel() {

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
        return new String[] { "Name" };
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
        // Weight 20 with a 75 pixel minimum, resizable.
        return new ColumnWeightData(20, 75, true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumnEditor(int)
     */
    public CellEditor getColumnEditor(int column) {
        // The name column is the only column and gets a read-only text editor.
        CellEditor rc = new TextCellEditor();
        if (column == 0) {
            rc.setStyle(SWT.READ_ONLY);
        }
        return rc;
    }

    public String int_getText(Object item, int column) {
        SimulationProcessAppFilter obj = (SimulationProcessAppFilter) item;
        switch (column) {
        case 0:
            // Asks the repository server node for the version details of the filter's context; a
            // null result shows "<unknown>".
            VersionDetails details = AlraNoLibraryModel.getRepositoryServerNode().getVersionDetails(
                obj.getVersioningContext());

            if (details != null) {
                // A snapshot context shows the project name with the snapshot name in brackets,
                // using "<Unnamed>" when the snapshot has none; for example, project "Sales" on an
                // unnamed snapshot shows "Sales (<Unnamed>)".
                if (obj.getVersioningContext().getType() == VersioningContext.Type.Snapshot) {
                    String snapshotName = details.getSnapshotName();
                    if (snapshotName == null) {
                        snapshotName = "<Unnamed>";
                    }
                    return details.getProjectName() + " (" + snapshotName + ")";
                }
                // Any other context names its branch only when branching is enabled and a branch
                // name exists, giving "Sales (Current from Main)"; otherwise it shows "Sales
                // (Current)".
                if (details.isBranchingEnabled() && details.getBranchName() != null) {
                    return details.getProjectName() + " (Current from " + details.getBranchName() + ")";
                }
                return details.getProjectName() + " (Current)";
            } else {
                return "<unknown>";
            }
        }
        // Any other column index yields an empty string.
        return "";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getText(java.lang.Object, int)
     */
    public String getText(Object item, int column) {
        // Maps a null from int_getText to "" so the viewer always gets a string.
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
        // row indexes into items, so it must be in range of the current list even though nothing
        // is changed.
        SimulationProcessAppFilter obj = (SimulationProcessAppFilter) items.get(row);
        String propName = "";
        Object oldValue = null;
        try {
            // Column 0 and every other column return here, so the filter is never modified through
            // the table.
            switch (column) {
            case 0:
                // Cannot modify this field
                return;
            }
            return;
        }
        catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
        PropertyChangeEvent event = new PropertyChangeEvent(obj, propName, oldValue, value);
        firePropertyChangeEvent(event);
    }

    /**
     * Notifies each listener in turn on the calling thread, in the set's iteration order.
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
        // Detaches from the previous rows before swapping, so they stop forwarding changes here.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                SimulationProcessAppFilter obj = (SimulationProcessAppFilter) items.get(i);
                obj.removePropertyChangeListener(this);
            }
        }
        // The given list is kept as is, not copied; null empties the table.
        items = (List) modelData;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                SimulationProcessAppFilter obj = (SimulationProcessAppFilter) items.get(i);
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
     * Returns the displayed text as the editor value.
     */
    public Object getValue(Object item, int column) {
        return getText(item, column);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (logger.isDebugEnabled()) {
            logger.debug("propertyChange(" + evt + ")");
        }
        // Forwards a row change as ROW_CHANGED from this model, with the row as both old and new
        // value, so listeners learn which row changed but not which field.
        firePropertyChangeEvent(new PropertyChangeEvent(this, "ROW_CHANGED", evt.getSource(), evt.getSource()));
    }

}
