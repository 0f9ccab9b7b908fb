package com.ibm.bpm.diagram.jview.service;

import com.ibm.bpm.diagram.BendPointHelper;
import com.ibm.bpm.diagram.NodeNotSupportedException;
import com.ibm.bpm.diagram.TextWrapper;
import com.ibm.bpm.diagram.jview.JViewDiagrammerDataModelHelper;
import com.ibm.bpm.diagram.jview.model.TActivity;
import com.ibm.bpm.diagram.jview.model.TDiagram;
import com.ibm.bpm.diagram.jview.model.TEndEvent;
import com.ibm.bpm.diagram.jview.model.TGateway;
import com.ibm.bpm.diagram.jview.model.TIntermediateEvent;
import com.ibm.bpm.diagram.jview.model.TJViewNode;
import com.ibm.bpm.diagram.jview.model.TStayOnPage;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemPrePost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 *  Transform a TWProcessItem to a JView node.
 *
 */
public class ProcessItem2ILOGTransformer {

   /**
    * Returned the ILOG JView Node.
    * 
    * @param processItem
    * @param rootTransformer
    * @param vc
    * @return the ILOG Node from the Process Item
    * @throws AlraNoException
    * @throws NodeNotSupportedException if the process item type is not supported
    */
	public static TJViewNode transform(TWProcessItem processItem,
			Service2ILOGTransformer rootTransformer, VersioningContext vc)
			throws AlraNoException, NodeNotSupportedException {
		return createJViewNode(processItem, rootTransformer
				.getJViewDiagram());
	}

	/**
	 * Create an ILOG JView Node from AlraNo Process Item
	 * 
	 * @param processItem
	 * @param diagram
	 * @return ILOG JView Node object from Process Item
	 * @throws NodeNotSupportedException
	 */
	private static TJViewNode createJViewNode(TWProcessItem processItem,
			TDiagram diagram) throws NodeNotSupportedException {
		TJViewNode node = null;
		double offsetX = 25d;
		double offsetY = 0d;
		int labelSize = 0;
		String componentName = processItem.getTWComponentName();
		
		// Only these component names become activities, and each branch adds the node to its own
		// typed list on the diagram. Any other name, including null, throws
		// NodeNotSupportedException, so nothing is added to the diagram and no properties are set.
		if ("SubProcess".equals(componentName) || // SubProcess
				"Coach".equals(componentName)       || // Human Task Service 
				"CoachNG".equals(componentName)     || // Human Task Service NG
				"ECMConnector".equals(componentName)|| // Enterprise Content Management Connector
				"Script".equals(componentName)      || // Script
				"WSConnector".equals(componentName) || // Web Service Connector 
				"ILOGConnector".equals(componentName) || // ILOG Facts Connector 
				"ILOGDecision".equals(componentName) || // ILOG Rule Decision Service
				"InvokeUca".equals(componentName)   || // IBM BPM Service 
				"JavaConnector".equals(componentName) || // Java Service 
				"TaskSender".equals(componentName)  || // Process Service
				"TaskAction".equals(componentName)  || // Task Action
				"PostponeAction".equals(componentName) || // Postpone Action
				"Step".equals(componentName))             // System Task
		{
			node = new TActivity();
			diagram.getActivity().add((TActivity) node);
			// The x offset starts at 25 and moves the layout origin toward the centre of the
			// activity shape, less 24. The y offset is half the activity height. The label wraps
			// at 73 characters per line, against 60 for every other node kind.
			offsetX = offsetX + BendPointHelper.NODE_ACTIVITY_WIDTH / 2d - 24d;
			offsetY = BendPointHelper.NODE_ACTIVITY_HEIGHT / 2d;
			labelSize = 73;
		} else if ("ExitPoint".equals(componentName)) { // Stop point
			node = new TEndEvent();
			diagram.getEndEvent().add((TEndEvent) node);
			offsetX = offsetX + BendPointHelper.NODE_GATEWAY_WIDTH / 2d;
			// End and intermediate events use the gateway width for both axes. They are placed as
			// if square and shifted down 3.
			offsetY = BendPointHelper.NODE_GATEWAY_WIDTH / 2d + 3d;
			labelSize = 60;
		} else if ("Exception".equals(componentName) 
				|| "TrackingPoint".equals(componentName)) {// exception
		                                                   // or tracking point
			// different style between exception point and tracking point
			//to be done
			node = new TIntermediateEvent();
			diagram.getIntermediateEvent().add((TIntermediateEvent) node);
			offsetX = offsetX + BendPointHelper.NODE_GATEWAY_WIDTH / 2d;
			offsetY = BendPointHelper.NODE_GATEWAY_WIDTH / 2d + 3d;
			labelSize = 60;
		} else if ("Switch".equals(componentName)) {// decision
			node = new TGateway();
			diagram.getGateway().add((TGateway) node);
			// Gateway and stay-on-page nodes are shifted 4 left of the gateway centre and 3 down.
			// They use the gateway height for y, unlike the event nodes.
			offsetX = offsetX + BendPointHelper.NODE_GATEWAY_WIDTH / 2d - 4d;
			offsetY = BendPointHelper.NODE_GATEWAY_HEIGHT / 2d + 3d;
			labelSize = 60;
		} else if ("StayOnPage".equals(componentName)){ //Stay on page
			node = new TStayOnPage();
			diagram.getStayOnPage().add((TStayOnPage) node);
			offsetX = offsetX + BendPointHelper.NODE_GATEWAY_WIDTH / 2d - 4d;
			offsetY = BendPointHelper.NODE_GATEWAY_HEIGHT / 2d + 3d;	
			labelSize = 60;
		}
		else {
			throw new NodeNotSupportedException();
		}
		// Properties are set after the node is already in the diagram's list, so a failure here
		// leaves a partly filled node in the diagram.
		setJViewNodeProperties(processItem, node, offsetX, offsetY, labelSize);
		return node;
	}

	/**
	 * Set default properties which are common for Task, Process and Gateways.
	 * 
	 * @param processItem
	 * @param node
	 * @param offsetX
	 * @param offsetY
	 * @param chunksize
	 */
	private static void setJViewNodeProperties(TWProcessItem processItem,
			TJViewNode node, double offsetX, double offsetY, int chunksize) {
		node.setId(ID.toExternalString(processItem.getId()));
        String newLabel = processItem.getName();
        // line wrap, max 3 lines
        List<StringBuffer> lines = TextWrapper.parseStringToLimitLinesByWidth(processItem.getName(), chunksize , 3);
        newLabel = TextWrapper.wrapText(lines);
		JViewDiagrammerDataModelHelper.addProperty(node, "name", newLabel);
		JViewDiagrammerDataModelHelper.addProperty(node, "x", processItem.getLayoutData().getX() + offsetX);
		JViewDiagrammerDataModelHelper.addProperty(node, "y", processItem.getLayoutData().getY() + offsetY);
		// Both flags default to false and are overwritten with true only when a pre or post entry
		// has a non-empty script. Several matching entries just add the same true value again.
		JViewDiagrammerDataModelHelper.addProperty(node, "preAssignment", false);
		JViewDiagrammerDataModelHelper.addProperty(node, "postAssignment", false);
		for (TWProcessItemPrePost prePost : processItem.getProcessItemPrePosts()) {
			if (prePost.getScript() != null && !prePost.getScript().isEmpty()) {
				if(prePost.getLocation().equals(TWProcessItemPrePost.PRE_ASSIGNMENT)) {
					JViewDiagrammerDataModelHelper.addProperty(node, "preAssignment", true);
				}
				if(prePost.getLocation().equals(TWProcessItemPrePost.POST_ASSIGNMENT)) {
					JViewDiagrammerDataModelHelper.addProperty(node, "postAssignment", true);
				}
			}
		}
		// The node type is first the raw component name. The Script branch below then relies on
		// changeProperty to replace it, so this add must come before that change.
		JViewDiagrammerDataModelHelper.addProperty(node, "nodeType",processItem.getTWComponentName());
		
		if ("Script".equals(processItem.getTWComponentName())) {
			// An embedded script shows as "Scriptlet", and other script types keep "Script". The
			// cast assumes a "Script" component always carries a Script object.
			Script componentPO = (Script) processItem.getTWComponentPO();
			if(componentPO.getScriptTypeId().equals(Script.EMBEDDED_SCRIPT_TYPE_ID)) {
				JViewDiagrammerDataModelHelper.changeProperty(node, "nodeType","Scriptlet");
			}
		}
	}

}
