/*
 * Exposes a draggable binding's name, binding string, class element and array flag.
 */
package com.alvilin.client.ae.model;

import com.alvilin.client.delegate.common.TWClassTreeElement;

public interface DragableBinding
	{
	public TWClassTreeElement getTWClass();

	public String getName();

	public String getBinding();

	public boolean isArrayOf();
	}
