/*
 * Concrete form of RangeBoundsListType whose constructor only runs the superclass's, creating its
 * empty list.
 */
package com.alvilin.api.tracking.mappings;

public class RangeBoundsList extends RangeBoundsListType
		implements java.io.Serializable {
	
	
	//----------------/
	//- Constructors -/
	//----------------/
	
	public RangeBoundsList() {
		super();
	}
	
}
