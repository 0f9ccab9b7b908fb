package com.alvilin.client.ae.analyzer.scenario.historical;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.optimizer.scenario.HistoricalProcessAppFilter;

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
 * The class HistoricalProcessAppFiltersModel. 
 * 
 * <p>A TableModel implementation for process app filters</p>
 */ 
public class HistoricalProcessAppFiltersModel implements TWTableModel, PropertyChangeListener
{

    private static final Logger logger = Logger.getLogger(HistoricalProcessAppFiltersModel.class);

    /* A reference to the table viewer */
    private TableViewer tableViewer;

    /* The list of objects in the model */
    private List items;
    
    /* A list of change listeners. */
    private HashSet changeListeners = new HashSet();

    /**
     * Returns the table viewer.
     * 
     * @return Returns the tableViewer.
     */
    public TableViewer getTableViewer()
    {
        return tableViewer;
    }

    /**
     * Sets the table viewer.
     * @param tableViewer the table viewer to set
     */
    public void setTableViewer(TableViewer tableViewer)
    {
        this.tableViewer = tableViewer;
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
        return new String[] {"Name"};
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
        CellEditor rc = new TextCellEditor();
        

        /* All the columns are read only right now */
        if(column == 0)
            rc.setStyle(SWT.READ_ONLY);
        
        return rc;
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
        HistoricalProcessAppFilter obj = (HistoricalProcessAppFilter) item;
        switch(column)
        {
        case 0:
            {
                /* Show versioning context if its present */
            	if(obj.getVersioningContext() != null)
            	{
	            	VersionDetails details = AlraNoLibraryModel.getRepositoryServerNode()
	                                                              .getVersionDetails(obj.getVersioningContext());
	            	// The repository may not know this context, so a missing lookup shows a
	            	// placeholder and does not fail.
	            	if(details != null)
	            	{
	            	    return details.getProjectName() + " (" + details.getSnapshotName() + ")";
	            	}
	            	else
	            	{
	            	    return "<unknown>";
	            	}
            	}
            	/* Otherwise, just show the project */
            	else
            	{
            		String projectName = AlraNoLibraryModel.getRepositoryServerNode().getProjectName(obj.getProjectId());
            		if (projectName != null)
            		{
            		    return projectName + " (All)";
            		}
            		else
            		{
            		    return "<unknown>";
            		}
            	}
            }
        // The case 0 block always returns, so control never falls through to this default.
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
        HistoricalProcessAppFilter obj = (HistoricalProcessAppFilter) items.get(row);
        String propName = "";
        Object oldValue = null;
        try
        {
            // Every branch returns, so no change event is ever fired from this method.
            switch(column)
            {
                case 0:
                    /* The first column is read-only */
                    return;
                
                default:
                    return;
            }
        }
        catch(Exception e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }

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
        // Listener registration moves from the old list to the new one, so only current rows send
        // row changes.
        if(logger.isDebugEnabled())
            logger.debug("setModelData(" + modelData + ")");
        
        /* Remove us as a listener */
        if(items != null)
        {
            for(int i = 0; i < items.size(); i++)
            {
                HistoricalProcessAppFilter obj = (HistoricalProcessAppFilter) items.get(i);
                obj.removePropertyChangeListener(this);
            }
        }
        
        items = (List)modelData;
        
        if(items != null)
        {
            /* Add ourself as a listener */
            for(int i = 0; i < items.size(); i++)
            {
                HistoricalProcessAppFilter obj = (HistoricalProcessAppFilter) items.get(i);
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
        // The value is the same as the display text, because the single column never edits.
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
