/*
 * Builds a starter diagram: one pool with a participant lane and a system lane, and start and end
 * events in the first lane. Library lookups supply the default and system participants attached to
 * the lanes. Component or BPMN errors go to the plugin's exception handler, and the method then
 * returns null instead of a diagram.
 */
package com.alvilin.client.ae.forms.bpd.template;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.impl.BPDSizeImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.AlraNoLibraryUtils;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.POType;

import org.apache.log4j.Logger;

public class BasicBPDTemplate implements BPDTemplate
{
   private static final Logger logger = Logger.getLogger(BasicBPDTemplate.class);

   public BPDBusinessProcessDiagram createDiagram()
   {

      try
      {
         // The diagram is named by getNextAvailableName, which always gives "Untitled".
         BPDViewBusinessProcessDiagram diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram(getNextAvailableName(), 600, 150);

         BPDViewPool pool = diagram.createPool("Pool", new BPDSizeImpl(3000, 150));
         pool.setDocumentation("This is my pool.");
         pool.setAutoTrackingEnabled(true);
         // The restricted name is "at" followed by the current time in milliseconds.
         String restrictedName = "at" + Long.toString(System.currentTimeMillis());
         pool.setRestrictedName(restrictedName);

         TWLibraryItem<POType.Participant> allusersParticipant = AlraNoLibraryModel.getRepositoryServerNode().findDefaultForType(POType.Participant);
         TWLibraryItem<POType.Participant> systemParticipant = AlraNoLibraryModel.getRepositoryServerNode().findSystemParticipant();
         // The pool comes with at least one lane already; the first one is renamed and used as the
         // participant lane.
         BPDViewLane laneOne = (BPDViewLane) pool.getLanes().iterator().next();
         laneOne.setName("Participant");
         // Without a default participant the lane stays unattached and the user is shown a
         // warning; a missing system participant, by contrast, is silently skipped.
         if (allusersParticipant != null) laneOne.setAttachedParticipant(allusersParticipant.getReferenceFromRoot());
         else AlraNoLibraryUtils.showDefaultParticipantWarning();

         // The second lane is added with height 150 and marked as the system lane.
         BPDViewLane laneTwo = pool.createLane("System", 150);
         laneTwo.setSystemLane(Boolean.TRUE);
         if (systemParticipant != null) laneTwo.setAttachedParticipant(systemParticipant.getReferenceFromRoot());

         if (logger.isDebugEnabled())
            logger.debug("BPDConstants.COMPONENT_TYPE_EVENT = Event");

         // event type 1 is a start event, 2 an end event
         BPDViewFlowObject startEvent = laneOne.createFlowObject("Event", "Start", new BPDLocationImpl(50, 50));
         ((BPDEvent) startEvent.getComponent()).setEventType(1);
         BPDViewFlowObject endEvent = laneOne.createFlowObject("Event", "End", new BPDLocationImpl(350, 50));
         ((BPDEvent) endEvent.getComponent()).setEventType(2);

         return diagram;
      }
      catch (BPDComponentException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
      catch (BpmnException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
      // Reached only after one of the two exceptions above was handled.
      return null;
   }

   private String getNextAvailableName()
   {
      return "Untitled";
   }

}
