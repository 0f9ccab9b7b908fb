package com.ibm.bpm.diagram.jview.service;

import com.ibm.bpm.diagram.BendPointHelper;
import com.ibm.bpm.diagram.NodeNotSupportedException;
import com.ibm.bpm.diagram.TextWrapper;
import com.ibm.bpm.diagram.Vector;
import com.ibm.bpm.diagram.jview.DiagramImageGenerator;
import com.ibm.bpm.diagram.jview.JViewDiagrammerDataModelHelper;
import com.ibm.bpm.diagram.jview.model.TAttachedEvent;
import com.ibm.bpm.diagram.jview.model.TDiagram;
import com.ibm.bpm.diagram.jview.model.TIntermediateEvent;
import com.ibm.bpm.diagram.jview.model.TJViewNode;
import com.ibm.bpm.diagram.jview.model.TLink;
import com.ibm.bpm.diagram.jview.model.TNote;
import com.ibm.bpm.diagram.jview.model.TStartEvent;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.client.persistence.TWProcessItemErrorHandlerLink;
import com.alvilin.client.persistence.TWProcessLabel;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessStartLink;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coachng.persistence.CoachNG;
import com.alvilin.component.coachng.persistence.CoachNGBoundaryEvent;
import com.alvilin.component.common.EndState;
import com.alvilin.component.subprocess.persistence.SubProcess;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class handles the transformation of a TW service to a 
 * jview diagram.
 *
 */
public class Service2ILOGTransformer 
{
	private  static Logger logger = Logger.getLogger(WLELoggerConstants.REST_LOGGER , "WLEPIIMessages");
	
	private static final String CLASS_NAME = Service2ILOGTransformer.class.getName();
	
	private static final String JVIEW_PORT_PREFIX = "port_inout_";
	
	// Instance variables, for use in transform()
	
	// The service being transformed
	private TWProcess service;
	
	// Mapping of service ids to diagram nodes
	// the node can be an activity, event or gate
	private Map<ID<POType.ProcessItem>, TJViewNode> serviceNodeMap = new HashMap<ID<POType.ProcessItem>, TJViewNode>();
	
	private VersioningContext vc;

	/*
	 * jviewDiagramData stores the TWS diagram data for the ILOG Diagrammer
	 * to read. It is populated upon successful invocation of the
	 * transform() method. There can be only one diagram for each
	 * instance of Service2ILOGTransformer.
	 */
	TDiagram jviewDiagramData;
	
	/** 
	 * the bendPointHelper is used to calculate the position of our link.
	 */
	private ServiceDiagramBendPointHelper serviceBendpointHelper = new ServiceDiagramBendPointHelper();
	
	public static final double OFFSET_X = 25;
	
//	 Offset of the link end state label from the link start point.
	private static final double COACH_LINK_TAG_TEXT_START_POSITION = 25;
	private static final double SUBPROCESS_LINK_TAG_TEXT_START_POSITION = 18;	

	public Service2ILOGTransformer(VersioningContext vc, TWProcess service) {
		this.service = service;
		this.vc = vc;
	}

    
	/**
	 * Return the data in a format suitable for passing into the Jview Diagram Viewer.
	 * May return null if transform has not yet been called. 
	 * @return the diagram data, or null
	 */
	public TDiagram getJViewDiagram()
	{
		return jviewDiagramData;
	}
	
	/**
	 * Builds a fresh TDiagram on every call, so calling it again replaces the previous result, but
	 * serviceNodeMap is never cleared and keeps entries from the earlier run. Order matters: nodes
	 * first, then the start node, notes, links, error handlers and the global exception, because
	 * every link looks up its endpoints in serviceNodeMap.
	 */
	public void transform() 
			throws AlraNoException {

		String METHOD_NAME = "transform";
		
		// Create TWS diagram
		jviewDiagramData = new TDiagram();
		
		Dimension diagramSize = DiagramImageGenerator.getServiceImageSize(service);
		
		jviewDiagramData.setDiagramWidth(diagramSize.width);
		jviewDiagramData.setDiagramHeight(diagramSize.height);
		
		// Transform activities, events, and gates to TWS nodes
		for (TWProcessItem processItem : service.getProcessItems()) {
			
			// An unsupported item is logged and skipped, so it never reaches serviceNodeMap. Any
			// link, error handler or start link that touches it cannot resolve that endpoint.
			try { 
			TJViewNode node = 
				ProcessItem2ILOGTransformer.transform(processItem, this, vc);
			// The item transformer may return null for items that get no node; these are left out
			// of the map, just like unsupported ones.
			if (node != null) {
				serviceNodeMap.put(processItem.getProcessItemId(), node);
			}
			} catch (NodeNotSupportedException ex) 
			{
				if (logger.isLoggable(Level.SEVERE)) 
				{
					logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "The node \"" + processItem.getName()
							+ "\"" + " (type: " + processItem.getTWComponentName() 
							+ ") is not supported by the service diagram in Process Documentation ."
					);		
				}				
			}		
		}
		
		// add the start node as the first node to all start....
		addStartNode();
		
		transformNotes();
		
		// Now that all of the nodes have been transformed, we can transform TW Links
		for (TWProcessLink processLink : service.getProcessLinks()) {
			
			TJViewNode source = serviceNodeMap.get(processLink.getFromProcessItemId());
			TJViewNode target = serviceNodeMap.get(processLink.getToProcessItemId());
			// Links whose ends were skipped or unmapped are dropped silently rather than pointing
			// at a missing node id.
			if (source == null || target == null) {
				// Skip TW link if it has a null source or target.
				continue;
			}
			String fromLocationId = processLink.getFromItemPort().getLocationId();
			String toLocationId = processLink.getToItemPort().getLocationId();

			TLink jviewLink = new TLink();
			jviewLink.setId( ID.toExternalString( processLink.getId() ));
			
			jviewLink.setFrom(source.getId());
			jviewLink.setTo(target.getId());
			jviewLink.setIslink(true);
			
			JViewDiagrammerDataModelHelper.addProperty(jviewLink, "name", processLink.getName());		
			JViewDiagrammerDataModelHelper.addBooleanProperty( jviewLink, "showName", processLink.getLayoutData().isShowName());
			JViewDiagrammerDataModelHelper.addBooleanProperty( jviewLink, "showEndState", processLink.getLayoutData().isShowEndState());			
			JViewDiagrammerDataModelHelper.addProperty(jviewLink, "FromCompositePin", JVIEW_PORT_PREFIX +  fromLocationId); // the jview prefix is needed...
			JViewDiagrammerDataModelHelper.addProperty(jviewLink, "ToCompositePin", JVIEW_PORT_PREFIX + toLocationId); // the jview prefix is needed...	
			// The label width is the Arial 11 text width plus 8 pixels of padding. For example, a
			// 40 pixel name gives 48.
			JViewDiagrammerDataModelHelper.addProperty(jviewLink, "linkLabelWidth", DiagramImageGenerator.getTextWidth(processLink.getName(), "Arial", 11 ) + 8.0 );
			
			if (processLink.getLayoutData().isShowEndState()) {
				setLinkEndState(processLink, jviewLink);
			}

			List<Vector> controlVectors = BendPointHelper.getTWProcessLInkControlPoints( processLink.getLayoutData());
			setBendPoints( source, target, fromLocationId, toLocationId, jviewLink, controlVectors );
			
			jviewDiagramData.getLink().add(jviewLink);
		}
		// now add all of the error handlers....		
		for (TWProcessItem processItem : service.getProcessItems()) 
		{
			// Error handlers are only attached to items that produced a node, because each event
			// is positioned relative to its parent node's x and y.
			if ( serviceNodeMap.containsKey(processItem.getProcessItemId())) 
				transformErrorHandlers(processItem, serviceNodeMap.get(processItem.getProcessItemId()));
		}	
		
		// now add the global exception, if it has been enabled.
		transformGlobalException();
	}
	
	
	
	/**
	 * Transform the TW error handlers to an JView AttachedEvents. It adds a link to the action(service) that the error handler is linked to.
	 * 
	 * @param processItem
	 * @param parentNode
	 * @throws AlraNoException
	 */
	private void transformErrorHandlers(TWProcessItem processItem, TJViewNode parentNode) throws AlraNoException 
	{
		// The counter starts at 1 and advances even when a handler has no link, so event ids stay
		// stable per parent: parentId_err_1, parentId_err_2, and so on.
		int i = 1;
		for (TWProcessItemErrorHandler errorHandler : processItem.getErrorHandlers()) {
			TAttachedEvent errorEventNode = new TAttachedEvent();
			// The event is added to the diagram before its id and position are set; the later
			// setters change this same object.
			jviewDiagramData.getAttachedEvent().add(errorEventNode);
						
			errorEventNode.setId( parentNode.getId()  + "_err_" + i);
			JViewDiagrammerDataModelHelper.addProperty(errorEventNode, "actionType", 5);		
			
			adjustAttachedErrorEventPosition( parentNode, errorEventNode, errorHandler.getLocationId());
			
	    	if ( errorHandler.getErrorHandlerLink() != null && errorHandler.getErrorHandlerItemId() != null  ) {
		        // transform the TW Links to jview links...
	    		
	    		TWProcessItemErrorHandlerLink errorHandlerLink = errorHandler.getErrorHandlerLink();
	    		
	    		TJViewNode source = errorEventNode;
	    		// The handler's target item is looked up in serviceNodeMap. If that item was
	    		// skipped, target is null and the link is left out.
	    		TJViewNode target = serviceNodeMap.get(errorHandler.getErrorHandlerItemId());
	    		if (target == null) {
	    			i++;
	    			continue;
	    		}
	    		
				// The from-port id combines the handler's own location with the link's port,
				// because the link starts at the attached event, not at the activity.
				String fromLocationId =  BendPointHelper.getPositionId( errorHandler.getLocationId(), errorHandlerLink.getFromItemPort().getLocationId());
				String toLocationId = errorHandlerLink.getToItemPort().getLocationId();

				TLink jviewLink = new TLink();
				jviewLink.setId( errorEventNode.getId() + "_link");
				
				jviewLink.setFrom(source.getId());
				jviewLink.setTo(target.getId());
				jviewLink.setIslink(true);

				JViewDiagrammerDataModelHelper.addBooleanProperty( jviewLink, "showName", false);
				JViewDiagrammerDataModelHelper.addBooleanProperty( jviewLink, "showEndState", false);			
				JViewDiagrammerDataModelHelper.addProperty(jviewLink, "FromCompositePin", JVIEW_PORT_PREFIX +  fromLocationId); // the jview prefix is needed...
				JViewDiagrammerDataModelHelper.addProperty(jviewLink, "ToCompositePin", JVIEW_PORT_PREFIX + toLocationId); // the jview prefix is needed...	
				
				List<Vector> controlVectors = BendPointHelper.getTWProcessLInkControlPoints( errorHandlerLink.getLayoutData());
				setBendPoints( source, target, fromLocationId, toLocationId, jviewLink, controlVectors );
				
				jviewDiagramData.getLink().add(jviewLink);
	    	}
	    	i++;
		} 	
	}

	/**
	 * We have to adjust the x and y position of the error event node so that it sits on the
	 * given port of the parent node.
     */
	private void adjustAttachedErrorEventPosition( TJViewNode parentNode, TJViewNode eventNode, String locationId) 
	{		
		// get the x and y position of the center of the parent node
		double parentX = JViewDiagrammerDataModelHelper.getPropertyDoubleValue(parentNode, "x");
		double parentY = JViewDiagrammerDataModelHelper.getPropertyDoubleValue(parentNode, "y");
		
		// top left corner of the parent node, treated as an activity
		Vector parentPos = new Vector(parentX - BendPointHelper.NODE_ACTIVITY_WIDTH_HALF,
				    parentY - BendPointHelper.NODE_ACTIVITY_HEIGHT_HALF);
		
	    // The parent is always treated as an activity, whatever its real node type, so the port
	    // offset comes from the activity port table.
	    Vector portVector = serviceBendpointHelper.getPortVector(parentPos, locationId, BendPointHelper.FlowObjectType.ACTIVITY);
		
	    JViewDiagrammerDataModelHelper.addProperty(eventNode, "x", portVector.x );
	    JViewDiagrammerDataModelHelper.addProperty(eventNode, "y", portVector.y );
	}
	
	public TWProcess getService() {
		return service;
	}
	
	/**
	 * Computes the route between the two port points, then stores the arrow position, the label
	 * position and the interior bend points on the link as properties.
	 */
	private void setBendPoints( TJViewNode source , TJViewNode target, String srcPositionId, 
							    String targetPositionId, TLink link, 
							    List<Vector> controlVectors) throws AlraNoException {

		// Generate start and end vectors of the points that will be used with the route()
		// function
		Vector startP = ServiceDiagramBendPointHelper.getNodeTopLeftPosition(source);
		
		ServiceDiagramBendPointHelper.FlowObjectType srcFlowObjType = ServiceDiagramBendPointHelper.getNodeType(source);
		startP = serviceBendpointHelper.getPortVectorForService(startP, srcPositionId, srcFlowObjType);

		Vector endP = ServiceDiagramBendPointHelper.getNodeTopLeftPosition(target);

		ServiceDiagramBendPointHelper.FlowObjectType targetFlowObjType = ServiceDiagramBendPointHelper.getNodeType(target);
		endP = serviceBendpointHelper.getPortVectorForService(endP, targetPositionId, targetFlowObjType);

		Vector startN = ServiceDiagramBendPointHelper.getPortVector(srcPositionId);		
		Vector endN = ServiceDiagramBendPointHelper.getPortVector(targetPositionId);

		// Find bend points
		int offset = 20;
		// The route is computed in absolute diagram coordinates, from the start port point and its
		// direction to the end port point and its direction, passing through the stored control
		// vectors.
		List<Vector> points = Vector.route(startP, startN, 
				controlVectors, endP, endN, offset);

		// Adjust first and second to points to accommodate activity states/events/gate.
		BendPointHelper.adjustBendPoints( points );
		
		double linkLength = ServiceDiagramBendPointHelper.getLinkLength( points );
		// The arrow position is a fraction along the link. For a 100 pixel link, 1 - 5/100 = 0.95.
		// A link shorter than 5 pixels gives a negative value, and a zero length gives negative
		// infinity.
		double arrowPos = 1 - 5 / linkLength; // move the arrow at least 5 pixels from the end.
		JViewDiagrammerDataModelHelper.addProperty(link, "arrowPosition", arrowPos);

		// Calculate and set link tag position
		List<Vector> tagPoints = BendPointHelper.getPointsFromStartLabel( points );
		// The tag position is computed from the full point list, before the endpoints are removed
		// below.
		JViewDiagrammerDataModelHelper.setLablePosition( link, tagPoints, linkLength, null );

		// remove the first and last element of the bend point array as these are explicitly written out as 
		// from and to node element
		if (points.size() > 1) 
		{
			points.remove(0);
			points.remove(points.size()-1);
		}
		
		// The points are flattened into "x1,y1,x2,y2,…", with the same comma between pairs as
		// within a pair.
		StringBuffer pointsBuff = new StringBuffer();
		for (int i = 0; i < points.size(); i++) {
			if (i > 0) {
				pointsBuff.append(","); //points string needs to be comma separated.
			}
			Vector point = points.get(i);
			pointsBuff.append(point.x);
			pointsBuff.append(",");
			pointsBuff.append(point.y);
		}

		JViewDiagrammerDataModelHelper.addProperty(link, "points", pointsBuff.toString() );
	}
	
	/**
	 * Retrieve the task's end states and its label from either process model (for subprocess)
	 * or configuration model (for coaches) and set it using the link passed in.
	 * @throws AlraNoException 
	 */
	private void setLinkEndState(TWProcessLink processLink, TLink link) throws AlraNoException {

		if ( processLink.getEndStateId() == null ) {
			// Since there is no end state just return.
			return;
		}
		
		// The lookup can return null if no item matches the link's source id. The source was
		// already found in serviceNodeMap, so an item normally exists.
		TWProcessItem	processItem = this.getProcessItem( processLink.getFromProcessItemId() );
		
		// Only Coach, CoachNG and SubProcess sources get end state labels; any other component
		// type leaves the link without one.
		if (processItem.getTWComponentName().equals("Coach")) {	
	    	Coach coach = (Coach)processItem.getTWComponentPO();
	    	setLinkEndState( processLink.getEndStateId(), link, coach.getEndStates(), "CoachButton", COACH_LINK_TAG_TEXT_START_POSITION);
		} else if (processItem.getTWComponentName().equals("CoachNG")) {		
	    	CoachNG coachng = (CoachNG)processItem.getTWComponentPO();
	    	setLinkEndStateForCoachNG( processLink.getEndStateId(), link, coachng.getCoachNGBoundaryEvents(), "CoachButton", COACH_LINK_TAG_TEXT_START_POSITION);
		} else if (processItem.getTWComponentName().equals("SubProcess")) {		
	    	SubProcess subProcess = (SubProcess)processItem.getTWComponentPO();
	    	setLinkEndState( processLink.getEndStateId(), link, subProcess.getEndStates(), "SubProcess", SUBPROCESS_LINK_TAG_TEXT_START_POSITION);
		}				
	}


	/**
	 * iterate through all our inner coachNG boundary events to find the end state.  This is very similar to 'setLinkEndState'.
	 */
	private void setLinkEndStateForCoachNG( String linkEndStateId, TLink link, 
			List<CoachNGBoundaryEvent> boundaryEvents, String endStateType, double offset) throws AlraNoException {

		if (boundaryEvents != null) 
		{
			for (Iterator iterator = boundaryEvents.iterator(); iterator.hasNext();) 
			{
				CoachNGBoundaryEvent boundaryEvent =
						(CoachNGBoundaryEvent)iterator.next();
				// This compares the boundary event's end state id to the link's id; a boundary
				// event with a null end state id would throw here. Only the first match is used.
				if (boundaryEvent.getEndStateId().equals(linkEndStateId)) 
				{
					JViewDiagrammerDataModelHelper.addProperty(link, "endState", boundaryEvent.getEventLabel() );
					// offset is the gap reserved before the label: 25 for coaches and 18 for
					// subprocesses. It is added to the measured text width.
					JViewDiagrammerDataModelHelper.addProperty(link, "endStateLabelWidth",  DiagramImageGenerator.getTextWidth(boundaryEvent.getEventLabel(), "Arial", 11 ) + offset );	
					JViewDiagrammerDataModelHelper.addProperty(link, "endStateType", endStateType );			
					break;
				}
			}
			
		}
	}	
		
	
	private void setLinkEndState( String linkEndStateId, TLink link, 
			List<EndState> endStates, String endStateType, double offset) throws AlraNoException {

		if (endStates != null) {
			for (Iterator iterator = endStates.iterator(); iterator.hasNext();) 
			{
				EndState endState = (EndState)iterator.next();
				// Only the first end state with a matching id labels the link. With no match, the
				// link gets no endState properties.
				if (endState.getId().equals( linkEndStateId)) 
				{
					JViewDiagrammerDataModelHelper.addProperty(link, "endState", endState.getDisplayName() );
					JViewDiagrammerDataModelHelper.addProperty(link, "endStateLabelWidth",  DiagramImageGenerator.getTextWidth(endState.getDisplayName(), "Arial", 11 ) + offset );	
					JViewDiagrammerDataModelHelper.addProperty(link, "endStateType", endStateType );			
					break;
				}
			}
			
		}
	}
	
	
	/**
     * Find the processItem based on the ProcessItem id
     */
	private TWProcessItem getProcessItem(ID<POType.ProcessItem> processItemId) 
	{
		for ( TWProcessItem item : service.getProcessItems() ) {
			if ( item.getProcessItemId().equals( processItemId) ){
				return item;
			}
		}	
		return null;
	}

	
	/**
	 * The start node is always created, even when no starting item exists, and it needs
	 * twStartPoint to be non-null.
	 */
	private void addStartNode() throws AlraNoException 
	{
		TWProcessStartLink twStartLink = service.getStartLink();
		TWProcessStartPoint twStartPoint = service.getStartPoint();
		
		// create our start node.
		TStartEvent source =  new TStartEvent();
		source.setId("StartNode");
		
		JViewDiagrammerDataModelHelper.addProperty(source, "name", "Start");
		// Converts the stored top-left corner into the centre coordinates that nodes use, with the
		// same OFFSET_X shift as the global exception node. The y direction gets a fixed 7 pixels
		// instead.
		JViewDiagrammerDataModelHelper.addProperty(source, "x",   twStartPoint.getX() + BendPointHelper.NODE_EVENT_WIDTH/2.0 + OFFSET_X);
		JViewDiagrammerDataModelHelper.addProperty(source, "y", twStartPoint.getY() + BendPointHelper.NODE_EVENT_HEIGHT/2.0 + 7.0);
		
		jviewDiagramData.getStartEvent().add(source);
		
		if (service.getStartingProcessItemId() == null){
			return;
		}
			
		// The starting item is looked up in the map; if it was skipped, no start link is drawn.
		TJViewNode target = serviceNodeMap.get(service.getStartingProcessItemId());
		if (target == null) {
			return;
		}
			
		String fromLocationId =  twStartLink.getFromItemPort().getLocationId();
		String toLocationId = twStartLink.getToItemPort().getLocationId(); 
				
		TLink jviewLink = new TLink();
		jviewLink.setId( "StartLink" );
		
		jviewLink.setFrom(source.getId());
		jviewLink.setTo(target.getId());
		jviewLink.setIslink(true);
		
		JViewDiagrammerDataModelHelper.addBooleanProperty( jviewLink, "showName", false);
		JViewDiagrammerDataModelHelper.addBooleanProperty( jviewLink, "showEndState", false);			
		JViewDiagrammerDataModelHelper.addProperty(jviewLink, "FromCompositePin", JVIEW_PORT_PREFIX +  fromLocationId); // the jview prefix is needed...
		JViewDiagrammerDataModelHelper.addProperty(jviewLink, "ToCompositePin", JVIEW_PORT_PREFIX + toLocationId); // the jview prefix is needed...				
		
		List<Vector> controlVectors = BendPointHelper.getTWProcessLInkControlPoints( twStartLink.getLayoutData());
		setBendPoints( source, target, fromLocationId, toLocationId, jviewLink, controlVectors );		
		jviewDiagramData.getLink().add(jviewLink);
	}
	
	private void transformNotes() 
	{
		// it is easier to just get a list of all the notes.
		List<TWProcessLabel> notes = service.getProcessLabels();
		for (TWProcessLabel processLabel : notes ) {
			
			TNote node = new TNote();
			node.setId(ID.toExternalString( processLabel.getId() ));
			// Notes with no description get no label property but still keep their size and
			// position.
			if (processLabel.getDescription() != null ) 
			{
				int noteHeight = processLabel.getLayoutData().getHeight();
				int noteWidth = processLabel.getLayoutData().getWidth();
				
				// The text is wrapped inside a box 10 pixels smaller than the note when the size
				// exceeds 10. For example, a 120x60 note wraps into 110x50. Sizes of 10 or less
				// are used unchanged.
				int height = noteHeight > 10 ? (noteHeight - 10): noteHeight;
				int width = noteWidth > 10 ? (noteWidth - 10): noteWidth ;

				List<StringBuffer> lines = TextWrapper.parseStringToLimitLinesByWidthAndHeight( processLabel.getDescription(), width, height);				
				String newLabel = TextWrapper.wrapText( lines );
				
				JViewDiagrammerDataModelHelper.addProperty(node, "label", newLabel );
			}

			JViewDiagrammerDataModelHelper.addProperty(node, "width",  processLabel.getLayoutData().getWidth() );
			JViewDiagrammerDataModelHelper.addProperty(node, "height",  processLabel.getLayoutData().getHeight() );
			
			// find the middle of the jview node
			double x = processLabel.getLayoutData().getX() + (processLabel.getLayoutData().getWidth()/2);
			double y = processLabel.getLayoutData().getY() + (processLabel.getLayoutData().getHeight()/2);

			JViewDiagrammerDataModelHelper.addProperty(node, "x", x );
			JViewDiagrammerDataModelHelper.addProperty(node, "y", y );

			jviewDiagramData.getNote().add(node);
		}		
	}
	
	private void transformGlobalException() throws AlraNoException 
	{
		if ( !service.getIsErrorHandlerEnabled() || service.getGlobalExceptionHandler() == null ) {
			// global exception handling is not enabled, so don't do anything.
			return;
		}

		TWProcessGlobalExceptionHandler gExceptionHandler = service.getGlobalExceptionHandler();
		
		// create the catch exception node 		 
		TIntermediateEvent catchExceptionNode = new TIntermediateEvent();
		catchExceptionNode.setId( "GlobalExceptionHandler_id" );
		
		JViewDiagrammerDataModelHelper.addProperty(catchExceptionNode, "name", "Catch Exception" );
		// NODE_GATEWAY_WIDTH is used for the y offset too, so the node is centred as a square of
		// that width.
		JViewDiagrammerDataModelHelper.addProperty(catchExceptionNode, "x", gExceptionHandler.getX() + BendPointHelper.NODE_GATEWAY_WIDTH/2.0 + OFFSET_X );
		JViewDiagrammerDataModelHelper.addProperty(catchExceptionNode, "y", gExceptionHandler.getY() + BendPointHelper.NODE_GATEWAY_WIDTH/2.0 + 3.0 );		
		JViewDiagrammerDataModelHelper.addProperty(catchExceptionNode, "nodeType", "CatchException" );		
		
		jviewDiagramData.getIntermediateEvent().add(catchExceptionNode);

		// now create a link from the catch exception node to the appropriate activity 
			if ( service.getErrorHandlerItemId() != null ) {

				TJViewNode target = serviceNodeMap.get(service.getErrorHandlerItemId());
				if (target == null) {
					return;
				}

			
				TLink jviewLink = new TLink();
				jviewLink.setId( "GlobalExceptionLink_id" );

				jviewLink.setFrom(catchExceptionNode.getId());
				// The target id is built from the error handler item id rather than
				// target.getId(). The bend point code still needs target from the map, so the link
				// is left out if that item was skipped.
				jviewLink.setTo( ID.toExternalString( service.getErrorHandlerItemId()) );
				jviewLink.setIslink(true);
				
				String fromLocationId =  service.getGlobalExceptionLink().getFromItemPort().getLocationId();
				String toLocationId = service.getGlobalExceptionLink().getToItemPort().getLocationId();
				
				JViewDiagrammerDataModelHelper.addBooleanProperty( jviewLink, "showName", false);
				JViewDiagrammerDataModelHelper.addBooleanProperty( jviewLink, "showEndState", false);
				JViewDiagrammerDataModelHelper.addProperty(jviewLink, "FromCompositePin", JVIEW_PORT_PREFIX +  fromLocationId); // the jview prefix is needed...
				JViewDiagrammerDataModelHelper.addProperty(jviewLink, "ToCompositePin", JVIEW_PORT_PREFIX + toLocationId); // the jview prefix is needed...				
				
				List<Vector> controlVectors = BendPointHelper.getTWProcessLInkControlPoints( service.getGlobalExceptionLink().getLayoutData());
				setBendPoints( catchExceptionNode, target, fromLocationId, toLocationId, jviewLink, controlVectors );
				
				jviewDiagramData.getLink().add(jviewLink);
			}
		
	}
    

}
