/*
 * Compares a source diagram with a target version and records, in a BPDOrphanTokenCollection, the
 * flow objects and attached events whose BPMN id is absent from the target. find looks up the
 * target by the source id in the target versioning context. findQuick compares against the diagram
 * passed to the four-argument constructor and does no version check. findForExport also loads step
 * elements from the target's stored migration data and recurses into embedded and event embedded
 * diagrams, attaching each non-empty child collection. find and findForExport first ask isChanged,
 * which compares real version ids of the diagram and its subprocesses in both contexts, and return
 * without recording anything when nothing changed.
 */
package com.alvilin.bpd.migration;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Collects the steps and attached events of a diagram (and, for export, of its
 * embedded and event embedded processes) that have no counterpart in the target version.
 * 
 */
public class BPDOrphanTokenFinder {
	
	/**
	 * Created in the constructor for the source diagram and filled by whichever find method is
	 * called; repeated calls add to the same collection, with duplicates dropped by its add
	 * methods.
	 */
	private BPDOrphanTokenCollection orphanTokenCollection = null;
	private BPDBusinessProcessDiagram sourceDiagram = null;
	private VersioningContext sourceVersionContext = null;
	private VersioningContext targetVersionContext = null;
	/**
	 * Set only by the four-argument constructor and read only by findQuick; find and findForExport
	 * look up their own target diagram.
	 */
	private BPDBusinessProcessDiagram targetDiagram = null;
	
	public BPDOrphanTokenFinder(
			BPDBusinessProcessDiagram sourceDiagram,
			VersioningContext sourceVersionContext,
			VersioningContext targetVersionContext) {
		
		this.sourceDiagram = sourceDiagram;
		this.sourceVersionContext = sourceVersionContext;
		this.targetVersionContext = targetVersionContext;
		this.orphanTokenCollection = new BPDOrphanTokenCollection(sourceDiagram);
	}
	
	public BPDOrphanTokenFinder(
			BPDBusinessProcessDiagram sourceDiagram,
			VersioningContext sourceVersionContext,
			BPDBusinessProcessDiagram targetDiagram,
			VersioningContext targetVersionContext) {
		
		// Runs the three-argument constructor first, so the collection exists before the target
		// diagram is stored.
		this(sourceDiagram, sourceVersionContext, targetVersionContext);
		this.targetDiagram = targetDiagram;
	}
	
	/**
	 * Adds to the collection each step element with an id found in the stored migration data. A
	 * null helper or null data adds nothing, and any exception during parsing or walking is
	 * printed and swallowed, leaving the step map as far as it got.
	 */
	private void loadProcessStepsFromCurrentMigrationData(BPDTransferDataHelper po) {
		if (po == null) {
			return;
		}
		
		String poMigrationData = po.getMigrationData();
		if (poMigrationData == null) {
			return;
		}

		try {
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities or DTDs from the stored migration data
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document policiesDocument = builder.build(new StringReader(poMigrationData));
			Element policiesRootElement = policiesDocument.getRootElement();
			
			if (policiesRootElement != null) {
				// Only direct children are walked: root, then orphanTokenPolicy, then
				// processApplication, then process, subprocess or eventSubprocess, then step. Step
				// elements anywhere else are ignored.
				List<Element> policiesElements = policiesRootElement.getChildren("orphanTokenPolicy");
				
				for (Element policyElement : policiesElements) {
					Element processApplicationElement = policyElement.getChild("processApplication");
					
					if (processApplicationElement != null) {
						List<Element> processes = processApplicationElement.getChildren("process");
						
						for (Element process : processes) {
							List<Element> processSteps = process.getChildren("step");
							
							for (Element processStep : processSteps) {
								String processStepId = processStep.getAttributeValue("id");
								// A step with no id attribute gives a null id, which
								// addStepElement drops; an id seen under an earlier policy or
								// process keeps that earlier element.
								orphanTokenCollection.addStepElement(processStepId, processStep);
							}
						}
						
						List<Element> subProcesses = processApplicationElement.getChildren("subprocess");
						
						for (Element subProcess : subProcesses) {
							List<Element> subProcessSteps = subProcess.getChildren("step");
							
							for (Element subProcessStep : subProcessSteps) {
								String eventSubProcessStepId = subProcessStep.getAttributeValue("id");
								orphanTokenCollection.addStepElement(eventSubProcessStepId, subProcessStep);
							}
						}
						
						List<Element> eventSubProcesses = processApplicationElement.getChildren("eventSubprocess");
						
						for (Element eventSubProcess : eventSubProcesses) {
							List<Element> eventSubProcessSteps = eventSubProcess.getChildren("step");
							
							for (Element eventSubProcessStep : eventSubProcessSteps) {
								String eventSubProcessStepId = eventSubProcessStep.getAttributeValue("id");
								orphanTokenCollection.addStepElement(eventSubProcessStepId, eventSubProcessStep);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Records orphans of the source diagram against the same diagram id in the target context,
	 * then recurses into every embedded and event embedded diagram of its activities.
	 */
	public void findForExport() {
		final ID<POType.BPD> bpdId = sourceDiagram.getId();
		BPDBusinessProcessDiagramImpl targetDiagram = null;
		
		// An unchanged diagram leaves the collection empty, so a parent call sees isEmpty and does
		// not attach it.
		if (!isChanged(bpdId)) {
			return;
		}
		
		// A failed or skipped lookup leaves targetDiagram null, and every flow object not skipped
		// is then treated as an orphan.
		try {
			if (targetVersionContext != null) {
				targetDiagram = BPDBusinessProcessDiagramFactory.getInstance().findQuietlyByPrimaryKey(targetVersionContext, bpdId);
			}
		} catch (AlraNoException e) {
		}
		
		if (targetDiagram != null) {
			BPDTransferDataHelper bpdPo = targetDiagram.getBusinessProcessDiagramPo();
			loadProcessStepsFromCurrentMigrationData(bpdPo);
		}
		
		List<BPDFlowObject> flowObjects = sourceDiagram.getAllFlowObjects();
		
		for (BPDFlowObject flowObject : flowObjects) {
			if (skipFlowObject(flowObject)) {
				continue;
			}
			
			// A flow object is an orphan when the target has no object with its BPMN id. An
			// embedded activity whose process changed is still left out of the steps by
			// skipOrphanFlowObject, though its inner diagram is still searched below.
			if (targetDiagram != null) {
				BpmnFlowObject targetFlowObject = targetDiagram.findFlowObjectById(flowObject.getBpmnId());

				if (targetFlowObject == null) {
					if (!skipOrphanFlowObject(flowObject)) {
						orphanTokenCollection.addStep(flowObject);
					}
				}
			} else {
				if (!skipOrphanFlowObject(flowObject)) {
					orphanTokenCollection.addStep(flowObject);
				}
			}
			
			// Attached events are checked whether or not their step is an orphan, so a step
			// present in the target can still gain entries for missing attached events; with no
			// target, every attached event is recorded.
			List<BPDFlowObject> attachedEvents = flowObject.getAttachedEvents();
			
			for (BPDFlowObject attachedEvent : attachedEvents) {
				BpmnFlowObject targetAttachedEvent = targetDiagram == null? null : targetDiagram.findFlowObjectById(attachedEvent.getBpmnId());

				if (targetAttachedEvent == null) {
					orphanTokenCollection.addAttachedEvent(flowObject, attachedEvent);
				}
			}
			
			if (flowObject.getComponent() instanceof BPDActivity) {
				BPDActivity activity = (BPDActivity) flowObject.getComponent();
				
				if (activity.getImplementation() instanceof BPDEmbeddedBpdActivityImpl) {
					BPDEmbeddedBpdActivityImpl embeddedActivity = (BPDEmbeddedBpdActivityImpl)activity.getImplementation();
					BPDBusinessProcessDiagram embeddedDiagram = embeddedActivity.getEmbeddedDiagram();
					
					if (embeddedDiagram != null) {
						// The child finder gets the same contexts but no target diagram, so its
						// own findForExport looks up the embedded diagram by that diagram's id and
						// checks its version separately.
						BPDOrphanTokenFinder finder = new BPDOrphanTokenFinder(
							embeddedDiagram,
							sourceVersionContext,
							targetVersionContext);
						
						finder.findForExport();
						BPDOrphanTokenCollection collection = finder.getOrphanTokenCollection();
						
						// Only child collections holding something are attached, so unchanged or
						// fully matched embedded processes leave no trace in the tree.
						if (collection != null && !collection.isEmpty()) {
							orphanTokenCollection.addEmbeddedBpdOrphanTokenCollection(collection);
						}
					}
				} else if (activity.getImplementation() instanceof BPDEventEmbeddedBpdActivityImpl) {
					BPDEventEmbeddedBpdActivityImpl embeddedActivity = (BPDEventEmbeddedBpdActivityImpl)activity.getImplementation();
					BPDBusinessProcessDiagram embeddedDiagram = embeddedActivity.getEventEmbeddedDiagram();
					
					if (embeddedDiagram != null) {
						BPDOrphanTokenFinder finder = new BPDOrphanTokenFinder(
							embeddedDiagram,
							sourceVersionContext,
							targetVersionContext);
						
						finder.findForExport();
						BPDOrphanTokenCollection collection = finder.getOrphanTokenCollection();
						
						if (collection != null && !collection.isEmpty()) {
							orphanTokenCollection.addEventEmbeddedBpdOrphanTokenCollection(collection);
						}
					}
				}
			}
		}
	}

	/**
	 * Compares against the target diagram given at construction, with no version check, no
	 * migration data and no recursion. Without a target, every flow object not skipped becomes a
	 * step, and skipOrphanFlowObject is not applied here.
	 */
	public void findQuick() {
		List<BPDFlowObject> flowObjects = sourceDiagram.getAllFlowObjects();
		
		for (BPDFlowObject flowObject : flowObjects) {
			if (skipFlowObject(flowObject)) {
				continue;
			}
			
			if (targetDiagram == null) {
				orphanTokenCollection.addStep(flowObject);
			} else {
				BpmnFlowObject targetFlowObject = targetDiagram.findFlowObjectById(flowObject.getBpmnId());

				if (targetFlowObject == null) {
					orphanTokenCollection.addStep(flowObject);
				}
			}
			
			List<BPDFlowObject> attachedEvents = flowObject.getAttachedEvents();
			
			for (BPDFlowObject attachedEvent : attachedEvents) {
				BpmnFlowObject targetAttachedEvent = targetDiagram == null? null : targetDiagram.findFlowObjectById(attachedEvent.getBpmnId());

				if (targetAttachedEvent == null) {
					orphanTokenCollection.addAttachedEvent(flowObject, attachedEvent);
				}
			}
		}
	}
	
	/**
	 * Works like findQuick but, after the isChanged check, looks up the target by the source id in
	 * the target context and ignores the diagram given to the constructor. A missing context or
	 * failed lookup makes every flow object not skipped an orphan.
	 */
	public void find() {
		BPDBusinessProcessDiagramImpl localTargetDiagram = null;
		ID<POType.BPD> bpdId = sourceDiagram.getId();
		
		if (!isChanged(bpdId)) {
			return;
		}
		
		try {
			
			if (targetVersionContext != null) {
				localTargetDiagram = BPDBusinessProcessDiagramFactory.getInstance().findQuietlyByPrimaryKey(targetVersionContext, bpdId, false);
			}
			
			
		} catch (AlraNoException e) {
		}
		
		
		List<BPDFlowObject> flowObjects = sourceDiagram.getAllFlowObjects();
		
		for (BPDFlowObject flowObject : flowObjects) {
			
			if (skipFlowObject(flowObject)) {
				continue;
			}
			
			if (localTargetDiagram != null) {
				localTargetDiagram.getAllFlowObjects();
				BpmnFlowObject targetFlowObject = localTargetDiagram.findFlowObjectById(flowObject.getBpmnId());

				if (targetFlowObject == null) {
					orphanTokenCollection.addStep(flowObject);
				}
			} else {
				orphanTokenCollection.addStep(flowObject);
			}
			
			List<BPDFlowObject> attachedEvents = flowObject.getAttachedEvents();
			
			for (BPDFlowObject attachedEvent : attachedEvents) {
				BpmnFlowObject targetAttachedEvent = localTargetDiagram == null? null : localTargetDiagram.findFlowObjectById(attachedEvent.getBpmnId());

				if (targetAttachedEvent == null) {
					orphanTokenCollection.addAttachedEvent(flowObject, attachedEvent);
				}
			}
		}
	}
	
	public BPDOrphanTokenCollection getOrphanTokenCollection() {
		return this.orphanTokenCollection;
	}
	
	public BPDBusinessProcessDiagram getSourceDiagram() {
		return this.sourceDiagram;
	}
	
	/**
	 * Runs the read inside readAccess for the given context, so the thread snapshot context
	 * queried in the callable belongs to that context. A null context returns null, which
	 * isChanged treats as changed.
	 */
	private <T extends POType.WithUUID<T>> POVersionSummary<T> getVersionSummary(final VersioningContext context, final ID<T> id) throws AlraNoException {
		if (context == null) {
			return null;
		}
		return VersionedAccess.get().readAccess(context,
			new AlraNoCallable<POVersionSummary<T>, AlraNoException>() {
		public POVersionSummary<T> call() throws AlraNoException {
			return VersionedAccess.get().getThreadSnapshotContext().getPOVersionSummary(id);
		}});
	}
	
	/**
	 * Reads every BPD summary in the context and keeps those whose root id equals rootBpdId but
	 * whose own id differs, that is, the subprocesses rooted in that diagram. A null context
	 * returns null; a null rootBpdId yields an empty list.
	 */
	private List<POVersionSummary> getSubprocessVersionSummaries(final VersioningContext context, final ID<POType.BPD> rootBpdId) throws AlraNoException {
		if (context == null) {
			return null;
		}
		
		Collection<POVersionSummary> poVersionSummaries = VersionedAccess.get().readAccess(context,
			new AlraNoCallable<Collection<POVersionSummary>, AlraNoException>() {
		
			public Collection<POVersionSummary> call() throws AlraNoException {
				return (Collection) VersionedAccess.get().getThreadSnapshotContext().getPOVersionSummaries(POType.BPD);
			}});
				
		List<POVersionSummary> subprocessVersionSummaries = new ArrayList<POVersionSummary>();
		
		for (POVersionSummary summary : poVersionSummaries) {
			// The raw root id is wrapped as a BPD ID so it can be compared with rootBpdId through
			// equals.
			ID summaryRootId = ID.get(POType.BPD, summary.getRootId());
			
			if (rootBpdId != null && rootBpdId.equals(summaryRootId) && !rootBpdId.equals(summary.getId())) {
				subprocessVersionSummaries.add(summary);
			}
		}
		
		return subprocessVersionSummaries;
	}
	
	/**
	 * Returns true when either context lacks a summary for the diagram, when the source real
	 * version id is non-null and differs from the target's, or when any AlraNoException occurs. If
	 * source and target both have real id X, the subprocesses decide: a subprocess with source id
	 * Y and target id Z makes the result true. A source real id of null counts as unchanged.
	 */
	private boolean isChanged(ID<POType.BPD> bpdId) {
		boolean isChanged = true;
		
		try {
			POVersionSummary<POType.BPD> sourceVersionSummary = getVersionSummary(sourceVersionContext, bpdId);
			POVersionSummary<POType.BPD> targetVersionSummary = getVersionSummary(targetVersionContext, bpdId);
			
			if (sourceVersionSummary == null || targetVersionSummary == null) {
				return true;
			}
			
			TWUUID sourceRealId = sourceVersionSummary.getRealVersionId();
			TWUUID targetRealId = targetVersionSummary.getRealVersionId();
			isChanged = sourceRealId != null && !sourceRealId.equals(targetRealId);
			
			if (isChanged) {
				return isChanged;
			}
			
			// The source context is non-null here, because a null context would have produced a
			// null summary and returned above, so this list is never null.
			List<POVersionSummary> sourceSubProcessVersionSummaries = getSubprocessVersionSummaries(sourceVersionContext, bpdId);
			
			for (POVersionSummary sourceSubPoVersionSummary : sourceSubProcessVersionSummaries) {
				ID<POType.BPD> subprocessBpdId = sourceSubPoVersionSummary.getId();
				POVersionSummary<POType.BPD> targetSubPoVersionSummary = getVersionSummary(targetVersionContext, subprocessBpdId);
				
				// A subprocess with no summary in the target is skipped rather than counted as
				// changed.
				if (sourceSubPoVersionSummary == null || targetSubPoVersionSummary == null) {
					continue;
				}
				
				TWUUID sourceSubPoRealId = sourceSubPoVersionSummary.getRealVersionId();
				TWUUID targetSubPoRealId = targetSubPoVersionSummary.getRealVersionId();
				isChanged = sourceSubPoRealId != null && !sourceSubPoRealId.equals(targetSubPoRealId);
				
				if (isChanged) {
					return isChanged;
				}
			}
			
			return false;
		} catch (AlraNoException e) {
			return true;
		}
	}
	
	/**
	 * Only events are ever skipped; a null flow object or any non-event component returns false.
	 */
	private boolean skipFlowObject(BPDFlowObject flowObject) {
		if (flowObject != null && flowObject.getComponent() instanceof BPDEvent) {
			BPDEvent event = (BPDEvent) flowObject.getComponent();
			// events of type 1 are never reported
			if (1 == event.getEventType().intValue()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns true for an embedded or event embedded activity whose referenced process isChanged
	 * reports as changed, including when a summary is missing or the lookup fails. Used only by
	 * findForExport, so such an activity is left out as a step while its inner steps are found by
	 * the recursion.
	 */
	private boolean skipOrphanFlowObject(BPDFlowObject flowObject) {
		if (flowObject != null && flowObject.getComponent() instanceof BPDActivity) {
			BPDActivity activity = (BPDActivity) flowObject.getComponent();
			
			if (activity.getImplementation() instanceof BPDEmbeddedBpdActivityImpl) {
				BPDEmbeddedBpdActivityImpl embeddedActivity = (BPDEmbeddedBpdActivityImpl)activity.getImplementation();
				ID<POType.BPD> embeddedProcessId = embeddedActivity.getEmbeddedProcessId();
				boolean isChanged = isChanged(embeddedProcessId);
				
				if (!isChanged) {
					return false;
				}
				
				return true;
			} else if (activity.getImplementation() instanceof BPDEventEmbeddedBpdActivityImpl) {
				BPDEventEmbeddedBpdActivityImpl eventEmbeddedActivity = (BPDEventEmbeddedBpdActivityImpl)activity.getImplementation();
				ID<POType.BPD> eventEmbeddedProcessId = eventEmbeddedActivity.getEventEmbeddedProcessId();
				boolean isChanged = isChanged(eventEmbeddedProcessId);
				
				if (!isChanged) {
					return false;
				}
				
				return true;
			}
		}
		
		return false;
	}
}
