/*
 * Builds a diagram whose lane holds Start, Review and End connected in a chain, plus a second,
 * unconnected activity that is also named Review. Two validators are then run over it. run() wraps
 * the diagram in a TWBPDAEModel, passes that model and a BPDModelWrapper callback to the
 * validator, and returns the errors the callback collected, keyed by BPMN object id.
 * StandinServerFixture is started before each test and stopped after it, and AETestPlugin is
 * installed before the diagram is built.
 */
package com.alvilin.client.ae.validator;

import static com.alvilin.bpd.BPDTestModel.connect;
import static com.alvilin.bpd.BPDTestModel.event;
import static com.alvilin.bpd.BPDTestModel.flowObject;
import static com.alvilin.bpd.BPDTestModel.lane;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.client.ae.AETestPlugin;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.server.StandinServerFixture;
import com.alvilin.client.ae.validator.tests.DuplicateNameError;
import com.alvilin.client.ae.validator.tests.OrphanedWarning;
import com.alvilin.client.ae.validator.util.BPDModelWrapper;
import com.alvilin.client.ae.validator.util.BPDModelWrapper.BPDObjectTuple;
import com.alvilin.client.ae.validator.util.Validator;

import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The process validators of the validator extension point run over a diagram as the validation
 * engine runs them, signed in to the stand-in server: a disconnected activity and a name used twice
 * are reported against their flow objects.
 */
public class ProcessValidatorsTest
{
    /**
     * A new model and callback are made on each call, so one validator's findings never carry into
     * the next run.
     */
    private static Map<BpmnObjectId, Set<BPDObjectTuple>> run(Validator validator, BPDBusinessProcessDiagramImpl diagram)
    {
        TWBPDAEModel model = new TWBPDAEModel(diagram);
        BPDModelWrapper callback = new BPDModelWrapper(model);
        validator.validate(model, callback);
        return callback.getErrors();
    }

    @Before
    public void server()
    {
        StandinServerFixture.start();
    }

    @After
    public void noServer()
    {
        StandinServerFixture.stop();
    }

    @Test
    public void aDisconnectedActivityAndADuplicateNameAreReported() throws Exception
    {
        AETestPlugin.install();
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Order Handling");
        BPDLaneImpl staff = lane(diagram, 0);
        BPDFlowObjectImpl start = event(staff, "Start", 1, 20);
        BPDFlowObjectImpl review = flowObject(staff, "Activity", "Review", 120);
        BPDFlowObjectImpl end = event(staff, "End", 2, 400);
        connect(start, review);
        connect(review, end);
        // This activity shares review's name and is never connected, so it is the object both
        // validators should single out.
        BPDFlowObjectImpl loose = flowObject(staff, "Activity", "Review", 250);

        Map<BpmnObjectId, Set<BPDObjectTuple>> orphaned = run(new OrphanedWarning(), diagram);
        // Exactly one entry is expected, because start, review and end each have at least one
        // connection.
        assertEquals(1, orphaned.size());
        // The warning is read from the loose object's entry; a missing entry would make this line
        // throw NullPointerException.
        BPDObjectTuple warning = orphaned.get(loose.getBpmnId()).iterator().next();
        assertEquals(Validator.ErrorLevel.WARNING, warning.errorLevel);
        assertTrue(warning.errorMsg, warning.errorMsg.contains("orphaned"));

        Map<BpmnObjectId, Set<BPDObjectTuple>> duplicates = run(new DuplicateNameError(), diagram);
        assertFalse(duplicates.isEmpty());
        // Either of the two same-named activities may carry the duplicate error, so the test
        // accepts it on loose or on review. Start, whose name is unique, must have no entry.
        assertTrue(duplicates.containsKey(loose.getBpmnId()) || duplicates.containsKey(review.getBpmnId()));
        assertNull(duplicates.get(start.getBpmnId()));
    }
}
