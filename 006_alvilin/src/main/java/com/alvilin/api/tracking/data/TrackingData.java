/*
 * Serializable top-level container holding a synchronization id string and an ordered Vector of
 * SystemData entries. Unlike the group, point and task types, it has no identifier base class. Its
 * list methods mirror GroupType: append or insert, read one or copy all into an array, replace,
 * remove one or all, or replace the whole list from an array.
 */
package com.alvilin.api.tracking.data;

import java.io.Serializable;

public class TrackingData implements Serializable
{
	/**
	 * Created with the object, so every list method works on a non-null Vector, empty at first.
	 */
	private java.util.Vector _systemDataList = new java.util.Vector();
	private java.lang.String _synchronizationId;
	public void addSystemData(SystemData vSystemData)
		throws java.lang.IndexOutOfBoundsException
	{
		_systemDataList.addElement(vSystemData);
	}
	/**
	 * Shifts later entries up: on [s0,s1], addSystemData(1,x) gives [s0,x,s1]; Vector throws
	 * ArrayIndexOutOfBoundsException for an index past the size.
	 */
	public void addSystemData(int index, SystemData vSystemData)
		throws java.lang.IndexOutOfBoundsException
	{
		_systemDataList.insertElementAt(vSystemData, index);
	}
	public java.util.Enumeration enumerateSystemData()
	{
		return _systemDataList.elements();
	}
	public java.lang.String getSynchronizationId()
	{
		return _synchronizationId;
	}
	public SystemData getSystemData(int index)
		throws java.lang.IndexOutOfBoundsException
	{
		if ((index < 0) || (index > _systemDataList.size()))
		{
			throw new IndexOutOfBoundsException();
		}
		
		return (SystemData) _systemDataList.elementAt(index);
	}
	/**
	 * Copies into a new array sized to the list, so callers can change the array without affecting
	 * this container.
	 */
	public SystemData[] getSystemData()
	{
		int size = _systemDataList.size();
		SystemData[] mArray = new SystemData[size];
		for (int index = 0; index < size; index++)
		{
			mArray[index] = (SystemData) _systemDataList.elementAt(index);
		}
		return mArray;
	}
	public int getSystemDataCount()
	{
		return _systemDataList.size();
	}
	public void removeAllSystemData()
	{
		_systemDataList.removeAllElements();
	}
	public SystemData removeSystemData(int index)
	{
		// Reads before removing so the entry can be returned; on [s0,s1], removeSystemData(0)
		// returns s0 and leaves [s1].
		Object obj = _systemDataList.elementAt(index);
		_systemDataList.removeElementAt(index);
		return (SystemData) obj;
	}
	public void setSynchronizationId(java.lang.String synchronizationId)
	{
		this._synchronizationId=synchronizationId;
	}
	public void setSystemData(int index, SystemData vSystemData)
		throws java.lang.IndexOutOfBoundsException
	{
		if ((index < 0) || (index > _systemDataList.size()))
		{
			throw new IndexOutOfBoundsException();
		}
	
		_systemDataList.setElementAt(vSystemData, index);
	}
	public void setSystemData(SystemData[] systemDataArray)
	{
		// Clears first, then refills in array order, so the list ends up holding exactly the
		// array's entries.
		_systemDataList.removeAllElements();
		for (int i = 0; i < systemDataArray.length; i++)
		{
			_systemDataList.addElement(systemDataArray[i]);
		}
	}
}
