/*
 * Provides a table model for historical process filters with one Name column, taking its text from
 * the inherited getDisplayName. Value lookups return that same text, and setValue ignores edits.
 */
package com.alvilin.client.ae.analyzer.scenario.historical;

import com.alvilin.client.ae.analyzer.scenario.ScenarioProcessFiltersModel;
import com.alvilin.optimizer.scenario.HistoricalProcessFilter;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;

/**
 * The class HistoricalProcessFiltersModel. 
 * 
 * <p>A TableModel implementation for historical process filters</p>
 */ 
public class HistoricalProcessFiltersModel extends ScenarioProcessFiltersModel
{

    private static final Logger logger = Logger.getLogger(HistoricalProcessFiltersModel.class);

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
    public CellEditor getColumnEditor(int column)
    {
        // A text editor is created for any column index, but only column 0, the one column
        // declared, is made read-only.
        CellEditor rc = new TextCellEditor();
        
        /* All the columns are read only */
        if(column == 0)
            rc.setStyle(SWT.READ_ONLY);
        
        return rc;
    }

    /**
     * {@inheritDoc}
     */
    public String getText(Object item, int column)
    {
        // The cast requires every item to be a HistoricalProcessFilter, and any other type throws
        // ClassCastException.
        HistoricalProcessFilter filter = (HistoricalProcessFilter) item;
        switch(column)
        {
            case 0:
                return getDisplayName(filter);
            default:
                // Any column other than 0 gets an empty string, never null.
                return "";
        }
    }

    
    /**
     * {@inheritDoc}
     */
    public void setValue(int row, int column, Object value)
    {
        /* Do nothing for now */
    }

    /**
     * {@inheritDoc}
     */
    public Object getValue(Object item, int column)
    {
        // An editor on column 0 therefore starts from the shown display name.
        return getText(item, column);
    }
    
}
