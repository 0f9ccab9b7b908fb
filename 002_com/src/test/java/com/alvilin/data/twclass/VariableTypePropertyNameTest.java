package com.alvilin.data.twclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The name of a variable type's field as the type editor's name field checks it, through the field's own validator. */
public class VariableTypePropertyNameTest {

    /**
     * Runs the same validator the editor's name field uses. An empty list means the name is
     * accepted.
     */
    private static List<ValidationError> check(TWClassProperty property, String name) {
        List<ValidationError> errors = new ArrayList<ValidationError>();
        property.getPropertyValidator("name").validate(name, errors);
        return errors;
    }

    @Test
    public void aFieldNameMustBeAnIdentifierNotUsedByAnotherFieldInAnyCase() {
        TWClass customer = new TWClass();
        customer.setName("Customer");
        customer.setType(TWClass.COMPLEX_TYPE);
        customer.getDefinition().addProperty("name");
        TWClassProperty second = customer.getDefinition().addProperty("email");

        // A field's own current name does not count as a clash. "Name" differs from the first
        // field "name" only in case and still gives exactly one error. A leading digit and a space
        // make a name invalid.
        assertEquals(new ArrayList<ValidationError>(), check(second, "email"));
        assertEquals(new ArrayList<ValidationError>(), check(second, "phone"));
        assertEquals(1, check(second, "Name").size());
        assertTrue(check(second, "1st phone").size() > 0);

        // a field added by the editor's Add button starts with a name of its own
        TWClassProperty added = customer.getDefinition().addProperty();
        // Generated names are numbered per definition: the first Add gives Untitled1, the next
        // Untitled2.
        assertEquals("Untitled1", added.getName());
        assertEquals(new ArrayList<ValidationError>(), check(added, added.getName()));
        assertEquals("Untitled2", customer.getDefinition().addProperty().getName());
    }
}
