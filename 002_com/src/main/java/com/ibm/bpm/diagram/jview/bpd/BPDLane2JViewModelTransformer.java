/*
 * Converts one lane of a process model into a TLane node and a matching TLaneHeader node, and adds
 * both to the diagram held by the root transformer. transform builds the lane with
 * createJViewLane, which uses getPool for the width and the lane's colour code for the colour. It
 * then converts each of the lane's flow objects with a new BPDFlowObject2JViewModelTransformer. A
 * node that is converted is recorded in the root transformer's flow-object map; an unsupported
 * node is logged and skipped. The header is built last, because it reads the lane's name, height
 * and y back from the finished lane.
 */
package com.ibm.bpm.diagram.jview.bpd;

import com.ibm.bpm.diagram.NodeNotSupportedException;
import com.ibm.bpm.diagram.jview.JViewDiagrammerDataModelHelper;
import com.ibm.bpm.diagram.jview.model.TLane;
import com.ibm.bpm.diagram.jview.model.TLaneHeader;
import com.alvilin.bpd.model.bpmn.BpmnLaneContainer;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BPDLane2JViewModelTransformer {	

	private static Logger logger = Logger.getLogger(WLELoggerConstants.REST_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = BPDLane2JViewModelTransformer.class.getName();
	
	public static TLane transform(BPDLaneImpl bpdLane,
						BPD2JViewModelTransformer rootTransformer,
						VersioningContext vc, double laneY, int lane_seq) throws AlraNoException {
		final String METHOD_NAME = "transform";
		// Each lane gets five layers: lane_seq 0 gives layer 6 with its header at 10, and lane_seq
		// 1 gives 11 with its header at 15, so a lane's range never overlaps the next lane's.
		int lane_layer = 6+lane_seq*5;
		TLane jviewLane = createJViewLane(bpdLane, rootTransformer);
		JViewDiagrammerDataModelHelper.addProperty(jviewLane, "Layer", lane_layer);
		// The y value must be set before createJViewLaneHeader runs, because that method reads "y"
		// back from this lane.
		JViewDiagrammerDataModelHelper.addProperty(jviewLane, "y", laneY);
		
		// process the flow objects nested in the lane
		List<BPDFlowObjectImpl> flowObjects = bpdLane.getFlowObjects();
		for (BPDFlowObjectImpl flowObject : flowObjects) {
			// A new flow-object transformer is made for each node and is given this lane's y and
			// layer, so nodes are placed relative to the lane.
			BPDFlowObject2JViewModelTransformer flowObjTransformer = new BPDFlowObject2JViewModelTransformer(rootTransformer, vc,laneY,lane_layer);
			try{
				flowObjTransformer.transform(flowObject);
				// The node goes into the shared map only after its transform succeeds, so an
				// unsupported node never appears in the map.
				rootTransformer.getFlowObjMap().put(flowObject.getBpmnId().getObjectId(), flowObject);
			}
			catch(NodeNotSupportedException ex){
				//swallow the exception, we just do not add this node to the JViewDiagram object
				if(logger.isLoggable(Level.SEVERE)){
					// The loop then carries on, so one unsupported node does not stop the rest of
					// the lane from being converted.
					logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "The node \""+ flowObject.getName() + "\" (type: "+ flowObject.getComponent().getComponentType() +
							") is not supported by the BPD diagram in the Process Documentation.");
				}
			}
		}
		// The lane is added even when some of its flow objects were skipped.
		rootTransformer.getJViewDiagram().getLane().add(jviewLane);
		TLaneHeader laneHeader = createJViewLaneHeader(jviewLane);
		rootTransformer.getJViewDiagram().getLaneHeader().add(laneHeader);
		JViewDiagrammerDataModelHelper.addProperty(laneHeader, "Layer", lane_layer+4);
		return jviewLane;
	}

    /**
     * Walks up the chain of lane containers until it finds a BPDPoolImpl, and returns null if the
     * chain ends first. createJViewLane calls getDimension on the result directly, so it expects
     * every lane to sit under a pool.
     */
    private static BPDPoolImpl getPool(BPDLaneImpl bpdLane) {
        BpmnLaneContainer container = bpdLane.getLaneContainer();
        while (container != null && !(container instanceof BPDPoolImpl)) {
           container = container.getLaneContainer();
        }

        if (container != null) {
           return (BPDPoolImpl) container;
        }

        return null;
     }
	 /**
	  * Worked example: a lane with y 100 and height 202 gives a header 28 wide and 200 high, with
	  * x at 14 (half the width) and y at 100 + 200/2 = 200.
	  */
	 private static TLaneHeader createJViewLaneHeader(TLane jviewLane){
		TLaneHeader laneHeader = new TLaneHeader(); //create lane header node.
		laneHeader.setId(jviewLane.getId()+"_header");
		JViewDiagrammerDataModelHelper.addProperty(laneHeader, "Lane", JViewDiagrammerDataModelHelper.getPropertyValue(jviewLane, "LaneName")); 
		JViewDiagrammerDataModelHelper.addProperty(laneHeader, "width", 28.0);
		double height = JViewDiagrammerDataModelHelper.getPropertyDoubleValue(jviewLane, "height")-2.0;
		JViewDiagrammerDataModelHelper.addProperty(laneHeader, "height", height);
		JViewDiagrammerDataModelHelper.addProperty(laneHeader, "label", JViewDiagrammerDataModelHelper.getPropertyValue(jviewLane, "LaneName"));
		JViewDiagrammerDataModelHelper.addProperty(laneHeader, "x", 14.0);
		double y = JViewDiagrammerDataModelHelper.getPropertyDoubleValue(jviewLane, "y");
		JViewDiagrammerDataModelHelper.addProperty(laneHeader, "y", y+(height/2.0));
		
		return laneHeader;
	 }
	/**
	 * Both width and LaneLength come from the enclosing pool's width, while height and LaneSize
	 * both come from the lane's own height.
	 */
	private static TLane createJViewLane(BPDLaneImpl bpdLane, BPD2JViewModelTransformer rootTransformer) {
		TLane jviewLane = new TLane();
		jviewLane.setId(bpdLane.getBpmnId().getObjectId());
		JViewDiagrammerDataModelHelper.addProperty(jviewLane, "Lane", "DefaultPool");
		JViewDiagrammerDataModelHelper.addProperty(jviewLane, "width", getPool(bpdLane).getDimension().getWidth());
		JViewDiagrammerDataModelHelper.addProperty(jviewLane, "height", bpdLane.getHeight());
		JViewDiagrammerDataModelHelper.addProperty(jviewLane, "LaneSize", bpdLane.getHeight());
		JViewDiagrammerDataModelHelper.addProperty(jviewLane, "LaneName", bpdLane.getName());
		JViewDiagrammerDataModelHelper.addProperty(jviewLane, "LaneLength",  getPool(bpdLane).getDimension().getWidth());
		JViewDiagrammerDataModelHelper.addProperty(jviewLane, "x", 0);
		
		String color = "#FAF9EE"; //default lane color.
		String default_systemColor = "#F6F6F6";
		
		// When colours are shown, codes 1 to 7 choose a fixed colour. Any other code keeps the
		// default, except that a system lane gets the system colour.
		if(rootTransformer.isShowColor()){
			//apply user defined lane color.
			switch(bpdLane.getLaneColor()){
				case 1:{ //red
					color = "#F7DBDB";
				break;}
				case 2:{ //orange				
					color = "#FFEAD3";	
				break;}
				case 3:{ //yellow
					color = "#FFFDD3";
				break;}
				case 4:{ //green
					color = "#DCF6DE";
				break;}
				case 5:{ //blue
					color = "#D6E5FC";
				break;}
				case 6:{ //purple
					color = "#EADAF8";
				break;}
				case 7:{ //grey
					color = "#C4C7B9";
				break;}
				default:{
					if(bpdLane.getSystemLane()){ ///the user had not set the lane color
						color = default_systemColor; /// the lane is a system lane.
					}
				}
			}
		}
		else{//show default color.
			//show alternative lane color only for system lane.
			if(bpdLane.getSystemLane()){
				color = default_systemColor;				
			}
		}

		JViewDiagrammerDataModelHelper.addProperty(jviewLane, "laneColor", color);
		
		return jviewLane;
	}
	

}
