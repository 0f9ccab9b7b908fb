/*
 * Models a sequence flow that joins two flow objects of one process diagram through a pair of
 * ports: an output port on the source and an input port on the target, each pointing back at this
 * flow. Constructors and setters check ports and placement, detach replaced ports and fire
 * property changes. The flow also owns an ordered list of control points, per-scenario simulation
 * configs, lazily created metric settings and a connection model that is linked back to the flow.
 * For XML, the connection model is written as a "connection" child and rebuilt on restore from the
 * element's connectionType attribute.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.component.connection.common.model.BPDConnectionModelFactory;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.bpmn.BpmnLaneContainer;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.bpmn.BpmnPool;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDPort;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.bpd.model.view.BPDViewControlPoint;
import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.tracking.EuidUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Works on the controlPoints, simulationScenarioConfigs, metricSettings and connectionModel fields
 * that it inherits from BPDFlowImplAG.
 */
public class BPDFlowImpl extends BPDFlowImplAG implements BPDViewFlow, Serializable
{
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = BPDFlowImpl.class.getName();

   /**
    * Owning diagram, used for the tracking id and by remove(). Constructors check the ends against
    * the diagram passed to them, not against this field.
    */
   protected BPDBusinessProcessDiagramImpl diagram;
   /**
    * Both ports are null after the port-less constructor, after remove() and in clones, and
    * getSource/getTarget then return null.
    */
   protected BPDPortImpl sourcePort;
   protected BPDPortImpl targetPort;

   /**
    * Leaves both ports and the connection model null until setSource/setTarget and
    * setConnectionModel are called.
    */
   BPDFlowImpl(BPDObjectIdImpl id, BPDBusinessProcessDiagramImpl diagram)
   {
      super(id);
      this.diagram = diagram;
   }

   BPDFlowImpl(BPDObjectIdImpl id, BpmnFlowObject source, BpmnFlowObject target,
         BPDBusinessProcessDiagramImpl diagram, BPDConnectionModel model) throws BpmnException
   {
      super(id);

      // Runs before any port is created, so a failed check leaves no new ports behind on the
      // source or target.
      checkSourceAndTarget(source, target, diagram);

      this.diagram = diagram;

      // The casts require both ends to be BPDFlowObject instances whose new ports are BPDPortImpl,
      // or a ClassCastException is thrown.
      sourcePort = (BPDPortImpl) ((BPDFlowObject)source).newOutputPort();
      targetPort = (BPDPortImpl) ((BPDFlowObject)target).newInputPort();

      sourcePort.setFlow(this);
      targetPort.setFlow(this);

      // setConnectionModel dereferences the model, so a null model fails here with a
      // NullPointerException.
      setConnectionModel(model);
   }

   BPDFlowImpl(BPDObjectIdImpl id, BPDPort source, BPDPort target,
                  BPDBusinessProcessDiagramImpl diagram, BPDConnectionModel model) throws BpmnException
   {
      super(id);

      // The null checks come before getObject() is called on the ports, so a null port gives a
      // BpmnException and not a NullPointerException.
      if (source == null)
      {
         throw new BpmnException("SOURCE_NULL");
      }
      if (target == null)
      {
         throw new BpmnException("TARGET_NULL");
      }

      // Validation uses the objects that own the given ports, so existing ports are reused without
      // creating new ones.
      checkSourceAndTarget(source.getObject(), target.getObject(), diagram);

      this.diagram = diagram;
      sourcePort = (BPDPortImpl)source;
      targetPort = (BPDPortImpl)target;

      sourcePort.setFlow(this);
      targetPort.setFlow(this);

      setConnectionModel(model);
   }

   /**
    * Combines the diagram GUID with this flow's object id, so it needs diagram to be non-null.
    */
   public String getTrackingId() {
      return EuidUtils.generateFlowEuid(diagram.getGuid(), getBpmnId().getObjectId());
   }

   // falls back to a default name built from the target's name when no name is set
   public String getName()
   {
      String name = super.getName();
      // A name made only of whitespace counts as unset. For example, a target named "Approve"
      // gives the message for defaultSequenceFlowElementName with "Approve" as its argument, and a
      // target with no name passes a pair of quote marks. With no target, the raw name (null or
      // blank) is returned.
      if (name == null || name.trim().length() == 0) {
         BpmnFlowObject target = getTarget();
         if (target != null) {
            String strName = target.getName() != null ? target.getName() : "\"\"";
            return UIMessages.getMessage("defaultSequenceFlowElementName", new Object[] {strName});
         }
      }
      return name;
   }

   protected void nameToXML(Element parent)
   {
      // writes only the explicitly set name, not the default one
      String value = super.getName();
      // A null name writes no element, but a blank name is still written, so after a restore
      // getName keeps returning the default.
      if (value != null)
      {
         Element element = new Element("name");
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
   }

   /**
    * The checks run in a fixed order and the first one that fails throws: both ends non-null, each
    * in a lane, each lane in a container, both under the same outermost pool, and that pool in the
    * given diagram.
    */
   private void checkSourceAndTarget(BpmnFlowObject source, BpmnFlowObject target,
                                     BPDBusinessProcessDiagramImpl diagram) throws BpmnException
   {
      if (source == null)
      {
         throw new BpmnException("SOURCE_NULL");
      }
      if (target == null)
      {
         throw new BpmnException("TARGET_NULL");
      }

      if (source.getLane() == null)
      {
         throw new BpmnException("SOURCE_IN_NO_LANE");
      }
      if (target.getLane() == null)
      {
         throw new BpmnException("TARGET_IN_NO_LANE");
      }

      if (source.getLane().getLaneContainer() == null)
      {
         throw new BpmnException("SOURCE_IN_NO_CONTAINER");
      }
      if (target.getLane().getLaneContainer() == null)
      {
         throw new BpmnException("TARGET_IN_NO_CONTAINER");
      }

      // The outermost container must be a BpmnPool, or the cast throws a ClassCastException.
      BpmnPool sourcePool = (BpmnPool) findTopmostContainer(source.getLane().getLaneContainer());
      BpmnPool targetPool = (BpmnPool) findTopmostContainer(target.getLane().getLaneContainer());

      // Pools are compared by BpmnId, not by object identity.
      if (!sourcePool.getBpmnId().equals(targetPool.getBpmnId()))
      {
         throw new BpmnException("SOURCE_AND_TARGET_IN_DIFFERENT_POOLS");
      }
      // Uses the diagram parameter because the constructors call this check before they assign the
      // diagram field.
      if (!sourcePool.getDiagram().getBpmnId().equals(diagram.getBpmnId()))
      {
         throw new BpmnException("SOURCE_AND_TARGET_NOT_IN_DIAGRAM");
      }
   }

   private BpmnLaneContainer findTopmostContainer(BpmnLaneContainer container)
   {
      BpmnLaneContainer topmostContainer = container;
      // Follows getLaneContainer links upward until one returns null. The container passed in must
      // be non-null.
      while (topmostContainer.getLaneContainer() != null)
      {
         topmostContainer = topmostContainer.getLaneContainer();
      }
      return topmostContainer;
   }

   /**
    * Each call creates a new output port on the given object, and setSource(BPDPort) then detaches
    * the previous port.
    */
   public void setSource(BpmnFlowObject source) throws BpmnException
   {
      if (source == null)
      {
         throw new BpmnException("SOURCE_NULL");
      }
      // create a new source port on the new flow object
      BPDPortImpl port = (BPDPortImpl) ((BPDFlowObject)source).newOutputPort();
      // set the new source port as the source of this flow
      setSource(port);
   }

   public BpmnFlowObject getSource()
   {
      if (sourcePort == null)
      {
         return null;
      }
      return sourcePort.getObject();
   }

   public void setSource(BPDPort sourcePort) throws BpmnException
   {
      final String METHOD_NAME = "setSource";
      if (logger.isLoggable(Level.FINE))
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setSource("+sourcePort + ") current sourcePort "+this.sourcePort);

      if (sourcePort == null)
      {
         throw new BpmnException("SOURCE_NULL");
      }
      // The direction check stops an input port from being used as the source.
      if (!sourcePort.isOutput())
      {
         throw new BpmnException("NOT_OUTPUT_PORT");
      }
      BPDPortImpl oldSourcePort = this.sourcePort;
      // The identity check keeps the clear from unlinking a port that is passed in again. That
      // port is simply linked to this flow once more.
      if (oldSourcePort != null && oldSourcePort != sourcePort)
      {
         oldSourcePort.setFlow(null);
      }
      this.sourcePort = (BPDPortImpl)sourcePort;
      this.sourcePort.setFlow(this);
      // The event fires only after the new port is linked, so listeners see the finished state.
      firePropertyChange("source", oldSourcePort, this.sourcePort);
   }

   public BPDPort getSourcePort()
   {
      return sourcePort;
   }

   public void setTarget(BpmnFlowObject target) throws BpmnException
   {
      if (target == null)
      {
         throw new BpmnException("TARGET_NULL");
      }
      // create a new target port on the new flow object
      BPDPortImpl port = (BPDPortImpl)((BPDFlowObject)target).newInputPort();
      // set the new target port as the target of this flow
      setTarget(port);
   }

   public BpmnFlowObject getTarget()
   {
      if (targetPort == null)
      {
         return null;
      }
      return targetPort.getObject();
   }

   public void setTarget(BPDPort aTargetPort) throws BpmnException
   {
      final String METHOD_NAME = "setTarget";
      if (logger.isLoggable(Level.FINE))
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setTarget("+aTargetPort + ") current targetPort "+this.targetPort);

      // This local variable hides the targetPort field, so the field is reached only through
      // this.targetPort in the lines below.
      BPDPort targetPort = aTargetPort;
      if (targetPort == null)
      {
         throw new BpmnException("TARGET_NULL");
      }
      if (!targetPort.isInput())
      {
         throw new BpmnException("NOT_INPUT_PORT");
      }
      BPDPortImpl oldTargetPort = this.targetPort;
      // Same rule as in setSource: the old port is unlinked only if it is a different port.
      if (oldTargetPort != null && oldTargetPort != targetPort)
      {
         oldTargetPort.setFlow(null);
      }
      this.targetPort = (BPDPortImpl)targetPort;
      ((BPDPortImpl)targetPort).setFlow(this);
      firePropertyChange("target", oldTargetPort, this.targetPort);
   }

   public BPDPort getTargetPort()
   {
      return targetPort;
   }

   /**
    * All three preconditions are checked before any change, so a failure leaves the flow fully
    * connected. After it returns, getSource and getTarget return null.
    */
   public void remove() throws BpmnException
   {
      if (sourcePort == null)
      {
         throw new BpmnException("SOURCE_NULL");
      }
      if (targetPort == null)
      {
         throw new BpmnException("TARGET_NULL");
      }
      // getDiagram returns the diagram field, so a flow built or moved with a null diagram cannot
      // be removed.
      if (getDiagram() == null)
      {
         throw new BpmnException("DIAGRAM_NULL");
      }

      // remove the flow from the source port
      sourcePort.setFlow(null);
      sourcePort = null;
      // remove the flow from the target port
      targetPort.setFlow(null);
      targetPort = null;
      // remove this flow from the owning diagram
      ((BPDBusinessProcessDiagramImpl)getDiagram()).remove(this);
   }

   public BpmnBusinessProcessDiagram getDiagram()
   {
      return diagram;
   }

   /**
    * Only reassigns the field. It does not register the flow with the new diagram or check its
    * ends again.
    */
   public void setDiargram(BPDBusinessProcessDiagramImpl diagram)
   {
      this.diagram = diagram;
   }

   public String getElementName()
   {
      return "Flow";
   }

   public void setConnectionModel(BPDConnectionModel connectionModel)
   {
      // The old model's back-reference must be cleared before super.setConnectionModel replaces
      // it, because after that getConnectionModel no longer returns the old model. The new model
      // must be non-null.
      if (getConnectionModel() != null)
      {
         getConnectionModel().setFlow(null);
      }
      connectionModel.setFlow(this);
      super.setConnectionModel(connectionModel);
   }

   public Element createElement(String elementName)
   {
      Element element = super.createElement(elementName);
      BPDConnectionModel connectionModel = getConnectionModel();
      if (connectionModel != null)
      {
         // The connectionType attribute is what restore uses to pick a model factory. It is left
         // out when there is no model.
         element.setAttribute("connectionType", connectionModel.getConnectionType());
      }
      return element;
   }

   protected void visitConnectionModel(BPDVisitor visitor) throws BpmnException
   {
      BPDConnectionModel connectionModel = getConnectionModel();
      // The visitor is called even when the model is null, and then receives null.
      visitor.preVisit("connection", connectionModel);
      visitor.visit("connection", connectionModel);
      visitor.postVisit("connection", connectionModel);
   }

   protected BPDVisitorHost createForRestoreConnectionModel(Element element) throws BpmnException
   {
      final String METHOD_NAME = "createForRestoreConnectionModel";
      if (logger.isLoggable(Level.FINE))
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "createForRestoreConnectionModel");
      String connectionType = element.getAttributeValue("connectionType");

      BPDConnectionModel connectionModel = getConnectionModel();
      // The current model is reused only if its type matches the attribute. A missing attribute
      // never matches, so the factory is then asked for a null type.
      if( connectionModel == null || !connectionModel.getConnectionType().equals(connectionType) )
      {
         try
         {
            connectionModel = BPDConnectionModelFactory.getInstance(connectionType).createModel();
            setConnectionModel(connectionModel);
         }
         catch (BPDComponentException e)
         {
            // The factory's BPDComponentException is wrapped so that callers only handle
            // BpmnException.
            throw new BpmnException("WRAPPED_EXCEPTION", e);
         }
      }
      return connectionModel;
   }

   protected void visitConnectionModel(Element element, BPDVisitor visitor) throws BpmnException
   {
      final String METHOD_NAME = "visitConnectionModel";
      if (logger.isLoggable(Level.FINE))
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "visitConnectionModel");
      Element connectionElement = element.getChild("connection");
      if (connectionElement != null)
      {
         // Points the visitor at the "connection" child while the model is restored, then back at
         // the flow element so later siblings are read from the right parent.
         visitor.setParentElement(connectionElement);
         // Gets the flow element, not the child, because the connectionType attribute is on the
         // flow element.
         BPDVisitorHost vh = createForRestoreConnectionModel(element);
         visitor.preVisit("connection", vh);
         visitor.visit("connection", vh);
         visitor.postVisit("connection", vh);
         visitor.setParentElement(element);
      }
   }

   public String toString()
   {
      // Uses getName, so a flow with no name shows the default name built from its target.
      return this.getClass().getName()+"(id = "+getBpmnId() +
         ", name="+getName() +
         ", from = "+(getSource() != null? getSource().getName(): "<source missing>")+
         ", to = "+(getTarget() != null? getTarget().getName(): "<target missing>")+
         ")";
   }

   //control points
   protected BPDControlPointImpl getControlPoint(BpmnObjectId id)
   {
      // Linear search by BpmnId that returns null when nothing matches. add() uses it to reject
      // duplicate ids.
      for (int i = 0; i < controlPoints.size(); i++)
      {
         BPDControlPointImpl cp = (BPDControlPointImpl) controlPoints.get(i);
         if (cp.getBpmnId().equals(id))
         {
            return cp;
         }
      }
      return null;
   }

   protected BPDControlPointImpl createForRestoreControlPoint(BPDObjectIdImpl id, Element element)
         throws BpmnException
   {
      // The element argument is not read. The point is attached through add(), which sets its
      // parent and fires the added event.
      BPDControlPointImpl controlPoint = new BPDControlPointImpl(id, this);
      add(controlPoint);
      return controlPoint;
   }

   public List getControlPoints()
   {
      // Returns the list itself, not a copy. Changes made through it skip the parent link and the
      // events.
      return controlPoints;
   }

   public BPDViewControlPoint createControlPoint(BPDViewLane lane, int x, int y)
   {
      // Appends the point at the end of the list.
      return createControlPoint(lane, controlPoints.size(), x, y);
   }

   public BPDViewControlPoint createControlPoint(BPDViewLane lane, int index, int x, int y)
   {
      // Each call takes a new id from the factory, so the duplicate check in add() never skips the
      // new point.
      BPDControlPointImpl cp = new BPDControlPointImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(),
         lane, x, y, this);
       String METHOD_NAME = "createControlPoint";
       if (logger.isLoggable(Level.FINE))
           logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: createControlPoint(), x = " + x + ", y = " + y);
       try
      {
         // The index must be between 0 and size, or List.add throws IndexOutOfBoundsException. A
         // BpmnException is turned into an unchecked exception that carries only its message key.
         this.add(index, cp);
      }
      catch (BpmnException e)
      {
         throw new RuntimeException(e.getMessageKey());
      }
      if (logger.isLoggable(Level.FINE))
          logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: createControlPoint()");
      return cp;
   }

   public void add(BPDControlPointImpl controlPoint) throws BpmnException
   {
      add(controlPoints.size(), controlPoint);
   }

   public void add(int index, BPDControlPointImpl controlPoint) throws BpmnException
   {
      final String METHOD_NAME = "add";
      if (logger.isLoggable(Level.FINE))
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: add(), controlPoint = " + controlPoint);

      // A point whose id is already in the list is ignored without a message: its parent is not
      // set, it is not inserted and no event fires.
      if (getControlPoint(controlPoint.getBpmnId()) == null)
      {
         controlPoint.internalSetParent(this);
         controlPoints.add(index, controlPoint);
         this.fireObjectAdded(controlPoint);
      }
      if (logger.isLoggable(Level.FINE))
           logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: add()");
   }

   /**
    * Returns false and fires no event when the point is not in the list. Matching uses List.remove
    * and so depends on equals.
    */
   boolean remove(BPDControlPointImpl controlPoint) throws BpmnException
   {
      if (controlPoints.remove(controlPoint))
      {
         controlPoint.internalSetParent(null);
         this.fireObjectRemoved(controlPoint);
         return true;
      }
      return false;
   }

   public BPDFlowImpl getThis()
   {
      return this;
   }

   public Object clone() throws CloneNotSupportedException
   {
      // A clone has no ports, so it needs setSource and setTarget before remove() can work; before
      // that, remove() throws SOURCE_NULL.
      BPDFlowImpl rc = (BPDFlowImpl) super.clone();

      // the ports are not copied
      rc.sourcePort = null;
      rc.targetPort = null;

      // change parent of control points cloned to this new object
      for (int i = 0; i < rc.controlPoints.size(); i++) {
         ((BPDControlPointImpl)rc.controlPoints.get(i)).internalSetParent(rc);
      }

      // change flow in cloned connection model
      rc.connectionModel.setFlow(rc);

      return rc;
   }

   protected BPDSimulationScenarioFlowConfigImpl getSimulationScenarioConfig(BpmnObjectId id) {
      // Finds a config in the list by id with getObjectById.
      return (BPDSimulationScenarioFlowConfigImpl) getObjectById(simulationScenarioConfigs, id);
   }

   protected List getSimulationScenarioConfigs() {
      // Read-only view. The list can be changed only through the add and remove methods here.
      return Collections.unmodifiableList(simulationScenarioConfigs);
   }

   // used for creating BPDSimulationScenarioFlowConfigImpl on restore from XML
   protected BPDSimulationScenarioFlowConfigImpl createForRestoreSimulationScenarioConfig(
      BPDObjectIdImpl id, Element element) throws BpmnException {
      // The element is not read. The config is built from the id alone and added to the list.
      return addSimulationScenarioFlowConfig(id);
   }

   public BPDSimulationScenarioFlowConfigImpl addSimulationScenarioFlowConfig() {
      // Each call uses a new id from the factory.
      return addSimulationScenarioFlowConfig(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
   }

   private BPDSimulationScenarioFlowConfigImpl addSimulationScenarioFlowConfig(BPDObjectIdImpl id) {
      BPDSimulationScenarioFlowConfigImpl c = new BPDSimulationScenarioFlowConfigImpl(id, this);
      return addSimulationScenarioFlowConfig(c);
   }

   public BPDSimulationScenarioFlowConfigImpl addSimulationScenarioFlowConfig(BPDSimulationScenarioFlowConfigImpl c) {
      new ArrayList(simulationScenarioConfigs);
      // Appends without a duplicate check, so adding the same config twice stores it twice.
      simulationScenarioConfigs.add(c);
      return c;
   }

   public void removeSimulationScenarioFlowConfig(BPDSimulationScenarioFlowConfigImpl c) {
      new ArrayList(simulationScenarioConfigs);
      // Removes the first entry equal to c and does nothing if there is none.
      simulationScenarioConfigs.remove(c);
   }

   public BPDSimulationScenarioFlowConfigImpl getSimulationScenarioConfig(BPDSimulationScenario scenario) {
      // The scenario chooses its own config from this flow's list.
      BPDSimulationScenarioFlowConfigImpl rc = (BPDSimulationScenarioFlowConfigImpl) scenario.
         getSimulationScenarioConfig(simulationScenarioConfigs);
      if (rc == null) {
         // If none is found, a default config is added and bound to the scenario, so this getter
         // can grow the list. For a new scenario the first call adds one entry and the second call
         // finds it.
         rc = createDefaultScenarioFlowConfig(scenario);
      }
      return rc;
   }

   public void copySimulationScenarioConfig(BPDSimulationScenario toScenario, BPDSimulationScenario fromScenario) {
      // If fromScenario has no config, nothing happens. Otherwise a clone is bound to toScenario
      // and appended, and any config toScenario already had is not removed first.
      BPDSimulationScenarioFlowConfigImpl config = (BPDSimulationScenarioFlowConfigImpl)
             fromScenario.getSimulationScenarioConfig(simulationScenarioConfigs);
      if(config != null) {
         try {
            config = (BPDSimulationScenarioFlowConfigImpl)config.clone();
            config.setOwningSimulationScenario(toScenario);
            simulationScenarioConfigs.add(config);
         } catch(CloneNotSupportedException e) {
         }
      }
   }

   protected BPDSimulationScenarioFlowConfigImpl createDefaultScenarioFlowConfig(BPDSimulationScenario scenario) {
      BPDSimulationScenarioFlowConfigImpl rc = addSimulationScenarioFlowConfig();
      rc.setOwningSimulationScenario(scenario);
      return rc;
   }

   public MultipleMetricSettings getMetricSettings() {
      // Created on first access. The two dependency methods skip it while it is null, so settings
      // that were never read add nothing.
      if (metricSettings == null) {
         metricSettings = new MultipleMetricSettings(32);
      }
      return metricSettings;
   }

   public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
      super.internalFindDependencies(sourceId, location, l);
      if (metricSettings != null) {
         // The location is extended by plain string joining, so for "flows/1/" the nested location
         // becomes "flows/1/metricSettings/".
         metricSettings.internalFindDependencies(sourceId, location + "metricSettings/", l);
      }
   }

   public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
      boolean rc = super.updateExternalDependencies(dependencyUpdates);
      if (metricSettings != null) {
         // The non-short-circuit |= always runs both updates and returns true if either one
         // changed something.
         rc |= metricSettings.updateExternalDependencies(dependencyUpdates);
      }
      return rc;
   }
}
