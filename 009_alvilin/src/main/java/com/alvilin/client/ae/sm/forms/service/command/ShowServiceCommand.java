/*
 * Brings a service into view in its editor. The constructor looks up the library item for the
 * service id in the given versioning context on the repository server node. execute either
 * activates an editor already open on that item or asks the repository node to open it.
 * commandCompleted runs on both paths: at once for an open editor, or from the load handler's
 * complete callback after the model loads.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.command.TWCommand;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.ServiceLoadHandler;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

public class ShowServiceCommand extends TWCommand {
    private final TWLibraryItem<POType.TWProcess> processItem;

    public ShowServiceCommand(VersioningContext context, ID<POType.TWProcess> serviceId)
    {
		this.processItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, serviceId);
	}
    
    public void execute()
    {
        // The cast assumes that any editor open on this item is an MPServiceEditor.
        MPServiceEditor editor = (MPServiceEditor) TWEditorsRegistry.getInstance()
				.getOpenAlraNoItemEditor(processItem);
		if (editor != null) {
			editor.getSite().getPage().activate(editor);
            commandCompleted();
		} else {
			AlraNoLibraryModel.getRepositoryServerNode().open(processItem, new ServiceLoadHandler(){
                @Override
                protected void complete(TWServiceModel model)
                {
                    ShowServiceCommand.this.commandCompleted();
                }
            });
		}
    }

    @Override
    protected void commandCompleted() {
        super.commandCompleted();
    }
}
