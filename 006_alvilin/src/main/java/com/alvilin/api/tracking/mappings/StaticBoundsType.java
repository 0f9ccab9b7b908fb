/*
 * Abstract, serializable pair of a single bound and its result, both strings stored and returned
 * as given and null until set.
 */
package com.alvilin.api.tracking.mappings;

public abstract class StaticBoundsType implements java.io.Serializable {
	
	private String _bound;
	
	private String _result;
	
	public StaticBoundsType()
	{
		super();
	}
	
	public String getBound()
	{
		return _bound;
	}
	
	public String getResult()
	{
		return _result;
	}
	
	public void setBound(String vBound)
	{
		_bound = vBound;
	}
	
	public void setResult(String vResult)
	{
		_result = vResult;
	}
	
}
