/*
 * Abstract, serializable triple of lower bound, upper bound and result, all kept as strings and
 * returned exactly as set; it neither parses nor compares them, and each starts null.
 */
package com.alvilin.api.tracking.mappings;

public abstract class RangeBoundsType implements java.io.Serializable {
	
	private String _lowerBound;
	
	private String _upperBound;
	
	private String _result;
	
	public RangeBoundsType()
	{
		super();
	}
	
	public String getLowerBound()
	{
		return _lowerBound;
	}
	
	public String getResult()
	{
		return _result;
	}
	
	public String getUpperBound()
	{
		return _upperBound;
	}
	
	public void setLowerBound(String vLowerBound)
	{
		_lowerBound = vLowerBound;
	}
	
	public void setResult(String vResult)
	{
		_result = vResult;
	}
	
	public void setUpperBound(String vUpperBound)
	{
		_upperBound = vUpperBound;
	}
	
}
