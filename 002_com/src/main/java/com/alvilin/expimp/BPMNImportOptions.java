/*
 * Holds three switches for a BPMN import: the AIS generation flag is set at construction, and the
 * other two stay false until their setters are called.
 */
package com.alvilin.expimp;

import java.io.Serializable;

public class BPMNImportOptions implements Serializable
{

	private static final long serialVersionUID = -1945949301462517714L;
	private boolean genAISEnabled=false;
	private boolean createImportedTag=false;
	private boolean createBlueprintSubscriptions=false;

	/**
	 * Only the AIS flag can be given here, so imported tags or blueprint subscriptions must be
	 * turned on afterwards through their setters.
	 */
	public BPMNImportOptions(boolean enableAISGeneration)
	{
		this.genAISEnabled = enableAISGeneration;
	}

	
	public boolean isCreateImportedTag() {
		return createImportedTag;
	}


	public void setCreateImportedTag(boolean createImportedTag) {
		this.createImportedTag = createImportedTag;
	}


	public boolean isCreateBlueprintSubscriptions() {
		return createBlueprintSubscriptions;
	}


	public void setCreateBlueprintSubscriptions(boolean createBlueprintSubscriptions) {
		this.createBlueprintSubscriptions = createBlueprintSubscriptions;
	}


	public boolean isGenAISEnabled() {
		return genAISEnabled;
	}


	public void setGenAISEnabled(boolean genAISEnabled) {
		this.genAISEnabled = genAISEnabled;
	}


	/**
	 * Prints all three flags in field order, for example BPMNImportOptions[genAISEnabled = true,
	 * createImportedTag = false, createblueprintSubscriptions = false].
	 */
	@Override
	public String toString() {
		return "BPMNImportOptions[genAISEnabled = " + genAISEnabled + ", createImportedTag = " +createImportedTag
				+ ", createblueprintSubscriptions = " + createBlueprintSubscriptions
				+ "]";
	}

}
