/*
 * First wizard page, where the user names the activity, picks a service type with one radio group,
 * and uses another to choose between creating a new service or attaching an existing process.
 * Three property editors are bound to the shared model; their change events come back to
 * propertyChange, which copies each new value into the model under the same property name. Radio
 * handlers set the model codes, enable the matching editor and refresh the wizard buttons. The
 * page is complete only when the model reports no errors, the next page is offered only for a new
 * service, and getAdapter supplies a versioning context to the library selector.
 */
package com.alvilin.client.ae.wizards.bpdattachservice;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Wizard page for choosing the activity name, the service type and the service to attach.
 */
public class BPDAttachServiceSetupPage extends WizardPage implements PropertyChangeListener,PropertyEditorEventListener, IAdaptable
{
    private BPDAttachServiceModel model;
    private Button serviceTypeHuman;
    private Button serviceTypeRule;
    private Button serviceTypeSystem;
    private Button serviceNew;
    private Button oldService;
    private FreeTextPropertyEditor nameEditor;    
    private LibraryElementSelectorEditor processSelectorEditor;
    private FreeTextPropertyEditor activityEditor;
    /**
     * The property editor whose edit is in progress, or null; used to commit one editor's value
     * when another starts editing.
     */
    private TWPropertyEditor currentOpenEditor;
    
    public BPDAttachServiceSetupPage(BPDAttachServiceModel model)
    {
        super("Select Service to attach to step");
        this.model = model;
        super.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_WIZARD_BPD_ATTACH_SERVICE));
    }
    
    public void createControl(Composite parent)
    {
        Composite root = new Composite(parent,SWT.NONE);
        // Three columns, so the groups below can span the full width with a horizontal span of 3.
        root.setLayout(new GridLayout(3,false));
        
        activityEditor = new FreeTextPropertyEditor();
        HashMap settings = new HashMap();
        settings.put("name", BPDAttachServiceModel.ACTIVITY_NAME);
        settings.put("propertyName", BPDAttachServiceModel.ACTIVITY_NAME);
        settings.put("display", "Activity Name");
        activityEditor.setName(BPDAttachServiceModel.ACTIVITY_NAME);
        activityEditor.setPropertyName(BPDAttachServiceModel.ACTIVITY_NAME);
        activityEditor.createControl(root,new TWToolkit(root.getDisplay()), settings);
        // Binds the editor to the model and routes both its value changes and its editing events
        // back to this page.
        activityEditor.setData(model);
        activityEditor.addPropertyChangeListener(this);
        activityEditor.addPropertyEditorEventListener(this);
        
        Group grp1 = new Group(root,SWT.NONE);
        grp1.setText("Service Type");
        grp1.setLayout(new GridLayout(1,false));
        grp1.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false,3,1));
        
        // type: 0 = human, 1 = system, 2 = rule
        serviceTypeHuman = new Button(grp1,SWT.RADIO);
        serviceTypeHuman.setText("Human Service (Service with human interaction)");
        serviceTypeHuman.setToolTipText("Service with human interaction.");
        serviceTypeHuman.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e)
            {
                model.setType(0);
            }
        });

        serviceTypeRule = new Button(grp1,SWT.RADIO);
        serviceTypeRule.setText("Rule Service (Rule based service without human interaction)");
        serviceTypeRule.setToolTipText("Rule based service with only system calls (should be in a system lane)");
        serviceTypeRule.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e)
            {
                model.setType(2);
            }
        });
        
        serviceTypeSystem = new Button(grp1,SWT.RADIO);
        serviceTypeSystem.setText("System Service (Service without human interaction)");
        serviceTypeSystem.setToolTipText("Service with Only system calls (should be in a system lane)");
        serviceTypeSystem.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e)
            {
                model.setType(1);
                getContainer().updateButtons();
            }
        });
        
        Group grp2 = new Group(root,SWT.NONE);
        grp2.setText("Service Selection");
        grp2.setLayout(new GridLayout(3,false));
        grp2.setLayoutData(new GridData(GridData.FILL,GridData.CENTER,true,false,3,1));
        
        // service type: 0 = create a new service, 1 = attach an existing one
        serviceNew = new Button(grp2,SWT.RADIO);
        serviceNew.setText("Create a New Service");
        serviceNew.setToolTipText("Creates a New Service");
        serviceNew.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e)
            {
                // Order matters: the service type is set first, so the editors are toggled for it
                // and the name is validated under it before the buttons ask isPageComplete.
                model.setServiceType(0);
                updateServiceEditors();
                // The name validator checks only when the service type is 0, so re-running it here
                // applies or drops the name check for the new choice.
                nameEditor.manualValidation();
                getContainer().updateButtons();
            }
        });
        serviceNew.setLayoutData(new GridData(GridData.BEGINNING,GridData.CENTER,true,false,3,1));
                
        nameEditor = new FreeTextPropertyEditor();
        settings = new HashMap();
        settings.put("name", BPDAttachServiceModel.NEW_SERVICE_NAME);
        settings.put("propertyName", BPDAttachServiceModel.NEW_SERVICE_NAME);
        settings.put("display", "New Service Name");
        nameEditor.setName(BPDAttachServiceModel.NEW_SERVICE_NAME);
        nameEditor.setPropertyName(BPDAttachServiceModel.NEW_SERVICE_NAME);
        nameEditor.createControl(grp2,new TWToolkit(grp2.getDisplay()), settings);
        nameEditor.setData(model);
        nameEditor.addPropertyChangeListener(this);
        nameEditor.addPropertyEditorEventListener(this);
        // Refreshes the wizard buttons on every key release, so page completeness follows the name
        // as it is typed.
        nameEditor.getControl().addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent event) { }
            public void keyReleased(KeyEvent e) {
                getContainer().updateButtons();
            }
        });
        
        oldService = new Button(grp2,SWT.RADIO);
        oldService.setText("Attach an existing Service");
        oldService.setToolTipText("Attach an existing Service");
        oldService.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e)
            {
                model.setServiceType(1);
                updateServiceEditors();
                nameEditor.manualValidation();
                getContainer().updateButtons();
            }
        });
        oldService.setLayoutData(new GridData(GridData.BEGINNING,GridData.CENTER,true,false,3,1));
        
        processSelectorEditor = new LibraryElementSelectorEditor();
        // The selector asks this page for adapters; getAdapter hands it the library versioning
        // context.
        processSelectorEditor.setAdapter(this);
        settings = new HashMap();
        settings.put("name", BPDAttachServiceModel.OLD_SERVICE_ID);
        settings.put("propertyName", BPDAttachServiceModel.OLD_SERVICE_ID);
        settings.put("display", "Attaching Service");
        // Restricts the selector to process library elements and passes the hideNew setting.
        settings.put("libraryType",POType.TWProcess);
        settings.put("hideNew","true");
        processSelectorEditor.setName(BPDAttachServiceModel.OLD_SERVICE_ID);
        processSelectorEditor.setPropertyName(BPDAttachServiceModel.OLD_SERVICE_ID);
        processSelectorEditor.createControl(grp2,new TWToolkit(grp2.getDisplay()), settings);
        processSelectorEditor.setData(model);
        processSelectorEditor.addPropertyChangeListener(this);
        processSelectorEditor.addPropertyEditorEventListener(this);
        
        setControl(root);
        
    	// Radio states are taken from the model, so both the service type and the type must be set
    	// before the control is created; a null value throws NullPointerException on intValue.
    	if (model.getServiceType().intValue() == 0){
    	    serviceNew.setSelection(true);
    	}
    	else{
    	    oldService.setSelection(true);
    	}
        
        // Type 0 checks the human radio, and every other value checks the system radio.
        if (model.getType().intValue() == 0){
            serviceTypeHuman.setSelection(true);
        }
        else{
            serviceTypeSystem.setSelection(true);
        }
    	
    	// Enables only the editor that matches the preselected service choice.
    	updateServiceEditors();
    	
        setTitle("Activity Wizard - Setup Activity");
        setMessage("Select the Service Type to attach to the Activity. Also select whether to create a new service or attach an existing one");
    }
    
    /**
     * Service type 1 enables only the process selector and 0 only the name editor; any other value
     * leaves both editors as they are.
     */
    protected void updateServiceEditors()
    {
    	switch(model.getServiceType().intValue()){
    	case 1: 
    	    nameEditor.setEnabled(false);
    	    processSelectorEditor.setEnabled(true);
    	    break;
    	case 0: 
    	    nameEditor.setEnabled(true);
    	    processSelectorEditor.setEnabled(false);
    	    break;
    	}
    	
    }
    
    /**
     * Ending the name edit comes before the error check, so the check runs on the name after that
     * step. Any error makes the page incomplete, which also blocks Next through canFlipToNextPage.
     */
    public boolean isPageComplete(){
        if(!super.isPageComplete()) return false;
        nameEditor.fireEditingEnded();
        if(model.getAllModelErrors().size() > 0) return false;
        return true;
    }
    
    /**
     * Attaching an existing service (type 1) finishes on this page, because the parameters page
     * applies only when a new service is created.
     */
    public boolean canFlipToNextPage() {
    	return isPageComplete() && model.getServiceType().intValue() == 0;
    }

    /**
     * Editors report under the model's property names, so each matching event is copied into the
     * model; other property names are ignored.
     */
    public void propertyChange(PropertyChangeEvent event)
    {     
        System.out.println("propertychange -- "+event);
        if (BPDAttachServiceModel.OLD_SERVICE_ID.equals(event.getPropertyName())){
            // The selector's Reference is narrowed to a process reference before it is stored.
            model.setOldServiceId(POType.TWProcess.cast((Reference)event.getNewValue()));
        }
        if (BPDAttachServiceModel.NEW_SERVICE_NAME.equals(event.getPropertyName())){
            model.setNewServiceName((String)event.getNewValue());
        }
        if (BPDAttachServiceModel.ACTIVITY_NAME.equals(event.getPropertyName())){
            model.setActivityName((String)event.getNewValue());
        }
    }

	/**
	 * When a different editor starts, the previous one is committed first. The field is cleared
	 * before updateValue, so a nested endedEditing call made during that update finds null and
	 * does not commit it again.
	 */
	public void startedEditing(PropertyEditorEvent event)
	{
	    if (currentOpenEditor != null && currentOpenEditor != event.getEditor()){
			TWPropertyEditor tmp = currentOpenEditor;
			currentOpenEditor = null;
			tmp.updateValue();
		}
		currentOpenEditor = event.getEditor();
	}

	/**
	 * Commits whichever editor is open and clears the field, so a second end event does nothing.
	 */
	public void endedEditing(PropertyEditorEvent event)
	{
	    if (currentOpenEditor != null){
			TWPropertyEditor tmp = currentOpenEditor;
			currentOpenEditor = null;
			tmp.updateValue();
		}
	}

	/**
	 * Rejected input, focus loss and resizing need no action on this page.
	 */
	public void inputRejected(InputRejectedPropertyEditorEvent event)
	{ }

	public void propertyEditorFocusLost(PropertyEditorEvent event)
	{ }

	public void propertyEditorResized(PropertyEditorEvent event)
	{ }
	
	/**
	 * Only VersioningContext is supported, taken from the repository server node's library; any
	 * other class yields null.
	 */
	public Object getAdapter( Class adapter )
	{
		if (adapter == VersioningContext.class) {
			return AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
		}
		return null;
	}
	
}
