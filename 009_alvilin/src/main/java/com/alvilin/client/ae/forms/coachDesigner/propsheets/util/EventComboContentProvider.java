/*
 * Builds combo choices of browser event names for an event handler on a control or button, hiding
 * names that other handlers of the same element already use. setControlAndEvent sets the element
 * and the handler being edited, clears the caches and notifies listeners. Keys and values are then
 * rebuilt on demand from the set of used events. The two lists hold identical contents, so the
 * stored key equals the shown text.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EventComboContentProvider implements ComboEditorDynamicContentProvider
{
    /**
     * Index 0, "unspecified", is treated specially: it is offered even when another handler
     * already uses it.
     */
    private String[] possibleEvents = new String[] {
        "unspecified",
        "onClick",
        "onFocus",
        "onBlur",
        "onChange",
        "onDblClick",
        "onMouseDown",
        "onMouseUp",
        "onMouseOver",
        "onMouseOut",
        "onKeyPress",
        "onKeyDown",
        "onKeyUp"
    };

    private Set usedEvents;
    private List keys;
    private List values;
    private Object control;
    private EventHandlerDocument.EventHandler event;
    private Set listeners = new HashSet();

    public List getComboKeys()
    {
        if (keys == null)
        {
            keys = buildListOfUnusedEvents();
        }
        return keys;
    }

    public List getComboValues()
    {
        if (values == null)
        {
            values = buildListOfUnusedEvents();
        }
        return values;
    }

    private List buildListOfUnusedEvents()
    {
        List unusedEvents = new ArrayList(possibleEvents.length);
        unusedEvents.add(possibleEvents[0]); //always allow unspecified
        for (int i = 1; i < possibleEvents.length; i++)
        {
            String possibleEvent = possibleEvents[i];
            // Example: if the element has handlers for onClick and onBlur and the edited one is
            // onClick, onBlur is dropped and onClick stays, giving unspecified, onClick, onFocus,
            // onChange and so on.
            if (!getUsedEvents().contains(possibleEvent))
            {
                unusedEvents.add(possibleEvent);
            }
        }
        return unusedEvents;
    }

    public int getDefaultValue()
    {
        // Index 0 is always "unspecified", since it is added first to both lists.
        return 0;
    }

    public void dispose()
    {
    }

    public void addContentChangeListener(ContentChangeListener listener)
    {
        listeners.add(listener);
    }

    public void removeContentChangeListener(ContentChangeListener listener)
    {
        listeners.remove(listener);
    }

    public void setControlAndEvent(Object control, EventHandlerDocument.EventHandler event)
    {
        this.control = control;
        this.event = event;
        usedEvents = null;
        keys = null;
        values = null;
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
        {
            ContentChangeListener contentChangeListener = (ContentChangeListener) iterator.next();
            contentChangeListener.contentChanged();
        }
    }

    /**
     * Computed once per setControlAndEvent and cached; with no element set it is an empty set, so
     * every event name is offered.
     */
    private Set getUsedEvents()
    {
        if (usedEvents == null)
        {
            if (control != null)
            {
                EventHandlerDocument.EventHandler[] events;
                if (control instanceof ControlDocument.Control)
                {
                    events = ((ControlDocument.Control)control).getEventHandlerArray();
                } else if (control instanceof ButtonDocument.Button) {
                    events = ((ButtonDocument.Button)control).getEventHandlerArray();
                } else {
                    // Any element other than a control or a button makes the list build throw,
                    // which surfaces on the first getComboKeys or getComboValues call.
                    throw new AlraNoRuntimeException("This class does not support event handling");
                }
                Set eventsInUse = new HashSet(events.length);
                for (int i = 0; i < events.length; i++)
                {
                    EventHandlerDocument.EventHandler event = events[i];
                    // Handlers with no event name count as "unspecified".
                    eventsInUse.add(event.getEvent() == null ? "unspecified" : event.getEvent());
                }
                // With no edited handler, or one without an event name, every used name stays
                // excluded.
                if (this.event != null)
                {
                    if (this.event.getEvent() != null)
                    { //if we are editing an existing event, don't include its name!
                        eventsInUse.remove(this.event.getEvent());
                    }
                }
                usedEvents =  eventsInUse;
            } else {
                usedEvents =  new HashSet(0); //no events if we haven't set a control yet
            }
        }
        return usedEvents;
    }
}
