/*
 * Lays out a SentenceWidget in a 600 by 100 shell holding two EmbeddedActiveText objects with the
 * same text, each placed after its own word. It then checks that the second control lies to the
 * right of the first. The control positions are read while pending events are dispatched in a loop
 * for up to two seconds, and the @After method disposes the shell even when the assertion fails.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/**
 * A sentence with embedded controls, as an SLA condition's sentence shows its choices.
 */
public class SentenceWidgetTest {

    /**
     * Kept in a field so close() can dispose it after any outcome; it stays null if the test fails
     * before creating it.
     */
    private Shell shell;

    @After
    public void close() {
        if (shell != null)
            shell.dispose();
    }

    @Test
    public void sameSizedObjectsEachTakeTheirOwnPlace() throws InterruptedException {
        Display display = Display.getDefault();
        shell = new Shell(display);
        shell.setLayout(new FillLayout());
        SentenceWidget sentence = new SentenceWidget(shell, SWT.NONE);
        final List<EmbeddedActiveText> objects = new ArrayList<EmbeddedActiveText>();
        sentence.setContent(builder -> {
            for (String word : new String[] {"for ", " is greater than the "}) {
                builder.text(word);
                // Each object is made on the builder's host composite with the same text, so the
                // two controls differ only in where they are placed.
                EmbeddedActiveText object = new EmbeddedActiveText(builder.getHost(), "same text");
                objects.add(object);
                builder.object(object);
            }
        });
        shell.setSize(600, 100);
        shell.open();
        // Waits at most 2000 ms. Each pass drains all pending events and stops once both controls
        // have a positive x; otherwise it sleeps 20 ms and tries again.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            while (display.readAndDispatch()) {
            }
            if (objects.get(0).getControl().getLocation().x > 0 && objects.get(1).getControl().getLocation().x > 0)
                break;
            Thread.sleep(20);
        }
        Point first = objects.get(0).getControl().getLocation();
        Point second = objects.get(1).getControl().getLocation();
        // The message prints both points, so a failure shows where each control ended up.
        assertTrue(first + " " + second, first.x > 0 && second.x > first.x);
    }
}
