package com.alvilin.client.ae.wizards;

/**
 * This interface is used to force upon implemented classes the ability to
 * be notified, say through a listener pattern somehow, when a *New Item* wizard 
 * has created a new item and successfully saved it. This interface provides one
 * method, namely that a listener should be able to add itself to the New Item
 * wizards. The listeners will be notified through the <tt>NewWizardItemCreatedListener</tt>
 * interface.
 */
public interface ITWNewWizard
{

	/**
	 * Add listeners to the new item wizard. This will gain the listeners 
	 * functionality of being notified whenever a new item is created through
	 * this wizard/model.
	 * @param listener
	 */
	public void addItemCreatedListener(NewWizardItemCreatedListener listener);
	
}
