/*
 * Concrete, instantiable form of StaticBoundsType; its constructor just calls the superclass's.
 */
package com.alvilin.api.tracking.mappings;

public class StaticBounds extends StaticBoundsType
		implements java.io.Serializable {
	
	
	//----------------/
	//- Constructors -/
	//----------------/
	
	public StaticBounds() {
		super();
	}
	
}
