/*
 * Keeps an ordered list of RangeBounds in a Vector that the constructor creates, so it starts
 * empty rather than null. Entries are appended or inserted by position, replaced, or removed one
 * at a time or all at once. They are read back by index, as a fresh array, or via an Enumeration.
 */
package com.alvilin.api.tracking.mappings;

public abstract class RangeBoundsListType implements java.io.Serializable {
	
	private java.util.Vector _rangeBoundsList;
	
	public RangeBoundsListType()
	{
		super();
		_rangeBoundsList = new java.util.Vector();
	}
	
	public void addRangeBounds(RangeBounds vRangeBounds)
		throws IndexOutOfBoundsException
	{
		_rangeBoundsList.addElement(vRangeBounds);
	}
	
	public void addRangeBounds(int index, RangeBounds vRangeBounds)
		throws IndexOutOfBoundsException
	{
		// Insertion shifts later entries up: on [a, b], index 1 with x gives [a, x, b]; an index
		// equal to the size appends.
		_rangeBoundsList.insertElementAt(vRangeBounds, index);
	}
	
	public java.util.Enumeration enumerateRangeBounds()
	{
		// The Enumeration walks the live Vector, not a copy.
		return _rangeBoundsList.elements();
	}
	
	public RangeBounds getRangeBounds(int index)
		throws IndexOutOfBoundsException
	{
		//-- check bounds for index
		if (index < 0 || index > _rangeBoundsList.size()) {
			throw new IndexOutOfBoundsException();
		}
		
		return (RangeBounds) _rangeBoundsList.elementAt(index);
	}
	
	public RangeBounds[] getRangeBounds()
	{
		int size = _rangeBoundsList.size();
		RangeBounds[] mArray = new RangeBounds[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (RangeBounds) _rangeBoundsList.elementAt(index);
		}
		return mArray;
	}
	
	public int getRangeBoundsCount()
	{
		return _rangeBoundsList.size();
	}
	
	public void removeAllRangeBounds()
	{
		_rangeBoundsList.removeAllElements();
	}
	
	public RangeBounds removeRangeBounds(int index)
	{
		Object obj = _rangeBoundsList.elementAt(index);
		_rangeBoundsList.removeElementAt(index);
		return (RangeBounds) obj;
	}
	
	public void setRangeBounds(int index, RangeBounds vRangeBounds)
		throws IndexOutOfBoundsException
	{
		//-- check bounds for index
		if (index < 0 || index > _rangeBoundsList.size()) {
			throw new IndexOutOfBoundsException();
		}
		// Replacement overwrites in place, so the count stays the same, unlike the two-argument
		// add.
		_rangeBoundsList.setElementAt(vRangeBounds, index);
	}
	
	public void setRangeBounds(RangeBounds[] rangeBoundsArray)
	{
		//-- copy array
		_rangeBoundsList.removeAllElements();
		for (int i = 0; i < rangeBoundsArray.length; i++) {
			_rangeBoundsList.addElement(rangeBoundsArray[i]);
		}
	}
	
}
