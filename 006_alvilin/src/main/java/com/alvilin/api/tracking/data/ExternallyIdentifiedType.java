/*
 * Abstract serializable base holding two string identifiers. It has plain unchecked getters and
 * setters and is extended by the group, point and task types.
 */
package com.alvilin.api.tracking.data;

import java.io.Serializable;

public abstract class ExternallyIdentifiedType implements Serializable
{
	private java.lang.String _euid;
	private java.lang.String _snapshotId;
	public java.lang.String getEuid()
	{
		return _euid;
	}
	public java.lang.String getSnapshotId()
	{
		return _snapshotId;
	}
	public void setEuid(java.lang.String euid)
	{
		this._euid=euid;
	}
	public void setSnapshotId(java.lang.String snapshotId)
	{
		this._snapshotId=snapshotId;
	}
}
