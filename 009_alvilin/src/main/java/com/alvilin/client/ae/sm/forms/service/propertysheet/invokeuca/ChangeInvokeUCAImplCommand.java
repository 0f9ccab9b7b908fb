/*
 * Undoable command that switches which UCA an InvokeUcaComponent refers to. The constructor
 * captures the new and the current attachment up front: each one's UCA reference, the process tree
 * element found in the repository for the UCA's process, and a process reference built by
 * prepending the UCA reference's dependency path to the element's process ref. execute and redo
 * apply the new set through setUcaRefByUser, and undo applies the old set. An AlraNoException from
 * any of them goes to the plugin's exception handler and is not rethrown.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.invokeuca;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.delegate.common.UCATreeElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;
import com.alvilin.core.AlraNoException;

import org.eclipse.gef.commands.Command;

public class ChangeInvokeUCAImplCommand
    extends Command
{
    /**
     * All seven fields are assigned only in the constructor, so execute, undo and redo can be
     * repeated with the same values.
     */
    Reference<POType.UCA> newUcaRef;
    Reference<POType.UCA> oldUcaRef;
    TWTreeProcessElement newProcessElement;
    TWTreeProcessElement oldProcessElement;
    InvokeUcaComponent invokeUca;
    Reference<POType.TWProcess> newProcessRef;
    Reference<POType.TWProcess> oldProcessRef;

    public ChangeInvokeUCAImplCommand(TWLibraryItem<POType.UCA> toAttach,
                                      TWLibraryItem<POType.UCA> currentAttached,
                                      InvokeUcaComponent invokeUca)
    {
        super();
        UCATreeElement newUcaElement = (UCATreeElement) toAttach.getElement();
        newProcessElement = findProcessElement(newUcaElement);
        // Without a current attachment, oldUcaRef, oldProcessElement and oldProcessRef stay null
        // and undo passes those nulls to setUcaRefByUser.
        if (currentAttached != null)
        {
            UCATreeElement oldUcaElement = (UCATreeElement) currentAttached.getElement();
            oldProcessElement = findProcessElement(oldUcaElement);
            // The old reference is read from the component itself rather than from
            // currentAttached, so undo restores exactly the reference stored before.
            oldUcaRef = invokeUca.getUcaRef();
            oldProcessRef = Reference.prepend(oldUcaRef.getDependencyPath(), oldUcaElement.getProcessRef());
        }
        this.invokeUca = invokeUca;
        newUcaRef = toAttach.getReferenceFromRoot();
        newProcessRef = Reference.prepend(newUcaRef.getDependencyPath(), newUcaElement.getProcessRef());
    }

    /**
     * Resolves the tree element of the UCA's process by looking up its process ref in the UCA
     * element's own versioning context.
     */
    private TWTreeProcessElement findProcessElement(UCATreeElement newUcaElement)
    {
        return (TWTreeProcessElement) AlraNoLibraryModel
            .getRepositoryServerNode()
            .findLibraryItem( newUcaElement.getVersioningContext(),
                              newUcaElement.getProcessRef())
            .getElement();
    }

    @Override
    public void execute()
    {
        try
        {
            invokeUca.setUcaRefByUser(newUcaRef, newProcessElement, newProcessRef);
        }
        catch (AlraNoException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    @Override
    public void undo()
    {
        try
        {
            invokeUca.setUcaRefByUser(oldUcaRef, oldProcessElement, oldProcessRef);
        }
        catch (AlraNoException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    @Override
    public void redo()
    {
        try
        {
            invokeUca.setUcaRefByUser(newUcaRef, newProcessElement, newProcessRef);
        }
        catch (AlraNoException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
}
