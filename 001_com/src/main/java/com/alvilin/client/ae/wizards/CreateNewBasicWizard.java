package com.alvilin.client.ae.wizards;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.SaveAndOpenItem;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.INewWizard;

/**
 * All items that can be created with the Create New menu has a corresponding 
 * wizard. This abstract wizard defines the basic behaviour of those wizards.
 *
 */
public abstract  class CreateNewBasicWizard<T extends POType.WithUUID<T>> extends TWWizard implements INewWizard, ITWNewWizard
{
	/**
	 * Base for Create New wizards. It checks create rights and notifies listeners once an item has
	 * been saved.
	 */
	private static final Logger logger=Logger.getLogger(CreateNewBasicWizard.class);
	
	protected CreateNewBasicWizardModel model;
	
	protected ArrayList<NewWizardItemCreatedListener> listeners=new ArrayList<NewWizardItemCreatedListener>();
	
	/**
	 * @return the model this wizard handles
	 */
	public CreateNewBasicWizardModel getModel(){
		return model;
	}
	
	public CreateNewBasicWizard(CreateNewBasicWizardModel model){
		super(model);
		this.model=model;
        // Runs after the model is stored. If the authorization check fails, the wizard is never
        // built.
        AEPlugin.getAEPlugin().getAuthorizationPolicy().assertCreateItems();
	}

	/**
	 * Add a new page to the wizard. Ensures that the default title of the wizard is equal
	 * the default title of the first page. Pages are added through this method in order
	 * to preserve some consistency in the titles. If an additional page has some custom
	 * title requirements they can always overwrite the one set initially by adding a page.
	 */
	public void addPage(IWizardPage page){
		if(logger.isDebugEnabled())
			logger.debug("addPage(" + page + ")");
		super.addPage(page);
		// The window title follows each added page, so the last page added decides it.
		setWindowTitle(page.getTitle());
	}
	
	/**
	 * Updates the model's name when the name editor reports a change.
	 */
	protected void setModelPropertyFromEditorChange(PropertyChangeEvent evt){
		if(logger.isDebugEnabled())
			logger.debug("setModelPropertyFromEditorChange(propertyName=" + evt.getPropertyName() + ", newValue=" + evt.getNewValue() + ")");
		// Only the name editor's events update the model. Events from any other editor are ignored
		// here.
		if("nameEditor".equals(evt.getPropertyName())){
			getModel().setName((String)evt.getNewValue());
		}
	}
	
	public void addItemCreatedListener(NewWizardItemCreatedListener listener)
	{
	    listeners.add(listener);
	}
	
	/**
	 * Will use default save and open behaviour. Can be overridden for custom behaviour, for instance to do other things 
	 * after the item has been saved.
	 */
	protected void saveAndOpen(AbstractLibraryPO<T> po){
		// The save goes through the repository node. Listeners are fired only from postSave, that
		// is, after the item has been saved.
		AlraNoLibraryModel.getRepositoryServerNode().save(
            new SaveAndOpenItem(po)
			{
				protected void postSave(TWLibraryItem item)
				{
					super.postSave(item);
					fireItemCreatedListeners(item);
				}    
			});
	}
	
	protected void fireItemCreatedListeners(TWLibraryItem item)
	{
	    // Listeners are called in the order they were added. Adding the same listener twice
	    // notifies it twice.
	    for (NewWizardItemCreatedListener l : listeners){
	        l.itemCreated(item);
	    }
	}
}
