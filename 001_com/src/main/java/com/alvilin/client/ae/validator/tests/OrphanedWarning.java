/*
 * Finds flow objects that cannot be reached from any start event and reports them. A breadth-first
 * search is seeded with every start event. It follows the outgoing flows of each visited object
 * and of the events attached to it, recording each reached id. Afterwards every unreached object
 * is reported, as an error if it is an end event and as a warning otherwise.
 */
package com.alvilin.client.ae.validator.tests;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnFlow;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.validator.util.BPDModelWrapperCallback;
import com.alvilin.client.ae.validator.util.Validator;
import com.alvilin.client.ae.validator.util.ValidatorUtil;

import java.util.List;
import java.util.Queue;

public class OrphanedWarning extends Validator {

	private static String errorMsg1 = "The end event %s is not connected to a start event.";
	private static String errorMsg2 = "The object %s is orphaned.  It is either not connected or part of a group that is not connected to the start event.";
	
	@Override
	protected void internalValidate(TWBPDAEModel model, BPDModelWrapperCallback callback) {
		
		// Bfs version of orphaned error.
		List<BPDFlowObject> startEvents = ValidatorUtil.getStartEvents(model);
		
		Queue<BpmnFlowObject> queue = CollectionsFactory.newLinkedList();
		// Ids are marked as reached when queued rather than when polled, so each object enters the
		// queue at most once. Because contains on a list is linear, each check costs time
		// proportional to the number of objects reached.
		List<BpmnObjectId> connected = CollectionsFactory.newArrayList();
		for (BPDFlowObject start: startEvents) {
			queue.offer(start);
			connected.add(start.getBpmnId());
		}
		
		while (!queue.isEmpty()) {
			BpmnFlowObject fo = queue.poll();
			List<BpmnFlow> list = fo.getOutgoingFlows();
			// Flows leaving an attached event are treated as leaving its host, so their targets
			// are reached through the host. The attached event itself is not added to the reached
			// list here.
			for (BPDFlowObject o: fo.getAttachedEvents()) {
				for (BPDFlow f: o.getOutgoingFlows()) {
					BpmnFlowObject bpmn = f.getTarget();
					if (!bpmn.getBpmnId().equals(fo.getBpmnId()) && !connected.contains(bpmn.getBpmnId())) {
						queue.offer(bpmn);
						connected.add(bpmn.getBpmnId());
					}
				}
			}
			for (BpmnFlow f: list) {
				BpmnFlowObject o = f.getTarget();
				if (!o.getBpmnId().equals(fo.getBpmnId()) && !connected.contains(o.getBpmnId())) {
					queue.offer(o);
					connected.add(o.getBpmnId());
				}
			}
			
		}
		
		List<BPDFlowObject> endEvents = ValidatorUtil.getEndEvents(model);
		
		for (BPDFlowObject fo: model.getDiagram().getAllFlowObjects()) {
			if (!connected.contains(fo.getBpmnId())) {
				// Whether an object is an end event is decided by contains on the returned list,
				// so the match depends on flow object equality.
				if (endEvents.contains(fo)) {
					callback.addValidationError(fo.getBpmnId(),
							ErrorLevel.ERROR, String.format(
									OrphanedWarning.errorMsg1, ValidatorUtil
											.formatBPDFlowObjectName(
													fo.getName(), fo.getBpmnId()
															.getObjectId())));
				} else {
					callback.addValidationError(
							fo.getBpmnId(),
							ErrorLevel.WARNING,
							String.format(OrphanedWarning.errorMsg2,
									ValidatorUtil.formatBPDFlowObjectName(fo
											.getName(), fo.getBpmnId()
											.getObjectId())));
				}
			}
		}
		
		
		
	}

}
