/*
 * Follows a nested service call while the called service is swapped. The call is attached to a
 * first service with four parameters and gets a mapping for each one. Then a second service is
 * picked. The helpers build parameters and services that share one branch-tip versioning context
 * and two local class references, each with a fresh id. The test checks which mappings survive the
 * swap, how kept mappings follow the new parameters, and which validation error remains for an
 * unmapped input.
 */
package com.alvilin.core.callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement.TWTreeProcessParameter;
import com.alvilin.client.persistence.ParameterIface;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.subprocess.persistence.SubProcess;
import com.alvilin.core.TWUUID;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The parameter mappings of a nested service call, kept in step with the service it calls: the
 * component picks a service, its mappings are made, then another service is picked in its place.
 */
public class TWCallableMappingAdapterTest {

    /**
     * One context shared by every tree element here and by the call itself.
     */
    private final VersioningContext tip = VersioningContext.forTipOfBranch(TWUUID.newID(POType.Branch));
    /**
     * Two distinct local class references used as the string and decimal types; parameters with
     * the same reference count as the same type.
     */
    private final Reference<POType.TWClass> string = Reference.getLocalReference(TWUUID.newID(POType.TWClass));
    private final Reference<POType.TWClass> decimal = Reference.getLocalReference(TWUUID.newID(POType.TWClass));

    private TWTreeProcessParameter parameter(String name, BigDecimal type, Reference<POType.TWClass> classRef, boolean hasDefault) {
        // Each call draws a new parameter id, so parameters from this helper never share an id
        // even with the same name and type.
        return new TWTreeProcessParameter(tip, name, null, type, TWUUID.newID(POType.ProcessParameter), classRef, hasDefault, false, null);
    }

    private TWTreeProcessElement service(String name, TWTreeProcessParameter... parameters) {
        // Builds a service element listing the given parameters in order; its other fields are
        // null, empty, false or zero.
        return new TWTreeProcessElement(tip, TWUUID.newID(POType.TWProcess), null, null, name, "", null, null, null, null,
                false, Arrays.asList(parameters), null, null, 0, new HashSet<ValidationError>(), null, null, null, null);
    }

    @Test
    public void pickingAnotherServiceKeepsTheMappingsThatStillFitAndDropsTheRest() throws Exception {
        BPDTestModel.configure();
        SubProcess call = new SubProcess();
        call.setVersioningContext(tip);
        TWTreeProcessParameter customer = parameter("customer", ParameterIface.PARAMETER_TYPE_INPUT, string, false);
        TWTreeProcessParameter amount = parameter("amount", ParameterIface.PARAMETER_TYPE_INPUT, decimal, false);
        TWTreeProcessParameter note = parameter("note", ParameterIface.PARAMETER_TYPE_INPUT, string, true);
        TWTreeProcessParameter result = parameter("result", ParameterIface.PARAMETER_TYPE_OUTPUT, string, false);
        TWTreeProcessElement first = service("Check order", customer, amount, note, result);
        // The first service is attached as the user would pick it, before any mapping exists.
        call.setCallableRefByUser(Reference.getLocalReference(first.getId()), first);
        TWCallableInputParameterMapping<POType.ProcessParameter> customerMapping = call.createInputParameterMapping(customer, string);
        TWCallableInputParameterMapping<POType.ProcessParameter> amountMapping = call.createInputParameterMapping(amount, decimal);
        TWCallableInputParameterMapping<POType.ProcessParameter> noteMapping = call.createInputParameterMapping(note, string);
        TWCallableOutputParameterMapping<POType.ProcessParameter> resultMapping = call.createOutputParameterMapping(result, string);
        call.reflectCurrentState(first); // as the mapping editor does before it shows the rows
        // The input list holds only input mappings, in creation order; the output mapping is found
        // through its own lookup.
        assertEquals(Arrays.asList(customerMapping, amountMapping, noteMapping), call.getInputParameterMappings());
        assertSame(amountMapping, call.findInputParameterMapping(amount));
        assertSame(resultMapping, call.findOutputParameterMapping(result));

        // the new service: customer renamed (same id), amount made anew (same name and type), note gone,
        // a required and an optional input without mapping, and the result now a decimal of another id
        TWTreeProcessParameter client = new TWTreeProcessParameter(tip, "client", null, ParameterIface.PARAMETER_TYPE_INPUT,
                customer.getId(), string, false, false, null);
        // newAmount has the same name and type as amount but a new id from the helper.
        TWTreeProcessParameter newAmount = parameter("amount", ParameterIface.PARAMETER_TYPE_INPUT, decimal, false);
        TWTreeProcessParameter region = parameter("region", ParameterIface.PARAMETER_TYPE_INPUT, string, false);
        TWTreeProcessParameter priority = parameter("priority", ParameterIface.PARAMETER_TYPE_INPUT, string, true);
        TWTreeProcessParameter newResult = parameter("result", ParameterIface.PARAMETER_TYPE_OUTPUT, decimal, false);
        TWTreeProcessElement second = service("Check order 2", client, newAmount, region, priority, newResult);
        // Picking the second service makes the call match its existing mappings against the new
        // parameters.
        call.setCallableRefByUser(Reference.getLocalReference(second.getId()), second);

        // The call now refers to the second service by a local reference to its id.
        assertEquals(Reference.getLocalReference(second.getId()), call.getAttachedProcessRef());
        // customer is kept because client, built directly, has customer's id; amount is kept
        // because a new parameter has the same name and type; note has no counterpart and is
        // dropped.
        assertEquals(Arrays.asList(customerMapping, amountMapping), call.getInputParameterMappings());
        assertEquals("client", customerMapping.getName());
        // The kept amount mapping now carries the new parameter's id, which is why the lookup by
        // newAmount finds it.
        assertEquals(newAmount.getId(), amountMapping.getParameterId());
        assertSame(amountMapping, call.findInputParameterMapping(newAmount));
        // result keeps its name but now has the decimal type, and the two class references differ,
        // so its mapping is not carried over.
        assertTrue("an output of another type is not taken over", call.getOutputParameterMappings().isEmpty());
        assertEquals("the others are removed", Arrays.asList(customerMapping, amountMapping), call.getParameterMappings());

        List<ValidationError> errors = new ArrayList<ValidationError>();
        // region is a required input with no mapping and no default, so it yields the only error;
        // priority has a default and raises none.
        call.validate(errors);
        List<String> ids = new ArrayList<String>();
        for (ValidationError error : errors)
            ids.add(error.getMessageId());
        assertEquals(Arrays.asList(TWCallableMappingImpl.MESSAGE_ID_MAPPING_NOT_FOUND_FOR_INPUT_PARAMETER_WITHOUT_DEFAULT), ids);
    }
}
