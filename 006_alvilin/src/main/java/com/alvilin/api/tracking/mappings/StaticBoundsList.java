/*
 * Concrete form of StaticBoundsListType; construction only runs the superclass constructor, which
 * creates the empty list.
 */
package com.alvilin.api.tracking.mappings;

public class StaticBoundsList extends StaticBoundsListType
		implements java.io.Serializable {
	
	
	//----------------/
	//- Constructors -/
	//----------------/
	
	public StaticBoundsList() {
		super();
	}
	
}
