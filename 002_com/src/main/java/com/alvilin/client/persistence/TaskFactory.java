/*
 * Supplies the single factory for Task persistent objects and its finders. Each finder wraps its
 * criteria in a filter and sends it, together with an empty versioning context (tasks are
 * unversioned), to a delegate newly created for that call.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByBpdInstanceIdFilter;
import com.alvilin.server.ejb.persistence.FindByBpdInstanceIdsFilter;
import com.alvilin.server.ejb.persistence.FindByGroupIdFilter;
import com.alvilin.server.ejb.taskservices.TaskFilter;

import java.util.List;

public class TaskFactory extends AbstractUnversionedPOFactory<POType.Task, Task>
{
    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call, so the factory
     * is built lazily and only once.
     */
    private static class InstanceHolder
    {
        private static final TaskFactory instaince = new TaskFactory();
    }

    public static TaskFactory getInstance()
    {
        return InstanceHolder.instaince;
    }

    private TaskFactory()
    {
        super();
    }

    public Task create()
    {
        return new Task();
    }

    /**
     * Tells the delegate which object type every finder below queries.
     */
    @Override
    protected POType.Task getPOType() {
        return POType.Task;
    }

    /**
     * Each finder obtains a fresh delegate from newInstance and returns its result list directly;
     * a failure in the delegate reaches the caller as AlraNoException.
     */
    public List<Task> findByOrigTask(ID<POType.Task> origTaskId)
        throws AlraNoException
    {
        return PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(
            VersioningContext.none(), getPOType(), new FindByTaskFilter(origTaskId));
    }

    public List<Task> findByBpdInstance(ID<POType.BPDInstance> bpdInstanceId)
        throws AlraNoException
    {
        return PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(
            VersioningContext.none(), getPOType(), new FindByBpdInstanceIdFilter(bpdInstanceId));
    }

    /**
     * Sends all IDs in one filter, so one delegate call covers many instances.
     */
    public List<Task> findByBpdInstances(List<ID<POType.BPDInstance>> bpdInstanceIds)
        throws AlraNoException
    {
        return PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(
            VersioningContext.none(), getPOType(), new FindByBpdInstanceIdsFilter(bpdInstanceIds));
    }

    public List<Task> findByGroupId(ID<POType.UserGroup> groupId)
        throws AlraNoException
    {
         return PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(
            VersioningContext.none(), getPOType(), new FindByGroupIdFilter(groupId));
    }

    /**
     * The caller's filter is passed through unchanged, so its criteria alone decide which tasks
     * are returned.
     */
    public List<Task> findByTaskFilter(TaskFilter filter) throws AlraNoException {
        return PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(
            VersioningContext.none(), getPOType(), filter);
    }

}
