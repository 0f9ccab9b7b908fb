/*
 * Stores StaticBounds entries in a Vector that is created in the constructor and never replaced,
 * so every method can use it without a null check. Positions are zero-based and shift when entries
 * are inserted or removed, so an index read before such a change may point to a different entry
 * afterwards.
 */
package com.alvilin.api.tracking.mappings;

public abstract class StaticBoundsListType implements java.io.Serializable {
	
	private java.util.Vector _staticBoundsList;
	
	public StaticBoundsListType()
	{
		super();
		_staticBoundsList = new java.util.Vector();
	}
	
	public void addStaticBounds(StaticBounds vStaticBounds)
		throws IndexOutOfBoundsException
	{
		_staticBoundsList.addElement(vStaticBounds);
	}
	
	public void addStaticBounds(int index, StaticBounds vStaticBounds)
		throws IndexOutOfBoundsException
	{
		_staticBoundsList.insertElementAt(vStaticBounds, index);
	}
	
	public java.util.Enumeration enumerateStaticBounds()
	{
		return _staticBoundsList.elements();
	}
	
	public StaticBounds getStaticBounds(int index)
		throws IndexOutOfBoundsException
	{
		//-- check bounds for index
		if (index < 0 || index > _staticBoundsList.size()) {
			throw new IndexOutOfBoundsException();
		}
		
		return (StaticBounds) _staticBoundsList.elementAt(index);
	}
	
	public StaticBounds[] getStaticBounds()
	{
		int size = _staticBoundsList.size();
		// An empty list yields a zero-length array rather than null.
		StaticBounds[] mArray = new StaticBounds[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (StaticBounds) _staticBoundsList.elementAt(index);
		}
		return mArray;
	}
	
	public int getStaticBoundsCount()
	{
		return _staticBoundsList.size();
	}
	
	public void removeAllStaticBounds()
	{
		_staticBoundsList.removeAllElements();
	}
	
	public StaticBounds removeStaticBounds(int index)
	{
		Object obj = _staticBoundsList.elementAt(index);
		_staticBoundsList.removeElementAt(index);
		return (StaticBounds) obj;
	}
	
	public void setStaticBounds(int index, StaticBounds vStaticBounds)
		throws IndexOutOfBoundsException
	{
		//-- check bounds for index
		if (index < 0 || index > _staticBoundsList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_staticBoundsList.setElementAt(vStaticBounds, index);
	}
	
	public void setStaticBounds(StaticBounds[] staticBoundsArray)
	{
		//-- copy array
		_staticBoundsList.removeAllElements();
		for (int i = 0; i < staticBoundsArray.length; i++) {
			_staticBoundsList.addElement(staticBoundsArray[i]);
		}
	}
	
}
