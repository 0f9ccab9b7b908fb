/*
 * Mutable holder behind DragableBinding: the no-argument constructor leaves every field null or
 * false, and the setters fill them in before the getters are read.
 */
package com.alvilin.client.ae.model;

import com.alvilin.client.delegate.common.TWClassTreeElement;

public class DragableBindingImpl implements DragableBinding
	{

	private boolean arrayOf;
	private String binding;
	private String name;
	private TWClassTreeElement twclass;

	public DragableBindingImpl()
		{
		super();
		}

	public TWClassTreeElement getTWClass()
		{
		return twclass;
		}

	public String getName()
		{
		return name;
		}

	public String getBinding()
		{
		return binding;
		}

	public boolean isArrayOf()
		{
		return arrayOf;
		}

	/**
	 * Reads the same field as getTWClass, so both spellings always agree.
	 */
	public TWClassTreeElement getTwclass()
		{
		return twclass;
		}

	public void setTWClass(TWClassTreeElement class1)
		{
		twclass = class1;
		}

	public void setArrayOf(boolean b)
		{
		arrayOf = b;
		}

	public void setBinding(String string)
		{
		binding = string;
		}

	public void setName(String string)
		{
		name = string;
		}

	}
