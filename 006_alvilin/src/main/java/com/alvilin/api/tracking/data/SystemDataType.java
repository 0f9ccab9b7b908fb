package com.alvilin.api.tracking.data;

import java.io.Serializable;

/**
 * The tracking data of one system: its name and the tasks tracked in it, in insertion order.
 */
public abstract class SystemDataType implements Serializable
{
	private java.lang.String _name;
	/**
	 * Never null; tasks keep the order they were added in, duplicates included.
	 */
	private java.util.Vector _taskList = new java.util.Vector();
	public void addTask(Task vTask)
	{
		_taskList.addElement(vTask);
	}
	public java.util.Enumeration enumerateTask()
	{
		return _taskList.elements();
	}
	public int getTaskCount()
	{
		return _taskList.size();
	}
	public java.lang.String getName()
	{
		return this._name;
	}
	public void setName(java.lang.String name)
	{
		this._name = name;
	}
}
