/*
 * Abstract identified record holding a type string, a decimal local process id, a process item id,
 * a timestamp and an ordered Vector of Field objects. The scalar properties are plain accessors
 * with no checks. The field list follows the same pattern as GroupType's point list: add, insert,
 * get, replace, remove and bulk-set, with each untyped element cast back to Field on reads.
 */
package com.alvilin.api.tracking.data;

import java.io.Serializable;

public abstract class PointType extends ExternallyIdentifiedType implements Serializable
{
	private java.lang.String _type;
	private java.math.BigDecimal _localProcessId;
	private java.lang.String _processItemId;
	/**
	 * Created with the object, so the field methods never see a null list.
	 */
	private java.util.Vector _fieldList = new java.util.Vector();
	private java.util.Date _timeStamp;
	public void addField(Field vField)
		throws java.lang.IndexOutOfBoundsException
	{
		_fieldList.addElement(vField);
	}
	/**
	 * Vector.insertElementAt shifts later fields up and throws ArrayIndexOutOfBoundsException for
	 * an index above the current size.
	 */
	public void addField(int index, Field vField)
		throws java.lang.IndexOutOfBoundsException
	{
		_fieldList.insertElementAt(vField, index);
	}
	public java.util.Enumeration enumerateField()
	{
		return _fieldList.elements();
	}
	public Field getField(int index)
		throws java.lang.IndexOutOfBoundsException
	{
		if ((index < 0) || (index > _fieldList.size()))
		{
			throw new IndexOutOfBoundsException();
		}
		
		return (Field) _fieldList.elementAt(index);
	}
	/**
	 * Copies the fields into a new array; changing that array does not alter the list, though the
	 * Field objects are shared.
	 */
	public Field[] getField()
	{
		int size = _fieldList.size();
		Field[] mArray = new Field[size];
		for (int index = 0; index < size; index++)
		{
			mArray[index] = (Field) _fieldList.elementAt(index);
		}
		return mArray;
	}
	public int getFieldCount()
	{
		return _fieldList.size();
	}
	public java.math.BigDecimal getLocalProcessId()
	{
		return _localProcessId;
	}
	public java.lang.String getProcessItemId()
	{
		return _processItemId;
	}
	/**
	 * Returns the stored Date itself, so mutating it changes this point's timestamp.
	 */
	public java.util.Date getTimeStamp()
	{
		return _timeStamp;
	}
	public java.lang.String getType()
	{
		return _type;
	}
	public void removeAllField()
	{
		_fieldList.removeAllElements();
	}
	public Field removeField(int index)
	{
		// Reads before removing so the removed field can be returned: on [f0,f1,f2],
		// removeField(1) returns f1 and leaves [f0,f2].
		Object obj = _fieldList.elementAt(index);
		_fieldList.removeElementAt(index);
		return (Field) obj;
	}
	public void setField(int index, Field vField)
		throws java.lang.IndexOutOfBoundsException
	{
		if ((index < 0) || (index > _fieldList.size()))
		{
			throw new IndexOutOfBoundsException();
		}
	
		_fieldList.setElementAt(vField, index);
	}
	public void setField(Field[] fieldArray)
	{
		// Clears first, then appends in array order, so afterwards the list holds exactly the
		// array's fields.
		_fieldList.removeAllElements();
		for (int i = 0; i < fieldArray.length; i++)
		{
			_fieldList.addElement(fieldArray[i]);
		}
	}
	public void setLocalProcessId(java.math.BigDecimal localProcessId)
	{
		this._localProcessId=localProcessId;
	}
	public void setProcessItemId(java.lang.String processItemId)
	{
		this._processItemId=processItemId;
	}
	public void setTimeStamp(java.util.Date timeStamp)
	{
		this._timeStamp=timeStamp;
	}
	public void setType(java.lang.String type)
	{
		this._type=type;
	}
}
