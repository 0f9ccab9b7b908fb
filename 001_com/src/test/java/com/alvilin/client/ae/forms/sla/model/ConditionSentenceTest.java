/*
 * Renders the sentence of an SLA condition into a string. ConditionSentence is given a proxy
 * ContentBuilder that records text pieces as they are and each object piece as its class's simple
 * name in brackets. One test checks that a value condition on a new SLA still yields a sentence
 * containing " is ". The other checks that a new percentage-above-threshold condition ends with a
 * hover object.
 */
package com.alvilin.client.ae.forms.sla.model;

import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.persistence.SLA;
import com.alvilin.data.sla.SLACondition;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/**
 * The sentence of an SLA's condition, for a new SLA whose condition names no metric (the metric
 * the new SLA is given was not found): the metric is shown as one still to select.
 */
public class ConditionSentenceTest {

    /**
     * A new shell is created by each sentence call and disposed after the test. The field stays
     * null if a test never built a sentence.
     */
    private Shell shell;

    @After
    public void close() {
        if (shell != null)
            shell.dispose();
    }

    private String sentence(SLA sla, SLACondition condition) {
        shell = new Shell(Display.getDefault());
        StringBuilder text = new StringBuilder();
        ContentBuilder builder = (ContentBuilder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ContentBuilder.class},
                (proxy, method, args) -> {
                    // getHost returns the shell, so anything built for the sentence has a parent.
                    // Every method, text and object included, returns null.
                    if (method.getName().equals("getHost"))
                        return shell;
                    if (method.getName().equals("text"))
                        text.append(args[0]);
                    if (method.getName().equals("object"))
                        text.append('[').append(args[0].getClass().getSimpleName()).append(']');
                    return null;
                });
        new ConditionSentence(null, condition, sla).generateContent(builder);
        return text.toString();
    }

    @Test
    public void aConditionWithoutAMetricAsksForOne() {
        SLA sla = new SLA();
        // The condition shown is the first one a new SLA already carries.
        SLACondition condition = (SLACondition) sla.getConditions().get(0);
        // as the new SLA wizard leaves it
        condition.setRelation(SLACondition.RELATION_GREATERTHAN);
        condition.setTargetType(SLACondition.TARGETTYPE_VALUE);
        condition.setValue(new BigDecimal(24 * 60 * 60));
        String text = sentence(sla, condition);
        assertTrue(text, text.contains(" is "));
    }

    @Test
    public void aNewPercentageAboveThresholdConditionCanBeShown() {
        SLA sla = new SLA();
        SLACondition condition = (SLACondition) sla.getConditions().get(0);
        condition.setTargetType(SLACondition.TARGETTYPE_PERCENTABOVETHRESHOLD);
        String text = sentence(sla, condition);
        assertTrue(text, text.endsWith(" the [SimpleSentenceHover]"));
    }
}
