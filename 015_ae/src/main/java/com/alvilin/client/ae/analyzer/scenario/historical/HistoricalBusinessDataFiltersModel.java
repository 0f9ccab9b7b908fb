package com.alvilin.client.ae.analyzer.scenario.historical;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.optimizer.scenario.HistoricalBusinessDataComparison;
import com.alvilin.optimizer.scenario.HistoricalBusinessDataFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

/**
 * The class HistoricalBusinessDataFiltersModel. 
 * 
 * <p>A TableModel implementation for historical business data filters</p>
 */ 
public class HistoricalBusinessDataFiltersModel implements TWTableModel, PropertyChangeListener
{

    private static final Logger logger = Logger.getLogger(HistoricalBusinessDataFiltersModel.class);


    /* The list of objects in the model */
    private List items;
    
    /* A list of listeners */
    private HashSet changeListeners = new HashSet();

    /* Array of items to be filled into the cellCombo's list */
    private String[] comparisonItems; 

    /* A map from comparison enum values to their string equivalents */
    private Map<HistoricalBusinessDataComparison, String> displayStrings = CollectionsFactory.newHashMap();
    
    /**
     * Construct a new {@link HistoricalBusinessDataFiltersModel} mainly to initialize
     * the comparison combo box.
     */
    public HistoricalBusinessDataFiltersModel()
    {
        // Each array slot keeps the ordinal of its enum value, so a combo index maps back through
        // values(). For example, index 2 picks values()[2].
        comparisonItems = new String[HistoricalBusinessDataComparison.values().length]; 
        for (int i=0; i<comparisonItems.length; i++)
        {
            HistoricalBusinessDataComparison value = HistoricalBusinessDataComparison.values()[i];
            // The display text comes from the message key "businessDataFilter.comparison."
            // followed by the enum name; the same text feeds both the combo and the table cell.
            String display = AEMessages.getString("businessDataFilter.comparison." + value.name(), null);
            comparisonItems[i] = display;
            displayStrings.put(value, display);
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object[] getTableItems()
    {
        if(items != null)
        {
            return items.toArray();
        }

        return new Object[0];
    }


    /**
     * {@inheritDoc}
     */
    public String[] getColumns()
    {
        return new String[] {"Variable", "Comparison", "Value"};
    }

    /**
     * {@inheritDoc}
     */
    public Image getColumnIcon(int column)
    {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Object getColumnWidth(int column)
    {
        return new ColumnWeightData(20, 75, true);
    }

    /**
     * {@inheritDoc}
     */
    public CellEditor getColumnEditor(int column)
    {
        /* The second column needs a combo box */
        if(column == 1)
        {
            // The items are set on every activation rather than once, so the combo always lists
            // the comparisonItems built in the constructor.
            ComboBoxCellEditor ce = new ComboBoxCellEditor()
            {
                public void activate()
                {
                    setItems(comparisonItems);
                }
            };
            ce.setStyle(SWT.READ_ONLY);
            return ce;
        }
        else
        {
            CellEditor rc = new TextCellEditor();
            
            /* The first column is read only. */
            if(column == 0)
                rc.setStyle(SWT.READ_ONLY);
            
            return rc;
        }
    }

    /**
     * Internal method, may return null
     *
     * @param item the item for which we need the text
     * @param column the column for which we need the text
     * @return a String containing the column's text
     */
    public String int_getText(Object item, int column)
    {
        HistoricalBusinessDataFilter obj = (HistoricalBusinessDataFilter) item;
        switch(column)
        {
            case 0:
                return obj.getTrackedField();
            case 1:
                // The map holds an entry for every comparison value, so a null here comes only
                // from a filter that has no comparison set.
                return displayStrings.get(obj.getComparison());
            case 2:
                return obj.getValue();
            default:
                return "";
        }
    }
    
    /**
     * {@inheritDoc}
     * 
     * @return a non-null string representing the column's value
     */
    public String getText(Object item, int column)
    {
        String ret = int_getText(item, column);
        if(ret == null)
            return "";
        
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    public void setValue(int row, int column, Object value)
    {
        // The row must be inside items; this fails if no model data has been set.
        HistoricalBusinessDataFilter obj = (HistoricalBusinessDataFilter) items.get(row);
        String propName = "";
        Object oldValue = null;
        try
        {
            switch(column)
            {
                case 0:
                    /* The first column is read-only */
                    return;
                case 1:
                    propName = "comparison";
                    oldValue = obj.getComparison();
                    // The combo editor hands back the selected index as an Integer, and it is
                    // turned back into the enum by ordinal, matching getValue.
                    value = HistoricalBusinessDataComparison.values()[((Integer) value).intValue()];
                    break;
                case 2:
                    /* The user is changing the value */
                    propName = "value";
                    oldValue = obj.getValue();
                    break;
                default:
                    return;
            }
        }
        catch(Exception e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }

        // The filter is not changed here; listeners receive the old and new values and must apply
        // the change themselves.
        PropertyChangeEvent event = new PropertyChangeEvent(obj, propName, oldValue, value);
        
        /* Notify anyone that may care */
        firePropertyChangeEvent(event);
    }
    
    /**
     * Notify anyone listening that a property has changed. 
     * 
     * @param event the property change to broadcast.
     */
    private void firePropertyChangeEvent(PropertyChangeEvent event)
    {
        Iterator iter = changeListeners.iterator();
        while(iter.hasNext())
        {
            PropertyChangeListener listener = (PropertyChangeListener)iter.next();
            listener.propertyChange(event);
        }
    }

    /**
     * {@inheritDoc}
     */
    public Image getImage(Object item, int column)
    {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void setModelData(Object modelData)
    {
        // Old rows are unhooked before the list is swapped, so a replaced list stops sending row
        // changes. Passing null clears the model.
        if(logger.isDebugEnabled())
            logger.debug("setModelData(" + modelData + ")");
        
        /* Remove us as a listener */
        if(items != null)
        {
            for(int i = 0; i < items.size(); i++)
            {
                HistoricalBusinessDataFilter obj = (HistoricalBusinessDataFilter) items.get(i);
                obj.removePropertyChangeListener(this);
            }
        }
        
        items = (List)modelData;
        
        if(items != null)
        {
            /* Add ourself as a listener */
            for(int i = 0; i < items.size(); i++)
            {
                HistoricalBusinessDataFilter obj = (HistoricalBusinessDataFilter) items.get(i);
                obj.addPropertyChangeListener(this);
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeListeners.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeListeners.remove(listener);
    }

    /**
     * {@inheritDoc}
     */
    public Object getValue(Object item, int column)
    {
        // The combo editor works with indexes, so the comparison is given as its ordinal; other
        // columns give their display text.
        if(column == 1)
        {
            HistoricalBusinessDataFilter obj = (HistoricalBusinessDataFilter) item;
            
            /* Handles the combo box */
            return obj.getComparison().ordinal();
        }

        return getText(item, column);
    }

    /**
     * Broadcasts property change events to all property change listeners
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if(logger.isDebugEnabled())
            logger.debug("propertyChange(" + evt + ")");
        
        /* Notify all listeners of the row change */
        firePropertyChangeEvent(new PropertyChangeEvent(this, "ROW_CHANGED", evt.getSource(), evt.getSource()));
    }

}
