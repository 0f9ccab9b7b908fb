/*
 * Turns one BPD flow object (an event, activity or gateway) into a JView node. The node is added
 * to the matching list of the root transformer's diagram and given an id, a wrapped label, lane,
 * position, layer and type-specific properties. Each of its ports is recorded in the root
 * transformer's shared sequence-flow map, so a flow can be linked once both of its end nodes
 * exist. Activities also get a "color" property. Attached events go through the same transform
 * recursively and are then moved onto their parent activity's border.
 */
package com.ibm.bpm.diagram.jview.bpd;

import com.ibm.bpm.diagram.BendPointHelper;
import com.ibm.bpm.diagram.NodeNotSupportedException;
import com.ibm.bpm.diagram.TextWrapper;
import com.ibm.bpm.diagram.Vector;
import com.ibm.bpm.diagram.jview.JViewDiagrammerDataModelHelper;
import com.ibm.bpm.diagram.jview.model.TActivity;
import com.ibm.bpm.diagram.jview.model.TAttachedEvent;
import com.ibm.bpm.diagram.jview.model.TEndEvent;
import com.ibm.bpm.diagram.jview.model.TGateway;
import com.ibm.bpm.diagram.jview.model.TIntermediateEvent;
import com.ibm.bpm.diagram.jview.model.TJViewNode;
import com.ibm.bpm.diagram.jview.model.TStartEvent;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDAssignmentImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDPortImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Iterator;
import java.util.List;

public class BPDFlowObject2JViewModelTransformer 
{		
	/**
	 * Supplies the diagram lists and the shared maps (sequence flows, flow objects, attached event
	 * positions) that every transformed flow object writes into.
	 */
	private BPD2JViewModelTransformer rootTransformer;
	/**
	 * Used to load event sub-process BPDs by id when reading their start event.
	 */
	private VersioningContext vc;
	/**
	 * Added to each flow object's stored y, so the node's y includes the lane's vertical offset.
	 */
	private double laneY;
	/**
	 * Base layer value: activities get this plus 2, and events and gateways get this plus 3.
	 */
	private int lane_layer;
	/**
	 * Used only to compute where attached events sit on their parent activity.
	 */
	private BendPointHelper bpdBndpointHelper = new BendPointHelper();
	
	/**
	 * Order matters: in "Color" mode the ordinal is matched against the drop icon value (3 gives
	 * YELLOW). The lower-cased name is the stored property value and is also the substring
	 * searched for in icon URLs.
	 */
	public static enum ActivityColor
	{
		DEFAULT,
		RED,
		ORANGE,
		YELLOW,		 
		GREEN,
		BLUE,		 
		PURPLE,
		GRAY;
	}
		
	public BPDFlowObject2JViewModelTransformer(BPD2JViewModelTransformer rootTransformer, VersioningContext vc, double laneY, int lane_layer)
	{
		this.rootTransformer = rootTransformer;
		this.vc = vc;
		this.laneY = laneY;
		this.lane_layer = lane_layer;				
	}
	
	/**
	 * Entry point for flow objects that are not attached events; the created node is discarded
	 * because it is already registered in the diagram.
	 */
	public void transform( BPDFlowObjectImpl flowObject ) throws AlraNoException, NodeNotSupportedException
	{
		transform(flowObject, false);
	}
		
	/**
	 * Builds the node and its details first, then registers ports, sets the activity color and
	 * finally transforms attached events, which read this node's x and y. An intermediate event
	 * with isAttachedEvent set becomes a TAttachedEvent rather than a TIntermediateEvent.
	 */
	public TJViewNode transform( BPDFlowObjectImpl flowObject, boolean isAttachedEvent ) throws AlraNoException, NodeNotSupportedException
	{				
		// create the jview node
		TJViewNode node = createJViewNode( flowObject, isAttachedEvent );
		
		// set some additional properties
		// process any subprocess referenced by this flow object
		setComponentDetails(flowObject, node, isAttachedEvent, vc);
		
		// process out going flow object ports
		List<BPDPortImpl> outputPorts = flowObject.getOutputPorts();
		// Each flow id maps to a pair (source end, target end), and whichever endpoint is
		// transformed first creates the pair. For a flow from A to B with A first, A stores
		// (A-port, null) here and B later fills the second slot.
		for (BPDPortImpl port : outputPorts)
		{
			// Ports without a flow contribute nothing to the map.
			if (port.getFlow() == null)
			{
				continue;
			}
			
			String flowRefId = port.getFlow().getBpmnId().getObjectId();
			Pair<Pair<TJViewNode,BPDPortImpl>, Pair<TJViewNode,BPDPortImpl>> pair = (Pair) rootTransformer.getSequenceFlowMap().get(flowRefId);
			if ( pair == null )
			{
				pair = new Pair(new Pair(node,port), null);
				rootTransformer.getSequenceFlowMap().put(flowRefId, pair);
			}
			else
			{
				pair.setFirst( new Pair(node,port));
			}
		}
		
		// process incoming flow object ports
		List<BPDPortImpl> inputPorts = flowObject.getInputPorts();
		// Mirror of the outgoing loop: this node becomes the target end of each connected flow.
		for (BPDPortImpl port : inputPorts)
		{
			if (port.getFlow() == null)
			{
				continue;
			}
			
			String flowRefId = port.getFlow().getBpmnId().getObjectId();
			Pair<Pair<TJViewNode,BPDPortImpl>, Pair<TJViewNode,BPDPortImpl>> pair = (Pair) rootTransformer.getSequenceFlowMap().get(flowRefId);
			if ( pair == null )
			{
				pair = new Pair(null, new Pair(node,port));
				rootTransformer.getSequenceFlowMap().put(flowRefId, pair);
			}
			else
			{
				pair.setSecond(new Pair(node,port));
			}
		}
			
		// Only activities get a color property; events and gateways get none.
		if( BPDConstants.COMPONENT_TYPE_ACTIVITY.equals(flowObject.getComponent().getComponentType()) == true )
		{					
			if (rootTransformer.isShowColor()) {
				// In "Color" mode the numeric drop icon value selects the color by ordinal;
				// otherwise the icon URL is searched for a color name.
				if("Color".equals(flowObject.getColorInput())) {
					for (ActivityColor color : ActivityColor.values()) {
						// A value of 5 gives BLUE, stored as "blue". If no ordinal matches, no
						// color property is added and control goes on to the attached events
						// below.
						if (flowObject.getDropIconUrl().intValue() == color.ordinal()) {				
							JViewDiagrammerDataModelHelper.addProperty (node, "color", color.name().toLowerCase());	
							// The early return skips the call at the end of the method, so
							// attached events have to be transformed here as well.
							transformAttachedEvents(flowObject, node);		
							return node;
						}
					}					
				}else {
					if (flowObject.getIconUrl() != null) {				
						boolean found = false;
						for (ActivityColor color: ActivityColor.values()) {							
							String colorName = color.name().toLowerCase(); 
							// The search is case-insensitive and the first name in enum order
							// wins. A URL containing "red" gives "red"; a URL containing no name
							// falls back to "default".
							if (flowObject.getIconUrl().toLowerCase().indexOf(colorName) > -1) {
								JViewDiagrammerDataModelHelper.addProperty (node, "color", colorName);
								found = true;
								break;				
							}
						}	
						
						if (!found) {
							JViewDiagrammerDataModelHelper.addProperty (node, "color", ActivityColor.DEFAULT.name().toLowerCase());
						}				
					}else {
						JViewDiagrammerDataModelHelper.addProperty ( node, "color", ActivityColor.DEFAULT.name().toLowerCase() );
					}
				}	
			}else {
				JViewDiagrammerDataModelHelper.addProperty (node, "color", ActivityColor.DEFAULT.name().toLowerCase());
			}		
		}										
		
		// process attached events
		transformAttachedEvents(flowObject, node);
								
		return node;
	}
	
	/**
	 * The label is wrapped to at most 3 lines of width labelSize. x is shifted by half the node
	 * width plus a fixed 28, and y by the lane offset plus half the node height. For an activity
	 * at x=100 this gives 100 + NODE_ACTIVITY_WIDTH_HALF + 28.
	 */
	private void setJViewNodeProperties(BPDFlowObjectImpl flowObject, TJViewNode node, double offsetX, double offsetY, int labelSize)
	{
		node.setId ( flowObject.getBpmnId().getObjectId() );
		
		List<StringBuffer> lines = TextWrapper.parseStringToLimitLinesByWidth(flowObject.getName(), labelSize, 3);
		String newLabel = TextWrapper.wrapText(lines);
		
		JViewDiagrammerDataModelHelper.addProperty(node, "name", newLabel);
		JViewDiagrammerDataModelHelper.addProperty (node, "Lane", flowObject.getLane().getName());

		JViewDiagrammerDataModelHelper.addProperty (node, "x", flowObject.getPosition().getX()+offsetX+28);
		JViewDiagrammerDataModelHelper.addProperty (node, "y", laneY+flowObject.getPosition().getY()+offsetY);
		
		// Both flags start false, and any assignment with the matching time sets them true. Extra
		// assignments of the same time only repeat the true value.
		JViewDiagrammerDataModelHelper.addProperty (node, "preAssignment", false);
		JViewDiagrammerDataModelHelper.addProperty (node, "postAssignment", false);
		
		// assign time 1 = pre-assignment, 2 = post-assignment
		List <BPDAssignmentImpl> assignements = flowObject.getAssignments();
		for (BPDAssignmentImpl assignment : assignements) {
			if(assignment.getAssignTime() == 1) {
				JViewDiagrammerDataModelHelper.addProperty (node, "preAssignment", true);
			}
			
			if(assignment.getAssignTime() == 2) {
				JViewDiagrammerDataModelHelper.addProperty (node, "postAssignment", true);
			}
		}
	}

	/**
	 * The node class is chosen from the component type, and the node is added to the diagram's
	 * list before its common properties are set. Labels are 60 wide for events and gateways and 73
	 * for activities.
	 */
	private TJViewNode createJViewNode(BPDFlowObjectImpl flowObject, boolean isAttachedEvent)
			throws NodeNotSupportedException {
		double offsetX = 0;
		double offsetY = 0;
		int labelSize = 0;

		TJViewNode node = null;
		BPDFlowComponentModel componentModel = flowObject
				.getComponent();

		if (BPDConstants.COMPONENT_TYPE_EVENT.equals(componentModel
				.getComponentType())) {
			BPDEventImpl event = (BPDEventImpl) componentModel;

			labelSize = 60;
			
			// event type 1 = start, 2 = end, 3 = intermediate
			switch (event.getEventType().intValue()) {
			case 1:
				TStartEvent startEvent = new TStartEvent();
				rootTransformer.getJViewDiagram().getStartEvent().add(startEvent);
				node = startEvent;
				break;
			case 2:
				TEndEvent endEvent = new TEndEvent();
				rootTransformer.getJViewDiagram().getEndEvent().add(endEvent);
				node = endEvent;
				break;
			case 3:
				// Attached intermediate events are kept in their own diagram list, apart from
				// free-standing intermediate events.
				if (isAttachedEvent) {
					TAttachedEvent intermediateEvent = new TAttachedEvent();
					rootTransformer.getJViewDiagram().getAttachedEvent().add(intermediateEvent);
					node = intermediateEvent;
				} else {
					TIntermediateEvent intermediateEvent = new TIntermediateEvent();
					rootTransformer.getJViewDiagram().getIntermediateEvent().add(intermediateEvent);
					node = intermediateEvent;
				}
				break;
			}

			offsetX = BendPointHelper.NODE_EVENT_WIDTH / 2.0;
			offsetY = BendPointHelper.NODE_EVENT_HEIGHT / 2.0;
		} else if (BPDConstants.COMPONENT_TYPE_ACTIVITY.equals(componentModel
				.getComponentType()) == true) {
			TActivity activity = new TActivity();
			rootTransformer.getJViewDiagram().getActivity().add(activity);
			node = activity;

			offsetX = BendPointHelper.NODE_ACTIVITY_WIDTH_HALF;
			offsetY = BendPointHelper.NODE_ACTIVITY_HEIGHT_HALF;

			labelSize = 73;
		} else if (BPDConstants.COMPONENT_TYPE_GATEWAY.equals(componentModel
				.getComponentType()) == true) {
			TGateway gateway = new TGateway();
			rootTransformer.getJViewDiagram().getGateway().add(gateway);
			node = gateway;

			offsetX = BendPointHelper.NODE_GATEWAY_WIDTH / 2.0;
			offsetY = BendPointHelper.NODE_GATEWAY_HEIGHT / 2.0;

			labelSize = 60;
		}
		
		// Reached with no node for an unknown component type or an event type other than 1 to 3;
		// in both cases nothing has been added to the diagram yet.
		if (node == null) {
			throw new NodeNotSupportedException();
		}


		// update common node properties
		setJViewNodeProperties(flowObject, node, offsetX, offsetY, labelSize);
		
		return node;
	}
	
	/**
	 * Each attached event is registered by BPMN id in the flow-object and attached-position maps,
	 * then transformed with isAttachedEvent true. Its own ports therefore also enter the
	 * sequence-flow map.
	 */
	private void transformAttachedEvents(BPDFlowObjectImpl flowObject,
			TJViewNode node) throws AlraNoException, NodeNotSupportedException {
		List<BPDFlowObjectImpl> attachedEvents = flowObject.getAttachedEvents();
		Iterator<BPDFlowObjectImpl> iterAttachedEvents = attachedEvents.iterator();				
		while (iterAttachedEvents.hasNext()) {
			BPDFlowObjectImpl attachedFlowObj = iterAttachedEvents.next();				
			rootTransformer.getFlowObjMap().put(attachedFlowObj.getBpmnId().getObjectId(), attachedFlowObj);
			rootTransformer.getAttachedEventPositionMap().put(attachedFlowObj.getBpmnId().getObjectId(), attachedFlowObj.getPositionId());
			
			// The transform sets x and y from the event's stored position; the adjustment below
			// must come after it so that it overwrites those values.
			TJViewNode eventNode = this.transform (attachedFlowObj, true);
			
			// adjust the x,y for the attached event
			adjustAttachedEventPosition( attachedFlowObj, eventNode, node );
		}
	}
	
	/**
	 * Subtracting the activity half sizes from the parent's x and y undoes the half-size shift
	 * that an activity parent received. That point and the event's position id are passed to
	 * getPortVector, and its result replaces the event's x and y.
	 */
	private void adjustAttachedEventPosition( BPDFlowObjectImpl eventFlowObj, TJViewNode eventNode, TJViewNode parentNode )
	{
		
		double parentX = JViewDiagrammerDataModelHelper.getPropertyDoubleValue(parentNode, "x");
		double parentY = JViewDiagrammerDataModelHelper.getPropertyDoubleValue(parentNode, "y");
		
		Vector parentPos = new Vector( parentX - BendPointHelper.NODE_ACTIVITY_WIDTH_HALF, 
				   parentY - BendPointHelper.NODE_ACTIVITY_HEIGHT_HALF );
					
		// calculate x,y for the attached events
		Vector portVector = bpdBndpointHelper.getPortVector(parentPos, eventFlowObj.getPositionId(), BendPointHelper.FlowObjectType.ACTIVITY);
		
		JViewDiagrammerDataModelHelper.addProperty(eventNode, "x", portVector.x);
		JViewDiagrammerDataModelHelper.addProperty(eventNode, "y", portVector.y);
	}
	
	/**
	 * Adds the layer and the type-specific properties to a node that is already in the diagram. An
	 * unsupported gateway or event type throws here, after the node has been added to its diagram
	 * list.
	 */
	private void setComponentDetails( BPDFlowObjectImpl flowObject, TJViewNode node, boolean isAttachedEvent, VersioningContext vc ) throws AlraNoException, NodeNotSupportedException
	{
		BPDFlowComponentModel componentModel = flowObject.getComponent();
		
		if( BPDConstants.COMPONENT_TYPE_EVENT.equals(componentModel.getComponentType()) == true )
		{
			BPDEventImpl event = (BPDEventImpl)componentModel;
			setActionTypeForEvent( event, node, isAttachedEvent );
			JViewDiagrammerDataModelHelper.addProperty (node, "Layer", lane_layer+3);
		}
		else if( BPDConstants.COMPONENT_TYPE_ACTIVITY.equals(componentModel.getComponentType()) == true )
		{
			BPDActivityImpl activity = (BPDActivityImpl)componentModel;
			setActivityImpl(activity, node);
			JViewDiagrammerDataModelHelper.addProperty (node, "Layer", lane_layer+2);				
		}
		else if( BPDConstants.COMPONENT_TYPE_GATEWAY.equals(componentModel.getComponentType()) == true )
		{
			BPDGatewayImpl gateway = (BPDGatewayImpl)componentModel;
			// only gateway types 1, 2, 3 and 5 are supported
			if (gateway.getGatewayType() == 1
					|| gateway.getGatewayType() == 3
					|| gateway.getGatewayType() == 5
					|| gateway.getGatewayType() == 2)
			{
				JViewDiagrammerDataModelHelper.addProperty (node, "gatewayType", gateway.getGatewayType());
				// Gateways that have a decision service are marked with bpmn2TaskType "2", given
				// as a string.
				if(gateway.getDecisionService() != null){
					JViewDiagrammerDataModelHelper.addProperty (node, "bpmn2TaskType", "2");
				}
				JViewDiagrammerDataModelHelper.addProperty (node, "Layer", lane_layer+3);
			}
			else
			{
				throw new NodeNotSupportedException();
			}
		}
	}
	
	/**
	 * Only the first event action is used. Start and end events default to actionType 0 when they
	 * have no actions, while intermediate events then get no actionType. interrupting is stored as
	 * 1 or 0 from getDoCloseTask. Any other event type throws.
	 */
	private void setActionTypeForEvent( BPDEventImpl event, TJViewNode node, boolean isAttachedEvent ) throws NodeNotSupportedException
	{
		List<BPDEventAction> eventActions = event.getEventActions();
		switch( event.getEventType().intValue() )
		{
			case 1:
				JViewDiagrammerDataModelHelper.addProperty (node, "actionType", 0);
				if (eventActions != null && eventActions.size() > 0) {
					Integer actionType = eventActions.get(0).getActionType();
					// Set the flag for event subprocess
					if (actionType.intValue() == 1 && eventActions.get(0).getActionSubType().intValue() == 13) {
						actionType = 13;
					}
					JViewDiagrammerDataModelHelper.addProperty (node, "actionType", actionType.intValue());
					if(event.getDoCloseTask()){
						JViewDiagrammerDataModelHelper.addProperty (node, "interrupting", 1);
					}else{
						JViewDiagrammerDataModelHelper.addProperty (node, "interrupting", 0);
					}
				}
				break;
			
			// Note: For Multiple event actions of the same type, currently, the first action in the list will be the one to be used for the model
					
			case 2:
				JViewDiagrammerDataModelHelper.addProperty (node, "actionType", 0);
				if (eventActions != null && eventActions.size() > 0) {
					Integer actionType = eventActions.get(0).getActionType();
					JViewDiagrammerDataModelHelper.addProperty (node, "actionType", actionType.intValue());
				}
				break;
			
			case 3:
				if (eventActions != null && eventActions.size() > 0) {
					Integer actionType = eventActions.get(0).getActionType();
					// Set the flag for event subprocess
					if (actionType.intValue() == 1 && eventActions.get(0).getActionSubType().intValue() == 13) {
						actionType = 13;
					}
					JViewDiagrammerDataModelHelper.addProperty (node, "actionType", actionType.intValue());
					if(event.getDoCloseTask()){
						JViewDiagrammerDataModelHelper.addProperty (node, "interrupting", 1);
					}else{
						JViewDiagrammerDataModelHelper.addProperty (node, "interrupting", 0);
					}
				}
				break;
				
			default:
				throw new NodeNotSupportedException();
		}
	}
		
	/**
	 * Task types outside 0 to 7 throw before any property is set. MIOrdering is added only for
	 * loop type 2. For an event-embedded activity, bpmn2TaskType is overwritten with
	 * EVENT_SUB_PROCESS when an implementation exists; without one, eventSubProcType is set to 5.
	 */
	private void setActivityImpl( BPDActivityImpl activity, TJViewNode node) throws AlraNoException, NodeNotSupportedException{					
					
		// only BPMN task types 0 to 7 are supported
		if(activity.getBpmnTaskType().intValue() < 0 || activity.getBpmnTaskType().intValue() > 7)
		{
			throw new NodeNotSupportedException();
		}				
		JViewDiagrammerDataModelHelper.addProperty (node, "conditionMarker", activity.getIsConditional().booleanValue());
		JViewDiagrammerDataModelHelper.addProperty (node, "loopType", activity.getLoopType().intValue());
		
		if(activity.getLoopType().intValue() == 2){
			JViewDiagrammerDataModelHelper.addProperty (node, "MIOrdering", activity.getMIOrdering().intValue());
		}
		
		JViewDiagrammerDataModelHelper.addProperty (node, "bpmn2TaskType", activity.getBpmnTaskType().intValue());
		
		
		if( activity.getImplementationType().intValue() == BPDActivity.IMPLEMENTATION_TYPE_EVENT_EMBEDDED_BPD )
		{
			if( activity.getImplementation() != null )
			{
				JViewDiagrammerDataModelHelper.addProperty (node, "bpmn2TaskType", BPDActivity.EVENT_SUB_PROCESS);
				
				ID<POType.BPD> eventSubBPDId = ((BPDEventEmbeddedBpdActivityImpl)activity.getImplementation()).getEventEmbeddedProcessId();
				
				setSubBPDStartEventType( vc, eventSubBPDId, node );
			}
			else
			{
				JViewDiagrammerDataModelHelper.addProperty (node, "eventSubProcType", 5);
			}
		}
	}
	
	/**
	 * Loads the referenced BPD through the versioning context and scans only the first pool, lane
	 * by lane. The first start event that has actions sets eventSubProcType, using the same
	 * subtype-13 mapping, and ends the scan. If none is found, no eventSubProcType is added. A
	 * null id gives 5.
	 */
	private void setSubBPDStartEventType( VersioningContext vc, ID<POType.BPD> bpdId, TJViewNode node ) throws AlraNoException
	{
		if( bpdId != null )
		{
			BPDTransferDataHelper transferHelper = 
					BPDTransferDataHelperFactory.getInstance().findByPrimaryKey(vc, bpdId);
	
			BPDBusinessProcessDiagram diagram = transferHelper.getDiagram();
			List<BPDPoolImpl> pools = diagram.getPools();
			
			if( pools != null && pools.size() > 0 )
			{
				BPDPoolImpl pool = pools.get(0);
				List<BPDLaneImpl> lanes = pool.getLanes();
				// there should be event start of 1 type only
				for( BPDLaneImpl lane : lanes )
				{
					List<BPDFlowObjectImpl> flowObjs = lane.getFlowObjects();
					for( BPDFlowObjectImpl flowObject : flowObjs )
					{
						BPDFlowComponentModel componentModel = flowObject.getComponent();
						if( BPDConstants.COMPONENT_TYPE_EVENT.equals(componentModel.getComponentType()) == true )
						{
							BPDEventImpl event = (BPDEventImpl)componentModel;
							
							// use the action type of the first start event that has actions
							List<BPDEventAction> eventActions = event.getEventActions();
							if( event.getEventType().intValue() == 1 && eventActions != null && eventActions.size() > 0 )
							{
								Integer actionType = eventActions.get(0).getActionType();
								if (actionType.intValue() == 1 && eventActions.get(0).getActionSubType().intValue() == 13) {
									actionType = 13;
								}
								
								JViewDiagrammerDataModelHelper.addProperty (node, "eventSubProcType", actionType.intValue());
								// Here interrupting is stored as a boolean, unlike the 1 or 0
								// integer used for event nodes.
								JViewDiagrammerDataModelHelper.addProperty (node, "interrupting", event.getDoCloseTask().booleanValue());
								return;
							}						
						}
					}
				}
			}
		}
		else
		{			
			JViewDiagrammerDataModelHelper.addProperty (node, "eventSubProcType", 5);			
		}
	}
}
