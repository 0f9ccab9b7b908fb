/*
 * Read-only table model that lists the event handlers of an element in one column, showing each
 * handler's event name. setModelData takes the handler array and drops the cached item list, which
 * getItems rebuilds on the next read; edits and listener registration are ignored.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class EventsDataModel implements TWTableModel
{
    private EventHandlerDocument.EventHandler[] events;
    /**
     * Lazily built list copy of the handler array; null means it must be rebuilt.
     */
    private List items;

    public Object[] getTableItems()
    {
        return getItems().toArray();
    }

    private List getItems()
    {
        if (items == null)
        {
            items = new ArrayList();
            // A null array yields an empty table rather than an error.
            if (events != null)
            {
                for (int i = 0; i < events.length; i++)
                {
                    EventHandlerDocument.EventHandler event = events[i];
                    items.add(event);
                }
            }
        }
        return items;
    }

    public String[] getColumns()
    {
        return new String[] {"Visibility"};
    }

    public Image getColumnIcon(int column)
    {
        return null;
    }

    public Object getColumnWidth(int column)
    {
        return new ColumnWeightData(100, 70, true);
    }

    public CellEditor getColumnEditor(int column)
    {
        return null; //TODO: we have no ability to edit events at this time
    }

    public String getText(Object item, int column)
    {
        EventHandlerDocument.EventHandler event = (EventHandlerDocument.EventHandler) item;
        // A handler without an event name shows as "unspecified", matching the wording used by the
        // event combo.
        return (event.getEvent() == null ? "unspecified" : event.getEvent());
    }

    public Object getValue(Object item, int column)
    {
        // The value is the same string as the text, whatever the column.
        return getText(item, column);
    }

    public void setValue(int row, int column, Object value)
    {
        //we don't support editing the event type, as there is no property editor at this time
    }

    public Image getImage(Object item, int column)
    {
        return null;
    }

    public void setModelData(Object modelData)
    {
        events = (EventHandlerDocument.EventHandler[]) modelData;
        // Clearing the cache here makes the next getTableItems reflect the new array.
        items = null;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        //we never change the model
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        //we never change the model
    }
}
