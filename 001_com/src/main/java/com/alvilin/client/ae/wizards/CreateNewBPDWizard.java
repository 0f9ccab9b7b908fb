/*
 * Drives the creation of a new business process diagram. The constructor seeds the model with a
 * basic template. When the user finishes, performFinish asks that template for a diagram, names it
 * from the model and fills in due-date and instance-name defaults. If the diagram carries office
 * integration settings, it also copies SharePoint defaults from the shared configuration. The
 * diagram is then saved through the repository server node, and the item is opened in an editor
 * and reported to the created-item listeners only in the post-save step.
 */
package com.alvilin.client.ae.wizards;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDOfficeIntegrationImpl;
import com.alvilin.client.ae.forms.bpd.template.BPDTemplate;
import com.alvilin.client.ae.forms.bpd.template.BasicBPDTemplate;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.job.bpd.SaveBPDItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.office.ConnectionConfig;
import com.alvilin.core.config.office.SharepointConfig;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;

public class CreateNewBPDWizard extends CreateNewBasicWizard
{

	private static final Logger logger = Logger.getLogger(CreateNewBPDWizard.class);

	public CreateNewBPDWizard()
	{
		super(new CreateNewBPDModel());
		
		CreateNewBPDModel bpdmodel = (CreateNewBPDModel)model;
		// Seeds a default template so that performFinish has one to call createDiagram on.
		bpdmodel.setJavaClass(new BasicBPDTemplate());
	}
	public boolean performFinish()
	{

		CreateNewBPDModel model = (CreateNewBPDModel)getModel();
		
		BPDTemplate template = model.getJavaClass();
		// The cast relies on the template returning the concrete implementation, because the
		// due-date, instance-name and office setters used below are called on it.
		BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl)template.createDiagram();
		diagram.setName(model.getName());
		
		/* set the default due date and the default instance name */
		diagram.setDueDateTime("14");
		diagram.setDueDateTimeResolution(2);
		diagram.setDueDateType(1);
		// For a model name of Order this yields the expression "Order:" +
		// tw.system.process.instanceId, so each instance is named after the diagram plus its
		// instance id.
		diagram.setInstanceNameExpression("\"" + model.getName()+ ":\" + tw.system.process.instanceId");
		
		
		if(diagram.getOfficeIntegration() != null) {
			SharepointConfig sharepoint = TWConfiguration.getInstance().getCommon().getOffice().getSharepoint();
			BPDOfficeIntegrationImpl officeIntegration = diagram.getOfficeIntegration();
			//use the default connection config, or the last one if none is marked as default
			ConnectionConfig[] connectionConfigs = sharepoint.getConnectionConfig();
			ConnectionConfig connectionConfig = null;
			// Stops at the first default connection; otherwise the variable ends on the last
			// element, e.g. with A, B, C and only B default it picks B, and with none default it
			// picks C.
			for(int i=0; i<connectionConfigs.length; i++){
			    connectionConfig = connectionConfigs[i];
			    if (connectionConfig.isDefaultConnection())
			        break;
			}
			// Null only when the array is empty; then the URL is left unset while the other
			// SharePoint defaults below are still applied.
			if(connectionConfig!=null){
			    officeIntegration.setSharePointURL(connectionConfig.getUrl());
			}
	        officeIntegration.setSharePointIntegrationEnabled(sharepoint.isDefaultSharepointIntegrationEnabled());
	        officeIntegration.setSharePointParentSiteDisabled(sharepoint.isDefaultParentSiteDisabled());
	        officeIntegration.setSharePointParentSiteName(sharepoint.getDefaultParentSiteName());
	        officeIntegration.setSharePointParentSiteTemplate(sharepoint.getDefaultParentSiteTemplate());
	        officeIntegration.setSharePointWorkspaceSiteTemplate(sharepoint.getDefaultWorkspaceSiteTemplate());
	        officeIntegration.setSharePointWorkspaceSiteName(sharepoint.getDefaultWorkspaceSiteName());
	        officeIntegration.setSharePointWorkspaceSiteDescription(sharepoint.getDefaultWorkspaceSiteDescription());
	    }
        
        //save the item
        AlraNoLibraryModel.getRepositoryServerNode().save(
			new SaveBPDItem(diagram){
				// Runs after the save, so the editor opens and listeners hear of the item only
				// once it exists in the library; super runs first to keep the base post-save
				// handling.
				protected void postSave(TWLibraryItem<POType.BPD> item){
					super.postSave(item);
					TWEditorsRegistry.getInstance().openAlraNoItem(item);
					fireItemCreatedListeners(item);
				}
		});
        // Always returns true, so this method never refuses to finish.
        return true;
	}
	
	public void addPages()
	{
		CreateNewBPDMainPage mainPage = new CreateNewBPDMainPage();
		// Goes through the base addPage, which sets the window title from this page's title and
		// registers the wizard for the page's property changes.
		addPage(mainPage);
	}
	
    
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (logger.isDebugEnabled()) logger.debug("propertyChange(propertyName=" + evt.getPropertyName()
                + ", newValue=" + evt.getNewValue() + ")");
        // Only adds debug logging; the base handling pushes the change into the model, refreshes
        // the current page's error message and updates the buttons.
        super.propertyChange(evt);
    }
    
    
    
}
