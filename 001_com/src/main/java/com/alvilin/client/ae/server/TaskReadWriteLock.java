/*
 * Lets any number of tasks share access, or one task hold it exclusively; acquire blocks until it
 * can proceed, and release wakes every waiter to recheck.
 */
package com.alvilin.client.ae.server;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.List;

public class TaskReadWriteLock<T>
{
	private List<T> readers = CollectionsFactory.newArrayList();
	private T writer = null;

	public synchronized void acquire(T task, boolean exclusive)
	{
		if (exclusive)
		{
			// An exclusive request waits until both the writer and all readers are gone; an
			// interrupt is swallowed and the wait resumes.
			while (writer != null || !readers.isEmpty())
			{
				try
				{
					wait();
				}
				catch (InterruptedException e)
				{
				}
			}
			writer = task;
		}
		else
		{
			while (writer != null)
			{
				try
				{
					wait();
				}
				catch (InterruptedException e)
				{
				}
			}
			readers.add(task);
		}
	}

	public synchronized boolean isExclusiveOwner(T task)
	{
		return task.equals(writer);
	}

	public synchronized void release(T task)
	{
		if (task.equals(writer))
		{
			writer = null;
			notifyAll();
		}
		else if (readers.remove(task))
		{
			notifyAll();
		}
	}
}
