/*
 * Warns about each gateway in the diagram that has no outgoing flows. Incoming flows and gateway
 * type are not examined, so a gateway with inputs but no exit is still reported.
 */
package com.alvilin.client.ae.validator.tests;

import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGateway;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.validator.util.BPDModelWrapperCallback;
import com.alvilin.client.ae.validator.util.Validator;
import com.alvilin.client.ae.validator.util.ValidatorUtil;

public class SplitsAndJoins extends Validator {

	private static String errorMsg = "The gateway %s has no outgoing flows.";

	@Override
	protected void internalValidate(TWBPDAEModel model, BPDModelWrapperCallback callback) {
		for (BPDFlowObject fo: model.getDiagram().getAllFlowObjects()) {
			if (fo.getComponent() instanceof BPDGateway) {
				// Only an empty outgoing list triggers the warning, so a single outgoing flow is
				// enough to pass.
				if (fo.getOutgoingFlows().size()==0) {
					callback.addValidationError(fo.getBpmnId(), ErrorLevel.WARNING,
							String.format(errorMsg, ValidatorUtil.formatBPDFlowObjectName(fo.getName(), fo.getBpmnId().getObjectId())));
				}
			}
		}
	}

}
