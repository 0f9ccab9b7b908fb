/*
 * Builds, looks up and fakes Task objects. Each lookup goes through a fresh persistence services
 * delegate, asking for tasks of this factory's PO type with no versioning context and a filter on
 * a system id plus one or several task ids. Dummy tasks are filled in locally, and their
 * isInstance flag is worked out from their ids.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Collection;
import java.util.List;

public class TaskFactory extends AbstractUnversionedPOFactory<POType.Perf.Task, Task> {
	
	static TaskFactory factory = new TaskFactory();

	private TaskFactory () {};
	
	public static TaskFactory getInstance() {
		return factory;
	}
	
	public Task createTask() {
		return create();
	}

    public Task create() {
        return new Task();
    }

    
    public Task findBySystemTaskId(ID<POType.Perf.SystemDefinition> systemId, String euid) throws AlraNoException {
		// Only the first match is returned; an empty result gives null rather than an exception.
		List tasksFound =  PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(VersioningContext.none(), getPOType(), new FindBySystemIdExternalUniqueIdFilter(systemId, euid));
		if (tasksFound.isEmpty()) {
			return null;
		}
		else {
			return (Task) tasksFound.get(0); 
		}
	}
    
    
    
	public List<Task> findBySystemTaskIds(ID<POType.Perf.SystemDefinition> systemId, Collection euids) throws AlraNoException {
		return PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(VersioningContext.none(), getPOType(), new FindBySystemIdExternalUniqueIdsFilter(systemId, euids));
	}
	

    protected POType.Perf.Task getPOType() {
        return POType.Perf.Task;
    }
    
	/**
	 * Note that this instance is not backed by a database record!!
	 */
	public Task createDummyTask(ID systemId, String systemTaskId) throws AlraNoException {
		// Passes the same id as both functional and system task id, so updateIsInstance sees them
		// equal: "T100" yields true, while "X100" or "T100a" yields false.
		return createDummyTask(systemId, systemTaskId, systemTaskId);
	}
	
	public Task createDummyTask(ID systemId, String functionalTaskId, String systemTaskId) throws AlraNoException {
		Task dummyTask = new Task();
		dummyTask.setSystemId(systemId);
		dummyTask.setSystemTaskId(systemTaskId);
		dummyTask.setSystemFunctionalTaskId(functionalTaskId);
		// Must run after both ids are set, since it reads them; a null id leaves isInstance false.
		dummyTask.updateIsInstance();
		return dummyTask;
	}

    
}
