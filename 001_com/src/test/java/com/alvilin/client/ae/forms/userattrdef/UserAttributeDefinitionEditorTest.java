/*
 * This test binds an ObjectListEditor to a definition's userAttributeDefValues list, as the editor
 * does, and moves a value up. It then checks that the editor still holds the definition's own
 * list, now reordered, and that the sequence numbers were swapped along with the values.
 */
package com.alvilin.client.ae.forms.userattrdef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.UserAttributeDefValue;
import com.alvilin.client.persistence.UserAttributeDefinition;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;

/**
 * The editor's list of a definition's values, bound to the definition as the editor binds it, still
 * shows the definition's values after Up moved one of them.
 */
public class UserAttributeDefinitionEditorTest
{
    @Test
    public void upKeepsTheValuesInTheList()
    {
        UserAttributeDefinition definition = new UserAttributeDefinition();
        // Three values with sequence numbers 0, 1 and 2, called red, green and blue by their
        // positions.
        for (int seq = 0; seq < 3; seq++)
            definition.addUserAttributeDefValue().setSeq(BigDecimal.valueOf(seq));
        UserAttributeDefValue red = definition.getUserAttributeDefValues().get(0);
        UserAttributeDefValue green = definition.getUserAttributeDefValues().get(1);
        UserAttributeDefValue blue = definition.getUserAttributeDefValues().get(2);
        ObjectListEditor list = new ObjectListEditor();
        list.setPropertyName("userAttributeDefValues");
        list.setData(definition);
        // The editor is handed the definition's own list object, not a copy made here.
        list.setValue(definition.getUserAttributeDefValues());

        // Green at index 1 swaps with red, and their sequence numbers swap too, so green gets 0
        // and red gets 1.
        definition.moveUserAttributeDefValueUp(green);

        // The swap happens inside the same list object, so the editor sees the new order without
        // being given a new value.
        assertSame(definition.getUserAttributeDefValues(), list.getValue());
        assertEquals(Arrays.asList(green, red, blue), list.getValue());
        assertEquals(BigDecimal.ZERO, green.getSeq());
    }
}
