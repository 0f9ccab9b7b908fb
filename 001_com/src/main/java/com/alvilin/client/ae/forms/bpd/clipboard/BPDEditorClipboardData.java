/*
 * Collects a clipboard copy of business process diagram content by cloning selected view objects,
 * flows and lanes. Identity maps from each original to its clone ensure that an original is cloned
 * only once, so a flow's cloned ends are the same instances already held as elements or inside
 * cloned lanes. All add calls must come before complete, which needs the editor and viewer. When
 * no lanes were added, complete maps each element to its cloned lane, recording bounds and lane
 * origins; otherwise it gathers every diagram flow whose two ends both lie in the selected lanes.
 * complete then orders lanes by pool order, drops the clone maps and marks the data completed,
 * after which the original-selection getters throw.
 */
package com.alvilin.client.ae.forms.bpd.clipboard;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnLane;
import com.alvilin.bpd.model.bpmn.BpmnPool;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDNoteImpl;
import com.alvilin.bpd.model.impl.BPDPortImpl;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.runtime.BPDMilestone;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.view.BPDLaneWidget;
import com.alvilin.client.ae.forms.editor.TWDiagramEditorClipboardData;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;

public class BPDEditorClipboardData
		extends TWDiagramEditorClipboardData
{

	/**
	 * Holds one copied flow with cloned source and target taken from the shared clone maps, plus
	 * the port position ids read from the original flow's ports.
	 */
	public class ConnectionInfo
	{
		private BPDFlow connection;
		private BPDFlowObject source;
		private BPDFlowObject target;
		private String sourcePortLocation;
		private String targetPortLocation;

		public ConnectionInfo(BPDFlow connection, BPDFlowObject source,
				BPDFlowObject target)
		{
			try
			{
				// The flow itself is cloned afresh on every construction and is not looked up in
				// any map.
				this.connection = (BPDFlow) connection.clone();
				this.source = getClonedFlowObject(source);
				this.target = getClonedFlowObject(target);
				// Both ports are cast to BPDPortImpl, so a flow whose ports are of another type
				// fails here with a ClassCastException, which the catch below does not handle.
				this.sourcePortLocation = ((BPDPortImpl) connection
						.getSourcePort()).getPositionId();
				this.targetPortLocation = ((BPDPortImpl) connection
						.getTargetPort()).getPositionId();
			}
			catch (CloneNotSupportedException e)
			{
				// A clone failure is reported through the plugin handler instead of being thrown,
				// so the caller still gets an instance.
				AEPlugin.getAEPlugin().handleException(e);
			}
		}

		public BPDFlow getConnection()
		{
			return connection;
		}

		public BPDFlowObject getSource()
		{
			return source;
		}

		public BPDFlowObject getTarget()
		{
			return target;
		}

		public String getSourcePortLocation()
		{
			return sourcePortLocation;
		}

		public String getTargetPortLocation()
		{
			return targetPortLocation;
		}

		@Override
		public int hashCode()
		{
			return connection.hashCode();
		}

		/**
		 * Equality is identity of the cloned flow; because each constructor call clones again,
		 * adding the same original flow twice yields two distinct entries in the connections set.
		 */
		@Override
		public boolean equals(Object o)
		{
			return o instanceof ConnectionInfo
					&& ((ConnectionInfo) o).connection == connection;
		}

	}

	// nodes
	private Set<BPDViewObject> elements = CollectionsFactory.newHashSet();

	// fcs
	private Set<ConnectionInfo> connections = CollectionsFactory.newHashSet();

	// lanes
	private Set<BPDLane> lanes = CollectionsFactory.newHashSet();
	/**
	 * This field and the four after it are assigned only inside complete, so their getters must
	 * not be called before it.
	 */
	private Map<BPDViewObject, BPDLane> sourceElementToSourceLaneMap;
	private Map<BPDLane, Set<BPDViewObject>> sourceLaneToSourceElementsMap;
	private Set<BPDLane> usedSourceLanesSet;
	private List<BPDLane> orderedSelectedLanes;
	private List<BPDLane> orderedUsedSourceLanes;
	/**
	 * Keyed by cloned lane; holds the negated top-left of the original lane's content area, used
	 * to shift element bounds into lane-relative coordinates.
	 */
	private Map<BPDLane, Point> origins = new IdentityHashMap<BPDLane, Point>();
	/**
	 * Keyed by cloned view object; holds a copy of the original figure's bounds taken while the
	 * source viewer is still available.
	 */
	private Map<BPDViewObject, Rectangle> boundsMap = new IdentityHashMap<BPDViewObject, Rectangle>();
	/**
	 * Keyed by cloned lane, so getNotes must be passed the clone and not the original lane.
	 */
	private Map<BPDLaneImpl, Collection<BPDNoteImpl>> clonedNotes = new IdentityHashMap<BPDLaneImpl, Collection<BPDNoteImpl>>();

	private boolean completed;

	/**
	 * This map is used to store and lookup clones of original objects.
	 */
	private Map<BPDLaneImpl, BPDLaneImpl> clonedLanes = new IdentityHashMap<BPDLaneImpl, BPDLaneImpl>();
	/**
	 * Flow objects cloned through getClonedLane are entered only in clonedFlowObjects, not here.
	 */
	private Map<BPDViewObject, BPDViewObject> clonedViewObjects = new IdentityHashMap<BPDViewObject, BPDViewObject>();
	private Map<BPDFlowObject, BPDFlowObject> clonedFlowObjects = new IdentityHashMap<BPDFlowObject, BPDFlowObject>();

	private List<BPDViewObject> originalSelectedElements = CollectionsFactory.newArrayList();
	private List<BPDLane> originalSelectedLanes = CollectionsFactory.newArrayList();

	public BPDEditorClipboardData(VersioningContext sourceContext,
			boolean copied)
	{
		// The fixed string is the description handed to the base clipboard data.
		super(sourceContext, copied, "Business Process Elements");
	}

	/**
	 * Repeated adds of one element reuse the same clone, so the set keeps one entry while the
	 * original list records every call.
	 */
	public void addElement(BPDViewObject element)
	{
		try
		{
			this.elements.add(getClonedViewObject(element));
			this.originalSelectedElements.add(element);
		}
		catch (CloneNotSupportedException e)
		{
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	public void addConnection(BPDFlow connection, BPDFlowObject source,
			BPDFlowObject target)
	{
		connections.add(new ConnectionInfo(connection, source, target));
	}

	/**
	 * The lane clone carries clones of all its flow objects and notes; clone and BPMN failures are
	 * reported, not thrown.
	 */
	public void addLane(BPDLaneImpl lane)
	{
		try
		{
			this.lanes.add(getClonedLane(lane));
		}
		catch (CloneNotSupportedException e)
		{
			AEPlugin.getAEPlugin().handleException(e);
		}
		catch (BpmnException e)
		{
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	public Set<BPDViewObject> getElements()
	{
		return elements;
	}

	public Set<ConnectionInfo> getConnections()
	{
		return connections;
	}

	public Set<BPDLane> getLanes()
	{
		return lanes;
	}

	public void complete(BPDEditor editor, EditPartViewer viewer)
	{
		// Fresh collections on each call; complete is expected to run once, since the finally
		// block clears the clone maps it depends on.
		sourceElementToSourceLaneMap = CollectionsFactory.newHashMap();
		sourceLaneToSourceElementsMap = CollectionsFactory.newHashMap();
		usedSourceLanesSet = CollectionsFactory.newHashSet();
		orderedSelectedLanes = CollectionsFactory.newArrayList();

		try
		{
			// No added lanes means an element-level copy; any added lane switches to lane-level
			// handling.
			if (lanes.size() == 0)
			{
				buildSourceElementLanesMap(viewer);
			}
			else
			{
				// put the selected lanes in order
				this.orderedSelectedLanes = sortLanes(this.lanes);

				// add all flow objects in the selected lanes to a set
				Set<Object> allFlowObjects = CollectionsFactory.newHashSet();

				// Iterates the original lanes, because the diagram's flows reference original flow
				// objects, not clones.
				for (BPDLaneImpl lane : clonedLanes.keySet())
				{
					if (lanes.contains(clonedLanes.get(lane)))
					{
						List<?> laneFlowObjects = lane.getFlowObjects();
						for (Iterator<?> iter = laneFlowObjects.iterator(); iter
								.hasNext();)
						{
							BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) iter
									.next();
							allFlowObjects.add(flowObject);
							// Attached events are added too, so flows that start or end on an
							// event attached to a lane's flow object are kept.
							List<?> attachedOriginal = flowObject
									.getAttachedEvents();
							for (Iterator<?> ite2 = attachedOriginal.iterator(); ite2
									.hasNext();)
							{
								allFlowObjects.add(ite2.next());
							}
						}
					}
				}

				// for each connection in the diagram add if both ends are in
				// our set
				List<?> allFlows = editor.getModel().getDiagram().getFlows();
				for (Object o : allFlows)
				{
					BPDFlow flow = (BPDFlow) o;
					// For example, a flow from a task in a selected lane to a task in an
					// unselected lane is skipped.
					if (allFlowObjects.contains(flow.getSource())
							&& allFlowObjects.contains(flow.getTarget()))
					{
						// addConnection looks up the ends in clonedFlowObjects, which
						// getClonedLane filled, so the copied flow points at the flow objects
						// inside the cloned lanes.
						this.addConnection(flow,
								(BPDFlowObject) flow.getSource(),
								(BPDFlowObject) flow.getTarget());

					}
				}
			}

			// set up the used lanes set
			this.orderedUsedSourceLanes = sortLanes(this.usedSourceLanesSet);
		}
		catch (BpmnException e)
		{
			AEPlugin.getAEPlugin().handleException(e);
		}
		catch (CloneNotSupportedException e)
		{
			AEPlugin.getAEPlugin().handleException(e);
		}
		finally
		{
			// the clone maps arent needed anymore, release them for gc
			this.clonedViewObjects = null;
			this.clonedFlowObjects = null;
			this.clonedLanes = null;
			this.originalSelectedElements = null;
			this.originalSelectedLanes = null;
			completed = true;
		}

	}

	public boolean hasMilestonesOnly()
	{
		// Returns true for an empty selection, since the loop never finds a non-milestone.
		for (BPDViewObject object : elements)
		{
			if (!(object instanceof BPDMilestone))
				return false;
		}
		return true;
	}

	public boolean isLaneLevel()
	{
		return getLanes().size() > 0;
	}

	public Map<BPDViewObject, BPDLane> getSourceElementToSourceLaneMap()
	{
		return Collections.unmodifiableMap(sourceElementToSourceLaneMap);
	}

	public Map<BPDLane, Set<BPDViewObject>> getSourceLaneToSourceElementsMap()
	{
		return Collections.unmodifiableMap(sourceLaneToSourceElementsMap);
	}

	public Set<BPDLane> getUsedSourceLanesSet()
	{
		return Collections.unmodifiableSet(usedSourceLanesSet);
	}

	public List<BPDLane> getOrderedSelectedLanes()
	{
		return Collections.unmodifiableList(orderedSelectedLanes);
	}

	public List<BPDLane> getOrderedUsedSourceLanes()
	{
		return Collections.unmodifiableList(orderedUsedSourceLanes);
	}

	public Point getOrigin(BPDLane lane)
	{
		return origins.get(lane);
	}

	public Rectangle getBounds(BPDViewObject vo)
	{
		return boundsMap.get(vo);
	}

	public Collection<BPDNoteImpl> getNotes(BPDLaneImpl lane)
	{
		// Returns an empty list, not null, for a lane with no cloned notes.
		return clonedNotes.get(lane)!=null?  Collections.unmodifiableCollection(clonedNotes.get(lane)) : Collections.<BPDNoteImpl>emptyList();
	}
	
	public List<BPDViewObject> getOriginalSelectedElements()
	{
		// Valid only before complete, which nulls the backing list.
		if (!completed)
		{
			return Collections.unmodifiableList(originalSelectedElements);
		}
		throw new AlraNoRuntimeException("May not access original selections after copy completes.");
	}

	public List<BPDLane> getOriginalSelectedLanes()
	{
		if (!completed)
		{
			return Collections.unmodifiableList(originalSelectedLanes);
		}
		throw new AlraNoRuntimeException("May not access original selections after copy completes.");
	}

	/**
	 * Memoized by identity; a flow object's clone also registers its attached events' clones so
	 * later lookups of those events reuse them.
	 */
	private BPDViewObject getClonedViewObject(BPDViewObject element)
			throws CloneNotSupportedException
	{
		BPDViewObject clone = this.clonedViewObjects.get(element);
		if (clone == null)
		{
			clone = (BPDViewObject) element.clone();
			this.clonedViewObjects.put(element, clone);
			if (element instanceof BPDFlowObject)
			{
				clonedFlowObjects.put((BPDFlowObject) element,
						(BPDFlowObject) clone);
				addAttachedEvents((BPDFlowObject) element,
						(BPDFlowObject) clone);
			}
		}
		return clone;
	}

	/**
	 * Mirrors getClonedViewObject but is keyed by flow object, registering the clone in both maps.
	 */
	private BPDFlowObject getClonedFlowObject(BPDFlowObject element)
			throws CloneNotSupportedException
	{
		BPDFlowObject clone = this.clonedFlowObjects.get(element);
		if (clone == null)
		{
			clone = (BPDFlowObject) element.clone();
			this.clonedFlowObjects.put(element, clone);
			this.clonedViewObjects.put((BPDViewObject) element,
					(BPDViewObject) clone);
			addAttachedEvents(element, clone);
		}
		return clone;
	}

	private BPDLaneImpl getClonedLane(BPDLaneImpl lane)
			throws CloneNotSupportedException, BpmnException
	{
		BPDLaneImpl clone = this.clonedLanes.get(lane);
		if (clone == null)
		{
			// The lane is entered into clonedLanes only after its flow objects and notes are
			// cloned.
			clone = (BPDLaneImpl) lane.clone();
			// clone flow objects
			for (Object laneFlowObject : lane.getFlowObjects())
			{
				BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) laneFlowObject;
				BPDFlowObjectImpl clonedFlowObject = (BPDFlowObjectImpl) flowObject.clone();
				// Each cloned flow object is added to the cloned lane, and the original-to-clone
				// mapping overwrites any earlier clone of that flow object.
				clone.add(clonedFlowObject);
				
				clonedFlowObjects.put(flowObject, clonedFlowObject);
				addAttachedEvents(flowObject, clonedFlowObject);
			}
			for (Object o : lane.getNotes())
			{
				BPDNoteImpl note = (BPDNoteImpl) o;
				BPDNoteImpl clonedNote = (BPDNoteImpl) note.clone();
				// Notes are attached to the cloned lane and kept in clonedNotes keyed by that
				// clone.
				clonedNote.setLane(clone);
				Collection<BPDNoteImpl> notes = clonedNotes.get(clone);
				if (notes == null)
				{
					notes = CollectionsFactory.newArrayList();
					clonedNotes.put(clone, notes);
				}
				notes.add(clonedNote);
			}
			this.clonedLanes.put(lane, clone);
		}
		return clone;
	}

	private void addAttachedEvents(BPDFlowObject flowObject,
			BPDFlowObject clonedFlowObject)
	{
		List<?> attachedOriginal = flowObject.getAttachedEvents();
		List<?> attachedCloned = clonedFlowObject.getAttachedEvents();
		// Pairs events by index, relying on the clone listing its attached events in the same
		// order and count; original [e1, e2] and clone [c1, c2] map e1 to c1 and e2 to c2.
		for (int i = 0; i < attachedOriginal.size(); ++i)
		{
			clonedViewObjects.put((BPDViewObject) attachedOriginal.get(i),
					(BPDViewObject) attachedCloned.get(i));
			clonedFlowObjects.put((BPDFlowObject) attachedOriginal.get(i),
					(BPDFlowObject) attachedCloned.get(i));
		}
	}

		private void buildSourceElementLanesMap(EditPartViewer viewer) throws BpmnException,
			CloneNotSupportedException
	{
		// for all the elements
		Set<BPDViewObject> bpdViewObjects = CollectionsFactory.newHashSet(clonedViewObjects.keySet());
		for (BPDViewObject obj : bpdViewObjects)
		{
			// if this was one of the cloned elements
			if (this.elements.contains(clonedViewObjects.get(obj)))
			{
				// get the containing lane
				BPDLaneImpl lane = null;
				if (obj instanceof BPDFlowObject)
				{
					lane = (BPDLaneImpl) ((BPDFlowObject) obj).getLane();
				}
				else if (obj instanceof BPDNoteImpl)
				{
					lane = (BPDLaneImpl) ((BPDNoteImpl) obj).getLane();
				}
				// Objects with no lane, or of other types, get no lane mapping, origin or bounds.
				if( lane != null )
				{
					// get a clone of the containing lane, there may be more
					// than one
					// run through this method, so make sure it is cloned
					BPDLaneImpl clonedLane = getClonedLane(lane);

					// add it to the used lanes set
					this.usedSourceLanesSet.add(clonedLane);

					// get the edit part for the original lane to get its
					// bounds
					GraphicalEditPart sourceLaneEditPart = (GraphicalEditPart) viewer
							.getEditPartRegistry().get(lane);

					// stash the origin (its zero in the existing lane
					// coords space)
					Point laneOrigin = ((BPDLaneWidget) sourceLaneEditPart
							.getFigure()).getContentRectangle().getBounds().getTopLeft().getNegated();
					this.origins.put(clonedLane, laneOrigin);

					// map the element to its lane
					sourceElementToSourceLaneMap.put(getClonedViewObject(obj),
							clonedLane);

					// now map the lane to the elements
					Set<BPDViewObject> elements = this.sourceLaneToSourceElementsMap
							.get(clonedLane);
					if (elements == null)
					{
						elements = CollectionsFactory.newHashSet();
						this.sourceLaneToSourceElementsMap.put(clonedLane,
								elements);
					}
					elements.add(getClonedViewObject(obj));

					// stash the bounds, we may or may not always need it, but
					// get
					// it before losing the lane
					GraphicalEditPart editPart = (GraphicalEditPart) viewer
							.getEditPartRegistry().get(obj);
					// The bounds are copied so later changes to the live figure do not alter the
					// stored rectangle.
					boundsMap.put(getClonedViewObject(obj), editPart
							.getFigure().getBounds().getCopy());
				}
			}

		}
	}

	/**
	 * Orders the filtered clones by their original lanes' order in the pool, using the pool of
	 * whichever cloned lane the identity map yields first; the result is empty when no lanes were
	 * cloned.
	 */
	private List<BPDLane> sortLanes(Collection<BPDLane> filterLanes)
	{
		List<BPDLane> rc = CollectionsFactory.newArrayList();
		if (clonedLanes.size() > 0)
		{
			Map.Entry<BPDLaneImpl, BPDLaneImpl> entry = clonedLanes.entrySet()
					.iterator().next();
			BpmnPool pool = entry.getKey().getPool();
			for (Iterator<?> iter = pool.getLanes().iterator(); iter.hasNext();)
			{
				BpmnLane bpmnLane = (BPDLane) iter.next();
				if (bpmnLane instanceof BPDLaneImpl)
				{
					BPDLaneImpl nextLane = (BPDLaneImpl) bpmnLane;
					// make sure this lane is a clone and that it is in the
					// filter set
					BPDLaneImpl clonedLane = clonedLanes.get(nextLane);
					// Pool lanes that were never cloned look up null, which the filter set does
					// not contain, so they are dropped.
					if (filterLanes.contains(clonedLane))
						rc.add(clonedLane);
				}
			}
		}
		return rc;
	}
}
