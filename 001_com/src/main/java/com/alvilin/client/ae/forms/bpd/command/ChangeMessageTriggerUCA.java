/*
 * Attaches a UCA to a message event action, as an undoable command. execute applies the new
 * reference and undo applies the old one, both through the same validation in setUCADetails. A
 * null reference clears the attachment. A UCA without an attached service, or whose service has no
 * output parameters, is refused with an error dialog, and the action is left as it was.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.delegate.common.UCATreeElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.internal.Workbench;

public class ChangeMessageTriggerUCA extends Command
{
    /**
     * These fields are package-visible. oldRef is used only by undo and newRef only by execute.
     */
    BPDMessageEventActionImpl messageAction;
    Reference<POType.UCA> oldRef;
    Reference<POType.UCA> newRef;


    public ChangeMessageTriggerUCA(BPDMessageEventActionImpl messageAction, Reference<POType.UCA> oldRef, Reference<POType.UCA> newRef)
    {
        this.messageAction = messageAction;
        this.oldRef = oldRef;
        this.newRef = newRef;
    }

    @Override
	public void undo()
    {
        try
        {
            setUCADetails(oldRef);
        }
        catch (Exception e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Undo goes through the same checks, so restoring an old UCA can also show a dialog and leave
     * the action unchanged.
     */
    private void setUCADetails(Reference<POType.UCA> ucaRef) throws BpmnException, AlraNoException
    {
        if (ucaRef == null)
        {
            messageAction.setAttachedUcaId(null);
        }
        else
        {
            RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
            // The UCA is looked up in the server's current versioning context.
            TWLibraryItem<POType.UCA> uca = rsn.findLibraryItem(rsn.getLibraryVersioningContext(), ucaRef);

            UCATreeElement ucaElement = (UCATreeElement) uca.getTreeElement();

            if (ucaElement.getProcessRef() == null)
            {
                MessageDialog.openError(Workbench.getInstance().getActiveWorkbenchWindow().getShell(),
                                        "UCA has no attached service",
                                        "In order to use an UCA in a message event, it must have an attached service.");
            }
            else
            {
                // The service is resolved in the UCA's own versioning context rather than the
                // server's. This keeps the lookup relative to where the UCA was found.
                TWLibraryItem<POType.TWProcess> process = rsn.findLibraryItem(uca.getVersioningContext(), ucaElement.getProcessRef());

                if (((TWTreeProcessElement) process.getElement()).getOutputParameters().size() < 1)
                {
                    MessageDialog.openError(Workbench.getInstance().getActiveWorkbenchWindow().getShell(),
                                            "UCA Service has no output parameters",
                                            "In order to use an UCA in a message event, the service attached has to have output parameters to be used to pass and correlate information");
                }
                else
                {
                    // The stored service reference is the UCA's dependency path with the service
                    // reference prepended to it, so the service can be reached from the event's
                    // project.
                    messageAction.setUcaRefByUser(ucaRef, (TWTreeProcessElement) process.getElement(),
                            Reference.prepend(ucaRef.getDependencyPath(), ucaElement.getProcessRef()));
                }
            }
        }
    }

    @Override
	public void execute()
    {
        try
        {
            setUCADetails(newRef);
        }
        catch (Exception e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }

    }
}
