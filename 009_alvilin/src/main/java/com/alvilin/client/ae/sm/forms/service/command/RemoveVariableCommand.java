/*
 * Removes one item from a service as an undoable GEF command. The constructor sorts the given
 * object by its class into a type code and keeps it in the matching field. redo calls remove on
 * that object, and undo adds it back to the service through the matching add method. execute only
 * runs redo, so the first run and every later redo behave the same.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;

import org.eclipse.gef.commands.Command;

public class RemoveVariableCommand extends Command {

	TWProcess service;
	TWProcessVariable variable;
	TWProcessParameter param;
    EpvProcessLink epvlink;
    ResourceProcessLink resourcelink;
	/**
	 * Type code set by the constructor: 0 for a variable, 3 for an EPV link, 5 for a resource
	 * link, 1 for a parameter. Both switches handle the parameter case in their default branch.
	 */
	int type;

	public RemoveVariableCommand(TWProcess service, Object object) {
		this.service = service;
		if (object instanceof TWProcessVariable) {
			type = 0;
			variable = (TWProcessVariable)object;
		}
        else if (object instanceof EpvProcessLink)
        {
            type = 3;
            epvlink = (EpvProcessLink)object;
        }
        else if (object instanceof ResourceProcessLink)
        {
            type = 5;
            resourcelink = (ResourceProcessLink)object;
        }
        else
        {
            // Any object that is not one of the three types above is cast to TWProcessParameter,
            // so any other type throws ClassCastException here.
            type = 1;
            param = (TWProcessParameter)object;
        }
	}

	public void execute() {
		redo();
	}

	public void undo() {
		switch (type) {
			case 0:
				service.addProcessVariable(variable);
				break;
            case 3:
                service.addEpvProcessLink(epvlink);
                break;
            case 5:
                service.addResourceProcessLink(resourcelink);
                break;
			default:
				service.addProcessParameter(param);
				break;
		}
	}

	public void redo() {
		switch (type) {
			case 0:
				variable.remove();
				break;
            case 3:
                epvlink.remove();
                break;
            case 5:
                resourcelink.remove();
                break;
			default:
				param.remove();
				break;
		}
	}

}
