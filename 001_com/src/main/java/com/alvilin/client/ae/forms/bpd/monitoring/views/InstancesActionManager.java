/*
 * Turns the selection in the instances table into enabled or disabled action states and broadcasts
 * them as one "stateChanged" property event. A single shared instance is created eagerly and is
 * reached through getInstance. selectionChanged picks a starting state array by selection size,
 * and updateStates clears entries for each instance. toNewValue then turns the array into a map
 * from action key to Boolean. enable and disable skip all of this and send a one-entry map, so
 * listeners receive maps with either one key or six.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views;

import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * An InstancesActionManager assists with the enabling or disabling of certain actions (ie. buttons) in response to the
 * cycling through of rows within the table.
 */
public class InstancesActionManager implements ISelectionChangedListener {

    /**
     * Every event uses this name with a null old value. PropertyChangeSupport suppresses only
     * events whose old and new values are equal and non-null, so each notification reaches the
     * listeners.
     */
    public static final String STATE_CHANGED_PROP = "stateChanged";

    public static final String DELETE_INSTANCES_KEY = "deleteInstances";
    public static final String FILTER_INSTANCES_KEY = "filterInstances";
    public static final String REFRESH_INSTANCES_KEY = "refreshInstances";
    public static final String SELECT_NEXT_INSTANCES_KEY = "selectNextInstances";
    public static final String SELECT_PREV_INSTANCES_KEY = "selectPrevInstances";
    public static final String RESUME_INSTANCES_KEY = "resumeInstances";
    public static final String SUSPEND_INSTANCES_KEY = "suspendInstances";
    public static final String TERMINATE_INSTANCES_KEY = "terminateInstances";

    /**
     * Singleton instance.
     */
    private static InstancesActionManager instance = new InstancesActionManager();

    private PropertyChangeSupport listenersList;

    private InstancesActionManager() {
        listenersList = new PropertyChangeSupport(this);
    }

    public static InstancesActionManager getInstance() {
        return instance;
    }

    public void enable(String actionKey) {
        Map newValue = new HashMap();
        newValue.put(actionKey, Boolean.TRUE);
        notifyListeners(newValue);
    }

    public void disable(String actionKey) {
        Map newValue = new HashMap();
        newValue.put(actionKey, Boolean.FALSE);
        notifyListeners(newValue);
    }

    public void selectionChanged(SelectionChangedEvent event) {
        // Every selected element is cast to BPDInstanceSearchResult, so a selection holding any
        // other type throws ClassCastException.
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        int size = selection.size();
        if (size == 0) {
            disableAll();
        } else if (size == 1) {
            updateForOne((BPDInstanceSearchResult) selection.getFirstElement());
        } else {
            final BPDInstanceSearchResult[] instances = new BPDInstanceSearchResult[size];
            Object[] elements = selection.toArray();
            for (int i = 0; i < elements.length; i++) {
                instances[i] = (BPDInstanceSearchResult) elements[i];
            }
            updateForMany(instances);
        }
    }

    public void disableAll() {
        // The index order matches toNewValue: delete, filter, refresh, resume, suspend, terminate.
        // With nothing selected, only filter and refresh stay enabled.
        notifyListeners(new boolean[] { false, true, true, false, false, false });
    }

    private void updateForOne(BPDInstanceSearchResult instance) {
        boolean[] states = new boolean[] { true, true, true, true, true, true };
        updateStates(instance, states);
        notifyListeners(states);
    }

    private void updateForMany(BPDInstanceSearchResult[] instances) {
        // Starting from all true and clearing per instance means an action stays enabled only if
        // every selected instance allows it. For example, an instance with status 1 clears resume
        // and one with status 3 clears suspend, leaving delete, filter, refresh and terminate
        // enabled.
        boolean[] states = new boolean[] { true, true, true, true, true, true };
        for (int i = 0; i < instances.length; i++) {
            BPDInstanceSearchResult instance = instances[i];
            updateStates(instance, states);
        }
        notifyListeners(states);
    }

    /**
     * The boolean array literals in this class bind to this overload rather than the Object one,
     * because boolean[] is the more specific parameter type.
     */
    private void notifyListeners(boolean[] states) {
        listenersList.firePropertyChange(new PropertyChangeEvent(this, STATE_CHANGED_PROP, null, toNewValue(states)));
    }

    protected void notifyListeners(Object newValue) {
        listenersList.firePropertyChange(new PropertyChangeEvent(this, STATE_CHANGED_PROP, null, newValue));
    }

    /**
     * Clears the states of the actions that are not applicable to the execution status of the given instance.
     */
    private void updateStates(BPDInstanceSearchResult instance, boolean[] states) {
        // Entries are only ever cleared, never set, so the effects of repeated calls over a
        // selection accumulate. Status 6 clears suspend and then falls into the empty default, and
        // any unlisted status leaves all entries unchanged.
        int status = instance.getExecutionStatus();
        switch (status) {
            case 1:
                states[3] &= false; // resume
                break;
            case 2:
                states[3] &= false; // resume
                states[4] &= false; // suspend
                break;
            case 3:
                states[4] &= false; // suspend
                break;
            case 4:
            case 5:
                states[3] &= false; // resume
                states[4] &= false; // suspend
                states[5] &= false; // terminate
                break;
            case 6:
                states[4] &= false; // suspend
            default:
                // nothing
        }
    }

    private Object toNewValue(boolean[] states) {
        // The Booleans are autoboxed into the map. The select-next and select-previous keys are
        // not added here, so those actions change only through enable or disable.
        Map newValue = new HashMap();
        newValue.put(DELETE_INSTANCES_KEY, states[0]);
        newValue.put(FILTER_INSTANCES_KEY, states[1]);
        newValue.put(REFRESH_INSTANCES_KEY, states[2]);
        newValue.put(RESUME_INSTANCES_KEY, states[3]);
        newValue.put(SUSPEND_INSTANCES_KEY, states[4]);
        newValue.put(TERMINATE_INSTANCES_KEY, states[5]);
        return newValue;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listenersList.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        listenersList.removePropertyChangeListener(listener);
    }

}
