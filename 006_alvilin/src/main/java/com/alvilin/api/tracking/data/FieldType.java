package com.alvilin.api.tracking.data;

import java.io.Serializable;

/**
 * The value of one tracked field in a tracking point.
 */
public abstract class FieldType extends ExternallyIdentifiedType implements Serializable
{
	/**
	 * Held as text and null until set.
	 */
	private java.lang.String _value;
	public java.lang.String getValue()
	{
		return this._value;
	}
	public void setValue(java.lang.String value)
	{
		this._value = value;
	}
}
