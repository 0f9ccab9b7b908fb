/*
 * Holds what a palette creation entry needs in order to create a flow object: the palette item
 * name, a command class name, whether the object may attach to an activity, and an optional item
 * name.
 */
package com.alvilin.client.ae.forms.bpd.palette;

public class BPDFlowObjectCreationTemplate {
	private String paletteItemName;
	/**
	 * A class name kept as a string rather than as a Class reference.
	 */
	private String commandClass;
	private final boolean canAttachToActivity;
	/**
	 * Stays null when the three-argument constructor is used, as BPDEditorPaletteFactory does.
	 */
	private String itemName;

	public BPDFlowObjectCreationTemplate(String paletteItemName, String commandClass, boolean canAttachToActivity, String itemName) {
		this(paletteItemName, commandClass, canAttachToActivity);
		this.itemName = itemName;
	}

	public BPDFlowObjectCreationTemplate(String paletteItemName, String commandClass, boolean canAttachToActivity) {
		this.paletteItemName = paletteItemName;
		this.commandClass = commandClass;
		this.canAttachToActivity = canAttachToActivity;
	}

	public String getCommandClass() {
		return this.commandClass;
	}

	public String getPaletteItemName() {
		return paletteItemName;
	}

	public boolean canAttachToActivity() {
		return canAttachToActivity;
	}

	public String getItemName() {
		return itemName;
	}
}
