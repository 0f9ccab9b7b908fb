/*
 * Flow object whose parent is its lane, fetched on demand from the process diagram. The
 * constructor keeps the versioning context, the BPD id and the lane's BPMN object id alongside the
 * live lane. After deserialization the transient lane is null, and getLane rebuilds it by loading
 * the diagram and searching it for that id. getFlowObjectParent delegates to getLane, so both
 * always give the same lane.
 */
package com.alvilin.bpd.runtime.engine;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnFlowObjectParent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

/**
 * Stand-in flow object that only knows its lane. The lane is kept transient and
 * looked up again from the diagram by its BPMN id when needed.
 */
@Persisted
public class BPDInstantFlowObject extends BPDFlowObjectImpl
{
   public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2016.\n\n";

   private static final long serialVersionUID = 1L;
   private final VersioningContext versioningContext;
   private final ID<POType.BPD> bpdId;
   private final String laneBpmnId;
   private transient BPDLaneImpl lane = null;

   public BPDInstantFlowObject(BPDObjectIdImpl id, VersioningContext versioningContext, ID<POType.BPD> bpdId,
         BPDLaneImpl lane, BPDFlowComponentModel flowComponentModel)
   {
      super(id, null, flowComponentModel);

      this.versioningContext = versioningContext;
      this.bpdId = bpdId;
      this.lane = lane;
      // The lane passed in must be non-null and have a BPMN id; this id string, not the lane
      // object, is what serialization keeps.
      this.laneBpmnId = lane.getBpmnId().getObjectId();
   }

   @Override
   protected void firePropertyChange(String property, Object oldValue, Object newValue)
   {
      // no-op
   }

   @Override
   public BpmnFlowObjectParent getFlowObjectParent()
   {
      return getLane();
   }

   @Override
   public BPDLaneImpl getLane()
   {
      if (lane == null)
      {
         try
         {
            BPDBusinessProcessDiagram diagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(
                  this.versioningContext, this.bpdId);
            // If the diagram holds no lane with this id, lane stays null and is returned as null,
            // and the next call searches again.
            lane = (BPDLaneImpl) diagram.findLaneWithId(new BPDObjectIdImpl(this.laneBpmnId));
         }
         catch (AlraNoException e)
         {
            // getLane declares no checked exception, so a failed diagram lookup is rethrown
            // unchecked.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
         }
      }
      return lane;
   }

}
