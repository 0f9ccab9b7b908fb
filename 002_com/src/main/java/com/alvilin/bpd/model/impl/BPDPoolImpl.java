/*
 * Models one pool of a process diagram: an ordered set of lanes and milestones kept in two
 * containers, plus the pool's variables, input, output and fault parameters, tracked and
 * searchable fields and EPV references. The pool listens to its own lanes and milestones and, on
 * any width or height change, recomputes its height from the lane container, so its size is
 * derived and never set by callers. Variable, lane and milestone names are checked through
 * isUnique, which UniqueNameGenerator receives when this pool is passed as the naming context.
 * Parent-scope lookups go through the owning diagram's embedded-parent info provider, which
 * several getters install on demand. Lanes are restored from XML by visitLane, and clone() copies
 * both containers and the fault parameters and re-points every child at the copy.
 */
package com.alvilin.bpd.model.impl;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnLane;
import com.alvilin.bpd.model.bpmn.BpmnLaneContainer;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.bpmn.BpmnParameter;
import com.alvilin.bpd.model.runtime.BPDEmbeddedParentInfoProvider;
import com.alvilin.bpd.model.runtime.BPDEpvReference;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDMilestone;
import com.alvilin.bpd.model.runtime.BPDParameter;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewMilestone;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.bpd.model.view.BPDViewSize;
import com.alvilin.client.persistence.BpdParameterPOFactory;
import com.alvilin.client.persistence.common.EventSwitch;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.UniqueNameGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jdom.Element;

/**
 * Serves as a PropertyChangeListener for its own lanes and milestones, and as the
 * UniqueNameContext handed to UniqueNameGenerator by the create methods that generate names.
 */
public class BPDPoolImpl extends BPDPoolImplAG implements
		BPDViewPool, PropertyChangeListener, BPDLaneContainerIface,
		BPDMilestoneContainerIface, Cloneable, Serializable, UniqueNameContext {

	/**
	 * Returned by getElementName as this object's XML element name.
	 */
	final static String ELEMENT_NAME = "Pool";
	static final long serialVersionUID = 6924988661195797449L;

	/**
	 * Owning diagram; parent-scope lookups, the pool's index and the diagram width all come
	 * through it. setDiagram and internalSetDiagram are the only code here that reassigns it.
	 */
	private BPDBusinessProcessDiagramImpl diagram = null;
	/**
	 * Holds the pool's lanes in display order; its calculateHeight result is the pool's height.
	 * clone() replaces it with a copy.
	 */
	private LaneContainer laneContainer = new LaneContainer();
	/**
	 * Holds the pool's milestones in left-to-right order; their cumulative widths drive
	 * mapFlowObjectsToMilestones. clone() replaces it with a copy.
	 */
	private MilestoneContainer milestoneContainer = new MilestoneContainer();
	/**
	 * Filled by clone() on the pool being cloned, mapping each original fault parameter's ID to
	 * its copy. It is an IdentityHashMap, so lookups need the same ID instance rather than an
	 * equal one. It is cleared at the start of every clone(), so it only describes the latest
	 * copy.
	 */
	protected Map<ID<POType.BpdParameter>, BPDParameterImpl> faultIdToFaultClone = new IdentityHashMap<ID<POType.BpdParameter>, BPDParameterImpl>();

	/**
	 * Package-private; the PoolSize installed here rejects public height changes, so the height
	 * can only come from recalculatePoolSize. The dimension field is inherited from the
	 * superclass.
	 */
	BPDPoolImpl(BPDObjectIdImpl id, BPDBusinessProcessDiagramImpl diagram) {
		super(id);
		this.diagram = diagram;
		dimension = new PoolSize();
	}

	/**
	 * Dispatches on the source's type and returns false only for a detected name clash; any source
	 * type not handled below gets true.
	 */
	public boolean isUnique(String name, Object source, String propertyName) {
		if (source instanceof BPDLocalVariable) {

			BPDLocalVariable localVariable = (BPDLocalVariable) source;
			// Parameters take a separate path because an input and an output may share a name.
			// Example: an input "order" with class X and an output "order" with class X and equal
			// arrayOf pass, but two inputs named "order" clash.
			if (localVariable instanceof BPDParameterImpl) {
				// Process Parameters are allowed to have the same name as long
				// as the class is the same and there is one input and one
				// output.
				BPDParameterImpl sourceParam = (BPDParameterImpl) localVariable;
				// The candidates are this pool's private variables, inputs, outputs and the
				// children's private variables; parent-scope lists and fault parameters are not
				// part of it. getChildrenPrivateVariables may install a default parent info
				// provider on the diagram as a side effect.
				ArrayList allVars = new ArrayList(getPrivateVariables());
				allVars.addAll(getInputParameters());
				allVars.addAll(getOutputParameters());
				allVars.addAll(getChildrenPrivateVariables());
				for (Iterator iter = allVars.iterator(); iter.hasNext();) {
					BPDLocalVariable var = (BPDLocalVariable) iter.next();
					// The source is skipped by identity, and a null name on either side never
					// counts as a clash.
					if (var != localVariable && var.getName() != null && name != null && var.getName().equals(name)) {
						boolean ret = true;
						if (var instanceof BPDParameterImpl) {
							BPDParameterImpl param = (BPDParameterImpl) var;
							// Pairing requires opposite parameter types, a non-null source class
							// id equal to the other's class id, and equal arrayOf; only then is
							// ret cleared.
							if ((BpmnParameter.PARAMETER_TYPE_INPUT.equals(sourceParam.getParameterType())
										&& BpmnParameter.PARAMETER_TYPE_OUTPUT.equals(param.getParameterType())
										|| BpmnParameter.PARAMETER_TYPE_OUTPUT.equals(sourceParam.getParameterType())
											&& BpmnParameter.PARAMETER_TYPE_INPUT.equals(param.getParameterType()))
								&& sourceParam.getClassId() != null
								&& sourceParam.getClassId().equals(var.getClassId())
								&& sourceParam.getArrayOf() == var.getArrayOf()) {
								ret = false;
							}
						}
						// ret is still true when the other entry is a plain variable or a
						// parameter that does not form the allowed input/output pair, so the
						// shared name is a clash.
						if (ret) {
							return false;
						}
					}
				}
				return true;
			} else if (BPDType.Embedded == diagram.getBPDType() || BPDType.Event == diagram.getBPDType()) {
				return isVariableUnique(getPrivateVariables(),    localVariable, name)
					&& isVariableUnique(getInputParameters(),     localVariable, name)
					&& isVariableUnique(getOutputParameters(),    localVariable, name)
					&& isVariableUnique(getParentPrivateVariables(),  localVariable, name)
					&& isVariableUnique(getParentInputParameters(),  localVariable, name)
					&& isVariableUnique(getParentOutputParameters(),  localVariable, name)
					&& isVariableUnique(getChildrenPrivateVariables(),   localVariable, name)
					;
			} else {
				// Other diagram types check only this pool's own lists and the children's private
				// variables.
				return isVariableUnique(getPrivateVariables(),    localVariable, name)
					&& isVariableUnique(getInputParameters(),     localVariable, name)
					&& isVariableUnique(getOutputParameters(),    localVariable, name)
					&& isVariableUnique(getChildrenPrivateVariables(),   localVariable, name)
					;
			}
		} else if (source instanceof BPDLane) {
			// Lane names must be unique within this pool only; lanes with a null name never clash.
			for (Iterator iter = getLanes().iterator(); iter.hasNext();) {
				BPDLane lane = (BPDLane) iter.next();
				if (source != lane && lane.getName() != null && lane.getName().equals(name)) {
					return false;
				}
			}
			return true;
		} else if (source instanceof BPDMilestone) {
			// Milestone names follow the same per-pool rule as lanes.
			for (Iterator iter = getMilestones().iterator(); iter.hasNext();) {
				BPDMilestone milestone = (BPDMilestone) iter.next();
				if (source != milestone && milestone.getName() != null && milestone.getName().equals(name)) {
					return false;
				}
			}
			return true;
		} else if (source instanceof BPDPool) {
			// propertyName is dereferenced only for pool sources, so a null value throws there.
			// Every pool property name ends up returning true.
			if (propertyName.equals("restrictedName")) {
				return true;
			}
		}
		return true; // unknown source - just go for it...
	}

	/**
	 * A null list counts as having no clash. The source variable itself is skipped by identity.
	 * Any other entry with a null name never clashes.
	 */
	private boolean isVariableUnique(List variables, BPDLocalVariable localVariable, String name) {
		if (variables != null) {
			Iterator iterator = variables.iterator();
			while (iterator.hasNext()) {
				BPDLocalVariable current = (BPDLocalVariable)iterator.next();
				if ( (current != localVariable) && current.getName() != null && current.getName().equals(name)) {
					return false;
				}
			}
		}
		return true;
	}
	
	public String getElementName() {
		return ELEMENT_NAME;
	}

	public BpmnLaneContainer getLaneContainer() {
		return null;
	}

	/**
	 * Recomputes the height before returning, so callers always see the current sum derived from
	 * the lanes, even if a restored XML height was stored earlier.
	 */
	public BPDViewSize getDimension() {
		recalculatePoolSize();
		return dimension;
	}

	/**
	 * Position of this pool among the diagram's pools, as the diagram reports it.
	 */
	public int getIndex() {
		return diagram.getIndex(this);
	}

	/**
	 * Goes through internalSetHeight because PoolSize's public setHeight throws. A BpmnException
	 * from the lane container is rethrown unchecked.
	 */
	private void recalculatePoolSize() {
		try {
			((PoolSize) dimension).internalSetHeight(laneContainer .calculateHeight());
		} catch (BpmnException e) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}
	/**
	 * Stretches the last milestone so the widths fill the diagram width. Example: diagram width
	 * 800 with milestones of 140, 140 and 140 leaves a delta of 380, so the last becomes 520. A
	 * delta of zero or less, or no milestones, changes nothing.
	 */
	private void recalculateMilestoneSize() {
		BPDMilestoneImpl milestone = null;
		int deltaWidth = diagram.getDimension().getWidth();
		Iterator it =milestoneContainer.getMilestones().iterator();
		while(it.hasNext()) {
			milestone = (BPDMilestoneImpl) it.next();
			deltaWidth -= milestone.getWidth();
		}
		if ((deltaWidth > 0) && (milestone != null)) {
			milestone.setWidth(milestone.getWidth() + deltaWidth);
		}
	}
	/**
	 * Walks to the last milestone and sets it back to 140, the same width
	 * createDefaultWidthMilestone uses; an empty pool is left alone.
	 */
	private void resetLastMilestoneSizeToDefaultSize() {
		BPDMilestoneImpl lastMilestone = null;
		Iterator it =milestoneContainer.getMilestones().iterator();
		while(it.hasNext()) {
			lastMilestone = (BPDMilestoneImpl) it.next();
		}
		if (lastMilestone != null) {
			lastMilestone.setWidth(140);
		}
	}

	public BpmnBusinessProcessDiagram getDiagram() {
		return diagram;
	}

	/**
	 * Fails with DIAGRAM_CONTAINS_POOL if the target already has a pool with this id. The target
	 * must be a BPDBusinessProcessDiagramImpl because of the cast below.
	 */
	public void setDiagram(BpmnBusinessProcessDiagram diagram) throws BpmnException {
		if (diagram.getPool(getBpmnId()) != null) {
			throw new BpmnException("DIAGRAM_CONTAINS_POOL");
		}
		BpmnBusinessProcessDiagram oldDiagram = getDiagram();

		// The detach and re-add run between EventSwitch.off() and on(); the finally block turns
		// the switch back on even if add throws. Only one "diagram" change is fired afterwards.
		try {
			EventSwitch.off();
			remove();
			((BPDBusinessProcessDiagramImpl) diagram).add(this);
		}
		finally {
			EventSwitch.on();
		}

		// The new value is read back through getDiagram(), so it reflects whatever the diagram's
		// add assigned, not the argument directly.
		firePropertyChange("diagram", oldDiagram,
				getDiagram());
	}

	/**
	 * Assigns the back-reference with no checks and no event.
	 */
	void internalSetDiagram(BPDBusinessProcessDiagramImpl diagram) {
		this.diagram = diagram;
	}

	/**
	 * Does nothing when the pool has no diagram.
	 */
	public void remove() {
		if (getDiagram() != null) {
			((BPDBusinessProcessDiagramImpl) getDiagram()).remove(this);
		}
	}

	/**
	 * The id comes from the factory singleton; the lane is appended, and a BpmnException from add
	 * surfaces as a RuntimeException carrying its message key.
	 */
	public BpmnLane createLane() {
		BPDLaneImpl lane = new BPDLaneImpl(
				BPDBusinessProcessDiagramFactory.getInstance().getNextId());
		safeAdd(lane);
		return lane;
	}

	/**
	 * Restores without neighbour hints, so the lane is appended.
	 */
	protected BPDLaneImpl createForRestoreLane(BPDObjectIdImpl id, Element element) {
		return createForRestoreLane(id, element, null, null);
	}

	/**
	 * Inserts the restored lane right after the nearest known lane before it,
	 * or else right before the nearest known lane after it. The index is
	 * clamped to the lane container's bounds. If neither lane is known,
	 * the lane is appended at the end.
	 */
	protected BPDLaneImpl createForRestoreLane(BPDObjectIdImpl id, Element element,
			BPDObjectIdImpl nearestKnownLaneBeforeId, BPDObjectIdImpl nearestKnownLaneAfterId)
	{
		BPDLaneImpl lane = new BPDLaneImpl(id);

		// Integer.MIN_VALUE marks that no position has been found yet. The after-lane is consulted
		// only when the before-lane is absent or unknown. Example: a known before-lane at index 2
		// gives 3.
		int insertIndex = Integer.MIN_VALUE;
		if(nearestKnownLaneBeforeId != null)
		{
			BPDLaneImpl knownLane = (BPDLaneImpl)laneContainer.getLane(nearestKnownLaneBeforeId);
			if (knownLane != null) {
				int knownLaneIndex = laneContainer.getIndex(knownLane);
				insertIndex = knownLaneIndex + 1;
			}
		}

		if(insertIndex == Integer.MIN_VALUE && nearestKnownLaneAfterId != null)
		{
			BPDLaneImpl knownLane = (BPDLaneImpl)laneContainer.getLane(nearestKnownLaneAfterId);
			if (knownLane != null) {
				insertIndex = laneContainer.getIndex(knownLane);
			}
		}

		if(insertIndex!= Integer.MIN_VALUE)
		{
			// Clamps into range: with 3 lanes, an index of 3 or more becomes 3 (append) and any
			// negative index becomes 0.
			if(insertIndex >= laneContainer.size())
			{
				insertIndex = laneContainer.size();
			}
			else if(insertIndex < 0)
			{
				insertIndex = 0;
			}

			safeAdd(lane, insertIndex);
		}
		else
		{
			safeAdd(lane);
		}
		return lane;
	}

	/**
	 * setHeight's BpmnException is rethrown unchecked even though this method declares
	 * BpmnException. The name is taken as given, with no uniqueness check.
	 */
	public BPDViewLane createLane(String name, int height) throws BpmnException {
		BPDLaneImpl lane = new BPDLaneImpl(
			BPDBusinessProcessDiagramFactory.getInstance()
			.getNextId());
		lane.setName(name);
		try {
			lane.setHeight(height);
		}
		catch(BpmnException e) {
			throw new RuntimeException(e.getMessageKey());
		}
		safeAdd(lane);
		return lane;
	}

	/**
	 * The index goes to the container unclamped, unlike the restore path.
	 */
	public BPDViewLane createLane(String name, int height, int laneIndex) throws BpmnException {
		BPDLaneImpl lane = new BPDLaneImpl(
			BPDBusinessProcessDiagramFactory.getInstance().getNextId());
		lane.setName(name);
		try {
			lane.setHeight(height);
		}

		catch(BpmnException e) {
			throw new RuntimeException(e.getMessageKey());
		}

		safeAdd(lane, laneIndex);
		return lane;
	}
	
	/**
	 * The name is generated with this pool as context before the lane is added; the lane branch of
	 * isUnique compares it with the lanes already present.
	 */
	public BPDViewLane createLane(int height) throws BpmnException {
		BPDLaneImpl lane = new BPDLaneImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
		lane.setName(UniqueNameGenerator.getInstance().generateUniqueName(this, lane, "name", true));
		try {
			lane.setHeight(height);
		} catch (BpmnException e) {
			throw new RuntimeException(e.getMessageKey());
		}
		safeAdd(lane);
		return lane;
	}
	
	public BPDViewLane createLane(int height, int laneindex) throws BpmnException {
		BPDLaneImpl lane = new BPDLaneImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
		lane.setName(UniqueNameGenerator.getInstance().generateUniqueName(this, lane, "name", true));
		try {
			lane.setHeight(height);
		} catch (BpmnException e) {
			throw new RuntimeException(e.getMessageKey());
		}
		safeAdd(lane, laneindex);
		return lane;
	}
	
	/**
	 * Converts add's checked BpmnException into a RuntimeException carrying the message key, so
	 * the create methods can call add without handling it.
	 */
	private void safeAdd(BPDLaneImpl lane) {
		try {
			add(lane);
		} catch (BpmnException e) {
			throw new RuntimeException(e.getMessageKey());
		}
	}
	
	private void safeAdd(BPDLaneImpl lane, int index) {
		try {
			add(lane, index);
		} catch (BpmnException e) {
			throw new RuntimeException(e.getMessageKey());
		}
	}


	public BpmnLane getLane(BpmnObjectId laneId) {
		return laneContainer.getLane(laneId);
	}

	public List<BPDLaneImpl> getLanes() {
		return laneContainer.getLanes();
	}

	/**
	 * Refuses to remove the only lane, with ATTEMPT_TO_REMOVE_LAST_LANE. Returns false if no lane
	 * with that id is found; on success it fires the removal and recomputes the height.
	 */
	public boolean remove(BPDLaneImpl lane) throws BpmnException {
		if (laneContainer.isOnlyLane(lane)) {
			throw new BpmnException("ATTEMPT_TO_REMOVE_LAST_LANE");
		}
		if (laneContainer.removeLane(lane.getBpmnId())) {
    		fireObjectRemoved(lane);
    		recalculatePoolSize();
    		return true;
		}
		return false;
	}

	public void add(BPDLaneImpl lane) throws BpmnException {
		// Appends; when the container or its list is null the index falls back to 0.
		int index = laneContainer == null || laneContainer.getLanes() == null ? 0 : laneContainer.size();
		add(lane, index);
	}

	/**
	 * The new lane goes just after the preceding lane's current index.
	 */
	public void add(BPDLaneImpl preceedingLane, BPDLaneImpl laneToAdd) throws BpmnException {
		add(laneToAdd, preceedingLane.getIndex() + 1);
	}

	/**
	 * Order matters: the lane is inserted first, so the removal check and height calculation see
	 * it. The pool then listens for the lane's height changes and recomputes its height
	 * immediately.
	 */
	public void add(BPDLaneImpl lane, int index) throws BpmnException {
		laneContainer.add(this, lane, index);
		fireObjectAdded(lane);
		lane.addPropertyChangeListener(this);
		recalculatePoolSize();
	}

	/**
	 * Moves the lane through the container; this pool fires no event for lane reordering.
	 */
	public void moveUp(BPDLaneImpl lane) {
		laneContainer.moveUp(lane);
 	}

	public void moveDown(BPDLaneImpl lane) {
		laneContainer.moveDown(lane);
	}

	public int getIndex(BPDLaneImpl lane) {
		return laneContainer.getIndex(lane);
	}

	/**
	 * Appends; falls back to index 0 when the container or its list is null.
	 */
	public void add(BPDMilestoneImpl milestone) throws BpmnException {
		int index = milestoneContainer == null || milestoneContainer.getMilestones() == null ? 0 : milestoneContainer.size();
		add(milestone, index);
	}

	public void add(BPDMilestoneImpl preceedingMilestone, BPDMilestoneImpl milestoneToAdd) throws BpmnException {
		add(milestoneToAdd, preceedingMilestone.getIndex());
	}

	/**
	 * Registers the pool as the milestone's listener, so a later width change triggers
	 * propertyChange.
	 */
	public void add(BPDMilestoneImpl milestone, int index) throws BpmnException {
		milestoneContainer.add(this, milestone, index);
		fireObjectAdded(milestone);
		milestone.addPropertyChangeListener(this);
		recalculatePoolSize();
	}

	/**
	 * Unlike lane removal, the last milestone may be removed. Returns false when no milestone with
	 * that id exists.
	 */
	public boolean remove(BPDMilestoneImpl milestone) {
		if (milestoneContainer.removeMilestone(milestone.getBpmnId())) {
    		fireObjectRemoved(milestone);
    		recalculatePoolSize();
    		return true;
		}
		return false;
	}

	public void moveLeft(BPDMilestoneImpl milestone) {
		milestoneContainer.moveLeft(milestone);
 	}

	public void moveRight(BPDMilestoneImpl milestone) {
		milestoneContainer.moveRight(milestone);
	}

	public int getIndex(BPDMilestoneImpl milestone) {
		return milestoneContainer.getIndex(milestone);
	}

	public List getMilestones() {
		return milestoneContainer.getMilestones();
	}

	/**
	 * The name and width are taken as given; the milestone is appended.
	 */
	public BPDViewMilestone createMilestone(String name, int width) {
		BPDMilestoneImpl milestone = new BPDMilestoneImpl(
		BPDBusinessProcessDiagramFactory.getInstance().getNextId() ,this);
		milestone.setName(name);
		milestone.setWidth(width);
		safeAdd(milestone);
		return milestone;
	}

	public BPDViewMilestone createMilestone(String name, int width, int index) {
		BPDMilestoneImpl milestone = new BPDMilestoneImpl(
		BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
		milestone.setName(name);
		milestone.setWidth(width);
		safeAdd(milestone, index);
		return milestone;
	}

	public BPDViewMilestone createMilestone(int width) {
		BPDMilestoneImpl milestone = new BPDMilestoneImpl(BPDBusinessProcessDiagramFactory
				.getInstance().getNextId(), this);
		// The name is generated with this pool as context before the milestone is added; isUnique
		// compares it with the existing milestones.
		milestone.setName(UniqueNameGenerator.getInstance().generateUniqueName(this, milestone, "name", true));
		milestone.setWidth(width);
		safeAdd(milestone);
		return milestone;
	}

	public BPDViewMilestone createMilestone(int width, int index) {
		BPDMilestoneImpl milestone = new BPDMilestoneImpl(BPDBusinessProcessDiagramFactory
				.getInstance().getNextId(), this);
		milestone.setName(UniqueNameGenerator.getInstance().generateUniqueName(this, milestone, "name", true));
		milestone.setWidth(width);
		safeAdd(milestone, index);
		return milestone;
	}

	/**
	 * Uses 140, the same width resetLastMilestoneSizeToDefaultSize restores.
	 */
	public BPDViewMilestone createDefaultWidthMilestone() {
		BPDMilestoneImpl milestone = new BPDMilestoneImpl(BPDBusinessProcessDiagramFactory
				.getInstance().getNextId(), this);
		milestone.setName(UniqueNameGenerator.getInstance().generateUniqueName(this, milestone, "name", true));
		milestone.setWidth(140);
		safeAdd(milestone);
		return milestone;
	}

	public BPDViewMilestone createDefaultWidthMilestone(int index) {
		BPDMilestoneImpl milestone = new BPDMilestoneImpl(BPDBusinessProcessDiagramFactory
				.getInstance().getNextId(), this);
		milestone.setName(UniqueNameGenerator.getInstance().generateUniqueName(this, milestone, "name", true));
		milestone.setWidth(140);
		safeAdd(milestone, index);
		return milestone;
	}
	 /**
	  * Converts add's checked BpmnException into a RuntimeException carrying the message key.
	  */
	 private void safeAdd(BPDMilestoneImpl milestone) {
		  try {
		   add(milestone);
		  } catch (BpmnException e) {
		   throw new RuntimeException(e.getMessageKey());
		  }
		 }
		 
		 private void safeAdd(BPDMilestoneImpl milestone, int index) {
		  try {
		   add(milestone, index);
		  } catch (BpmnException e) {
		   throw new RuntimeException(e.getMessageKey());
		  }
		 }


	/**
	 * The diagram places the given pool relative to this one; the argument must be a BPDPoolImpl
	 * because of the cast.
	 */
	public void addPoolAfter(BPDViewPool poolToAdd) throws BpmnException {
		diagram.add(this, (BPDPoolImpl) poolToAdd);
	}

	/**
	 * The index is captured before the move, so the "index" event carries both the old and the new
	 * position.
	 */
	public void moveDown() {
		int oldIndex = getIndex();
		diagram.moveDown(this);
		firePropertyChange("index", oldIndex, getIndex());
	}

	public void moveUp() {
		int oldIndex = getIndex();
		diagram.moveUp(this);
		firePropertyChange("index", oldIndex, getIndex());
	}

	/**
	 * Any "height" or "width" event from a lane or milestone this pool listens to triggers a
	 * height recalculation; other properties are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		if (propertyName.equals("height")
				|| propertyName.equals("width")) {
				recalculatePoolSize();
		}
	}

	/**
	 * Appends to the caller's list in lane order, letting each lane add its own flow objects.
	 */
	void getAllFlowObjects(List flowObjects) {
		List lanes = getLanes();
		for (int i = 0; i < lanes.size(); ++i) {
			BPDLaneImpl bpdLane = (BPDLaneImpl) lanes.get(i);
			bpdLane.getAllFlowObjects(flowObjects);
		}
	}

	/**
	 * Lanes are searched in order, and the first lane that returns a match wins; returns null when
	 * no lane matches.
	 */
	BPDFlowObjectImpl findFirstMatchingFilter(BPDFlowObjectFilter filter) {
		List lanes = getLanes();
		for (int i = 0; i < lanes.size(); ++i) {
			BPDLaneImpl lane = (BPDLaneImpl) lanes.get(i);
			BPDFlowObjectImpl flowObject = lane.findFirstMatchingFilter(filter);
			if (flowObject != null) {
				return flowObject;
			}
		}
		return null;
	}

	/**
	 * Returns the first non-null result of each top-level lane's own findLaneWithId.
	 */
	public BpmnLane findLaneWithId(BpmnObjectId laneId) {
		List lanes = getLanes();
		if (lanes != null) {
			for (int i = 0; i < lanes.size(); i++) {
				BPDLaneImpl currentLane = (BPDLaneImpl) lanes.get(i);
				BpmnLane temp = currentLane.findLaneWithId(laneId);
				if (temp != null) {
					return temp;
				}
			}
		}
		return null;
	}

	/**
	 * Only replaces the dimension when a "dimension" child exists. The restored height is
	 * overwritten by the next getDimension call, since that recalculates it.
	 */
	protected void dimensionFromXML(Element element) throws BpmnException {
		Element child = element.getChild("dimension");
		if (child != null) {
			BPDViewSize restoredSize = XMLHelper.bPDViewSizeFromXML(this, child);
			dimension = new PoolSize(restoredSize.getWidth(), restoredSize.getHeight());
		}
	}

	/**
	 * Returns the live list itself, so changes made by callers bypass addPrivateVariable's event.
	 */
	public List getPrivateVariables() {
		return privateVariables;
	}

	/**
	 * Unlike the other parent getters, this one never installs a default provider; with none it
	 * returns a fresh empty list.
	 */
	public List getParentPrivateVariables () {
		if (diagram.getEmbeddedParentInfoProvider() != null) {
			return diagram.getEmbeddedParentInfoProvider().getAllParentsPrivateVariables();
		}
		return new ArrayList();
	}
	public List getInputParameters() {
		return inputParameters;
	}

	/**
	 * When no provider exists and canUseServerSideValidator() is true, a
	 * BPDDefaultParentInfoProvider is created and cached on the diagram, so later calls, including
	 * getParentPrivateVariables, use it.
	 */
	public List getParentInputParameters () {
		if (diagram.getEmbeddedParentInfoProvider() != null) {
			return diagram.getEmbeddedParentInfoProvider().getAllParentsInputParameters();
		} else if (canUseServerSideValidator()) {
			BPDEmbeddedParentInfoProvider tempProvider = new BPDDefaultParentInfoProvider(diagram);
			diagram.setEmbeddedParentInfoProvider(tempProvider);
			return tempProvider.getAllParentsInputParameters();
		}
			return new ArrayList();
	}
	
	public List getOutputParameters() {
		return outputParameters;
	}

	public List getFaultParameters() {
		return faultParameters;
	}
	
	public List getParentOutputParameters () {
		if (diagram.getEmbeddedParentInfoProvider() != null) {
			return diagram.getEmbeddedParentInfoProvider().getAllParentsOutputParameters();
		} else if (canUseServerSideValidator()) {
			BPDEmbeddedParentInfoProvider tempProvider = new BPDDefaultParentInfoProvider(diagram);
			diagram.setEmbeddedParentInfoProvider(tempProvider);
			return tempProvider.getAllParentsOutputParameters();
		}
			return new ArrayList();
	}

	/**
	 * Same lazy provider installation as getParentInputParameters.
	 */
	public List getChildrenPrivateVariables () {
		if (diagram.getEmbeddedParentInfoProvider() != null) {
			return diagram.getEmbeddedParentInfoProvider().getAllChildrenPrivateVariables();
		} else if (canUseServerSideValidator()) {
			BPDEmbeddedParentInfoProvider tempProvider = new BPDDefaultParentInfoProvider(diagram);
			diagram.setEmbeddedParentInfoProvider(tempProvider);
			return tempProvider.getAllChildrenPrivateVariables();
		}
			return new ArrayList();
	}
	
	/**
	 * Same lazy provider installation as getParentInputParameters.
	 */
	public List getParentsSearchableFields() {
		if (diagram.getEmbeddedParentInfoProvider() != null) {
			return diagram.getEmbeddedParentInfoProvider().getAllParentsSearchableFields();
		} else if (canUseServerSideValidator()) {
			BPDEmbeddedParentInfoProvider tempProvider = new BPDDefaultParentInfoProvider(diagram);
			diagram.setEmbeddedParentInfoProvider(tempProvider);
			return tempProvider.getAllParentsSearchableFields();
		}
			return new ArrayList();
	}
	
	
	/**
	 * Same lazy provider installation as getParentInputParameters.
	 */
	public List getSubTreeSearchableFields() {
		if (diagram.getEmbeddedParentInfoProvider() != null) {
			return diagram.getEmbeddedParentInfoProvider().getSubTreeSearchableFields();
		} else if (canUseServerSideValidator()) {
			BPDEmbeddedParentInfoProvider tempProvider = new BPDDefaultParentInfoProvider(diagram);
			diagram.setEmbeddedParentInfoProvider(tempProvider);
			return tempProvider.getSubTreeSearchableFields();
		}
		return new ArrayList();	
	}

	/**
	 * The XML element is not read here; the variable is created with the stored id and registered
	 * right away.
	 */
	protected BPDLocalVariableImpl createForRestorePrivateVariable (BPDObjectIdImpl id, Element element)
		throws BpmnException
	{
		BPDLocalVariableImpl variable = new BPDLocalVariableImpl(id, this);
		addPrivateVariable(variable);
		return variable;
	}

	public BPDLocalVariable createPrivateVariable(String name, Reference<POType.TWClass> classId) throws BpmnException {
			BPDLocalVariableImpl privateVariable = new BPDLocalVariableImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
		privateVariable.setName(name);
		privateVariable.setClassId(classId);
		addPrivateVariable(privateVariable);
		return privateVariable;
	}

	public BPDLocalVariable createPrivateVariable(Reference<POType.TWClass> classId) throws BpmnException {
			BPDLocalVariableImpl privateVariable = new BPDLocalVariableImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
		// The name is generated with this pool as context; the new variable is not yet in any list
		// and is skipped by identity anyway.
		privateVariable.setName(UniqueNameGenerator.getInstance().generateUniqueName(this, privateVariable, "name", false));
		privateVariable.setClassId(classId);
		addPrivateVariable(privateVariable);
		return privateVariable;
	}

	public BPDLocalVariable createPrivateVariable() throws BpmnException {
		BPDLocalVariableImpl privateVariable = new BPDLocalVariableImpl(BPDBusinessProcessDiagramFactory
				.getInstance().getNextId(), this);
		addPrivateVariable(privateVariable);
		return privateVariable;
	}

	/**
	 * No duplicate check, unlike tracked fields, searchable fields and EPV references.
	 */
	public void addPrivateVariable(BPDLocalVariableImpl privateVariable) {
		privateVariables.add(privateVariable);
		fireObjectAdded(privateVariable);
	}

	/**
	 * Searches this pool's own variables first and then the parents' variables, without installing
	 * a default provider; returns null when the id is found in neither.
	 */
	protected BPDLocalVariableImpl getPrivateVariable(BpmnObjectId id) {
		for (int i = 0; i < privateVariables.size(); i++) {
			BPDLocalVariableImpl variable = (BPDLocalVariableImpl) privateVariables
					.get(i);
			if (variable.getBpmnId().equals(id)) {
				return variable;
			}
		}
		
		if (diagram.getEmbeddedParentInfoProvider() != null) {
			List<BPDLocalVariable> parentprivateVariables = diagram.getEmbeddedParentInfoProvider().getAllParentsPrivateVariables();
			for (int i = 0; i < parentprivateVariables.size(); i++) {
				BPDLocalVariableImpl variable = (BPDLocalVariableImpl) parentprivateVariables.get(i);
				if (variable.getBpmnId().equals(id)) {
					return variable;
				}
			}
		}

		return null;
	}

	protected BPDParameterImpl createForRestoreInputParameter(BPDObjectIdImpl id, Element element)
		throws BpmnException
	{
		BPDParameterImpl inputParameter = new BPDParameterImpl(id, this);
		addInputParameter(inputParameter);
		return inputParameter;
	}

	public BPDParameter createInputParameter(String name, Reference<POType.TWClass> classId) throws BpmnException {
		return createInputParameter(name, classId, false);
	}

	/**
	 * A new parameter persistence object is attached first, before the name, class, type and
	 * read-only setters run.
	 */
	public BPDParameter createInputParameter(String name, Reference<POType.TWClass> classId, boolean isReadOnly) throws BpmnException {
		BPDParameterImpl inputParameter = new BPDParameterImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        inputParameter.setParameterPO(BpdParameterPOFactory.getInstance().createBpdParameterPO());
		inputParameter.setName(name);
		inputParameter.setClassId(classId);
		inputParameter.setParameterType(BpmnParameter.PARAMETER_TYPE_INPUT);
		inputParameter.setIsReadOnly(isReadOnly);
		addInputParameter(inputParameter);
		return inputParameter;
	}
	
	public BPDParameter createInputParameter(Reference<POType.TWClass> classId) throws BpmnException {
		BPDParameterImpl inputParameter = new BPDParameterImpl(
				BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
		inputParameter.setParameterPO(BpdParameterPOFactory.getInstance().createBpdParameterPO());
		// The type is set before naming because isUnique's parameter branch reads the source's
		// parameter type when deciding whether a shared name is allowed.
		inputParameter.setParameterType(BpmnParameter.PARAMETER_TYPE_INPUT);
		inputParameter.setName(UniqueNameGenerator.getInstance()
				.generateUniqueName(this, inputParameter,
						"name", false));
		inputParameter.setClassId(classId);
		addInputParameter(inputParameter);
		return inputParameter;
	}
	
	/**
	 * Sets only the id and parent; no parameter object, type or name is assigned here.
	 */
	public BPDParameter createInputParameter() throws BpmnException {
		BPDParameterImpl inputParameter = new BPDParameterImpl(BPDBusinessProcessDiagramFactory
				.getInstance().getNextId(), this);
		addInputParameter(inputParameter);
		return inputParameter;
	}
	

	/**
	 * No duplicate check; the event fires after the list is updated.
	 */
	public void addInputParameter(BPDParameterImpl inputParameter) {
		inputParameters.add(inputParameter);
		fireObjectAdded(inputParameter);
	}

	/**
	 * Looks in this pool's inputs, then in the parents' inputs if a provider exists; returns null
	 * otherwise.
	 */
	protected BPDParameterImpl getInputParameter(BpmnObjectId id) {
		for (int i = 0; i < inputParameters.size(); i++) {
			BPDParameterImpl variable = (BPDParameterImpl) inputParameters.get(i);
			if (variable.getBpmnId().equals(id)) {
				return variable;
			}
		}
		
		if (diagram.getEmbeddedParentInfoProvider() != null) {
			List<BPDParameter> parentInputParameters = diagram.getEmbeddedParentInfoProvider().getAllParentsInputParameters();
			for (int i = 0; i < parentInputParameters.size(); i++) {
				BPDParameterImpl variable = (BPDParameterImpl) parentInputParameters.get(i);
				if (variable.getBpmnId().equals(id)) {
					return variable;
				}
			}
		}
		return null;
	}

	protected BPDParameterImpl createForRestoreOutputParameter(BPDObjectIdImpl id,
			Element element) throws BpmnException {
		BPDParameterImpl outputParameter = new BPDParameterImpl(id, this);
		addOutputParameter(outputParameter);
		return outputParameter;
	}

	/**
	 * The XML element is not read here; the parameter is created with the stored id and added to
	 * the fault list.
	 */
	protected BPDParameterImpl createForRestoreFaultParameter(BPDObjectIdImpl id,
			Element element) throws BpmnException {
		BPDParameterImpl faultParameter = new BPDParameterImpl(id, this);
		addFaultParameter(faultParameter);
		return faultParameter;
	}

	public BPDParameter createOutputParameter(String name, Reference<POType.TWClass> classId) throws BpmnException {
		BPDParameterImpl outputParameter = new BPDParameterImpl(
				BPDBusinessProcessDiagramFactory.getInstance().getNextId(),
				this);
        outputParameter.setParameterPO(BpdParameterPOFactory.getInstance().createBpdParameterPO());
		outputParameter.setName(name);
		outputParameter.setClassId(classId);
		outputParameter.setParameterType(BpmnParameter.PARAMETER_TYPE_OUTPUT);
		addOutputParameter(outputParameter);
		return outputParameter;
	}

	public BPDParameter createOutputParameter(String name, Reference<POType.TWClass> classId, boolean isReadOnly) throws BpmnException {
		BPDParameterImpl outputParameter = new BPDParameterImpl(
				BPDBusinessProcessDiagramFactory.getInstance().getNextId(),
				this);
        outputParameter.setParameterPO(BpdParameterPOFactory.getInstance().createBpdParameterPO());
		outputParameter.setName(name);
		outputParameter.setClassId(classId);
		outputParameter.setParameterType(BpmnParameter.PARAMETER_TYPE_OUTPUT);
		outputParameter.setIsReadOnly(isReadOnly);
		addOutputParameter(outputParameter);
		return outputParameter;
	}
	
	/**
	 * Same shape as createOutputParameter, but typed PARAMETER_TYPE_FAULT and added to the fault
	 * list.
	 */
	public BPDParameter createFaultParameter(String name, Reference<POType.TWClass> classId) throws BpmnException {
		BPDParameterImpl faultParameter = new BPDParameterImpl(
				BPDBusinessProcessDiagramFactory.getInstance().getNextId(),
				this);
        faultParameter.setParameterPO(BpdParameterPOFactory.getInstance().createBpdParameterPO());
		faultParameter.setName(name);
		faultParameter.setClassId(classId);
		faultParameter.setParameterType(BpmnParameter.PARAMETER_TYPE_FAULT);
		addFaultParameter(faultParameter);
		return faultParameter;
	}

	public BPDParameter createOutputParameter(Reference<POType.TWClass> classId) throws BpmnException {
		BPDParameterImpl outputParameter = new BPDParameterImpl(BPDBusinessProcessDiagramFactory
				.getInstance().getNextId(), this);
        outputParameter.setParameterPO(BpdParameterPOFactory.getInstance().createBpdParameterPO());
		outputParameter.setParameterType(BpmnParameter.PARAMETER_TYPE_OUTPUT);
		outputParameter.setName(UniqueNameGenerator.getInstance()
				.generateUniqueName(this, outputParameter,
						"name", false));
		outputParameter.setClassId(classId);
		addOutputParameter(outputParameter);
		return outputParameter;
	}
	
	public BPDParameter createFaultParameter(Reference<POType.TWClass> classId) throws BpmnException {
		BPDParameterImpl faultParameter = new BPDParameterImpl(BPDBusinessProcessDiagramFactory
				.getInstance().getNextId(), this);
        faultParameter.setParameterPO(BpdParameterPOFactory.getInstance().createBpdParameterPO());
		// The type is set before the name is generated, since isUnique's parameter branch reads
		// it.
		faultParameter.setParameterType(BpmnParameter.PARAMETER_TYPE_FAULT);
		faultParameter.setName(UniqueNameGenerator.getInstance()
				.generateUniqueName(this, faultParameter,
						"name", false));
		faultParameter.setClassId(classId);
		addFaultParameter(faultParameter);
		return faultParameter;
	}

	public BPDParameter createOutputParameter() throws BpmnException {
		BPDParameterImpl outputParameter = new BPDParameterImpl(BPDBusinessProcessDiagramFactory
				.getInstance().getNextId(), this);
		addOutputParameter(outputParameter);
		return outputParameter;
	}

	public void addOutputParameter(BPDParameterImpl outputParameter) {
		outputParameters.add(outputParameter);
		fireObjectAdded(outputParameter);
	}
	
	public void addFaultParameter(BPDParameterImpl faultParameter) {
		faultParameters.add(faultParameter);
		fireObjectAdded(faultParameter);
	}

	/**
	 * Looks in this pool's outputs, then in the parents' outputs if a provider exists.
	 */
	protected BPDParameterImpl getOutputParameter(BpmnObjectId id) {
		for (int i = 0; i < outputParameters.size(); i++) {
			BPDParameterImpl variable = (BPDParameterImpl) outputParameters.get(i);
			if (variable.getBpmnId().equals(id)) {
				return variable;
			}
		}
		
		if (diagram.getEmbeddedParentInfoProvider() != null) {
			List<BPDParameter> parentOutputParameters = diagram.getEmbeddedParentInfoProvider().getAllParentsOutputParameters();
			for (int i = 0; i < parentOutputParameters.size(); i++) {
				BPDParameterImpl variable = (BPDParameterImpl) parentOutputParameters.get(i);
				if (variable.getBpmnId().equals(id)) {
					return variable;
				}
			}
		}
		return null;
	}

	/**
	 * Searches only this pool's own fault list; there is no parent lookup.
	 */
	protected BPDParameterImpl getFaultParameter(BpmnObjectId id) {
		for (int i = 0; i < faultParameters.size(); i++) {
			BPDParameterImpl variable = (BPDParameterImpl) faultParameters.get(i);
			if (variable.getBpmnId().equals(id)) {
				return variable;
			}
		}
		return null;
	}
	
	/**
	 * Removes from the first list that holds the variable, in the order private, input, output,
	 * fault. Dependent fields are removed before the variable's own removal event; nothing happens
	 * when no list holds it.
	 */
	public void remove(BPDLocalVariableImpl localVariable) {
		boolean removed = false;
		if (privateVariables.remove(localVariable)) {
			removed = true;
		} else if (inputParameters.remove(localVariable)) {
			removed = true;
		} else if (outputParameters.remove(localVariable)) {
			removed = true;
		} else if (faultParameters.remove(localVariable)) {
			removed = true;
		}
		
		if (removed) {
			removeDependentSearchableFields(localVariable);
			removeDependentTrackedFields(localVariable);
			
			fireObjectRemoved(localVariable);
		}
	}
	
	
	/**
	 * Collects first and then removes, so the loop never iterates the list that remove() changes.
	 */
	private void removeDependentSearchableFields(BPDLocalVariableImpl localVariable) {
		List<BPDSearchableFieldImpl> searchableFieldListToRemove = getDependentSearchableFields(localVariable);
		
		for (BPDSearchableFieldImpl bpdSearchableFieldImpl : searchableFieldListToRemove) {
			remove(bpdSearchableFieldImpl);
		}
	}
	
	/**
	 * Matches the whole variable or any member path. Example: for "order", "tw.local.order" and
	 * "tw.local.order.total" match, but "tw.local.orders" does not. Both the variable name and the
	 * field expression are trimmed.
	 */
	private List<BPDSearchableFieldImpl> getDependentSearchableFields(BPDLocalVariableImpl localVariable) {
		String expression = "tw.local." + localVariable.getName().trim();
		String expression2 = expression + ".";
		
		List searchableFieldsList = getSearchableFields();
		int searchableFieldsListSize = searchableFieldsList.size();
		List<BPDSearchableFieldImpl> filteredSearchableFields = new ArrayList<BPDSearchableFieldImpl>(searchableFieldsListSize);
		
		for (int i = 0; i < searchableFieldsListSize; i++) {
			// Entries of any other class are skipped.
			if (searchableFieldsList.get(i) instanceof BPDSearchableFieldImpl) {
				BPDSearchableFieldImpl bpdSearchableFieldImpl = (BPDSearchableFieldImpl) searchableFieldsList.get(i);
				String searchableFieldExpression = bpdSearchableFieldImpl.getExpression().getExpression().trim();
				
				if (expression.equals(searchableFieldExpression) || searchableFieldExpression.startsWith(expression2)) {
					filteredSearchableFields.add(bpdSearchableFieldImpl);
				}
			}
		}
		
		return filteredSearchableFields;
	}
	
	
	private void removeDependentTrackedFields(BPDLocalVariableImpl localVariable) {
		List trackedFieldsToRemove = getDependentTrackedFields(localVariable);
		for (int i = 0; i < trackedFieldsToRemove.size(); ++i) {
			BPDTrackedFieldImpl bpdTrackedField = (BPDTrackedFieldImpl) trackedFieldsToRemove.get(i);
			remove(bpdTrackedField);
		}
	}

	/**
	 * The variable name is not trimmed here. Example: the prefix "tw.local.order" has length 14;
	 * "tw.local.orders" has 's' at index 14 and is excluded, while "tw.local.order.id" has '.'
	 * there and is included.
	 */
	public List getDependentTrackedFields(BPDLocalVariableImpl localVariable) {
		final String expressionPrefix = "tw.local." + localVariable.getName();
		final int prefixLength = expressionPrefix.length();
		List trackedFieldsToRemove = new ArrayList(getTrackedFields().size());
		for (Iterator it = getTrackedFields().iterator();it.hasNext();) {
			BPDTrackedFieldImpl tf = (BPDTrackedFieldImpl) it.next();
			String expression = tf.getExpression().getExpression();
			if (expression.startsWith(expressionPrefix)
					 && (expression.length() == prefixLength || expression.charAt(prefixLength) == '.'))
				trackedFieldsToRemove.add(tf);
		}
		return trackedFieldsToRemove;
	}

	/**
	 * Read-only views; changes go through add and remove so their events fire.
	 */
	public List getTrackedFields() {
		return Collections.unmodifiableList(trackedFields);
	}

	public List getSearchableFields() {
		return Collections.unmodifiableList(searchableFields);
	}

	protected BPDTrackedFieldImpl getTrackedField(BpmnObjectId id) {
		for (int i = 0; i < trackedFields.size(); i++) {
			BPDTrackedFieldImpl trackedField = (BPDTrackedFieldImpl) trackedFields
					.get(i);
			if (trackedField.getBpmnId().equals(id)) {
				return trackedField;
			}
		}
		return null;
	}

	protected BPDSearchableFieldImpl getSearchableField(BpmnObjectId id) {
		for (int i = 0; i < searchableFields.size(); i++) {
			BPDSearchableFieldImpl searchableField = (BPDSearchableFieldImpl) searchableFields.get(i);
			if (searchableField.getBpmnId().equals(id)) {
				return searchableField;
			}
		}
		return null;
	}

	/**
	 * The value expression is set on the field's existing expression object; add rejects a
	 * duplicate id.
	 */
	public BPDTrackedField createTrackedField(String name, Integer type,
			String valueExpression) throws BpmnException {
		BPDTrackedFieldImpl trackedField = new BPDTrackedFieldImpl(
				BPDBusinessProcessDiagramFactory.getInstance().getNextId(),
				this);
		trackedField.setName(name);
		trackedField.getValueExpression().setExpression(valueExpression);
		trackedField.setType(type);
		add(trackedField);
		return trackedField;
	}

	protected BPDTrackedFieldImpl createForRestoreTrackedField(
			BPDObjectIdImpl id, Element element) throws BpmnException {
		BPDTrackedFieldImpl trackedField = new BPDTrackedFieldImpl(id, this);
		add(trackedField);
		return trackedField;
	}

	public BPDSearchableFieldImpl createSearchableField(String name, Integer type,String valueExpression) throws BpmnException {
		BPDSearchableFieldImpl searchableFieldImpl = new BPDSearchableFieldImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
		searchableFieldImpl.setName(name);
		searchableFieldImpl.getValueExpression().setExpression(valueExpression);
		searchableFieldImpl.setType(type);
		add(searchableFieldImpl);
		return searchableFieldImpl;
	}

	protected BPDSearchableFieldImpl createForRestoreSearchableField(BPDObjectIdImpl id, Element element) throws BpmnException {
		BPDSearchableFieldImpl searchableField = new BPDSearchableFieldImpl(id, this);
		add(searchableField);
		return searchableField;
	}

	/**
	 * Rejects a duplicate id with TRACKED_FIELD_ALREADY_EXISTS, then sets the field's pool
	 * back-reference before storing it.
	 */
	public void add(BPDTrackedFieldImpl trackedField) throws BpmnException {
		if (getTrackedField(trackedField.getBpmnId()) != null) {
			throw new BpmnException("TRACKED_FIELD_ALREADY_EXISTS", trackedField.getBpmnId().getObjectId());
		}
		trackedField.internalSetPool(this);
		trackedFields.add(trackedField);
		fireObjectAdded(trackedField);
	}

	/**
	 * Matches by id rather than identity, clears the stored instance's back-reference, and stops
	 * at the first match; an unknown id is ignored.
	 */
	void remove(BPDTrackedFieldImpl trackedField) {
		for (Iterator it = trackedFields.iterator(); it.hasNext();) {
			BPDTrackedFieldImpl field = (BPDTrackedFieldImpl) it.next();
			if (trackedField.getBpmnId().equals( field.getBpmnId())) {
				field.internalSetPool(null);
				it.remove();
				fireObjectRemoved(trackedField);
				return;
			}
		}
	}

	/**
	 * Same duplicate-id rule as tracked fields, with SEARCHABLE_FIELD_ALREADY_EXISTS.
	 */
	public void add(BPDSearchableFieldImpl searchableField) throws BpmnException {
		if (getSearchableField(searchableField.getBpmnId()) != null) {
			throw new BpmnException("SEARCHABLE_FIELD_ALREADY_EXISTS", searchableField.getBpmnId().getObjectId());
		}
		searchableField.internalSetPool(this);
		searchableFields.add(searchableField);
		fireObjectAdded(searchableField);
	}

	/**
	 * Matches by id, clears the stored instance's back-reference, and fires with the argument; an
	 * unknown id is ignored.
	 */
	void remove(BPDSearchableFieldImpl searchableField) {
		for (Iterator it = searchableFields.iterator(); it.hasNext();) {
			BPDSearchableFieldImpl field = (BPDSearchableFieldImpl) it.next();
			if (searchableField.getBpmnId().equals( field.getBpmnId())) {
				field.internalSetPool(null);
				it.remove();
				fireObjectRemoved(searchableField);
				return;
			}
		}
	}

	public List getEpvs() {
		return Collections.unmodifiableList(epvs);
	}

	protected BPDEpvReferenceImpl getEpv(BpmnObjectId id) {
		for (int i = 0; i < epvs.size(); ++i) {
			BPDEpvReferenceImpl reference = (BPDEpvReferenceImpl) epvs.get(i);
			if (reference.getBpmnId().equals(id)) {
				return reference;
			}
		}
		return null;
	}

	/**
	 * Appends directly, with no duplicate check and no added event, unlike add.
	 */
	protected BPDEpvReferenceImpl createForRestoreEpv(BPDObjectIdImpl id, Element element)
			throws BpmnException {
		BPDEpvReferenceImpl reference = new BPDEpvReferenceImpl(id, this);
		epvs.add(reference);
		return reference;
	}

	/**
	 * Removes the first reference with an equal id and fires with the stored instance.
	 */
	void remove(BPDEpvReferenceImpl reference) {
		for (int i = 0; i < epvs.size(); ++i) {
			BPDEpvReferenceImpl epvReference = (BPDEpvReferenceImpl) epvs.get(i);
			if (epvReference.getBpmnId().equals(reference.getBpmnId())) {
				epvs.remove(i);
				fireObjectRemoved(epvReference);
				return;
			}
		}
	}

	/**
	 * Rejects a reference whose id is already present with EPV_REFERENCE_ALREADY_EXISTS.
	 */
	public void add(BPDEpvReferenceImpl reference) throws BpmnException {
		if (getEpv(reference.getBpmnId()) == null) {
			epvs.add(reference);
			fireObjectAdded(reference);
		}
		else {
			throw new BpmnException("EPV_REFERENCE_ALREADY_EXISTS",
					reference.getBpmnId().getObjectId());
		}
	}

	public BPDEpvReference createEpvReference(Reference<POType.Epv> epvRef) throws BpmnException {
		BPDEpvReferenceImpl reference = new BPDEpvReferenceImpl(BPDBusinessProcessDiagramFactory
				.getInstance().getNextId(), this);
		reference.setEpvId(epvRef);
		add(reference);
		return reference;
	}

    /**
     * Copies the fault parameters itself, records the original-ID to copy mapping, lets
     * super.clone() handle the other fields, then gives the copy its own containers and re-points
     * each child at the copy.
     */
    public Object clone() throws CloneNotSupportedException 	{
        faultIdToFaultClone.clear();
        ArrayList clonedFaultParameter = new ArrayList();
        for (int i=0;i<faultParameters.size();i++) {
            BPDParameterImpl cloneFaultParam = (BPDParameterImpl) ((BPDParameterImpl) this.faultParameters.get(i)).clone();
            clonedFaultParameter.add(cloneFaultParam);
            faultIdToFaultClone.put(((BPDParameterImpl) this.faultParameters.get(i)).getBpdParameterID(),cloneFaultParam);
        }
        
        // the fault parameters are cloned above, so hide them from super.clone()
        BPDPoolImpl clone = null;
        // While super.clone() runs, the field is swapped for an empty list so the copy is not
        // created holding the original fault list; the finally block restores the original even if
        // cloning throws.
        ArrayList tempFaultParameters = this.faultParameters;
        try {
            this.faultParameters = new ArrayList();
            clone = (BPDPoolImpl)super.clone();   
        } finally {
            this.faultParameters = tempFaultParameters;
        }
        
        // give the clone the fault parameters cloned above
        clone.faultParameters= clonedFaultParameter;
        
		// The containers are cloned explicitly; the parent pointers are fixed in the loops below.
		clone.milestoneContainer = (MilestoneContainer)clone.milestoneContainer.clone();
		clone.laneContainer = (LaneContainer)clone.laneContainer.clone();

		// Now we should set the parents.
        for(Iterator it = clone.milestoneContainer.getMilestones().iterator();it.hasNext();) {
        	Object milestone = it.next();
        	if (milestone instanceof BPDMilestoneImpl) {
        		((BPDMilestoneImpl)milestone).setMilestoneContainer(clone);
        	}
        }
		List lanes = clone.laneContainer.getLanes();
		for (int i = 0; i < lanes.size(); ++i) {
			BPDLaneImpl bpdLane = (BPDLaneImpl) lanes.get(i);
			// Each lane is re-pointed at the copy, which also listens to it, so lane height
			// changes update the copy's size.
			bpdLane.internalSetLaneContainer(clone);
			bpdLane.addPropertyChangeListener(clone);
		}

		// Each entry in the copy's parameter and variable lists gets the copy as parent.
		for (int i = 0; i < clone.inputParameters.size(); i++) {
			BPDLocalVariableImpl variable = (BPDLocalVariableImpl) clone.inputParameters.get(i);
			variable.setParent(clone);
		}
		for (int i = 0; i < clone.outputParameters.size(); i++) {
			BPDLocalVariableImpl variable = (BPDLocalVariableImpl) clone.outputParameters.get(i);
			variable.setParent(clone);
		}
		for (int i = 0; i < clone.faultParameters.size(); i++) {
			BPDLocalVariableImpl variable = (BPDLocalVariableImpl) clone.faultParameters.get(i);
			variable.setParent(clone);
        }
		for (int i = 0; i < clone.privateVariables.size(); i++) {
			BPDLocalVariableImpl variable = (BPDLocalVariableImpl) clone.privateVariables.get(i);
			variable.setParent(clone);
		}
		// Searchable fields are re-pointed at the copy; tracked fields and EPV references are not
		// touched here.
		for(Iterator it = clone.searchableFields.iterator(); it.hasNext();) {
			Object searchField = it.next();
			if (searchField instanceof BPDSearchableFieldImpl) {
				((BPDSearchableFieldImpl)searchField).setPool(clone);
			}
		}
		return clone;
	}

	/**
	 * An inner class, so it reaches its pool through BPDPoolImpl.this; getDiagram delegates to
	 * that pool.
	 */
	private class PoolSize extends BPDSizeImpl implements Serializable {
		public PoolSize() {
			super(BPDPoolImpl.this);
		}

		public PoolSize(int width, int height) {
			super(width, height);
		}

		/**
		 * Rejects external height changes; the only way in is internalSetHeight, called from
		 * recalculatePoolSize.
		 */
		public void setHeight(int height) {
			throw new UnsupportedOperationException("You can't set the height"
					+ " of a pool. The height is calculated based on the"
					+ " height of the lanes in the pool");
		}

		private void internalSetHeight(int height) throws BpmnException {
			super.setHeight(height);
		}

		public BpmnBusinessProcessDiagram getDiagram() {
			return BPDPoolImpl.this.getDiagram();
		}
	}

	/**
	 * Exact, case-sensitive match, and the first lane in order wins. laneName is the receiver of
	 * equals, so it must be non-null; lanes with null names never match.
	 */
	public BPDViewLane getLaneByName(String laneName) {
		if (getLanes() != null) {
			Iterator iterator = getLanes().iterator();
			while (iterator.hasNext()) {
				BPDViewLane current = (BPDViewLane) iterator.next();
				if (laneName.equals(current.getName())) {
					return current;
				}
			}
		}
		return null;
	}
	
	protected BPDMilestoneImpl getMilestone(BpmnObjectId id) {
		return milestoneContainer.getMilestone(id);
	}	
	
	/**
	 * Restored milestones are appended in the order they are visited.
	 */
	protected BPDMilestoneImpl createForRestoreMilestone(BPDObjectIdImpl id, Element element) throws BpmnException {
		BPDMilestoneImpl milestone = new BPDMilestoneImpl(id, this);
		safeAdd(milestone);
		return milestone;
	}
	
	/**
	 * The milestone is given this pool but is not added to it; the caller must add it.
	 */
	public BPDMilestoneImpl createMilestone() {
		return new BPDMilestoneImpl(
			BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
	}

	protected void visitLane(Element element, BPDVisitor visitor) throws BpmnException {
		// existingIds starts as every current lane id. Each id matched in the XML is taken out, so
		// the ids left at the end belong to lanes the XML no longer lists.
		Set existingIds = getIdsOfExistingObjects(getLanes());
		List children = element.getChildren("lane");
		int size = children.size();
		for (int i = 0; i < size; i++) {
			Element child = (Element) children.get(i);
			// The visitor's parent element is set to each lane child while it is processed and
			// reset to the pool element at the end.
			visitor.setParentElement(child);
			BPDObjectIdImpl objectId = getOrCreateObjectId(child);
			BPDLaneImpl lane = (BPDLaneImpl) getLane(objectId);
			if (lane != null) {
				existingIds.remove(lane.getBpmnId());
				lane.accept(child, visitor);
			}
			else {
				// Neighbour search is skipped when the XML has a single lane. Because matched ids
				// leave existingIds as the loop advances, only lanes not yet visited count as
				// known to findNearestKnownLane.
				if (size > 1) {
					BPDObjectIdImpl nearestKnownLaneBeforeId = findNearestKnownLane(children, i, true, existingIds);
					BPDObjectIdImpl nearestKnownLaneAfterId = findNearestKnownLane(children, i, false, existingIds);
					lane = createForRestoreLane(objectId, child, nearestKnownLaneBeforeId, nearestKnownLaneAfterId);
				}
				else {
					lane = createForRestoreLane(objectId, child);
				}
				if (lane != null) {
					lane.accept(child, visitor);
				}
			}
		}
		// lanes that are no longer in the XML are removed
		for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
			BpmnObjectId objectId = (BpmnObjectId) iterator.next();
			final BPDLaneImpl bpmnObjectImpl = (BPDLaneImpl) getLane(objectId);
            if (bpmnObjectImpl != null) {
                bpmnObjectImpl.remove(false);
            } 
		}
		visitor.setParentElement(element);
	}

	/**
	 * Return the id of a nearest known lane before or after this lane
	 * current Element.
	 */
	protected BPDObjectIdImpl findNearestKnownLane(List elements,
			int currElementIndex, boolean backward,
			Collection existingLaneIds ) {
		BPDObjectIdImpl nearestKnownLaneId = null;
		if (backward) {
			for (int i = currElementIndex - 1; i >= 0 && nearestKnownLaneId == null; i--) {
				Element element = (Element) elements.get(i);
				BPDObjectIdImpl laneId = getObjectId(element);
				if (laneId != null) {
					if (existingLaneIds.contains(laneId)) {
						nearestKnownLaneId = laneId;
					}
				}
			}
		} else {
			int size = elements.size();
			for (int i = currElementIndex + 1; i < size && nearestKnownLaneId == null; i++) {
				Element element = (Element) elements.get(i);
				BPDObjectIdImpl laneId = getObjectId(element);
				if (laneId != null) {
					if (existingLaneIds.contains(laneId)) {
						nearestKnownLaneId = laneId;
					}
				}
			}
		}
		return nearestKnownLaneId;
	}

	/**
	 * parameterId must be non-null, as it is the receiver of equals; the first input with an equal
	 * ID is returned.
	 */
	public BPDParameterImpl findInputParameter(ID<POType.BpdParameter> parameterId) {
		for (BPDParameterImpl parameter : (List<BPDParameterImpl>) getInputParameters()) {
			if (parameterId.equals(parameter.getBpdParameterID())) {
				return parameter;
			}
		}
		return null;
	}
    
    public BPDParameterImpl findFaultParameter(ID<POType.BpdParameter> parameterId) {
        for (BPDParameterImpl parameter : (List<BPDParameterImpl>) getFaultParameters()) {
            if (parameterId.equals(parameter.getBpdParameterID())) {
                return parameter;
            }
        }
        return null;
    }
    
	/**
	 * parameterName must be non-null; the first input with that exact name is returned.
	 */
	public BPDParameterImpl findInputParameter(String parameterName) {
		for (BPDParameterImpl parameter : (List<BPDParameterImpl>) getInputParameters()) {
			if (parameterName.equals(parameter.getName())) {
				return parameter;
			}
		}
		return null;
	}

	/**
	 * Unlike most parent getters, this one never installs a default provider.
	 */
	public List getAllParentsTrackedFields() {
		if (diagram.getEmbeddedParentInfoProvider() != null) {
			return diagram.getEmbeddedParentInfoProvider().getAllParentsTrackedFields();
		}
		return new ArrayList();
	}
	
	/**
	 * Looks the flow object up across the whole diagram and returns null if the id is unknown.
	 */
	public BPDMilestoneImpl getContainingMilestone(BpmnObjectId flowObjectId) {
		final BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) getDiagram().findFlowObjectById(flowObjectId);
		if (flowObject == null) {
			return null;
		}
		return getContainingMilestone(flowObject);
	}
	
	/**
	 * Returns null when the pool has no milestones; otherwise the single map key is the containing
	 * milestone.
	 */
	public BPDMilestoneImpl getContainingMilestone(BPDFlowObjectImpl flowObject) {
		final Map<BPDMilestoneImpl, List<BPDFlowObjectImpl>> mapping = mapFlowObjectsToMilestones(Collections.singletonList(flowObject));
		if (mapping == null ||  mapping.size() != 1) {
			return null;
		}
		return mapping.keySet().iterator().next();
	}
	
	/**
	 * This mapping does not have all milestones in its keyset. It has a list of milestones that has at least one flowObject.
	 */
	private Map<BPDMilestoneImpl, List<BPDFlowObjectImpl>> mapFlowObjectsToMilestones(List<BPDFlowObjectImpl> allFlowObjects) {
		int offsetX = 0;
		final TreeMap<Integer, BPDMilestoneImpl> milestones = CollectionsFactory.newTreeMap(); 
		for (Object o : getMilestones()) {
			final BPDMilestoneImpl milestone = (BPDMilestoneImpl) o;
			milestones.put(offsetX, milestone);
			offsetX += milestone.getWidth();
		}
		
		// With no milestones there is nothing to map onto, so null is returned rather than an
		// empty map.
		if (milestones.isEmpty()) {
			return null;
		}
		
		final Map<BPDMilestoneImpl, List<BPDFlowObjectImpl>> rc = CollectionsFactory.newHashMap();
		for (BPDFlowObjectImpl flowObject : allFlowObjects) {
			final BPDFlowComponentModelImpl model = (BPDFlowComponentModelImpl) flowObject.getComponent();
			// The midpoint uses integer division. Example: x 150 with preferred width 60 gives
			// 180, whose floor key 140 selects the second milestone; anything past the last edge
			// maps to the last milestone.
			final int mid = flowObject.getPosition().getX() + model.getPreferredSize().getWidth() / 2;
			// the milestone whose left edge is nearest at or before the horizontal middle of the flow object
			final BPDMilestoneImpl milestone = milestones.floorEntry(mid).getValue();
			List<BPDFlowObjectImpl> flowObjects = rc.get(milestone); 
			if (flowObjects == null) {
				flowObjects = CollectionsFactory.newLinkedList();
				rc.put(milestone, flowObjects);
			}
			flowObjects.add(flowObject);
		}
		return rc;
	}

    /**
     * Returns the live map that clone() fills, not a copy.
     */
    public Map<ID<POType.BpdParameter>, BPDParameterImpl> getFaultIdToFaultClone() {
        return faultIdToFaultClone;
    }
}
