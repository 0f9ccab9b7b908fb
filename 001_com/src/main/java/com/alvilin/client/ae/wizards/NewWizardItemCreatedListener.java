package com.alvilin.client.ae.wizards;

import com.alvilin.client.ae.library.model.TWLibraryItem;

/**
 * Implementers of this interface will gain the functionality of being notified
 * whenever an item that implements the <code>TWLibraryItem</code> interface 
 * has been created through some wizard [these wizards offer the possibillity
 * to add such a listener].
 */
public interface NewWizardItemCreatedListener
{

	/**
	 * A wizard implementing the create new model has been created. If a
	 * listener is added to the wizard then it will be notified through
	 * this method. Implementers of this method should be aware that the
	 * <code>TWLibraryItem</code> has been freshly saved.
	 * @param item
	 */
	public void itemCreated(TWLibraryItem item);
	
}
