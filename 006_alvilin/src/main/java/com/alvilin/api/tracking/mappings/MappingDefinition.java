/*
 * Holds an ordered, growable list of SystemRef entries in a Vector that the constructor creates,
 * so the list starts empty rather than null. Callers can add, insert, replace, remove or clear
 * entries by position. They can read entries back one at a time, as a copied array, or through an
 * Enumeration.
 */
package com.alvilin.api.tracking.mappings;

public class MappingDefinition implements java.io.Serializable {
	
	private java.util.Vector _systemRefList;
	
	public MappingDefinition()
	{
		super();
		_systemRefList = new java.util.Vector();
	}
	
	public void addSystemRef(SystemRef vSystemRef)
		throws IndexOutOfBoundsException
	{
		_systemRefList.addElement(vSystemRef);
	}
	
	public void addSystemRef(int index, SystemRef vSystemRef)
		throws IndexOutOfBoundsException
	{
		_systemRefList.insertElementAt(vSystemRef, index);
	}
	
	public java.util.Enumeration enumerateSystemRef()
	{
		return _systemRefList.elements();
	}
	
	public SystemRef getSystemRef(int index)
		throws IndexOutOfBoundsException
	{
		//-- check bounds for index
		if (index < 0 || index > _systemRefList.size()) {
			throw new IndexOutOfBoundsException();
		}
		
		return (SystemRef) _systemRefList.elementAt(index);
	}
	
	public SystemRef[] getSystemRef()
	{
		int size = _systemRefList.size();
		SystemRef[] mArray = new SystemRef[size];
		for (int index = 0; index < size; index++) {
			// The returned array is new, so reordering it leaves the list unchanged, but its
			// elements are the same SystemRef objects the list holds.
			mArray[index] = (SystemRef) _systemRefList.elementAt(index);
		}
		return mArray;
	}
	
	public int getSystemRefCount()
	{
		return _systemRefList.size();
	}
	
	public void removeAllSystemRef()
	{
		_systemRefList.removeAllElements();
	}
	
	public SystemRef removeSystemRef(int index)
	{
		// The element is read before removal so it can be returned; e.g. on [a, b, c], index 0
		// returns a and leaves [b, c].
		Object obj = _systemRefList.elementAt(index);
		_systemRefList.removeElementAt(index);
		return (SystemRef) obj;
	}
	
	public void setSystemRef(int index, SystemRef vSystemRef)
		throws IndexOutOfBoundsException
	{
		//-- check bounds for index
		if (index < 0 || index > _systemRefList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_systemRefList.setElementAt(vSystemRef, index);
	}
	
	public void setSystemRef(SystemRef[] systemRefArray)
	{
		//-- copy array
		_systemRefList.removeAllElements();
		for (int i = 0; i < systemRefArray.length; i++) {
			_systemRefList.addElement(systemRefArray[i]);
		}
	}
	
}
