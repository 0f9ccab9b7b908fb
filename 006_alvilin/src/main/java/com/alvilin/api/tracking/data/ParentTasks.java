package com.alvilin.api.tracking.data;

import java.io.Serializable;

/**
 * Serializable holder for two task identifier strings, each with an unchecked getter and setter,
 * so either may be null. TaskType keeps one as its parent-task reference.
 */
public class ParentTasks implements Serializable
{
	private java.lang.String _functionalTaskId;
	private java.lang.String _superTaskId;
	public java.lang.String getFunctionalTaskId()
	{
		return _functionalTaskId;
	}
	public java.lang.String getSuperTaskId()
	{
		return _superTaskId;
	}
	public void setFunctionalTaskId(java.lang.String functionalTaskId)
	{
		this._functionalTaskId=functionalTaskId;
	}
	public void setSuperTaskId(java.lang.String superTaskId)
	{
		this._superTaskId=superTaskId;
	}
}
