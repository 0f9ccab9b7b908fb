/*
 * Abstract identified type keeping an ordered list of Point objects in a private untyped Vector.
 * It offers add, insert, get, replace, remove and bulk-set methods, and each read casts an element
 * back to Point.
 */
package com.alvilin.api.tracking.data;

import java.io.Serializable;

public abstract class GroupType extends ExternallyIdentifiedType implements Serializable
{
	private java.util.Vector _pointList = new java.util.Vector();
	public void addPoint(Point vPoint)
		throws java.lang.IndexOutOfBoundsException
	{
		_pointList.addElement(vPoint);
	}
	/**
	 * Inserting shifts later points up: on [a,b,c], addPoint(1,x) gives [a,x,b,c].
	 */
	public void addPoint(int index, Point vPoint)
		throws java.lang.IndexOutOfBoundsException
	{
		_pointList.insertElementAt(vPoint, index);
	}
	/**
	 * Enumerates the backing Vector directly rather than a snapshot.
	 */
	public java.util.Enumeration enumeratePoint()
	{
		return _pointList.elements();
	}
	public Point getPoint(int index)
		throws java.lang.IndexOutOfBoundsException
	{
		if ((index < 0) || (index > _pointList.size()))
		{
			throw new IndexOutOfBoundsException();
		}
		
		return (Point) _pointList.elementAt(index);
	}
	/**
	 * Copies into a new array of exactly the current size, so an empty list yields a zero-length
	 * array.
	 */
	public Point[] getPoint()
	{
		int size = _pointList.size();
		Point[] mArray = new Point[size];
		for (int index = 0; index < size; index++)
		{
			mArray[index] = (Point) _pointList.elementAt(index);
		}
		return mArray;
	}
	public int getPointCount()
	{
		return _pointList.size();
	}
	public void removeAllPoint()
	{
		_pointList.removeAllElements();
	}
	public Point removePoint(int index)
	{
		// The element is read before removal so it can be returned; on [a,b], removePoint(0)
		// returns a and leaves [b].
		Object obj = _pointList.elementAt(index);
		_pointList.removeElementAt(index);
		return (Point) obj;
	}
	public void setPoint(int index, Point vPoint)
		throws java.lang.IndexOutOfBoundsException
	{
		if ((index < 0) || (index > _pointList.size()))
		{
			throw new IndexOutOfBoundsException();
		}
	
		_pointList.setElementAt(vPoint, index);
	}
	public void setPoint(Point[] pointArray)
	{
		// Clears first, then refills in array order; a zero-length array leaves the list empty.
		_pointList.removeAllElements();
		for (int i = 0; i < pointArray.length; i++)
		{
			_pointList.addElement(pointArray[i]);
		}
	}
}
