/*
 * Table model over a list of process filters. It hands the filters to the table as rows, listens
 * to each one, and turns any change in a filter into a ROW_CHANGED event for its own listeners. It
 * also holds a map of BPD ids to names; rows use it for their display names, and replacing it
 * refreshes the table.
 */
package com.alvilin.client.ae.analyzer.scenario;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.optimizer.scenario.OptimizerProcessFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.graphics.Image;

/**
 * This model represents the AlraNo Process Refinements table
 *
 */
public abstract class ScenarioProcessFiltersModel implements TWTableModel, PropertyChangeListener
{
    private static final Logger logger = Logger.getLogger( ScenarioProcessFiltersModel.class );

    /**
     * Null until setBpdNames is called; while it is null, getDisplayName returns an empty string.
     */
    private Map<ID<POType.BPD>,String> bpdNames;

    protected TableViewer tableViewer;

    /**
     * List of table items to display in table
     */
    protected List items;

    /**
     * setTableViewer must have been called first, because the viewer is refreshed right away so
     * rows show the new names.
     */
    @UIThread
    public void setBpdNames( final Map<ID<POType.BPD>,String> bpdNames )
    {
        this.bpdNames = bpdNames;
        tableViewer.refresh();
    }

    protected Map<ID<POType.BPD>,String> getBpdNames()
    {
        return bpdNames;
    }

    /**
     * Listeners to table
     */
    private HashSet changeListeners = new HashSet();

    public TableViewer getTableViewer()
    {
        return tableViewer;
    }

    public void setTableViewer( TableViewer tableViewer )
    {
        this.tableViewer = tableViewer;
    }

    /*
     *  (non-Javadoc)
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getTableItems()
     */
    public Object[] getTableItems()
    {
        // With no list set yet, the table gets an empty array rather than null.
        if( items != null )
        {
            return items.toArray();
        }
        else
        {
            return new Object[0];
        }
    }

    /*
     *  (non-Javadoc)
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumnIcon(int)
     */
    public Image getColumnIcon( int column )
    {
        return null;
    }

    /*
     *  (non-Javadoc)
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumnWidth(int)
     */
    public Object getColumnWidth( int column )
    {
        // Every column gets weight 20, a minimum width of 75 pixels, and can be resized.
        return new ColumnWeightData( 20, 75, true );
    }

    /**
     * Fire property change events to listeners
     *
     * @param event - representing change that occurred
     */
    protected void firePropertyChangeEvent( PropertyChangeEvent event )
    {
        // Listeners are held in a HashSet, so a listener added twice is called once, and the
        // calling order is not fixed.
        for( Iterator iter = changeListeners.iterator(); iter.hasNext(); )
        {
            PropertyChangeListener listener = (PropertyChangeListener) iter.next();
            listener.propertyChange( event );
        }
    }

    /*
     *  (non-Javadoc)
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getImage(java.lang.Object, int)
     */
    public Image getImage( Object item, int column )
    {
        return null;
    }

    /*
     *  (non-Javadoc)
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#setModelData(java.lang.Object)
     */
    public void setModelData( Object modelData )
    {
        if( logger.isDebugEnabled() )
        {
            logger.debug( "setModelData(" + modelData + ")" );
        }
        // Stops listening to the previous rows before the list is replaced, so filters from an old
        // list no longer raise events here; each element must be an OptimizerProcessFilter or the
        // cast fails.
        if( items != null )
        {
            for( int i = 0; i < items.size(); i++ )
            {
                OptimizerProcessFilter obj = (OptimizerProcessFilter) items.get( i );
                obj.removePropertyChangeListener( this );
            }
        }
        // A null list is allowed and means the table has no rows.
        items = (List) modelData;
        if( items != null )
        {
            for( int i = 0; i < items.size(); i++ )
            {
                OptimizerProcessFilter obj = (OptimizerProcessFilter) items.get( i );
                obj.addPropertyChangeListener( this );
            }
        }
    }

    /**
     * @param listener - table listener to add to the table
     */
    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        changeListeners.add( listener );
    }

    /**
     * @param listener - table listener to remove from the table
     */
    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        changeListeners.remove( listener );
    }

    /*
     *  (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange( PropertyChangeEvent evt )
    {
        // Below, the changed filter is passed as both the old and the new value of the ROW_CHANGED
        // event, so listeners learn which row to update but not what changed in it.
        if( logger.isDebugEnabled() )
        {
            logger.debug( "propertyChange(" + evt + ")" );
        }
        // if the item changes, then just fire the event listener to notify the table that we have changed
        firePropertyChangeEvent( new PropertyChangeEvent( this, "ROW_CHANGED", evt.getSource(), evt.getSource() ) );
    }

    /**
     * Turns a filter's BPD id into a label. It returns an empty string before any names are set,
     * "<unknown>" when the id is not in the map, "<hidden>" when the name is empty, and otherwise
     * the name itself.
     */
    protected String getDisplayName( OptimizerProcessFilter filter )
    {
        if( bpdNames == null )
        {
            return "";
        }

        String rc = bpdNames.get( filter.getBpdId() );
        if( rc == null )
        {
            rc = "<unknown>";
        }
        else if( rc.length() == 0 )
        {
            rc = "<hidden>";
        }
        return rc;
    }
}
