/*
 * Each test builds a fresh diagram with the BPDTestModel helpers, which make lanes, events, flow
 * objects and connecting flows. It then applies one editing operation and checks the result
 * through the diagram's id lookups, flow lists, copy maps and XML. Rejected edits must throw
 * BpmnException and are recognised by message key, and the try, fail, catch pattern fails the test
 * when no exception comes. Copy tests compare with == to tell copies from originals. No state is
 * shared between tests.
 */
package com.alvilin.bpd.model.impl;

import static com.alvilin.bpd.BPDTestModel.connect;
import static com.alvilin.bpd.BPDTestModel.event;
import static com.alvilin.bpd.BPDTestModel.flowObject;
import static com.alvilin.bpd.BPDTestModel.lane;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.junit.Test;

/**
 * The editing rules of the diagram model: removing, moving and copying objects.
 */
public class BPDDiagramEditingTest {

    @Test
    public void removingAFlowObjectTakesItsFlowsAndIsReportedUntilTheNextSync() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Edit");
        BPDLaneImpl staff = lane(diagram, 0);
        BPDFlowObjectImpl start = event(staff, "Start", 1, 20);
        BPDFlowObjectImpl review = flowObject(staff, "Activity", "Review", 120);
        BPDFlowObjectImpl end = event(staff, "End", 2, 300);
        // Builds three flows: start to review, review to end, and start to end; only the last one
        // survives removing review.
        BPDFlowImpl in = connect(start, review);
        connect(review, end);
        connect(start, end);

        // a connected flow cannot leave the diagram on its own
        try {
            diagram.remove(in);
            fail();
        } catch (BpmnException e) {
            assertEquals("FLOW_CONNECTED", e.getMessageKey());
        }
        // nor can a flow object be added to a lane twice
        try {
            staff.add(review);
            fail();
        } catch (BpmnException e) {
            assertEquals("LANE_CONTAINS_FLOW_OBJECT", e.getMessageKey());
        }

        // Removing review takes both of its flows with it, leaving one flow in the diagram, one
        // incoming flow on end and one outgoing flow on start.
        review.remove();
        assertNull(diagram.findFlowObjectById(review.getBpmnId()));
        assertEquals(1, diagram.getFlows().size());
        assertEquals(1, end.getIncomingFlows().size());
        assertEquals(1, start.getOutgoingFlows().size());
        assertTrue(review.getIncomingFlows().isEmpty());

        // the deleted object is written with the diagram, flagged, until the server has it
        Element xml = diagram.toXML();
        Element deleted = xml.getChild("flowObject");
        assertNotNull(deleted);
        assertEquals("true", deleted.getChildText("deleted"));
        // Called with an empty map; after the sync, the deleted object is no longer written.
        diagram.syncWithServer(new HashMap());
        assertNull(diagram.toXML().getChild("flowObject"));

        // moving it back into a lane is no deletion
        review.remove();
        lane(diagram, 0).add(review);
        assertNull(diagram.toXML().getChild("flowObject"));
    }

    @Test
    public void aFlowObjectPlacedBeyondThePoolWidensIt() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Wide");
        BPDPoolImpl pool = (BPDPoolImpl) diagram.getDefaultPool();
        flowObject(lane(diagram, 0), "Activity", "Near", 2000);
        // The object at x 2000 leaves the pool 3000 wide, and the one at x 2900 must make it 3100,
        // which is 200 past that x.
        assertEquals(3000, pool.getDimension().getWidth());
        flowObject(lane(diagram, 0), "Activity", "Far", 2900);
        assertEquals(3100, pool.getDimension().getWidth());
    }

    @Test
    public void copyingAPoolClonesItsObjectsAndTheFlowsBetweenThem() throws Exception {
        BPDBusinessProcessDiagramImpl source = BPDTestModel.newDiagram("Source");
        BPDPoolImpl pool = (BPDPoolImpl) source.getDefaultPool();
        BPDFlowObjectImpl start = event(lane(source, 0), "Start", 1, 20);
        BPDFlowObjectImpl work = flowObject(lane(source, 0), "Activity", "Work", 120);
        work.createEvent("Timeout", "bottomCenter");
        connect(start, work);

        BPDBusinessProcessDiagramImpl target = BPDTestModel.newDiagram("Target");
        // isCopyListValid returns non-null for a refused list and null for an accepted one. A pool
        // with a flow object, flows alone, a lane alone and a pool into a lane are all refused.
        assertNotNull(source.isCopyListValid(target, Arrays.asList(pool, work)));
        assertNotNull(source.isCopyListValid(target, new ArrayList(source.getFlows())));
        assertNotNull(source.isCopyListValid(target, Arrays.asList(lane(source, 0))));
        assertNotNull(source.isCopyListValid(lane(target, 0), Arrays.asList(pool)));
        // A flow object together with its incoming flow can be copied into a lane.
        assertNull(source.isCopyListValid(lane(target, 0), Arrays.asList(work, source.getFlows().get(0))));
        try {
            // doCopyTo must refuse the same mixed list with COPY_ERROR and leave the target with
            // only its default pool.
            source.doCopyTo(target, Arrays.asList(pool, work), new HashMap(), new HashMap());
            fail();
        } catch (BpmnException e) {
            assertEquals("COPY_ERROR", e.getMessageKey());
            assertEquals(1, target.getPools().size());
        }

        Map laneMapping = new HashMap();
        Map flowObjects = new HashMap();
        // doCopyTo fills laneMapping and flowObjects with each source object as key and its copy
        // as value, and the test reads them to find the copies.
        List copied = source.doCopyTo(target, Arrays.asList(pool), laneMapping, flowObjects);
        assertEquals(2, target.getPools().size());
        BPDPoolImpl copy = (BPDPoolImpl) copied.get(0);
        // The copied pool comes first in the target's pool list, ahead of the default pool.
        assertTrue(target.getPools().get(0) == copy);
        assertTrue(laneMapping.get(lane(source, 0)) == copy.getLanes().get(0));
        BPDFlowObjectImpl workCopy = (BPDFlowObjectImpl) flowObjects.get(work);
        assertEquals("Work", workCopy.getName());
        assertTrue(workCopy != work && workCopy.getDiagram() == target);
        // The attached Timeout event is copied along with its activity.
        assertEquals(1, workCopy.getAttachedEvents().size());
        assertEquals(1, target.getFlows().size());
        BpmnFlowObject copiedSource = ((BPDFlowImpl) target.getFlows().get(0)).getSource();
        // Both ends of the copied flow must be the copies, not the originals.
        assertTrue(copiedSource == flowObjects.get(start));
        assertTrue(((BPDFlowImpl) target.getFlows().get(0)).getTarget() == workCopy);
        // the source diagram keeps its own objects
        assertEquals(1, source.getFlows().size());
        assertTrue(source.findFlowObjectById(work.getBpmnId()) == work);
    }

    @Test
    public void aCopiedFlowObjectIsPastedIntoItsOwnLaneUnderAnIdOfItsOwn() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Copy");
        BPDLaneImpl staff = lane(diagram, 0);
        BPDFlowObjectImpl review = flowObject(staff, "Activity", "Review", 120);
        BPDFlowObjectImpl late = (BPDFlowObjectImpl) review.createEvent("Late", "bottomCenter");

        // Pastes into the same lane with new ids for the object and its attached event, so both
        // the original and the copy stay findable by id.
        BPDFlowObjectImpl pasted = (BPDFlowObjectImpl) staff.copyFlowObject(review);
        assertTrue(!pasted.getBpmnId().equals(review.getBpmnId()));
        assertTrue(staff.getFlowObjects().contains(review) && staff.getFlowObjects().contains(pasted));
        assertTrue(diagram.findFlowObjectById(pasted.getBpmnId()) == pasted);
        assertTrue(diagram.findFlowObjectById(review.getBpmnId()) == review);
        BPDFlowObjectImpl pastedLate = (BPDFlowObjectImpl) pasted.getAttachedEvents().get(0);
        assertTrue(!pastedLate.getBpmnId().equals(late.getBpmnId()));
    }

    @Test
    public void aCopiedActivityHasPreconditionsOfItsOwn() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Copy");
        BPDFlowObjectImpl review = flowObject(lane(diagram, 0), "Activity", "Review", 120);
        BPDActivityImpl activity = (BPDActivityImpl) review.getComponent();
        activity.setPreconditions(new BPDPreconditionsImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), activity));
        activity.getPreconditions().addExpression();

        BPDActivityImpl pasted = (BPDActivityImpl) ((BPDFlowObjectImpl) lane(diagram, 0).copyFlowObject(review)).getComponent();
        // After the copy, adding an expression on one side must leave the other unchanged: 1 on
        // the original, 2 on the copy.
        pasted.getPreconditions().addExpression();
        assertEquals(1, activity.getPreconditions().getExpressions().size());
        assertEquals(2, pasted.getPreconditions().getExpressions().size());
    }

    @Test
    public void aRelinkedParticipantOfAnExternalTaskIsKept() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Order");
        BPDActivityImpl review = (BPDActivityImpl) flowObject(lane(diagram, 0), "Activity", "Review", 120).getComponent();
        review.createExternalTaskActivityImplementation();
        BPDExternalTaskActivityImpl task = (BPDExternalTaskActivityImpl) review.getImplementation();
        // Two local participant references that differ only in their id.
        Reference<POType.Participant> clerks = Reference.getLocalReference(ID.get(POType.Participant, "00000000-0000-0000-0000-0000000000c1"));
        Reference<POType.Participant> managers = Reference.getLocalReference(ID.get(POType.Participant, "00000000-0000-0000-0000-0000000000c2"));

        task.setAttachedParticipant(clerks);
        assertEquals(clerks, task.getAttachedParticipant());
        // The map takes clerks to managers, and the task's attached participant must follow it.
        task.updateExternalDependencies(Collections.<Reference, Reference>singletonMap(clerks, managers));
        assertEquals(managers, task.getAttachedParticipant());
    }

    @Test
    public void aLaneMovedIntoAnotherPoolKeepsItsFlowsAndNotes() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Move");
        BPDLaneImpl system = (BPDLaneImpl) ((BPDPoolImpl) diagram.getDefaultPool()).createLane("System", 150);
        BPDFlowObjectImpl start = event(system, "Start", 1, 20);
        BPDFlowObjectImpl work = flowObject(system, "Activity", "Work", 120);
        connect(start, work);
        BPDNoteImpl note = (BPDNoteImpl) diagram.createNote("Hint", new BPDLocationImpl(200, 20), new BPDSizeImpl(80, 40));
        // Ties the note to the lane so the test can check that the note moves with it.
        note.setLane(system);
        BPDPoolImpl other = (BPDPoolImpl) diagram.createPool("Other", new BPDSizeImpl(3000, 150));

        // Moving the lane to the other pool must keep its flow, work's incoming flow and the note.
        system.setLaneContainer(other);
        assertTrue(system.getLaneContainer() == other);
        assertEquals(1, diagram.getFlows().size());
        assertEquals(1, work.getIncomingFlows().size());
        assertEquals(1, system.getNotes().size());
    }

    @Test
    public void aCopiedMessageEventIsRestoredIntoItsOwnMappings() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Order");
        BPDFlowObjectImpl wait = event(lane(diagram, 0), "Wait", 3, 100);
        BPDEventActionImpl message = (BPDEventActionImpl) ((BPDEventImpl) wait.getComponent()).createEventAction(1);
        BPDMessageEventActionImpl action = (BPDMessageEventActionImpl) message.getImplementation();
        BPDActivityParameterMappingImpl in = new BPDActivityParameterMappingImpl(
            BPDBusinessProcessDiagramFactory.getInstance().getNextId(), message);
        in.setInput(true);
        in.setValue("tw.local.order");
        action.setPropertyValue("inputActivityParameterMapping", new BPDActivityParameterMapping[] {in});
        Element xml = action.toXML();
        BPDMessageEventActionImpl original = new BPDMessageEventActionImpl((BPDObjectIdImpl) action.getBpmnId(), message);
        // Rebuilds a new action from action's XML, so original holds its own mapping with value
        // tw.local.order.
        original.accept(xml, new XMLToBPDVisitor(xml));

        // The clone is taken before in changes; the copy is then refilled from XML holding the new
        // value, and the asserts check that this leaves original's mapping as it was.
        BPDMessageEventActionImpl copy = (BPDMessageEventActionImpl) original.clone();
        in.setValue("tw.local.invoice");
        Element edited = action.toXML();
        copy.accept(edited, new XMLToBPDVisitor(edited));
        assertEquals("tw.local.order", original.getInputActivityParameterMapping()[0].getValue());
        assertEquals("tw.local.invoice", copy.getInputActivityParameterMapping()[0].getValue());
    }
}
