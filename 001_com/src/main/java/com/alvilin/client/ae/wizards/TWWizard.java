package com.alvilin.client.ae.wizards;

import com.alvilin.client.persistence.common.TWModelObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;

/**
 * Common behaviour of wizards. When using this wizard all changes performed on
 * wizard pages added to this wizard will be handled with a redirect to {@link #setModelPropertyFromEditorChange(PropertyChangeEvent)}.
 * When using this one can change the model behind the wizard to reflect the changes done
 * on the wizard pages.
 */
public abstract class TWWizard extends Wizard implements PropertyChangeListener
{
    /**
     * Base wizard that sends page editor changes to the model and then refreshes the error message
     * and the buttons.
     */
    private static final Logger logger=Logger.getLogger(TWWizard.class);

    /**
     * The model used by this wizard.
     */
	private TWModelObject model;
	
    private IWorkbench workbench;
    
    private IStructuredSelection selection;
    
    private IWizardPage currentPage;
    
    public TWWizard(TWModelObject model){
    	this.model=model;
    }
    
    
    /**
     * Remembers the workbench and the selection this wizard was started with.
     * @param workbench the workbench
     * @param selection The selection
     */
    public void init(IWorkbench workbench, IStructuredSelection selection){
        this.workbench = workbench;
        this.selection = selection;
    }
    
    /**
     * Return the model handled by this wizard
     */
    public TWModelObject getTWModelObject(){
    	return model;
    }
    
    /**
     * This only replaces the wizard's reference. Pages that have already copied the model keep the
     * old one.
     */
    protected void setTWModelObject(TWModelObject model){
		this.model = model;
	}

    
    /**
     * Returns the selection.
     * @return the <code>StructuredSelection</code>
     */
    public IStructuredSelection getSelection() {
        return selection;
    }
    
    /**
     * Returns the workbench.
     * @return the <code>IWorkbench</code>
     */
    public IWorkbench getWorkbench() {
        return workbench;
    }

    /**
     * Add a new page to the wizard. Pages of type {@link TWWizardPage} get this wizard
     * registered as a property change listener.
     */
    public void addPage(IWizardPage page){
        if(logger.isDebugEnabled())
            logger.debug("addPage(" + page + ")");
        // Only TWWizardPage pages have this wizard registered as a listener. Other pages never
        // reach propertyChange.
        if(page instanceof TWWizardPage){
        	((TWWizardPage)page).addPropertyChangeListener(this);
        }
        super.addPage(page);
    }
    
    /**
	 * Returns the current page, or the starting page if no current page has been set.
	 */
    public IWizardPage getCurrentPage(){
    	// Before a current page has been set, the starting page is used in its place.
    	if(currentPage==null)
    		return getStartingPage();
        return currentPage;
    }
    
    /**
	 * Sets the current page.
	 */
    public void setCurrentPage(IWizardPage currentPage){
    	this.currentPage=currentPage;
    }

	/**
	 * Property changes from the editors on the pages are passed to the model, then the
	 * error message of the current page and the wizard buttons are updated.
	 */
	public void propertyChange(PropertyChangeEvent evt){
		if(logger.isDebugEnabled())
			logger.debug("propertyChange(propertyName=" + evt.getPropertyName() + ", newValue=" + evt.getNewValue() + ")");
        // The model is updated first so the error message and buttons below reflect the new value.
        setModelPropertyFromEditorChange(evt);
        IWizardPage page=getCurrentPage();
        if(page instanceof TWWizardPage){
            ((TWWizardPage)page).updateErrorMessage();
        }
        getContainer().updateButtons();
    }
    
    /**
	 * Wizards (well, editors as well) don't use events or listeners. But we can mimic what they do. 
	 * Fields like text fields (but perhaps not only text fields?), should, during editing, update 
     * the text from the editor, perhaps even during input?
	 */
	protected abstract void setModelPropertyFromEditorChange(PropertyChangeEvent evt);    
}
