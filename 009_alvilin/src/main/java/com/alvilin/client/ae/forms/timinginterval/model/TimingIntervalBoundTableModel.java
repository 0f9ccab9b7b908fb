/*
 * Feeds a table of timing interval bounds with three text columns: Process/Service, Tracking Point
 * and Tracking Group. setModelData stores a list, getTableItems turns it into the row array, and
 * getText and getValue read each row's names. Listener registration and setValue do nothing, and
 * editors and icons return null, so cells cannot be edited through this model.
 */
package com.alvilin.client.ae.forms.timinginterval.model;

import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.TimingIntervalBound;

import java.beans.PropertyChangeListener;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class TimingIntervalBoundTableModel implements TWTableModel
{
    /** The logger for this class. */
    private static final Logger logger = Logger.getLogger(TimingIntervalBoundTableModel.class);
    
    /**
     * The order here matches the case numbers in getText.
     */
    private static final String[] columns = new String[] { "Process/Service", "Tracking Point", "Tracking Group" };
    
    /**
     * Null until setModelData runs; getText casts each element to TimingIntervalBound.
     */
    private List timingIntervalBounds;

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
    }

    public Object[] getTableItems()
    {
        // Before any data is set, an empty array gives an empty table instead of failing.
        if (timingIntervalBounds == null)
        {
            if (logger.isDebugEnabled()) {
                logger.debug("timingIntervalBounds is null, returning empty item array");
            }
            return new Object[0];
        }
        if (logger.isDebugEnabled()) {
            logger.debug("timingIntervalBounds = " + timingIntervalBounds);
        }
        return timingIntervalBounds.toArray();
    }

    public String[] getColumns()
    {
        return columns;
    }

    public Image getColumnIcon(int column)
    {
        return null;
    }

    public Object getColumnWidth(int column)
    {
        // Each of the three real columns gets weight 100, a minimum width of 70 and is resizable.
        // Any other index gets a small fallback of weight 10, minimum 10.
        switch( column )
        {
            case 0:
            case 1:
            case 2:
            {
                return new ColumnWeightData(100, 70, true);               
            }
            default:
                return new ColumnWeightData(10, 10, true);
        }
    }

    public CellEditor getColumnEditor(int column)
    {
        return null;
    }

    public String getText(Object item, int column)
    {
        TimingIntervalBound bound = (TimingIntervalBound) item;
        switch (column) {
            case 0:
                return bound.getServiceName();
            case 1:
                return bound.getTrackingPointName();
            case 2:
                return bound.getTrackingGroupName();
        }
        // Reached for any index outside 0 to 2; for example, column 3 shows "Unknown column 3"
        // instead of throwing.
        return "Unknown column " + column;
    }

    public Object getValue(Object item, int column)
    {
        // Cell values are the same strings that are displayed.
        return getText( item , column );
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
    }

    public void setValue(int row, int column, Object value)
    {
    }

    public Image getImage(Object item, int column)
    {
        return null;
    }

    public void setModelData(Object modelData)
    {
        if (logger.isDebugEnabled()) {
            logger.debug("Setting timingIntervalBounds to modelData = " + modelData);
        }
        // A non-List fails the cast with ClassCastException, while null puts the table back into
        // its empty state.
        timingIntervalBounds = (List)modelData;
    }

}
