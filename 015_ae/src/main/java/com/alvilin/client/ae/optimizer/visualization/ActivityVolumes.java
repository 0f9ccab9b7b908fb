/*
 * Counts tasks in three states (waiting, executing, complete), each as a set of task ids with a
 * running sum of expected times, so counts and volumes can be read without rescanning. A remove
 * for an id not yet added is remembered in the matching neg set, and a later add of that id
 * cancels against it, so out-of-order add/remove pairs net to zero. Volumes assume the same
 * expectedTime is passed to add and remove for an id.
 */
package com.alvilin.client.ae.optimizer.visualization;

import com.gartaro.langutil.collections.primitive.LongHashSet;

public class ActivityVolumes
{
    private LongHashSet waiting = new LongHashSet();
    private LongHashSet executing = new LongHashSet();
    private LongHashSet complete = new LongHashSet();
    private LongHashSet negWaiting = new LongHashSet();
    private LongHashSet negExecuting = new LongHashSet();
    private LongHashSet negComplete = new LongHashSet();
    private long waitingVolume = 0;
    private long executingVolume = 0;
    private long completeVolume = 0;

    public void addWaiting(long taskId, long expectedTime)
    {
        // If removeWaiting(7, 30) comes first, 7 goes into negWaiting. A later addWaiting(7, 30)
        // removes it there and short-circuits, leaving count and volume at 0. A duplicate add
        // fails the set add, so no time is summed twice.
        if (!negWaiting.remove(taskId) && waiting.add(taskId))
            waitingVolume += expectedTime;
    }

    public void removeWaiting(long taskId, long expectedTime)
    {
        if (waiting.remove(taskId))
            waitingVolume -= expectedTime;
        else
            negWaiting.add(taskId);
    }

    /**
     * Only ids currently in the set are counted; pending negative removals are not.
     */
    public int getWaitingCount()
    {
        return waiting.size();
    }

    public long getWaitingVolume()
    {
        return waitingVolume;
    }

    public void addExecuting(long taskId, long expectedTime)
    {
        if (!negExecuting.remove(taskId) && executing.add(taskId))
            executingVolume += expectedTime;
    }

    public void removeExecuting(long taskId, long expectedTime)
    {
        if (executing.remove(taskId))
            executingVolume -= expectedTime;
        else
            negExecuting.add(taskId);
    }

    public int getExecutingCount()
    {
        return executing.size();
    }

    public long getExecutingVolume()
    {
        return executingVolume;
    }

    public void addComplete(long taskId, long expectedTime)
    {
        if (!negComplete.remove(taskId) && complete.add(taskId))
            completeVolume += expectedTime;
    }

    public void removeComplete(long taskId, long expectedTime)
    {
        if (complete.remove(taskId))
            completeVolume -= expectedTime;
        else
            negComplete.add(taskId);
    }

    public int getCompleteCount()
    {
        return complete.size();
    }

    public long getCompleteVolume()
    {
        return completeVolume;
    }
}
