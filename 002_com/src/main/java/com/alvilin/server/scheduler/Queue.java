package com.alvilin.server.scheduler;

import com.gartaro.langutil.templates.UnaryFunction;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A scheduler queue, identified by its queue id.
 * <p>
 * There are also "synthetic" queues: predefined instances with fixed negative ids
 * (see {@link #getSyntheticQueues()}).
 * </p>
 */
public class Queue implements Comparable<Queue>
{
	public Queue(int id)
	{
		queueId = id;
	}

	public Queue(int id, String desc, boolean isSync)
	{
		queueId = id;
		description = desc;
		syncQueue = isSync;
	}

	public int getQueueId()
	{
		return queueId;
	}

	public String getDescription()
	{
		return description;
	}

	void setDescription(String desc)
	{
		description = desc;
	}

	public boolean isSyncQueue()
	{
		return syncQueue;
	}

	void setSyncQueue(boolean b)
	{
		syncQueue = b;
	}

	/**
	 * Returns CAPACITY_NOT_SET (-1) until setCapacity is called.
	 */
	int getCapacity()
	{
		return capacity;
	}

	void setCapacity(int capacity)
	{
		this.capacity = capacity;
	}

	/**
	 * Capacity is left out so a queue's identity does not change when its capacity is set.
	 */
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof Queue)) return false;

		final Queue queue = (Queue) o;

		if (queueId != queue.queueId) return false;
		if (syncQueue != queue.syncQueue) return false;
		if (description != null ? !description.equals(queue.description) : queue.description != null) return false;

		return true;
	}

	/**
	 * Uses the same fields as equals, keeping equal queues hashed alike.
	 */
	public int hashCode()
	{
		int result = queueId;
		result = 29 * result + (description != null ? description.hashCode() : 0);
		result = 29 * result + (syncQueue ? 1 : 0);
		return result;
	}

	public String toString()
	{
		// Capacity -1 prints as "unknown", any other value as its number.
		return "Queue " + queueId + ": " + description + " (capacity " +
			(capacity == CAPACITY_NOT_SET ? "unknown" : String.valueOf(capacity)) + ")";
	}

	/**
	 * A comparator which can be used to sort queues by their queue ids.
	 * @return a comparator to sort queues by id
	 */
	public static Comparator<Queue> getQueueIdComparator()
	{
		return queueIdComparator;
	}

	/**
	 * Returns a function which extracts the queueId of a Queue object.
	 * @return a function which extracts the queueId of a Queue object
	 */
	public static UnaryFunction<Queue, Integer, RuntimeException> getQueueIdFunction()
	{
		return getQueueIdFunction;
	}

	/**
	 * Negative ids are reserved for synthetic queues.
	 */
	public static final int ASYNC_QUEUE_ID = -100;
	public static final int BPD_QUEUE_ID = -101;
	public static final int SYSTEM_QUEUE_ID = -102;

	/**
	 * Returns a fixed unmodifiable list, always in the order async, BPD, system.
	 */
	public static List<Queue> getSyntheticQueues()
	{
		return SYNTHETIC_QUEUES;
	}

	// marks a capacity that has not been set
	private static final int CAPACITY_NOT_SET = -1;

	private static final Queue ASYNC_QUEUE = new Queue(ASYNC_QUEUE_ID, "Async Queue", false);
	private static final Queue BPD_QUEUE = new Queue(BPD_QUEUE_ID, "BPD Queue", false);
	private static final Queue SYSTEM_QUEUE = new Queue(SYSTEM_QUEUE_ID, "System Queue", false);
	private static final List<Queue> SYNTHETIC_QUEUES = Collections.unmodifiableList(
		Arrays.asList(ASYNC_QUEUE, BPD_QUEUE, SYSTEM_QUEUE));

	private static final Comparator<Queue> queueIdComparator = new Comparator<Queue>()
	{
		// Compares explicitly rather than subtracting ids, which could overflow for ids far apart.
		public int compare(Queue q1, Queue q2)
		{
			if (q1.getQueueId() > q2.getQueueId())
				return 1;
			else if (q1.getQueueId() < q2.getQueueId())
				return -1;
			else
				return 0;
		}
	};
	private static final UnaryFunction<Queue, Integer, RuntimeException> getQueueIdFunction =
		new UnaryFunction<Queue, Integer, RuntimeException>()
		{
			public Integer execute(Queue o)
			{
				return o.getQueueId();
			}
		};

	private int queueId;
	private String description;
	private boolean syncQueue;
	private int capacity = CAPACITY_NOT_SET;

    /**
     * Orders by id alone, so queues with the same id but different descriptions compare as 0 while
     * not being equal.
     */
    public int compareTo(Queue otherQueue)
    {
        return Queue.getQueueIdComparator().compare(this, otherQueue);
    }
}
