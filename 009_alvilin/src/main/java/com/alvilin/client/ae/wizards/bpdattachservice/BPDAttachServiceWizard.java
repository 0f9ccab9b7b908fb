/*
 * Builds a two-page JFace wizard for a process-diagram activity, with both pages sharing one
 * BPDAttachServiceModel. The constructor seeds that model from the activity and its lane, and from
 * a repository lookup. The setup page and the parameters page read and edit the same model
 * instance. performFinish hands the model to a BPDAttachServiceCommand, which runs through the
 * editor's BPD editor.
 */
package com.alvilin.client.ae.wizards.bpdattachservice;

import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityAE;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.POType;

import org.eclipse.jface.wizard.Wizard;

public class BPDAttachServiceWizard extends Wizard{
	

	public static final Integer SERVICE_TYPE_NEW_SERVICE = 0;
	public static final Integer SERVICE_TYPE_CURRENT_SERVICE = 1;
	
	public static final Integer TYPE_HUMAN = 0;
	public static final Integer TYPE_SYSTEM = 1;
	public static final Integer TYPE_RULE = 2;

    private BPDAttachServiceModel model;
    private BPDAttachServiceSetupPage setuppage;
    private BPDAttachServiceParametersPage parampage;
    public static final String DEFAULT_SERVICE_NAME = "Default Human Service";

    
    public BPDAttachServiceWizard(MPBPDEditor editor, ActivityAE activity)
    {
    	model = new BPDAttachServiceModel();
        model.setActivityName(activity.getBPMNModel().getFlowObject().getName());
        model.setServiceType(SERVICE_TYPE_NEW_SERVICE);
        // The chain assumes the flow object has a lane. A system lane selects TYPE_SYSTEM, and
        // every other lane selects TYPE_HUMAN.
        if(activity.getBPMNModel().getFlowObject().getLane().getSystemLane()){
        	model.setType(TYPE_SYSTEM);
        }
        else
       	 	model.setType(TYPE_HUMAN);
        model.setEditor(editor);
        model.setActivity(activity);
        // Finds the repository's TWProcess system item named DEFAULT_SERVICE_NAME. When it is
        // absent, the old service id is not set here.
        TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.TWProcess, DEFAULT_SERVICE_NAME);
        if (item != null){
            model.setOldServiceId(item.getReferenceFromRoot());
        }
        // The proposed new service name starts as the activity's own name, the same value stored
        // as the activity name.
        model.setNewServiceName(activity.getBPMNModel().getFlowObject().getName());
        setWindowTitle("Activity Wizard");
    }
        
    public void addPages()
    {
    	// The order of the addPage calls is the page order: setup first, then parameters.
    	this.addPage(setuppage = new BPDAttachServiceSetupPage(model));
    	this.addPage(parampage = new BPDAttachServiceParametersPage(model));
    }
    
    public boolean performFinish() {
        // Always returns true, so the wizard closes after the command runs; no check happens here.
        model.getEditor().getBPDEditor().executeCommand(new BPDAttachServiceCommand(model));
        return true;
    }
    
    public boolean performCancel() {
        return super.performCancel();
    }
    
}
