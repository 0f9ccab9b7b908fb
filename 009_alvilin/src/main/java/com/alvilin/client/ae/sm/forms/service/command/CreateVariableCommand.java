/*
 * Adds one new member to a process, chosen by an integer type code: a private variable, an input
 * or output parameter, or a link to a definition given by reference (EPV or resource). execute
 * builds and initialises the new object and keeps it in a field, and undo and redo remove and
 * re-add that same object, so execute must run before either. Codes other than PRIVATE, EPV and
 * RESOURCE all fall to the parameter branch, where INPUT picks the input type and every other
 * code, OUTPUT included, picks output.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.SequenceComparator;
import com.alvilin.core.TWConstants;
import com.alvilin.core.UniqueNameGenerator;

import org.eclipse.gef.commands.Command;

public class CreateVariableCommand extends Command {
	/**
	 * Type codes passed to the constructor; execute, undo and redo all switch on the same stored
	 * code, so each call acts on the same kind of object.
	 */
	public static final int PRIVATE = 0;
	public static final int INPUT = 1;
	public static final int OUTPUT = 2;
	public static final int EPV = 3;
    public static final int RESOURCE = 5;

    TWProcess service;
	int type;
	
	/**
	 * execute sets only the one of variable, param, epvlink and resourcelink that matches type,
	 * and undo and redo read that same field.
	 */
	TWProcessVariable variable;
	TWProcessParameter param;

    EpvProcessLink epvlink;

    ResourceProcessLink resourcelink;

    /**
     * Definition that the EPV or resource link points to; it stays null with the two-argument
     * constructor, which suits the private and parameter cases because they never read it.
     */
    private Reference defRef;
	
	public CreateVariableCommand(TWProcess service, int type) {
		super();
		this.service = service;
		this.type = type;		
	}	

    public CreateVariableCommand(TWProcess service, int type, Reference defRef) {
        super();
        this.service = service;
        this.type = type;
        this.defRef = defRef;
    }

    public void execute() {
        switch (type) {
            case PRIVATE:
                // The new private variable gets a unique name generated against the service, the
                // string class as its type, the next sequence number after the existing variables,
                // no default value and the local namespace.
                variable = service.addProcessVariable();
                variable.setName(UniqueNameGenerator.getInstance().generateUniqueName(service, variable, "name"));
                variable.setClassId(AlraNoLibraryModel.getRepositoryServerNode().findStringClass().getReferenceFromRoot());
                variable.setSeq(SequenceComparator.getNextSequenceNumber(service.getProcessVariables()));
                variable.setHasDefault(false);
                variable.setDefaultValue("");
                variable.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
                break;

            case EPV:
                epvlink = service.addEpvProcessLink();
                epvlink.setEpvId(defRef);
                break;

            case RESOURCE:
                resourcelink = service.addResourceProcessLink();
                resourcelink.setResourceBundleGroupId(defRef);
                break;

            default:
                // A parameter gets a generated unique name, the default class for the TWClass
                // type, the next sequence number after the existing parameters and no default
                // value.
                param = service.addProcessParameter();
                if (type == INPUT)
                    param.setParameterType(TWProcessParameter.PARAMETER_TYPE_INPUT);
                else
                    param.setParameterType(TWProcessParameter.PARAMETER_TYPE_OUTPUT);
                param.setName(UniqueNameGenerator.getInstance().generateUniqueName(service, param, null));
                param.setClassId(AlraNoLibraryModel.getRepositoryServerNode().findDefaultForType(POType.TWClass)
                        .getReferenceFromRoot());
                param.setSeq(SequenceComparator.getNextSequenceNumber(service.getProcessParameters()));
                param.setHasDefault(false);
                param.setDefaultValue("");
        }
    }

    public void undo() {
		switch (type) {
			case PRIVATE:			
				service.removeProcessVariable(variable);
				break;

            case EPV:
                service.removeEpvProcessLink(epvlink);
                break;

            case RESOURCE:
                service.removeResourceProcessLink(resourcelink);
                break;
				
			default:
				service.removeProcessParameter(param);
		}		
	}
	
	/**
	 * redo re-adds the objects made by the first execute instead of running execute again, so
	 * their generated names and sequence numbers stay as they were first set.
	 */
	public void redo() {
		   switch (type) {
	            case PRIVATE:
	                service.addProcessVariable(variable);
	                break;

                case EPV:
                    service.addEpvProcessLink(epvlink);
                    break;

                case RESOURCE:
                    service.addResourceProcessLink(resourcelink);
                    break;

	            default:
	                service.addProcessParameter(param);
	        }
	}
}
