/*
 * List editor for a scoreboard's report links. setData binds the scoreboard to both the superclass
 * and the table's model. It then listens for the model's "ROW_CHANGED" event and reloads the
 * edited value from the scoreboard each time. convertToList accepts either a scoreboard or a list,
 * and setSelectedValue highlights a link by its position in that list.
 */
package com.alvilin.client.ae.forms.scoreboard.helpers;

import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.TWModelObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Table;

/**
 * 
 * An editor that displays the list of report links of a scoreboard.
 *
 */
public class ReportLinksEditor extends ObjectListEditor
{
    private static final Logger logger = Logger.getLogger(ReportLinksEditor.class);

    
    /**
     *  Sets the model, and also registers to receive row change notifications from the table model
     *  so that the edited value is kept up to date.
     */
    public void setData(final TWModelObject data)
    {
        logger.debug("setData(" + data + ")");
        
        super.setData(data);
        TWTable table = getTWTable();
        // Without a table or a table model, only the superclass receives the data; no listener is
        // added and no value is set.
        if (table != null)
        {
            TWTableModel model = table.getModel();
            if (model != null)
            {
                model.setModelData(data);

                model.addPropertyChangeListener(new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent evt)
                    {
                        // The table model raises "ROW_CHANGED" when the scoreboard's link list is
                        // replaced, so the edited value follows the scoreboard.
                        if ("ROW_CHANGED".equals(evt.getPropertyName()))
                        {
                            // Null data yields a null value instead of a failed cast.
                            setValue(data == null ? null : ((Scoreboard)data).getScoreboardReportLinks());
                        }
                    }
                });

                // Sets the initial value once, then refreshes the viewer so the rows match the
                // model's new link list.
                setValue(data == null ? null : ((Scoreboard)data).getScoreboardReportLinks());
                getTWTable().getTableViewer().refresh();
            }
        }
    }

    /**
     * A scoreboard is unwrapped to its links and a list passes through unchanged; any other value
     * falls back to the superclass conversion.
     */
    protected List convertToList(Object value)
    {
        if (value instanceof Scoreboard)
        {
        	return ((Scoreboard)value).getScoreboardReportLinks();
        }
        else if (value instanceof List)
        {
            return (List)value;
        }
        else
        {
            return super.convertToList(value);
        }
    }


	protected boolean isChangeToEditedProperty(PropertyChangeEvent evt)
    {
		// Only events named "scoreboardReportLinks" count as edits to this property.
		return "scoreboardReportLinks".equals(evt.getPropertyName());
    }

    public void setSelectedValue(Object selectedValue)
    {
        Table table = getTWTable().getTableViewer().getTable();
        
        if (selectedValue == null) 
        {
            table.deselectAll();
        }
        else
        {
            try
            {
                List values = convertToList(this.getPropertyValue());
                if (values != null)
                {
                	// Matching uses List.indexOf, so equals decides the row; a value that is not
                	// found leaves the current selection untouched.
                	int index = values.indexOf(selectedValue);
                	if (index >= 0)
                		table.select(index);
                }
            }
            catch(Exception e)
            {
                // If reading or converting the property value fails, the error is logged and the
                // selection stays as it was.
                logger.error("Exception in setSelectedValue", e);
            }
        }
    }


}
