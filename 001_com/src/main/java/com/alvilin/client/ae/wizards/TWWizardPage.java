package com.alvilin.client.ae.wizards;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A {@link WizardPage} that can display AlraNo model information. Using the technology 
 * behind {@link TWPropertyEditor}, one provide a {@link TWModelObject} that acts as the object
 * that is being edited. By adding the different {@link TWPropertyEditor}'s into the
 * page as graphical components, an editor can be fully created.
 * 
 */
public abstract class TWWizardPage extends WizardPage implements Listener, PropertyEditorEventListener
{

	/**
	 * Wizard page whose property editors edit a shared TWModelObject. Only one editor is treated
	 * as open at a time.
	 */
	private static final Logger logger = Logger.getLogger(TWWizardPage.class);

	protected ViewEventRedispatcher redispatcher = new ViewEventRedispatcher();

	private TWModelObject model;

	private TWPropertyEditor currentOpenEditor;

	private List propertyEditors = new ArrayList();

	/**
	 * Creation of a new wizardpage will pass through this method. After this one
	 * can add items to the page.
	 * 
	 * @param pageName the name of the page
	 * @param title the title of the page
	 * @param titleImage the image for the contents
	 * @param description the description for the page
	 */
	public TWWizardPage(String pageName, String title, ImageDescriptor titleImage, String description)
	{
		super(pageName, title, titleImage);
		setDescription(description);
	}

	public void handleEvent(Event event)
	{
	}

	public void createControl(Composite parent)
	{
	    // Display.getDefault() is used, so this must run on the UI thread.
	    TWToolkit toolkit= new TWToolkit(Display.getDefault());
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gridLayout = toolkit.createEditorGridLayout();
		gridLayout.marginHeight = 5;
		composite.setLayout(gridLayout);

		//Use the wizard's model so that the editors on this page validate against
		//the same TWModelObject as the wizard.
		setTWModelObject(((TWWizard) getWizard()).getTWModelObject());

		//Add all the widgets of the page. This will for each pages component
		//create it's widget with all the required structure. This is required since
		//different pages have different requirements.
		addWizardWidgets(composite, toolkit);

		// Re-applies the title once the widgets exist.
		setTitle(getTitle());
		setControl(composite);
	}

	/**
	 * Set the current TWModelObject for this page.
	 * @param model
	 */
	protected void setTWModelObject(TWModelObject model)
	{
		this.model = model;
	}
	
	/**
	 * Return the current TWModelObject for this page.
	 * @return
	 */
	public TWModelObject getTWModelObject(){
		return model;
	}

	/**
	 * This method has to be implemented. Its purpose is to add all the graphical components that
	 * defines the page. This allows for a modification of the wizard itself without affecting any
	 * other wizard.
	 * <p>
	 * The page is not shown until this method has been executed. Also take care of that this method 
	 * solely is responsible for creating all widgets that are associated with the wizard.
	 * 
	 * @param composite the composite to which one should add the various graphical 
	 * components needed.
	 * @param toolkit the toolkit that should be used to create the widgets. This toolkit is
	 * the preferred one to use in order to achieve the common editors layout.
	 */
	protected abstract void addWizardWidgets(Composite composite, TWToolkit toolkit);

	/**
	 * Repeat here what is possible errors according to the model and the current information. Do
	 * not handle exceptions for this implementation, just report the errors that have been
	 * identified. When the returned list is not empty the page will not be marked as complete
	 * and no further actions can be taken.
	 * 
	 * @return an empty list if there are no errors at all
	 */
	protected abstract List getPageModelErrors();

	/**
	 * Registers a property editor with this page and binds it to the page's model.
	 */
	protected void addPropertyEditor(AbstractPropertyEditor propertyEditor)
	{
		// The editor's changes go out through the redispatcher, and its editing events come back
		// to this page.
		propertyEditors.add(propertyEditor);
		propertyEditor.addPropertyChangeListener(redispatcher);
		propertyEditor.addPropertyEditorEventListener(this);
		propertyEditor.setData(model);
	}

	/**
	 * A page is complete when its superclass returns true and the model has no errors.
     * 
     * @return true if complete
	 */
	public boolean isPageComplete()
	{
		if (!super.isPageComplete())
			return false;

		// Any validation error keeps the page incomplete.
		if (getPageModelErrors().size() > 0)
			return false;

		return true;
	}

	/**
	 * Editing starts when one of the editors fire the event.
	 * 
	 * @param event the event
	 */
	public void startedEditing(PropertyEditorEvent event)
	{
		if (logger.isDebugEnabled())
			logger.debug("startedEditing(" + event.getEditor() + "), currentOpenEditor=" + currentOpenEditor);
		//Starting to edit clears the error message.
		setErrorMessage(null);
		// The open editor is cleared before updateValue, so a nested editing event from that call
		// sees no open editor and cannot commit it twice.
		if(currentOpenEditor!=null && currentOpenEditor!=event.getEditor()){
			TWPropertyEditor tmp=currentOpenEditor;
			currentOpenEditor=null;
			tmp.updateValue();
		}
		// The editor that started the event becomes the one that is open.
		currentOpenEditor = event.getEditor();
	}

	/**
	 * Editing ends when one of the editors fire the event.
	 * @param event the event
	 */
	public void endedEditing(PropertyEditorEvent event)
	{
		if (logger.isDebugEnabled())
			logger.debug("endedEditing(" + event.getEditor() + "), currentOpenEditor=" + currentOpenEditor);
		// The open editor is cleared before it commits, for the same re-entry reason as in
		// startedEditing.
		if (currentOpenEditor!=null)
		{
			TWPropertyEditor tmp=currentOpenEditor;
			currentOpenEditor = null;
			tmp.updateValue();
		}
		updateErrorMessage();
	}
	
    /**
     * Method that performs an update on the error message displayed with this
     * page. This will fetch a message from {@link #getPageModelErrors()} and update
     * to error message appropriately.
     */
	public void updateErrorMessage()
	{
		List errors = getPageModelErrors();
		if (errors.size() > 0)
		{
			// Only the first error is shown, formatted as "property: message".
			ValidationError element = (ValidationError) errors.get(0);
			setErrorMessage(element.getPropertyName() + ": " + element.getMessage());
		}
		else
		{
			setErrorMessage(null);
		}
	}

	/**
	 * A <code>WizardPage</code> does not have the concept of reverting editors. Any errors
     * should be displayed through the basic {@link WizardPage} approach instead.
	 */
	public void inputRejected(InputRejectedPropertyEditorEvent event)
	{
		if (logger.isDebugEnabled())
			logger.debug("inputRejected(), reason = " + event.getReason());
		setErrorMessage(event.getReason());
	}

	/**
	 * When focus lost the current error should be purged.
	 */
	public void propertyEditorFocusLost(PropertyEditorEvent event)
	{
		// Losing focus sets an empty message rather than null.
		setErrorMessage("");
	}

	public void propertyEditorResized(PropertyEditorEvent event)
	{
	}
	
	/**
	 * These three methods, adding a listener, removing a listener and firing a property
	 * change event, behaives like any other <code>PropertyChangeEvent</code>. The important
	 * one is the <code>firePropertyChange</code> event which will feed all listeners of
	 * this instance.
	 */

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		redispatcher.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		redispatcher.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(PropertyChangeEvent evt)
	{
		// The event goes to every listener before the buttons are refreshed.
		redispatcher.propertyChange(evt);
		//put this in here will make everything automatic.
		getContainer().updateButtons();
	}

	private class ViewEventRedispatcher implements PropertyChangeListener
	{

		/**
		 * Kept in a HashSet, so the same listener is added only once and the order of notification
		 * is not defined.
		 */
		private Set changeListeners = new HashSet();

		public void propertyChange(PropertyChangeEvent event)
		{
			Iterator i = changeListeners.iterator();
			while (i.hasNext())
			{
				PropertyChangeListener propertyChangeListener = (PropertyChangeListener) i.next();
				propertyChangeListener.propertyChange(event);
			}
		}

		private void addPropertyChangeListener(PropertyChangeListener listener)
		{
			changeListeners.add(listener);
		}

		private void removePropertyChangeListener(PropertyChangeListener listener)
		{
			changeListeners.remove(listener);
		}

	}

}
