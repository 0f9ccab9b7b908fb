package com.alvilin.client.ae.forms.rules.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.forms.rules.model.types.StringType;

import org.junit.Test;

/** A rule's conditions written as script and read back, and the clause values typed into its grid. */
public class RuleTest {

    /** A first condition whose clause doesn't parse gets no if-block; the next one still opens with if and reloads. */
    @Test
    public void conditionAfterAMalformedOneIsWrittenAndReadBack() {
        ConditionVariable city = new ConditionVariable("city", "tw.local.city", StringType.INSTANCE);
        Rule rule = new Rule();
        rule.addVariable(city);
        Condition malformed = new Condition();
        // The clause "Bonn opens a quote that never closes, so it cannot be parsed.
        malformed.setMalformedClauseString(city, "\"Bonn");
        malformed.setScript("tw.local.office = 1;");
        rule.addCondition(malformed);
        Condition any = new Condition();
        any.setScript("tw.local.office = 2;");
        rule.addCondition(any);

        // The second condition must still open its own if-block on a new line.
        assertTrue(rule.getAsRawJavascript(), rule.getAsRawJavascript().contains("\nif ( true ) {"));
        // Both conditions must come back from the written script, and the second must keep its
        // script.
        Rule reloaded = Rule.parseFromJavascript(rule.getAsJavascript());
        assertEquals(2, reloaded.getConditions().size());
        assertEquals("tw.local.office = 2;", reloaded.getConditions().get(1).getScript());
    }

    @Test
    public void quotedValueWithASlashParses() {
        // The slash inside the quotes stays part of the value, and the quotes are dropped.
        assertEquals("a/b", StringType.INSTANCE.parseDisplayString(new ParseState("\"a/b\"")));
    }
}
