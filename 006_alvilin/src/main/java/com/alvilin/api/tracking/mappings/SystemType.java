package com.alvilin.api.tracking.mappings;

/**
 * A system named in a mapping definition, with the mappings of its fields in insertion order.
 */
public abstract class SystemType implements java.io.Serializable {
	
	private String _name;
	
	/**
	 * Never null. Mappings keep the order they were added in, and getMappingCount is the size of
	 * this list.
	 */
	private java.util.Vector _mappingList = new java.util.Vector();
	
	public SystemType()
	{
		super();
	}
	
	public void addMapping(Mapping vMapping)
	{
		_mappingList.addElement(vMapping);
	}
	
	public java.util.Enumeration enumerateMapping()
	{
		return _mappingList.elements();
	}
	
	public int getMappingCount()
	{
		return _mappingList.size();
	}
	
	public String getName()
	{
		return _name;
	}
	
	public void setName(String name)
	{
		this._name = name;
	}
}
