/*
 * Warns about activity data mappings in the diagram that are left empty. For task and external
 * task implementations, each input and output parameter mapping is checked, and every null or
 * whitespace-only value gives its own warning naming the activity, the direction and the mapping.
 * InfoPath form tasks are checked instead for an empty data source binding. Other components and
 * other implementation types are not examined.
 */
package com.alvilin.client.ae.validator.tests;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDExternalActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDParameterMapping;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.validator.util.BPDModelWrapperCallback;
import com.alvilin.client.ae.validator.util.Validator;
import com.alvilin.client.ae.validator.util.ValidatorUtil;

public class DataMapping extends Validator {

	/**
	 * Format arguments, in order, are the formatted activity name, the direction word "input" or
	 * "output", and the mapping name. For example, an input mapping named customerId whose value
	 * is two spaces gives "In the activity ... the input data mapping customerId is empty."
	 */
	private static String errorMsg = "In the activity %s the %s data mapping %s is empty.";
	/**
	 * Takes only the formatted activity name, since a form binding is a single string with no
	 * parameter name.
	 */
	private static String infoPathErrorMsg = "In the activity %s the data source binding is empty.";

	@Override
	protected void internalValidate(TWBPDAEModel model, BPDModelWrapperCallback callback) {
		for (BPDFlowObject fo: model.getDiagram().getAllFlowObjects()) {
			BPDFlowComponentModel component = fo.getComponent();
			// Only activity components carry implementations with mappings, so gateways, events
			// and other components pass through without a check.
			if (component instanceof BPDActivity) {

				BPDActivity dataObject = (BPDActivity)component;
				BPDActivityImplementation actImpl = dataObject.getImplementation();

				// Each implementation type exposes its mappings through its own getters, so each
				// branch casts before reading them.
				if (actImpl instanceof BPDTaskActivityImpl) {
					BPDTaskActivityImpl taskActivityImpl = (BPDTaskActivityImpl) actImpl;
					BPDActivityParameterMapping[] inputMappings = taskActivityImpl.getInputParameterMapping();
					for (int i=0, count = inputMappings.length; i<count; i++) {
						BPDParameterMapping input = inputMappings[i];


						// Null is tested first so trim is never called on null, and trimming makes
						// a value of only spaces count as empty. Every finding in this validator
						// is a warning, not an error.
						if ((input.getValue()==null) || (input.getValue().trim().length()==0)) {
							callback.addValidationError(fo.getBpmnId(), ErrorLevel.WARNING, 
									String.format(errorMsg, ValidatorUtil.formatBPDFlowObjectName(fo.getName(),fo.getBpmnId().getObjectId()),"input", input.getName()));
						}
					}
					BPDActivityParameterMapping[] outputMappings = taskActivityImpl.getOutputParameterMapping();
					for (int i=0, count = outputMappings.length; i<count; i++) {
						BPDParameterMapping output = outputMappings[i];
						if ((output.getValue()==null) || (output.getValue().trim().length()==0)) {

							callback.addValidationError(fo.getBpmnId(), ErrorLevel.WARNING, 
									String.format(errorMsg, ValidatorUtil.formatBPDFlowObjectName(fo.getName(),fo.getBpmnId().getObjectId()),"output", output.getName()));
						}	
					}
				} else if (actImpl instanceof BPDExternalTaskActivityImpl) {
					// External task mappings have their own array type but are read through the
					// common parameter mapping type, so the same empty-value test applies.
					BPDExternalTaskActivityImpl extTaskActivityImpl = (BPDExternalTaskActivityImpl) actImpl;
					BPDExternalActivityParameterMapping[] inputMappings = extTaskActivityImpl.getInputParameterMapping();
					for (int i=0, count = inputMappings.length; i<count; i++) {
						BPDParameterMapping input = inputMappings[i];


						if ((input.getValue()==null) || (input.getValue().trim().length()==0)) {
							callback.addValidationError(fo.getBpmnId(), ErrorLevel.WARNING, 
									String.format(errorMsg, ValidatorUtil.formatBPDFlowObjectName(fo.getName(),fo.getBpmnId().getObjectId()),"input", input.getName()));
						}
					}
					BPDExternalActivityParameterMapping[] outputMappings = extTaskActivityImpl.getOutputParameterMapping();
					for (int i=0, count = outputMappings.length; i<count; i++) {
						BPDParameterMapping output = outputMappings[i];
						if ((output.getValue()==null) || (output.getValue().trim().length()==0)) {

							callback.addValidationError(fo.getBpmnId(), ErrorLevel.WARNING, 
									String.format(errorMsg, ValidatorUtil.formatBPDFlowObjectName(fo.getName(),fo.getBpmnId().getObjectId()),"output", output.getName()));
						}	
					}
				} else if (actImpl instanceof BPDInfoPathFormTaskActivityImpl) {
					BPDInfoPathFormTaskActivityImpl ipfTaskActivityImpl = (BPDInfoPathFormTaskActivityImpl) actImpl;
					// Gives at most one warning per form task, because there is one data source
					// string rather than an array of mappings.
					if ((ipfTaskActivityImpl.getDataSource()==null) || (ipfTaskActivityImpl.getDataSource().trim().length()==0)) {

						callback.addValidationError(fo.getBpmnId(), ErrorLevel.WARNING, 
								String.format(infoPathErrorMsg, ValidatorUtil.formatBPDFlowObjectName(fo.getName(),fo.getBpmnId().getObjectId())));
					}
				}


			}
		}
	}

}
