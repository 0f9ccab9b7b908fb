package com.alvilin.bpd.extension;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.List;

/**
 * Representation of BPDP extensions for a Case.
 */
public interface BPDCaseExtension
{
   /**
    * Type key compared by BPDExtensionHelper.createExtension; only this exact string yields a case
    * extension, and any other type gets null.
    */
   String EXTENSION_TYPE = "CASE";
   
   public static final String COPYRIGHT = "\n\n(C) Copyright Acme Widgets 2013, 2015.\n\n";

   /**
    * Get the BPDCaseFolder extension associated with this element
    * @return the BPDCaseFolder extension associated with this element
    */
   public BPDCaseFolder getCaseFolder();
   
   /**
    * Get the list of BPDCalledProcessFolderBehavior extension associated with this element
    * @return the BPDCalledProcessFolderBehavior extension associated with this element
    */
   public List<BPDCalledProcessFolderBehavior> getCalledProcessFolderBehaviors();
   
   /**
    * 
    * @param linkedProcessID
    * @return The BPDCalledProcessFolderBehavior that has this ID as the linkedProcessID or null if not found
    */
   public BPDCalledProcessFolderBehavior getCalledProcessFolderBehavior(ID<POType.BPD> linkedProcessID);

	/**
	 * Get the LaunchUI extension associated with this element. This contains the 
	 * information about how this Case will be launched from the portal.
	 * @return the LaunchUI extension associated with this element
	 */
	public BPDLaunchUI getLaunchUI();
}
