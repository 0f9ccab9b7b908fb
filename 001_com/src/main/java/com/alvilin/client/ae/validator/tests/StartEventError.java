/*
 * Applies three checks to start events and reports each finding through the callback. Every start
 * event without outgoing flows gets a warning. Start events with no event actions are collected as
 * normal starts, and when there is more than one, each of them gets an error. Finally, for the
 * events returned by the message-start query, each message action without an attached UCA id gets
 * a warning.
 */
package com.alvilin.client.ae.validator.tests;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEventAction;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.validator.util.BPDModelWrapperCallback;
import com.alvilin.client.ae.validator.util.Validator;
import com.alvilin.client.ae.validator.util.ValidatorUtil;

import java.util.ArrayList;
import java.util.List;

public class StartEventError extends Validator {

	private static String errorMsg1 = "The start event %s is not connected to another flow object.";
	private static String errorMsg2 = "You can only have a maximum of one normal start event. %s is a normal start event.";
	private static String errorMsg3 = "The start message event %s doesn't have an attached UCA.";
	
	@Override
	protected void internalValidate(TWBPDAEModel model, BPDModelWrapperCallback callback) {
		
	
		List<BPDFlowObject> startEvents = ValidatorUtil.getStartEvents(model);
		List<BPDFlowObject> normalStarts = new ArrayList<BPDFlowObject>();
		for (BPDFlowObject fo: startEvents) {
			// First check that the start events are connected.
			if (fo.getOutgoingFlows().size()==0) {
				callback.addValidationError(fo.getBpmnId(), ErrorLevel.WARNING , String.format(errorMsg1, ValidatorUtil.formatBPDFlowObjectName(fo.getName(), fo.getBpmnId().getObjectId())));			
			} 
			// The cast requires each start event's component to be a view event, and an empty
			// action list is what marks a start as normal.
			if (((BPDViewEvent)fo.getComponent()).getEventActions().isEmpty()) {
				normalStarts.add(fo);
			}
		}
		
		// Check for the number of normal starts
		if (normalStarts.size()>1) {
			for (BPDFlowObject fo: normalStarts) {
				callback.addValidationError(fo.getBpmnId(), ErrorLevel.ERROR, String.format(errorMsg2, ValidatorUtil.formatBPDFlowObjectName(fo.getName(), fo.getBpmnId().getObjectId())));
			}
		}
		
		// Finally check for missing UCAs on message start events
		List<BPDFlowObject> msgStartEvents = ValidatorUtil.getEventsWithAction(model, 1, 1);
		for (BPDFlowObject fo: msgStartEvents) {
			for (BPDViewEventAction event: ((BPDViewEvent)fo.getComponent()).getEventActions()) {
				
				if (event.getImplementation() instanceof BPDMessageEventActionImpl) {
					BPDMessageEventActionImpl msgEvtAct = (BPDMessageEventActionImpl)event.getImplementation();
					// Only a null UCA id counts as missing, and an event with several message
					// actions can get one warning for each unattached action.
					if (msgEvtAct.getAttachedUcaId()==null) {
						callback.addValidationError(fo.getBpmnId(), ErrorLevel.WARNING, String.format(errorMsg3, ValidatorUtil.formatBPDFlowObjectName(fo.getName(), fo.getBpmnId().getObjectId())));
					}
				}
			}
		}
		
	}



}
