/*
 * Abstract identified record for a task. It holds strings for user, names, status, assigned group,
 * project and originating process ids, and three Date values for creation, start and end. It also
 * keeps a ParentTasks reference and an ordered Vector of Group objects. Each scalar has an
 * unchecked getter and setter, so any may be null until set, and nothing checks that creation,
 * start and end times are in order. The group list is private and reachable only through the add,
 * insert, get, replace, remove and bulk-set methods, which cast its untyped elements back to
 * Group.
 */
package com.alvilin.api.tracking.data;

import java.io.Serializable;

public abstract class TaskType extends ExternallyIdentifiedType implements Serializable
{
	private java.lang.String _userId;
	private java.lang.String _bpdName;
	private java.lang.String _activityName;
	private java.util.Date _creationTime;
	private java.lang.String _status;
	private java.lang.String _assignedGroupId;
	/**
	 * Built with the object, so the group methods always find a list, empty at first.
	 */
	private java.util.Vector _groupList = new java.util.Vector();
	private java.lang.String _startingProcessSnapshotId;
	private java.lang.String _startingProcessId;
	private java.util.Date _startTime;
	private java.util.Date _endTime;
	private ParentTasks _parentTasks;
	private java.lang.String _projectId;
	private java.lang.String _createdByProcessItemId;
	/**
	 * Appends at the end, so getGroupCount grows by one per call.
	 */
	public void addGroup(Group vGroup)
		throws java.lang.IndexOutOfBoundsException
	{
		_groupList.addElement(vGroup);
	}
	/**
	 * Inserts and shifts later groups up: on [g0,g1], addGroup(0,x) gives [x,g0,g1]; an index
	 * above the size makes Vector throw ArrayIndexOutOfBoundsException.
	 */
	public void addGroup(int index, Group vGroup)
		throws java.lang.IndexOutOfBoundsException
	{
		_groupList.insertElementAt(vGroup, index);
	}
	/**
	 * Enumerates the backing Vector directly rather than a snapshot.
	 */
	public java.util.Enumeration enumerateGroup()
	{
		return _groupList.elements();
	}
	public java.lang.String getActivityName()
	{
		return _activityName;
	}
	public java.lang.String getAssignedGroupId()
	{
		return _assignedGroupId;
	}
	public java.lang.String getBpdName()
	{
		return _bpdName;
	}
	public java.lang.String getCreatedByProcessItemId()
	{
		return _createdByProcessItemId;
	}
	/**
	 * Returns the stored Date object itself, not a copy, so caller changes show up here; the start
	 * and end getters behave the same way.
	 */
	public java.util.Date getCreationTime()
	{
		return _creationTime;
	}
	public java.util.Date getEndTime()
	{
		return _endTime;
	}
	public Group getGroup(int index)
		throws java.lang.IndexOutOfBoundsException
	{
		if ((index < 0) || (index > _groupList.size()))
		{
			throw new IndexOutOfBoundsException();
		}
		
		return (Group) _groupList.elementAt(index);
	}
	/**
	 * Copies into a new array of exactly the current size; an empty list yields a zero-length
	 * array and the Group objects are shared, not cloned.
	 */
	public Group[] getGroup()
	{
		int size = _groupList.size();
		Group[] mArray = new Group[size];
		for (int index = 0; index < size; index++)
		{
			mArray[index] = (Group) _groupList.elementAt(index);
		}
		return mArray;
	}
	public int getGroupCount()
	{
		return _groupList.size();
	}
	/**
	 * Returns the held ParentTasks object, so setting its ids through this reference changes this
	 * task's parents.
	 */
	public ParentTasks getParentTasks()
	{
		return _parentTasks;
	}
	public java.lang.String getProjectId()
	{
		return _projectId;
	}
	public java.util.Date getStartTime()
	{
		return _startTime;
	}
	public java.lang.String getStartingProcessId()
	{
		return _startingProcessId;
	}
	public java.lang.String getStartingProcessSnapshotId()
	{
		return _startingProcessSnapshotId;
	}
	public java.lang.String getStatus()
	{
		return _status;
	}
	public java.lang.String getUserId()
	{
		return _userId;
	}
	public void removeAllGroup()
	{
		_groupList.removeAllElements();
	}
	public Group removeGroup(int index)
	{
		// Reads the element before removing it so it can be returned; later groups shift down by
		// one.
		Object obj = _groupList.elementAt(index);
		_groupList.removeElementAt(index);
		return (Group) obj;
	}
	public void setActivityName(java.lang.String activityName)
	{
		this._activityName=activityName;
	}
	public void setAssignedGroupId(java.lang.String assignedGroupId)
	{
		this._assignedGroupId=assignedGroupId;
	}
	public void setBpdName(java.lang.String bpdName)
	{
		this._bpdName=bpdName;
	}
	public void setCreatedByProcessItemId(java.lang.String createdByProcessItemId)
	{
		this._createdByProcessItemId=createdByProcessItemId;
	}
	public void setCreationTime(java.util.Date creationTime)
	{
		this._creationTime=creationTime;
	}
	public void setEndTime(java.util.Date endTime)
	{
		this._endTime=endTime;
	}
	public void setGroup(int index, Group vGroup)
		throws java.lang.IndexOutOfBoundsException
	{
		if ((index < 0) || (index > _groupList.size()))
		{
			throw new IndexOutOfBoundsException();
		}
	
		_groupList.setElementAt(vGroup, index);
	}
	public void setGroup(Group[] groupArray)
	{
		// Clears first, then appends in array order; passing a zero-length array empties the list.
		_groupList.removeAllElements();
		for (int i = 0; i < groupArray.length; i++)
		{
			_groupList.addElement(groupArray[i]);
		}
	}
	/**
	 * Stores the reference as given, so one ParentTasks instance may be shared by several tasks.
	 */
	public void setParentTasks(ParentTasks parentTasks)
	{
		this._parentTasks=parentTasks;
	}
	public void setProjectId(java.lang.String projectId)
	{
		this._projectId=projectId;
	}
	public void setStartTime(java.util.Date startTime)
	{
		this._startTime=startTime;
	}
	public void setStartingProcessId(java.lang.String startingProcessId)
	{
		this._startingProcessId=startingProcessId;
	}
	public void setStartingProcessSnapshotId(java.lang.String startingProcessSnapshotId)
	{
		this._startingProcessSnapshotId=startingProcessSnapshotId;
	}
	public void setStatus(java.lang.String status)
	{
		this._status=status;
	}
	public void setUserId(java.lang.String userId)
	{
		this._userId=userId;
	}
}
