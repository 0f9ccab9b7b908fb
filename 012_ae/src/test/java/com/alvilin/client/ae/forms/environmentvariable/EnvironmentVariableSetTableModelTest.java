/*
 * Tests EnvironmentVariableSetTableModel against a server that StandinServerFixture starts once
 * for the class, filled with four environment types and three variable types. Each test builds an
 * EnvironmentVariableSet with the variable helper, passes its variables to the model and edits
 * cells by row and column index. The tests check that edits land on the variables and fire
 * property change events, that a key another variable already has is refused with an error
 * message, and that type labels come from the variable types' descriptions.
 */
package com.alvilin.client.ae.forms.environmentvariable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.server.StandinServerFixture;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The environment variables table of the process app settings: a column for the key, the default
 * value and each environment type the server knows, in the order of the types' ids.
 */
public class EnvironmentVariableSetTableModelTest {

    /**
     * Runs before any test builds a model; the first test's column headers come from these
     * environment types.
     */
    @BeforeClass
    public static void serverWithEnvironmentTypes() throws Exception {
        StandinServerFixture.start();
        // The delegate talks to the server the fixture has just started.
        PersistenceServicesDelegate server = PersistenceServicesDelegateFactory.getInstance().newInstance();
        // stored out of order, over the server's own types: the table sorts by id
        for (EnvironmentType.BasicType type : new EnvironmentType.BasicType[] {EnvironmentType.BasicType.Production,
                EnvironmentType.BasicType.Development, EnvironmentType.BasicType.Staging, EnvironmentType.BasicType.Test}) {
            EnvironmentType environment = new EnvironmentType();
            // The id comes from the basic type's own number, so the table's sort by id puts
            // Development, Test, Staging and Production in that order.
            environment.setId(ID.get(POType.EnvironmentType, type.asBigDecimal()));
            environment.setName(type.asString());
            // The description, such as "Production servers", becomes the column header.
            environment.setDescription(type.asString() + " servers");
            server.save(VersioningContext.none(), environment);
        }
        // Variable types with the descriptions "ILOG_RES server", "General server" and "ICI_URL
        // server"; the last test finds the first and last by ids 1 and 2.
        for (EnvironmentVariableType.BasicType type : new EnvironmentVariableType.BasicType[] {EnvironmentVariableType.BasicType.ILOG_RES,
                EnvironmentVariableType.BasicType.General, EnvironmentVariableType.BasicType.ICI_URL}) {
            EnvironmentVariableType variableType = new EnvironmentVariableType();
            variableType.setId(ID.get(POType.EnvironmentVariableType, type.asBigDecimal()));
            variableType.setName(type.asString());
            variableType.setDescription(type.asString() + " server");
            server.save(VersioningContext.none(), variableType);
        }
    }

    @AfterClass
    public static void noServer() {
        StandinServerFixture.stop();
    }

    /**
     * Adds a variable to the set with the variable type id built from the given number; 0 marks a
     * plain variable here.
     */
    private static EnvironmentVariable variable(EnvironmentVariableSet set, String name, String value, int type) {
        EnvironmentVariable variable = set.addEnvironmentVariable(new EnvironmentVariable(set));
        variable.setName(name);
        variable.setDefaultValue(value);
        variable.setEnvVarTypeId(ID.get(POType.EnvironmentVariableType, BigDecimal.valueOf(type)));
        return variable;
    }

    @Test
    public void editingTheTableEditsTheVariablesOfTheSet() {
        EnvironmentVariableSetTableModel model = new EnvironmentVariableSetTableModel();
        // The columns are Key, Default, then one per environment type in id order, so column 5 is
        // Production.
        assertArrayEquals(new String[] {"Key", "Default", "Development servers", "Test servers", "Staging servers", "Production servers"},
                model.getColumns());
        EnvironmentVariableSet set = new EnvironmentVariableSet();
        // Type 1 makes this the set's server, which the table leaves out.
        variable(set, "engine", "http://engine", 1);
        EnvironmentVariable timeout = variable(set, "timeout", "30", 0);
        EnvironmentVariable rules = variable(set, "rules", "http://rules", 0);
        List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        // Registered before the data is set, so every cell edit below is recorded.
        model.addPropertyChangeListener(events::add);
        model.setModelData(set.getEnvironmentVariables());
        // the set's server is listed on the Servers tab, not among its plain variables
        assertEquals(Arrays.asList(timeout, rules), Arrays.asList(model.getTableItems()));

        // Arguments are row, column, value. Row 1 is "rules", the second table item, and column 0
        // is its key, so this renames the variable.
        model.setValue(1, 0, "ruleServer");
        model.setValue(0, 1, "60");
        // Column 5 is the fourth environment type, index 3 of getEnvTypes, which is Production.
        model.setValue(0, 5, "120");
        assertEquals("ruleServer", rules.getName());
        assertEquals("60", timeout.getDefaultValue());
        EnvironmentType production = model.getEnvTypes().get(3);
        assertEquals("120", timeout.getDefaultForEnvironment(production));
        assertEquals("120", model.getValue(timeout, 5));
        // an environment without a value of its own shows none
        assertEquals("", model.getText(timeout, 4));
        // getText gives the shown text of a variable's cell by column.
        assertEquals("60", model.getText(timeout, 1));
        assertEquals("ruleServer", model.getText(rules, 0));
        // One event per edit, in the order of the edits; the key edit is reported as "name" and
        // the default edit as "defaultValue".
        assertEquals(Arrays.asList("name", "defaultValue", "TODO"), Arrays.asList(events.get(0).getPropertyName(),
                events.get(1).getPropertyName(), events.get(2).getPropertyName()));
    }

    @Test
    public void aKeyThatAnotherVariableOfTheSetHasIsNotKept() {
        final List<String> shown = new ArrayList<String>();
        // showError is overridden to collect messages instead of showing them.
        EnvironmentVariableSetTableModel model = new EnvironmentVariableSetTableModel() {
            @Override
            protected void showError(String message) {
                shown.add(message);
            }
        };
        EnvironmentVariableSet set = new EnvironmentVariableSet();
        variable(set, "region", "eu", 0);
        EnvironmentVariable timeout = variable(set, "timeout", "30", 0);
        model.setModelData(set.getEnvironmentVariables());

        // Renaming timeout to region, which the other variable already has, leaves the name
        // unchanged and shows one message.
        model.setValue(1, 0, "region");
        assertEquals("timeout", timeout.getName());
        assertEquals(Arrays.asList("Another environment variable is named region."), shown);
        // A name no other variable has is kept without a further message, so shown still holds one
        // entry.
        model.setValue(1, 0, "regionCode");
        assertEquals("regionCode", timeout.getName());
        assertEquals(1, shown.size());
    }

    @Test
    public void aVariableOfThePlainTypeHasNoTypeLabel() {
        EnvironmentVariableSetTableModel model = new EnvironmentVariableSetTableModel();
        EnvironmentVariableSet set = new EnvironmentVariableSet();
        // The plain type, 0, gives an empty label although its type has a description; types 1 and
        // 2 give their descriptions.
        assertEquals("", model.getVarTypeLabel(variable(set, "a", "1", 0)));
        assertEquals("ILOG_RES server", model.getVarTypeLabel(variable(set, "b", "2", 1)));
        assertEquals("ICI_URL server", model.getVarTypeLabel(variable(set, "c", "3", 2)));
        EnvironmentVariable untyped = variable(set, "d", "4", 0);
        untyped.setEnvVarTypeId(null);
        // A variable with no type id at all also gets an empty label.
        assertEquals("", model.getVarTypeLabel(untyped));
    }
}
