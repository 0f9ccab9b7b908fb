/*
 * Undoable editor command that points a callable mapping at a chosen library service. execute
 * saves the mapping's current reference, then sets the new reference and element. undo puts back
 * the saved reference, paired with the old element. redo sets the new pair again without saving
 * anything. execute must run before undo, because the saved reference is only captured there.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice.commands;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.common.POType.ProcessParameter;
import com.alvilin.client.persistence.common.POType.TWProcess;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.callable.TWCallableMapping;

import org.eclipse.gef.commands.Command;

public class AttachServiceToCallableMappingCommand extends Command
{
    Reference<TWProcess> serviceRef;
	/**
	 * Neither constructor fills this field. execute sets it, so it holds whatever the mapping
	 * referenced just before the first execution.
	 */
	Reference<TWProcess> oldServiceRef;
    TWTreeProcessElement newElement;
    TWTreeProcessElement oldElement;
    TWCallableMapping<TWProcess, ProcessParameter, ProcessParameter> callableMapping;
    
    public AttachServiceToCallableMappingCommand(TWLibraryItem<TWProcess> toAttach,
    		TWCallableMapping<TWProcess, ProcessParameter, ProcessParameter> callableMapping)
    {
        this.newElement = (TWTreeProcessElement)toAttach.getElement();
        this.serviceRef = toAttach.getReferenceFromRoot();
        this.callableMapping = callableMapping;
    }
    
    /**
     * Also records the currently attached element so undo can hand it back. The other constructor
     * leaves the old element null, so undo then passes null along with the saved reference.
     */
    public AttachServiceToCallableMappingCommand(TWLibraryItem<TWProcess> toAttach, 
            TWLibraryItem<TWProcess> currentAttached, TWCallableMapping<TWProcess, ProcessParameter, ProcessParameter> callableMapping)
	{
		this.newElement = (TWTreeProcessElement)toAttach.getElement();
		this.oldElement = (TWTreeProcessElement)currentAttached.getElement();
		this.callableMapping = callableMapping;
		this.serviceRef = toAttach.getReferenceFromRoot();
	}

    @Override
	public void execute()
	{
		this.oldServiceRef = callableMapping.getCallableRef();
		callableMapping.setCallableRefByUser(serviceRef, newElement);
	}


	@Override
	public void undo()
	{
		callableMapping.setCallableRefByUser(oldServiceRef, oldElement);
	}

	@Override
	public void redo()
	{
		callableMapping.setCallableRefByUser(serviceRef, newElement);
	}

}
