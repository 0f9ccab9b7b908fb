package com.alvilin.client.persistence.tracking;

import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.autogen.TaskAutoGen;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Persistent Object (PO) for a tracked task.
 * 
 * @see TrackedValue
 */
public class Task extends TaskAutoGen {

    // Case resolution status values
    public static final BigDecimal SUCCEEDED_STATUS = BigDecimal.valueOf(1);
    /**
     * Status values are BigDecimal, so compare them with compareTo or equals on values of the same
     * scale; valueOf(2) has scale 0.
     */
    public static final BigDecimal FAILED_STATUS = BigDecimal.valueOf(2);

    /**
     * Adapter for UnaryFunction users, for example to map a collection of tasks to their system
     * task ids.
     */
    public static final UnaryFunction<Task, String, RuntimeException> getTaskSystemTaskIdFunction = new UnaryFunction<Task, String, RuntimeException> () {
		public String execute (Task t) { return t.getSystemTaskId(); }
	};

    public static final UnaryFunction<Task, ID<POType.Perf.Task>, RuntimeException> getTaskIdFunction = new UnaryFunction<Task, ID<POType.Perf.Task>, RuntimeException> () {
        public ID<POType.Perf.Task> execute (Task o) throws RuntimeException { return o.getId(); }
    };
    
    /**
     * Fills functionalTaskId from taskId after the server update whenever the server left it null,
     * so a dummy task ends up with its own task id as the functional id.
     */
    public void syncWithServer(Map updates)  {
    	super.syncWithServer(updates);
    	//
    	// Should always get the functionalTaskId from the server EXCEPT for 
    	// dummy tasks. 
    	//
    	if (getFunctionalTaskId() == null)
    		functionalTaskId = getTaskId();
    }
    
	/**
	 * A task counts as an instance only when its system task id equals its system functional task
	 * id and the id neither starts with "X" nor ends with "a". For example "T1" with functional
	 * "T1" is an instance, while "T1a" with "T1a" is not. If either id is null the result is
	 * false.
	 */
	public void updateIsInstance() {
    	boolean isInstance = false;
    	String task = getSystemTaskId();
    	String functionalTask = getSystemFunctionalTaskId();
    	if (task != null && functionalTask != null) {
    		isInstance = task.equals(functionalTask);
    		// Task ids starting with "X" or ending with "a" are not instances
    		isInstance = isInstance && !task.startsWith("X");
    		isInstance = isInstance && !task.endsWith("a");         
    	}
    	setIsInstance(isInstance);    	
    }
   
}
