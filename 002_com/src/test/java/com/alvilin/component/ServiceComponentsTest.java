/*
 * Builds service items and their components the way the service editor does, then runs them
 * through the export, import and paste paths. Items come from a new service by component type
 * name. An export writes a component into a JDOM element, and overlay reads that element into a
 * fresh instance, with both sides using one shared context. cloneTWComponentPO stands for a paste.
 * Each test builds its own service or component, so the tests share only the static context and
 * the model configured once before them.
 */
package com.alvilin.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coachng.persistence.CoachNG;
import com.alvilin.component.coachng.persistence.CoachNGBoundaryEvent;
import com.alvilin.component.common.EndState;
import com.alvilin.component.exception.persistence.ExceptionComponent;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;
import com.alvilin.component.subprocess.persistence.SubProcess;
import com.alvilin.component.tasksender.persistence.TaskSender;
import com.alvilin.component.tasksender.persistence.TaskSenderAddr;
import com.alvilin.component.tasksender.persistence.TaskSenderFile;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The components of a service's items, created as the service editor creates them, written out
 * and read back as an export does, and copied as a paste does.
 */
public class ServiceComponentsTest {

    /**
     * Used by every export and overlay pair, so both sides of a round trip read and write under
     * the same versioning context, here none.
     */
    private static final ExportImportContext CONTEXT = new ExportImportContext(VersioningContext.none());

    @BeforeClass
    public static void configure() throws Exception {
        BPDTestModel.configure();
    }

    @Test
    public void serviceItemsGetTheComponentTheyNameWithItsEndStates() throws Exception {
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        // The first argument picks the component type and the second names the item; each call
        // adds one item to the service, which is why three calls leave three items.
        TWProcessItem compute = service.createProcessItemForTWComponent("Script", "Compute");
        TWProcessItem call = service.createProcessItemForTWComponent("SubProcess", "Call");
        TWProcessItem send = service.createProcessItemForTWComponent("TaskSender", "Send");
        assertTrue(compute.getTWComponentPO() instanceof Script);
        assertTrue(call.getTWComponentPO() instanceof SubProcess);
        assertTrue(send.getTWComponentPO() instanceof TaskSender);
        assertEquals(3, service.getProcessItems().size());

        // labelled as the component configuration names the end state, else by its id
        List<EndState> scriptEnds = compute.getTWComponentEndStates();
        // A script component has one end state, whose display name is "End"; the task sender's
        // first end state is labelled "Out".
        assertEquals(1, scriptEnds.size());
        assertEquals("End", scriptEnds.get(0).getDisplayName());
        assertEquals("Out", ((EndState) send.getTWComponentEndStates().get(0)).getDisplayName());

        // a nested service call needs the service it calls
        SubProcess subProcess = (SubProcess) call.getTWComponentPO();
        // requiredFieldsFilled stays false until a service is attached; here the reference points
        // back at the service holding the call, and that is enough to satisfy the check.
        assertFalse(subProcess.requiredFieldsFilled());
        subProcess.setAttachedProcessRef(Reference.getLocalReference(service.getId()));
        assertTrue(subProcess.requiredFieldsFilled());

        try {
            // An unknown type name is refused with an exception whose message carries that name;
            // fail() is reached only if nothing is thrown.
            service.createProcessItemForTWComponent("Teleport", "Nowhere");
            fail();
        } catch (AlraNoException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Teleport"));
        }
    }

    @Test
    public void aTaskSenderKeepsItsSettingsAndRowsThroughExportAndCopy() throws Exception {
        // Settings of different kinds are set so that the round trip checks each one: an action
        // constant, a text list, a priority reference, two numbers, an increment string and a
        // flag.
        TaskSender sender = (TaskSender) TWProcessFactory.getInstance().createProcess()
            .createProcessItemForTWComponent("TaskSender", "Send").getTWComponentPO();
        sender.setAction(TaskSender.ACTION_ALERT);
        sender.setSendToListAsString("managers");
        sender.setPriority(ID.get(POType.Priority, BigDecimal.valueOf(30)));
        sender.setDueInOption(BigDecimal.valueOf(2));
        sender.setDueDateIncrData("3");
        sender.setIsIgnoreException(Boolean.TRUE);
        // addTaskSenderAddr and addTaskSenderFile each append one child row, and the copy has to
        // bring back both lists.
        TaskSenderAddr addr = sender.addTaskSenderAddr();
        addr.setSendTo("auditor");
        TaskSenderFile file = sender.addTaskSenderFile();
        file.setFileName("report.pdf");

        Element xml = new Element("component");
        sender.export(xml, CONTEXT);
        TaskSender copy = new TaskSender();
        // overlay fills a fresh sender from the element that export wrote; the guid comes across
        // unchanged, so an imported component keeps its identity.
        copy.overlay(xml, CONTEXT);
        assertEquals(TaskSender.ACTION_ALERT, copy.getAction());
        assertEquals("managers", copy.getSendToListAsString());
        assertEquals(sender.getPriority(), copy.getPriority());
        assertEquals(BigDecimal.valueOf(2), copy.getDueInOption());
        assertEquals("3", copy.getDueDateIncrData());
        assertEquals(Boolean.TRUE, copy.getIsIgnoreException());
        assertEquals(sender.getGuid(), copy.getGuid());
        assertEquals(1, copy.getTaskSenderAddrs().size());
        assertEquals("auditor", copy.getTaskSenderAddrs().get(0).getSendTo());
        assertEquals("report.pdf", copy.getTaskSenderFiles().get(0).getFileName());

        // A paste instead gets a new, non-null guid and its own rows: the address row is a
        // different object, and its parent is the pasted sender, not the original.
        TaskSender pasted = (TaskSender) sender.cloneTWComponentPO();
        assertEquals("managers", pasted.getSendToListAsString());
        assertNotNull(pasted.getGuid());
        assertFalse(pasted.getGuid().equals(sender.getGuid()));
        assertEquals(1, pasted.getTaskSenderAddrs().size());
        assertTrue(pasted.getTaskSenderAddrs().get(0) != addr);
        assertTrue(pasted.getTaskSenderAddrs().get(0).getParent() == pasted);
    }

    @Test
    public void aScriptKeepsItsTextThroughExportAndCopy() throws Exception {
        Script script = (Script) TWProcessFactory.getInstance().createProcess()
            .createProcessItemForTWComponent("Script", "Compute").getTWComponentPO();
        script.setScriptTypeId(Script.DEFAULT_SCRIPT_TYPE_ID);
        script.setScript("tw.local.total = tw.local.a + tw.local.b;");
        script.setGuid("guid-1");

        Element xml = new Element("component");
        script.export(xml, CONTEXT);
        Script copy = new Script();
        copy.overlay(xml, CONTEXT);
        assertEquals(script.getScript(), copy.getScript());
        assertEquals(Script.DEFAULT_SCRIPT_TYPE_ID, copy.getScriptTypeId());
        assertEquals("guid-1", copy.getGuid());
        // an export without a guid gets a fresh one on import
        xml.removeChild("guid");
        Script another = new Script();
        another.overlay(xml, CONTEXT);
        assertNotNull(another.getGuid());
        assertFalse("guid-1".equals(another.getGuid()));

        Script pasted = (Script) script.cloneTWComponentPO();
        assertEquals(script.getScript(), pasted.getScript());
        assertFalse("guid-1".equals(pasted.getGuid()));
    }

    @Test
    public void customCoachButtonsSkipAnEmptyStoredEntry() throws Exception {
        // The anonymous subclass stores a null entry in coachButtons directly, next to one real
        // button; getCustomCoachButtons is expected to count only the real one.
        Coach coach = new Coach() {
            {
                addCoachButton().setSeq(BigDecimal.ONE);
                coachButtons.add(null);
            }
        };
        assertEquals(1, coach.getCustomCoachButtons().size());
    }

    @Test
    public void aNewBoundaryEventRemovedAndAddedBackStaysNew() throws Exception {
        CoachNG coach = new CoachNG();
        // The same event object is added, removed and added back; because it was never stored, its
        // record state must still be new.
        CoachNGBoundaryEvent event = coach.addCoachNGBoundaryEvent();
        coach.removeCoachNGBoundaryEvent(event);
        coach.addCoachNGBoundaryEvent(event);
        assertEquals(AbstractPO.RECORD_STATE_NEW, event.getRecordState());
    }

    @Test
    public void anErrorEndNotYetInAServiceHasNoName() throws Exception {
        // A fault component made outside any service, with only the fault style set, has a null
        // name and an empty, non-null mapping list.
        ExceptionComponent error = new ExceptionComponent();
        error.setFaultStyle(ExceptionComponent.BPMN2_FAULT_STYLE);
        assertNull(error.getName());
        assertTrue(error.getParameterMappings().isEmpty());
    }

    @Test
    public void aRuleScriptStaysARuleThroughExport() throws Exception {
        Script script = (Script) TWProcessFactory.getInstance().createProcess()
            .createProcessItemForTWComponent("Script", "Decide").getTWComponentPO();
        // The rule flag is written by export and read back by overlay, so getIsRule on the copy is
        // true.
        script.setIsRule(true);

        Element xml = new Element("component");
        script.export(xml, CONTEXT);
        Script copy = new Script();
        copy.overlay(xml, CONTEXT);
        assertTrue(copy.getIsRule());
    }

    @Test
    public void aServiceWithAnInvokeUcaStepWhoseMappingsWereReadGoesToTheServer() throws Exception {
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        InvokeUcaComponent invoke = (InvokeUcaComponent) service
            .createProcessItemForTWComponent("InvokeUca", "Call Agent").getTWComponentPO();
        // Reading the mappings of a fresh step gives an empty list. Serializing the whole service
        // afterwards throws if anything reachable from it, including state left by that read,
        // cannot be serialized.
        assertTrue(invoke.getInputParameterMappings().isEmpty());

        // the service goes to the server serialized, as a save sends it
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(service);
    }

    @Test
    public void aWebServiceIntegrationWhoseSettingsCannotBeReadFailsValidation() throws Exception {
        WSConnector connector = (WSConnector) TWProcessFactory.getInstance().createProcess()
            .createProcessItemForTWComponent("WSConnector", "Call").getTWComponentPO();
        // "<config>" is an unclosed element, so the definition cannot be parsed; validation
        // reports exactly one error, on the "definition" property.
        connector.setDefinition("<config>");

        List<ValidationError> errors = new ArrayList<ValidationError>();
        // validate adds its errors to the list it is given; because the list starts empty, the
        // count covers this connector alone.
        connector.validate(errors);
        assertEquals(1, errors.size());
        assertEquals("definition", errors.get(0).getPropertyName());
    }
}
