/*
 * Relays two kinds of events to registered listeners. Property changes and property editor events
 * pass through an inner redispatcher, while property list requests (add, remove, move up, move
 * down) go to a set held by the view and are sent by the protected fire methods. The redispatcher
 * is a protected field that implements both listener interfaces, so a subclass can attach it to an
 * event source and every listener registered through this view receives those events. Listeners
 * sit in hash sets, so each one is held once and the call order is unspecified. propertyChange
 * ignores its events and createControlBody returns its parent unchanged.
 */
package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;

public class TWAbstractView implements PropertyChangeListener
{
    /**
     * Events reach the redispatcher only where it has been attached as a listener to some source.
     */
    protected ViewEventRedispatcher redispatcher = new ViewEventRedispatcher();
    /**
     * Raw set of PropertyListEventListener; adding or removing a listener while a fire method
     * iterates causes a ConcurrentModificationException.
     */
    protected Set propertyListEventListeners = new HashSet();

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        redispatcher.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        redispatcher.removePropertyChangeListener(listener);
    }

    public void addPropertyEditorEventListener(PropertyEditorEventListener listener)
    {
        redispatcher.addPropertyEditorEventListener(listener);
    }

    public void removePropertyEditorEventListener(PropertyEditorEventListener listener)
    {
        redispatcher.removePropertyEditorEventListener(listener);
    }

    public void addPropertyListEventListener(PropertyListEventListener listener)
    {
        propertyListEventListeners.add(listener);
    }

    public void removePropertyListEventListener(PropertyListEventListener listener)
    {
        propertyListEventListeners.remove(listener);
    }

    protected void firePropertyMemberAddRequested(PropertyListEvent event)
    {
        // An exception from one listener stops the loop, so later listeners miss the event; the
        // other fire methods below behave the same way.
        for (Iterator iterator = propertyListEventListeners.iterator(); iterator.hasNext();)
        {
            PropertyListEventListener propertyListEventListener = (PropertyListEventListener)iterator.next();
            propertyListEventListener.propertyMemberAddRequested(event);
        }
    }

    protected void firePropertyMemberRemoveRequested(PropertyListEvent event)
    {
        for (Iterator iterator = propertyListEventListeners.iterator(); iterator.hasNext();)
        {
            PropertyListEventListener propertyListEventListener = (PropertyListEventListener)iterator.next();
            propertyListEventListener.propertyMemberRemoveRequested(event);
        }
    }

    protected void firePropertyMemberMoveDownRequested(PropertyListEvent event)
    {
        for (Iterator iterator = propertyListEventListeners.iterator(); iterator.hasNext();)
        {
            PropertyListEventListener propertyListEventListener = (PropertyListEventListener)iterator.next();
            propertyListEventListener.propertyMemberMoveDownRequested(event);
        }
    }

    protected void firePropertyMemberMoveUpRequested(PropertyListEvent event)
    {
        for (Iterator iterator = propertyListEventListeners.iterator(); iterator.hasNext();)
        {
            PropertyListEventListener propertyListEventListener = (PropertyListEventListener)iterator.next();
            propertyListEventListener.propertyMemberMoveUpRequested(event);
        }
    }

    /**
     * Events passed to the view itself are dropped; they are not forwarded to the redispatcher's
     * listeners.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {

    }

    public Composite createControlBody(Composite parent, TWToolkit twtoolkit)
    {
        // Default body adds nothing and returns the parent for callers to build into.
        return parent;
    }

    /**
     * Being an inner class, its private add and remove methods can still be called by the view.
     */
    private class ViewEventRedispatcher implements PropertyChangeListener, PropertyEditorEventListener
    {
        private Set changeListeners = new HashSet();
        private Set editorEventListeners = new HashSet();

        public void propertyChange(PropertyChangeEvent event)
        {
            // Sends the same event object to every registered change listener.
            for (Iterator iterator = changeListeners.iterator(); iterator.hasNext();)
            {
                PropertyChangeListener propertyChangeListener = (PropertyChangeListener)iterator.next();
                propertyChangeListener.propertyChange(event);
            }
        }

        public void endedEditing(PropertyEditorEvent event)
        {
            // Each editor event method below sends its event to every editor event listener in the
            // same way.
            for (Iterator iterator = editorEventListeners.iterator(); iterator.hasNext();)
            {
                PropertyEditorEventListener propertyEditorEventListener = (PropertyEditorEventListener)iterator.next();
                propertyEditorEventListener.endedEditing(event);
            }
        }

        public void startedEditing(PropertyEditorEvent event)
        {
            for (Iterator iterator = editorEventListeners.iterator(); iterator.hasNext();)
            {
                PropertyEditorEventListener propertyEditorEventListener = (PropertyEditorEventListener)iterator.next();
                propertyEditorEventListener.startedEditing(event);
            }
        }

        public void inputRejected(InputRejectedPropertyEditorEvent event)
        {
            for (Iterator iterator = editorEventListeners.iterator(); iterator.hasNext();)
            {
                PropertyEditorEventListener propertyEditorEventListener = (PropertyEditorEventListener)iterator.next();
                propertyEditorEventListener.inputRejected(event);
            }
        }

        public void propertyEditorFocusLost(PropertyEditorEvent event)
        {
            for (Iterator iterator = editorEventListeners.iterator(); iterator.hasNext();)
            {
                PropertyEditorEventListener propertyEditorEventListener = (PropertyEditorEventListener)iterator.next();
                propertyEditorEventListener.propertyEditorFocusLost(event);
            }
        }

        public void propertyEditorResized(PropertyEditorEvent event)
        {
            for (Iterator iterator = editorEventListeners.iterator(); iterator.hasNext();)
            {
                PropertyEditorEventListener propertyEditorEventListener = (PropertyEditorEventListener)iterator.next();
                propertyEditorEventListener.propertyEditorResized(event);
            }
        }

        private void addPropertyChangeListener(PropertyChangeListener listener)
        {
            changeListeners.add(listener);
        }

        private void removePropertyChangeListener(PropertyChangeListener listener)
        {
            changeListeners.remove(listener);
        }

        private void addPropertyEditorEventListener(PropertyEditorEventListener listener)
        {
            editorEventListeners.add(listener);
        }

        private void removePropertyEditorEventListener(PropertyEditorEventListener listener)
        {
            editorEventListeners.remove(listener);
        }
    }

}
