/*
 * Checks that the human services a process diagram links as its default instance UI, owner-team
 * instance UI and case launch UI agree with the diagram's variables, and appends a ValidationError
 * to the caller's collection for each mismatch. validate picks which links to check,
 * validateServiceMapping loads each service and gathers the default pool's variables, and match
 * pairs every service parameter with a variable by name, class and list flag. Construct with the
 * diagram and error collection, then call validate.
 */
package com.alvilin.bpd.model.impl.validators;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.bpd.extension.BPDCaseExtension;
import com.alvilin.bpd.model.bpmn.BpmnLocalVariable;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.callable.TWCallableParameter;
import com.alvilin.logger.WLELoggerConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BPDViewServiceValidator
{
	private static final String LAUNCH_UI_VARIABLE_NAME_CANCEL_LAUNCH = "cancelLaunch";
	private static final String LAUNCH_UI_VARIABLE_NAME_CANCEL_CASE = "cancelCase";
	private static final String CLS_NAME = BPDViewServiceValidator.class.getName();
	private static final Logger logger = Logger.getLogger(CLS_NAME);
	static{
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
	}
	
    /**
     * Message IDs on the errors added for a mismatch; the launch-UI check uses the second one, the
     * instance-UI checks the first.
     */
    public static final String MESSAGE_ID_INTERFACE_MISSMATCH       = BPDViewServiceValidator.class.getName() + ".MESSAGE_ID_INTERFACE_MISSMATCH";
    public static final String MESSAGE_ID_LAUNCHUI_INTERFACE_MISSMATCH = BPDViewServiceValidator.class.getName()+ ".MESSAGE_ID_LAUNCHUI_INTERFACE_MISSMATCH";
    
    private BPDBusinessProcessDiagramImpl diagram = null;
    /**
     * Held by reference from the constructor; validate only appends to it and never reads or
     * clears it.
     */
    private Collection<ValidationError> errors = null;

    public BPDViewServiceValidator(BPDBusinessProcessDiagramImpl diagram, Collection<ValidationError> err)
    {
        this.diagram = diagram;
        this.errors = err;
    }

    public void validate()
    {
        // Any exception from a lookup ends the remaining checks and is logged only at FINER, so
        // errors already added stay and no failure reaches the caller.
        try
        {
            VersioningContext context = diagram.getVersioningContext();
            if (diagram.getDefaultInstanceDetailsRef()!=null){
                validateServiceMapping(context, diagram.getDefaultInstanceDetailsRef(), "defaultInstanceUI", false);
        	}
            if (diagram.getOwnerTeamInstanceDetailsRef()!=null){
                validateServiceMapping(context, diagram.getOwnerTeamInstanceDetailsRef(), "ownerTeamInstanceUI", false);
        	}
        	// The launch UI is checked only when findTheEmptyStartEvent finds a start event, and
        	// it is passed as a launch UI so its outputs are compared.
        	if (getLaunchUIServiceRef()!=null && hasNoneStartEvent()){
        		validateServiceMapping(context, getLaunchUIServiceRef(), "launchUI", true);
        	}

        }
        catch (Exception e)
        {
            logger.log(java.util.logging.Level.FINER, "Error in validating view services in diagram " + diagram.getName(), e);
            
        }
    }

    /**
     * Returns the service of the first BPDCaseExtension whose launch UI is set, or null when none
     * is, which skips the launch-UI check.
     */
    private Reference<POType.TWProcess> getLaunchUIServiceRef() {
        for (Object extension : diagram.getExtensions()){
        	if (extension instanceof BPDCaseExtension){
        		BPDCaseExtension caseExtension = ((BPDCaseExtension)extension);
        		if (caseExtension.getLaunchUI()!=null){
        			return caseExtension.getLaunchUI().getServiceRef();
        		}
        	}
        }
		return null;
	}

	/**
	 * A lookup failure counts as no such start event.
	 */
	private boolean hasNoneStartEvent() {
    	try{
	    	return diagram.findTheEmptyStartEvent()!=null;
    	}catch (AlraNoException te){
    		
    	}
    	return false;
	}

    private void validateServiceMapping(VersioningContext context, Reference<POType.TWProcess> serviceRef, String string, boolean isLauncUI)
    {
        // The service is looked up in the versioning context the reference resolves to, which may
        // differ from the diagram's own context.
        ResolvedID<POType.TWProcess> resolvedId = Reference.resolveQuietly(context, serviceRef);

        TWTreeProcessElement humanService = TWProcessFactory.findProcessElement (resolvedId.getVersioningContext(), serviceRef);
        // Only services that exist and report read-only inputs are checked; any other link passes
        // without an error.
        if(humanService!=null && humanService.isReadOnlyInputs()){
        	
        	// Launch UIs are compared by their output parameters, instance UIs by their input
        	// parameters.
        	List<? extends TWCallableParameter<POType.ProcessParameter>> params = isLauncUI?humanService.getOutputParameters():humanService.getInputParameters();
        	
        	// A fresh list gathers private variables, then inputs, then outputs, so match can
        	// remove entries without changing the pool's own lists.
        	List<BpmnLocalVariable> vars = new ArrayList<BpmnLocalVariable>(diagram.getDefaultPool().getPrivateVariables());
        	vars.addAll(diagram.getDefaultPool().getInputParameters());
        	vars.addAll(diagram.getDefaultPool().getOutputParameters());
        	if (!match(params, vars, isLauncUI)){
        		String msg = null;
        		if (isLauncUI){
        			msg = VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDViewServiceValidator.launchui.interface.mismatch",
        						new Object[]{humanService.getName(), diagram.getDisplayName()});
    				errors.add(new ValidationError(3, diagram, null, MESSAGE_ID_LAUNCHUI_INTERFACE_MISSMATCH, msg));
        		}else{
        			msg = VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDViewServiceValidator.interface.mismatch",
        						new Object[]{humanService.getName(), diagram.getDisplayName()});
    				errors.add(new ValidationError(3, diagram, null, MESSAGE_ID_INTERFACE_MISSMATCH, msg));
        		}
        	}
        }
    }

	private static final String jobIdDataClass = "12.83ff975e-8dbc-42e5-b738-fa8bc08274a2";
	
	/**
	 * Returns true when every parameter finds at least one variable with the same name, a classId
	 * property containing the parameter's class target ID, and the same list flag; extra variables
	 * are ignored and an empty parameter list matches. Example: parameters a (single) and b (list)
	 * against variables a (single) and b (list) give true; if variable b were single, b fails and
	 * the result is false.
	 */
	private boolean match(List<? extends TWCallableParameter<POType.ProcessParameter>> params, List<BpmnLocalVariable> variables, boolean ignoreCancelLaunch){
		for(int i=0;i<params.size();i++){
			TWCallableParameter<POType.ProcessParameter> param = params.get(i);
			Boolean matched = false;
			// Scanning backwards keeps indices valid while every matching variable is removed, so
			// a variable consumed by one parameter cannot satisfy a later one of the same name.
			for (int j=variables.size()-1;j>=0;j--){
				BpmnLocalVariable var = variables.get(j);
				Boolean isList = var.getPropertyValue("arrayOf").toString().equals("true");
				if (param.getName().equals(var.getName()) 
						&& var.getPropertyValue("classId").toString().contains(param.getClassRef().getTargetId().toString()) 
						&& param.isList()==isList.booleanValue()){
					variables.remove(j);
					matched = true;
				}
			}
			// For a launch UI, an unmatched cancelLaunch or cancelCase parameter is still accepted
			// when it is a single value whose class ID equals jobIdDataClass.
			if (!matched && ignoreCancelLaunch && (LAUNCH_UI_VARIABLE_NAME_CANCEL_LAUNCH.equals(param.getName())||LAUNCH_UI_VARIABLE_NAME_CANCEL_CASE.equals(param.getName())) && jobIdDataClass.equals(ID.toExternalString(param.getClassRef().getTargetId())) && !param.isList()){
				matched = true;
			}

			if (!matched) return false;
		}
		return true;
	}
}
