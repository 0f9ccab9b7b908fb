package com.alvilin.client.ae.model;

/**
 * Maps an element to the object it should be treated as equal to.
 */
public interface WorkbenchEquivalenceAdapter
	{

	/**
	 * get the object considered equivalent to the given element
	 *
	 * @param element
	 */
	public Object getEquivalenceObject(Object element);

	}
