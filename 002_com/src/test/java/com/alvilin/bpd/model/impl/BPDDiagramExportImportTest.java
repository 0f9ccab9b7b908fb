/*
 * Round-trips diagrams through XML: export writes a diagram's header into a fresh "bpd" element,
 * and importInto overlays that element onto a new empty diagram from the shared factory. The tests
 * then compare lanes, flow objects, flows, attached events, variables and simulation settings of
 * the copy, finding objects by the BPMN id they had before export. Other tests overlay the XML
 * onto the same diagram to show that overlay replaces content instead of merging it, and a few
 * drive single parts (routing policy, message event action, external trigger) through their own
 * export, overlay or properties methods. All export and overlay calls use an ExportImportContext
 * built from VersioningContext.none().
 */
package com.alvilin.bpd.model.impl;

import static com.alvilin.bpd.BPDTestModel.connect;
import static com.alvilin.bpd.BPDTestModel.event;
import static com.alvilin.bpd.BPDTestModel.flowObject;
import static com.alvilin.bpd.BPDTestModel.lane;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.TaskRoutingPolicyImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.extension.impl.BPDPreconditionExternalTriggerImpl;
import com.alvilin.bpd.model.bpmn.BpmnFlow;
import com.alvilin.bpd.model.runtime.BPDDataDistributionList;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.analysis.SingleValue;
import com.alvilin.expimp.ExportImportContext;

import java.util.Set;
import java.util.TreeSet;

import org.jdom.Element;
import org.junit.Test;

/**
 * A diagram built as the editor builds it, written out and read back through its header's export
 * and overlay (the BPD export/import visitors).
 */
public class BPDDiagramExportImportTest {

    /**
     * Exports the header rather than the diagram itself; the diagram content is expected to travel
     * inside that element.
     */
    private static Element export(BPDBusinessProcessDiagramImpl diagram) throws Exception {
        Element element = new Element("bpd");
        diagram.getBusinessProcessDiagramPo().export(element, new ExportImportContext(VersioningContext.none()));
        return element;
    }

    /**
     * The copy starts as an empty diagram from the shared factory instance and gets all its
     * content from overlay.
     */
    private static BPDBusinessProcessDiagramImpl importInto(Element element) throws Exception {
        BPDBusinessProcessDiagramImpl copy = (BPDBusinessProcessDiagramImpl)
            BPDBusinessProcessDiagramFactory.getInstance().createDiagram();
        copy.getBusinessProcessDiagramPo().overlay(element, new ExportImportContext(VersioningContext.none()));
        return copy;
    }

    /**
     * Describes each flow as "source>target" by flow object names; the TreeSet sorts them, so two
     * diagrams compare equal regardless of flow order or ids, while flows with the same two names
     * collapse into one entry.
     */
    private static Set<String> flowNames(BPDBusinessProcessDiagramImpl diagram) {
        Set<String> result = new TreeSet<String>();
        for (Object o : diagram.getFlows()) {
            BpmnFlow flow = (BpmnFlow) o;
            result.add(flow.getSource().getName() + ">" + flow.getTarget().getName());
        }
        return result;
    }

    /**
     * Builds two lanes, five connected flow objects, an attached timer event and two pool
     * variables, then checks each of these on the imported copy.
     */
    @Test
    public void exportedDiagramReadsBackWithItsStructure() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Order");
        BPDPoolImpl pool = (BPDPoolImpl) diagram.getDefaultPool();
        BPDLaneImpl staff = lane(diagram, 0);
        // A second lane created with size 150; the copy must keep it second, named System, and
        // keep Compute in it.
        BPDLaneImpl system = (BPDLaneImpl) pool.createLane("System", 150);
        BPDFlowObjectImpl start = event(staff, "Start", 1, 20);
        BPDFlowObjectImpl review = flowObject(staff, "Activity", "Review", 120);
        ((BPDActivityImpl) review.getComponent()).createTaskActivityImplementation();
        BPDFlowObjectImpl decide = flowObject(staff, "Gateway", "Approved?", 250);
        BPDFlowObjectImpl compute = flowObject(system, "Activity", "Compute", 300);
        ((BPDActivityImpl) compute.getComponent()).createScriptActivityImplementation();
        BPDFlowObjectImpl end = event(staff, "End", 2, 400);
        connect(start, review);
        connect(review, decide);
        connect(decide, end);
        connect(decide, compute);
        connect(compute, end);
        // An event attached to Review at the "bottomCenter" position; it is looked up through
        // Review's attached events, not among the diagram's flow objects.
        BPDFlowObjectImpl late = (BPDFlowObjectImpl) review.createEvent("Late", "bottomCenter");
        BPDEventImpl lateEvent = (BPDEventImpl) late.getComponent();
        // Event action type 2 gives a timer implementation, as the cast on the next line needs;
        // the relative time "15" and the event type 3 set after it must both survive the round
        // trip.
        BPDEventActionImpl timer = (BPDEventActionImpl) lateEvent.createEventAction(2);
        ((BPDTimerEventActionImpl) timer.getImplementation()).setRelativeTime("15");
        lateEvent.setEventType(3);
        // One private variable and one input parameter, each created with a null second argument,
        // so the copy's pool must show exactly these.
        pool.createPrivateVariable("total", null);
        pool.createInputParameter("orderId", null);

        Element xml = export(diagram);
        BPDBusinessProcessDiagramImpl copy = importInto(xml);

        // The name comes from the header's export, as the overlay test further down relies on.
        assertEquals("Order", copy.getName());
        BPDPoolImpl copyPool = (BPDPoolImpl) copy.getDefaultPool();
        assertEquals(2, copyPool.getLanes().size());
        assertEquals("System", ((BPDLaneImpl) copyPool.getLanes().get(1)).getName());
        // Five counts Start, Review, Approved?, Compute and End; the attached Late event is not
        // part of this total, as it is checked through Review's attached events below.
        assertEquals(5, copy.getAllFlowObjects().size());
        // The five connections have five distinct source and target name pairs, so a size of 5
        // also shows no flow was merged or lost.
        assertEquals(flowNames(diagram), flowNames(copy));
        assertEquals(5, flowNames(copy).size());

        // BPMN ids survive export and overlay, so the original's ids find the copied objects.
        BPDFlowObjectImpl copyReview = (BPDFlowObjectImpl) copy.findFlowObjectById(review.getBpmnId());
        assertEquals("Review", copyReview.getName());
        // A task implementation reads back as type 1 and the script implementation on Compute,
        // checked below, as type 3.
        assertEquals(Integer.valueOf(1), ((BPDActivityImpl) copyReview.getComponent()).getImplementationType());
        BPDFlowObjectImpl copyCompute = (BPDFlowObjectImpl) copy.findFlowObjectById(compute.getBpmnId());
        // The lane is compared by identity with the copy pool's second lane, so the lane reference
        // is rebuilt inside the copy and not left pointing to the original.
        assertTrue(copyCompute.getLane() == copyPool.getLanes().get(1));
        assertEquals(Integer.valueOf(3), ((BPDActivityImpl) copyCompute.getComponent()).getImplementationType());
        assertEquals(Integer.valueOf(2), ((BPDEventImpl) ((BPDFlowObjectImpl)
            copy.findFlowObjectById(end.getBpmnId())).getComponent()).getEventType());

        assertEquals(1, copyReview.getAttachedEvents().size());
        BPDFlowObjectImpl copyLate = (BPDFlowObjectImpl) copyReview.getAttachedEvents().get(0);
        // Position id, event type and timer settings of the attached event all come back on the
        // copy.
        assertEquals("bottomCenter", copyLate.getPositionId());
        BPDEventImpl copyLateEvent = (BPDEventImpl) copyLate.getComponent();
        assertEquals(Integer.valueOf(3), copyLateEvent.getEventType());
        assertEquals(1, copyLateEvent.getEventActions().size());
        assertEquals("15", ((BPDTimerEventActionImpl) ((BPDEventActionImpl)
            copyLateEvent.getEventActions().get(0)).getImplementation()).getRelativeTime());

        // Only the first private variable is checked by name, while the input parameters are
        // checked by count.
        assertEquals("total", ((BPDLocalVariable) copyPool.getPrivateVariables().get(0)).getName());
        assertEquals(1, copyPool.getInputParameters().size());
    }

    /** The execution time the simulation property sheet edits, by its property name. */
    private static BPDDataDistributionList execTimes(BPDBeanPropertiesImpl config) {
        // Reads the execution time distribution list by the property name used in the simulation
        // property sheet, and casts it to BPDDataDistributionList.
        return (BPDDataDistributionList) config.getPropertyValue("execTimeDistributionsWithDefault");
    }

    /**
     * Sets single-value execution times on a start event (60) and on an activity (10) for the
     * current scenario and checks that both come back on the copy under the copy's own current
     * scenario.
     */
    @Test
    public void simulationSettingsOfActivitiesAndEventsReadBack() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Claim");
        BPDFlowObjectImpl start = event(lane(diagram, 0), "Start", 1, 20);
        BPDFlowObjectImpl review = flowObject(lane(diagram, 0), "Activity", "Review", 120);
        // The current scenario of the original; the copy is asked for its own current scenario
        // after import, not this object.
        BPDSimulationScenario profile = diagram.getCurrentSimulationScenario();
        execTimes(((BPDEventImpl) start.getComponent()).getSimulationScenarioConfig(profile))
            .getSelectedDataDistribution().setDistribution(new SingleValue(60));
        execTimes(((BPDActivityImpl) review.getComponent()).getSimulationScenarioConfig(profile))
            .getSelectedDataDistribution().setDistribution(new SingleValue(10));

        // Export and import in one step, with no other change made between them.
        BPDBusinessProcessDiagramImpl copy = importInto(export(diagram));

        BPDSimulationScenario copyProfile = copy.getCurrentSimulationScenario();
        BPDEventImpl copyStart = (BPDEventImpl) ((BPDFlowObjectImpl) copy.findFlowObjectById(start.getBpmnId())).getComponent();
        BPDActivityImpl copyReview = (BPDActivityImpl) ((BPDFlowObjectImpl) copy.findFlowObjectById(review.getBpmnId())).getComponent();
        // Review holds exactly one scenario config after import, the one for the current scenario.
        assertEquals(1, copyReview.getSimulationScenarioConfigs().size());
        // SingleValue.getPos() returns the set value, compared with a delta of 0, so 60 and 10
        // must come back exactly.
        assertEquals(60, ((SingleValue) execTimes(copyStart.getSimulationScenarioConfig(copyProfile))
            .getSelectedDataDistribution().getDistribution()).getPos(), 0);
        assertEquals(10, ((SingleValue) execTimes(copyReview.getSimulationScenarioConfig(copyProfile))
            .getSelectedDataDistribution().getDistribution()).getPos(), 0);
    }

    /**
     * Overlays exported XML onto the diagram it came from: first to show that objects missing from
     * the XML are removed, then to show that the name attribute of the XML becomes the diagram
     * name and that an auto-tracked default pool gets a new restricted name.
     */
    @Test
    public void overlayDropsWhatTheXmlNoLongerHoldsAndTheHeaderNameWins() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Claim");
        BPDFlowObjectImpl start = event(lane(diagram, 0), "Start", 1, 20);
        BPDFlowObjectImpl end = event(lane(diagram, 0), "End", 2, 200);
        Element xml = export(diagram);

        // an object added after the export is not in the XML; overlaying the XML removes it
        BPDFlowObjectImpl extra = flowObject(lane(diagram, 0), "Activity", "Extra", 100);
        // The flow from Start to Extra is added after the export, like Extra itself.
        connect(start, extra);
        // Overlaying onto the same diagram rather than a copy, so anything left over would come
        // from the state before overlay.
        diagram.getBusinessProcessDiagramPo().overlay(xml, new ExportImportContext(VersioningContext.none()));
        // Extra is gone and the two exported events remain; the flow count drops to 0 because the
        // exported diagram had no flows at all.
        assertNull(diagram.findFlowObjectById(extra.getBpmnId()));
        assertEquals(2, diagram.getAllFlowObjects().size());
        assertEquals(0, diagram.getFlows().size());

        // the header's name is kept over the name stored with the diagram; an auto-tracked default
        // pool then gets a fresh restricted name of at most 30 characters
        BPDPoolImpl pool = (BPDPoolImpl) diagram.getDefaultPool();
        // Auto tracking on, with a restricted name of 27 characters set before the second export.
        pool.setAutoTrackingEnabled(true);
        pool.setRestrictedName("ClaimHandlingTrackingGroup1");
        xml = export(diagram);
        // The name attribute is changed only in the XML, after export and before overlay.
        xml.setAttribute("name", "Renamed claim");
        BPDTransferDataHelper header = diagram.getBusinessProcessDiagramPo();
        // Overlay through the header object itself, the same one export wrote from.
        header.overlay(xml, new ExportImportContext(VersioningContext.none()));
        assertEquals("Renamed claim", diagram.getName());
        String restricted = diagram.getDefaultPool().getRestrictedName();
        // Of the 30 characters, the first 17 are "ClaimHandlingTrac", cut from the earlier name,
        // and the remaining 13 must all be digits, as the two assertions after this one check.
        assertEquals(30, restricted.length());
        assertTrue(restricted, restricted.startsWith("ClaimHandlingTrac"));
        assertTrue(restricted, restricted.substring(17).matches("\\d{13}"));
        // The End event's type 2 survives the second overlay unchanged.
        assertEquals(Integer.valueOf(2), ((BPDEventImpl) ((BPDFlowObjectImpl)
            diagram.findFlowObjectById(end.getBpmnId())).getComponent()).getEventType());
    }

    /**
     * A routing policy exported with one variable and no rules, then given a rule, must lose that
     * rule again when the export is overlaid.
     */
    @Test
    public void aRoutingPolicyOverlaidWithoutRulesHasNone() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Order");
        BPDActivityImpl review = (BPDActivityImpl) flowObject(lane(diagram, 0), "Activity", "Review", 120).getComponent();
        // The policy gets its id from the shared factory's getNextId and belongs to Review's
        // activity.
        TaskRoutingPolicyImpl policy = new TaskRoutingPolicyImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), review);
        policy.addVariable("tw.local.amount");
        Element xml = new Element(TaskRoutingPolicyImpl.ELEMENT_NAME);
        // Exported while it has one variable and no rules.
        policy.export(xml, new ExportImportContext(VersioningContext.none()));

        // This rule exists only after the export, so the XML holds no rule element.
        policy.addRule();
        policy.overlay(xml, new ExportImportContext(VersioningContext.none()));

        // Overlay clears rules absent from the XML instead of keeping the ones already present.
        assertEquals(0, policy.getRules().size());
    }

    /**
     * An event action of type 0, created without an implementation, must read back with its type
     * and still with no implementation.
     */
    @Test
    public void anEventActionWithoutImplementationReadsBack() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Order");
        BPDFlowObjectImpl review = flowObject(lane(diagram, 0), "Activity", "Review", 120);
        BPDFlowObjectImpl late = (BPDFlowObjectImpl) review.createEvent("Late", "bottomCenter");
        ((BPDEventImpl) late.getComponent()).createEventAction(0);

        // Export and import with Late attached to Review as its only event.
        BPDBusinessProcessDiagramImpl copy = importInto(export(diagram));

        BPDFlowObjectImpl copyReview = (BPDFlowObjectImpl) copy.findFlowObjectById(review.getBpmnId());
        BPDEventImpl copyLate = (BPDEventImpl) ((BPDFlowObjectImpl) copyReview.getAttachedEvents().get(0)).getComponent();
        assertEquals(1, copyLate.getEventActions().size());
        BPDEventActionImpl action = (BPDEventActionImpl) copyLate.getEventActions().get(0);
        // Type 0 read back, and a null implementation instead of an empty one.
        assertEquals(Integer.valueOf(0), action.getActionType());
        assertNull(action.getImplementation());
    }

    /**
     * One event action exported, a second added after, and overlay must leave the event with
     * exactly one.
     */
    @Test
    public void overlayDropsAnEventActionTheXmlNoLongerHolds() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Order");
        BPDFlowObjectImpl review = flowObject(lane(diagram, 0), "Activity", "Review", 120);
        BPDFlowObjectImpl late = (BPDFlowObjectImpl) review.createEvent("Late", "bottomCenter");
        BPDEventImpl lateEvent = (BPDEventImpl) late.getComponent();
        // The only event action present when the export below runs.
        lateEvent.createEventAction(2);
        Element xml = export(diagram);

        // Added after the export, so the XML does not hold it.
        lateEvent.createEventAction(2);
        // Overlaying the diagram's own export onto itself, through its header.
        diagram.getBusinessProcessDiagramPo().overlay(xml, new ExportImportContext(VersioningContext.none()));

        // The same event object is checked, so overlay updates it in place and drops the extra
        // action.
        assertEquals(1, lateEvent.getEventActions().size());
    }

    /**
     * Writes a message event action with one input and one output parameter mapping to XML, reads
     * it into a new action and checks each mapping comes back in its own array with its own
     * direction.
     */
    @Test
    public void aMessageEventReadsBackEachMappingInItsOwnDirection() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Order");
        BPDFlowObjectImpl wait = event(lane(diagram, 0), "Wait", 3, 100);
        // Event action type 1 gives a message implementation, as the cast on the next line needs.
        BPDEventActionImpl message = (BPDEventActionImpl) ((BPDEventImpl) wait.getComponent()).createEventAction(1);
        BPDMessageEventActionImpl action = (BPDMessageEventActionImpl) message.getImplementation();
        BPDActivityParameterMappingImpl in = new BPDActivityParameterMappingImpl(
            BPDBusinessProcessDiagramFactory.getInstance().getNextId(), message);
        // Only the input mapping is marked as input; the output mapping is left unchanged and must
        // read back as not input.
        in.setInput(true);
        BPDActivityParameterMappingImpl out = new BPDActivityParameterMappingImpl(
            BPDBusinessProcessDiagramFactory.getInstance().getNextId(), message);
        // Both arrays are set through setPropertyValue by the property names
        // inputActivityParameterMapping and outputActivityParameterMapping.
        action.setPropertyValue("inputActivityParameterMapping", new BPDActivityParameterMapping[] {in});
        action.setPropertyValue("outputActivityParameterMapping", new BPDActivityParameterMapping[] {out});

        // The action's own XML, written without the diagram or its header.
        Element xml = action.toXML();
        // A fresh action with the same BPMN id and the same parent, so the read-back mappings have
        // an owner.
        BPDMessageEventActionImpl restored = new BPDMessageEventActionImpl((BPDObjectIdImpl) action.getBpmnId(), message);
        // The visitor is built on the same element it is given, and fills the fresh action from
        // it.
        restored.accept(xml, new XMLToBPDVisitor(xml));

        assertEquals(1, restored.getInputActivityParameterMapping().length);
        assertTrue(restored.getInputActivityParameterMapping()[0].isInput());
        assertEquals(1, restored.getOutputActivityParameterMapping().length);
        // The mapping that was not marked as input stays not input, so directions are not taken
        // from which array was read first.
        assertTrue(!restored.getOutputActivityParameterMapping()[0].isInput());
    }

    /**
     * Three trigger elements are read, the middle one without a ref attribute; only the two with a
     * ref are kept and written back, in their order.
     */
    @Test
    public void aTriggerWithoutItsRefIsSkippedSoTheTriggersWriteBack() throws Exception {
        // Outer element and children all use the name "externalTrigger", as propertiesFromXML
        // reads them.
        Element xml = new Element("externalTrigger");
        xml.addContent(new Element("externalTrigger").setAttribute("ref", "a"));
        // This child has no ref attribute and is the one expected to be skipped.
        xml.addContent(new Element("externalTrigger"));
        xml.addContent(new Element("externalTrigger").setAttribute("ref", "c"));
        BPDPreconditionExternalTriggerImpl trigger = new BPDPreconditionExternalTriggerImpl(
            BPDBusinessProcessDiagramFactory.getInstance().getNextId(), null);
        // The trigger is created with a null second argument and is filled only from the XML.
        trigger.propertiesFromXML(xml);

        Element saved = new Element("externalTrigger");
        trigger.propertiesToXML(saved);
        // Two children remain, and the second carries ref "c", the one after the skipped element.
        assertEquals(2, saved.getChildren("externalTrigger").size());
        assertEquals("c", ((Element) saved.getChildren("externalTrigger").get(1)).getAttributeValue("ref"));
    }
}
