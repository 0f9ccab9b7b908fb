/*
 * Checks TWProcess.createProcessItemForTWComponent when it adds a coach step. A BinaryFunction
 * setup runs with the new item and its coach. If the setup throws, the call fails with an
 * AlraNoException that wraps the cause, and the step is not left in the process. If a
 * structure-change listener throws in objectAdded, the exception reaches the caller unwrapped, the
 * process stays empty, and one objectRemoved is announced. The last test writes a process through
 * Java serialization and checks that the read-back coach's parent is the read-back step.
 * BPDTestModel.configure runs once for the class before any test.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.functions.BinaryFunction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** A coach step as the service editor's palette adds it: its setup runs inside the creation of the item. */
public class ServiceCoachStepTest {

    @BeforeClass
    public static void configure() throws Exception {
        BPDTestModel.configure();
    }

    @Test
    public void aCoachStepWhoseSetupFailsIsNotKeptInTheService() throws Exception {
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        TWProcessItem kept = service.createProcessItemForTWComponent("Coach", "Enter Order", new BinaryFunction() {
            // The setup receives the item and its coach. Copying the item's name into the title
            // shows that the item is already named when the setup runs.
            public Object execute(Object item, Object coach) {
                ((Coach) coach).setTitle(((TWProcessItem) item).getName());
                return null;
            }
        });
        assertEquals("Enter Order", ((Coach) kept.getTWComponentPO()).getTitle());

        try {
            // the palette's coach setup looks the designer layout up on the server; here that lookup fails
            service.createProcessItemForTWComponent("Coach", "Review Order", new BinaryFunction() {
                public Object execute(Object item, Object coach) {
                    // An exception thrown from inside the setup.
                    throw new IllegalStateException("no layout");
                }
            });
            fail();
        } catch (AlraNoException e) {
            // The wrapped cause is the exception that the setup threw.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IllegalStateException);
        }
        // Only the step from the successful call remains.
        assertEquals(1, service.getProcessItems().size());
        assertEquals(kept, service.getProcessItems().get(0));
    }

    @Test
    public void aCoachStepTheCoachDesignerCannotTakeIsNotKeptInTheService() throws Exception {
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        // A one-element array lets the anonymous listener count removals.
        final int[] removed = {0};
        service.addStructureChangeListener(new TWModelObjectStructureChangeListener() {
            public void objectAdded(TWModelObjectStructureChangeEvent event) {
                // as the coach designer does when it can't build the new coach's designer data
                throw new IllegalStateException("no stylesheet");
            }

            public void objectRemoved(TWModelObjectStructureChangeEvent event) {
                removed[0]++;
            }
        });
        try {
            service.createProcessItemForTWComponent("Coach", "Enter Order");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("no stylesheet", e.getMessage());
        }
        assertTrue(service.getProcessItems().isEmpty());
        // Exactly one removal is announced, for the step whose addition the listener refused.
        assertEquals(1, removed[0]);
    }

    @Test
    public void aCoachReadBackFromTheServerKnowsItsStep() throws Exception {
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        // This overload takes no setup function.
        service.createProcessItemForTWComponent("Coach", "Enter Order");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(service);
        out.close();
        TWProcess read = (TWProcess) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        TWProcessItem step = read.getProcessItems().get(0);
        // assertSame requires the parent link to point at the very step instance in the read-back
        // graph, not an equal copy.
        assertSame(step, ((Coach) step.getTWComponentPO()).getParent());
    }
}
