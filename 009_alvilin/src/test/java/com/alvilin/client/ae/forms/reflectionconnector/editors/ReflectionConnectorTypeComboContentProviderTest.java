/*
 * Checks the type choices of the combo box. The default index points at an empty string, common
 * Java types are offered, and every choice after the empty one is in sorted order.
 */
package com.alvilin.client.ae.forms.reflectionconnector.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The type choices of a Java connector's parameter, from the connector wizard's leaf types. */
public class ReflectionConnectorTypeComboContentProviderTest {

    @Test
    public void parameterTypesAreTheLeafTypesSortedAfterAnEmptyChoice() {
        ReflectionConnectorTypeComboContentProvider provider = new ReflectionConnectorTypeComboContentProvider();
        List<?> values = provider.getComboValues();
        assertEquals("", values.get(provider.getDefaultValue()));
        assertTrue(values.contains("java.lang.String"));
        assertTrue(values.contains("java.lang.Integer"));
        assertTrue(values.contains("java.util.Calendar"));
        // The sublist from index 1 skips the empty choice, which must come first for the order
        // check to hold. For example, "java.lang.Integer" must come before "java.lang.String".
        List<String> rest = new ArrayList<String>();
        for (Object value : values.subList(1, values.size())) {
            rest.add((String) value);
        }
        List<String> sorted = new ArrayList<String>(rest);
        Collections.sort(sorted);
        assertEquals(sorted, rest);
    }
}
