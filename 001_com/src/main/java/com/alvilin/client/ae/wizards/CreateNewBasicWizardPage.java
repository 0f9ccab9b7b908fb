package com.alvilin.client.ae.wizards;

import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * In order to reuse certain page-properties throughout the wizards we implement a common
 * wizard page. In its basic behaviour the page should display a basic property for the model, 
 * for going with the CreateNewBasicWizardModel this represents the name.
 */
public class CreateNewBasicWizardPage extends TWWizardPage implements IAdaptable {
    
    private static final Logger logger = Logger.getLogger(CreateNewBasicWizardPage.class);
    
    /**
     * The model for page.
     */
    protected CreateNewBasicWizardModel model;
    
    /**
     * Property editor for the name property
     */
    private FreeTextPropertyEditor nameEditor = null;

    /**
     * Constructs a new wizard page
     */
    public CreateNewBasicWizardPage(String title,String description,ImageDescriptor titleImage) {
       // Pages built with this constructor all get the page name "page1".
       this("page1", title, description,titleImage);
    }

    /**
     * Constructs a new wizard Page
     */
    public CreateNewBasicWizardPage(String pageName, String title, String description,ImageDescriptor titleImage) {
        super(pageName, title,titleImage, description);
    }

    /**
     * Returns the model to be edited.
     * @return the <code>CreateNewBasicWizardModel</code>
     */
    public CreateNewBasicWizardModel getModel() {
        return model;
    }

    protected void setTWModelObject(TWModelObject model)
	{
		super.setTWModelObject(model);
		// The cast requires the wizard's model to be a CreateNewBasicWizardModel, or it throws
		// ClassCastException.
		this.model = (CreateNewBasicWizardModel) model;
	}
    

    /**
     * Creates the widgets for this wizard page, which is a text editor for the name.
     */
    protected void addWizardWidgets(Composite composite, TWToolkit toolkit) {

         nameEditor = new FreeTextPropertyEditor();
         HashMap<String, String> settings = new HashMap<String, String>();
         // The editor name "nameEditor" must match the property name CreateNewBasicWizard listens
         // for when it updates the model.
         settings.put("name", "nameEditor");
         settings.put("propertyName", "name");
         settings.put("display",AEMessages.getInstance().getString("basic.wizard.createnew.label.name"));
         nameEditor.setName("nameEditor");
         nameEditor.setPropertyName("name");
         nameEditor.createControl(composite, toolkit, settings);
         nameEditor.getControl().addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e) {
            }
            
            public void keyReleased(KeyEvent e) {
                // Button state is refreshed on every key release so Finish follows the name as it
                // is typed.
                getContainer().updateButtons();
            }
         });
         // Registering the editor binds it to the model, which was set just before this method in
         // createControl.
         addPropertyEditor(nameEditor);
         
         ((Text)nameEditor.getControl()).selectAll();
    }

    protected List getPageModelErrors()
    {
    	List<ValidationError> ret = new ArrayList<ValidationError>();
    	// Only the name is validated. The errors go into ret, and an empty list means the page is
    	// valid.
    	model.getPropertyValidator(CreateNewBasicWizardModel.PROPERTY_NAME).validate(model.getName(), ret);
    	
    	return ret;
    }
    /**
     * Answers true of no errors are found
     */
    public boolean isPageComplete() {
    	// Ending the edit first pushes the text still in the editor into the model, so
    	// completeness is judged on the current input.
    	if(nameEditor != null)
    		nameEditor.fireEditingEnded();
    	
        if(!super.isPageComplete())
            return false;
        
        return true;
    }

	/**
	 * @return Returns the nameEditor.
	 */
	public FreeTextPropertyEditor getNameEditor()
	{
		return nameEditor;
	}

    /**
     * Answer the versioning context to use
     */
    public Object getAdapter(Class adapter){
    	// Only VersioningContext is supported; every other adapter type returns null.
    	if(adapter==VersioningContext.class){
    		//TODO: the editor adaption and the selection should get the value from the same source
    		//      preferably the IVersionedLibraryModel
    		return AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    	}
    	return null;
    }
}
