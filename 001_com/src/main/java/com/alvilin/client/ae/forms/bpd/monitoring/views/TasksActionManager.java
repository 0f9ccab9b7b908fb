package com.alvilin.client.ae.forms.bpd.monitoring.views;

import com.alvilin.data.TaskSummary;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Converts the task table selection into enabled states for the debug and run actions, sent to
 * listeners as a map under STATE_CHANGED_PROP.
 */
public class TasksActionManager implements ISelectionChangedListener {
   
	/** name of the property changed firied by the manager */
    public static final String STATE_CHANGED_PROP = "stateChanged";
    /** key of the 'Debug Task' action in the map contained by STATE_CHANGED_PROP 'newValue' property */
    public static final String DEBUG_TASK_KEY = "debugTask";
    /** key of the 'Run Task' action in the map contained by STATE_CHANGED_PROP 'newValue' property */
    public static final String RUN_TASK_KEY = "runTask";
    
    /** a singleton instance */
    private static TasksActionManager instance = new TasksActionManager();
    
    private PropertyChangeSupport listenersList = new PropertyChangeSupport(this);
    
    private TasksActionManager() { }
    
    /**
     * returns unique instance of this class
     * @return singleton class
     */
    public static TasksActionManager getInstance () {
    	return instance;
    }
    
	/**
	 * function called when the current selection changed
	 * @param event event holding the new selected task summaries
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		// Every selected element is cast to TaskSummary; any other element type throws
		// ClassCastException.
		IStructuredSelection currentSelection = (IStructuredSelection)event.getSelection();
		int selectionSize = currentSelection.size();
		
		if (selectionSize == 0) 		// deselect all 
			disableAll();
		else if (selectionSize == 1)	// only one selection
			updateForOne((TaskSummary)currentSelection.getFirstElement());
		else 	{
			Object selection[] = currentSelection.toArray();
			TaskSummary summaries[] = new TaskSummary[selection.length];
			for (int i = 0; i < selection.length; i++)
				summaries[i] = (TaskSummary)selection[i];
				
			updateForMany(summaries);
		}
	}

    /**
     * Disable all actions
     */
    public void disableAll() {
    	// Index 0 is debug and index 1 is run, the layout toNewValue reads.
    	boolean[] stateMap = new boolean[] { false, false };
    	notifyListeners(stateMap);
    }
	
    /**
     * Action update for only one selected summary
     * @param summary current selected summary
     */
	private void updateForOne(TaskSummary summary) {
    	boolean[] stateMap = new boolean[] { true, true };
    	updateStates(summary, stateMap);
    	
    	notifyListeners(stateMap);
  	}

    /**
     * Action update for only more than one selected summary
     * @param summaries current selected summaries
     */
	private void updateForMany(TaskSummary[] summaries) {
	    // Only indexes 0 and 1 are ever read; the extra entries carry no meaning.
	    boolean[] stateMap = new boolean[] { true, true, true, true };
    	
	    // Any summary that blocks the actions disables them for the whole selection, and nothing
	    // turns them back on.
	    for (int i = 0; i < summaries.length; i++) {
	        updateStates(summaries[i], stateMap);
	    }
	    
		notifyListeners(stateMap);
	}
	
	private void notifyListeners(boolean[] stateMap) {
	    // The old value is null, so PropertyChangeSupport always fires, even when the states have
	    // not changed.
	    PropertyChangeEvent chgEvent = new PropertyChangeEvent(this, STATE_CHANGED_PROP, null, toNewValue(stateMap));
	    listenersList.firePropertyChange(chgEvent);
	}
	
	/**
	 * Analyzes the summary and upadate the stateMap
	 * @param summary to analyze
	 * @param stateMap to update
	 */
    private void updateStates(TaskSummary summary, boolean[] stateMap) {
        // disable the debug and run actions for external activities
    	if (summary.isExternalActivityTask())
    		updateStates(stateMap, false);
    	else {
	        // A null execution status leaves the actions enabled.
	        BigDecimal bigDecimal = summary.getExecutionStatus();
	        if (bigDecimal != null) {
		        int value = bigDecimal.intValue();
		        // Execution statuses 1 and 8 disable debug and run just like external activity
		        // tasks do.
		        if (value == 1 || value == 8)
	            // disable only the debug and run actions
	    	        updateStates(stateMap, false);
	        }
    	}
    }

	/**
	 * Puts the given state 'state' in the debug and run positions of 'stateMap'
	 * @param stateMap: array containing all the actions current states
	 * @param state: to put in the debug and run positions of array
	 */
	private void updateStates(boolean[] stateMap, boolean state) {
		stateMap[0] = state;
		stateMap[1] = state;
	}    
	
	/**
	 * Transforms the boolean array to a HashMap
	 * @param stateMap array containing states of the actions contributed
	 * @return hash map containing states of the actions contributed
	 */
	private Object toNewValue(boolean[] stateMap) {
		Map<String, Object> newValue = new HashMap<String, Object>();
		newValue.put(DEBUG_TASK_KEY, stateMap[0]);
		newValue.put(RUN_TASK_KEY, stateMap[1]);
		return newValue;
	}

	/**
	 * Add a new property change listener
	 * @param listener to add
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
	    listenersList.addPropertyChangeListener(listener);
	}
	
	/**
	 * Remove a property change listener
	 * @param listener to remove
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
	    listenersList.removePropertyChangeListener(listener);
	}
}
