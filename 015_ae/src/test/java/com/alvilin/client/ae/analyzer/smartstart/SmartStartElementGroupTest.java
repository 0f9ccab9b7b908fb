package com.alvilin.client.ae.analyzer.smartstart;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.persistence.common.POType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.junit.Test;

/**
 * The groups of the Smart Start view: a scope group is sorted by text before the view drops the
 * elements without text.
 */
public class SmartStartElementGroupTest
{
    /** An element showing its payload; a null payload gives no text, which hides the element. */
    static class Element extends SmartStartElement<String, POType.BPD>
    {
        Element(String text)
        {
            super(text);
        }

        public String getText()
        {
            return getData();
        }

        public Image getImage()
        {
            return null;
        }

        public void activate(HyperlinkEvent e)
        {
        }
    }

    @Test
    public void anElementWithoutTextIsSortedWithTheOthers()
    {
        SmartStartElementGroup group = new SmartStartElementGroup("Processes");
        group.addElement(new Element("order"));
        group.addElement(new Element(null));
        group.addElement(new Element("Billing"));

        group.sortElementsByText(true);

        List<String> texts = new ArrayList<String>();
        for (SmartStartElement element : group.getElements()) {
            texts.add(element.getText());
        }
        assertEquals(3, texts.size());
        texts.remove(null);
        assertEquals("Billing", texts.get(0));
        assertEquals("order", texts.get(1));
    }
}
