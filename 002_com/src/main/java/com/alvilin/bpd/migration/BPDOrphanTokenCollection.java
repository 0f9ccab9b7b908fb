/*
 * Keeps, for one diagram, the steps and attached events found to have no counterpart in another
 * version, plus step XML elements keyed by id. Child collections for embedded and event embedded
 * processes are stored in two lists, so the collections form a tree. Each add method ignores
 * duplicates, and most getters return read-only views over the live lists and map. isEmpty walks
 * the child tree recursively, and equals compares diagram ids, so the list add methods treat two
 * collections for the same diagram id as one.
 */
package com.alvilin.bpd.migration;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * A class that stores diagram steps and its attached events
 * 
 */
public class BPDOrphanTokenCollection {
	
	/**
	 * May be null, which hasDiagram reports; equals compares by this diagram's id.
	 */
	private BPDBusinessProcessDiagram diagram = null;
	private List<BPDOrphanTokenCollection> embeddedBpdCollections = null;
	private List<BPDOrphanTokenCollection> eventEmbeddedBpdCollections = null;
	private List<BPDFlowObject> steps = null;
	/**
	 * A key is created only when its first event is added, so getStepsWithAttachedEvents returns
	 * only steps with at least one recorded event.
	 */
	private Map<BPDFlowObject, List<BPDFlowObject>> attachedEventsMap = null;
	/**
	 * The first element stored for an id is kept; later elements with the same id are ignored.
	 */
	private Map<String, Element> stepIdsToStepsMap = null;
	
	public BPDOrphanTokenCollection(BPDBusinessProcessDiagram diagram) {
		this.diagram = diagram;
		this.steps = new ArrayList<BPDFlowObject>();
		this.embeddedBpdCollections = new ArrayList<BPDOrphanTokenCollection>();
		this.eventEmbeddedBpdCollections = new ArrayList<BPDOrphanTokenCollection>();
		this.attachedEventsMap = new HashMap<BPDFlowObject, List<BPDFlowObject>>();
		this.stepIdsToStepsMap = new HashMap<String, Element>();
	}
	
	/**
	 * A null id or element is silently dropped, and a repeated id keeps the element added first,
	 * so adding id "a" twice leaves the first element in the map.
	 */
	public void addStepElement(String stepElementId, Element stepElement) {
		if (stepElementId == null || stepElement == null) {
			return;
		}
		
		if (!stepIdsToStepsMap.containsKey(stepElementId)) {
			stepIdsToStepsMap.put(stepElementId, stepElement);
		}
	}
	
	public Element getStepElement(String stepElementId) {
		return stepIdsToStepsMap.get(stepElementId);
	}
	
	/**
	 * Serializes only the first child of the stored step element, not the element itself. Returns
	 * null when the id is null or unknown, or when the element has no children. For a step holding
	 * <x/><y/>, the result is the string for <x/>.
	 */
	public String getStepElementAsString(String stepElementId) {
		String stepElementAsString = null;
		
		if (stepElementId != null) {
			Element stepElement = getStepElement(stepElementId);
			
			if (stepElement != null) {
				List<Element> stepElementChildren = stepElement.getChildren();
				
				if (!stepElementChildren.isEmpty()) {
					Element stepElementChild = stepElementChildren.get(0);
					
					if (stepElementChild != null) {
						XMLOutputter xmOut = new XMLOutputter();
						stepElementAsString = xmOut.outputString(stepElementChild);
					}
				}
			}
		}
		
		return stepElementAsString;
	}
	
	/**
	 * Returns the live map rather than a view, so changes made through it show up in this
	 * collection.
	 */
	public Map<String, Element> getStepElementsMap() {
		return this.stepIdsToStepsMap;
	}
	
	/**
	 * Duplicate events for the same step are detected with BPDFlowObject equals, so the per-step
	 * list holds each event once.
	 */
	public void addAttachedEvent(BPDFlowObject step, BPDFlowObject attachedEvent) {
		if (!attachedEventsMap.containsKey(step)) {
			attachedEventsMap.put(step, new ArrayList<BPDFlowObject>());
		}
		List<BPDFlowObject> attachedEvents = attachedEventsMap.get(step);
		if (!attachedEvents.contains(attachedEvent)) {
			attachedEvents.add(attachedEvent);
		}
	}
	
	/**
	 * contains relies on equals below, so a second collection for a diagram with the same id is
	 * not added.
	 */
	public void addEmbeddedBpdOrphanTokenCollection(BPDOrphanTokenCollection collection) {
		if (!embeddedBpdCollections.contains(collection)) {
			embeddedBpdCollections.add(collection);
		}
	}
	
	public void addEventEmbeddedBpdOrphanTokenCollection(BPDOrphanTokenCollection collection) {
		if (!eventEmbeddedBpdCollections.contains(collection)) {
			eventEmbeddedBpdCollections.add(collection);
		}
	}
	
	public void addStep(BPDFlowObject step) {
		if (!steps.contains(step)) {
			steps.add(step);
		}
	}
	
	/**
	 * Returns a read-only view of the stored list, or an empty list when no event was recorded for
	 * the step.
	 */
	public List<BPDFlowObject> getAttachedEvents(BPDFlowObject step) {
		if (attachedEventsMap.containsKey(step)) {
			List<BPDFlowObject> attachedEvents = attachedEventsMap.get(step);
			return Collections.unmodifiableList(attachedEvents);
		} else {
			return Collections.EMPTY_LIST;
		}
	}
	
	public BPDBusinessProcessDiagram getDiagram() {
		return this.diagram;
	}
	
	public List<BPDOrphanTokenCollection> getEmbeddedBpdCollections() {
		return Collections.unmodifiableList(embeddedBpdCollections);
	}
	
	public List<BPDOrphanTokenCollection> getEventEmbeddedBpdCollections() {
		return Collections.unmodifiableList(eventEmbeddedBpdCollections);
	}
	
	public List<BPDFlowObject> getSteps() {
		return Collections.unmodifiableList(steps);
	}
	
	public Set<BPDFlowObject> getStepsWithAttachedEvents() {
		return Collections.unmodifiableSet(attachedEventsMap.keySet());
	}
	
	public boolean hasDiagram() {
		return diagram != null;
	}
	
	/**
	 * A collection with only attached events and no steps still counts as non-empty. Children are
	 * checked recursively, so a tree whose nodes hold nothing at all is empty.
	 */
	public boolean isEmpty() {
		if (steps.size() > 0) {
			return false;
		}
		
		if (attachedEventsMap.size() > 0) {
			return false;
		}
		
		for (BPDOrphanTokenCollection collection : embeddedBpdCollections) {
			if (collection.isEmpty() == false) {
				return false;
			}
		}
		
		for (BPDOrphanTokenCollection collection : eventEmbeddedBpdCollections) {
			if (collection.isEmpty() == false) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Two collections are equal by diagram id when this diagram, its id and the other diagram are
	 * all non-null; in any other case the result falls back to identity.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof BPDOrphanTokenCollection) {
			BPDOrphanTokenCollection other = (BPDOrphanTokenCollection)o;
			if (diagram != null && diagram.getId() != null && other.getDiagram() != null) {
				return diagram.getId().equals(other.getDiagram().getId());
			}
		}
		
		return super.equals(o);
	}
}
