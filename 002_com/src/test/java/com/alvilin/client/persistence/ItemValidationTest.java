/*
 * Runs the whole-item validate of a WebService, a TWClass and an IC, with StandinServerFixture
 * started before each test and stopped after it, and checks which message ids come out. Duplicated
 * names are checked by counting one message id, and the remaining checks assert that a given id is
 * absent. As a result, other errors the items may report do not fail these tests. The messageIds
 * helper flattens the errors to their ids, in order.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.server.StandinServerFixture;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.WebServiceOperationNameValidator;
import com.alvilin.data.twclass.TWClassParameterValidator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A library item's own validation, as the server runs it on save for the library's Validation
 * Errors (signed in to the stand-in server, which the messages' locale asks): a name given twice is
 * reported, and a saved item's modifier is no error.
 */
public class ItemValidationTest {

    @Before
    public void server() {
        StandinServerFixture.start();
    }

    @After
    public void noServer() {
        StandinServerFixture.stop();
    }

    private static List<String> messageIds(List<ValidationError> errors) {
        List<String> ids = new ArrayList<String>();
        for (ValidationError error : errors)
            ids.add(error.getMessageId());
        return ids;
    }

    @Test
    public void aWebServiceWithTwoOperationsOfOneNameReportsThemAndNotItsModifier() {
        WebService service = new WebService();
        service.setName("Orders");
        // The modifier is an ID rather than text. The assertion below checks that it is not
        // reported as "not a string".
        service.setLastModifiedByUserId(ID.get(POType.User, BigDecimal.ONE));
        service.addOperation().setName("submit");
        // The second operation has the same name as the first, so the pair should be reported.
        service.addOperation().setName("submit");

        List<ValidationError> errors = new ArrayList<ValidationError>();
        service.validate(errors);

        List<String> ids = messageIds(errors);
        // The full id list is the assertion message, so a failure shows everything that was
        // reported. Two errors are expected for the one pair of equal names.
        assertEquals(ids.toString(), 2, ids.stream().filter(WebServiceOperationNameValidator.MESSAGE_ID_OPERATION_NOT_UNIQUE::equals).count());
        assertTrue(ids.toString(), !ids.contains(StringPropertyValidator.MESSAGE_ID_NOT_A_STRING));
    }

    @Test
    public void aVariableTypeWithTwoFieldsOfOneNameReportsThem() {
        TWClass type = new TWClass();
        type.setName("Order");
        type.setType(TWClass.COMPLEX_TYPE);
        type.getDefinition().addProperty("amount");
        // "amount" and "Amount" differ only in case, yet two not-unique errors are still expected,
        // so the comparison ignores case.
        type.getDefinition().addProperty("Amount");

        List<ValidationError> errors = new ArrayList<ValidationError>();
        type.validate(errors);

        assertEquals(errors.toString(), 2, messageIds(errors).stream().filter(TWClassParameterValidator.MESSAGE_ID_VARIABLE_NOT_UNIQUE::equals).count());
    }

    @Test
    public void anIntegrationDefinitionsConnectorReferenceIsNoNumberError() {
        IC definition = new IC();
        definition.setName("Lookup");
        // The connector is referenced by a text id rather than a number. The check below requires
        // that the reference is not validated as a BigDecimal.
        definition.setConnectorRef(Reference.getLocalReference(ID.get(POType.Connector, "0b6f3c1e-2d4a-4f0e-9a8b-1c2d3e4f5a6b")));

        List<ValidationError> errors = new ArrayList<ValidationError>();
        definition.validate(errors);

        assertTrue(messageIds(errors).toString(), !messageIds(errors).contains(BigDecimalPropertyValidator.MESSAGE_ID_NOT_A_NUMBER));
    }
}
