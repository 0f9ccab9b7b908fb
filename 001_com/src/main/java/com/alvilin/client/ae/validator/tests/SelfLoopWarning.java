/*
 * Warns about each outgoing flow that returns to the object it leaves or to one of that object's
 * attached events. Every flow object's outgoing flows are checked, and each offending flow gives a
 * separate warning naming both the object and the flow.
 */
package com.alvilin.client.ae.validator.tests;

import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.validator.util.BPDModelWrapperCallback;
import com.alvilin.client.ae.validator.util.Validator;
import com.alvilin.client.ae.validator.util.ValidatorUtil;

import java.util.List;

public class SelfLoopWarning extends Validator {

	private static String errorMsg = "The object %s contains a flow %s that loop back to itself or an attached event.";
	
	@Override
	protected void internalValidate(TWBPDAEModel model,
			BPDModelWrapperCallback callback) {
		for (BPDFlowObject fo: model.getDiagram().getAllFlowObjects()) {

			List attached = fo.getAttachedEvents();
				for (BPDFlow f : fo.getOutgoingFlows()) {
					// Self-loops are found by comparing ids, while flows into attached events are
					// found with list contains, which relies on the target being equal to one of
					// the attached event objects.
					if (f.getTarget().getBpmnId().equals(fo.getBpmnId()) || attached.contains(f.getTarget())) {
						callback.addValidationError(fo.getBpmnId(),
								ErrorLevel.WARNING,
								String.format(
										SelfLoopWarning.errorMsg,
										ValidatorUtil.formatBPDFlowObjectName(fo
												.getName(), fo.getBpmnId()
												.getObjectId()),
										ValidatorUtil
												.formatBPDFlowObjectName(f
														.getName(), f.getBpmnId()
														.getObjectId())));
					}
				}
			}
	}
}
