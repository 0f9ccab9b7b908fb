/*
 * Abstract, serializable bean describing one mapping through several string attributes and two
 * optional bounds lists, with a plain getter and setter for each field. No field is initialised,
 * so every getter returns null until its setter runs.
 */
package com.alvilin.api.tracking.mappings;

public abstract class MappingType implements java.io.Serializable {
	
	private String _name;
	
	private String _description;
	
	private String _mappingType;
	
	private String _fieldType;
	
	private String _resultType;
	
	/**
	 * The setters for both lists store the caller's object itself, so later changes made through
	 * that reference show up here.
	 */
	private StaticBoundsList _staticBoundsList;
	
	/**
	 * May be set alongside or instead of the static list; nothing here requires either.
	 */
	private RangeBoundsList _rangeBoundsList;
	
	public MappingType()
	{
		super();
	}
	
	public String getDescription()
	{
		return _description;
	}
	
	public String getFieldType()
	{
		return _fieldType;
	}
	
	public String getMappingType()
	{
		return _mappingType;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public RangeBoundsList getRangeBoundsList()
	{
		return _rangeBoundsList;
	}
	
	public String getResultType()
	{
		return _resultType;
	}
	
	public StaticBoundsList getStaticBoundsList()
	{
		return _staticBoundsList;
	}
	
	public void setDescription(String vDescription)
	{
		_description = vDescription;
	}
	
	public void setFieldType(String vFieldType)
	{
		_fieldType = vFieldType;
	}
	
	public void setMappingType(String vMappingType)
	{
		_mappingType = vMappingType;
	}
	
	public void setName(String vName)
	{
		_name = vName;
	}
	
	public void setRangeBoundsList(RangeBoundsList vRangeBoundsList)
	{
		_rangeBoundsList = vRangeBoundsList;
	}
	
	public void setResultType(String vResultType)
	{
		_resultType = vResultType;
	}
	
	public void setStaticBoundsList(StaticBoundsList vStaticBoundsList)
	{
		_staticBoundsList = vStaticBoundsList;
	}
	
}
