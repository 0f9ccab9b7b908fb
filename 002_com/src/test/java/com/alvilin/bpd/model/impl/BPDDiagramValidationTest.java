package com.alvilin.bpd.model.impl;

import static com.alvilin.bpd.BPDTestModel.event;
import static com.alvilin.bpd.BPDTestModel.flowObject;
import static com.alvilin.bpd.BPDTestModel.lane;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDExceptionEventActionImpl;
import com.alvilin.bpd.model.impl.validators.BPDExceptionPropertyValidator;
import com.alvilin.bpd.model.impl.validators.BPDLaneNameValidator;
import com.alvilin.bpd.model.impl.validators.BPDLocalVariableNameValidator;
import com.alvilin.bpd.model.impl.validators.BPDNamePropertyValidator;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Validation of a diagram through its header, as the editor's problem view asks for it: the
 * names of the diagram, its lanes and variables, and the error events that catch the same errors.
 */
public class BPDDiagramValidationTest {

    private static List<ValidationError> validate(BPDBusinessProcessDiagramImpl diagram) {
        // the provider the editor gives a diagram (as its clone gets one), so that the flow
        // objects are validated on the client too
        diagram.setEmbeddedParentInfoProvider(new BPDDefaultParentInfoProvider(diagram));
        // The provider is set on every call, so each validation sees it.
        List<ValidationError> errors = new ArrayList<ValidationError>();
        diagram.getBusinessProcessDiagramPo().validate(errors);
        return errors;
    }

    /**
     * Filtering by message id lets each check count only the rule it targets, whatever else is
     * reported.
     */
    private static List<ValidationError> withId(List<ValidationError> errors, String messageId) {
        List<ValidationError> result = new ArrayList<ValidationError>();
        for (ValidationError error : errors) {
            if (messageId.equals(error.getMessageId())) {
                result.add(error);
            }
        }
        return result;
    }

    @Test
    public void namesOfTheDiagramItsLanesAndVariablesAreChecked() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Valid");
        BPDPoolImpl pool = (BPDPoolImpl) diagram.getDefaultPool();
        pool.createLane("Back office", 150);
        pool.createPrivateVariable("amount", null);
        event(lane(diagram, 0), "Start", 1, 20);
        // A valid diagram gives no errors at all.
        assertEquals(new ArrayList<ValidationError>(), validate(diagram));

        // A name of only a blank counts as empty.
        diagram.setName(" ");
        pool.createLane("Back office", 150);
        BPDLocalVariableImpl twin = (BPDLocalVariableImpl) pool.createPrivateVariable("amount", null);
        List<ValidationError> errors = validate(diagram);

        List<ValidationError> empty = withId(errors, BPDNamePropertyValidator.MESSAGE_ID_NAME_EMPTY);
        // reported by the header and by the diagram, whose names are kept alike
        assertEquals(2, empty.size());
        // The header's error comes first, then the diagram's.
        assertTrue(empty.get(0).getModelObject() == diagram.getBusinessProcessDiagramPo());
        assertTrue(empty.get(1).getModelObject() == diagram);
        // each of the two lanes named alike is reported
        assertEquals(2, withId(errors, BPDLaneNameValidator.MESSAGE_ID_LANE_NOT_UNIQUE).size());
        List<ValidationError> twins = withId(errors, BPDLocalVariableNameValidator.MESSAGE_ID_VARIABLE_NOT_UNIQUE);
        // Each of the two variables named amount is reported.
        assertEquals(2, twins.size());
        assertTrue(twins.get(0).getMessage(), twins.get(0).getMessage().contains("amount"));
        assertTrue(twins.get(1).isStandardError());

        // Renaming one variable clears the reports for both, so uniqueness is decided by name
        // alone.
        twin.setName("amount2");
        assertEquals(0, withId(validate(diagram), BPDLocalVariableNameValidator.MESSAGE_ID_VARIABLE_NOT_UNIQUE).size());
    }

    private static BPDExceptionEventActionImpl attachErrorEvent(BPDFlowObjectImpl activity, String name) throws Exception {
        // as the palette's error event command attaches one to an activity
        BPDFlowObjectImpl attached = (BPDFlowObjectImpl) activity.createEvent(name, "topLeft");
        BPDEventImpl event = (BPDEventImpl) attached.getComponent();
        // The cast below depends on action type 5 giving an exception implementation.
        BPDEventActionImpl action = (BPDEventActionImpl) event.createEventAction(5);
        event.setEventType(3);
        return (BPDExceptionEventActionImpl) action.getImplementation();
    }

    @Test
    public void errorEventsAttachedToOneActivityMustCatchDifferentErrors() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Errors");
        BPDFlowObjectImpl task = flowObject(lane(diagram, 0), "Activity", "Pay", 100);
        BPDExceptionEventActionImpl first = attachErrorEvent(task, "Declined");
        BPDExceptionEventActionImpl second = attachErrorEvent(task, "Declined again");
        first.setExceptionCode("DECLINED");
        second.setExceptionCode("TIMEOUT");
        // Distinct codes on the two events give no clash.
        assertEquals(0, withId(validate(diagram), BPDExceptionPropertyValidator.MESSAGE_ID_SAME_ERROR_CODE_NO_TYPE).size());

        second.setExceptionCode("DECLINED");
        List<ValidationError> clashes =
            withId(validate(diagram), BPDExceptionPropertyValidator.MESSAGE_ID_SAME_ERROR_CODE_NO_TYPE);
        // the clash is seen from each of the two events (and each validates the whole activity)
        assertTrue(clashes.size() >= 2);
        // The message names the activity and the clashing code.
        assertEquals("More than one error event attached to Pay catches the error code DECLINED.",
            clashes.get(0).getMessage());

        // With no code, both events catch every error, which is reported under its own message id.
        first.setExceptionCode(null);
        second.setExceptionCode(null);
        assertTrue(withId(validate(diagram), BPDExceptionPropertyValidator.MESSAGE_ID_MULTIPLE_CATCH_ALL).size() >= 2);
    }
}
