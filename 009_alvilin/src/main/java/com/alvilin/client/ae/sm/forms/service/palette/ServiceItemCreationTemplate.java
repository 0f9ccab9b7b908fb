/*
 * Holds the palette item name, command class name and id of a service component to create.
 * isExceptionItem compares the id with one fixed component id, and returns false when the id is
 * null.
 */
package com.alvilin.client.ae.sm.forms.service.palette;

/** 
 * 
 * Service item activity creation template 
 */ 
public class ServiceItemCreationTemplate 
{ 
	private final String paletteItemName; 
	private final String commandClass; 
	private final String id; 
	 
	ServiceItemCreationTemplate( String paletteItemName,String commandClass, String id ) 
	{ 
		this.paletteItemName= paletteItemName; 
		this.commandClass = commandClass; 
		this.id = id; 
	} 
	 
	public String getCommandClass() { return commandClass; } 
	public String getPaletteItemName() { return paletteItemName; } 
	public String getId() { return id; } 
	 
	public boolean isExceptionItem() { return "tw.service.component.IntermediateException".equals(id); } 
}
