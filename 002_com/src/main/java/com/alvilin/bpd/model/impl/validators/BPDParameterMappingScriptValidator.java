/*
 * Checks the JavaScript in a task activity's parameter mappings, with tw as the only declared
 * global. validate stores the task before calling the superclass. getScripts reads that stored
 * task and turns each input mapping, then each output mapping, into one script entry.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.javascript.JavascriptValidator;
import com.alvilin.client.persistence.common.validator.javascript.MessageObject;
import com.alvilin.client.persistence.common.validator.javascript.Path;
import com.alvilin.client.persistence.common.validator.javascript.Scope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BPDParameterMappingScriptValidator extends JavascriptValidator {
    
    private BPDTaskActivityImpl task = null; 

    @Override
	public void validate(Object value, Collection<ValidationError> validationErrors) {
        // A non-null value that is not a BPDTaskActivityImpl fails this cast with
        // ClassCastException before any check runs.
        task = (BPDTaskActivityImpl)value;    
        super.validate(task, validationErrors);
        
    }

    @Override
    protected List<ScriptInfo> getScripts() {        
        List<ScriptInfo> scripts = new ArrayList<ScriptInfo>();
        BPDActivityParameterMapping[] maps = task.getInputActivityParameterMapping();
        ScriptInfo script;
        for (BPDActivityParameterMapping map :maps) {
            // Each entry holds the mapping's value as its script and a localized label naming the
            // activity and the mapping. For example, two input mappings and one output mapping
            // give three entries, with the inputs first.
            script = new ScriptInfo(map.getValue(), VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDParameterMappingScriptValidator.INPUT_MAPPING", 
                    new Object[] {task.getActivity().getFlowObject().getName(), map.getName()}), null);
            scripts.add(script);
        }
        maps = task.getOutputActivityParameterMapping();
        for (BPDActivityParameterMapping map :maps) {
            script = new ScriptInfo(map.getValue(), VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDParameterMappingScriptValidator.OUTPUT_MAPPING", 
                    new Object[] {task.getActivity().getFlowObject().getName(), map.getName()}), null);
            scripts.add(script);
        }
        return scripts;
    }

    @Override
    public String[] getGlobalVariables() {
        return new String[] {"tw"};
    }

    @Override
    public MessageObject validatePath(Scope scope, Path path) {
        return null;
    }    

}
