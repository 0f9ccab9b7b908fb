package com.alvilin.client.ae.library;

import com.alvilin.client.delegate.common.TWTreeElement;

/**
 * Filters the TWTreeElements that belong to a library section.
 */
public interface ILibraryExtFilter
{
	/**
	 * Is the TWTreeElement passed in able to be put into a library section
	 * 
	 * @param element The TWTreeElement
	 * @return True if the element belongs to this section of the library
	 */
	public boolean isLibraryElementForThisTWTreeElement(TWTreeElement element);
}
