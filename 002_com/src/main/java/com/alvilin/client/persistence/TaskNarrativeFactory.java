/*
 * Singleton factory for task narratives, which are unversioned. create() makes an empty narrative,
 * and findByTaskId asks the server, through the inherited persistence delegate, for one task's
 * narratives and sorts them by sequence number.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Singleton factory for the narratives of tasks.
 */
public class TaskNarrativeFactory extends AbstractUnversionedPOFactory<POType.TaskNarrative, TaskNarrative> {

    private static final TaskNarrativeFactory instance = new TaskNarrativeFactory();

    private TaskNarrativeFactory() {
    }

    public static TaskNarrativeFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.TaskNarrative getPOType() {
        return POType.TaskNarrative;
    }

    @Override
    public TaskNarrative create() {
        return new TaskNarrative();
    }

    /**
     * @return the narratives of the task in the order of their sequence numbers
     */
    @SuppressWarnings("unchecked")
    public List<TaskNarrative> findByTaskId(ID<POType.Task> taskId) throws AlraNoException {
        // VersioningContext.none() is passed because narratives are unversioned; the filter
        // narrows the query to the given task.
        List<TaskNarrative> narratives = psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByTaskFilter(taskId));
        // Sorts the returned list in place, so that list must be modifiable. Collections.sort is
        // stable, so seqs 3, 1, 1 come back as 1, 1, 3, with the two 1s in the order the server
        // gave.
        Collections.sort(narratives, new Comparator<TaskNarrative>() {
            public int compare(TaskNarrative a, TaskNarrative b) {
                return Long.compare(a.getSeq(), b.getSeq());
            }
        });
        return narratives;
    }
}
