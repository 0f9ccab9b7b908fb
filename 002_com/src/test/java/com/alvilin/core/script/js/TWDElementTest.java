/*
 * Checks that cloning a script-side XML element without depth copies the element but none of its
 * children, and leaves the original's children in place.
 */
package com.alvilin.core.script.js;

import static org.junit.Assert.assertEquals;

import org.jdom.Element;
import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * XML elements as scripts see them.
 */
public class TWDElementTest {

    @Test
    public void aShallowCloneLeavesTheChildrenOfTheOriginal() {
        // Rhino ties the entered context to the current thread, so the exit in finally must run
        // even when an assertion fails.
        Context cx = Context.enter();
        try {
            Scriptable scope = cx.initStandardObjects();
            Element order = new Element("order");
            order.addContent(new Element("line"));
            order.addContent(new Element("line"));
            TWDElement element = (TWDElement) JSHelper.newClass(TWDElement.class, scope);
            element.setElement(order);

            TWDElement clone = element.jsFunction_cloneNode(false);
            assertEquals(2, order.getChildren().size());
            assertEquals(0, clone.getElement().getChildren().size());
        } finally {
            Context.exit();
        }
    }
}
