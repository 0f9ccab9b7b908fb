/*
 * Converts the business process diagram held by a transfer helper into a TDiagram model of lanes,
 * milestones, notes, groups, links and one pool, ready for image rendering. transform drives
 * everything: it sizes the diagram, then hands the milestones and lanes of the first pool to
 * helper transformers, passing them this object. It then places notes and groups relative to the
 * lanes and nudges event and gateway positions. Next, it turns each complete source/target entry
 * of sequenceFlowMap into a TLink with routed bend points, a label position and default or
 * condition markers. Nothing in this class writes sequenceFlowMap, flowObjMap or
 * attachedEventPositionMap, so they must be filled through their getters or the package field
 * before the link loop reads them.
 */
package com.ibm.bpm.diagram.jview.bpd;

import com.ibm.bpm.diagram.BendPointHelper;
import com.ibm.bpm.diagram.TextWrapper;
import com.ibm.bpm.diagram.Vector;
import com.ibm.bpm.diagram.jview.DiagramImageGenerator;
import com.ibm.bpm.diagram.jview.JViewDiagrammerDataModelHelper;
import com.ibm.bpm.diagram.jview.model.TDiagram;
import com.ibm.bpm.diagram.jview.model.TGateway;
import com.ibm.bpm.diagram.jview.model.TGroup;
import com.ibm.bpm.diagram.jview.model.TJViewNode;
import com.ibm.bpm.diagram.jview.model.TLane;
import com.ibm.bpm.diagram.jview.model.TLink;
import com.ibm.bpm.diagram.jview.model.TMilestone;
import com.ibm.bpm.diagram.jview.model.TNote;
import com.ibm.bpm.diagram.jview.model.TPool;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlowImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDControlPointImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDGroupImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.bpd.model.impl.BPDNoteImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDPortImpl;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-instance state: the maps and the lane list are created with the object and never cleared,
 * and jviewDiagramData stays null until transform runs.
 */
@SuppressWarnings("restriction")
public class BPD2JViewModelTransformer
{
   /**
    * Pin names on links are this prefix followed by a port position id, so the node side must
    * expose pins under the same naming.
    */
   private static final String JVIEW_PORT_PREFIX = "port_inout_";
   
   private BPDTransferDataHelper bpd;
   private BPDBusinessProcessDiagramImpl diagram;
   private VersioningContext vc;
   /**
    * Keyed by TLane id but looked up by BPD lane object ids for notes, groups and control points,
    * so the two ids must match or those lookups return null.
    */
   private Map<String, TLane> swimLaneMap = new HashMap<String, TLane>();
   /**
    * Lanes in the order they were stacked, top to bottom; passed to setLablePosition so label
    * placement can consider the lanes.
    */
   private List<TLane> swimLanes = new ArrayList<TLane>();
   /**
    * Maps a JView node id to its BPD flow object; every link source must be present, because
    * setLinkMarker dereferences the result without a null check.
    */
   private Map<String, BPDFlowObjectImpl> flowObjMap = new HashMap<String, BPDFlowObjectImpl>();
   /**
    * Node id to a position that overrides the source port's own position id when links leave that
    * node; the getter hands out this live map.
    */
   private Map<String, String> attachedEventPositionMap = new HashMap<String, String>();
   
   //key: flowOjbect info, value: the pair's first element is source, second is target
   // Pair<TJViewNode,BPDPortImpl>
   Map<String,Pair<Pair<TJViewNode,BPDPortImpl>,Pair<TJViewNode,BPDPortImpl>>> sequenceFlowMap = new HashMap<String,Pair<Pair<TJViewNode,BPDPortImpl>,Pair<TJViewNode,BPDPortImpl>>>();
   TDiagram jviewDiagramData;

   /**
    * Only this instance method, getPortVector with three arguments, needs an object; the other
    * BendPointHelper calls are static.
    */
   private BendPointHelper bpdBndpointHelper = new BendPointHelper();
   /**
    * Minimum diagram width; transform uses the larger of this and the computed image width.
    */
   private double imageWidth;
   private boolean showNote = true;
   private boolean showColor = true;
   /**
    * Set by transform from the first pool; also decides whether lanes start below the 24-pixel
    * milestone header.
    */
   private boolean hasMilestone = false;

   /**
    * showNote and showColor keep their default of true with this constructor.
    */
   public BPD2JViewModelTransformer(VersioningContext vc, BPDTransferDataHelper bpd,int imageWidth)
   {
      this.bpd = bpd;
      this.diagram = (BPDBusinessProcessDiagramImpl) bpd.getDiagram();
      this.vc = vc;
      this.imageWidth = imageWidth;
   }
   
   public BPD2JViewModelTransformer(VersioningContext vc, BPDTransferDataHelper bpd,int imageWidth,boolean showNote,boolean showColor)
   {
      this.bpd = bpd;
      this.diagram = (BPDBusinessProcessDiagramImpl) bpd.getDiagram();
      this.vc = vc;
      this.imageWidth = imageWidth;
      this.showColor=showColor;
      this.showNote=showNote;
   }

   public BPDTransferDataHelper getBPD()
   {
      return bpd;
   }   
   
   /**
    * Returns the live map, so entries added by callers affect the port choice of links built later
    * in transform.
    */
   public Map<String, String> getAttachedEventPositionMap()
   {
      return attachedEventPositionMap;
   }
   
   /**
    * The order matters: lanes must exist before notes, groups and control points look them up in
    * swimLaneMap, and node positions are adjusted before links are routed. Diagrams without pools
    * still get notes, groups, links and the default pool, but every lane lookup will miss.
    */
   public void transform() throws AlraNoException
   {
      jviewDiagramData = new TDiagram();
      Dimension diagramSize = DiagramImageGenerator.getBPDImageSize(bpd);
      // Example: imageWidth 800 and a computed width of 1000 give 1000; imageWidth 1200 gives
      // 1200. The height always comes from the computed size.
      if(imageWidth<diagramSize.width)
         jviewDiagramData.setDiagramWidth(diagramSize.width);
      else
         jviewDiagramData.setDiagramWidth((int) imageWidth);
      jviewDiagramData.setDiagramHeight(diagramSize.height);
      
      List<BPDPoolImpl> pools = diagram.getPools();
      if (pools != null && pools.size() > 0)
      {
         BPDPoolImpl pool = pools.get(0); // only the first pool is transferred
         List<BPDMilestoneImpl> bpdMileStones = pool.getMilestones();
         // A null or empty milestone list counts as no milestones.
         hasMilestone = (bpdMileStones != null && bpdMileStones.size() > 0);
         
         double offset = 28;// Header width
         if(hasMilestone)
         {
           
            // Milestones are laid out left to right. With widths 200 and 150, they start at x 28
            // and 228, and offset ends at 378.
            for (BPDMilestoneImpl bpdMilestone : bpdMileStones) 
            {
               TMilestone milestone = BPDMilestone2JViewModelTransformer.transform(bpdMilestone,this,offset);
               offset += JViewDiagrammerDataModelHelper.getPropertyDoubleValue(milestone,"width");
            }
            BPDMilestone2JViewModelTransformer.createHeader(this);
         }
         
         List<BPDLaneImpl> lanes = pool.getLanes();
         // Lanes stack downwards from 0, or from 24 when the milestone header is present.
         double y = 0;
         if(hasMilestone)
            y += 24;// Header height
         int lane_seq = 0;
         for (BPDLaneImpl lane : lanes)
         {
            // Example with milestones and lane heights 150 and 100: the lanes get y 24 and 174 and
            // sequence numbers 0 and 1.
            TLane swimLane = BPDLane2JViewModelTransformer.transform(lane, this , this.vc, y,lane_seq);
            y += JViewDiagrammerDataModelHelper.getPropertyDoubleValue(swimLane,"height");
            swimLaneMap.put(swimLane.getId(), swimLane);
            swimLanes.add(swimLane);
            lane_seq++;
         }
      }
      // Notes can be switched off by the constructor flag; groups are always transformed.
      if(showNote)
         transformNotes();
      transformGroups();
      // Runs before the link loop, so any routing that reads the node x/y properties sees the
      // shifted coordinates.
      adjustEventGatewayPos();
      
      // Each value pairs the source node and port with the target node and port of one flow.
      Collection<Pair<Pair<TJViewNode, BPDPortImpl>,Pair<TJViewNode, BPDPortImpl>>> pairs = sequenceFlowMap.values();
      for(Pair<Pair<TJViewNode, BPDPortImpl>,Pair<TJViewNode, BPDPortImpl>> pair : pairs) 
      {
         if (pair.getFirst() == null || pair.getSecond() == null) 
         {
           // dangling edges are not allowed  
           continue;
         }
         TJViewNode source = pair.getFirst().getFirst();
         // Used only by setLinkMarker, which needs the BPD component and output ports of the
         // source.
         BPDFlowObjectImpl sourceFlowObj = getFlowObjMap().get(source.getId());
         TJViewNode target = pair.getSecond().getFirst();

         BPDPortImpl srcPort = pair.getFirst().getSecond();
         BPDPortImpl targetPort = pair.getSecond().getSecond();
         
         TLink jviewLink = new TLink();
         // The link id is the flow's object id; setLinkMarker compares it with the flows on the
         // source's output ports to find this link's rank.
         jviewLink.setId(srcPort.getFlow().getBpmnId().getObjectId());
         jviewLink.setFrom(source.getId());
         jviewLink.setTo(target.getId());
         jviewLink.setIslink(true);
         JViewDiagrammerDataModelHelper.addProperty(jviewLink, "name", srcPort.getFlow().getName());
         JViewDiagrammerDataModelHelper.addProperty(jviewLink, "lineColor", "gray");
         JViewDiagrammerDataModelHelper.addProperty(jviewLink, "lineWidth", "1");
         JViewDiagrammerDataModelHelper.addBooleanProperty(jviewLink, "showName", ((BPDFlowImpl)srcPort.getFlow()).getNameVisible());
         
         String srcNodePosition = null;
         // An attached-event position, when recorded for the source node, is combined with the
         // port's position id to pick the outgoing pin. getBendPoints repeats the same lookup so
         // the route starts at that pin.
         if (getAttachedEventPositionMap().containsKey(source.getId())) {
            srcNodePosition = getAttachedEventPositionMap().get(source.getId());
         }
         String srcPositionId = BendPointHelper.getPositionId(srcNodePosition, srcPort.getPositionId());
         
         // Only the source pin can be overridden; the target pin always uses the target port's own
         // position id.
         JViewDiagrammerDataModelHelper.addProperty(jviewLink, "FromCompositePin", JVIEW_PORT_PREFIX + srcPositionId);
         JViewDiagrammerDataModelHelper.addProperty(jviewLink, "ToCompositePin", JVIEW_PORT_PREFIX + targetPort.getPositionId());
         // Label width is the name measured in Arial 11 plus 8.
         JViewDiagrammerDataModelHelper.addProperty(jviewLink, "linkLabelWidth", DiagramImageGenerator.getTextWidth(srcPort.getFlow().getName(),"Arial", 11)+8);
 
         List<Vector> points = getBendPoints(source, target, srcPort,targetPort);
         BendPointHelper.adjustBendPoints(points);
         
         double linkLength = BendPointHelper.getLinkLength(points);
         // Places the arrow 5 units before the end as a fraction of the length: a link of length
         // 100 gives 0.95. A zero length would make this negative infinity in double arithmetic.
         JViewDiagrammerDataModelHelper.addProperty(jviewLink, "arrowPosition", 1-5/linkLength);
         List<Vector> pointsFromStartToLabel = BendPointHelper.getPointsFromStartLabel(points);
         JViewDiagrammerDataModelHelper.setLablePosition(jviewLink, pointsFromStartToLabel, linkLength,swimLanes);
         // Markers are placed as a fraction of the same link length used for the arrow.
         setLinkMarker(sourceFlowObj, jviewLink,srcPort.getFlow(), srcPort, linkLength);
         
         if (points.size() > 1) {
           // Drop the first and the last point; only the points in between
           // are written to the link.
           points.remove(0);
           points.remove(points.size() - 1);
         }
               
         // Writes the remaining points as a flat x,y,x,y list. A route of exactly two points
         // leaves an empty string, and a single-point route keeps its one point.
         StringBuffer pointsBuff = new StringBuffer();
         for(int i=0;i<points.size();i++)
         {
            if(i>0)
               pointsBuff.append(",");
            Vector point = points.get(i);
            pointsBuff.append(point.x);
            pointsBuff.append(",");
            pointsBuff.append(point.y);
         }
         JViewDiagrammerDataModelHelper.addProperty(jviewLink,"points", pointsBuff.toString());
         jviewDiagramData.getLink().add(jviewLink);
      }
      // Milestone sizes are adjusted only after all links exist, on the finished diagram.
      BPDMilestone2JViewModelTransformer.adjustMilestoneSize(getJViewDiagram());
      // The default pool is added last and spans the final diagram width and height.
      createPool();
   }

   /**
    * Shifts gateways by 23 right and 4 down, and events by 25 right and 3 down. Start, end and
    * intermediate events are gathered explicitly, and any other node type in the list is left
    * unchanged.
    */
   private void adjustEventGatewayPos() 
   {
      List<TJViewNode> nodes = new ArrayList<TJViewNode>();// not BPDNode
      nodes.addAll(jviewDiagramData.getStartEvent());
      nodes.addAll(jviewDiagramData.getEndEvent());
      nodes.addAll(jviewDiagramData.getIntermediateEvent());
      nodes.addAll(jviewDiagramData.getGateway());
      for(TJViewNode node : nodes)
      {
         double y = JViewDiagrammerDataModelHelper.getPropertyDoubleValue(node,"y");
         double x = JViewDiagrammerDataModelHelper.getPropertyDoubleValue(node,"x");
         if(node instanceof TGateway)
         {
            JViewDiagrammerDataModelHelper.changeProperty(node,"x",x+23-0);
            JViewDiagrammerDataModelHelper.changeProperty(node,"y",y+4);
         }else if(node.getClass().getSimpleName().endsWith("Event"))
         {
            // Events are recognised by their class simple name ending in "Event" rather than by a
            // type check.
            JViewDiagrammerDataModelHelper.changeProperty(node,"x",x+25);
            JViewDiagrammerDataModelHelper.changeProperty(node,"y",y+3);
         }
      }
   }
   
   public TDiagram getJViewDiagram()
   {
      return jviewDiagramData;
   }

   public BPDBusinessProcessDiagramImpl getDiagram()
   {
      return diagram;
   }

   public Map<String,Pair<Pair<TJViewNode,BPDPortImpl>,Pair<TJViewNode,BPDPortImpl>>> getSequenceFlowMap()
   {
      return sequenceFlowMap;
   }

   /**
    * Builds the routed polyline for one link. The start and end points come from each node's
    * top-left position moved to the chosen port for that node type. The start and end vectors come
    * from the port position ids alone, and the control points lie between them. Vector.route
    * combines these with a 20-pixel offset.
    */
   private List<Vector> getBendPoints(TJViewNode source, TJViewNode target, BPDPortImpl srcPort, BPDPortImpl targetPort)
   {
      Vector startP = BendPointHelper.getNodeTopLeftPosition(source);
      BendPointHelper.FlowObjectType srcFlowObjType = BendPointHelper.getNodeType(source);
      
      String srcNodePosition = null;
      if (getAttachedEventPositionMap().containsKey(source.getId())) {
         srcNodePosition = getAttachedEventPositionMap().get(source.getId());
      }
      String srcPositionId = BendPointHelper.getPositionId(srcNodePosition, srcPort.getPositionId());
      
      startP = bpdBndpointHelper.getPortVector(startP, srcPositionId, srcFlowObjType);
      Vector endP = BendPointHelper.getNodeTopLeftPosition(target);
      BendPointHelper.FlowObjectType targetFlowObjType = BendPointHelper.getNodeType(target);
      endP = bpdBndpointHelper.getPortVector(endP, targetPort.getPositionId(),targetFlowObjType);

      // These vectors depend only on the position id, not on the node, and are passed to route
      // next to the matching point.
      Vector startN = BendPointHelper.getPortVector(srcPositionId);
      Vector endN = BendPointHelper.getPortVector(targetPort.getPositionId());

      List<Vector> controlVectors = new ArrayList<Vector>();
      
      // Control points are stored relative to their lane. Adding the lane's x and y gives diagram
      // coordinates: a point at (40,10) in a lane at (0,150) becomes (40,160).
      List<BPDControlPointImpl> cpList = (List<BPDControlPointImpl>) ((BPDFlowImpl) srcPort.getFlow()).getControlPoints();
      for(BPDControlPointImpl controlPoint : cpList)
      {
         // Control points without a lane are skipped and do not shape the route.
         if(controlPoint.getLane()!= null)
         {
            double x = controlPoint.getX();
            double y = controlPoint.getY();
            TLane cpLane = swimLaneMap.get(controlPoint.getLane().getBpmnId().getObjectId());
            double laneX =  JViewDiagrammerDataModelHelper.getPropertyDoubleValue(cpLane,"x");
            double laneY =  JViewDiagrammerDataModelHelper.getPropertyDoubleValue(cpLane,"y");
            x+=laneX;
            y+=laneY;
            controlVectors.add(new Vector(x, y));
         }
      }
      
      int offset = 20; // offset in pixel to avoid too narrow corner     
      List<Vector> points = Vector.route(startP, startN, controlVectors,
            endP, endN, offset);

      return points;
   }
   
   /**
    * Each note becomes a TNote centred on its BPD box, offset by the 28-pixel header on x and by
    * its lane's y. The label is wrapped to fit inside the box.
    */
   private void transformNotes()
   {
      BPDNoteImpl bpdNote;
      TNote node;
        
      List<BPDNoteImpl> notes = diagram.getNotes();
      
      for (BPDNoteImpl bpdNote1 : notes) 
      {
         bpdNote = bpdNote1;
         
         node = new TNote();
         node.setId(bpdNote.getBpmnId().getObjectId());
         if(bpdNote.getDocumentation()!=null){
            
            // Text is wrapped into a box 10 smaller in each direction when the dimension exceeds
            // 10. A 150x60 note wraps to 140x50, while a dimension of 8 stays 8.
            int height = bpdNote.getDimension().getHeight()>10?bpdNote.getDimension().getHeight()-10:bpdNote.getDimension().getHeight();
            int width = bpdNote.getDimension().getWidth()>10?bpdNote.getDimension().getWidth()-10:bpdNote.getDimension().getWidth();
            List<StringBuffer> lines = TextWrapper.parseStringToLimitLinesByWidthAndHeight(bpdNote.getDocumentation(),width, height);
            String newLabel = TextWrapper.wrapText(lines);
            
            JViewDiagrammerDataModelHelper.addProperty(node, "label", newLabel);
         }
         // The stored width and height are the full note size, not the reduced wrapping box.
         JViewDiagrammerDataModelHelper.addProperty(node, "width", bpdNote.getDimension().getWidth());
         JViewDiagrammerDataModelHelper.addProperty(node, "height",bpdNote.getDimension().getHeight());
         
         // Every note must have a lane; a null lane stops with an exception here.
         TLane lane = swimLaneMap.get(bpdNote.getLane().getBpmnId().getObjectId());
         double laneY =  JViewDiagrammerDataModelHelper.getPropertyDoubleValue(lane,"y");
         // One layer above its lane, so the note draws over the lane background.
         int layer =  JViewDiagrammerDataModelHelper.getPropertyIntValue(lane,"Layer")+1;
         
         // x and y are the centre of the box. A note at (100,20), 150 wide and 60 high, in a lane
         // at y 24 gets x 100+28+75=203 and y 20+24+30=74.
         double x = bpdNote.getPosition().getX() + 28 + (bpdNote.getDimension().getWidth()/2);
         double y =  bpdNote.getPosition().getY() + laneY +(bpdNote.getDimension().getHeight()/2);

         JViewDiagrammerDataModelHelper.addProperty(node, "x", x); 
         JViewDiagrammerDataModelHelper.addProperty(node, "y", y);
         JViewDiagrammerDataModelHelper.addProperty(node, "Layer",layer);
         JViewDiagrammerDataModelHelper.addProperty(node, "Lane", bpdNote.getLane().getName());
         jviewDiagramData.getNote().add(node);
      }
   }
   
   /**
    * Groups are placed exactly like notes: centred, offset by 28 on x and by the lane's y, one
    * layer above the lane, but with no label.
    */
   private void transformGroups()
   {
      BPDGroupImpl bpdGroup;
      TGroup node;
        
      List<BPDGroupImpl> groups = diagram.getGroups();
      
      for (BPDGroupImpl group : groups) 
      {
         bpdGroup = group;
         
         node = new TGroup();
         node.setId(bpdGroup.getBpmnId().getObjectId());
         
         TLane lane = swimLaneMap.get(bpdGroup.getLane().getBpmnId().getObjectId());
         double laneY =  JViewDiagrammerDataModelHelper.getPropertyDoubleValue(lane,"y");
         int layer =  JViewDiagrammerDataModelHelper.getPropertyIntValue(lane,"Layer")+1;
         
         // width/2 uses the dimension's integer type, so a width of 151 adds 75.
         double x = bpdGroup.getPosition().getX() + 28 + (bpdGroup.getDimension().getWidth()/2);
         double y =  bpdGroup.getPosition().getY() + laneY +(bpdGroup.getDimension().getHeight()/2);

         JViewDiagrammerDataModelHelper.addProperty(node, "x", x); 
         JViewDiagrammerDataModelHelper.addProperty(node, "y", y);
         JViewDiagrammerDataModelHelper.addProperty(node, "Layer",layer);
         JViewDiagrammerDataModelHelper.addProperty(node, "width", bpdGroup.getDimension().getWidth());
         JViewDiagrammerDataModelHelper.addProperty(node, "height",bpdGroup.getDimension().getHeight());
         JViewDiagrammerDataModelHelper.addProperty(node, "Lane", bpdGroup.getLane().getName());
         jviewDiagramData.getGroup().add(node);
      }
   }
   
   public Map<String, BPDFlowObjectImpl> getFlowObjMap()
   {
      return flowObjMap;
   }
   /**
    * Marks a link as the default flow or a conditional flow of its source. It ranks the source's
    * sequence-flow output ports from the last one backwards. The first one counted is the default,
    * and later ones get a condition marker only when they carry a non-blank condition and the
    * source is an event or an activity.
    */
   private void setLinkMarker(BPDFlowObjectImpl flowObject, TLink jviewLink, BPDFlow flow, BPDPortImpl srcPort,double linkLength)
   {
      int seq = 1;
      int totalSequenceflows = 0;
      
      // Gateways of type 2 or 5 return before any marker properties, including the false defaults,
      // are added.
      if(BPDConstants.COMPONENT_TYPE_GATEWAY.equals(flowObject.getComponent().getComponentType()))
      {
         BPDGatewayImpl gateway = (BPDGatewayImpl)flowObject.getComponent();
         // these gateway types get no link markers
         if(gateway.getGatewayType()== 2 
               || gateway.getGatewayType()== 5)
            return;
      }
      
      List<BPDPortImpl> outputPorts = flowObject.getOutputPorts();
      int size = outputPorts.size();
      // Counting runs from the last port. With three sequence-flow ports, the port at the highest
      // index gets seq 1 and the one at index 0 gets seq 3. If no port matches the link id, seq
      // stays 1.
      for (int i = size - 1; i >= 0; --i)
      {
         BPDPortImpl port = outputPorts.get(i);
         // Ports without a flow or with a non-sequence connection are not counted.
         if (port.getFlow() != null)
         {
            String flowRefId = port.getFlow().getBpmnId().getObjectId();
            if (port.getFlow().getConnectionModel() != null && (port.getFlow().getConnectionModel() instanceof BPDSequenceFlowImpl))
            {
               totalSequenceflows += 1;
               if(flowRefId.equals(jviewLink.getId()))
               {
                  seq = totalSequenceflows;
               }
            }
         }
      }
      
      boolean hasCondition = false;
      // The flow must be a sequence flow, or this cast fails.
      BPDSequenceFlowImpl seqFlow = (BPDSequenceFlowImpl)flow.getConnectionModel();
      if(seqFlow.getCondition()!= null)
      {
         if(seqFlow.getCondition().getExpression()!= null && seqFlow.getCondition().getExpression().trim().length()>0)
            hasCondition = true;
      }
      
      // Both flags start false and are overridden below only when a marker applies.
      JViewDiagrammerDataModelHelper.addBooleanProperty(jviewLink, "Default", false);
      JViewDiagrammerDataModelHelper.addBooleanProperty(jviewLink, "Condition", false);
      // A source with only one outgoing sequence flow gets no marker.
      if(totalSequenceflows > 1)
      {
         BPDFlowComponentModel componentModel = flowObject.getComponent();
         double flowWidth;
         if(seq == 1) //Default
         {
            // The decoration position is a fraction of the link length: with length 130, 6.5/130
            // gives 0.05.
            JViewDiagrammerDataModelHelper.addBooleanProperty(jviewLink, "Default", true); 
            flowWidth = 6.5;
            JViewDiagrammerDataModelHelper.addProperty(jviewLink, "decorationPosition", flowWidth/linkLength);
         }
         else if ((seq >=2) && hasCondition && ((BPDConstants.COMPONENT_TYPE_EVENT.equals(componentModel.getComponentType()))||(BPDConstants.COMPONENT_TYPE_ACTIVITY.equals(componentModel.getComponentType()))))
         {
            // Gateways never reach this branch, so their conditional flows are not marked.
            JViewDiagrammerDataModelHelper.addBooleanProperty(jviewLink, "Condition", true); 
            flowWidth = 5.3;
            JViewDiagrammerDataModelHelper.addProperty(jviewLink, "decorationPosition", flowWidth/linkLength);
         } 
      }  
   }

   /**
    * One pool named DefaultPool covers the whole diagram: its width and LaneLength equal the
    * diagram width, and its height and LaneSize equal the diagram height. transform ignores the
    * returned pool because it is already added to the diagram.
    */
   private TPool createPool()
   {
      TPool jviewLane = new TPool();
      jviewLane.setId("DefaultPool_id");
      JViewDiagrammerDataModelHelper.addProperty(jviewLane,"width", jviewDiagramData.getDiagramWidth().intValue());
      JViewDiagrammerDataModelHelper.addProperty(jviewLane,"height", jviewDiagramData.getDiagramHeight().intValue());
      JViewDiagrammerDataModelHelper.addProperty(jviewLane,"LaneSize", jviewDiagramData.getDiagramHeight().intValue());
      
      JViewDiagrammerDataModelHelper.addProperty(jviewLane,"LaneName", "DefaultPool");
      JViewDiagrammerDataModelHelper.addProperty(jviewLane,"LaneLength",jviewDiagramData.getDiagramWidth().intValue());
      
      JViewDiagrammerDataModelHelper.addProperty(jviewLane,"x", 0);
      JViewDiagrammerDataModelHelper.addProperty(jviewLane,"y", 24.0);      
      JViewDiagrammerDataModelHelper.addProperty(jviewLane,"laneColor", "#FAF9EE");
      jviewDiagramData.getPool().add(jviewLane);
      
      return jviewLane;
   }   
   /**
    * Reports the colour flag from the five-argument constructor, true otherwise; this class does
    * not read it itself.
    */
   public boolean isShowColor()
   {
      return showColor;
   }

}
