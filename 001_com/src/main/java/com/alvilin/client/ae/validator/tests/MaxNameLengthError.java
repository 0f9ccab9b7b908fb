/*
 * Flags as an error each flow object in the diagram whose name is longer than 64 characters,
 * checking each object on its own.
 */
package com.alvilin.client.ae.validator.tests;

import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.validator.util.BPDModelWrapperCallback;
import com.alvilin.client.ae.validator.util.Validator;
import com.alvilin.client.ae.validator.util.ValidatorUtil;

public class MaxNameLengthError extends Validator {

	private static String errorMsg = "The object %s's name contains more than 64 symbols.";
	
	@Override
	protected void internalValidate(TWBPDAEModel model,
			BPDModelWrapperCallback callback) {
		for (BPDFlowObject fo: model.getDiagram().getAllFlowObjects()) {
			// The test is strictly greater than 64, so a name of exactly 64 characters passes and
			// one of 65 fails; length counts UTF-16 chars.
			if (fo.getName().length()>64) {
				callback.addValidationError(fo.getBpmnId(), ErrorLevel.ERROR, String.format(errorMsg, ValidatorUtil.formatBPDFlowObjectName(fo.getName(),fo.getBpmnId().getObjectId())));
			}
		}
	}

}
