/*
 * Checks the rules that EnvironmentVariable's "name" validator applies: a name must not be empty,
 * must be a dot-separated path of identifiers, and must be unique within its set. The errors
 * helper runs that validator and reduces each message id to its last dot segment. The variable
 * helper adds a new variable to a set and names it, so uniqueness is judged against every variable
 * added to the same set.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.persistence.common.ValidationError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The key of an environment variable: a dot-separated path of identifiers that no other variable
 * of the same set has.
 */
public class EnvironmentVariableKeyTest {

    /**
     * For example, an id "x.y.MESSAGE_ID_NAME_IS_EMPTY" becomes "MESSAGE_ID_NAME_IS_EMPTY". An id
     * with no dot stays whole, because lastIndexOf returns -1 and the substring starts at 0.
     */
    private static List<String> errors(EnvironmentVariable variable) {
        List<ValidationError> found = new ArrayList<ValidationError>();
        variable.getPropertyValidator("name").validate(variable.getName(), found);
        List<String> ids = new ArrayList<String>();
        for (ValidationError e : found)
            ids.add(e.getMessageId().substring(e.getMessageId().lastIndexOf('.') + 1));
        return ids;
    }

    private static EnvironmentVariable variable(EnvironmentVariableSet set, String name) {
        // The variable is built with its set and also added to it. The returned object is the one
        // that gets named.
        EnvironmentVariable variable = set.addEnvironmentVariable(new EnvironmentVariable(set));
        variable.setName(name);
        return variable;
    }

    @Test
    public void aKeyIsAnIdentifierPathThatNoOtherVariableOfTheSetHas() {
        EnvironmentVariableSet set = new EnvironmentVariableSet();
        EnvironmentVariable region = variable(set, "region");
        EnvironmentVariable timeout = variable(set, "server.timeout");
        assertEquals(List.of(), errors(region));
        assertEquals(List.of(), errors(timeout));

        EnvironmentVariable third = variable(set, "");
        assertEquals(List.of("MESSAGE_ID_NAME_IS_EMPTY"), errors(third));
        // A trailing dot leaves an empty last segment. In "a..b" below, the middle segment is
        // empty.
        third.setName("server.");
        assertEquals(List.of("MESSAGE_ID_NOT_AN_IDENTIFIER_PATH"), errors(third));
        third.setName("a..b");
        assertEquals(List.of("MESSAGE_ID_NOT_AN_IDENTIFIER_PATH"), errors(third));
        // This duplicates the first variable's name within the same set.
        third.setName("region");
        assertEquals(List.of("MESSAGE_ID_NAME_NOT_UNIQUE"), errors(third));
        // both of the pair are refused
        assertEquals(List.of("MESSAGE_ID_NAME_NOT_UNIQUE"), errors(region));
    }
}
